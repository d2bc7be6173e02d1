/*
 * Computes letter-value checksums for a clue typed as a word, a number or a Roman numeral, and
 * shows the total, its digit sum and the single digit it reduces to. A spinner picks the input
 * type, three buttons pick how letters map to numbers, and every edit or switch reruns
 * recalculateValues. Each type's text is kept in Preferences under its own key; it is saved when
 * the type changes and on pause, and restored when that type is chosen again. Tapping one of the
 * three result buttons returns its text in the "value" extra with RESULT_OK.
 */
package com.elviza.view.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.elviza.view.R;
import com.elviza.view.databinding.ActivityClueCalculatorBinding;
import com.elviza.view.util.Preferences;

public class ClueCalculatorActivity extends AppCompatActivity {

    ActivityClueCalculatorBinding binding;

    /**
     * Letter mappings: A1 counts a=1 to z=26, A26 reverses this to a=26 to z=1, and PHONE uses the
     * digit on a phone keypad.
     */
    private enum Mode {A1, A26, PHONE}

    ;
    /**
     * Input types are numbered as spinner position plus one.
     */
    private static final int WORD = 1;
    private static final int NUMBER = 2;
    private static final int ROMAN = 3;

    private Mode mMode = Mode.A1;

    /**
     * 0 means no type has been chosen yet, so the first spinner callback has no text to save.
     */
    private int mType = 0;

