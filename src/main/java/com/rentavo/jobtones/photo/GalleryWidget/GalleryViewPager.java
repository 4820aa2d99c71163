/*
 * ViewPager for zoomable images that decides, for each touch event, whether paging gets it or the
 * current TouchImageView keeps it. The base pager sees an event when the image is zoomed, when the
 * image is at its right edge and the finger moves left, when it is at its left edge and the finger
 * moves right, or on a down event at either edge. Otherwise false is returned and the image
 * handles the gesture. A down-to-up move of at most 5 px on each axis is reported as a click.
 * currentImageView must be set, as UrlPagerAdapter does, before the first touch.
 */
package com.rentavo.jobtones.photo.GalleryWidget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rentavo.jobtones.photo.TouchView.TouchImageView;

public class GalleryViewPager extends ViewPager
{
    /**
     * Assigned by the adapter's setPrimaryItem; both touch methods dereference it.
     */
    public TouchImageView currentImageView;

    protected OnItemClickListener itemClickListener;

    public GalleryViewPager(Context context)
    {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Position of the last ACTION_DOWN, compared with the ACTION_UP position to tell a tap from a
     * drag.
     */
    private float downX = 0;
    private float downY = 0;

    private boolean isClickGesture(float downX, float x, float downY,
                                   float y)
    {
        float deltaX = Math.abs(downX - x);
        float deltaY = Math.abs(downY - y);

        // Example: a down at (100, 200) and an up at (104, 197) give offsets of 4 and 3, a click;
        // an up at (106, 200) gives 6, not a click.
        if (deltaX > 5 || deltaY > 5)
        {
            return false;
        }
        return true;
    }

    /**
     * Set on each down event by getDragOffset and read on later move and up events.
     */
    PointF startPoint;

    @TargetApi(5)
    private float[] getDragOffset(MotionEvent event)
    {

        float[] deltas = null;

        // Masking strips the pointer index, so multi-touch actions compare by type alone.
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {

            case MotionEvent.ACTION_DOWN:
                // Only pointer 0 is tracked; other fingers are ignored.
                startPoint = new PointF(event.getX(0), event.getY(0));
                break;
            case MotionEvent.ACTION_UP:
            // Returns the offset of pointer 0 from the down point; for a down event, or any other
            // action such as a second finger, null is returned.
            case MotionEvent.ACTION_MOVE:
                PointF currentPoint = new PointF(event.getX(0), event.getY(0));
                float delX = currentPoint.x - startPoint.x;
                float delY = currentPoint.y - startPoint.y;
                deltas = new float[]{delX, delY};
                break;
        }

        return deltas;
    }

    // Can affect touch from View with Touchlistener
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        boolean dealEvent = false;

        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
        {
            float x = event.getX();
            float y = event.getY();
            // A tap goes to the click listener without the base pager seeing it here; a drag's up
            // event is passed to the base class, and that result is ignored.
            if (isClickGesture(downX, x, downY, y))
            {

                if (itemClickListener != null)
                {
                    itemClickListener.onItemClick(currentImageView, getCurrentItem());
                }
            }
            else
            {
                super.onInterceptTouchEvent(event);
            }
        }

        // Stored after the up check, so the next tap is measured from this down.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN)
        {
            downX = event.getX();
            downY = event.getY();
        }

        float[] deltas = getDragOffset(event);

        // While zoomed, every event goes to the base class and its answer is returned.
        if (currentImageView.isZoomed())
        {//缩放大于1
            dealEvent = super.onInterceptTouchEvent(event);
        }
        else if (deltas != null && currentImageView.onRightSide && deltas[0] < 0)
        {//拖动引起的回弹
            // Image at its right edge with the finger moving left (negative x offset): the pager
            // takes the swipe toward the next page.
            dealEvent = super.onInterceptTouchEvent(event);
        }
        else if (deltas != null && currentImageView.onLeftSide && deltas[0] > 0)
        {//拖动引起的回弹
            // Image at its left edge with the finger moving right: the pager may move to the
            // previous page.
            dealEvent = super.onInterceptTouchEvent(event);
        }
        else if (deltas == null && (currentImageView.onLeftSide || currentImageView.onRightSide))
        {
            // A down event at either edge goes to the base pager so it can follow a drag that
            // comes after.
            dealEvent = super.onInterceptTouchEvent(event);
        }
        // False leaves the event with the image view.
        return dealEvent;
    }

    /**
     * Applies the same rules as onInterceptTouchEvent to events the pager itself receives, passing
     * them to ViewPager.onTouchEvent instead.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean dealEvent = false;

        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
        {
            float x = event.getX();
            float y = event.getY();
            if (isClickGesture(downX, x, downY, y))
            {
                if (itemClickListener != null)
                {
                    itemClickListener.onItemClick(currentImageView, getCurrentItem());
                }
            }
            else
            {
                super.onTouchEvent(event);
            }
        }

        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN)
        {
            downX = event.getX();
            downY = event.getY();
        }

        float[] deltas = getDragOffset(event);

        if (currentImageView.isZoomed())
        {//缩放大于1
            dealEvent = super.onTouchEvent(event);
        }
        else if (deltas != null && currentImageView.onRightSide && deltas[0] < 0)
        {//拖动引起的回弹
            dealEvent = super.onTouchEvent(event);
        }
        else if (deltas != null && currentImageView.onLeftSide && deltas[0] > 0)
        {//拖动引起的回弹
            dealEvent = super.onTouchEvent(event);
        }
        else if (deltas == null && (currentImageView.onLeftSide || currentImageView.onRightSide))
        {
            dealEvent = super.onTouchEvent(event);
        }

        return dealEvent;

    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        itemClickListener = listener;
    }

    public static interface OnItemClickListener
    {
        public void onItemClick(View view, int currentIndex);
    }
}
