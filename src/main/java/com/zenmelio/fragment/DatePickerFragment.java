/*
 * Shows a date picker that writes the chosen date as text onto a button the caller supplies
 * through setBirthDayButton, which must happen before a date is set.
 */
package com.zenmelio.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Button;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
{
    ////////
    // Properties
    ///////
    private Button BirthDayButton;
    public Button BirthDayButton() { return BirthDayButton; }
    public void setBirthDayButton(Button value) { BirthDayButton = value; }

    /////////
    // Public Methods
    //////
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        final Calendar c = Calendar.getInstance();
        // Opens on 1 January eighteen years before the current year; month is zero-based, so 0 is
        // January.
        int year = c.get(Calendar.YEAR)-18;
        int month = 0;
        int day = 1;

        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day)
    {
        Calendar c = Calendar.getInstance();
        c.set(year, month, day);
        // A fixed US locale gives English month names; for example year 2000, month 4, day 9 shows
        // as "9 May 2000".
        SimpleDateFormat dateFormat = new SimpleDateFormat("d MMMM yyyy", Locale.US);

        BirthDayButton.setText(dateFormat.format(c.getTime()));
    }
}
