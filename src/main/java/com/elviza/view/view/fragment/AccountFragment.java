/*
 * Shows the account state for one service in a title-less dialog and lets the user log in or
 * switch user. newInstance stores the service name, and onCreateView inflates the binding and
 * wires its button to switchUser. onResume fills the name, member type and button label from Model
 * each time the fragment returns to the front. switchUser hands a login address to whatever
 * activity handles it, so coming back from that activity runs onResume again and shows the new
 * login state.
 */
package com.elviza.view.view.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.elviza.view.R;
import com.elviza.view.databinding.FragmentAccountBinding;
import com.elviza.view.model.Model;

import java.util.Objects;

public class AccountFragment extends DialogFragment {

    FragmentAccountBinding binding;
    String mService;

    public AccountFragment(){
        // Required empty public constructor
    }

    public static AccountFragment newInstance(String aService){
        AccountFragment myFragment = new AccountFragment();
        // Kept in the arguments, which come back when the system recreates the dialog.
        Bundle args = new Bundle();
        args.putString("service", aService);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title feature has to be removed from the window before the dialog's content is set,
        // which is why it happens here. requireNonNull throws if the dialog has no window.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        mService = getArguments().getString("service");
        binding = FragmentAccountBinding.inflate(inflater, container, false);
        binding.userinfoUserbutton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){ switchUser(); }
        });
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is only valid between onCreateView and here. Dropping it lets the old view
        // hierarchy be released.
        binding = null;
    }

    private void switchUser(){
        String urlstr = "https://login-service.example/api/v2/login?src=android&service=geocaching.com";

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlstr));
        // NO_HISTORY keeps the launched activity out of the back stack once the user leaves it.
        // SINGLE_TOP reuses that activity if it is already on top.
        i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
    }

    @Override
    public void onResume(){
        super.onResume();

        final String uname = Model.getModel().get_username_for_service(mService);
        final String membertype = Model.getModel().get_membertype_for_service(mService);

        // A user counts as logged in only with a non-null, non-empty name. Both null and "" show
        // the no-username text and the plain login label.
        boolean loggedin = (uname != null && uname.length() > 0);

        binding.userinfoUsername.setText( loggedin ? uname : getString(R.string.userinfo_no_username));

        if(membertype != null && membertype.length() > 0){
            binding.userinfoMembertype.setVisibility(View.VISIBLE);
            binding.userinfoMembertype.setText(String.format(getString(R.string.userinfo_formatted_type), membertype));
        } else {
            // GONE rather than INVISIBLE, so an absent member type takes no space in the layout.
            binding.userinfoMembertype.setVisibility(View.GONE);
        }

        binding.userinfoUserbutton.setText( loggedin ? getString(R.string.userinfo_switchuser) : getString(R.string.login));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        if(item.getItemId() == android.R.id.home){
            // "Home" is pressed - pop backstack
            if(getFragmentManager() != null){
                getFragmentManager().popBackStack();
            }
            // The home event is consumed even when no fragment manager is attached and nothing is
            // popped.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
