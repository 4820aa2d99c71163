/*
 * Text view that draws with a handwriting font loaded from the app's assets.
 */
package com.rentavo.jobtones.widget.simple;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontTextView extends TextView {
    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A new Typeface is built from the asset for each instance.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/ChenJishiyingbixingshu.ttf");
        if (typeface != null) {
            setTypeface(typeface);
        }
    }
}
