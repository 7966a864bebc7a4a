/*
 * Collects the last required signup details in a wizard page hosted by CreateProfile2: a net worth
 * code picked from a spinner and a list of reason-for-use codes toggled by six checkboxes. The
 * spinner listener and the checkbox listeners keep _netWorth and _reasonsForUse current as the
 * user acts. The continue button checks that at least one reason is set, copies both values into
 * the shared signup model and sends it through the profile service. The host's ShowSignupStep2
 * decides what follows the answer: an identity reload that ends on SlidingMenu, or a web page.
 * Either way the activity then finishes.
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
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenmelio.ApplicationController;
import com.zenmelio.R;
import com.zenmelio.activity.CreateProfile2;
import com.zenmelio.activity.SlidingMenu;
import com.zenmelio.activity.WebViewActivity;
import com.zenmelio.model.APIResponses;
import com.zenmelio.model.GlobalConfig;
import com.zenmelio.model.Property;
import com.zenmelio.utils.Action;
import com.zenmelio.utils.Utilities;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class Step4Required extends Fragment {
    /**
     * Holds the ID of the Property.Income entry at the spinner's selected position; it stays null
     * until the spinner reports a selection and is handed to the signup model as it is.
     */
    private Integer _netWorth;
    /**
     * Reason codes in the order the boxes were checked; a code is added on check and removed on
     * uncheck, so each code appears at most once.
     */
    private final List<Integer> _reasonsForUse = new ArrayList<>();
    private ApplicationController _applicationController;
    private Spinner _netWorthSpinner;
    private ScrollView _scrollView;
    /**
     * Only ever read in the code shown; while it is false, ScrollToNextView and
     * AutoSelectNextSpinner do nothing and GetNextSpinner takes its ordered-lookup branch.
     */
    private boolean _isSignup = false;

    /**
     * Receiver for the identity-reload broadcast after signup; it is non-null only from its
     * registration until its message arrives or onDestroy runs.
     */
    private BroadcastReceiver _reloadToken;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getActivity() is null before the fragment is attached, so the host is asked to mark this
        // step only once it exists and the page has become visible.
        if (isVisibleToUser && getActivity() != null)
            ((CreateProfile2) getActivity()).SelectCurrentStep();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The application object supplies the profile and authentication services and the signup
        // model that the continue button fills and sends.
        _applicationController = (ApplicationController) getActivity().getApplication();
        View view = inflater.inflate(R.layout.fragment_account_step4_required, container, false);
        _scrollView = (ScrollView) view.findViewById(R.id.Step3ScrollView);
        _netWorthSpinner = (Spinner) view.findViewById(R.id.SignupNetWorthSpinner);
        final CheckBox loveCheckBox = (CheckBox) view.findViewById(R.id.SignupReasonLoveCheckBox);
        final CheckBox funAndFlirtsCheckBox = (CheckBox) view.findViewById(R.id.SignupReasonFunAndFlirtsCheckBox);
        final CheckBox socialNetworkingCheckBox = (CheckBox) view.findViewById(R.id.SignupReasonSocialNetworkingCheckBox);
        final CheckBox businessNetworkingCheckBox = (CheckBox) view.findViewById(R.id.SignupReasonBusinessNetworkingCheckBox);
        final CheckBox invitationsCheckBox = (CheckBox) view.findViewById(R.id.SignupReasonInvitationsCheckBox);
        final CheckBox otherCheckBox= (CheckBox) view.findViewById(R.id.SignupReasonOtherCheckBox);
        final Button createProfileButton = (Button) view.findViewById(R.id.SignupStep3Continue);

        final List<String> netWorthNames = new ArrayList<>();
        // The labels come from the IncomeArray resource, but a chosen position is mapped through
        // Property.Income, so both must list the same entries in the same order.
        for (final String element : getResources().getStringArray(R.array.IncomeArray)) {
            netWorthNames.add(element);
        }

        _netWorthSpinner.setAdapter(new ArrayAdapter<>(getActivity(),
                R.layout.adiacent_spinner_item, netWorthNames));
        _netWorthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> adapterView, final View view,
                                       final int i, final long l) {
                // Position i indexes Property.Income directly, so picking the third label stores
                // Property.Income.get(2).ID(). Android also reports the initial selection after
                // layout, so position 0 is normally recorded without any touch.
                _netWorth = Property.Income.get(i).ID();
            }

            @Override
            public void onNothingSelected(final AdapterView<?> adapterView) {}
        });

