/*
 * Keeps the selected index plus a drag offset in pixels. onTouchEvent adds finger movement to the
 * offset, settleOffset turns each half row of it into a step of currentItem through
 * setCurrentItem, and onDraw paints rows around currentItem shifted by the offset. Text size and
 * row height come from static fields shared by all wheels, so changing them affects every
 * instance. Listeners hear changes only through setCurrentItem, whether they come from code, a
 * drag or a tap.
 */
package com.rentavo.jobtones.widget.pickerview.likeIOS;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.rentavo.jobtones.widget.pickerview.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: the adapter's items in rows, the current one in the middle between two
 * lines, followed by the label. Dragging moves the rows and changes the current item row by row;
 * tapping a row above or below the middle selects it. Cyclic wheels wrap around.
 */
public class IOSWheelView extends View {

	/** Item text size in pixels for every wheel; 0 leaves the default */
	public static int textSize;
	/** Item text size in pixels for every wheel, used while textSize is 0 */
	public static int TEXT_SIZE;
	/** Row height in pixels for every wheel; 0 makes it twice the text size */
	public static int itemHeight;

	/** Width in pixels when the layout does not fix it; 0 fits the text */
	public int wheelSize;

	private static final int COLOR_CURRENT = Color.rgb(0x33, 0x33, 0x33);
	private static final int COLOR_OTHER = Color.rgb(0xAA, 0xAA, 0xAA);
	private static final int COLOR_LINE = Color.rgb(0xDD, 0xDD, 0xDD);

	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private String label;
	/**
	 * Rows that fit in the wanted height; onMeasure multiplies the row height by this.
	 */
	private int visibleItems = 5;
	private final List<OnIOSWheelChangedListener> changedListeners = new ArrayList<OnIOSWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int touchSlop;
	/**
	 * Pixel shift of the rows from rest, positive when dragged down. settleOffset keeps it within
	 * about half a row while dragging, and it is reset to 0 when the finger lifts.
	 */
	private float offset;
	private float downY;
	private float lastY;
	/**
	 * Becomes true once the drag passes the touch slop; until then the gesture still counts as a
	 * tap.
	 */
	private boolean moved;

	public IOSWheelView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public IOSWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public IOSWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		int count = getCount();
		// Keeps currentItem inside a shorter new adapter: with 10 items, 12 becomes 9. This
		// assignment bypasses setCurrentItem, so listeners are not told.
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

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void setVisibleItems(int visibleItems) {
		this.visibleItems = visibleItems;
		requestLayout();
	}

