/*
 * Tells the user that logging in to the named service is required and offers a login button. The
 * service name travels in the fragment arguments and fills the message's format placeholder. The
 * login button opens a fixed login address through a view intent, and cancel just closes the
 * dialog.
 */
package com.elviza.view.view.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.elviza.view.R;

public class LoginDialogFragment extends DialogFragment {
    public static LoginDialogFragment newInstance(final String aService) {
        LoginDialogFragment frag = new LoginDialogFragment();
        Bundle args = new Bundle();
        args.putString("service", aService);
        frag.setArguments(args);
        return frag;
    }

    public String getShownService() {
        return getArguments().getString("service");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(String.format(getString(R.string.addcache_login_required),getShownService()));
        builder.setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://login-service.example/api/v2/login?src=android&service=geocaching.com"));
                // NO_HISTORY keeps the opened activity off the back stack once the user leaves it.
                // SINGLE_TOP means it is not launched again if it is already on top.
                i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        return builder.create();
    }
}