    /**
     * Paired arrays, ordered largest first and including the subtractive pairs, so that greedy
     * matching reads IV, IX and similar pairs correctly.
     */
    final int[] romanDigits = new int[]{1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
    final String[] romanStrings = new String[]{"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};


    /**
     * Switching the mode recolours the buttons and recalculates the current text; only the WORD
     * type uses the mode.
     */
    private class ModeClickListener implements View.OnClickListener {

        private final Mode mode;

        public ModeClickListener(Mode mode) {
            this.mode = mode;
        }

        @Override
        public void onClick(View v) {
            mMode = mode;
            highlightMode();

            recalculateValues();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.binding = ActivityClueCalculatorBinding.inflate(this.getLayoutInflater());

        this.setContentView(binding.getRoot());

        binding.clueCalculatorType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Saves the text of the type being left before loading the text of the new type.
                if (mType != 0) {
                    saveCurrentInput(mType, binding.clueCalculatorInput.getText().toString());
                }

                mType = position + 1;

                String text = retrieveInput(mType);
                binding.clueCalculatorInput.setText(text);

                // The mode buttons are shown only for words, and the sum is hidden for numbers,
                // where recalculateValues leaves it at 0.
                binding.clueWordType.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                binding.clueCalculatorSumcharContainer.setVisibility(position == 1 ? View.GONE : View.VISIBLE);

                recalculateValues(text);

                // The keyboard follows the type: plain text for words, a signed decimal number pad
                // for numbers, and capital letters for Roman numerals.
                switch (mType) {
                    case WORD:
                        binding.clueCalculatorInput.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;
                    case NUMBER:
                        binding.clueCalculatorInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        break;
                    case ROMAN:
                        binding.clueCalculatorInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        binding.clueModeA1.setOnClickListener(new ModeClickListener(Mode.A1));
        binding.clueModeA26.setOnClickListener(new ModeClickListener(Mode.A26));
        binding.clueModePhone.setOnClickListener(new ModeClickListener(Mode.PHONE));

        binding.clueCalculatorInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString();

                recalculateValues(input);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        binding.clueSum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity(binding.clueSum);
            }
        });

        binding.clueOnedigit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity(binding.clueOnedigit);
            }
        });

        binding.clueSumdigits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity(binding.clueSumdigits);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        highlightMode();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stores the current text under the current type's key so it comes back on the next visit.
        saveCurrentInput(mType, binding.clueCalculatorInput.getText().toString());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        // Every menu item is reported as handled, not only Up.
        return true;
    }

    private String retrieveInput(int type) {
        return Preferences.getPreference(this, getKey(type));
    }

    private void saveCurrentInput(int type, String input) {
        Preferences.setPreference(this, getKey(type), input);
    }

    /**
     * WORD and NUMBER have their own keys, and every other value falls to the roman key.
     */
    private String getKey(int type) {
        switch (type) {
            case WORD:
                return "clue_calc_word";
            case NUMBER:
                return "clue_calc_number";
        }

        return "clue_calc_roman";
    }

    /**
     * Returns the clicked result button's label as the "value" extra and closes the screen.
     */
    private void finishActivity(Button button) {
        Intent result = new Intent();
        result.putExtra("value", button.getText().toString());
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * The active mode gets white text on primaryDark, and the other modes get darkgrey text on
     * transparent.
     */
    private void highlightMode() {
        int white = getResources().getColor(R.color.white);
        int transparent = getResources().getColor(R.color.transparent);
        int primaryDark = getResources().getColor(R.color.primaryDark);
        int darkgrey = getResources().getColor(R.color.darkgrey);

        binding.clueModeA1.setTextColor(mMode == Mode.A1 ? white : darkgrey);
        binding.clueModeA1.setBackgroundColor(mMode == Mode.A1 ? primaryDark : transparent);

        binding.clueModeA26.setTextColor(mMode == Mode.A26 ? white : darkgrey);
        binding.clueModeA26.setBackgroundColor(mMode == Mode.A26 ? primaryDark : transparent);

        binding.clueModePhone.setTextColor(mMode == Mode.PHONE ? white : darkgrey);
        binding.clueModePhone.setBackgroundColor(mMode == Mode.PHONE ? primaryDark : transparent);
    }

    private void recalculateValues() {
        recalculateValues(binding.clueCalculatorInput.getText().toString());
    }

    /**
     * For numbers, the input's digits are summed straight into the digit-sum field; "12.5" gives
     * 1+2+5 = 8 because the sign and decimal point count 0. Words and Roman numerals get a full
     * sum first, and an unset type leaves all three values at 0.
     */
    private void recalculateValues(String input) {
        int sum = 0;
        int sumDigit = 0;
        int singleDigit = 0;
        switch (mType) {
            case WORD:
                sum = calculateSum(mMode, input);
                sumDigit = calculateSumDigits(sum);
                singleDigit = calculateSingleDigit(sumDigit);
                break;
            case NUMBER:
                sumDigit = calculateSum(Mode.A1, input);
                singleDigit = calculateSingleDigit(sumDigit);
                break;
            case ROMAN:
                sum = calculateRoman(input);
                sumDigit = calculateSumDigits(sum);
                singleDigit = calculateSingleDigit(sumDigit);
                break;
        }

        binding.clueSum.setText(String.valueOf(sum));
        binding.clueSumdigits.setText(String.valueOf(sumDigit));
        binding.clueOnedigit.setText(String.valueOf(singleDigit));
    }

    /**
     * Greedy parse: each symbol, from largest to smallest, is consumed as many times as it leads
     * the string. "XIV" takes X (10) and then IV (4) for 14, and "IIII" gives 4 without error.
     * Text left over, as with "IM", marks the field invalid, but the partial total is still
     * returned.
     */
    private int calculateRoman(String roman) {
        String romanTemp = roman.toUpperCase();
        int result = 0;

        for (int index = 0; index < romanDigits.length; ++index) {
            while (romanTemp.startsWith(romanStrings[index])) {
                romanTemp = romanTemp.substring(romanStrings[index].length());
                result += romanDigits[index];
            }
        }
        if (!"".equals(romanTemp)) {
            binding.clueCalculatorInput.setError(getString(R.string.invalid));
        }
        return result;
    }

    /**
     * Repeats the digit sum until one digit remains, so 987 becomes 24 and then 6; values of 9 or
     * below are returned unchanged.
     */
    private static int calculateSingleDigit(int sum) {
        while (sum > 9) {
            sum = calculateSumDigits(sum);
        }

        return sum;
    }

    /**
     * Reuses calculateSum in A1 mode on the decimal text, where only the digits contribute.
     */
    private static int calculateSumDigits(int sum) {
        return calculateSum(Mode.A1, String.valueOf(sum));
    }

    private static int calculateSum(Mode mode, String input) {
        // Lowercasing first makes capitals count like small letters; digits add their face value
        // in every mode.
        input = input.toLowerCase();
        int sum = 0;

        for (int index = 0; index < input.length(); ++index) {
            int charCode = input.charAt(index);
            if ((charCode >= 'a') && (charCode <= 'z')) {
                charCode -= 'a';
                charCode += 1;

                switch (mode) {
                    case A26:
                        // a (1) becomes 26, and z (26) becomes 1.
                        charCode = 27 - charCode;
                        break;
                    case PHONE:
                        // Uses the zero-based letter index and keypad groups: w to z (22 to 25)
                        // give 9, t to v give 8, p to s give 7, and the rest fall in threes, so a
                        // gives 0/3+2 = 2, d gives 3/3+2 = 3 and o gives 14/3+2 = 6.
                        charCode--;
                        if (charCode >= 22) {
                            charCode = 9;
                        } else if (charCode >= 19) {
                            charCode = 8;
                        } else if (charCode >= 15) {
                            charCode = 7;
                        } else {
                            charCode /= 3;
                            charCode += 2;
                        }
                }
            } else if ((charCode >= '0') && (charCode <= '9')) {
                charCode -= '0';
            } else if (mode == Mode.A1) {
                // Umlauts and ß count 27 to 30 only in A1 mode; in the other modes they add 0,
                // like any other character.
                if (charCode == 228) {
                    charCode = 27; //ä
                } else if (charCode == 246) {
                    charCode = 28; //ö
                } else if (charCode == 252) {
                    charCode = 29; //ü
                } else if (charCode == 223) {
                    charCode = 30; //ß
                } else {
                    charCode = 0;
                }
            } else {
                charCode = 0;
            }

            sum += charCode;
        }

        return sum;
    }
}
