/*
 * Turns key presses from a KeyboardView and from a scrolling row of letter buttons into edits of
 * whichever EditText holds focus, all through pressKey, which inserts at the cursor, deletes
 * backwards, toggles a hemisphere prefix or adds a degree sign. The static keyboard type decides
 * whether those last two keys act and how they are labelled; labels are refreshed both when the
 * type is set and each time the show animation ends. Showing first asks the system input method to
 * hide, then slides and fades the wrapper in; hiding reverses the animation and sets the wrapper
 * GONE only at the end. sanitizeString separately reduces any text to a fixed set of uppercase
 * letters, digits and formula symbols.
 */
package com.elviza.view.view.customview;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.inputmethodservice.KeyboardView;
import android.inputmethodservice.KeyboardView.OnKeyboardActionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.elviza.view.R;
import com.elviza.view.util.Util;

import java.util.List;

/**
 * Custom keyboard for entering coordinates and formulas.
 * <p/>
 * It uses the KeyboardView defined in the host layout, shows and hides it with an animation and offers a
 * horizontal row of letter keys (A-Z). Keys are typed into the {@link EditText} that currently has the focus.
 */
class CustomKeyboard {
    /**
     * pressKey compares the primary code against these negative codes; any other code is inserted
     * as the character with that value, so letter codes from the layout and from the letter row
     * share the default branch.
     */
    public static final int CODE_CANCEL = -3;
    public static final int CODE_NS_EW = -4;
    public static final int CODE_DELETE = -5;
    public static final int CODE_DEGREE = -6;

    /**
     * Milliseconds, used by both the show and the hide animation.
     */
    private static final long ANIMATION_DURATION = 200;

    /**
     * Static, so one value is shared by every instance; it stays null until setKeyboardType, and
     * while null updateAllKeylabels does nothing, the degree key still inserts, and the toggle
     * treats the field as longitude.
     */
    private static KeyboardType keyboardType;

    private Activity mHostActivity;
    private final View mWrapper;
    private KeyboardView mKeyboardView;

