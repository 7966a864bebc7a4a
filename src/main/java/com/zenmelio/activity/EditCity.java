/*
 * Lets the user choose a search location and writes it into the application's search criteria.
 * Picking a country in the spinner lists its cities through ProfileService.GetLocations with an
 * empty query. The search button repeats the lookup with the typed text, as a city or a zip code
 * depending on the radio choice. Each result becomes a radio button whose click copies that
 * location into the activity's fields. The save button then copies those fields into
 * SearchCriteriaModel and leaves through onBackPressed.
 */
package com.zenmelio.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.zenmelio.ApplicationController;
import com.zenmelio.R;
import com.zenmelio.model.Country;
import com.zenmelio.model.StaticData;
import com.zenmelio.utils.Action;

import java.util.ArrayList;
import java.util.List;

public class EditCity extends Activity {
	
	/**
	 * Code of the country picked in the spinner; it stays empty until the first selection arrives.
	 */
	private String _selectedCountryCode = "";
	/**
	 * True for city search and false for zip code search; both the radio group and a new country
	 * selection set it.
	 */
	private boolean _fromCity = true;
	
	/**
	 * Id of the clicked result; while it is empty, saving is refused.
	 */
	private String _locationId = "";
	private String _countryCode = "";
	private String _city = "";
	private String _country = "";
	
	/**
	 * Copied from the clicked result and written to the search criteria on save.
	 */
	private double _latitude;
	private double _longitude;
	
	private Button _searchLocationButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	      super.onCreate(savedInstanceState);
	      
	      setContentView(R.layout.fragment_account_step3);

	      final Spinner countrySpinner = (Spinner)findViewById(R.id.SignupCountry);
	      final RadioGroup locationRadioGroup = (RadioGroup)findViewById(R.id.SignupLocationRadioGrup);
	      final EditText location = (EditText)findViewById(R.id.SignupCity);
	      
	      _searchLocationButton = (Button)findViewById(R.id.SignupSearchLocationButton);
	      final RadioGroup selectedLocation = (RadioGroup)findViewById(R.id.SignupSelectedLocation);
	      
	      final Button continueButton = (Button)findViewById(R.id.SignupStep2Continue);
	      
