/*
 * Builds a full-screen, dimmed photo-source chooser and shows it at the bottom of the given parent
 * as soon as it is constructed. Camera, album and cancel buttons each dismiss the window first.
 * Camera then calls takePhoto only when PermissionCheck reports camera permission, and otherwise
 * shows a toast. Album calls pickFromAlbum, and cancel does nothing more. A touch that is released
 * above the pop_layout area also dismisses the window.
 */
package com.rentavo.jobtones.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;

import com.rentavo.jobtones.R;
import com.rentavo.jobtones.utils.PermissionCheck;
import com.rentavo.jobtones.utils.ToastUtil;

public class PhotoPopWindow extends PopupWindow {

	/**
	 * Implemented by the caller. Each method runs after the popup has already been dismissed.
	 */
	public interface ClickCallback {
		void takePhoto();
		void pickFromAlbum();
	}

	public PhotoPopWindow(final Context context, View parent,
			final ClickCallback callback) {
		super(context);
		final View view = View.inflate(context, R.layout.popwindow_photo, null);
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.popwindow_item_anim_shop);
		// The entry animation runs on the content view, not on the window itself.
		view.startAnimation(animation);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Semi-transparent black that dims the screen, since the window covers the whole screen.
		ColorDrawable dw = new ColorDrawable(0x90000000);
		this.setBackgroundDrawable(dw);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setContentView(view);
		// The window is shown before the button listeners are attached. Everything below runs
		// inside the same constructor call, so the buttons are wired before any click can be
		// delivered.
		this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		this.update();

		Button btCamera = (Button) view.findViewById(R.id.item_popupwindows_camera);
		Button btAlbum = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button btCancel = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
		btCamera.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dismiss();
				// Without camera permission, takePhoto is never called and the user sees a toast
				// asking them to turn the permission on in settings.
				if (PermissionCheck.hasCameraPermission(context)) {
					callback.takePhoto();
				} else {
					ToastUtil.showToast(context, "请在设置中开启拍照权限");
				}
			}
		});
		btAlbum.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dismiss();
				callback.pickFromAlbum();
			}
		});
		btCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dismiss();
			}
		});
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The top edge of the visible panel inside the full-screen view. A touch above it
				// counts as a tap on the dimmed area.
				int height = view.findViewById(R.id.pop_layout).getTop();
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
}