    /**
     * Create a custom keyboard that uses the KeyboardView (with resource id <var>layoutId</var>) inside the view <var>viewId</var> of the
     * <var>host</var> activity, and load the keyboard layout from xml file <var>baseLayout</var> (see {@link Keyboard} for description).
     *
     * @param host       The hosting activity.
     * @param viewId     The id of the view containing the keyboard.
     * @param layoutId   The id of the KeyboardView.
     * @param baseLayout The id of the xml file containing the keyboard layout.
     * @return the keyboard, or null if it could not be created.
     */
    public static CustomKeyboard createCustomKeyboard(Activity host, int viewId, int layoutId, int baseLayout) {
        // Any failure in the constructor, such as a missing view id or a view of another class, is
        // swallowed here and reported as null, so callers must check the result.
        try {
            return new CustomKeyboard(host, viewId, layoutId, baseLayout);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * valuePopupViewId names the container searched for both the keyboard_container wrapper and
     * the KeyboardView; keyboardViewId names the KeyboardView inside it.
     */
    private CustomKeyboard(Activity host, int valuePopupViewId, int keyboardViewId, int baseLayout) {
        // Look up the container that holds the keyboard
        mHostActivity = host;
        View baseView = host.findViewById(valuePopupViewId);
        mWrapper = baseView.findViewById(R.id.keyboard_container);
        // Look up the KeyboardView
        mKeyboardView = (KeyboardView) baseView.findViewById(keyboardViewId);
        // Attach the keyboard to the view
        mKeyboardView.setKeyboard(new Keyboard(mHostActivity, baseLayout));
        // Do not show the preview balloons
        mKeyboardView.setPreviewEnabled(false);
        // Install the key handler
        mKeyboardView.setOnKeyboardActionListener(new OnKeyboardActionListener() {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                // Only onKey is handled; presses, releases, text and swipes are ignored.
                pressKey(primaryCode);
            }

            @Override
            public void onPress(int arg0) {
            }

            @Override
            public void onRelease(int primaryCode) {
            }

            @Override
            public void onText(CharSequence text) {
            }


            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeUp() {
            }
        });

        ClueKeyAdapter clueKeyAdapter = new ClueKeyAdapter();
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(mHostActivity);
        // Horizontal orientation lays the 26 letter cells out in one scrolling row.
        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        RecyclerView clueList = (RecyclerView) mWrapper.findViewById(R.id.clues_list);
        clueList.setHasFixedSize(true);
        clueList.setLayoutManager(horizontalLayoutManager);
        clueList.setAdapter(clueKeyAdapter);

        // Keep the system soft keyboard hidden
        mHostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    /**
     * Works on the window's focused view, not on a view passed in, and the haptic tap happens
     * before the code is examined, so a key that ends up doing nothing still vibrates. Example:
     * with focus in "N 52" and the cursor at 4, code 67 gives "N 52C".
     */
    public void pressKey(int primaryCode) {
        View focusCurrent = mHostActivity.getWindow().getCurrentFocus();
        // Without a focused EditText every key is ignored, including the cancel key that would
        // hide the keyboard.
        if (focusCurrent == null || !(focusCurrent instanceof EditText))
            return;
        EditText edittext = (EditText) focusCurrent;
        edittext.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
        Editable editable = edittext.getText();
        // Only the selection start is used, so a selected range is never replaced: inserts go
        // before it and delete removes the character just ahead of it.
        int start = edittext.getSelectionStart();
        switch (primaryCode) {
            case CODE_CANCEL:
                hideCustomKeyboard();
                break;
            case CODE_DELETE: // Delete
                // At position 0 there is nothing to the left, so delete does nothing; from "N 52"
                // with the cursor at 4 it removes the "2".
                if (editable != null && start > 0)
                    editable.delete(start - 1, start);
                break;
            case CODE_NS_EW:
                // With OTHER the toggle key is a no-op; a null type also passes this check.
                if (keyboardType != KeyboardType.OTHER)
                    swapNSEW(editable);
                break;
            case CODE_DEGREE:
                // Inserts the degree string resource at the cursor; the same resource labels the
                // key, and OTHER blocks it.
                if (keyboardType != KeyboardType.OTHER)
                    editable.insert(start, getContext().getString(R.string.degree_symbol));
                break;
            default:// Insert character
                // Casting to char keeps the low 16 bits of the code, so for example 48 becomes
                // "0".
                editable.insert(start, Character.toString((char) primaryCode));
                break;
        }
    }

    /**
     * Edits only the start of the text, regardless of the cursor, cycling the hemisphere letter:
     * for latitude N and S swap and an E or W becomes N; for longitude E and W swap and an N or S
     * becomes E. Text that does not start with one of those letters gets the default prefix "N "
     * or "E " inserted in front.
     */
    private void swapNSEW(Editable edittext) {
        boolean isLatitude = (keyboardType == KeyboardType.LATITUDE);
        switch (edittext.length()) {
            case 0:
                // Empty field: the prefix is appended, giving "N " for latitude or "E " for
                // longitude.
                edittext.append(isLatitude ? "N " : "E ");
                break;
            case 1:
                // A lone character is the whole text, so the replacement also adds the space: "N"
                // with latitude becomes "S ".
                switch (edittext.charAt(0)) {
                    case 'N':
                        if (isLatitude)
                            edittext.replace(0, 1, "S ");
                        else
                            edittext.replace(0, 1, "E ");
                        break;
                    case 'S':
                        if (isLatitude)
                            edittext.replace(0, 1, "N ");
                        else
                            edittext.replace(0, 1, "E ");
                        break;
                    case 'E':
                        if (isLatitude)
                            edittext.replace(0, 1, "N ");
                        else
                            edittext.replace(0, 1, "W ");
                        break;
                    case 'W':
                        if (isLatitude)
                            edittext.replace(0, 1, "N ");
                        else
                            edittext.replace(0, 1, "E ");
                        break;
                    default:
                        edittext.insert(0, isLatitude ? "N " : "E ");
                }
                break;
            default:
                // Removes the letter plus its following space when present, so "N 52" and "N52"
                // both become "S 52"; this branch only runs for two or more characters, so
                // charAt(1) exists.
                int len = (edittext.charAt(1) == ' ') ? 2 : 1;
                switch (edittext.charAt(0)) {
                    case 'N':
                        if (isLatitude)
                            edittext.replace(0, len, "S ");
                        else
                            edittext.insert(0, "E ");
                        break;
                    case 'S':
                        if (isLatitude)
                            edittext.replace(0, len, "N ");
                        else
                            edittext.insert(0, "E ");
                        break;
                    case 'E':
                        if (isLatitude)
                            edittext.insert(0, "N ");
                        else
                            edittext.replace(0, len, "W ");
                        break;
                    case 'W':
                        if (isLatitude)
                            edittext.insert(0, "N ");
                        else
                            edittext.replace(0, len, "E ");
                        break;
                    default:
                        edittext.insert(0, isLatitude ? "N " : "E ");
                }
        }
    }

    /**
     * OTHER blanks the toggle and degree labels and disables both keys in pressKey; the two
     * coordinate types pick the toggle pair and enable the degree key.
     */
    public enum KeyboardType {LATITUDE, LONGITUDE, OTHER}

    /**
     * The type is stored statically, so setting it on one instance changes key behaviour for all
     * instances, while only this instance's labels are refreshed right away.
     */
    public void setKeyboardType(KeyboardType type) {
        keyboardType = type;
        updateAllKeylabels();
    }

    private void updateAllKeylabels() {
        boolean changed = false;
        // Also runs from the show animation's end listener, so it returns quietly when there is no
        // keyboard or no type yet.
        if (mKeyboardView == null)
            return;
        Keyboard keyboard = mKeyboardView.getKeyboard();
        if (keyboard == null || keyboardType == null)
            return;
        List<Key> keys = keyboard.getKeys();
        for (Key key : keys) {
            CharSequence oldlabel = key.label;
            // Only the first code of each key is compared; all other keys keep their labels.
            if (key.codes[0] == CODE_NS_EW) {
                switch (keyboardType) {
                    case OTHER:
                        key.label = "";
                        break;
                    case LATITUDE:
                        key.label = "N/S";
                        break;
                    case LONGITUDE:
                        key.label = "E/W";
                        break;
                }
            } else if (key.codes[0] == CODE_DEGREE)
                key.label = (keyboardType == KeyboardType.OTHER) ? "" : getContext().getString(R.string.degree_symbol);
            // Records whether a previously non-null label now differs, so keys are redrawn only in
            // that case.
            if (oldlabel != null && !oldlabel.equals(key.label))
                changed = true;
        }

        // Changing key.label alone does not repaint; invalidateAllKeys makes the KeyboardView
        // redraw every key.
        if (changed)
            mKeyboardView.invalidateAllKeys();

    }

    /**
     * Normalizes first, then strips everything outside uppercase letters, digits, parentheses,
     * degree sign, period, apostrophe, asterisk, minus, plus, slash, space and caret; in OTHER
     * mode degree signs are dropped too. Example: "3 x [a,5]" becomes "3 * (A.5)".
     */
    public String sanitizeString(String oldString) {
        oldString = normalize(oldString);
        oldString = oldString.replaceAll("[^A-Z0-9\\(\\)°.'\\*\\-\\+/ \\^]", "");
        if (keyboardType == KeyboardType.OTHER)
            oldString = oldString.replace("°", "");
        return oldString;
    }

    private String normalize(String oldString) {
        // Replacements run before toUpperCase, so only lowercase "o" becomes a degree sign while
        // uppercase O survives as a letter, and lowercase x becomes "*" anywhere but uppercase X
        // only as " X ", which shrinks to "*" without spaces. Five dash variants become "-", a
        // colon "/", a comma a decimal point. Example: "52o 30,5" becomes "52° 30.5".
        String newString = oldString.replace(" X ", "*")
                .replace('[', '(')
                .replace(']', ')')
                .replace('o', '°')
                .replace('º', '°')
                .replace(',', '.')
                .replace(':', '/')
                .replace('’', '\'')
                .replace('x', '*')
                .replace('‐', '-')
                .replace('‒', '-')
                .replace('–', '-')
                .replace('—', '-')
                .replace('−', '-')
                .toUpperCase();
        return newString;
    }

    /**
     * Returns the Context for this Keyboard
     */
    public Context getContext() {
        return mHostActivity;
    }

    /**
     * Returns true if the (custom) keyboard is visible, or false otherwise.
     */
    public boolean isCustomKeyboardVisible() {
        // Stays true for the whole hide animation, since the wrapper turns GONE only when it ends.
        return mWrapper.getVisibility() == View.VISIBLE;
    }

    /**
     * Make the custom keyboard appear
     */
    public void showCustomKeyboard(View focus) {
        if (mWrapper == null)
            return;
        if (mKeyboardView == null)
            return;
        // With a focus view, the slide-in waits on the system input method's hide request; without
        // one it starts at once.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) mHostActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // Show the custom keyboard once the system keyboard has been hidden
            ResultReceiver rr = new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    animateKeyboardUp();
                }
            };

            // When hideSoftInputFromWindow returns false the receiver is not counted on and the
            // animation starts immediately; a true return leaves it to onReceiveResult.
            if (!imm.hideSoftInputFromWindow(focus.getWindowToken(), 0, rr))
                animateKeyboardUp();
        } else
            animateKeyboardUp();
        // Enabled right away, even while the animation is pending or still running.
        mKeyboardView.setEnabled(true);
    }

    /**
     * Starting fully transparent and one wrapper height below its place, the wrapper fades and
     * rises into position over 200 ms with deceleration; a wrapper not yet laid out has height 0
     * and only fades in.
     */
    private void animateKeyboardUp() {
        mWrapper.setVisibility(View.VISIBLE);
        mWrapper.setAlpha(0.0f);
        mWrapper.setTranslationY(mWrapper.getHeight());
        mWrapper.animate()
                .alpha(1.0f)
                .translationY(0)
                .setDuration(ANIMATION_DURATION)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListener() {

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Refreshes labels once the wrapper is in place, picking up any type set
                        // while it was hidden.
                        updateAllKeylabels();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                }).start();
    }

    /**
     * Reverse path with acceleration: from fully shown it slides down one height while fading out.
     */
    private void animateKeyboardDown() {
        mWrapper.setAlpha(1.0f);
        mWrapper.setTranslationY(0);
        mWrapper.animate()
                .alpha(0.0f)
                .translationY(mWrapper.getHeight())
                .setDuration(ANIMATION_DURATION)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new AnimatorListener() {

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // GONE after the slide frees the layout space; setting it before the
                        // animation ends would cut the animation off.
                        mWrapper.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                }).start();
    }

    /**
     * Make the custom keyboard disappear
     */
    public void hideCustomKeyboard() {
        animateKeyboardDown();
        // Keys are disabled immediately while the wrapper is still animating out.
        mKeyboardView.setEnabled(false);
    }

    /**
     * Feeds the letter row with a fixed 26 items, position 0 shown and typed as "A" up to position
     * 25 as "Z".
     */
    private class ClueKeyAdapter extends RecyclerView.Adapter<ClueKeyViewHolder> {

        @Override
        public ClueKeyViewHolder onCreateViewHolder(ViewGroup parent,
                                                    int viewType) {
            Context context = parent.getContext();
            TextView textView = new TextView(context);
            // Each cell is a 46 dp square rounded to whole pixels; text size 20 is in sp, the
            // TextView default unit.
            int size = Math.round(Util.convertDpToPixel(46, context));
            textView.setWidth(size);
            textView.setHeight(size);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(20);
            textView.setTextColor(context.getResources().getColor(R.color.darkgrey));
            return new ClueKeyViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(ClueKeyViewHolder holder,
                                     final int position) {
            holder.mTextView.setText(String.valueOf((char) ('A' + position)));
            holder.mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through pressKey like a KeyboardView key, so the letter lands at the
                    // cursor of the focused EditText; position 2 sends code 67, "C".
                    pressKey('A' + position);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Matches the letters A to Z; a larger count would bind characters past "Z".
            return 26;
        }

    }

    /**
     * Keeps the TextView so binding can set text and the click listener without a lookup.
     */
    private class ClueKeyViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;

        public ClueKeyViewHolder(TextView textView) {
            super(textView);
            mTextView = textView;
        }
    }
}
