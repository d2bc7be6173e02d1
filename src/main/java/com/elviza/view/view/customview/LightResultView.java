package com.elviza.view.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elviza.view.R;
import com.elviza.view.util.Preferences;

import java.text.SimpleDateFormat;

/**
 * The Class LightResultView is a FrameLayout showing info from (light) search
 * results.
 */
public class LightResultView extends FrameLayout {
	Context mContext;

	/**
	 * Instantiates a new light result view.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public LightResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The application context is kept for preferences and strings; inflation still uses the
		// view's own context.
		mContext = context.getApplicationContext();
		inflate(getContext(), R.layout.view_lightresult, this);
	}

	/**
	 * Fill.
	 * 
	 * @param creditsLeft
	 *            the credits left
	 * @param minutesPerLC
	 *            the minutes per life credit
	 */
	public void fill(int creditsLeft, int minutesPerLC) {
        // The stored reset time and remaining count apply only while the reset time is still in
        // the future. Once it has passed, a new period is assumed, running minutesPerLC from now
        // with creditsLeft credits.
        long reset = Preferences.getPreferenceLong(mContext, "timemsnlr");
        int newLCs = Preferences.getPreferenceInt(mContext, "fcrunlr");

        long nowTimeMillis = System.currentTimeMillis();
        if (nowTimeMillis > reset) {
            // Widened to long so large minute values do not overflow; 30 minutes gives 1,800,000
            // ms.
            reset = nowTimeMillis + (minutesPerLC * 60000L);
            newLCs = creditsLeft;
        }

		TextView live = (TextView) findViewById(R.id.addcache3_light_nr_left);
		live.setText(String.format(mContext.getString(R.string.GC_remaining_text), newLCs));

		TextView resetV = (TextView) findViewById(R.id.addcache3_light_reset);
		String reseton = SimpleDateFormat.getDateTimeInstance().format(reset);
		resetV.setText(String.format(mContext.getString(R.string.GC_reset_on), reseton));

		Button full = (Button) findViewById(R.id.addcache3_light_add_full);
		// The full-add button is only enabled while at least one credit remains in the current
		// period.
		full.setEnabled(newLCs>0);

	}

	/**
	 * Gets the add full button.
	 * 
	 * @return the add full button
	 */
	public Button getAddFullButton() {
		return (Button) findViewById(R.id.addcache3_light_add_full);
	}

	/**
	 * Gets the add basic button.
	 * 
	 * @return the add basic button
	 */
	public Button getAddBasicButton() {
		return (Button) findViewById(R.id.addcache3_light_add_basic);
	}
}
