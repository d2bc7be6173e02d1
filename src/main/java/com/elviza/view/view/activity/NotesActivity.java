/*
 * Loads the current cache's notes into a text field on resume and writes them back to the model on
 * pause, with editing disabled while that cache is locked.
 */
package com.elviza.view.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.elviza.view.R;
import com.elviza.view.model.Model;

public class NotesActivity extends AppCompatActivity {

    @InjectView(R.id.notes_text)
    EditText text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);
        ButterKnife.inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // load notes to EditText
        text.setText(Model.getModel().get_curCacheInfo().get_notes());
        // Focus is set in both branches so a field made unfocusable on an earlier resume becomes
        // editable again once unlocked.
        if(Model.getModel().get_curCache().get_locked()){
            text.setFocusable(false);
        }else {
            text.setFocusable(true);
            text.setFocusableInTouchMode(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A locked cache's stored notes are left unchanged.
        if(Model.getModel().get_curCache().get_locked()) return;
        Model.getModel().set_cache_notes(text.getText().toString());
    }

}
