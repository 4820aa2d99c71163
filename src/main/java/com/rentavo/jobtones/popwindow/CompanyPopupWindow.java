/*
 * Shows a company menu popup with three entries, each opening a different company editing screen.
 * The constructor inflates the layout, attaches one ItemClick per entry, sizes the window from the
 * screen width and sets a touch rule that closes it. ItemClick launches its screen through
 * GotoUtil, then closes the popup one second later if it is still showing. Callers must show the
 * window themselves, since the constructor never does.
 */
package com.rentavo.jobtones.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.CompanyAddressEditActivity;
import com.rentavo.jobtones.activity.CompanyDetailEditActivity;
import com.rentavo.jobtones.activity.CompanySignEditActivity;
import com.rentavo.jobtones.utils.GotoUtil;

/**
 * 公司信息弹出框
 * 
 */
public class CompanyPopupWindow extends PopupWindow {

	private Context context;
	/**
	 * Root of the inflated layout; the touch listener reads the menu's top position from it.
	 */
	private View contentView;

	public CompanyPopupWindow(Activity context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so layout parameters from the XML root are not applied; the
		// window size set below decides the size instead.
		contentView = inflater.inflate(R.layout.popupwindow_company, null);
		LinearLayout ll_popup = (LinearLayout) contentView
				.findViewById(R.id.popupwindow_menu);

		ll_popup.findViewById(R.id.menu_item_detail).setOnClickListener(
				new ItemClick(0));
		ll_popup.findViewById(R.id.menu_item_address).setOnClickListener(
				new ItemClick(1));
		ll_popup.findViewById(R.id.menu_item_sign).setOnClickListener(
				new ItemClick(2));
		context.getWindowManager().getDefaultDisplay().getHeight();
		int w = context.getWindowManager().getDefaultDisplay().getWidth();

		this.setContentView(contentView);
		// Half the screen width plus 50 pixels; on a screen 1080 pixels wide this gives 590.
		this.setWidth(w / 2 + 50);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);

		// A fully transparent drawable, so only the inflated layout is visible around the menu.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		// A finger lifted above the top edge of the menu closes the popup. Returning true consumes
		// every touch that reaches the root view, including touches inside the menu area that its
		// own child views do not handle.
		contentView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = contentView.findViewById(R.id.popupwindow_menu)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

	/**
	 * 响应点击事件的方法
	 * 
	 */
	class ItemClick implements View.OnClickListener {

		/**
		 * Fixed at construction: 0 is details, 1 is address, 2 is sign-in; any other value
		 * launches nothing but still schedules the close.
		 */
		private int position;

		public ItemClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (position) {
			case 0:// 打开公司信息编辑activity
				GotoUtil.startActivityUnlocked(context,
						CompanyDetailEditActivity.class);
				break;
			case 1:// 打开公司地址编辑activity
				GotoUtil.startActivityUnlocked(context,
						CompanyAddressEditActivity.class);
				break;
			case 2:// 打开签到打卡activity
				GotoUtil.startActivityUnlocked(context,
						CompanySignEditActivity.class);
				break;
			default:
				break;
			}
			// The close is delayed rather than immediate. The isShowing check avoids a second
			// dismiss if the window was already closed during that second.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (isShowing())
						dismiss();
				}
			}, 1000);
		};
	}
}
