/*
 * Relative layout that blocks touches to its children while the linked DragLayout is not closed,
 * and closes it when the finger lifts. setDragLayout must be called before the first touch,
 * because both touch methods read dragLayout without a null check.
 */
package com.rentavo.jobtones.widget.simple;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {

	private DragLayout dragLayout;

	public MyRelativeLayout(Context context) {
		super(context);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * While the drag layout is open in any way, every event is taken from the children and sent to
	 * onTouchEvent.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		if (dragLayout.getStatus() != DragLayout.Status.Close)
			return true;
		else
			return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes the whole gesture while open, and only ACTION_UP triggers close().
		if (dragLayout.getStatus() != DragLayout.Status.Close) {
			int action = event.getAction();
			switch (action) {
			case MotionEvent.ACTION_UP:
				dragLayout.close();
				break;
			}
			return true;
		} else
			return super.onTouchEvent(event);
	}

	public void setDragLayout(DragLayout dragLayout) {
		this.dragLayout = dragLayout;
	}
}
