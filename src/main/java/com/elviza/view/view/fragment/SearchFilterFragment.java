/*
 * Dialog for choosing which geocaches a search returns. It loads settings from a new SearchFilter
 * into a finds switch, an all-types switch and four type checkboxes. The type boxes are greyed out
 * while all-types is on. The positive button builds a SearchFilter from the controls, calls
 * applyChanges on it and posts it on the event bus as a SearchFilterResultEvent. The service name
 * given to newInstance decides whether the finds row and the earthcache box are visible.
 */
package com.elviza.view.view.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CheckBox;

import com.elviza.view.R;
import com.elviza.view.event.SearchFilterResultEvent;
import com.elviza.view.util.BusProvider;
import com.elviza.view.util.SearchFilter;

public class SearchFilterFragment extends DialogFragment {

    private String mService;

    public static SearchFilterFragment newInstance(final String aService) {
        SearchFilterFragment frag = new SearchFilterFragment();
        // Kept in the arguments, which come back when the system recreates the dialog.
        Bundle args = new Bundle();
        args.putString("service", aService);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mService = getArguments().getString("service");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.fragment_searchfilter, null);
        final View includeFindsRow = dialogView.findViewById(R.id.searchfilter_include_finds);
        final SwitchCompat switchFilterMyFinds = (SwitchCompat) dialogView.findViewById(R.id.addcache_switch_show_finds);
        final CheckBox checkBoxMulti = (CheckBox) dialogView.findViewById(R.id.checkBoxMulti);
        final CheckBox checkBoxTradi = (CheckBox) dialogView.findViewById(R.id.checkBoxTraditional);
        final CheckBox checkBoxMystery = (CheckBox) dialogView.findViewById(R.id.checkBoxMystery);
        final CheckBox checkBoxEarth = (CheckBox) dialogView.findViewById(R.id.checkBoxEarth);
        final SwitchCompat switchFilterType = (SwitchCompat) dialogView.findViewById(R.id.addcache_switch_filter_type);
        // This instance only supplies the initial state of each control; confirming builds a
        // separate SearchFilter from the controls.
        final SearchFilter searchFilter = new SearchFilter();
        switchFilterMyFinds.setChecked(searchFilter.includeMyFinds());
        checkBoxMulti.setChecked(searchFilter.includeMultiCaches());
        checkBoxTradi.setChecked(searchFilter.includeTraditionalCaches());
        checkBoxMystery.setChecked(searchFilter.includePuzzleCaches());
        checkBoxEarth.setChecked(searchFilter.includeEarthCaches());
        Boolean filterAll = searchFilter.includeAllGeocacheTypes();
        switchFilterType.setChecked(filterAll);
        // The type boxes are editable only while the all-types switch is off. The click listener
        // below applies the same rule on every toggle.
        checkBoxMulti.setEnabled(!filterAll);
        checkBoxTradi.setEnabled(!filterAll);
        checkBoxMystery.setEnabled(!filterAll);
        checkBoxEarth.setEnabled(!filterAll);
        switchFilterType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked is read after the click has toggled the switch, so the boxes follow
                // the new state.
                checkBoxMulti.setEnabled(!switchFilterType.isChecked());
                checkBoxTradi.setEnabled(!switchFilterType.isChecked());
                checkBoxMystery.setEnabled(!switchFilterType.isChecked());
                checkBoxEarth.setEnabled(!switchFilterType.isChecked());
            }
        });
        builder.setView(dialogView)
                .setTitle(R.string.addcache_applyfilter)
                .setPositiveButton(R.string.filter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The argument order is finds, all types, multi, traditional, mystery,
                        // earth. A box's checked state is passed even when it is disabled or
                        // hidden.
                        SearchFilter result = new SearchFilter(switchFilterMyFinds.isChecked(), switchFilterType.isChecked(), checkBoxMulti.isChecked(), checkBoxTradi.isChecked(), checkBoxMystery.isChecked(), checkBoxEarth.isChecked());
                        result.applyChanges();
                        // Bus subscribers receive the new filter; nothing is handed back to the
                        // fragment's caller directly.
                        BusProvider.getInstance().post(new SearchFilterResultEvent(result));
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        getDialog().cancel();
                    }
                });
        // Any service other than exactly "geocaching.com", null included, hides the finds row and
        // the earthcache box.
        Boolean gcom = "geocaching.com".equals(mService);
        includeFindsRow.setVisibility(gcom ? View.VISIBLE : View.GONE);
        checkBoxEarth.setVisibility(gcom ? View.VISIBLE : View.GONE);
        return builder.create();
    }

}
