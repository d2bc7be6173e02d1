/*
 * Edits the current clue of the current cache held in Model: one clue's name, formula and computed
 * value, with buttons to step through the clue list and to ask for the clue calculator. Every
 * formula edit is written straight into Model, the value is recomputed for display, and a
 * ClueChangedEvent goes out on the bus. A calculator request only posts a
 * StartClueCalculatorEvent. fillScreenWithData reloads everything from Model on every resume and
 * after each clue move.
 */
package com.elviza.view.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elviza.view.R;
import com.elviza.view.event.ClueChangedEvent;
import com.elviza.view.event.StartClueCalculatorEvent;
import com.elviza.view.model.Clue;
import com.elviza.view.model.Model;
import com.elviza.view.util.BusProvider;

/**
 * Shows and edits the current clue of the current cache.
 */
public class CacheClueFragment extends Fragment {

    private Clue mClue;
    private Context mContext;

    TextView mClueNameField;

    TextView mValueField;

    EditText mFormulaField;

    View mBtnPreviousClue;
    View mBtnNextClue;

    View calculateButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
        fillScreenWithData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This context is used later to resolve the error message strings.
        mContext = container.getContext();

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_clue, container, false);
        ButterKnife.inject(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // check whether cache is locked and freeze formula field if so
        final boolean cache_locked_for_clues = Model.getModel().get_curCache().get_locked();
        // A locked cache disables both the formula field and the calculate button, so the clue
        // cannot be edited here.
        calculateButton.setEnabled(!cache_locked_for_clues);
        mFormulaField.setEnabled(!cache_locked_for_clues);

        // react on changed formula
        mFormulaField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // refill formula into clue
                Model.getModel().set_clue_formula(s.toString());

                // refill result value
                mValueField.setText(findClueStringResult(mClue));

                // inform change on the bus
                BusProvider.getInstance().post(new ClueChangedEvent());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The watcher is attached before this first fill, so filling the formula field already
        // runs onTextChanged once.
        fillScreenWithData();
    }

    protected void gotoPreviousClue() {
        moveToOtherClue(-1);
    }

    protected void gotoNextClue() {
        moveToOtherClue(+1);
    }

    private void moveToOtherClue(int delta) {
        // The new index comes from the current clue's own index, not from mClue, so it follows
        // Model even if Model changed elsewhere.
        final int newClueIdx = getNewPosition(Model.getModel().get_curClue().get_index(), delta);

        // set new current Clue in Model
        Model.getModel().set_curClue(newClueIdx);

        // refill everything
        fillScreenWithData();
    }

    protected void raiseStartClueCalculatorEvent() {
        BusProvider.getInstance().post(new StartClueCalculatorEvent());
    }

    private void fillScreenWithData() {
        mClue = Model.getModel().get_curClue();

        // When no clue is current yet, the first clue (index 0) is selected in Model and used.
        if (mClue == null) {
            // set first clue
            Model.getModel().set_curClue(0);
            mClue = Model.getModel().get_curClue();
        }

        mClueNameField.setText(mClue.get_name());
        mValueField.setText(findClueStringResult(mClue));
        // Setting the formula text fires the TextWatcher. Each refill therefore writes the same
        // formula back to Model and posts a ClueChangedEvent.
        mFormulaField.setText(mClue.get_formula());
    }

    private int getNewPosition(int pos, int delta) {

        // Adding cluecount before the modulo keeps the sum non-negative, because Java's % keeps
        // the sign of the left side. With 5 clues, going back from index 0 gives (0+5-1)%5 = 4,
        // and going forward from 4 gives (4+5+1)%5 = 0.
        int cluecount = Model.getModel().get_cluelist().length;

        // wrap around at both ends of the clue list
        return (pos + cluecount + delta) % cluecount;
    }

    /**
     * Converts the internal error codes to a readable format.
     *
     * @param clue the Clue to get the error from.
     *
     * @return a readable error message.
     */
    private String findClueStringResult(final Clue clue) {
        // The clue's own string value is the base. Most error templates embed it with
        // String.format, while STACKERROR, CYCLICFORMULA and INTEGEROVERFLOW replace it with a
        // fixed message.
        String msg = clue.getStringValue();

        switch (clue.get_errorCode()) {
            case NOMATHERROR:
                // No error: the plain value is shown unchanged.
                break;
            case UNARYMINUSWRONG:
                msg = String.format(mContext.getString(R.string.errorUNARYMINUSWRONG), msg);
                break;
            case INCOMPLETE:
                msg = String.format(mContext.getString(R.string.errorINCOMPLETE), msg);
                break;
            case SYNTAXERROR:
                msg = String.format(mContext.getString(R.string.errorSYNTAXERROR), msg);
                break;
            case BRACESMISMATCH:
                msg = String.format(mContext.getString(R.string.errorBRACESMISMATCH), msg);
                break;
            case STACKERROR:
                msg = mContext.getString(R.string.errorSTACKERROR);
                break;
            case NOVALUE:
                msg = String.format(mContext.getString(R.string.errorNOVALUE), msg);
                break;
            case DIVIDEBYZERO:
                msg = String.format(mContext.getString(R.string.errorDIVIDEBYZERO), msg);
                break;
            case CYCLICFORMULA:
                msg = mContext.getString(R.string.errorCYCLICFORMULA);
                break;
            case CONCATFRACTIONALNUMBER:
                msg = String.format(mContext.getString(R.string.errorCONCATFRACTIONALNUMBER), msg);
                break;
            case CONCATNEGATIVENUMBER:
                msg = String.format(mContext.getString(R.string.errorCONCATNEGATIVENUMBER), msg);
                break;
            case INTEGEROVERFLOW:
                msg = mContext.getString(R.string.errorINTEGEROVERFLOW);
                break;
            case EXPONENTFRACTIONALNUMBER:
                msg = String.format(mContext.getString(R.string.errorEXPONENTFRACTIONALNUMBER), msg);
                break;
            default:
                msg = String.format(mContext.getString(R.string.errorSYNTAXERROR), msg); // just a fallback
                break;
        }

        return msg;
    }

}
