/*
 * Header loading view with an arrow, a status line and an optional "last updated" label. While the
 * user pulls, the arrow turns in step with the pull; during refreshing it spins without stopping;
 * on reset or a state change the status text is set from string resources. The state callbacks are
 * called by the LoadingLayout base class.
 */
package com.rentavo.jobtones.widget.refreshview;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentavo.jobtones.R;

public class RotateLoadingLayout extends LoadingLayout {

    /**
     * Length of one spin cycle in milliseconds.
     */
    static final int ROTATION_ANIMATION_DURATION = 1200;
    private ImageView arrowImage;
    private RelativeLayout contentLayout;

    private TextView lastUpdatedText;
    private TextView lastUpdatedTitle;
    private Animation rotateAnimation;
    private TextView statusText;
    static final Interpolator linearInterpolator = new LinearInterpolator();

    public RotateLoadingLayout(Context context) {
        super(context);
        initViews(context);
    }

    public RotateLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Looks up child views by id, so the inflated content must already be in this layout when the
     * super constructor returns, or the arrow calls throw.
     */
    private void initViews(Context context) {

        contentLayout = (RelativeLayout) findViewById(R.id.ptr_content_layout);
        arrowImage = (ImageView) findViewById(R.id.ptr_refresh_arrow);
        statusText = (TextView) findViewById(R.id.ptr_status_text);
        lastUpdatedText = (TextView) findViewById(R.id.ptr_last_updated);
        lastUpdatedTitle = (TextView) findViewById(R.id.ptr_last_updated_title);

        arrowImage.setScaleType(ImageView.ScaleType.CENTER);
        arrowImage.setImageResource(R.drawable.ptr_ic_arrow);

        // Both pivots are relative to the view itself, at 0.5, so the arrow turns about
        // its centre. That is two full turns every 1200 ms, repeated until cleared.
        rotateAnimation = new RotateAnimation(0.0F, 720.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(linearInterpolator);
        rotateAnimation.setDuration(ROTATION_ANIMATION_DURATION);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
    }

    /**
     * Stops the spin, and on SDK levels above FROYO also sets any rotation left from a pull back
     * to 0.
     */
    private void resetArrow() {
        arrowImage.clearAnimation();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            arrowImage.setRotation(0.0F);
        }
    }

    @Override
    protected View createLoadingView(Context context, AttributeSet attrs) {
        return LayoutInflater.from(context).inflate(R.layout.ptr_rotate_layout, null);
    }

    @Override
    protected void onReset() {
        resetArrow();
        statusText.setText(R.string.ptr_no_msg);
    }

    /**
     * The rotation grows in step with the pull: 0.5 gives 90 degrees and 1.0 gives 180, which
     * turns the arrow around.
     */
    @Override
    public void onPull(float scaleOfLayout) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            arrowImage.setRotation(scaleOfLayout * 180.0F);
        }
    }

    @Override
    protected void onStateChanged(ILoadingLayout.State state, ILoadingLayout.State oldState) {
        super.onStateChanged(state, oldState);
    }

    @Override
    protected void onPullToRefresh() {
        statusText.setText(R.string.ptr_no_msg);
    }

    @Override
    protected void onNoMoreData() {
        statusText.setText(R.string.ptr_no_more_msg);
    }

    @Override
    protected void onRefreshing() {
        // Resets first, so the spin starts from an upright arrow and not from the last pull angle.
        resetArrow();
        arrowImage.startAnimation(rotateAnimation);
        statusText.setText(R.string.ptr_refreshing);
    }

    /**
     * The content's measured height, which is 0 before layout. Without the content view it falls
     * back to 60 dp, for example 120 px at density 2.0.
     */
    @Override
    public int getContentSize() {
        if (null != contentLayout) {
            return contentLayout.getHeight();
        }

        return (int) (getResources().getDisplayMetrics().density * 60);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        // An empty or null label hides the title but keeps its space. The text is set either way.
        lastUpdatedTitle.setVisibility(TextUtils.isEmpty(label) ? View.INVISIBLE : View.VISIBLE);
        lastUpdatedText.setText(label);
    }
}
