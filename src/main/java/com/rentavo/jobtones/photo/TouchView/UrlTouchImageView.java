/*
 * Wraps one TouchImageView filling the whole frame; setUrl passes the URL straight to
 * BitmapManager.displayImage, and getImageView exposes the inner view, whose resetScale and edge
 * flags callers can use.
 */
package com.rentavo.jobtones.photo.TouchView;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rentavo.jobtones.net.BitmapManager;

/**
 * Gallery page: a full-size TouchImageView showing the image at a URL.
 */
public class UrlTouchImageView extends FrameLayout {

	private TouchImageView imageView;

	public UrlTouchImageView(Context context) {
		super(context);
		imageView = new TouchImageView(context);
		addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setUrl(String url) {
		BitmapManager.displayImage(imageView, url);
	}

	public TouchImageView getImageView() {
		return imageView;
	}
}
