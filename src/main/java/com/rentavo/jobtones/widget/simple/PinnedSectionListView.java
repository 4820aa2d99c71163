/*
 * Draws a copy of the current section row over the list's top edge after the normal children are
 * drawn. setAdapter registers an observer that clears the cached section position on data changes.
 * dispatchDraw calls updatePinnedView on each draw, which finds the nearest section row at or
 * above the first visible row. It rebuilds that row's view only when the section changes, and
 * shifts it up while the next section row is closer to the top than the pinned view is tall.
 */
package com.rentavo.jobtones.widget.simple;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the section row of the top visible row drawn at its top edge; the next
 * section row pushes it up as it arrives. Section rows are those whose view type the adapter
 * reports as pinned.
 */
public class PinnedSectionListView extends ListView {

	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}

	private View pinnedView;
	private int pinnedPosition = -1;
	private int pinnedOffset;
	private ListAdapter observedAdapter;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			pinnedPosition = -1;
		}

		@Override
		public void onInvalidated() {
			pinnedPosition = -1;
		}
	};

	public PinnedSectionListView(Context context) {
		super(context);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Moves the observer from the old adapter to the new one, so changes in a dropped adapter
		// no longer clear the cache.
		if (observedAdapter != null) {
			observedAdapter.unregisterDataSetObserver(observer);
		}
		observedAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		pinnedView = null;
		pinnedPosition = -1;
		super.setAdapter(adapter);
	}

	private boolean isPinned(ListAdapter adapter, PinnedSectionListAdapter sections, int position) {
		int type = adapter.getItemViewType(position);
		// Negative view types, which the list uses for header, footer and ignored rows, are never
		// pinned.
		return type >= 0 && sections.isItemViewTypePinned(type);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (updatePinnedView()) {
			canvas.save();
			canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
			canvas.clipRect(0, 0, pinnedView.getWidth(), pinnedView.getHeight());
			pinnedView.draw(canvas);
			canvas.restore();
		}
	}

	/** Works out which section row to draw on top and where; false when none is needed */
	private boolean updatePinnedView() {
		ListAdapter adapter = getAdapter();
		// Positions are checked against the outer adapter so they match list positions, while the
		// pinned question goes to the wrapped adapter that implements the interface.
		ListAdapter inner = adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
		if (!(inner instanceof PinnedSectionListAdapter) || getChildCount() == 0) {
			return false;
		}
		PinnedSectionListAdapter sections = (PinnedSectionListAdapter) inner;
		int first = getFirstVisiblePosition();
		int section = -1;
		// Walks back from the first visible row and stops at the first section row it finds, which
		// is the section that row belongs to.
		for (int position = first; position >= 0; position--) {
			if (isPinned(adapter, sections, position)) {
				section = position;
				break;
			}
		}
		// The section row itself is fully in view: nothing to pin
		if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
			return false;
		}
		if (section != pinnedPosition || pinnedView == null) {
			pinnedView = adapter.getView(section, null, this);
			int width = getWidth() - getPaddingLeft() - getPaddingRight();
			// Width is the list's inner width and height is whatever the row asks for; the view is
			// laid out at 0,0 because it is drawn through a translated canvas.
			pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			pinnedView.layout(0, 0, width, pinnedView.getMeasuredHeight());
			pinnedPosition = section;
		}
		pinnedOffset = 0;
		int count = adapter.getCount();
		for (int i = 1; i < getChildCount() && first + i < count; i++) {
			if (isPinned(adapter, sections, first + i)) {
				int top = getChildAt(i).getTop() - getPaddingTop();
				if (top < pinnedView.getHeight()) {
					// For example, a 40-tall pinned view with the next section row 25 below the
					// top gives an offset of -15, so the incoming row pushes the pinned one up
					// without overlap.
					pinnedOffset = top - pinnedView.getHeight();
				}
				break;
			}
		}
		return true;
	}
}
