/*
 * Shares one list of chosen dot indices between touch handling and drawing. onTouchEvent stores
 * the finger position and updates the list, then invalidates so onDraw redraws the markers and the
 * path up to the finger. The dot positions and hit radius come from the creator and are not
 * changed here, so the order of the dots array decides which digit each dot gives.
 */
package com.rentavo.jobtones.widget.lockpattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.rentavo.jobtones.utils.ToolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Touch surface of the gesture pad. A finger passing over a dot adds it (once) to the pattern;
 * dots are numbered 1 to 9, row by row. On release the pattern, e.g. "1235", is hashed with
 * ToolUtil.md5 and compared with the password: a match goes to onGestureComplete, anything else
 * (an empty password included) to onGestureError. Then the pad is cleared.
 */
public class Drawl extends View {

	public interface GestureCallBack {
		void onGestureComplete(String password);

		void onGestureError(String password);
	}

	/**
	 * Dot n of the pattern is dots[n-1]; addDotAt tests the dots in this order.
	 */
	private final PointF[] dots;
	private final float dotRadius;
	/**
	 * Indices into dots in the order the finger reached them; the contains check keeps each dot in
	 * the list at most once.
	 */
	private final List<Integer> chosen = new ArrayList<Integer>();
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private GestureCallBack callBack;
	private String password;
	private boolean showLine = true;
	private float fingerX;
	private float fingerY;

	Drawl(Context context, PointF[] dots, float dotRadius, String password, GestureCallBack callBack) {
		super(context);
		this.dots = dots;
		this.dotRadius = dotRadius;
		this.password = password;
		this.callBack = callBack;
		int color = Color.rgb(0x33, 0x99, 0xFF);
		linePaint.setColor(color);
		linePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		dotPaint.setColor(color);
	}

	void setShowLine(boolean showLine) {
		this.showLine = showLine;
		invalidate();
	}

	void setPassword(String password) {
		this.password = password;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// While showLine is false nothing is drawn, but touches are still recorded and checked.
		if (!showLine || chosen.isEmpty()) {
			return;
		}
		PointF previous = null;
		for (int index : chosen) {
			PointF dot = dots[index];
			canvas.drawCircle(dot.x, dot.y, dotRadius / 3, dotPaint);
			if (previous != null) {
				canvas.drawLine(previous.x, previous.y, dot.x, dot.y, linePaint);
			}
			previous = dot;
		}
		// previous is non-null here because chosen is not empty; this segment follows the finger
		// from the last dot.
		canvas.drawLine(previous.x, previous.y, fingerX, fingerY, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		fingerX = event.getX();
		fingerY = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// A new touch starts a fresh pattern.
				chosen.clear();
				addDotAt(fingerX, fingerY);
				break;
			case MotionEvent.ACTION_MOVE:
				addDotAt(fingerX, fingerY);
				break;
			case MotionEvent.ACTION_UP:
				finish();
				break;
			case MotionEvent.ACTION_CANCEL:
				chosen.clear();
				break;
			default:
				break;
		}
		invalidate();
		return true;
	}

	private void addDotAt(float x, float y) {
		for (int i = 0; i < dots.length; i++) {
			float dx = dots[i].x - x;
			float dy = dots[i].y - y;
			// Inclusive circle test on squared distances, so no square root is needed. At most one
			// dot is added per event, so a fast move that skips past a dot between two events does
			// not add it.
			if (dx * dx + dy * dy <= dotRadius * dotRadius && !chosen.contains(i)) {
				chosen.add(i);
				return;
			}
		}
	}

	private void finish() {
		if (chosen.isEmpty()) {
			return;
		}
		StringBuilder pattern = new StringBuilder();
		for (int index : chosen) {
			// Indices are 1-based in the string: chosen 0,1,2,4 gives "1235".
			pattern.append(index + 1);
		}
		// Cleared before the callback check, so the pad is empty again even when there is no
		// callback.
		chosen.clear();
		String drawn = pattern.toString();
		if (callBack == null) {
			return;
		}
		// The MD5 of the drawn digits is compared with the stored password, so the password must
		// be the hash, not the digits.
		if (!TextUtils.isEmpty(password) && password.equals(ToolUtil.md5(drawn))) {
			callBack.onGestureComplete(drawn);
		} else {
			callBack.onGestureError(drawn);
		}
	}
}
