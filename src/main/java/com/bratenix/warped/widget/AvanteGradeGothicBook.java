/*
 * A TextView that applies the shared Utils.AvanteGradeGothicBook typeface when it is built; each
 * constructor calls init after super.
 */
package com.bratenix.warped.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bratenix.warped.utils.Utils;

public class AvanteGradeGothicBook extends TextView {

    public AvanteGradeGothicBook(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AvanteGradeGothicBook(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AvanteGradeGothicBook(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Applied only at runtime and only for the EN locale string (case ignored); a null
        // typeface also leaves the default font in place.
        if (!isInEditMode() && Utils.getLocale().equalsIgnoreCase("EN")) {
            if (Utils.AvanteGradeGothicBook != null) {
                setTypeface(Utils.AvanteGradeGothicBook);
            }
        }
    }

}
