// Stand-in for DiscreteSeekBar: a plain SeekBar with a listener that reports its value, a numeric transformer for the
// value it shows (here as content description), and min/max read from dsb_min/dsb_max layout attributes.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Wraps a platform SeekBar, forwarding its callbacks to one listener and writing the transformed
 * progress into the content description, whereas the library's bar is its own View that shows the
 * value in a popup indicator.
 */
public class DiscreteSeekBar extends SeekBar {

    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }

    public static abstract class NumericTransformer {
        public abstract float transform(int value);
    }

    private NumericTransformer transformer;
    private OnProgressChangeListener listener;

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            int min = getMin(), max = getMax();
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("dsb_min".equals(name)) min = intAttr(attrs, i, min);
                else if ("dsb_max".equals(name)) max = intAttr(attrs, i, max);
            }
            setMax(max);
            setMin(min);
        }
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                describe();
                if (listener != null) listener.onProgressChanged(DiscreteSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) listener.onStartTrackingTouch(DiscreteSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) listener.onStopTrackingTouch(DiscreteSeekBar.this);
            }
        });
        describe();
    }

    private static int intAttr(AttributeSet attrs, int index, int fallback) {
        try {
            return Integer.parseInt(attrs.getAttributeValue(index).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    public void setNumericTransformer(NumericTransformer transformer) {
        this.transformer = transformer;
        describe();
    }

    private void describe() {
        float v = transformer == null ? getProgress() : transformer.transform(getProgress());
        setContentDescription(v == (int) v ? String.valueOf((int) v) : String.valueOf(v));
    }
}