// ===================== LOVE CHECKBOX ======================

        loveCheckBox.setPadding(
            loveCheckBox.getPaddingLeft() + (int) ConvertPixelsToDp(120, getActivity()),
            loveCheckBox.getPaddingTop(),
            loveCheckBox.getPaddingRight(),
            loveCheckBox.getPaddingBottom());
        // A box that starts checked from the layout is recorded here, before any listener exists.
        // The codes 500 to 505 each stand for one checkbox. A view made again records them anew.
        _reasonsForUse.clear();
        if (loveCheckBox.isChecked())
            _reasonsForUse.add(500);

        // The listener reads the box itself rather than the isChecked argument; both give the new
        // state.
        loveCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton,
                                         final boolean isChecked) {
                if (loveCheckBox.isChecked()){
                    _reasonsForUse.add(500);
                }else{
                    // Integer.valueOf makes this remove(Object), which drops the value 500. A
                    // plain int would call remove(int) and treat 500 as an index into the list.
                    _reasonsForUse.remove(Integer.valueOf(500));
                }
                // Each box scrolls to the next control in a fixed chain: love, fun and flirts,
                // social and business networking, invitations, other, then the continue button.
                ScrollToNextView(funAndFlirtsCheckBox);
            }
        });

 // ===================== FUN AND FLIRTS CHECKBOX ======================

        funAndFlirtsCheckBox.setPadding(
                funAndFlirtsCheckBox.getPaddingLeft() + (int) ConvertPixelsToDp(120, getActivity()),
                funAndFlirtsCheckBox.getPaddingTop(),
                funAndFlirtsCheckBox.getPaddingRight(),
                funAndFlirtsCheckBox.getPaddingBottom());
        if (funAndFlirtsCheckBox.isChecked())
            _reasonsForUse.add(501);
        funAndFlirtsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton,
                                         final boolean isChecked) {
                if (funAndFlirtsCheckBox.isChecked()){
                    _reasonsForUse.add(501);
                }else{
                    _reasonsForUse.remove(Integer.valueOf(501));
                }
                // Same pattern as the love box: code 501 follows the box state, then the view
                // scrolls to the next box.
                ScrollToNextView(socialNetworkingCheckBox);
            }
        });

        // ===================== SOCIAL NETWORKING CHECKBOX ======================

        socialNetworkingCheckBox.setPadding(
                socialNetworkingCheckBox.getPaddingLeft() + (int) ConvertPixelsToDp(120, getActivity()),
                socialNetworkingCheckBox.getPaddingTop(),
                socialNetworkingCheckBox.getPaddingRight(),
                socialNetworkingCheckBox.getPaddingBottom());
        if (socialNetworkingCheckBox.isChecked())
            _reasonsForUse.add(502);
        socialNetworkingCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton,
                                         final boolean isChecked) {
                if (socialNetworkingCheckBox.isChecked()){
                    _reasonsForUse.add(502);

                }else{
                    _reasonsForUse.remove(Integer.valueOf(502));
                }
                ScrollToNextView(businessNetworkingCheckBox);
            }
        });

        // ===================== BUSINESS NETWORKING CHECKBOX ======================

        businessNetworkingCheckBox.setPadding(
                businessNetworkingCheckBox.getPaddingLeft() + (int) ConvertPixelsToDp(120, getActivity()),
                businessNetworkingCheckBox.getPaddingTop(),
                businessNetworkingCheckBox.getPaddingRight(),
                businessNetworkingCheckBox.getPaddingBottom());
        if (businessNetworkingCheckBox.isChecked()){
            _reasonsForUse.add(503);
        }

        businessNetworkingCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton,
                                         final boolean isChecked) {
                // Code 503 is added or removed with the box state, using the Integer overload of
                // remove as above.
                if (businessNetworkingCheckBox.isChecked())
                    _reasonsForUse.add(503);
                else _reasonsForUse.remove(Integer.valueOf(503));
                ScrollToNextView(invitationsCheckBox);
            }
        });

