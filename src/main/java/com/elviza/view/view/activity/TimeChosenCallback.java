package com.elviza.view.view.activity;

import java.util.Calendar;

/**
 * Callback for receiving a chosen date and time.
 */
public interface TimeChosenCallback {

    /**
     * Called when the user has chosen a date and time.
     * @param calendar The chosen date and time.
     */
    public void onTimeChosen(Calendar calendar);
}
