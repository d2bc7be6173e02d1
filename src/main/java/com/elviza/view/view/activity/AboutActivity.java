/*
 * Inflates the about screen through view binding, shows the build's version name and wires two
 * buttons that each open a fixed web page in whatever app handles a view intent.
 */
package com.elviza.view.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.elviza.view.BuildConfig;
import com.elviza.view.databinding.ActivityAboutBinding;

/**
 * Shows the app's version; the info and authorized-developer buttons open their web pages.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding inflates the layout and exposes its views as fields, so findViewById is not
        // needed.
        ActivityAboutBinding binding = ActivityAboutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.aboutVersion.setText(BuildConfig.VERSION_NAME);
        binding.aboutInfobutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage("http://www.app-site.example/");
            }
        });
        binding.aboutAuthorizedDeveloperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage("https://www.geocaching.com/live/apidevelopers/");
            }
        });
    }

    private void openPage(String url) {
        // ACTION_VIEW with an http or https URI lets the system pick a browser; without one,
        // startActivity throws ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
