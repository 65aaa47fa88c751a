/*
 * A TextView that applies the shared Utils.AvanteGradeGothicBold typeface when it is built, for
 * any locale, unlike the locale-checked variant.
 */
package com.bratenix.warped.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bratenix.warped.utils.Utils;

public class AvanteGradeGothicBoldForMenu extends TextView {

    public AvanteGradeGothicBoldForMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AvanteGradeGothicBoldForMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AvanteGradeGothicBoldForMenu(Context context) {
        super(context);
        init();
    }

    private void init() {
        // With no locale test here, the bold font is applied whatever the locale string is; only
        // the layout editor and a null typeface skip it.
        if (!isInEditMode()) {
            if (Utils.AvanteGradeGothicBold != null) {
                setTypeface(Utils.AvanteGradeGothicBold);
            }
        }
    }

}
