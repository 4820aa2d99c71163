package com.rentavo.jobtones.widget.lockpattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Square 3x3 gesture pad of the given side length. It draws the nine dots; the Drawl laid over it
 * takes the touches, draws the chosen dots and path and checks the pattern against the password
 * (an MD5 hash). setParentView puts both, centred, into the given container.
 */
public class LockPatternView extends View {

	private final int side;
	private final PointF[] dots = new PointF[9];
	private final float dotRadius;
	private final Drawl drawl;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockPatternView(Context context, int side, String password, Drawl.GestureCallBack callBack) {
		super(context);
		this.side = side;
		float cell = side / 3f;
		for (int i = 0; i < 9; i++) {
			// i % 3 is the column and i / 3 the row. For side 300 the cell is 100, and dot 4 sits
			// at (150, 150).
			dots[i] = new PointF(cell * (i % 3) + cell / 2, cell * (i / 3) + cell / 2);
		}
		// A radius of 0.3 cell keeps the touch circles apart: 0.6 cell across against 1 cell
		// between centres, so a touch lies in at most one dot.
		dotRadius = cell * 0.3f;
		drawl = new Drawl(context, dots, dotRadius, password, callBack);
		paint.setStyle(Paint.Style.STROKE);
		// 2 dp outline, converted to pixels.
		paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		paint.setColor(Color.rgb(0xCC, 0xCC, 0xCC));
	}

	public void setParentView(FrameLayout parent) {
		// Both views get the same size and centre, so the Drawl's touch coordinates match these
		// dots. The Drawl is added second, so it lies on top and receives the touches.
		parent.addView(this, new FrameLayout.LayoutParams(side, side, Gravity.CENTER));
		parent.addView(drawl, new FrameLayout.LayoutParams(side, side, Gravity.CENTER));
	}

	public void setIsShowLine(boolean showLine) {
		drawl.setShowLine(showLine);
	}

	/** MD5 of the expected pattern; an empty value matches no drawing */
	public void setPassword(String password) {
		drawl.setPassword(password);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (PointF dot : dots) {
			canvas.drawCircle(dot.x, dot.y, dotRadius, paint);
		}
	}
}
