/*
 * Lets the user view and edit the cache that the Model singleton marks as current, writing each
 * change straight back through Model setters instead of keeping a local copy to save later.
 * onCreate only attaches listeners, while onResume loads the current cache into mCache and pushes
 * its values into the widgets, which can fire those same listeners with the stored values. The
 * found date is set in two steps: the date button opens a DatePickerFragment, onDateChosen opens a
 * TimePickerFragment, and onTimeChosen stores the millis and redraws the label. The lock switch
 * enables or disables the other editors, and delete asks for confirmation before finishing with
 * RESULT_OK.
 */
package com.elviza.view.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ListPopupWindow;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListAdapter;

import com.elviza.view.R;
import com.elviza.view.databinding.ActivityCachedetailsBinding;
import com.elviza.view.model.Cache;
import com.elviza.view.model.Constants;
import com.elviza.view.model.Model;
import com.elviza.view.util.Util;
import com.elviza.view.view.fragment.dialog.DatePickerFragment;
import com.elviza.view.view.fragment.dialog.TimePickerFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class CacheDetailActivity extends AppCompatActivity implements DateChosenCallback, TimeChosenCallback {

    /**
     * Generated view binding, set in onCreate and used by every method that touches a widget.
     */
    ActivityCachedetailsBinding binding;

    /**
     * Cache read from the Model in onResume; it is null until the first resume, so the delete
     * dialog and the date label rely on onResume having run.
     */
    private Cache mCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.binding = ActivityCachedetailsBinding.inflate(this.getLayoutInflater());
        this.setContentView(binding.getRoot());
        binding.editCacheTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every keystroke and also when onResume calls setText, so the Model
                // always holds the field's current text.
                Model.getModel().set_cache_name(s.toString());
            }
        });

        binding.editCacheCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Model.getModel().set_cache_gcCode(s.toString());
            }
        });


        binding.editCacheSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner position is stored as the size value itself, and onResume restores
                // it with setSelection(get_size()), so the spinner's entry order must match the
                // size numbers.
                Model.getModel().set_cache_size(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // The sliders work in half steps: integer progress 5 is shown as 2.5, which is the inverse
        // of the doubling in onResume.
        final DiscreteSeekBar.NumericTransformer transformer = new DiscreteSeekBar.NumericTransformer() {
            @Override
            public float transform(int value) {
                return value / 2f;
            }
        };

        binding.editCacheDifficultySlider.setNumericTransformer(transformer);
        binding.editCacheDifficultySlider.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // Same halving as the transformer, so the stored value matches what the slider
                // shows; for example, progress 3 stores 1.5.
                Model.getModel().set_cache_difficulty(value / 2f);
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });

        binding.editCacheTerrainSlider.setNumericTransformer(transformer);
        binding.editCacheTerrainSlider.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                Model.getModel().set_cache_terrain(value / 2f);
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });

        binding.editCacheFoundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes only when the switch differs from the model, so onResume's setChecked
                // with the stored value does not call set_cache_found again; the date label is
                // still rebuilt on every call.
                if (Model.getModel().get_curCache().get_found() != isChecked) {
                    Model.getModel().set_cache_found(isChecked);
                }
                updateDateView();
            }
        });

        binding.editCacheLockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Model.getModel().set_cache_locked(isChecked);
                // The lock switch is not among the fields that setFieldsLocked disables, so a
                // locked cache can always be unlocked again.
                setFieldsLocked(isChecked);
            }
        });

        binding.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteConfirmation();
            }
        });

        binding.editCacheType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseTypePopup();
            }
        });
    }

    /**
     * Shows a confirmation dialog titled with the cache code. Confirming removes the cache through
     * the Model and finishes with RESULT_OK for the starting activity, while cancelling only
     * closes the dialog.
     */
    protected void deleteConfirmation() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final String gcCode = mCache.get_gcCode();
        builder.setTitle(String.format(getString(R.string.deletecache), gcCode)).setMessage(R.string.CL_deleteforsure).setPositiveButton(R.string.CL_deletecache, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Model.getModel().delete_cache(mCache);
                        dialog.dismiss();
                        setResult(RESULT_OK);
                        finish();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Builds the date button text: a found cache shows the found text with its date, a started one
     * shows the started text with its date, and any other cache shows a fixed not-started text.
     * Found wins when both flags are set.
     */
    private void updateDateView() {
        // The stored date is in epoch milliseconds and is formatted for the device locale as an
        // abbreviated date and time.
        String dateString = DateUtils.formatDateTime(this, mCache.get_date(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
        String buttonText;
        if (mCache.get_found()) {
            buttonText = String.format(getString(R.string.cachelist_found), dateString);
        } else if (mCache.get_hasStarted()) {
            buttonText = String.format(getString(R.string.cachelist_started), dateString);
        } else {
            buttonText = getString(R.string.CL_not_started);
        }

        // Only a started cache gets a click handler; clearing it for other caches keeps the picker
        // from opening when no date is set.
        if(mCache.get_hasStarted()) {
            binding.editCacheDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DatePickerFragment dialog = new DatePickerFragment();
                    Calendar lastUsed = Calendar.getInstance();
                    // The picker opens on the stored date rather than on today.
                    lastUsed.setTimeInMillis(mCache.get_date());
                    dialog.setCalendar(lastUsed);
                    dialog.setCallback(CacheDetailActivity.this);
                    dialog.show(getSupportFragmentManager(), "datePicker");
                }
            });
        } else {
            binding.editCacheDate.setOnClickListener(null);
        }
        binding.editCacheDate.setText(buttonText);
    }

    /**
     * Builds one popup entry per CacheType value, pairing its label string with the int id from
     * Constants, and shows them in a modal list 160dp wide that is anchored to the type icon.
     */
    protected void showChooseTypePopup() {
        final Context context = binding.editCacheType.getContext();
        final List<AdapterItem> items = new ArrayList<>();
        for (Constants.CacheType type : Constants.CacheType.values()) {
            int text = Util.getStringResourceFromCacheType(type);
            int value = Constants.getIntFromCacheType(type);
            String string = binding.editCacheType.getContext().getString(text);
            items.add(new AdapterItem(string, value));
        }

        final ListPopupWindow listPopupWindow = new ListPopupWindow(context);
        listPopupWindow.setAnchorView(binding.editCacheType);
        listPopupWindow.setModal(true);
        listPopupWindow.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
        // ArrayAdapter renders each entry through toString, which is why AdapterItem returns its
        // title.
        ListAdapter adapter = new ArrayAdapter<>(context, R.layout.popup_item, items);
        listPopupWindow.setAdapter(adapter);
        listPopupWindow.setWidth(Math.round(Util.convertDpToPixel(160, this)));
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes the same items list, and its int id is mapped back
                // to a CacheType, which is then saved and shown on the icon.
                Constants.CacheType type = Constants.getCacheTypeFromInt(items.get(position).id);
                Model.getModel().set_cache_type(type);
                updateCacheTypeView(type);
                listPopupWindow.dismiss();
            }
        });
        listPopupWindow.setBackgroundDrawable(context.getDrawable(R.drawable.bg_popup_menu));
        listPopupWindow.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so a different cache made current in the Model while this
        // screen was hidden is picked up.
        mCache = Model.getModel().get_curCache();
        updateCacheTypeView(mCache.get_type());
        binding.editCacheTitle.setText(mCache.get_name());
        binding.editCacheLockSwitch.setChecked(mCache.get_locked());
        binding.editCacheCode.setText(mCache.get_gcCode());
        binding.editCacheSpinner.setSelection(mCache.get_size());
        // Model values come in halves, so doubling gives the slider progress; 2.5 becomes 5. The
        // int cast drops any remainder, so 2.25 becomes 4.
        binding.editCacheDifficultySlider.setProgress((int) (mCache.get_difficulty() * 2.0));
        binding.editCacheTerrainSlider.setProgress((int) (mCache.get_terrain() * 2.0));
        binding.editCacheFoundSwitch.setChecked(mCache.get_found());
        updateDateView();

        // Applied after all widgets are filled, so their enabled state matches the stored lock
        // flag.
        setFieldsLocked(mCache.get_locked());
    }

    /**
     * Enables or disables all editors and the delete button together.
     */
    private void setFieldsLocked(boolean locked) {
        binding.editCacheType.setEnabled(!locked);
        binding.editCacheTitle.setEnabled(!locked);
        binding.editCacheCode.setEnabled(!locked);
        binding.editCacheSpinner.setEnabled(!locked);
        binding.editCacheDifficultySlider.setEnabled(!locked);
        binding.editCacheTerrainSlider.setEnabled(!locked);
        binding.editCacheFoundSwitch.setEnabled(!locked);
        binding.editCacheDate.setEnabled(!locked);
        binding.deleteButton.setEnabled(!locked);
    }

    /**
     * Shows the icon for the type, tinted with that type's colour.
     */
    private void updateCacheTypeView(Constants.CacheType type) {
        int resImage = Util.getImageResourceForCacheType(type);
        int resTint = Util.getImageTintForCacheType(type);
        binding.editCacheType.setColorFilter(binding.editCacheTitle.getContext().getResources().getColor(resTint));
        binding.editCacheType.setImageResource(resImage);
    }

    @Override
    public void onDateChosen(Calendar result) {
        // Hands the picked date to a time picker so the user then sets the time; nothing is saved
        // until onTimeChosen.
        TimePickerFragment dialog = new TimePickerFragment();
        dialog.setCalendar(result);
        dialog.setCallback(this);

        dialog.show(getSupportFragmentManager(), "datePicker");
    }

    @Override
    public void onTimeChosen(Calendar result) {
        // Saves the final Calendar as millis and refreshes the label.
        Model.getModel().set_cache_date(result.getTimeInMillis());
        updateDateView();
    }

    /**
     * Popup entry that pairs the displayed label with the CacheType's int id.
     */
    private static final class AdapterItem {
        final String title;
        final int id;

        public AdapterItem(String title, int id) {
            this.title = title;
            this.id = id;
        }

        @Override
        public String toString() {
            return title;
        }
    }
}
