/*
 * A TextView that shows all text upper-cased and, at runtime for the EN locale string, uses the
 * shared Utils.gothicBold typeface. Every setText path goes through the override, so the
 * upper-casing also covers text set from layout attributes.
 */
package com.bratenix.warped.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bratenix.warped.utils.Utils;

public class BoldTextViewAllCaps extends TextView {

    public BoldTextViewAllCaps(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public BoldTextViewAllCaps(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BoldTextViewAllCaps(Context context) {
        super(context);
        init();
    }

    private void init() {
        if (!isInEditMode() && Utils.getLocale().equalsIgnoreCase("EN")) {
            if (Utils.gothicBold != null) {
                setTypeface(Utils.gothicBold);
            }
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null text is ignored outright, so the view keeps whatever it showed before rather than
        // being cleared.
        if (text != null) {
            // toString drops any spans, so styled text loses its styling; toUpperCase uses the
            // device default locale.
            super.setText(text.toString().toUpperCase(), type);
        }
    }

}
