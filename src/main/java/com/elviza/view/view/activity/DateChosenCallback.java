/*
 * Receives the Calendar a date picker returns; CacheDetailActivity implements it to continue into
 * time selection.
 */
package com.elviza.view.view.activity;

import java.util.Calendar;

public interface DateChosenCallback {
    void onDateChosen(Calendar calendar);
}
