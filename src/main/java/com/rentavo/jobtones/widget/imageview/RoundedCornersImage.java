/*
 * Clips an ImageView's drawing to a rounded rectangle over the area inside the padding. The corner
 * radius is recomputed from the display density on every draw, and ImageView then draws the image
 * within that clip.
 */
package com.rentavo.jobtones.widget.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose content area is drawn with rounded corners (radius 6 dp).
 */
public class RoundedCornersImage extends ImageView {

	private final Path clipPath = new Path();
	private final RectF rect = new RectF();

	public RoundedCornersImage(Context context) {
		super(context);
	}

	public RoundedCornersImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedCornersImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 6 dp in pixels: on a density-2.0 screen the radius is 12 px.
		float radius = 6 * getResources().getDisplayMetrics().density;
		rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
		clipPath.reset();
		clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
		// The clip lasts only until restore after the image is drawn, so it affects this view's
		// own content alone.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
