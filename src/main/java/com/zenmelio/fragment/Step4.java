/*
 * Builds and runs the last step of a profile editing form, with twelve choice spinners, six reason
 * checkboxes and six free-text fields. onCreateView fills each spinner from a resource array or a
 * Property list and preselects entries and checks boxes from the stored identity. Selection
 * listeners keep the chosen Property IDs in fields, and checkbox listeners keep reason codes in
 * _reasonsForUse. The save button checks that at least one reason is chosen, sends a
 * SaveEditProfileRequest through the profile service, then waits for an identity reload broadcast
 * before closing the activity. _reloadToken holds that pending receiver between the save callback,
 * the receiver itself and onDestroy.
 */
package com.zenmelio.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmelio.ApplicationController;
import com.zenmelio.R;
import com.zenmelio.activity.CreateProfile2;
import com.zenmelio.model.GlobalConfig;
import com.zenmelio.model.Property;
import com.zenmelio.model.SaveEditProfileRequest;
import com.zenmelio.utils.Action;
import com.zenmelio.utils.Utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Step4 extends Fragment {

    /**
     * Set from the hosting application in onCreateView and used for the stored identity, the
     * country code and the profile service, so the application object must be an
     * ApplicationController or the cast there throws.
     */
    private ApplicationController _applicationController;

    /**
     * Receiver for the reload broadcast, null while no save is waiting. The save callback
     * registers one only when this is null, so at most one is registered. The receiver and
     * onDestroy both unregister it and set it back to null.
     */
    private BroadcastReceiver _reloadToken;

    private Spinner _heightSpinner;
    private Spinner _weightSpinner;
    private Spinner _hairColorSpinner;
    private Spinner _eyeColorSpinner;
    private Spinner _bodyTypeSpinner;
    private Spinner _smokingSpinner;
    private Spinner _carOwnerSpinner;
    private Spinner _homeOwnerSpinner;
    private Spinner _relationShipSpinner;
    private Spinner _educationSpinner;
    private Spinner _fieldOfWorkSpinner;
    private Spinner _netWorthSpinner;

    /**
     * Property IDs of the current spinner choices. Only the item-selected listeners assign them,
     * so each stays null until its spinner reports a selection. They are read as they stand when
     * the save request is built.
     */
    private Integer _height;
    private Integer _weight;
    private Integer _hairColor;
    private Integer _eyeColor;
    private Integer _bodyType;
    private Integer _smoking;
    private Integer _carOwner;
    private Integer _homeOwner;
    private Integer _relationshipStatus;
    private Integer _education;
    private Integer _fieldOfWork;
    private Integer _netWorth;

    /**
     * Reason codes 500 to 505, one per checkbox in form order. It is final so the anonymous
     * listeners can share it. Each add or remove follows a checkbox change, and the save button
     * needs it to be non-empty.
     */
    private final List<Integer> _reasonsForUse = new ArrayList<>();

    /**
     * Scrolled by HighlightNonSelectedSpinners to bring the first spinner still at position 0 into
     * view.
     */
    private ScrollView _scrollView;

    /**
     * When this page becomes the visible one, tells the host activity to select its current step.
     * The null check skips the call while the fragment has no activity. The cast needs the host to
     * be a CreateProfile2.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getActivity() != null)
            ((CreateProfile2)getActivity()).SelectCurrentStep();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The application object serves as the shared source of identity data and services for the
        // whole form.
        _applicationController = (ApplicationController)getActivity().getApplication();

        View view = inflater.inflate(R.layout.fragment_account_step4, container, false);

        _scrollView = (ScrollView) view.findViewById(R.id.Step3ScrollView);

        _heightSpinner = (Spinner)view.findViewById(R.id.SignupHeightSpinner);
        _weightSpinner = (Spinner)view.findViewById(R.id.SignupWeightSpinner);
        _hairColorSpinner = (Spinner)view.findViewById(R.id.SignupHairColorSpinner);
        _eyeColorSpinner = (Spinner)view.findViewById(R.id.SignupEyeColorSpinner);
        _bodyTypeSpinner = (Spinner)view.findViewById(R.id.SignupBodyTypeSpinner);
        _smokingSpinner = (Spinner)view.findViewById(R.id.SignupSmokingSpinner);
        _carOwnerSpinner = (Spinner)view.findViewById(R.id.SignupCarOwnerSpinner);
        _homeOwnerSpinner = (Spinner)view.findViewById(R.id.SignupHomeOwnerSpinner);
        _relationShipSpinner = (Spinner)view.findViewById(R.id.SignupRelationShipSpinner);
        _educationSpinner = (Spinner)view.findViewById(R.id.SignupEducationSpinner);
        _fieldOfWorkSpinner = (Spinner)view.findViewById(R.id.SignupFieldOfWorkSpinner);
        _netWorthSpinner = (Spinner)view.findViewById(R.id.SignupNetWorthSpinner);

        final CheckBox loveCheckBox = (CheckBox)view.findViewById(R.id.SignupReasonLoveCheckBox);
        final CheckBox funAndFlirtsCheckBox = (CheckBox)view.findViewById(R.id.SignupReasonFunAndFlirtsCheckBox);
        final CheckBox socialNetworkingCheckBox = (CheckBox)view.findViewById(R.id.SignupReasonSocialNetworkingCheckBox);
        final CheckBox businessNetworkingCheckBox = (CheckBox)view.findViewById(R.id.SignupReasonBusinessNetworkingCheckBox);
        final CheckBox invitationsCheckBox = (CheckBox)view.findViewById(R.id.SignupReasonInvitationsCheckBox);
        final CheckBox otherCheckBox = (CheckBox)view.findViewById(R.id.SignupReasonOtherCheckBox);

        LinearLayout interestLinearLayout = (LinearLayout)view.findViewById(R.id.InterestLinearLayout);
        final EditText interesteInEditText = (EditText)view.findViewById(R.id.SignupInterestedInEditText);
        final EditText favoriteMusicEditText = (EditText)view.findViewById(R.id.SignupFavoriteMusicText);
        final EditText favoriteTvShowsEditText = (EditText)view.findViewById(R.id.SignupFavoriteTVShowsEditText);
        final EditText favoriteMoviesEditText = (EditText)view.findViewById(R.id.SignupFavoriteMoviesEditText);
        final EditText favoriteBooksEditText = (EditText)view.findViewById(R.id.SignupFavoriteBooksEditText);
        final EditText descriptionEditText = (EditText)view.findViewById(R.id.SignupProfileDescriptionEditText);
        final Button createProfileButton = (Button)view.findViewById(R.id.SignupStep3Continue);

        List<String> heights = new ArrayList<>();
        List<String> weights = new ArrayList<>();

        // Forces the interests block to show whatever visibility the layout gives it.
        interestLinearLayout.setVisibility(View.VISIBLE);

        List<Property> properties;

        // The units follow the identity's country code. A code in
        // GlobalConfig.ImperialUnitCountries gives the imperial height labels, and any other code
        // gives the metric ones. The weight list below repeats the same test.
        if (GlobalConfig.ImperialUnitCountries().contains(_applicationController.Identity().Localization().CountryCode()))
            properties = Property.HeightImperial;
        else
            properties = Property.HeightMetric;

        for (Property p: properties)
            heights.add(p.Name());

        if (GlobalConfig.ImperialUnitCountries().contains(_applicationController.Identity().Localization().CountryCode()))
            properties = Property.WeightImperial;
        else
            properties = Property.WeightMetric;

        for (Property p: properties)
            weights.add(p.Name());

        // Spinner labels come from string arrays, while the listeners below map a position to the
        // Property list with the same index. Each array and its Property list must match in order,
        // and the Property list must have at least as many entries, or get(position) throws
        // IndexOutOfBoundsException.
        List<String> hairColors = Arrays.asList(getResources().getStringArray(R.array.HairColorArray));

        List<String> eyeColors = Arrays.asList(getResources().getStringArray(R.array.EyeColorArray));

        List<String> bodyType = Arrays.asList(getResources().getStringArray(R.array.BodyTypesArray));

        List<String> smoking = Arrays.asList(getResources().getStringArray(R.array.SmokingArray));

        List<String> carOwner = Arrays.asList(getResources().getStringArray(R.array.CarArray));

        List<String> homeOwner = Arrays.asList(getResources().getStringArray(R.array.HomeArray));

        List<String> relationshipStatus = Arrays.asList(getResources().getStringArray(R.array.RelationShipStatusArray));

        List<String> education = Arrays.asList(getResources().getStringArray(R.array.EducationArray));

        List<String> fieldOfWork = Arrays.asList(getResources().getStringArray(R.array.JobsArray));

        List<String> netWorth = Arrays.asList(getResources().getStringArray(R.array.IncomeArray));

        // Only the height spinner is given a prompt title.
        _heightSpinner.setPrompt(getString(R.string.Step3Height));

        _heightSpinner.setAdapter(new ArrayAdapter(getActivity(), R.layout.adiacent_spinner_item, heights));

        _heightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Saves the ID of the Property.HeightMetric entry at the chosen position, then
                // hands the spinner to AutoSelectNextSpinner.
                _height = Property.HeightMetric.get(position).ID();

                AutoSelectNextSpinner(_heightSpinner);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        _weightSpinner.setAdapter(new ArrayAdapter(getActivity(), R.layout.adiacent_spinner_item, weights));

        _weightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the position through Property.WeightMetric. Position 2, for example, stores
                // WeightMetric.get(2).ID().
                _weight = Property.WeightMetric.get(position).ID();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        _hairColorSpinner.setAdapter(new ArrayAdapter(getActivity(), R.layout.adiacent_spinner_item, hairColors));

        _hairColorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each of the following listeners works the same way. The position indexes its own
                // Property list, and that entry's ID goes into the matching field.
                _hairColor = Property.HairColor.get(position).ID();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        _eyeColorSpinner.setAdapter(new ArrayAdapter(getActivity(), R.layout.adiacent_spinner_item, eyeColors));

        _eyeColorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                _eyeColor = Property.EyeColor.get(position).ID();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        _bodyTypeSpinner.setAdapter(new ArrayAdapter(getActivity(), R.layout.adiacent_spinner_item, bodyType));

        _bodyTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                _bodyType = Property.BodyTypes.get(position).ID();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        _smokingSpinner.setAdapter(new ArrayAdapter(getActivity(), R.layout.adiacent_spinner_item, smoking));

        _smokingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                _smoking = Property.Smoking.get(position).ID();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        _carOwnerSpinner.setAdapter(new ArrayAdapter(getActivity(), R.layout.adiacent_spinner_item, carOwner));

        _carOwnerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                _carOwner = Property.CarOwnerStatus.get(position).ID();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        _homeOwnerSpinner.setAdapter(new ArrayAdapter(getActivity(), R.layout.adiacent_spinner_item, homeOwner));

        _homeOwnerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                _homeOwner = Property.HomeOwnerStatus.get(position).ID();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        _relationShipSpinner.setAdapter(new ArrayAdapter(getActivity(), R.layout.adiacent_spinner_item, relationshipStatus));

        _relationShipSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                _relationshipStatus = Property.RelationshipStatus.get(position).ID();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        _educationSpinner.setAdapter(new ArrayAdapter(getActivity(), R.layout.adiacent_spinner_item, education));

        _educationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                _education = Property.Education.get(position).ID();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        _fieldOfWorkSpinner.setAdapter(new ArrayAdapter(getActivity(), R.layout.adiacent_spinner_item, fieldOfWork));

        _fieldOfWorkSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // After storing the job ID, also passes the net worth spinner to ScrollToNextView.
                _fieldOfWork = Property.Job.get(position).ID();

                ScrollToNextView(_netWorthSpinner);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        _netWorthSpinner.setAdapter(new ArrayAdapter(getActivity(), R.layout.adiacent_spinner_item, netWorth));

        _netWorthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                _netWorth = Property.Income.get(position).ID();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Preselects each spinner from the stored identity. Height and weight match on
        // Property.Start(), and the text fields match on Property.Name(). Income matches on
        // Property.ID(). The loop stops at the first match. With no match the spinner keeps its
        // default position. setSelection is given false, so the jump is not animated.
        for (Property p: Property.HeightMetric) {
            Integer height = _applicationController.Identity().Misc().Height();

            if (p.Start().equals(height)) {
                _heightSpinner.setSelection(Property.HeightMetric.indexOf(p), false);
                break;
            }
        }

        for (Property p: Property.WeightMetric) {
            Integer wt = _applicationController.Identity().Misc().Weight();

            if (p.Start().equals(wt)) {
                _weightSpinner.setSelection(Property.WeightMetric.indexOf(p), false);
                break;
            }
        }

        for (Property p: Property.HairColor) {
            String hairColor = _applicationController.Identity().Misc().HairColor();

            if (p.Name().equals(hairColor)) {
                _hairColorSpinner.setSelection(Property.HairColor.indexOf(p), false);
                break;
            }
        }

        for (Property p: Property.EyeColor) {
            String eyeColor = _applicationController.Identity().Misc().EyeColor();

            if (p.Name().equals(eyeColor)) {
                _eyeColorSpinner.setSelection(Property.EyeColor.indexOf(p), false);
                break;
            }
        }

        for (Property p: Property.BodyTypes) {
            String bType = _applicationController.Identity().Misc().BodyType();

            if (p.Name().equals(bType)) {
                _bodyTypeSpinner.setSelection(Property.BodyTypes.indexOf(p), false);
                break;
            }
        }

        for (Property p: Property.Smoking) {
            String sm = _applicationController.Identity().Misc().Smoking();

            if (p.Name().equals(sm)) {
                _smokingSpinner.setSelection(Property.Smoking.indexOf(p), false);
                break;
            }
        }

        // A stored Boolean is matched against an entry named "Yes" or "No". A null value matches
        // nothing, so the spinner stays as it is. Home ownership below follows the same rule.
        for (Property p: Property.CarOwnerStatus) {
            Boolean hasCar = _applicationController.Identity().Misc().HasCar();

            if (hasCar != null && p.Name().equals(hasCar ? "Yes" : "No")) {
                _carOwnerSpinner.setSelection(Property.CarOwnerStatus.indexOf(p), false);
                break;
            }
        }

        for (Property p: Property.HomeOwnerStatus) {
            Boolean hasHome = _applicationController.Identity().Misc().HomeOwner();

            if (hasHome != null && p.Name().equals(hasHome ? "Yes" : "No")) {
                _homeOwnerSpinner.setSelection(Property.HomeOwnerStatus.indexOf(p), false);
                break;
            }
        }

        for (Property p: Property.Education) {
            String ed = _applicationController.Identity().Misc().Education();
            if (p.Name().equals(ed)){
                _educationSpinner.setSelection(Property.Education.indexOf(p), false);
                break;
            }
        }

        for (Property p: Property.RelationshipStatus) {
            String rs = _applicationController.Identity().Misc().RelationshipStatus();

            if (p.Name().equals(rs)){
                _relationShipSpinner.setSelection(Property.RelationshipStatus.indexOf(p), false);
                break;
            }
        }

        for (Property p: Property.Job) {
            String job = _applicationController.Identity().Misc().Job();

            if (p.Name().equals(job)) {
                _fieldOfWorkSpinner.setSelection(Property.Job.indexOf(p), false);
                break;
            }
        }

        for (Property p: Property.Income) {
            Integer income = _applicationController.Identity().Misc().Income();

            if (p.ID().equals(income)) {
                _netWorthSpinner.setSelection(Property.Income.indexOf(p), false);
                break;
            }
        }

        // Each box starts checked when the identity's ReasonForUse contains the exact label shown.
        // No listener is attached yet, so these calls change only the boxes.
        loveCheckBox.setChecked(_applicationController.Identity().Misc().ReasonForUse().contains("Love"));
        funAndFlirtsCheckBox.setChecked(_applicationController.Identity().Misc().ReasonForUse().contains("Fun and flirts"));
        socialNetworkingCheckBox.setChecked(_applicationController.Identity().Misc().ReasonForUse().contains("Social networking"));
        businessNetworkingCheckBox.setChecked(_applicationController.Identity().Misc().ReasonForUse().contains("Business networking"));
        invitationsCheckBox.setChecked(_applicationController.Identity().Misc().ReasonForUse().contains("Invitations to parties and events"));
        otherCheckBox.setChecked(_applicationController.Identity().Misc().ReasonForUse().contains("Other"));

        // The interest texts go into their fields as stored.
        interesteInEditText.setText(_applicationController.Identity().Misc().MyInterest());
        favoriteMusicEditText.setText(_applicationController.Identity().Misc().MyFavoriteMusic());
        favoriteTvShowsEditText.setText(_applicationController.Identity().Misc().MyFavoriteTVShows());
        favoriteMoviesEditText.setText(_applicationController.Identity().Misc().MyFavoriteMovies());
        favoriteBooksEditText.setText(_applicationController.Identity().Misc().MyFavoriteBooks());

        // The stored description is read as HTML through Html.fromHtml. A null or empty
        // description gives an empty field.
        descriptionEditText.setText(!TextUtils.isEmpty(_applicationController.Identity().Description()) ? Html.fromHtml(_applicationController.Identity().Description()) : "");

        // The continue button is relabelled Save, because this step saves the edits.
        createProfileButton.setText(getActivity().getString(R.string.Save));

        // Adds ConvertPixelsToDp(120) to the box's left padding, cut to an int. At a density of
        // 2.0 that is 60 pixels. Every reason checkbox gets the same shift.
        loveCheckBox.setPadding(loveCheckBox.getPaddingLeft() + (int)ConvertPixelsToDp(120, getActivity()), loveCheckBox.getPaddingTop(), loveCheckBox.getPaddingRight(), loveCheckBox.getPaddingBottom());

        // The setChecked calls above run before any listener is attached, so they never touch
        // _reasonsForUse. The list is seeded here from the initial state instead. Each later
        // toggle flips the state, so a code is added at most once. A view made again seeds it anew.
        _reasonsForUse.clear();
        if (loveCheckBox.isChecked()) _reasonsForUse.add(500);

        loveCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads the box's own state, which matches the isChecked argument. remove takes
                // Integer.valueOf(500) so the list drops that value. remove(500) would pick the
                // list(int index) overload and throw.
                if (loveCheckBox.isChecked()) _reasonsForUse.add(500);
                else _reasonsForUse.remove(Integer.valueOf(500));

                // Passes the next box in form order to ScrollToNextView. The other checkboxes pass
                // the box that follows them, and the last one passes the save button.
                ScrollToNextView(funAndFlirtsCheckBox);
            }
        });

        funAndFlirtsCheckBox.setPadding(funAndFlirtsCheckBox.getPaddingLeft() + (int)ConvertPixelsToDp(120, getActivity()), funAndFlirtsCheckBox.getPaddingTop(), funAndFlirtsCheckBox.getPaddingRight(), funAndFlirtsCheckBox.getPaddingBottom());

        if (funAndFlirtsCheckBox.isChecked()) _reasonsForUse.add(501);

        funAndFlirtsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (funAndFlirtsCheckBox.isChecked()) _reasonsForUse.add(501);
                else _reasonsForUse.remove(Integer.valueOf(501));

                ScrollToNextView(socialNetworkingCheckBox);
            }
        });

        socialNetworkingCheckBox.setPadding(socialNetworkingCheckBox.getPaddingLeft() + (int)ConvertPixelsToDp(120, getActivity()), socialNetworkingCheckBox.getPaddingTop(), socialNetworkingCheckBox.getPaddingRight(), socialNetworkingCheckBox.getPaddingBottom());

        if (socialNetworkingCheckBox.isChecked()) _reasonsForUse.add(502);

        socialNetworkingCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (socialNetworkingCheckBox.isChecked()) _reasonsForUse.add(502);
                else _reasonsForUse.remove(Integer.valueOf(502));

                ScrollToNextView(businessNetworkingCheckBox);
            }
        });

        businessNetworkingCheckBox.setPadding(businessNetworkingCheckBox.getPaddingLeft() + (int)ConvertPixelsToDp(120, getActivity()), businessNetworkingCheckBox.getPaddingTop(), businessNetworkingCheckBox.getPaddingRight(), businessNetworkingCheckBox.getPaddingBottom());

        if (businessNetworkingCheckBox.isChecked()) _reasonsForUse.add(503);

        businessNetworkingCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (businessNetworkingCheckBox.isChecked()) _reasonsForUse.add(503);
                else _reasonsForUse.remove(Integer.valueOf(503));

                ScrollToNextView(invitationsCheckBox);
            }
        });

        invitationsCheckBox.setPadding(invitationsCheckBox.getPaddingLeft() + (int)ConvertPixelsToDp(120, getActivity()), invitationsCheckBox.getPaddingTop(), invitationsCheckBox.getPaddingRight(), invitationsCheckBox.getPaddingBottom());

        if (invitationsCheckBox.isChecked()) _reasonsForUse.add(504);

        invitationsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (invitationsCheckBox.isChecked()) _reasonsForUse.add(504);
                else _reasonsForUse.remove(Integer.valueOf(504));

                ScrollToNextView(otherCheckBox);
            }
        });

        otherCheckBox.setPadding(otherCheckBox.getPaddingLeft() + (int)ConvertPixelsToDp(120, getActivity()), otherCheckBox.getPaddingTop(), otherCheckBox.getPaddingRight(), otherCheckBox.getPaddingBottom());

        if (otherCheckBox.isChecked()) _reasonsForUse.add(505);

        otherCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (otherCheckBox.isChecked()) _reasonsForUse.add(505);
                else _reasonsForUse.remove(Integer.valueOf(505));

                ScrollToNextView(createProfileButton);
            }
        });

        createProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks the form state first. A non-empty message blocks the save and is shown as
                // a long toast centred on screen.
                String errorMessage = ValidateInput(_reasonsForUse);

                if (!TextUtils.isEmpty(errorMessage)) {
                    Toast toast = Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    // The progress dialog stays open until the reload receiver dismisses it, which
                    // covers both the save and the later identity reload.
                    final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage(getString(R.string.Saving));
                    progressDialog.show();

                    // Arguments go in the constructor's order. Car and home ownership become
                    // booleans that are true only when the chosen ID equals 1401 or 1501. All text
                    // fields are trimmed. The reason list is passed as the shared field.
                    SaveEditProfileRequest editProfile = new SaveEditProfileRequest(
                            _height,
                            _weight,
                            _hairColor,
                            _eyeColor,
                            _bodyType,
                            _smoking,
                            _carOwner == 1401,
                            _homeOwner == 1501,
                            _relationshipStatus,
                            _education,
                            _fieldOfWork,
                            _netWorth,
                            _reasonsForUse,
                            interesteInEditText.getText().toString().trim(),
                            favoriteMusicEditText.getText().toString().trim(),
                            favoriteTvShowsEditText.getText().toString().trim(),
                            favoriteMoviesEditText.getText().toString().trim(),
                            favoriteBooksEditText.getText().toString().trim(),
                            descriptionEditText.getText().toString().trim()
                    );

                    // Runs once the profile service calls back after the save. The receiver is
                    // registered before ReloadIdentity is called so that the reload's reply can't
                    // arrive before anything listens for it.
                    _applicationController.ProfileService().SaveEditProfile(editProfile, new Action() {
                        @Override
                        public void Invoke() {
                            // The null check stops a second save from registering a second
                            // receiver while an earlier reload is still pending.
                            if (_reloadToken == null) {
                                _reloadToken = new BroadcastReceiver() {
                                    @Override
                                    public void onReceive(Context context, Intent intent) {
                                        // The receiver unregisters itself and clears the field
                                        // first, so a later save can register a fresh one. It then
                                        // drops the cached identity, closes the dialog, shows a
                                        // toast 30 pixels from the top and finishes the host
                                        // activity.
                                        Utilities.unregisterForResponse(_reloadToken);

                                        _reloadToken = null;

                                        _applicationController.RemoveIdentity();

                                        progressDialog.dismiss();

                                        Toast toast = Toast.makeText(getActivity(), getString(R.string.ProfileUpdated), Toast.LENGTH_LONG);
                                        toast.setGravity(Gravity.TOP, 0, 30);
                                        toast.show();

                                        getActivity().finish();
                                    }
                                };

                                // Listens for the reload identity message action that the reload
                                // is expected to broadcast.
                                Utilities.registerForResponse(_reloadToken, "com.zenmelio.ReloadIdentityMessage");
                            }

                            // Asks the service to reload the identity. This runs on every save
                            // callback, including those where a receiver was already waiting.
                            _applicationController.ProfileService().ReloadIdentity();
                        }
                    });
                }
            }
        });

        return view;
    }

    /**
     * Returns an error text when no reason for use is chosen, or "" when the input passes. The
     * caller treats any non-empty result as a failure.
     */
    private String ValidateInput(List<Integer> reasonsForUse) {
        if (reasonsForUse.size() == 0) {
            return getActivity().getString(R.string.TypeReasonsForUse);
        }

        return "";
    }

    /**
     * Divides by the screen's density. For example, 120 at a density of 1.5 gives 80.0, and at
     * 2.625 gives about 45.7, which the int cast in the callers cuts to 45.
     */
    private static float ConvertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.density);

        return dp;
    }

    private void AutoSelectNextSpinner(Spinner currentSpinner) {
    }

    private void ScrollToNextView(View view) {
    }

    /**
     * Finds the order number of the given spinner in GetSpinners and returns the spinner numbered
     * one higher. A spinner not in the list leaves the number at 0 and yields the height spinner,
     * numbered 1. The net worth spinner, numbered 12, has no successor and yields null. Spinners
     * are compared by reference.
     */
    private Spinner GetNextSpinner(Spinner currentSpinner) {
        final List<Pair<Spinner, Integer>> spinners = GetSpinners();
        int currentSpinnerPosition = 0;

        for (Pair<Spinner, Integer> p: spinners) {
            if (p.first == currentSpinner) {
                currentSpinnerPosition = p.second;
                break;
            }
        }

        for (Pair<Spinner, Integer> p: spinners) {
            if (p.second == currentSpinnerPosition + 1) {
                return p.first;
            }
        }

        return null;
    }

    /**
     * Finds the first spinner still at position 0, colours its SpinnertTextView red and scrolls so
     * its top, plus 5 pixels, reaches the top of the scroll view. Only that first spinner is
     * marked. When every spinner has moved off position 0, nothing changes.
     */
    private void HighlightNonSelectedSpinners() {
        final List<Pair<Spinner, Integer>> spinners = GetSpinners();

        for (Pair<Spinner, Integer> p: spinners) {
            if (p.first.getSelectedItemPosition() == 0) {
                ((TextView) p.first.findViewById(R.id.SpinnertTextView)).setTextColor(Color.RED);
                break;
            }
        }

        for (Pair<Spinner, Integer> p: spinners) {
            if (p.first.getSelectedItemPosition() == 0) {
                _scrollView.scrollTo(0, p.first.getTop() + 5);
                break;
            }
        }
    }

    /**
     * Builds a new list on every call, pairing each spinner with its order number in the form,
     * from 1 for height to 12 for net worth. GetNextSpinner relies on these numbers being
     * consecutive.
     */
    private List<Pair<Spinner, Integer>> GetSpinners() {
        final List<Pair<Spinner, Integer>> spinners = new ArrayList<>();

        spinners.add(Pair.create(_heightSpinner, 1));
        spinners.add(Pair.create(_weightSpinner, 2));
        spinners.add(Pair.create(_hairColorSpinner, 3));
        spinners.add(Pair.create(_eyeColorSpinner, 4));
        spinners.add(Pair.create(_bodyTypeSpinner, 5));
        spinners.add(Pair.create(_smokingSpinner, 6));
        spinners.add(Pair.create(_carOwnerSpinner, 7));
        spinners.add(Pair.create(_homeOwnerSpinner, 8));
        spinners.add(Pair.create(_relationShipSpinner, 9));
        spinners.add(Pair.create(_educationSpinner, 10));
        spinners.add(Pair.create(_fieldOfWorkSpinner, 11));
        spinners.add(Pair.create(_netWorthSpinner, 12));

        return spinners;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A reload still awaited when the page goes is no longer heard.
        if (_reloadToken != null) {
            Utilities.unregisterForResponse(_reloadToken);
            _reloadToken = null;
        }
    }
}
