/*
 * Builds a settings screen in code. Each add method makes a row from newRow and newText, and
 * addRow appends it at full width with a divider below when bgPos is 0 or 1, so rows and dividers
 * appear in call order. Sizes go through dp so they scale with screen density, and text sizes are
 * in sp.
 */
package com.rentavo.jobtones.widget.simple;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentavo.jobtones.net.BitmapManager;

/**
 * Vertical list of setting rows built in code. bgPos says where a row sits in its group: 0 top,
 * 1 middle, 2 bottom, 3 single; rows at 0 and 1 get a divider line below them.
 */
public class SettingLayout extends LinearLayout {

	private static final int COLOR_TITLE = Color.rgb(0x33, 0x33, 0x33);
	private static final int COLOR_SUB = Color.rgb(0x99, 0x99, 0x99);
	private static final int COLOR_DIVIDER = Color.rgb(0xE5, 0xE5, 0xE5);

	public SettingLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public SettingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** Row with icon, title, subtitle below the title and an optional arrow; always clickable */
	public void addItem(int icon, String title, String sub, boolean arrow, int bgPos, OnClickListener listener) {
		LinearLayout row = newRow();
		// An icon of 0 means no icon, so the text column starts at the row's left padding.
		if (icon != 0) {
			ImageView iconView = new ImageView(getContext());
			iconView.setImageResource(icon);
			LayoutParams iconParams = new LayoutParams(dp(36), dp(36));
			iconParams.rightMargin = dp(12);
			row.addView(iconView, iconParams);
		}
		LinearLayout texts = new LinearLayout(getContext());
		texts.setOrientation(VERTICAL);
		texts.addView(newText(title, 16, COLOR_TITLE));
		if (sub != null) {
			texts.addView(newText(sub, 13, COLOR_SUB));
		}
		// Width 0 with weight 1 lets the text column take all the space left after the icon and
		// arrow, which pushes the arrow to the right edge.
		row.addView(texts, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		if (arrow) {
			row.addView(newArrow());
		}
		// The listener is set whatever arrow is, unlike the other row builders, which set it only
		// for clickable rows.
		row.setOnClickListener(listener);
		addRow(row, bgPos);
	}

	/** Row with title on the left and value on the right; clickable rows show an arrow */
	public void addItem(String title, String value, boolean clickable, int bgPos, OnClickListener listener) {
		LinearLayout row = newRow();
		row.addView(newText(title, 16, COLOR_TITLE), new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		TextView valueView = newText(value, 14, COLOR_SUB);
		valueView.setGravity(Gravity.RIGHT);
		row.addView(valueView);
		// When clickable is false, the listener argument is ignored and the row shows no arrow.
		if (clickable) {
			row.addView(newArrow());
			row.setOnClickListener(listener);
		}
		addRow(row, bgPos);
	}

	/** Row with title on the left and the image at url on the right */
	public void addImageItem(String title, String url, boolean clickable, int bgPos, OnClickListener listener) {
		LinearLayout row = newRow();
		row.addView(newText(title, 16, COLOR_TITLE), new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		ImageView imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		row.addView(imageView, new LayoutParams(dp(56), dp(56)));
		// A null url leaves the 56dp image slot empty but keeps its space, so rows still line up.
		if (url != null) {
			BitmapManager.displayImage(imageView, url);
		}
		if (clickable) {
			row.addView(newArrow());
			row.setOnClickListener(listener);
		}
		addRow(row, bgPos);
	}

	/** Empty gap of height dp */
	public void addSpace(int height) {
		addView(new View(getContext()), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(height)));
	}

	/** Single-line input row; returns the field so the caller can read it */
	public EditText addEditText(String hint) {
		EditText editText = new EditText(getContext());
		editText.setHint(hint);
		editText.setSingleLine(true);
		editText.setBackgroundColor(Color.WHITE);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		editText.setPadding(dp(15), 0, dp(15), 0);
		editText.setMinHeight(dp(48));
		addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// An input field always gets a divider below it, whatever comes next.
		addDivider();
		return editText;
	}

	/** Full-width button (id btn), marginTop dp below the previous row */
	public void addButton(String text, int marginTop, OnClickListener listener) {
		Button button = new Button(getContext());
		// All buttons added through this method share this one id.
		button.setId(com.rentavo.jobtones.R.id.btn);
		button.setText(text);
		button.setOnClickListener(listener);
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.topMargin = dp(marginTop);
		params.leftMargin = params.rightMargin = dp(15);
		addView(button, params);
	}

	private LinearLayout newRow() {
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setBackgroundColor(Color.WHITE);
		row.setMinimumHeight(dp(48));
		row.setPadding(dp(15), dp(8), dp(15), dp(8));
		return row;
	}

	private TextView newText(String text, int sp, int color) {
		TextView textView = new TextView(getContext());
		textView.setText(text);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		textView.setTextColor(color);
		return textView;
	}

	private TextView newArrow() {
		TextView arrow = newText(">", 16, COLOR_SUB);
		arrow.setPadding(dp(8), 0, 0, 0);
		return arrow;
	}

	private void addRow(View row, int bgPos) {
		addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Rows at 2 (bottom) and 3 (single) end their group and so get no divider.
		if (bgPos == 0 || bgPos == 1) {
			addDivider();
		}
	}

	private void addDivider() {
		View divider = new View(getContext());
		divider.setBackgroundColor(COLOR_DIVIDER);
		// The divider is 1 pixel, not 1 dp, so it stays a hairline on every density.
		addView(divider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
	}

	private int dp(float value) {
		// Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, dp(15) is 22.5
		// and becomes 23, and dp(36) is 54.
		return (int) (getResources().getDisplayMetrics().density * value + 0.5f);
	}
}
