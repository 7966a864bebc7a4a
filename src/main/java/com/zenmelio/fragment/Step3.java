/*
 * Runs the location step of profile creation and also of location editing, the mode chosen by
 * flags read from CreateProfile2. Choosing a country writes it to the signup model, clears any
 * picked place and loads a default list of places as radio buttons; the search button instead
 * lists matches for the typed city or zip code. Tapping a radio button stores its place id, and
 * Continue turns the path taken into a location type. A new signup saves the place and pages on,
 * while an edit sends UpdateLocation, waits for an identity-reload broadcast, then calls
 * RemoveIdentity and closes the activity.
 */
package com.zenmelio.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmelio.ApplicationController;
import com.zenmelio.R;
import com.zenmelio.activity.CreateProfile2;
import com.zenmelio.model.Country;
import com.zenmelio.model.Country.Location;
import com.zenmelio.model.StaticData;
import com.zenmelio.utils.Action;
import com.zenmelio.utils.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Step3 extends Fragment
{
	/**
	 * _fromCity follows the city/zip radio buttons; _locationImportant is true until a search runs
	 * and is set back on every country change, so it marks a place chosen from the default list.
	 */
	private boolean _fromCity, _locationImportant;
	private String _selectedCountryCode;
	private String _locationId;
	/**
	 * Either edit flag removes the placeholder country and sends Continue down the save-location
	 * path instead of paging on.
	 */
	private boolean _isEditProfile;
	/**
	 * Receiver for the reload that follows a saved location; non-null only while that reply is
	 * awaited.
	 */
	private BroadcastReceiver _reloadToken;
	private boolean _isEditLocation;
	private ApplicationController _applicationController;

	/**
	 * Defaults that hold until the first spinner selection: city mode, no country, no place.
	 */
	public Step3()
	{
		_fromCity = true;
		_selectedCountryCode = "";
		_locationImportant = true;
		_locationId = "";
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		if( isVisibleToUser )
		{
			if(getActivity() != null)
			{
				((CreateProfile2)getActivity()).SelectCurrentStep();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		_applicationController = ((ApplicationController)getActivity().getApplication());
		_isEditProfile = ((CreateProfile2)getActivity()).IsEditProfile();
		_isEditLocation = ((CreateProfile2)getActivity()).IsEditLocation();

		View view = inflater.inflate(R.layout.fragment_account_step3, container, false);

		Spinner countrySpinner = (Spinner)view.findViewById(R.id.SignupCountry);
		final RadioGroup locationRadioGroup = (RadioGroup)view.findViewById(R.id.SignupLocationRadioGrup);
		final EditText location = (EditText)view.findViewById(R.id.SignupCity);
		final Button searchLocationButton = (Button)view.findViewById(R.id.SignupSearchLocationButton);
		final RadioGroup selectedLocation = (RadioGroup)view.findViewById(R.id.SignupSelectedLocation);
		final Button continueButton = (Button)view.findViewById(R.id.SignupStep2Continue);

		locationRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				// Only the hint and mode change here; places already listed keep their labels and
				// are not searched again.
				if(checkedId == R.id.CityRadio)
				{
					_fromCity = true;
					location.setHint(R.string.TypeYourCity);
				}

				if(checkedId == R.id.ZipCodeRadio)
				{
					_fromCity = false;
					location.setHint(R.string.TypeYourZipcode);
				}
			}
		});

		// A new list, so putting the placeholder at index 0 leaves the list from StaticData as it
		// was.
		final List<Country> countries = new ArrayList<Country>();
		countries.addAll(StaticData.Countries());
		if(!_isEditProfile && !_isEditLocation)
		{
			countries.add(0, new Country("XX", getString(R.string.PleaseSelectCountry)));
		}


		// Both overrides write Country.Name() into the item layout's text view, for the closed
		// spinner and the drop-down alike.
		ArrayAdapter<Country> adapter = new ArrayAdapter<Country>(getActivity(), R.layout.adiacent_spinner_item, countries)
		{
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent)
			{
				View view = super.getDropDownView(position, convertView, parent);
				((TextView)view.findViewById(R.id.SpinnertTextView)).setText(getItem(position).Name());
				return view;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				View view = super.getView(position, convertView, parent);
				((TextView)view.findViewById(R.id.SpinnertTextView)).setText(getItem(position).Name());
				return view;
			}
		};
		countrySpinner.setAdapter(adapter);
		countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// Every country change resets to city mode and marks the next pick as coming from
				// the default list.
				_locationImportant = true;
				_fromCity = true;
				locationRadioGroup.check(R.id.CityRadio);

				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

				if(imm != null && getActivity().getCurrentFocus() != null)
				{
					// The window token comes from the focused view, so the keyboard is hidden only
					// when some view has focus.
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
				}

				// Picking the placeholder still writes "XX" to the signup model. Only the activity
				// callback skips it. A place picked in the country before is forgotten.
				_selectedCountryCode = countries.get(position).Code();
				_locationId = "";

				_applicationController.SignupModel().setCountryCode(_selectedCountryCode);

				if(!_isEditProfile && !_isEditLocation && !_selectedCountryCode.equals("XX") && ((CreateProfile2)getActivity()).SelectSignupCountryCodeCallback() != null)
				{
					((CreateProfile2)getActivity()).SelectSignupCountryCodeCallback().Invoke(_selectedCountryCode);
				}

				// An empty query with mode 1 asks for the country's default city list; the reply
				// replaces whatever radio buttons were shown.
				_applicationController.ProfileService().GetLocations(_selectedCountryCode, "", 1, new Action<List<Location>>()
				{
					@Override
					public void Invoke(List<Location> value)
					{
						selectedLocation.removeAllViews();
						for(Location l : value)
						{
							String text;
							// Labels read "City, State" when a state is present, else just the
							// city; in zip mode "City, ZipCode".
							if(_fromCity)
							{
								if(l.State() != null && !l.State().equals(""))
								{
									text = l.City() + ", " + l.State();
								}
								else
								{
									text = l.City();
								}
							}
							else
							{
								text = l.City() + ", " + l.ZipCode();
							}

							RadioButton radioButton = new RadioButton(getActivity());
							radioButton.setText(text);
							// The place id rides on the tag; the click handler copies it to
							// _locationId, which Continue checks.
							radioButton.setTag(l.Id());
							radioButton.setTextColor(Color.BLACK);
							radioButton.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									_locationId = v.getTag().toString();
								}
							});
							selectedLocation.addView(radioButton);
						}
					}
				});
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});

		searchLocationButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only a new signup has the placeholder at position 0.
				if(!_isEditProfile && !_isEditLocation && countrySpinner.getSelectedItemPosition() == 0)
				{
					Toast messageToast = Toast.makeText(getActivity(), "Please select a country", Toast.LENGTH_SHORT);
					messageToast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 20);
					messageToast.show();
				}
				else
				{
					// A search marks the pick as not from the default list, so Continue sends type
					// 1 or 0 rather than 2.
					_locationImportant = false;

					InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

					if(imm != null && getActivity().getCurrentFocus() != null)
					{
						imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
					}

					selectedLocation.removeAllViews();
					String locationQuery = location.getText().toString().trim();
					// The last argument is 1 for a city search and 0 for a zip search; the old
					// buttons were removed before the request is sent.
					_applicationController.ProfileService().GetLocations(_selectedCountryCode, locationQuery, _fromCity ? 1 : 0, new Action<List<Location>>()
					{
						@Override
						public void Invoke(List<Location> value)
						{
							for(Location l : value)
							{
								String text;
								if(_fromCity)
								{
									if(l.State() != null && !l.State().equals(""))
									{
										text = l.City() + ", " + l.State();
									}
									else
									{
										text = l.City();
									}
								}
								else
								{
									text = l.City() + ", " + l.ZipCode();
								}

								RadioButton radioButton = new RadioButton(getActivity());
								radioButton.setText(text);
								radioButton.setTag(l.Id());
								radioButton.setTextColor(Color.BLACK);
								radioButton.setOnClickListener(new View.OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										_locationId = v.getTag().toString();
									}
								});
								selectedLocation.addView(radioButton);
							}
						}
					});
				}
			}
		});

		// Preselect the country: the current one when editing, otherwise from the SIM or the locale
		if(_isEditProfile || _isEditLocation)
		{
			continueButton.setText(R.string.SaveLocation);
			// The country comes from the current identity; with no placeholder added, a code that
			// matches nothing leaves the spinner on the first real country.
			for(Country country : countries)
			{
				if(country.Code().equals(_applicationController.Identity().Localization().CountryCode()))
				{
					countrySpinner.setSelection(countries.indexOf(country));
					break;
				}
			}

		}
		else
		{
			// Stays -1 when no country matches, leaving the spinner on position 0, the
			// placeholder.
			int currentSelectedCountyIndex = -1;
			TelephonyManager tm = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
			if(tm != null)
			{
				// The SIM country ISO code is lower case, hence the upper-casing before comparing
				// with the list's codes.
				String countryCode = tm.getSimCountryIso();
				if(!TextUtils.isEmpty(countryCode))
				{
					int index = -1;
					for(Country country : countries)
					{
						if(country.Code().equals(countryCode.toUpperCase(Locale.US)))
						{
							index = countries.indexOf(country);
							break;
						}
					}
					currentSelectedCountyIndex = index;
				}
			}
			else
			{
				// The locale is read only when no TelephonyManager is returned; with one present
				// but no SIM country, the placeholder stays selected.
				Locale locale = getResources().getConfiguration().locale;
				if(locale != null)
				{
					String countryCode = locale.getCountry();
					if(!TextUtils.isEmpty(countryCode))
					{
						int index = -1;
						for(Country country : countries)
						{
							if(country.Code().equals(countryCode.toUpperCase(Locale.US)))
							{
								index = countries.indexOf(country);
								break;
							}
						}
						currentSelectedCountyIndex = index;
					}
				}
			}
			if(currentSelectedCountyIndex != -1)
			{
				// False skips the selection animation; the listener still runs for the new
				// position and loads that country's places.
				countrySpinner.setSelection(currentSelectedCountyIndex, false);
			}
		}

		continueButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// _locationId is cleared on every country change, so a place must be picked after
				// the last country choice.
				if(TextUtils.isEmpty(_locationId))
				{
					Toast messageToast = Toast.makeText(getActivity(), "Please select a location", Toast.LENGTH_LONG);
					messageToast.setGravity(Gravity.CENTER, 0, 0);
					messageToast.show();
				}
				else
				{
					// Worked types: a pick from the default list gives 2 in either mode, after a
					// city search 1, after a zip search 0.
					int type = _fromCity ? 1 : 0;
					if(_locationImportant)
					{
						type = 2;
					}
					((CreateProfile2)getActivity()).setLocationType(type);

					if(!_isEditProfile && !_isEditLocation)
					{


						// A new signup cannot save while the placeholder country is selected, even
						// with a place id set.
						if(countrySpinner.getSelectedItemPosition() == 0)
						{
							Toast messageToast = Toast.makeText(getActivity(), "Please select a location", Toast.LENGTH_LONG);
							messageToast.setGravity(Gravity.CENTER, 0, 0);
							messageToast.show();
						}
						else
						{

							_applicationController.SignupModel().setPlaceId(_locationId);

							((CreateProfile2)getActivity()).ViewPager().setCurrentItem(((CreateProfile2)getActivity()).GetNextStep(Step3.class.getName()), true);
							((CreateProfile2)getActivity()).SelectCurrentStep();
						}

					}
					else
					{
						// The dialog stays up until the reload broadcast arrives, and only that
						// receiver dismisses it.
						final ProgressDialog progressDialog = new ProgressDialog(getActivity());
						progressDialog.setMessage(getString(R.string.Saving));
						progressDialog.show();

						_applicationController.ProfileService().UpdateLocation(type, _locationId, new Action()
						{
							@Override
							public void Invoke()
							{
								// Set up before ReloadIdentity is asked for, so the reply has a
								// listener waiting; the null check keeps a second save from adding
								// another receiver.
								if(_reloadToken == null)
								{
									_reloadToken = new BroadcastReceiver()
									{
										@Override
										public void onReceive(Context context, Intent intent)
										{
											// Unregistering first makes the receiver act once;
											// RemoveIdentity runs before the activity is finished.
											Utilities.unregisterForResponse(_reloadToken);
											_reloadToken = null;

											_applicationController.RemoveIdentity();

											progressDialog.dismiss();

											Toast messageToast = Toast.makeText(getActivity(), "Location updated", Toast.LENGTH_LONG);
											messageToast.setGravity(Gravity.TOP, 0, 10);
											messageToast.show();

											getActivity().finish();
										}
									};
									Utilities.registerForResponse(_reloadToken, "com.zenmelio.ReloadIdentityMessage");
								}

								_applicationController.ProfileService().ReloadIdentity();
							}
						});
					}
				}
			}
		});

		return view;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// A reload still awaited when the page goes is no longer heard.
		if(_reloadToken != null)
		{
			Utilities.unregisterForResponse(_reloadToken);
			_reloadToken = null;
		}
	}
}
