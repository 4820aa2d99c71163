// Stands in for Baidu's MapView (com.baidu.mapapi.map): a plain view without map tiles. It holds a
// BaiduMap, draws its markers and location point, shows its info window as a child view, and turns
// touches into map gestures: a drag pans the map, a tap reports the point under it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

/**
 * Dragging with one finger is the only map gesture here. There is no pinch or double-tap zoom and
 * no rotation, unlike Baidu's MapView. Only markers and the location point are drawn, over a flat
 * colour.
 */
public class MapView extends FrameLayout {

	private final BaiduMap map;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int touchSlop;
	private View infoView;
	private float downX, downY, lastX, lastY;
	private boolean dragging;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		map = new BaiduMap(this);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
		// A plain colour fills the view where Baidu's map draws its tiles.
		setBackgroundColor(Color.rgb(238, 235, 226));
	}

	public BaiduMap getMap() {
		return map;
	}

	/** No zoom or scale controls are drawn. */
	public void showZoomControls(boolean show) {
	}

	public void showScaleControl(boolean show) {
	}

	/**
	 * Empty here, while Baidu's MapView pauses and resumes its map rendering when these are
	 * called.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}

	void setInfoView(View view) {
		if (infoView != null) {
			removeView(infoView);
		}
		infoView = view;
		if (view != null) {
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		InfoWindow window = map.infoWindow;
		if (window != null && infoView != null) {
			// Centred above its point, raised further by a negative offset.
			Point p = map.getProjection().toScreenLocation(window.position);
			int w = infoView.getMeasuredWidth();
			int h = infoView.getMeasuredHeight();
			int x = p.x - w / 2;
			int y = p.y + window.yOffset - h;
			infoView.layout(x, y, x + w, y + h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		for (OverlayOptions overlay : map.overlays) {
			if (overlay instanceof MarkerOptions && ((MarkerOptions) overlay).position != null) {
				MarkerOptions marker = (MarkerOptions) overlay;
				Point p = map.getProjection().toScreenLocation(marker.position);
				Bitmap icon = marker.icon == null ? null : marker.icon.getBitmap(getResources());
				if (icon != null) {
					// The icon stands on its point.
					canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), paint);
				} else {
					paint.setColor(Color.RED);
					canvas.drawCircle(p.x, p.y, 6 * density, paint);
				}
			}
		}
		if (map.myLocationEnabled && map.myLocationData != null) {
			Point p = map.getProjection().toScreenLocation(
					new LatLng(map.myLocationData.latitude, map.myLocationData.longitude));
			paint.setColor(Color.rgb(51, 133, 255));
			canvas.drawCircle(p.x, p.y, 6 * density, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (map.touchListener != null) {
			map.touchListener.onTouch(event);
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = event.getX();
				downY = lastY = event.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
					dragging = true;
				}
				if (dragging && map.getUiSettings().gesturesEnabled) {
					map.panBy(event.getX() - lastX, event.getY() - lastY);
				}
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				if (!dragging && map.clickListener != null) {
					map.clickListener.onMapClick(map.getProjection().fromScreenLocation(
							new Point((int) event.getX(), (int) event.getY())));
				}
				break;
		}
		return true;
	}

	void refresh() {
		requestLayout();
		invalidate();
	}
}
