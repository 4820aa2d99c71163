package com.rentavo.jobtones.photo.TouchView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that fits its image, zooms it with two fingers (1x to 4x) and pans it with one while
 * zoomed. onLeftSide / onRightSide say whether the image's left / right edge is in view, so a
 * pager can take over a drag past that edge; both are true while the whole image is shown.
 */
public class TouchImageView extends ImageView {

	private static final float MAX_SCALE = 4f;

	public boolean onLeftSide = true;
	public boolean onRightSide = true;

	private Matrix matrix;
	private float scale = 1f;
	private ScaleGestureDetector scaleDetector;
	private float lastX;
	private float lastY;
	private final RectF bounds = new RectF();

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		matrix = new Matrix();
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamp the running total to 1..4, then apply only the ratio so the matrix matches
				// the clamped total. Example: scale 3.5 with factor 1.5 gives newScale 4 and a
				// ratio of 4/3.5, about 1.14.
				float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
				float factor = newScale / scale;
				scale = newScale;
				// Scaling about the focus keeps the point between the fingers still.
				// fixTranslation then pulls the edges back in.
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				fixTranslation();
				return true;
			}
		});
		// The view has no size yet at this point, so this only sets an identity matrix.
		// onSizeChanged fits the image later.
		resetScale();
	}

	public boolean isZoomed() {
		// A small margin above 1, so float error after zooming out does not count as zoomed.
		return scale > 1.01f;
	}

	/** Back to the whole image fitted and centred */
	public void resetScale() {
		// The ImageView constructor can call setImageDrawable before init has made the matrix.
		// Skip then, because init calls this again.
		if (matrix == null) {
			return;
		}
		scale = 1f;
		matrix.reset();
		Drawable drawable = getDrawable();
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		// Fit only when both the view and the image have a positive size. Otherwise the identity
		// matrix stays until the next call.
		if (drawable != null && viewWidth > 0 && viewHeight > 0 && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			RectF target = new RectF(0, 0, viewWidth, viewHeight);
			// CENTER keeps the aspect ratio and shows the whole image. This fitted state counts as
			// scale 1.
			matrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
		}
		setImageMatrix(matrix);
		onLeftSide = true;
		onRightSide = true;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		resetScale();
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		resetScale();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetScale();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first, so a pinch is tracked alongside the pan handling
		// below.
		scaleDetector.onTouchEvent(event);
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = x;
				lastY = y;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// The remaining finger continues the pan from where it is
				int remaining = event.getActionIndex() == 0 ? 1 : 0;
				lastX = event.getX(remaining);
				lastY = event.getY(remaining);
				break;
			case MotionEvent.ACTION_MOVE:
				// Pan only with one finger, while zoomed and not mid-pinch. lastX and lastY update
				// anyway, so the next pan starts from here without a jump.
				if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && isZoomed()) {
					matrix.postTranslate(x - lastX, y - lastY);
					fixTranslation();
				}
				lastX = x;
				lastY = y;
				break;
			default:
				break;
		}
		// Consumes every event, so a parent sees moves only if it intercepts them.
		return true;
	}

	/** Keeps the image covering the view where it is larger, centred where it is smaller */
	private void fixTranslation() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			setImageMatrix(matrix);
			return;
		}
		bounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		matrix.mapRect(bounds);
		float dx = 0;
		float dy = 0;
		// Example: view 1000 wide, image 600 wide with its left edge at 100: dx = (1000 - 600) / 2
		// - 100 = 100, which centres it with the left edge at 200.
		if (bounds.width() <= getWidth()) {
			dx = (getWidth() - bounds.width()) / 2 - bounds.left;
		} else if (bounds.left > 0) {
			dx = -bounds.left;
		} else if (bounds.right < getWidth()) {
			dx = getWidth() - bounds.right;
		}
		if (bounds.height() <= getHeight()) {
			dy = (getHeight() - bounds.height()) / 2 - bounds.top;
		} else if (bounds.top > 0) {
			dy = -bounds.top;
		} else if (bounds.bottom < getHeight()) {
			dy = getHeight() - bounds.bottom;
		}
		matrix.postTranslate(dx, dy);
		// 1px of slack, so float rounding still reports an edge that sits on the view border as in
		// view.
		onLeftSide = bounds.left + dx >= -1;
		onRightSide = bounds.right + dx <= getWidth() + 1;
		setImageMatrix(matrix);
	}
}
