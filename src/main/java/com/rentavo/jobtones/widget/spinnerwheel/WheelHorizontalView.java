/*
 * Lays the wheel along the width, giving each visible item an equal share with the current one
 * centred. Every item is shifted by the drag offset that AbstractWheel keeps. Item views from the
 * adapter are never added as children: each draw measures them, lays them out and paints them
 * straight onto the canvas, reusing the same views from draw to draw.
 */
package com.rentavo.jobtones.widget.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal wheel: visibleItems item views side by side, the current one in the middle, the
 * others drawn fainter.
 */
public class WheelHorizontalView extends AbstractWheel {

	/** Item views kept for reuse, by slot from the leftmost drawn one */
	private View[] itemViews = new View[0];

	public WheelHorizontalView(Context context) {
		this(context, null);
	}

	public WheelHorizontalView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelHorizontalView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected int getItemDimension() {
		// At least 1 pixel, so the value is usable before layout; a width of 500 with 5 visible
		// items gives 100.
		return Math.max(1, getWidth() / visibleItems);
	}

	@Override
	protected float getMotionPos(MotionEvent event) {
		return event.getX();
	}

	@Override
	protected int getBaseDimension() {
		return getWidth();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Falls back to 48 dp without items or a width; otherwise it uses the height the current
		// item wants at one item's width.
		int height = (int) (48 * getResources().getDisplayMetrics().density);
		if (getItemsCount() > 0 && width > 0) {
			View item = viewAdapter.getItem(currentItem, null, null);
			item.measure(MeasureSpec.makeMeasureSpec(width / visibleItems, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = item.getMeasuredHeight();
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getItemsCount() == 0) {
			return;
		}
		int itemWidth = getItemDimension();
		int height = getHeight();
		// One extra slot on each side draws the item that the drag offset pulls into view; 5
		// visible items give slots -3 to 3, seven views.
		int half = visibleItems / 2 + 1;
		if (itemViews.length != half * 2 + 1) {
			itemViews = new View[half * 2 + 1];
		}
		// Left edge of the centre slot: a width of 500 and items of 100 give 200, so slot -2
		// starts at 0 and slot 2 at 400.
		float centerLeft = (getWidth() - itemWidth) / 2f;
		for (int slot = -half; slot <= half; slot++) {
			int index = indexAt(slot);
			if (index < 0) {
				continue;
			}
			View view = viewAdapter.getItem(index, itemViews[slot + half], null);
			itemViews[slot + half] = view;
			view.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			view.layout(0, 0, itemWidth, height);
			int saveCount = canvas.save();
			canvas.translate(centerLeft + slot * itemWidth + offset, 0);
			if (slot != 0) {
				// Items other than the centre one go through a translucent layer, and
				// restoreToCount undoes it together with the translation.
				canvas.saveLayerAlpha(0, 0, itemWidth, height, 0x70);
			}
			view.draw(canvas);
			canvas.restoreToCount(saveCount);
		}
	}
}
