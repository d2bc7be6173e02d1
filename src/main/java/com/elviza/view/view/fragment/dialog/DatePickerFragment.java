/*
 * Date picker dialog that opens on the date in its calendar, which is today unless setCalendar
 * supplied another. When the user confirms, the chosen year, month and day are written into that
 * same Calendar object. Its time of day is left as it was, and the object is passed to the
 * callback, so setCallback must have been called first.
 */
package com.elviza.view.view.fragment.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.elviza.view.R;
import com.elviza.view.view.activity.DateChosenCallback;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private Calendar myCalendar = Calendar.getInstance();
    private DateChosenCallback dateChosenCallback;

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Calendar c = myCalendar;
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        return new DatePickerDialog(getActivity(), R.style.DialogTheme, this, year, month, day);
    }

    public void setCallback(final DateChosenCallback aDateChosenCallback) {
        dateChosenCallback = aDateChosenCallback;
    }

    public void setCalendar(final Calendar aCalendar) {
        myCalendar = aCalendar;
    }

    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        myCalendar.set(Calendar.YEAR, year);
        // DatePicker and Calendar both count months from zero, so the month is stored without
        // adjustment.
        myCalendar.set(Calendar.MONTH, monthOfYear);
        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        dateChosenCallback.onDateChosen(myCalendar);
    }

}
