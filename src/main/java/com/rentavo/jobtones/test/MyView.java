/*
 * A View subclass that leaves drawing and measuring to the base View class. The three-argument
 * constructor obtains the AbstractWheelView styled attributes and recycles them at once without
 * reading any values.
 */
package com.rentavo.jobtones.test;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.rentavo.jobtones.R;

public class MyView extends View {

    /**
     * The constructor used for XML inflation. It does not chain to the three-argument constructor,
     * so it reads no styled attributes.
     */
    public MyView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public MyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AbstractWheelView);
        typedArray.recycle();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