// ===================== INVITATIONS CHECKBOX ======================

        invitationsCheckBox.setPadding(
                invitationsCheckBox.getPaddingLeft() + (int) ConvertPixelsToDp(120, getActivity()),
                invitationsCheckBox.getPaddingTop(),
                invitationsCheckBox.getPaddingRight(),
                invitationsCheckBox.getPaddingBottom());
        if (invitationsCheckBox.isChecked())
            _reasonsForUse.add(504);

        invitationsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton,
                                         final boolean isChecked) {
                if (invitationsCheckBox.isChecked())
                    _reasonsForUse.add(504);
                else _reasonsForUse.remove(Integer.valueOf(504));
                ScrollToNextView(otherCheckBox);
            }
        });

// ===================== OTHER CHECKBOX ======================

        otherCheckBox.setPadding(
            otherCheckBox.getPaddingLeft() + (int) ConvertPixelsToDp(120, getActivity()),
            otherCheckBox.getPaddingTop(),
            otherCheckBox.getPaddingRight(),
            otherCheckBox.getPaddingBottom());
        if (otherCheckBox.isChecked())
            _reasonsForUse.add(505);

        otherCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton,
                                         final boolean isChecked) {
                if (otherCheckBox.isChecked())
                    _reasonsForUse.add(505);
                else _reasonsForUse.remove(Integer.valueOf(505));
                // The last box points at the continue button, which ends the scroll chain.
                ScrollToNextView(createProfileButton);
            }
        });

        createProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Only the reasons list is checked here; _netWorth passes on whatever it holds,
                // null included.
                final String errorMessage = ValidateInput(_reasonsForUse);
                if (!TextUtils.isEmpty(errorMessage)) {
                    final Toast toast = Toast.makeText(
                            getActivity(),
                            errorMessage,
                            Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    // Both values are written into the shared model just before sending, so it
                    // carries what the fields hold at this click.
                    _applicationController.SignupModel().setNetWorth(_netWorth);
                    _applicationController.SignupModel().setReasonForUse(_reasonsForUse);
                    final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage(getString(R.string.CreatingProfile));
                    // Not cancelable, so the user cannot dismiss it; only the response actions
                    // below call dismiss.
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // Both branches send the same model and location type and differ only in what
                    // runs once the answer comes.
                    if (((CreateProfile2) getActivity()).ShowSignupStep2())
                        _applicationController.ProfileService().SignUpAditionalInformation(_applicationController.SignupModel(),
                                ((CreateProfile2) getActivity()).LocationType(), new Action<APIResponses.SignupResponse>() {
                                    @Override
                                    public void Invoke(APIResponses.SignupResponse value) {
                                        progressDialog.dismiss();
                                        // The receiver is made only once; an answer that comes
                                        // while one is still registered reuses it and just asks
                                        // for another reload.
                                        if (_reloadToken == null)
                                        {
                                            _reloadToken = new BroadcastReceiver() {
                                                @Override
                                                public void onReceive(Context context, Intent intent)
                                                {
                                                    // Unregistering and clearing the field first lets
                                                    // onDestroy skip this receiver, and a later
                                                    // broadcast no longer reaches it.
                                                    Utilities.unregisterForResponse(_reloadToken);
                                                    _reloadToken = null;
                                                    _applicationController.RemoveIdentity();
                                                    // SlidingMenu is started and the wizard activity
                                                    // finished, so Back does not lead back into signup.
                                                    Intent slidingMenuIntent = new Intent(getActivity(), SlidingMenu.class);
                                                    getActivity().startActivity(slidingMenuIntent);
                                                    getActivity().finish();

                                                }
                                            };
                                            // Registration happens before ReloadIdentity is
                                            // called, so a broadcast sent under this action name
                                            // right after that call already finds a listener.
                                            Utilities.registerForResponse(_reloadToken, "com.zenmelio.ReloadIdentityMessage");
                                        }
                                        _applicationController.ProfileService().ReloadIdentity();
                                    }
                                });
                    else _applicationController.ProfileService().
                            SignUpAditionalInformation(_applicationController.SignupModel(), ((CreateProfile2) getActivity()).LocationType(), new Action<APIResponses.SignupResponse>() {
                                @Override
                                public void Invoke(APIResponses.SignupResponse value) {
                                    progressDialog.dismiss();
                                    final Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                    // GlobalConfig.APIUri() replaces {0}, followed by the
                                    // WaitingToValidateEmail path and the active account token as
                                    // the oauth_token query value.
                                    intent.putExtra("WebviewUrl", MessageFormat.format("{0}/Views/WaitingToValidateEmail?oauth_token=" + _applicationController.AuthenticationService().GetActiveAccountToken(), GlobalConfig.APIUri()));
                                    intent.putExtra("ShowLogoutButton", true);
                                    startActivity(intent);
                                    // Finishing leaves the web page in place of the wizard.
                                    getActivity().finish();
                                }
                            });
                }
            }
        });
        return view;
    }

    /**
     * Returns an error text or an empty string, and the caller treats empty as valid; an empty
     * reasons list is the only case that yields an error.
     */
    private String ValidateInput(List<Integer> reasonsForUse)
    {
        if (reasonsForUse.size() == 0)
            return getActivity().getString(R.string.TypeReasonsForUse);

        return "";
    }

    /**
     * Divides px by the display density: 120 with density 2.0 gives 60.0, and with density 0.75
     * gives 160.0. Callers cast the result to int, dropping any fraction, and add it to a box's
     * left padding.
     */
    private static float ConvertPixelsToDp(float px,Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.density);
        return dp;
    }

    private void AutoSelectNextSpinner(final Spinner currentSpinner)
    {
        // Acts only when the page is visible and _isSignup is set, and only once the current
        // spinner has left position 0, which counts here as no choice made.
        if (getUserVisibleHint() && _isSignup && currentSpinner.getSelectedItemPosition() != 0)
        {
            final Spinner nextSpinner = GetNextSpinner(currentSpinner);
            if (nextSpinner != null)
            {
                // The scroll to the next spinner waits 300 ms, while performClick below opens that
                // spinner's list at once.
                _scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        _scrollView.scrollTo(0, nextSpinner.getTop());
                    }
                }, 300);

                nextSpinner.performClick();
            }
        }
    }

    private void ScrollToNextView(View view)
    {
        if (getUserVisibleHint() && _isSignup)
            _scrollView.scrollTo(0, view.getTop());
    }

    /**
     * In signup mode this returns the first spinner still at position 0. Otherwise it finds the
     * current spinner's order number and returns the spinner numbered one higher. A spinner not in
     * the list counts as 0, which yields number 1. After net worth, number 2 is absent, so the
     * result is null.
     */
    private Spinner GetNextSpinner(final Spinner currentSpinner)
    {
        final List<Pair<Spinner, Integer>> spinners = GetSpinners();
        if (_isSignup)
        {
            for (Pair<Spinner, Integer> spinner : spinners)
            {
                if (spinner.first.getSelectedItemPosition() == 0)
                    return spinner.first;
            }
        }
        else
        {
            int currentSpinnerPosition = 0;
            for (Pair<Spinner, Integer> spinner : spinners)
            {
                if (spinner.first == currentSpinner)
                {
                    currentSpinnerPosition = spinner.second;
                    break;
                }
            }

            for (Pair<Spinner, Integer> spinner : spinners)
            {
                if (spinner.second == currentSpinnerPosition + 1)
                    return spinner.first;
            }
        }

        return null;
    }

    /**
     * Marks the first spinner still at position 0 by turning its shown item text red, then scrolls
     * to 5 pixels below that spinner's top. Both loops stop at the first match, so each call marks
     * one spinner at most.
     */
    private void HighlightNonSelectedSpinners()
    {
        final List<Pair<Spinner, Integer>> spinners = GetSpinners();
        for (Pair<Spinner, Integer> spinner : spinners)
        {
            if (spinner.first.getSelectedItemPosition() == 0)
            {
                ((TextView)spinner.first.findViewById(R.id.SpinnertTextView)).setTextColor(Color.RED);
                break;
            }
        }

        for (Pair<Spinner, Integer> spinner : spinners)
        {
            if (spinner.first.getSelectedItemPosition() == 0)
            {
                _scrollView.scrollTo(0, spinner.first.getTop() + 5);
                break;
            }
        }
    }

    /**
     * Pairs each spinner with the 1-based order number that GetNextSpinner steps through; net
     * worth is the only entry, with number 1.
     */
    private List<Pair<Spinner, Integer>> GetSpinners()
    {
        final List<Pair<Spinner, Integer>> spinners = new ArrayList<>();
        spinners.add(Pair.create(_netWorthSpinner, 1));
        return spinners;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // A reload still awaited when the page goes is no longer heard.
        if (_reloadToken != null)
        {
            Utilities.unregisterForResponse(_reloadToken);
            _reloadToken = null;
        }
    }
}