	      locationRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() { public void onCheckedChanged(RadioGroup group, int checkedId)
		  {
			  // Switches the search mode and the text field hint together.
			  if (checkedId == R.id.CityRadio) {
				  _fromCity = true;
				  location.setHint(R.string.TypeYourCity);
			  }
			  else if (checkedId == R.id.ZipCodeRadio) {
				  _fromCity = false;
				  location.setHint(R.string.TypeYourZipcode);
			  }
		  }});

	      List<String> countries = new ArrayList<String>();
	      for (Country c : StaticData.Countries())
	    	  countries.add(c.Name());

	      countrySpinner.setPrompt(getString(R.string.SearchCountry));
	      countrySpinner.setAdapter(new ArrayAdapter(this, R.layout.adiacent_spinner_item, countries));
	      countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	    	  
			// The spinner lists countries in StaticData order, so the position indexes the same
			// list to get the code. A new country resets the mode to city search before its list
			// is loaded.
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				_fromCity = true;
				locationRadioGroup.check(R.id.CityRadio);
				
				_selectedCountryCode = StaticData.Countries().get(position).Code();
				
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null && getCurrentFocus() != null)
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				
			    ((ApplicationController)getApplication()).ProfileService().GetLocations(_selectedCountryCode, "", Country.LocationType.City, new Action() { @SuppressWarnings("unchecked") public void Invoke(final Object value1)
				{
					// Clears the previous results when the response arrives, before the new
					// buttons are added.
					selectedLocation.removeAllViews();
	
					List<Country.Location> locations = (List<Country.Location>)value1;
					for (final Country.Location l : locations)
					{
						String text = "";
						// Captured per button because _fromCity can change later through the radio
						// group. Example labels: "Springfield, IL" in city mode when a state is
						// present, "Springfield, 62701" in zip mode.
						final boolean fromCity = _fromCity;
						if (_fromCity)
						{
							if (l.State() == null || l.State().equals(""))
								text = l.City();
							else
								text = l.City() + ", " + l.State();
						}
						else
							text = l.City() + ", " + l.ZipCode();
						
						final RadioButton radioButton = new RadioButton(EditCity.this);
						radioButton.setText(text);
						// The location id travels as the button's tag and becomes the saved id on
						// click.
						radioButton.setTag(l.Id());
						radioButton.setTextColor(Color.BLACK);
						radioButton.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
							_locationId = v.getTag().toString();
	
							_countryCode = l.CC();
							// The mode the list was built in decides, as in its label, whether the
							// zip code is appended.
							_city = fromCity ? l.City() : l.City() + ", " + l.ZipCode();
							_country = l.Country();
							_latitude = l.Latitude();
							_longitude = l.Longitude();
						}});
						selectedLocation.addView(radioButton);
					}
				}});
			}

			public void onNothingSelected(AdapterView<?> parent) { }

		});
	      
	      _searchLocationButton.setOnClickListener(new View.OnClickListener() { public void onClick(View v)
		  {
		  		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null && getCurrentFocus() != null)
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				
				// Here old results are removed when the search starts, not when its response
				// arrives.
				selectedLocation.removeAllViews();
				
				// The trimmed text is sent as the query, and the lookup type follows the current
				// radio choice.
				String locationQuery = location.getText().toString().trim();
				
				((ApplicationController)getApplication()).ProfileService().GetLocations(_selectedCountryCode, locationQuery, _fromCity ? Country.LocationType.City : Country.LocationType.ZipCode, new Action() { @SuppressWarnings("unchecked") public void Invoke(final Object value1)
				{
					List<Country.Location> locations = (List<Country.Location>)value1;
					for (final Country.Location l : locations)
					{
						String text = "";
						final boolean fromCity = _fromCity;
						if (_fromCity)
						{
							if (l.State() == null || l.State().equals(""))
								text = l.City();
							else
								text = l.City() + ", " + l.State();
						}
						else
							text = l.City() + ", " + l.ZipCode();
						
						final RadioButton radioButton = new RadioButton(EditCity.this);
						radioButton.setText(text);
						radioButton.setTag(l.Id());
						radioButton.setTextColor(Color.BLACK);
						radioButton.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
							_locationId = v.getTag().toString();
							
							_countryCode = l.CC();
							_city = fromCity ? l.City() : l.City() + ", " + l.ZipCode();
							_country = l.Country();
							_latitude = l.Latitude();
							_longitude = l.Longitude();
						}});
						selectedLocation.addView(radioButton);
					}
				}});
		  }});
	      
	      //preselect code and name
	      continueButton.setText(R.string.SaveCity);
	      
	      // Selects the country whose code matches the current search criteria, and the spinner's
	      // selection listener then loads that country's cities. If none matches, the spinner
	      // keeps its first entry.
	      for (Country c : StaticData.Countries())
	    	  if (((ApplicationController)getApplication()).SearchCriteriaModel().CountryCode().equals(c.Code()))
	    	  {
	    		  countrySpinner.setSelection(StaticData.Countries().indexOf(c));
	    		  break;
	    	  }

	      continueButton.setOnClickListener(new View.OnClickListener() { public void onClick(View v)
		  {
	    	  // Saving needs a clicked result; without one a centred toast asks for it and the
	    	  // screen stays open.
	    	  if (TextUtils.isEmpty(_locationId))
	    	  {
	    		  Toast toast = Toast.makeText(EditCity.this, getString(R.string.PleaseSelectLocation), Toast.LENGTH_LONG);
	    		  toast.setGravity(Gravity.CENTER, 0, 0);
	  			  toast.show();
	  			  return;
	    	  }
	    	  else
	    	  {
	    		  ((ApplicationController)getApplication()).setSearchCriteriaChanged(true);

	    		  ((ApplicationController)getApplication()).SearchCriteriaModel().setCity(_city);
	    		  ((ApplicationController)getApplication()).SearchCriteriaModel().setCountry(_country);
	    		  ((ApplicationController)getApplication()).SearchCriteriaModel().setLatitude(_latitude);
	    		  ((ApplicationController)getApplication()).SearchCriteriaModel().setLongitude(_longitude);
	    		  ((ApplicationController)getApplication()).SearchCriteriaModel().setCountryCode(_countryCode);
	    		  ((ApplicationController)getApplication()).SearchCriteriaModel().setLocationSet(true);
				  
				  onBackPressed();
			  }
		  }});
	}

	@Override
	protected void onResume() {
		// Records this activity in the application while it is in the foreground; onPause clears
		// it.
		super.onResume();

		((ApplicationController)getApplication()).setCurrentActivityType(this.getClass().getName());
	}

	@Override
	protected void onPause() {
		super.onPause();

		((ApplicationController)getApplication()).setCurrentActivityType(null);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Enter runs the same search as the button, and the key still goes on to the default
		// handling afterwards.
		if (keyCode == KeyEvent.KEYCODE_ENTER)
			_searchLocationButton.performClick();
		
		return super.onKeyUp(keyCode, event);
	}

	
}
