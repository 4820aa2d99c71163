/*
 * Shrinks or grows the first child by rewriting its layout height as the finger moves vertically.
 * onInterceptTouchEvent takes over a gesture once it is clearly vertical. onTouchEvent records the
 * child's height as fullHeight on the first move and applies each move's delta through
 * setFoldHeight, which clamps the height, stores foldHeight and reports the ratio. fullHeight is
 * read only once, on the first drag.
 */
package com.rentavo.jobtones.widget.simple;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Vertical LinearLayout whose first child folds away: dragging up shrinks that child's height
 * down to 0, dragging down restores it. On release it snaps fully open or closed. The listener
 * gets the shown part of the child's full height: 1 = open, 0 = folded.
 */
public class SlideLinearLayout extends LinearLayout {

	public interface OnHeightChangeListener {
		void onHeightChanged(float ratio);
	}

	private OnHeightChangeListener listener;
	private int touchSlop;
	private int fullHeight = -1;
	private int foldHeight;
	private float downX;
	private float downY;
	private float lastY;
	private boolean dragging;

	public SlideLinearLayout(Context context) {
		super(context);
		init(context);
	}

	public SlideLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnHeightChangeListener(OnHeightChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = lastY = ev.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = Math.abs(ev.getY() - downY);
				// Claims only moves past the touch slop that are more vertical than horizontal,
				// leaving horizontal swipes to the children.
				if (dy > touchSlop && dy > Math.abs(ev.getX() - downX) && getChildCount() > 0) {
					dragging = true;
					// Resets lastY so the first applied delta starts here and the child does not
					// jump by the slop distance.
					lastY = ev.getY();
				}
				break;
			default:
				break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		View fold = getChildCount() > 0 ? getChildAt(0) : null;
		if (fold == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = lastY = ev.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				// Read on the first move rather than at layout, so it is the child's laid-out
				// height before any folding.
				if (fullHeight < 0) {
					fullHeight = foldHeight = fold.getHeight();
				}
				// A finger moving down gives a positive delta that grows the child; moving up
				// shrinks it.
				setFoldHeight(fold, foldHeight + (int) (ev.getY() - lastY));
				lastY = ev.getY();
				dragging = true;
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging && fullHeight > 0) {
					// Snaps to whichever end is nearer: with fullHeight 300, a foldHeight of 151
					// opens to 300 and one of 150 folds to 0.
					setFoldHeight(fold, foldHeight > fullHeight / 2 ? fullHeight : 0);
				}
				dragging = false;
				return true;
			default:
				return true;
		}
	}

	private void setFoldHeight(View fold, int height) {
		// Without a positive full height there is nothing to scale against, so a child that is 0
		// tall on the first move is never resized.
		if (fullHeight <= 0) {
			return;
		}
		height = Math.max(0, Math.min(fullHeight, height));
		foldHeight = height;
		ViewGroup.LayoutParams params = fold.getLayoutParams();
		params.height = height;
		fold.setLayoutParams(params);
		if (listener != null) {
			// For example, a height of 75 out of 300 reports 0.25.
			listener.onHeightChanged(height / (float) fullHeight);
		}
	}
}
