/*
 * Runs slide, height and rotation animations on views, each lasting DURATION. Slide and height
 * animations go through start, which cancels the view's previous one, attaches the caller's
 * listener and records the new animator in running until it ends; rotations bypass that map.
 * Height animations rewrite LayoutParams.height on every frame, and expand hands the view back to
 * WRAP_CONTENT at the end. Several public methods are plain aliases of expand, collapse,
 * rotateArrow and rotateArrowBack.
 */
package com.rentavo.jobtones.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Panel and arrow animations. A listener may be null; callers hide a panel themselves in
 * onAnimationEnd and make it VISIBLE before it is expanded or animated in.
 */
public class AnimationUtil {

	/**
	 * Milliseconds, shared by slides, height changes and arrow turns alike.
	 */
	private static final long DURATION = 300;

	/** The running height animation of each view */
	private static Map<View, Animator> running = new WeakHashMap<View, Animator>();

	/**
	 * 面板从上方滑入
	 */
	public static void animateIn(Context context, View view, Animator.AnimatorListener listener) {
		// Measured rather than read from getHeight, so a view that has not been laid out yet still
		// starts fully above its place.
		float from = -measureHeight(view);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(view, "translationY", from, 0f),
				ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
		start(view, set, listener);
	}

	/**
	 * 面板向上方滑出. It stays moved out; animateIn sets its own start values.
	 */
	public static void animateOut(Context context, View view, Animator.AnimatorListener listener) {
		// Uses the laid-out height, so a view whose height is 0 only fades and does not move.
		float to = -view.getHeight();
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(view, "translationY", 0f, to),
				ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
		start(view, set, listener);
	}

	/**
	 * 展开: the height grows from 0 to the view's own height.
	 */
	public static void expand(Context context, final View view, Animator.AnimatorListener listener) {
		// e.g. a panel measuring 240 px has its height animated from 0 to 240 over 300 ms.
		int target = measureHeight(view);
		ValueAnimator animator = heightAnimator(view, 0, target);
		// Added before start adds the caller's listener, so it runs first; cancel also fires
		// onAnimationEnd, so a cancelled expand returns to WRAP_CONTENT too.
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				setHeight(view, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		});
		start(view, animator, listener);
	}

	/**
	 * 收起: the height shrinks to 0.
	 */
	public static void collapse(Context context, View view, Animator.AnimatorListener listener) {
		// Starts from the laid-out height and leaves the layout height at 0 afterwards, so
		// resetView or expand is needed to give the view size again.
		ValueAnimator animator = heightAnimator(view, view.getHeight(), 0);
		start(view, animator, listener);
	}

	public static void expandView(Context context, View view, Animator.AnimatorListener listener) {
		expand(context, view, listener);
	}

	public static void collapseView(Context context, View view, Animator.AnimatorListener listener) {
		collapse(context, view, listener);
	}

	/**
	 * Stops the view's height animation where it is.
	 */
	public static void cancelAnimation(View view) {
		// Removed before cancel, so the end listener added in start finds no matching entry and
		// leaves the map alone.
		Animator animator = running.remove(view);
		if (animator != null) {
			animator.cancel();
		}
	}

	/**
	 * Stops the view's height animation and gives it back its own height.
	 */
	public static void resetView(View view) {
		cancelAnimation(view);
		// Set after the cancel, because a cancelled collapse would otherwise keep its last partial
		// height.
		setHeight(view, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 箭头转到展开的方向
	 */
	public static void rotateArrow(View arrow) {
		rotate(arrow, 180f);
	}

	/**
	 * 箭头转回收起的方向
	 */
	public static void rotateArrowBack(View arrow) {
		rotate(arrow, 0f);
	}

	public static void rotateExpand(View arrow) {
		rotateArrow(arrow);
	}

	public static void rotateCollapse(View arrow) {
		rotateArrowBack(arrow);
	}

	public static void rotateToExpanded(View arrow) {
		rotateArrow(arrow);
	}

	public static void rotateToCollapsed(View arrow) {
		rotateArrowBack(arrow);
	}

	public static void animateExpand(View arrow) {
		rotateArrow(arrow);
	}

	public static void animateCollapse(View arrow) {
		rotateArrowBack(arrow);
	}

	private static void rotate(View arrow, float to) {
		// Starts from the current rotation, so a turn begun mid-way continues smoothly; rotations
		// are not in running, so cancelAnimation does not stop them.
		ObjectAnimator.ofFloat(arrow, "rotation", arrow.getRotation(), to).setDuration(DURATION).start();
	}

	private static ValueAnimator heightAnimator(final View view, int from, int to) {
		// Applies the start height at once, so the view is not drawn at its old size before the
		// first frame.
		setHeight(view, from);
		ValueAnimator animator = ValueAnimator.ofInt(from, to);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Each frame writes the new height into the layout params, which requests a fresh
				// layout pass.
				setHeight(view, (Integer) animation.getAnimatedValue());
			}
		});
		return animator;
	}

	private static void start(final View view, Animator animator, Animator.AnimatorListener listener) {
		// Cancelling first makes the old animation's end callbacks, including the caller's old
		// listener, fire before the new animator is registered.
		cancelAnimation(view);
		animator.setDuration(DURATION);
		if (listener != null) {
			animator.addListener(listener);
		}
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Removes only its own entry, so an older animation ending late cannot drop a
				// newer one started for the same view.
				if (running.get(view) == animation) {
					running.remove(view);
				}
			}
		});
		running.put(view, animator);
		animator.start();
	}

	/**
	 * The height the view wants at its parent's width.
	 */
	private static int measureHeight(View view) {
		int width = view.getWidth();
		// Falls back to the parent's width before the view's first layout; with neither known, the
		// width is left unspecified and the height is measured without a width limit.
		if (width == 0 && view.getParent() instanceof View) {
			width = ((View) view.getParent()).getWidth();
		}
		int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// An UNSPECIFIED height lets the view report its full content height instead of its
		// current layout height.
		view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	private static void setHeight(View view, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Without layout params the change is skipped with no error.
		if (params != null) {
			params.height = height;
			view.setLayoutParams(params);
		}
	}
}
