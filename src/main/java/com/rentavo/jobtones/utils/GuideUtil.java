/*
 * Overlays a guide on the screen: an image placed exactly over a target view, plus a description
 * laid out above or below it, on whichever side has more room. Position comes from the target's
 * screen coordinates minus the status bar height, and size from its measured size, so the target
 * must already be laid out. The overlay is added to the FrameLayout that parents parentView; a tap
 * removes it and then calls the listener.
 */
package com.rentavo.jobtones.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentavo.jobtones.R;

public class GuideUtil {

	public static final int DIRECTION_TOP = 0;

	public static final int DIRECTION_BOTTOM = 1;

	private static int getArrowDirection(Activity context, View dependView) {
		int spaceAbove = getAboveSpace(context, dependView);
		int spaceBelow = getBelowSpace(context, dependView);
		// Ties go to the bottom: 300 px above and 900 px below gives DIRECTION_BOTTOM, and equal
		// space does too.
		return (spaceAbove - spaceBelow) > 0 ? DIRECTION_TOP
				: DIRECTION_BOTTOM;
	}
	
	private static int getStatusBarHeight(Activity context) {  
        Rect frame = new Rect();  
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  
        // The top of the visible display frame is taken as the status bar height.
        return frame.top;  
    } 

	private static int getBelowSpace(Activity context, View dependView) {
		int screenHeight = ScreenUtil.getScreenHeight(context);
		Coordinate dependViewLocation = getScreenLocation(dependView);
		int yOffsite = dependViewLocation.getY();
		int dependViewSize = getSize(dependView).getHeight();
		// Screen height minus the target's bottom edge: on a 1920-pixel screen, a view at y 800
		// with height 100 leaves 1020.
		return screenHeight - yOffsite - dependViewSize;
	}

	private static int getAboveSpace(Activity context, View dependView) {
		int statusBarHeight = getStatusBarHeight(context);
		Coordinate dependViewLocation = getScreenLocation(dependView);
		int yOffsite = dependViewLocation.getY();
		// Room between the status bar and the target's top edge.
		return yOffsite - statusBarHeight;
	}

	private static Coordinate getScreenLocation(View targetView) {
		int[] location = new int[2];
		targetView.getLocationOnScreen(location);
		return new Coordinate(location[0], location[1]);
	}

	private static Size getSize(View targetView) {
		// Measured sizes are 0 until the view has been measured.
		int height = targetView.getMeasuredHeight();
		int width = targetView.getMeasuredWidth();
		return new Size(width, height);
	}

	public static void showGuide(Activity context, View parentView,
			View dependView, int drawableId, int layoutRes, String desc,
			final OnViewDismissListener listener) {
		final View guideView = View
				.inflate(context, R.layout.guide_bg, null);
		RelativeLayout rlRoot = (RelativeLayout) guideView.findViewById(R.id.rl_root);
		Size size = getSize(dependView);
		Coordinate dependViewLocation = getScreenLocation(dependView);
		RelativeLayout.LayoutParams dependParams = new RelativeLayout.LayoutParams(
				size.getWidth(), size.getHeight());
		dependParams.leftMargin = dependViewLocation.getX();
		// Subtracting the status bar height converts screen y into the overlay's coordinates,
		// which this code treats as starting below the status bar.
		dependParams.topMargin = dependViewLocation.getY() - getStatusBarHeight(context);
		ImageView imageView = new ImageView(context);
		// A fixed id is needed so the description can be placed BELOW it with a RelativeLayout
		// rule.
		imageView.setId(R.id.dependView);
		imageView.setLayoutParams(dependParams);
		imageView.setBackgroundResource(drawableId);
		rlRoot.addView(imageView);
		View descView = View.inflate(context, layoutRes, null);
		descView.setId(R.id.guide_bg);
		// desc is shown in the TextView found under this numeric id inside the inflated layout.
		TextView tvDesc = (TextView) descView.findViewById(2131559318);
		tvDesc.setText(desc);
		int direction = getArrowDirection(context, dependView);
		RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		switch (direction) {
		case DIRECTION_TOP:
			descView.measure(View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED));
			// There is no view above the target to anchor to, so the description is measured
			// unconstrained and its top margin set so that its bottom meets the target's top: y
			// 800, status bar 60 and height 200 give 540, ending at 740, the image's top.
			descParams.topMargin = dependViewLocation.getY() - getStatusBarHeight(context) - descView.getMeasuredHeight();
			break;
		case DIRECTION_BOTTOM:
			descParams.addRule(RelativeLayout.BELOW, imageView.getId());
			break;

		default:
			break;
		}
		descView.setLayoutParams(descParams);
		rlRoot.addView(descView);
		ViewParent parent = parentView.getParent();
		// If the parent is not a FrameLayout, the overlay is never attached and the listener never
		// runs.
		if (parent instanceof FrameLayout) {
			final FrameLayout frameLayout = (FrameLayout) parent;
			frameLayout.addView(guideView);
			rlRoot.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The overlay is removed before the listener runs; listener must be non-null.
					frameLayout.removeView(guideView);
					listener.onDismiss();
				}
			});
		}
	}

	public interface OnViewDismissListener {
		public void onDismiss();
	}

	/**
	 * Holds a measured width and height in pixels.
	 */
	private static class Size {
		private int width;
		private int height;

		public Size(int width, int height) {
			this.width = width;
			this.height = height;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}
	}

	/**
	 * Holds a view's x and y position on the screen in pixels.
	 */
	private static class Coordinate {
		private int x;
		private int y;

		public Coordinate(int x, int y) {
			this.x = x;
			this.y = y;
		}

		public int getX() {
			return x;
		}

		public int getY() {
			return y;
		}
	}

}
