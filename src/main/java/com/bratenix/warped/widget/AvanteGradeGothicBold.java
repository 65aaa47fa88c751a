/*
 * A TextView that applies the shared Utils.AvanteGradeGothicBold typeface when it is built; each
 * constructor runs init right after super.
 */
package com.bratenix.warped.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bratenix.warped.utils.Utils;

public class AvanteGradeGothicBold extends TextView {

    public AvanteGradeGothicBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AvanteGradeGothicBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AvanteGradeGothicBold(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The font is applied only outside the layout editor and only when the locale string
        // equals EN, ignoring case; otherwise the default typeface stays.
        if (!isInEditMode() && Utils.getLocale().equalsIgnoreCase("EN")) {
            if (Utils.AvanteGradeGothicBold != null) {
                setTypeface(Utils.AvanteGradeGothicBold);
            }
        }
    }

}