	public void addChangedListener(OnIOSWheelChangedListener listener) {
		changedListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public String getCurrentItemText() {
		return adapter == null ? null : adapter.getItem(currentItem);
	}

	/** Cyclic wheels wrap the index, others clamp it to the items; listeners hear any change */
	public void setCurrentItem(int index) {
		int count = getCount();
		if (count > 0) {
			// For a cyclic wheel the double modulo also maps negative values: with 24 items, -1
			// gives 23 and 25 gives 1. A non-cyclic wheel clamps 25 to 23. With no items the index
			// is kept as given.
			index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
		}
		// An unchanged index notifies nobody but still triggers a redraw.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnIOSWheelChangedListener listener : changedListeners) {
				listener.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	private int getCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private float getTextSizePx() {
		if (textSize > 0) {
			return textSize;
		}
		if (TEXT_SIZE > 0) {
			return TEXT_SIZE;
		}
		// The last fallback is 18 sp, converted to pixels with the display's font scaling.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
	}

	private int getItemHeight() {
		// The default row is twice the text size, for example 36 px rows for 18 px text.
		return itemHeight > 0 ? itemHeight : (int) (getTextSizePx() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = wheelSize;
		if (width <= 0) {
			// Width is estimated as one text size per character: the longest item, plus the label,
			// plus 2 spare characters, with 4 assumed when there is no adapter. For 2-character
			// items, a 1-character label and 30 px text the width is 5 * 30 = 150 px.
			int chars = (adapter == null ? 4 : adapter.getMaximumLength()) + (label == null ? 0 : label.length()) + 2;
			width = (int) (getTextSizePx() * chars);
		}
		int height = getItemHeight() * visibleItems;
		// resolveSize lets an exact or at-most size from the parent override these wanted sizes.
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemH = getItemHeight();
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		paint.setColor(COLOR_LINE);
		// The two lines frame the middle row and are drawn even when there are no items.
		canvas.drawLine(0, centerY - itemH / 2f, getWidth(), centerY - itemH / 2f, paint);
		canvas.drawLine(0, centerY + itemH / 2f, getWidth(), centerY + itemH / 2f, paint);
		int count = getCount();
		if (count == 0) {
			return;
		}
		paint.setTextSize(getTextSizePx());
		paint.setTextAlign(Paint.Align.CENTER);
		// Moves the baseline so the text is vertically centred on its row's centre line.
		float textOffset = -(paint.descent() + paint.ascent()) / 2;
		// Counts rows from the middle to one edge, plus one so a row shifted in by the offset is
		// still drawn. A 180 px view with 36 px rows gives 180/36/2+1 = 3, so rows -3..3 are
		// drawn.
		int half = getHeight() / itemH / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				// Cyclic wheels wrap the neighbours, so above item 0 of 24 the row shows item 23;
				// non-cyclic wheels leave those rows empty.
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			paint.setColor(i == 0 ? COLOR_CURRENT : COLOR_OTHER);
			// Row i sits i rows from the middle, moved by the live drag offset.
			canvas.drawText(text, centerX, centerY + i * itemH + offset + textOffset, paint);
		}
		if (label != null && adapter.getItem(currentItem) != null) {
			// Measured at the item text size, before the paint switches to the smaller label size.
			// The label therefore starts just right of the centred current item, after a gap of a
			// quarter of the text size.
			float textWidth = paint.measureText(adapter.getItem(currentItem));
			paint.setColor(COLOR_CURRENT);
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setTextSize(getTextSizePx() * 0.8f);
			canvas.drawText(label, centerX + textWidth / 2 + getTextSizePx() / 4, centerY + textOffset, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getCount() == 0) {
			return false;
		}
		int itemH = getItemHeight();
		float y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = lastY = y;
				moved = false;
				if (getParent() != null) {
					// Stops a scrolling parent from taking over the gesture once the wheel has
					// received the down event.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (!moved && Math.abs(y - downY) > touchSlop) {
					moved = true;
				}
				if (moved) {
					// The first move past the slop adds the whole distance from the down point,
					// because lastY is still downY. Later moves add only their own delta.
					offset += y - lastY;
					lastY = y;
					settleOffset(itemH);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (!moved) {
					// A tap selects the row under the finger. In a 180 px view with 36 px rows, a
					// tap at y=150 gives (150-90)/36 = 1.67, rounded to 2, so currentItem+2 is
					// selected. A tap on the middle row changes nothing.
					int rows = Math.round((y - getHeight() / 2f) / itemH);
					if (rows != 0) {
						setCurrentItem(currentItem + rows);
					}
				}
				// Any leftover offset below half a row is dropped, so the rows snap back to rest
				// on release.
				offset = 0;
				break;
			case MotionEvent.ACTION_CANCEL:
				offset = 0;
				break;
			default:
				break;
		}
		invalidate();
		return true;
	}

	/** Turns each half row of drag into a change of the current item */
	private void settleOffset(int itemH) {
		int count = getCount();
		// Dragging down gives a positive offset and shows earlier items. Each time the offset
		// passes half a row, the item steps back one and the offset loses a full row: 20 with 36
		// px rows becomes item-1 and offset -16. The loop handles several rows in one event.
		while (offset > itemH / 2f && (cyclic || currentItem > 0)) {
			setCurrentItem(currentItem - 1);
			offset -= itemH;
		}
		while (offset < -itemH / 2f && (cyclic || currentItem < count - 1)) {
			setCurrentItem(currentItem + 1);
			offset += itemH;
		}
		// At the first or last item of a non-cyclic wheel, drag beyond the end is discarded, so
		// the rows cannot be pulled past the list.
		if (!cyclic && ((currentItem == 0 && offset > 0) || (currentItem == count - 1 && offset < 0))) {
			offset = 0;
		}
	}
}
