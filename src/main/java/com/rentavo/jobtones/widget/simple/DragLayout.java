/*
 * Slides the front child sideways over the back one with horizontal drags. onInterceptTouchEvent
 * watches a gesture until it is clearly horizontal and then claims it. onTouchEvent then moves the
 * front child's translationX with the finger and snaps it open or shut on release. open, close and
 * setOffset share status and the clamp to getRange.
 */
package com.rentavo.jobtones.widget.simple;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Side drawer: child 0 is the menu behind, child 1 the main view in front. Dragging the main view
 * right uncovers the menu; released past half the range it stays open, otherwise it closes.
 */
public class DragLayout extends FrameLayout {

	public enum Status {
		Drag, Open, Close
	}

	private Status status = Status.Close;
	private int touchSlop;
	private float downX;
	private float downY;
	private float startOffset;
	private boolean dragging;

	public DragLayout(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public DragLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public Status getStatus() {
		return status;
	}

	public void open() {
		setOffset(getRange());
		status = Status.Open;
	}

	public void close() {
		setOffset(0);
		status = Status.Close;
	}

	private View mainView() {
		return getChildCount() > 1 ? getChildAt(1) : null;
	}

	/** How far the main view moves: 60% of the width */
	private int getRange() {
		return (int) (getWidth() * 0.6f);
	}

	/**
	 * Clamps to 0..getRange, so a drag past either end stops at the closed or open position; with
	 * fewer than two children it does nothing.
	 */
	private void setOffset(float offset) {
		View main = mainView();
		if (main != null) {
			main.setTranslationX(Math.max(0, Math.min(getRange(), offset)));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - downX;
				// Claims the gesture only once it passes the touch slop and is more horizontal
				// than vertical. While closed, only a rightward drag counts, so leftward swipes
				// stay with the children.
				if (mainView() != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
						&& (dx > 0 || status != Status.Close)) {
					dragging = true;
					startOffset = mainView().getTranslationX();
					// Resetting downX here makes the moves handled in onTouchEvent count from the
					// point of interception, so the main view does not jump by the slop distance.
					downX = ev.getX();
				}
				break;
			default:
				break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mainView() == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				startOffset = mainView().getTranslationX();
				return true;
			case MotionEvent.ACTION_MOVE:
				setOffset(startOffset + ev.getX() - downX);
				status = Status.Drag;
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// For example, width 1000 gives a range of 600; a release at translation 301 opens
				// and one at 300 closes.
				if (mainView().getTranslationX() > getRange() / 2f) {
					open();
				} else {
					close();
				}
				dragging = false;
				return true;
			default:
				return true;
		}
	}
}
