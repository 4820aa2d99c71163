/*
 * Clips an ImageView's drawing to a circle centred in the area inside the padding. onDraw rebuilds
 * the circle from the current size and padding on each frame, clips the canvas to it, and lets
 * ImageView draw the image inside the clip.
 */
package com.rentavo.jobtones.widget.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside the largest circle that fits its content area.
 */
public class CircularImage extends ImageView {

	/**
	 * Reused by every onDraw rather than allocating a Path per frame; it is reset before each use.
	 */
	private final Path clipPath = new Path();

	public CircularImage(Context context) {
		super(context);
		init();
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/** Unless the layout chose a scale type, the image fills the circle */
	private void init() {
		// FIT_CENTER is ImageView's default, so any other scale type set in the layout is kept. A
		// scale type explicitly set to FIT_CENTER is replaced as well.
		if (getScaleType() == ScaleType.FIT_CENTER) {
			setScaleType(ScaleType.CENTER_CROP);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		clipPath.reset();
		// The radius is half the shorter side. For 200x120 px of content the radius is 60, centred
		// at (paddingLeft+100, paddingTop+60), so a non-square view still shows a circle.
		clipPath.addCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
