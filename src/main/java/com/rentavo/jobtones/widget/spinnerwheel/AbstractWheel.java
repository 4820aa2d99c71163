package com.rentavo.jobtones.widget.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.rentavo.jobtones.widget.spinnerwheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of adapter item views along one axis, the current item in the middle. Dragging moves the
 * items and changes the current item each time one passes the middle; tapping an item selects it.
 * Subclasses give the axis and draw the items.
 */
public abstract class AbstractWheel extends View {

	protected WheelViewAdapter viewAdapter;
	protected int currentItem;
	protected boolean cyclic;
	protected int visibleItems = 5;
	/** Drag distance not yet turned into item changes, in pixels along the axis */
	protected float offset;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private int touchSlop;
	private float downPos;
	private float lastPos;
	private boolean scrolling;

	public AbstractWheel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Size of one item along the axis, in pixels */
	protected abstract int getItemDimension();

	/** Touch position along the axis */
	protected abstract float getMotionPos(MotionEvent event);

	/** Length of the view along the axis */
	protected abstract int getBaseDimension();

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		int count = getItemsCount();
		// The current item is pulled into the new adapter's range. An empty adapter leaves it
		// untouched.
		if (count > 0 && currentItem >= count) {
			currentItem = count - 1;
		}
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Cyclic wheels wrap the index, others clamp it; changing listeners hear any change */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count > 0) {
			// Wrap example with count 5: -1 becomes 4 and 7 becomes 2. Non-cyclic wheels clamp to
			// 0..4. With no items the index is kept as given.
			index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
		}
		// Listeners hear only a real change, but the wheel is redrawn either way.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	protected int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	/** Adapter index shown at distance slot from the middle, or -1 for none */
	protected int indexAt(int slot) {
		int count = getItemsCount();
		int index = currentItem + slot;
		if (count == 0) {
			return -1;
		}
		if (cyclic) {
			// Same wrap as setCurrentItem, so every slot shows some item on a cyclic wheel.
			return ((index % count) + count) % count;
		}
		return index >= 0 && index < count ? index : -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// An empty wheel does not take touches.
		if (getItemsCount() == 0) {
			return false;
		}
		float pos = getMotionPos(event);
		int itemSize = getItemDimension();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downPos = lastPos = pos;
				if (getParent() != null) {
					// Stops a scrolling parent from taking over the drag.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (!scrolling && Math.abs(pos - downPos) > touchSlop) {
					scrolling = true;
					// Offset counts from here, so the slop distance is not added to the drag.
					lastPos = pos;
					for (OnWheelScrollListener listener : scrollingListeners) {
						listener.onScrollingStarted(this);
					}
				}
				if (scrolling) {
					offset += pos - lastPos;
					lastPos = pos;
					settleOffset(itemSize);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Any leftover drag is dropped on release; there is no fling or settling
				// animation.
				offset = 0;
				if (scrolling) {
					scrolling = false;
					for (OnWheelScrollListener listener : scrollingListeners) {
						listener.onScrollingFinished(this);
					}
				} else if (event.getActionMasked() == MotionEvent.ACTION_UP && itemSize > 0) {
					// A tap picks the slot under the finger. For example, width 500 and item 100:
					// a tap at 420 gives (420 - 250) / 100 = 1.7, rounded to 2, so it moves two
					// items ahead.
					int slots = Math.round((pos - getBaseDimension() / 2f) / itemSize);
					if (slots != 0) {
						setCurrentItem(currentItem + slots);
					}
				}
				break;
			default:
				break;
		}
		invalidate();
		return true;
	}

	/** Turns each half item of drag into a change of the current item */
	private void settleOffset(int itemSize) {
		int count = getItemsCount();
		// Each full item subtracted keeps the offset within half an item of centre. With item 100,
		// an offset of 130 steps back one item and leaves 30. Non-cyclic wheels stop at the ends.
		while (offset > itemSize / 2f && (cyclic || currentItem > 0)) {
			setCurrentItem(currentItem - 1);
			offset -= itemSize;
		}
		while (offset < -itemSize / 2f && (cyclic || currentItem < count - 1)) {
			setCurrentItem(currentItem + 1);
			offset += itemSize;
		}
		// At the first or last item of a non-cyclic wheel, drag past the end is discarded.
		if (!cyclic && ((currentItem == 0 && offset > 0) || (currentItem == count - 1 && offset < 0))) {
			offset = 0;
		}
	}
}
