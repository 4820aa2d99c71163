/*
 * Lays the header out above and the footer below the refreshable view, outside the container's
 * bounds, and reveals them by scrolling the container itself: negative scrollY shows the header,
 * positive scrollY the footer. Touch handling turns vertical drags into scroll changes. pullHeader
 * and pullFooter set the pull state from the distance, and onRelease either starts a refresh or
 * load or scrolls back. pullDownState and pullUpState are kept in step with the layouts' own
 * states. A SmoothScroll runnable animates each programmatic scroll, and any drag or new scroll
 * cancels it.
 */
package com.rentavo.jobtones.widget.refreshview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Container that wraps a refreshable view T. The header sits just above the top edge and the
 * footer just below the bottom edge; pulling scrolls this container to reveal them. Releasing a
 * header (footer) pulled past its content size starts a refresh (load), reported to the
 * OnRefreshListener, until onPullDownRefreshComplete (onPullUpRefreshComplete) is called.
 */
public abstract class PullToRefreshBase<T extends View> extends ViewGroup {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Finger distance per pixel the header moves */
	private static final float FRICTION = 2.0f;
	/**
	 * Length of each animated scroll in milliseconds, whatever the distance.
	 */
	private static final int SCROLL_DURATION = 200;

	private T refreshableView;
	private LoadingLayout headerLayout;
	private LoadingLayout footerLayout;
	private OnRefreshListener<T> refreshListener;
	private boolean pullRefreshEnabled = true;
	/**
	 * Pull-up loading is off by default; pull-down refresh is on.
	 */
	private boolean pullLoadEnabled = false;
	private boolean scrollLoadEnabled = false;
	/**
	 * The container's own record for each direction; REFRESHING here is what isPullRefreshing and
	 * isPullLoading test.
	 */
	private ILoadingLayout.State pullDownState = ILoadingLayout.State.RESET;
	private ILoadingLayout.State pullUpState = ILoadingLayout.State.RESET;
	private int touchSlop;
	private float lastMotionY;
	/**
	 * True once the current gesture moves the header or footer. It makes onInterceptTouchEvent
	 * keep the rest of the gesture and makes onTouchEvent call onRelease at the end.
	 */
	private boolean handledTouchEvent;
	/**
	 * The running scroll animation, or null; starting one cancels the previous one.
	 */
	private SmoothScroll smoothScroll;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Created before the refreshable view but added after it, so header and footer sit above
		// it in child order.
		headerLayout = createHeaderLoadingLayout(context, attrs);
		// The footer is always a FooterLoadingLayout; only the header can be changed, through
		// createHeaderLoadingLayout.
		footerLayout = new FooterLoadingLayout(context);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Moving out of NONE into RESET calls onReset, so both layouts show their idle text from
		// the start.
		headerLayout.setState(ILoadingLayout.State.RESET);
		footerLayout.setState(ILoadingLayout.State.RESET);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
		return new HeaderLoadingLayout(context);
	}

	public T getRefreshableView() {
		return refreshableView;
	}

	public LoadingLayout getFooterLoadingLayout() {
		return footerLayout;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		refreshListener = listener;
	}

	public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
		this.pullRefreshEnabled = pullRefreshEnabled;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		this.pullLoadEnabled = pullLoadEnabled;
	}

	public boolean isPullLoadEnabled() {
		return pullLoadEnabled;
	}

	/** Lets subclasses start loading by themselves when their view reaches its end */
	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		this.scrollLoadEnabled = scrollLoadEnabled;
	}

	public boolean isScrollLoadEnabled() {
		return scrollLoadEnabled;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		headerLayout.setLastUpdatedLabel(label);
	}

	protected boolean isPullRefreshing() {
		return pullDownState == ILoadingLayout.State.REFRESHING;
	}

	protected boolean isPullLoading() {
		return pullUpState == ILoadingLayout.State.REFRESHING;
	}

	/** Shows the header refreshing after delayMillis and reports a pull-down */
	public void doPullRefreshing(final boolean smoothScroll, long delayMillis) {
		// Posted, so the refresh starts on the UI thread after the delay. If the header has no
		// measured height yet, onLayout scrolls it into view once it has one.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				startRefreshing(smoothScroll);
			}
		}, delayMillis);
	}

	public void onPullDownRefreshComplete() {
		// Has no effect unless a pull-down refresh is running.
		if (isPullRefreshing()) {
			pullDownState = ILoadingLayout.State.RESET;
			headerLayout.setState(ILoadingLayout.State.RESET);
			smoothScrollTo(0);
		}
	}

	public void onPullUpRefreshComplete() {
		if (isPullLoading()) {
			pullUpState = ILoadingLayout.State.RESET;
			// A footer in NO_MORE_DATA keeps that state after the load ends.
			if (footerLayout.getState() != ILoadingLayout.State.NO_MORE_DATA) {
				footerLayout.setState(ILoadingLayout.State.RESET);
			}
			smoothScrollTo(0);
		}
	}

	/** Starts a load: footer shown refreshing, listener told of a pull-up */
	protected void startLoading() {
		// A load that is already running is not started again, so the listener hears one pull-up
		// per load.
		if (isPullLoading()) {
			return;
		}
		pullUpState = ILoadingLayout.State.REFRESHING;
		footerLayout.setState(ILoadingLayout.State.REFRESHING);
		// Scrolls by the footer's full measured height so the footer shows completely while
		// loading.
		smoothScrollTo(footerLayout.getMeasuredHeight());
		if (refreshListener != null) {
			refreshListener.onPullUpToRefresh(this);
		}
	}

	private void startRefreshing(boolean smooth) {
		if (isPullRefreshing()) {
			return;
		}
		pullDownState = ILoadingLayout.State.REFRESHING;
		headerLayout.setState(ILoadingLayout.State.REFRESHING);
		if (smooth) {
			// A negative scroll brings the header, laid out above the top edge, into view.
			smoothScrollTo(-headerLayout.getMeasuredHeight());
		} else {
			// The running animation is cancelled first so it cannot move the view away from the
			// jump position.
			stopSmoothScroll();
			scrollTo(0, -headerLayout.getMeasuredHeight());
		}
		if (refreshListener != null) {
			refreshListener.onPullDownToRefresh(this);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The refreshable view gets the parent's full space and decides this container's size;
		// header and footer add nothing to it.
		int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, 0, LayoutParams.MATCH_PARENT);
		int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, LayoutParams.MATCH_PARENT);
		refreshableView.measure(childWidthSpec, childHeightSpec);
		int width = resolveSize(refreshableView.getMeasuredWidth(), widthMeasureSpec);
		int height = resolveSize(refreshableView.getMeasuredHeight(), heightMeasureSpec);
		int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		// Header and footer choose their own heights at the container's exact width.
		int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		headerLayout.measure(exactWidth, free);
		footerLayout.measure(exactWidth, free);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		refreshableView.layout(0, 0, width, height);
		// The header spans y from -height to 0, so a scrollY of -height shows all of it.
		headerLayout.layout(0, -headerLayout.getMeasuredHeight(), width, 0);
		// The footer starts right at the bottom edge, so a scrollY of +height shows all of it.
		footerLayout.layout(0, height, width, height + footerLayout.getMeasuredHeight());
		// A refresh started before the first layout shows its header once the size is known
		if (isPullRefreshing() && getScrollY() == 0 && smoothScroll == null) {
			scrollTo(0, -headerLayout.getMeasuredHeight());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With both pulls disabled, every touch goes to the children.
		if (!pullRefreshEnabled && !pullLoadEnabled) {
			return false;
		}
		int action = ev.getActionMasked();
		// At the end of a gesture the flag is reset and the child keeps the up event.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			handledTouchEvent = false;
			return false;
		}
		// Once the gesture has been taken, every later event goes to onTouchEvent.
		if (action != MotionEvent.ACTION_DOWN && handledTouchEvent) {
			return true;
		}
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				lastMotionY = ev.getY();
				handledTouchEvent = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float deltaY = ev.getY() - lastMotionY;
				// The decision waits until the finger passes the touch slop, measured from the
				// down point or from the last move past the slop.
				if (Math.abs(deltaY) > touchSlop) {
					lastMotionY = ev.getY();
					// Takes the gesture when pulling down with the content at its top, or when the
					// header already shows. The same holds for pulling up with the content at its
					// end, or when the footer already shows. For example, with the content at its
					// top, scrollY 0 and a slop of 8, a 20 px move down takes the gesture.
					handledTouchEvent = (pullRefreshEnabled && isReadyForPullDown() && (getScrollY() < 0 || deltaY > 0))
							|| (pullLoadEnabled && isReadyForPullUp() && (getScrollY() > 0 || deltaY < 0));
				}
				break;
			default:
				break;
		}
		return handledTouchEvent;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastMotionY = ev.getY();
				handledTouchEvent = false;
				return true;
			case MotionEvent.ACTION_MOVE:
				// Halved by FRICTION: a 30 px finger move shifts the header 15 px.
				float delta = (ev.getY() - lastMotionY) / FRICTION;
				lastMotionY = ev.getY();
				int scrollY = getScrollY();
				// While the header shows, any move keeps moving it. From rest, only a downward
				// move starts a pull, and only when refresh is enabled and the content is at its
				// top.
				if (scrollY < 0 || (scrollY == 0 && delta > 0 && pullRefreshEnabled && isReadyForPullDown())) {
					pullHeader(delta);
					handledTouchEvent = true;
				} else if (scrollY > 0 || (scrollY == 0 && delta < 0 && pullLoadEnabled && isReadyForPullUp())) {
					pullFooter(delta);
					handledTouchEvent = true;
				}
				// Returns the gesture flag, which may already be true from onInterceptTouchEvent.
				return handledTouchEvent;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Only a gesture that moved the header or footer ends in onRelease.
				if (handledTouchEvent) {
					handledTouchEvent = false;
					onRelease();
					return true;
				}
				break;
			default:
				break;
		}
		return false;
	}

	private void pullHeader(float delta) {
		stopSmoothScroll();
		// Clamped at 0, so pushing the header back stops at rest instead of passing on into the
		// footer; the int cast drops fractions of a pixel.
		int newY = Math.min(0, (int) (getScrollY() - delta));
		scrollTo(0, newY);
		// During a refresh the header can still be moved, but its state is left alone.
		if (isPullRefreshing()) {
			return;
		}
		int size = headerLayout.getContentSize();
		float distance = Math.abs(newY);
		headerLayout.onPull(size > 0 ? distance / size : 0);
		// With 60 px of header content, a scrollY of -61 gives RELEASE_TO_REFRESH and -60 gives
		// PULL_TO_REFRESH. setState acts only on a change, so repeated calls during a drag do
		// nothing.
		pullDownState = distance > size ? ILoadingLayout.State.RELEASE_TO_REFRESH : ILoadingLayout.State.PULL_TO_REFRESH;
		headerLayout.setState(pullDownState);
	}

	private void pullFooter(float delta) {
		stopSmoothScroll();
		// Mirrors pullHeader with a positive scrollY, clamped at 0.
		int newY = Math.max(0, (int) (getScrollY() - delta));
		scrollTo(0, newY);
		// A footer in NO_MORE_DATA can still be pulled but never reaches RELEASE_TO_REFRESH, so
		// release only scrolls it back.
		if (isPullLoading() || footerLayout.getState() == ILoadingLayout.State.NO_MORE_DATA) {
			return;
		}
		int size = footerLayout.getContentSize();
		footerLayout.onPull(size > 0 ? newY / (float) size : 0);
		pullUpState = newY > size ? ILoadingLayout.State.RELEASE_TO_REFRESH : ILoadingLayout.State.PULL_TO_REFRESH;
		footerLayout.setState(pullUpState);
	}

	private void onRelease() {
		int scrollY = getScrollY();
		// The side is chosen from scrollY; at 0 nothing is changed.
		if (scrollY < 0) {
			if (isPullRefreshing()) {
				// While a refresh is running, release snaps back to the full header height instead
				// of ending the refresh.
				smoothScrollTo(-headerLayout.getMeasuredHeight());
			} else if (pullRefreshEnabled && pullDownState == ILoadingLayout.State.RELEASE_TO_REFRESH) {
				// Only a release in RELEASE_TO_REFRESH starts a refresh; a shorter pull falls
				// through and scrolls back.
				startRefreshing(true);
			} else {
				pullDownState = ILoadingLayout.State.RESET;
				headerLayout.setState(ILoadingLayout.State.RESET);
				smoothScrollTo(0);
			}
		} else if (scrollY > 0) {
			if (isPullLoading()) {
				smoothScrollTo(footerLayout.getMeasuredHeight());
			} else if (pullLoadEnabled && pullUpState == ILoadingLayout.State.RELEASE_TO_REFRESH) {
				startLoading();
			} else {
				pullUpState = ILoadingLayout.State.RESET;
				if (footerLayout.getState() != ILoadingLayout.State.NO_MORE_DATA) {
					footerLayout.setState(ILoadingLayout.State.RESET);
				}
				smoothScrollTo(0);
			}
		}
	}

	private void stopSmoothScroll() {
		if (smoothScroll != null) {
			removeCallbacks(smoothScroll);
			smoothScroll = null;
		}
	}

	private void smoothScrollTo(int y) {
		stopSmoothScroll();
		// Already at the target, no animation is created and smoothScroll stays null, which
		// onLayout relies on.
		if (getScrollY() != y) {
			smoothScroll = new SmoothScroll(getScrollY(), y);
			post(smoothScroll);
		}
	}

	/** Moves the scroll position linearly over SCROLL_DURATION */
	private class SmoothScroll implements Runnable {
		private final int fromY;
		private final int toY;
		private long startTime = -1;

		SmoothScroll(int fromY, int toY) {
			this.fromY = fromY;
			this.toY = toY;
		}

		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			// The start time is taken on the first run, so any wait before the first frame does
			// not shorten the animation.
			if (startTime < 0) {
				startTime = now;
			}
			// Linear: 100 ms into a 200 ms scroll from 0 to -120, the position is -60.
			float progress = Math.min(1f, (now - startTime) / (float) SCROLL_DURATION);
			scrollTo(0, (int) (fromY + (toY - fromY) * progress));
			if (progress < 1f) {
				// The next frame is about 16 ms later.
				postDelayed(this, 16);
			} else if (smoothScroll == this) {
				smoothScroll = null;
			}
		}
	}
}
