/*
 * Stacks one list row, with the menu strip behind at the right edge and the content view in front.
 * setOffset slides both together, so the buttons appear as the content moves left.
 * SwipeMenuListView sets the offset while dragging. Its MenuAdapter swaps the content, attaches
 * the menu once and records the adapter position that menu taps report.
 */
package com.rentavo.jobtones.widget.swipemenulistview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A list row: the adapter's view in front, the menu buttons behind it at the right edge. The
 * offset is how far the content is moved left, from 0 (closed) to the menu width (open).
 */
class SwipeMenuLayout extends FrameLayout {

	private View contentView;
	private LinearLayout menuView;
	private SwipeMenu menu;
	private int menuWidth;
	private int offset;
	private int position;

	SwipeMenuLayout(Context context) {
		super(context);
	}

	View getContentView() {
		return contentView;
	}

	void setContentView(View view) {
		// The same view again is left in place, since adding a view that already has a parent
		// throws.
		if (contentView == view) {
			return;
		}
		if (contentView != null) {
			removeView(contentView);
		}
		contentView = view;
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		addView(view);
		// A recycled row keeps its current offset for the new content.
		view.setTranslationX(-offset);
	}

	SwipeMenu getMenu() {
		return menu;
	}

	void setMenu(SwipeMenu menu, final SwipeMenuListView listView) {
		this.menu = menu;
		menuView = new LinearLayout(getContext());
		menuView.setOrientation(LinearLayout.HORIZONTAL);
		menuWidth = 0;
		for (int i = 0; i < menu.getMenuItems().size(); i++) {
			SwipeMenuItem item = menu.getMenuItems().get(i);
			ImageView button = new ImageView(getContext());
			button.setBackground(item.getBackground());
			button.setImageDrawable(item.getIcon());
			button.setScaleType(ImageView.ScaleType.CENTER);
			final int index = i;
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listView.onMenuItemClicked(SwipeMenuLayout.this, index);
				}
			});
			menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
			menuWidth += item.getWidth();
		}
		// Index 0 puts the strip under the content in drawing order; setOffset(0) then hides it
		// past the right edge.
		addView(menuView, 0, new FrameLayout.LayoutParams(menuWidth, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		setOffset(0);
	}

	boolean hasMenu() {
		return menuWidth > 0;
	}

	int getMenuWidth() {
		return menuWidth;
	}

	int getOffset() {
		return offset;
	}

	/** Moves the content left by offset pixels, clamped to 0..menu width */
	void setOffset(int offset) {
		// With a menu width of 200, an offset of 250 clamps to 200 and the strip's translation
		// becomes 0, fully shown. An offset of 50 moves the content 50 left and the strip 150
		// right, so the strip's left edge follows the content's right edge.
		this.offset = Math.max(0, Math.min(menuWidth, offset));
		if (contentView != null) {
			contentView.setTranslationX(-this.offset);
		}
		if (menuView != null) {
			menuView.setTranslationX(menuWidth - this.offset);
			menuView.setVisibility(this.offset > 0 ? View.VISIBLE : View.INVISIBLE);
		}
	}

	boolean isOpen() {
		return menuWidth > 0 && offset == menuWidth;
	}

	int getPosition() {
		return position;
	}

	void setPosition(int position) {
		this.position = position;
	}
}
