/*
 * Lets the user email a backup of the current cache. The body holds restore links for Android and
 * for iPhone, and between them the cache rendered as HTML, all read from the shared Model. The
 * address field starts out with the Model's default address on each resume. Whatever is in the
 * field on pause is saved back as that default, so the last address typed is offered next time.
 */
package com.elviza.view.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;

import com.elviza.view.R;
import com.elviza.view.databinding.ActivityBackupBinding;
import com.elviza.view.model.Model;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;

public class BackupActivity extends AppCompatActivity {

    /**
     * View binding inflated in onCreate; the click listener, sendEmail and the resume/pause
     * handlers all read the email field through it.
     */
    ActivityBackupBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBackupBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.backupSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEmail();
            }
        });
    }

    private void sendEmail() {
        // Subject combines code and name of the current cache, e.g. "ElviZa backup of: GC12345
        // (Old Oak)".
        String subject = "ElviZa backup of: "
                + Model.getModel().get_curCache().get_gcCode() + " ("
                + Model.getModel().get_curCache().get_name() + ")";
        String address = binding.backupEmail.getText().toString();
        // The two platform arguments yield separate restore links, one placed before and one after
        // the readable cache HTML.
        String androidURL = Model.getModel().get_curCacheInfo().getURLAddCacheString("android");
        String iOSURL = Model.getModel().get_curCacheInfo().getURLAddCacheString("iphone");
        String body = "<p>To restore this cache in ElviZa for Android "
                + "click <a href=\"" + androidURL + "\">"
                + Model.getModel().get_curCache().get_gcCode()
                + "</a> when reading this mail on your Android."
                + "</p>"
                + "<p>Here is the same info in human readable format:</p>"
                + "<hr>"
                + Model.getModel().get_curCacheInfo().getHTMLOfCache()
                + "<p>To restore this cache in ElviZa for iPhone "
                + "click <a href=\"" + iOSURL + "\">"
                + Model.getModel().get_curCache().get_gcCode()
                + "</a> when reading this mail on your iPhone, iPod or iPad."
                + "</p>";

        // SENDTO with the bare mailto data limits the choice to mail apps. The recipient still
        // comes from EXTRA_EMAIL, so an empty field leaves an empty recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The body goes in twice: as styled text for plain-text clients and as raw HTML for
        // clients that read EXTRA_HTML_TEXT.
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
        intent.putExtra(Intent.EXTRA_HTML_TEXT, body);
        // Checking for a matching activity first avoids the exception startActivity throws when no
        // mail app is installed; the user gets an error snackbar instead.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            SnackbarManager.show(
                    Snackbar.with(this)
                            .text(getString(R.string.no_email_apps))
                            .colorResource(R.color.error)
                    .type(SnackbarType.MULTI_LINE)
            );
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        binding.backupEmail.setText(Model.getModel().get_default_mailaddress());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on pause keeps the typed address even when the user leaves without sending.
        Model.getModel().set_default_mailaddress(binding.backupEmail.getText().toString());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            super.onBackPressed();
        }

        // Every menu item counts as handled, not only home.
        return true;
    }
}
