/*
 * Shows the preference screen from the preferences XML. While in the foreground it listens for
 * changes and tells the model when the distance unit setting changes.
 */
package com.elviza.view.view.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.elviza.view.R;
import com.elviza.view.model.Model;

/**
 * The settings the app reads from the default SharedPreferences: the distance unit
 * (measurement_unit_new) and whether navigation uses the external maps app (maps_me).
 */
public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so changes are heard only while the
        // screen is visible and the listener does not outlive the activity.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("measurement_unit_new".equals(key)) {
            // Only this key is watched; changes to other settings trigger nothing here.
            Model.getModel().invalidate_default_measuringUnit();
        }
    }
}
