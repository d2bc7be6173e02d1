/*
 * Provides a text field for coordinates that is edited through an in-app custom keyboard instead
 * of the system one. The keyboard type (latitude, longitude or other) and the keyboard container
 * id come from XML. The keyboard is created lazily for the current activity and then reused.
 * Touching or focusing the field shows the keyboard and sets its type, and an input filter passes
 * inserted text through the keyboard's sanitizer. A global focus listener hides the keyboard when
 * focus moves to a view that does not share the same container.
 */
package com.elviza.view.view.customview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.elviza.view.R;

public class CoordinateEditText extends AppCompatEditText implements ViewTreeObserver.OnGlobalFocusChangeListener {
    private int mKeyboardViewId;
    private CustomKeyboard mCustomKeyboard;
    private CustomKeyboard.KeyboardType keyboardType;

    public CoordinateEditText(Context context) {
        super(context);
    }

    public CoordinateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CoordinateEditText);
        // 1 = latitude, 2 = longitude, anything else = other
        int type = array.getInt(R.styleable.CoordinateEditText_keyboardType, 2);
        switch (type){
            case 1:
                keyboardType = CustomKeyboard.KeyboardType.LATITUDE;
                break;
            case 2:
                keyboardType = CustomKeyboard.KeyboardType.LONGITUDE;
                break;
            default:
                keyboardType = CustomKeyboard.KeyboardType.OTHER;
                break;
        }
        // This is 0 when no container is given; the focus logic also uses this id to group fields
        // that share one keyboard.
        mKeyboardViewId = array.getResourceId(R.styleable.CoordinateEditText_keyboardContainer, 0);
        array.recycle();
        // Registered on the view tree, so every instance hears every focus change in the window,
        // not just its own.
        getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        this.setTextIsSelectable(true);
        this.setInputType(InputType.TYPE_CLASS_TEXT);
        this.setHapticFeedbackEnabled(true);

        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EditText edittext = (EditText) v;
                CustomKeyboard keyboard = getCustomKeyboard();
                if (keyboard != null) {
                    keyboard.setKeyboardType(keyboardType);
                    if (!keyboard.isCustomKeyboardVisible())
                        keyboard.showCustomKeyboard(v);
                    // make sure cursor is placed on tapped location
                    int inType = edittext.getInputType();
                    // The input type is briefly TYPE_NULL so the forwarded touch only places the
                    // cursor, then it is restored.
                    edittext.setInputType(InputType.TYPE_NULL);
                    edittext.onTouchEvent(event);
                    edittext.setInputType(inType);
                    // Consuming the event stops the default touch handling from running a second
                    // time.
                    return true;
                }
                return false;
            }
        });

        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {

                // Inserted text is replaced by its sanitized form; when no keyboard exists yet,
                // returning null accepts the text unchanged, per the InputFilter contract.
                if (mCustomKeyboard != null)
                    return mCustomKeyboard.sanitizeString(source.toString());
                else
                    return null;
            }
        }});
    }

    private CustomKeyboard getCustomKeyboard() {
        // A new keyboard is built when none exists or the cached one belongs to a different
        // context; the context must be an Activity for the cast to succeed.
        if (mCustomKeyboard == null || mCustomKeyboard.getContext() != getContext()) {
            mCustomKeyboard = CustomKeyboard.createCustomKeyboard((Activity) getContext(),
                    mKeyboardViewId, R.id.keyboardview, R.xml.formula_keyboard);
        }
        return mCustomKeyboard;
    }

    public CoordinateEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if (this.equals(newFocus)) {
            // when now this view gets focus, show the keyboard
            CustomKeyboard keyboard = getCustomKeyboard();
            if (keyboard != null) {
                if (!keyboard.isCustomKeyboardVisible())
                    keyboard.showCustomKeyboard(newFocus);
                // The type is set after showing, so it applies whether the keyboard was just
                // opened or was already visible.
                keyboard.setKeyboardType(((CoordinateEditText)newFocus).keyboardType);
            }
        } else {
            // did we jump from one formula to another?
            boolean switchFromToOrOutsideFormula = true;
            // Moving to another field with the same container id keeps the keyboard open; any
            // other target, including null, hides it.
            if (newFocus instanceof CoordinateEditText)
                if (((CoordinateEditText) newFocus).getKeyboardViewId() == mKeyboardViewId)
                    switchFromToOrOutsideFormula = false;

            // when another view gets the focus, close the defined keyboard
            CustomKeyboard keyboard = getCustomKeyboard();
            if (keyboard != null && switchFromToOrOutsideFormula
                    && keyboard.isCustomKeyboardVisible())
                keyboard.hideCustomKeyboard();
        }
    }

    public int getKeyboardViewId() {
        return mKeyboardViewId;
    }
}
