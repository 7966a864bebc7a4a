/*
 * Runs the first sign-up step. It collects name, email, password, gender, sexual orientation,
 * birth date and an optional promo code, validates them locally, then chains server calls. The
 * continue handler checks whether the email is in use, then checks a non-empty promo code, and
 * only then sends the step-one model and moves the hosting pager to the next step. Each callback
 * returns early once the fragment is detached. The continue button stays disabled while checks run
 * and is enabled again only when the input or a check fails.
 */
package com.zenmelio.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zenmelio.model.APIResponses;
import com.zenmelio.model.Signup;
import com.zenmelio.utils.Action;
import com.zenmelio.utils.Misc;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Step1 extends Fragment
{
	private ApplicationController _applicationController;
	private String []_sexualOrientationValues;
	/**
	 * Year 1, January 1, set in onActivityCreated. ValidateInput rejects a birth date that
	 * compares equal to it.
	 */
	private Date dateMinValue;
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) 
	{
		super.setUserVisibleHint(isVisibleToUser);
	    // The pager can make this page visible before it is attached, when there is no activity to
	    // update.
	    if(isVisibleToUser && getActivity() != null) 
	    	((CreateProfile2)(getActivity())).SelectCurrentStep();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);		
		_applicationController = (ApplicationController) getActivity().getApplication();		
		Calendar cal = Calendar.getInstance();		
		// Calendar months are zero-based, so 0 is January, and the hour, minute and second are
		// zeroed too.
		cal.set(1, 0, 1, 0, 0, 0);
		dateMinValue = cal.getTime();		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		final View v = inflater.inflate(R.layout.fragment_account_step1, container, false);
		final EditText name = (EditText)v.findViewById(R.id.SignupName);
		final EditText email = (EditText)v.findViewById(R.id.SignupEmail);
		final EditText password = (EditText)v.findViewById(R.id.SignupPassword);
		final RadioGroup genderRadioGroup = (RadioGroup)v.findViewById(R.id.SignupGenderRadioGroup);
		final Spinner sexualOrientationSpinner=(Spinner)v.findViewById(R.id.SignupSexualOrientation);
		final Button birthDayButton = (Button)v.findViewById(R.id.SignupBirhtDay);
		
		final EditText promoCode = (EditText)v.findViewById(R.id.PromoCode);		
		TextView policyTerms=(TextView)v.findViewById(R.id.policyandterms);
		policyTerms.setMovementMethod(LinkMovementMethod.getInstance());
		
		// Codes matched by position with the spinner labels. The selected position indexes this
		// array when the model is built.
		_sexualOrientationValues=getResources().getStringArray(R.array.SignupSexualOrientationValuesArray);
		
		// Create an ArrayAdapter using the string array and a spinner item layout
		ArrayAdapter<CharSequence> adapterSexualOrientation = ArrayAdapter.createFromResource(getActivity(),R.array.SignupSexualOrientationArray,R.layout.adiacent_spinner_item);			 
		sexualOrientationSpinner.setAdapter(adapterSexualOrientation);
		
		// Create date picker dialog
		birthDayButton.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				// The chosen date is read back only from this button's text, which continue parses
				// with the pattern d MMMM yyyy.
				DatePickerFragment newFragment = new DatePickerFragment();
				newFragment.show(getFragmentManager(),"datePicker");
				newFragment.setBirthDayButton(birthDayButton);
			}			
		});
		
		// create continue button event.
		final Button continueButton = (Button) v.findViewById(R.id.SignupStep1Continue);
		continueButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Disabled at once so a second tap cannot start a second check chain while the
				// first is pending.
				continueButton.setEnabled(false);					
				final String nameValue = name.getText().toString().trim();
				// Lowercased with a fixed locale, so the in-use check and sign-up get the same
				// text whatever the device language.
				final String emailValue = email.getText().toString().toLowerCase(Locale.US).trim();
				final String passwordValue = password.getText().toString().trim();					
				// With no gender checked the id is -1, findViewById finds nothing and gender is
				// null, which ValidateInput reports.
				final RadioButton gender = (RadioButton) genderRadioGroup.findViewById(genderRadioGroup.getCheckedRadioButtonId());					
				// Starts as the current time and is overwritten only if the button text parses.
				final Calendar birthDateValue = Calendar.getInstance(); 					
				final String promoCodeValue = promoCode.getText().toString().trim();				
				
				Date d = null;
				
				try
				{
					SimpleDateFormat df = new SimpleDateFormat("d MMMM yyyy",Locale.US);
					// Any parse failure leaves d null, which ValidateInput treats as a missing
					// birth date.
					d = df.parse(birthDayButton.getText().toString());
					birthDateValue.setTime(d);
				}
				catch(Exception exception)
				{}
				
				// Validate all input.
				final boolean ok = ValidateInput(nameValue, emailValue, passwordValue,gender,sexualOrientationSpinner.getSelectedItemPosition(),d);
				
				if(!ok)
					continueButton.setEnabled(true);
				else
				{						
					//	Check if the email is in use & the promo code.
					_applicationController.ProfileService().CheckEmailIsInUse(emailValue,new Action() 
					{						
						@Override
						public void Invoke(boolean emailInUse) 
						{
							// A screen left or turned meanwhile has no activity to answer on.
							if(!isAdded())
								return;
							if(emailInUse)
							{
								continueButton.setEnabled(true);								
								// Email is in use feedback.
								email.setText("");
								email.setHint(getString(R.string.EmailInUse));
								email.setHintTextColor(Color.RED);
							}							
							else if(promoCodeValue != null && !promoCodeValue.isEmpty())
							{
								// A non-empty promo code must pass the server check before
								// sign-up, while an empty one goes straight to sign-up in the last
								// branch.
								_applicationController.ProfileService().CheckPromoCode(promoCodeValue, new Action() 
								{
									@Override
									public void Invoke(boolean isOk) 
									{
										if(!isAdded())
											return;
										if(isOk)
										{
											Toast toast = Toast.makeText(getActivity(), getString(R.string.CreatingProfile), Toast.LENGTH_LONG);
											toast.setGravity(Gravity.CENTER, 0, 0);
											toast.show();								
					
											Signup.SignUpStep1Model model = new Signup.SignUpStep1Model();
											model.setName(nameValue);
											model.setEmail(emailValue);
											model.setPassword(passwordValue);
											// Female maps to 0 and any other checked button maps
											// to 1.
											model.setGender(gender.getId() == R.id.FemaleRadio?0:1);
											model.setSexualOrientation(Integer.parseInt(_sexualOrientationValues[sexualOrientationSpinner.getSelectedItemPosition()]));
											model.setYear(birthDateValue.get(Calendar.YEAR));
											// One is added because Calendar months are zero-based,
											// so a June date sends month 6.
											model.setMonth(birthDateValue.get(Calendar.MONTH) + 1);
											model.setDay(birthDateValue.get(Calendar.DAY_OF_MONTH));
											model.setPromoCode(promoCodeValue);
											
											_applicationController.ProfileService().SignUpStep1(model, new Action() 
											{	
												@Override
												public void Invoke(APIResponses.SignupResponse id) 
												{
													// Only after sign-up succeeds does the pager move to
													// the step that GetNextStep gives after this one.
													if(!isAdded())
														return;
													((CreateProfile2)getActivity()).ViewPager().setCurrentItem(((CreateProfile2)getActivity()).GetNextStep(Step1.class.getName()), true);
													((CreateProfile2)getActivity()).SelectCurrentStep();
												}
											});
										}
										else
										{
											// A rejected code is cleared and its hint turns red,
											// so the user must enter it again before continuing.
											continueButton.setEnabled(true);
											
											// Promo Code is not ok feedback.
											promoCode.setText("");
											promoCode.setHint(getString(R.string.InvalidPromoCode));
											promoCode.setHintTextColor(Color.RED);
										}
									}
								});
							}
							else
							{
								// Same sign-up as in the promo branch, reached when no promo code
								// was entered.
								Toast toast = Toast.makeText(getActivity(), getString(R.string.CreatingProfile), Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();								
		
								Signup.SignUpStep1Model model = new Signup.SignUpStep1Model();
								model.setName(nameValue);
								model.setEmail(emailValue);
								model.setPassword(passwordValue);
								model.setGender(gender.getId() == R.id.FemaleRadio?0:1);
								model.setSexualOrientation(Integer.parseInt(_sexualOrientationValues[sexualOrientationSpinner.getSelectedItemPosition()]));
								model.setYear(birthDateValue.get(Calendar.YEAR));
								model.setMonth(birthDateValue.get(Calendar.MONTH) + 1);
								model.setDay(birthDateValue.get(Calendar.DAY_OF_MONTH));
								model.setPromoCode(promoCodeValue);
								
								_applicationController.ProfileService().SignUpStep1(model, new Action() 
								{	
									@Override
									public void Invoke(APIResponses.SignupResponse id) 
									{
										if(!isAdded())
											return;
										((CreateProfile2)getActivity()).ViewPager().setCurrentItem(((CreateProfile2)getActivity()).GetNextStep(Step1.class.getName()), true);
										((CreateProfile2)getActivity()).SelectCurrentStep();
									}
								});
							}
						}
					});
				}
			}
		});
		
		return v;
	}
	
	
	private boolean ValidateInput(String name, String email, String password, RadioButton gender, int sexualOrientationSelectedItemPosition, Date birthDate)
	{
		// Each failed rule adds its own message, so a single toast lists all the problems at once.
		final StringBuilder sb = new StringBuilder();
				
		// Name Invalid!
		if(TextUtils.isEmpty(name) || name.length()<4)
			sb.append(getString(R.string.Step1NameRequired) + "\n\n");
		
		// Email Invalid!
		if(TextUtils.isEmpty(email) || !Misc.IsEmailRegex(email))
			sb.append(getString(R.string.Step1EmailRequired) + "\n\n");
			
		// Password Invalid!
		if(TextUtils.isEmpty(password) || password.length()<6)
			sb.append(getString(R.string.Step1PasswordRequired) + "\n\n");		
		
		// Gender ISN'T selected!
		if(gender == null)
			sb.append(getString(R.string.Step1GenderRequired) + "\n\n");
		
		// Sexual Orientation ISN 'T selected !
		if(sexualOrientationSelectedItemPosition==0)
			sb.append(getString(R.string.Step1SexRequired) + "\n\n");
		
		// Date isn't valid
		boolean invalidDate = (birthDate == null);	

		// A null date, the year-one date and an age under 18 all give the same message. For
		// example, a birth date of 15 June 2000 checked on 10 June 2018 gives age 17 and is
		// rejected.
		if(birthDate != null)
		{
			if(birthDate.compareTo(dateMinValue) == 0)										
				invalidDate = true;
			
			if(CalculateAgeCorrect(birthDate)<18)
				invalidDate = true;
		}
			
		if(invalidDate)
			sb.append(getString(R.string.Step1AgeRequired) + "\n\n");
		
		// show errors
		boolean res = false;

		// An empty builder means every rule passed. Otherwise the messages show in a centred long
		// toast and false is returned.
		if(!TextUtils.isEmpty(sb.toString()))
		{
			Toast toast = Toast.makeText(getActivity(), sb.toString(), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		else
			res = true;

		return res;
	}

	/**
	 * Counts whole years: the difference in years, less one if this year's birthday has not yet
	 * come, judged by month and then by day.
	 */
	private static int CalculateAgeCorrect(Date birth) 
	{
		Calendar now = Calendar.getInstance();
		Calendar dob = Calendar.getInstance();
		dob.setTime(birth);
		int birthYear = dob.get(Calendar.YEAR);
		int currentYear = now.get(Calendar.YEAR);
		int age = currentYear - birthYear;
		int birthMonth = dob.get(Calendar.MONTH);
		int currentMonth = now.get(Calendar.MONTH);
		
		// Days are compared only within the birth month, so a birthday later this month lowers the
		// age only until that day is reached.
		if(currentMonth < birthMonth) 
			age--;
		else if(currentMonth == birthMonth) 
		{
			int birthDay = dob.get(Calendar.DAY_OF_MONTH);
			int currentDay = now.get(Calendar.DAY_OF_MONTH);
			
			if(currentDay < birthDay) 
				age--;
		}
		
		return age;
	}	
}
