/*
 * Time picker dialog that opens on its calendar's hour and minute, which are the current time
 * unless setCalendar gave another. It uses 24-hour mode when the device setting asks for it. On
 * confirm it writes the hour and minute into that same Calendar object, leaving the date
 * untouched. It then hands the object to the callback, which must already be set.
 */
package com.elviza.view.view.fragment.dialog;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import com.elviza.view.R;
import com.elviza.view.view.activity.TimeChosenCallback;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
    private Calendar myCalendar = Calendar.getInstance();
    private TimeChosenCallback timeChosenCallback;

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Calendar c = myCalendar;
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minutes = c.get(Calendar.MINUTE);
        return new TimePickerDialog(getActivity(), R.style.DialogTheme, this, hour, minutes, DateFormat.is24HourFormat(getActivity()));
    }

    public void setCallback(final TimeChosenCallback aTimeChosenCallback) {
        timeChosenCallback = aTimeChosenCallback;
    }

    public void setCalendar(final Calendar aCalendar) {
        myCalendar = aCalendar;
    }

    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minutes) {
        myCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        myCalendar.set(Calendar.MINUTE, minutes);
        timeChosenCallback.onTimeChosen(myCalendar);
    }
}
