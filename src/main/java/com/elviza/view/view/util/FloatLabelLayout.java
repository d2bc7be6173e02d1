/*
 * Vertical LinearLayout that puts its own small TextView first and then takes the first EditText
 * added to it. The label copies the field's hint and side padding. A text watcher shows the label
 * when the field has text and hides it, keeping its space, when the field is empty.
 */
package com.elviza.view.view.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps an EditText and shows its hint as a small label above it once text has been entered.
 */
public class FloatLabelLayout extends LinearLayout {
    private final TextView mLabel;
    private EditText mEditText;

    public FloatLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mLabel = new TextView(context);
        mLabel.setTextAppearance(context, android.R.style.TextAppearance_Small);
        // INVISIBLE rather than GONE keeps the label's height, so the field does not jump when the
        // label appears.
        mLabel.setVisibility(INVISIBLE);
        addView(mLabel, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Only the first EditText is wired up; later children, EditTexts included, are added
        // normally.
        if (child instanceof EditText && mEditText == null) {
            mEditText = (EditText) child;
            mLabel.setText(mEditText.getHint());
            mLabel.setPadding(mEditText.getPaddingLeft(), 0, mEditText.getPaddingRight(), 0);
            mEditText.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                public void onTextChanged(CharSequence s, int start, int before, int count) { }
                public void afterTextChanged(Editable s) { updateLabel(); }
            });
            updateLabel();
        }
        // The label is added in the constructor, before any inflated child, so it stays above the
        // EditText.
        super.addView(child, index, params);
    }

    private void updateLabel() {
        // An empty hint leaves the previous label text in place.
        if (!TextUtils.isEmpty(mEditText.getHint())) mLabel.setText(mEditText.getHint());
        mLabel.setVisibility(TextUtils.isEmpty(mEditText.getText()) ? INVISIBLE : VISIBLE);
    }
}
