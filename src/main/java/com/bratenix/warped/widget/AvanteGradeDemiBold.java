/*
 * A TextView that applies the shared Utils.AvanteGradeDemiBold typeface when it is built, so
 * layouts get the font without setting it in code.
 */
package com.bratenix.warped.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bratenix.warped.utils.Utils;

public class AvanteGradeDemiBold extends TextView {

    public AvanteGradeDemiBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AvanteGradeDemiBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AvanteGradeDemiBold(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Skipped in the layout editor and when the locale string is not EN (case ignored); the
        // view then keeps its default typeface.
        if (!isInEditMode() && Utils.getLocale().equalsIgnoreCase("EN")) {
            if (Utils.AvanteGradeDemiBold != null) {
                setTypeface(Utils.AvanteGradeDemiBold);
            }
        }
    }

}
