/*
 * Handles each gesture from dispatchTouchEvent through onTouchEvent. ACTION_DOWN finds the touched
 * row and may close the open one. The first move past the touch slop decides between a vertical
 * scroll and a horizontal swipe. A swipe is taken from the rows and drives that row's offset until
 * the finger lifts. touchView, openedView and touchState carry one gesture across these calls,
 * while MenuAdapter wraps each row in a SwipeMenuLayout carrying its menu and position.
 */
package com.rentavo.jobtones.widget.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose rows open a menu (from the SwipeMenuCreator) when swiped to the left. A swipe
 * past half the menu width leaves it open; a touch elsewhere closes it. Menu taps are reported
 * with the row's adapter position.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	/**
	 * Reset to none on each down; scroll or swipe is fixed by the first move past the slop and
	 * stays for the rest of the gesture.
	 */
	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_SWIPE = 1;
	private static final int TOUCH_SCROLL = 2;

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	private OnSwipeListener onSwipeListener;
	private int touchSlop;
	private float downX;
	private float downY;
	private int touchState;
	/**
	 * The row's offset when the swipe began, so dragging an open row continues from its open
	 * position.
	 */
	private int startOffset;
	/**
	 * Set when a down only closed the open menu; every event up to the matching up or cancel is
	 * then consumed.
	 */
	private boolean swallowGesture;
	private SwipeMenuLayout touchView;
	/**
	 * The row whose menu was left fully open, or null.
	 */
	private SwipeMenuLayout openedView;

	public SwipeMenuListView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.onMenuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		this.onSwipeListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		openedView = null;
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	void onMenuItemClicked(SwipeMenuLayout layout, int index) {
		// Any button tap closes the menu, and the listener gets the row's adapter position rather
		// than its index among the visible children.
		layout.setOffset(0);
		if (openedView == layout) {
			openedView = null;
		}
		if (onMenuItemClickListener != null) {
			onMenuItemClickListener.onMenuItemClick(layout.getPosition(), layout.getMenu(), index);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			touchState = TOUCH_NONE;
			swallowGesture = false;
			// getChildAt counts from the first visible row, so the adapter position is shifted by
			// getFirstVisiblePosition.
			int position = pointToPosition((int) downX, (int) downY);
			View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			touchView = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
			// A touch outside the open menu's buttons only closes it
			if (openedView != null && (openedView != touchView || downX < getWidth() - openedView.getOffset())) {
				openedView.setOffset(0);
				openedView = null;
				swallowGesture = true;
			}
		}
		if (swallowGesture) {
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				swallowGesture = false;
			}
			// Neither the list nor its rows see the closing gesture, so it cannot also click or
			// scroll.
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			detectSwipe(ev);
			// From here the rows get a cancel, and the rest of the gesture goes to onTouchEvent.
			if (touchState == TOUCH_SWIPE) {
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				detectSwipe(ev);
				if (touchState == TOUCH_SWIPE) {
					// The offset grows as the finger moves left: a start of 0, a down at 300 and a
					// finger now at 220 give 80, and setOffset clamps this to the menu width.
					touchView.setOffset(startOffset + (int) (downX - ev.getX()));
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (touchState == TOUCH_SWIPE) {
					touchState = TOUCH_NONE;
					// A swipe past half the menu snaps open: with a menu width of 200, an offset
					// of 120 opens it, while 100 or less closes it.
					if (touchView.getOffset() > touchView.getMenuWidth() / 2) {
						touchView.setOffset(touchView.getMenuWidth());
						openedView = touchView;
					} else {
						touchView.setOffset(0);
					}
					if (onSwipeListener != null) {
						onSwipeListener.onSwipeEnd(touchView.getPosition());
					}
					return true;
				}
				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}

	private void detectSwipe(MotionEvent ev) {
		if (touchState != TOUCH_NONE) {
			return;
		}
		float dx = Math.abs(ev.getX() - downX);
		float dy = Math.abs(ev.getY() - downY);
		// Vertical movement is checked first, so a diagonal move past the slop on both axes
		// scrolls.
		if (dy > touchSlop) {
			touchState = TOUCH_SCROLL;
		} else if (dx > touchSlop && touchView != null && touchView.hasMenu()) {
			touchState = TOUCH_SWIPE;
			startOffset = touchView.getOffset();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// Ends the list's own press / click tracking for this gesture
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
			if (onSwipeListener != null) {
				onSwipeListener.onSwipeStart(touchView.getPosition());
			}
		}
	}

	/**
	 * Wraps each row of the caller's adapter in a SwipeMenuLayout.
	 */
	private class MenuAdapter implements WrapperListAdapter {

		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeMenuLayout layout;
			View content;
			// A recycled row passes the caller's previous content view back as its convertView.
			if (convertView instanceof SwipeMenuLayout) {
				layout = (SwipeMenuLayout) convertView;
				// A row moving to another position is closed and stops being the tracked open row.
				if (layout.getPosition() != position) {
					layout.setOffset(0);
					if (openedView == layout) {
						openedView = null;
					}
				}
				content = adapter.getView(position, layout.getContentView(), parent);
			} else {
				layout = new SwipeMenuLayout(getContext());
				content = adapter.getView(position, null, parent);
			}
			layout.setContentView(content);
			// The creator runs once per layout, and recycled layouts keep their first menu.
			if (layout.getMenu() == null && menuCreator != null) {
				SwipeMenu menu = new SwipeMenu(getContext());
				menuCreator.create(menu);
				layout.setMenu(menu, SwipeMenuListView.this);
			}
			layout.setPosition(position);
			return layout;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers go to the caller's adapter, so its data changes refresh this list.
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			// Types pass through unchanged, so the list hands getView a recycled layout whose
			// content came from a row of the same type.
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}
}
