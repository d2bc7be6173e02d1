/*
 * Container fragment: when its view is created it places the clue list in its child container.
 * While resumed it listens on the bus for a chosen clue, stores that clue's index in the model and
 * replaces the list with the single-clue fragment. That swap goes on the child back stack, so Back
 * returns to the list.
 */
package com.elviza.view.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elviza.view.R;
import com.elviza.view.databinding.FragmentCluesBinding;
import com.elviza.view.event.ClueSelectedEvent;
import com.elviza.view.model.Model;
import com.elviza.view.util.BusProvider;
import com.squareup.otto.Subscribe;

/**
 * Hosts the clue list and swaps in the clue fragment for a chosen clue, on the back stack.
 */
public class CacheCluesFragment extends Fragment {

    public CacheCluesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return FragmentCluesBinding.inflate(inflater, container, false).getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // replace rather than add, so a recreated view does not stack a second list over the
        // first.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.clues_container, new CacheCluesListFragment())
                .commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so a clue chosen while paused is not handled and no
        // transaction runs after state is saved.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void clueChosen(final ClueSelectedEvent event) {
        // The chosen index goes into the model; the clue fragment gets no arguments of its own.
        Model.getModel().set_curClue(event.clue.get_index());
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.replace(R.id.clues_container, new CacheClueFragment());
        fragmentTransaction.commit();
    }
}
