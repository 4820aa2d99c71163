/*
 * Pager adapter over a list of strings whose pages are views added to a GalleryViewPager;
 * subclasses create the pages. When the primary page changes, it resets the zoom of the image view
 * the pager still holds, records the new position and tells the OnItemChangeListener. Nothing is
 * saved or restored across state changes.
 */
package com.rentavo.jobtones.photo.GalleryWidget;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BasePagerAdapter extends PagerAdapter
{

    /**
     * Starts at -1, which no page has, so the first setPrimaryItem call always counts as a change.
     */
    protected int currentPosition = -1;

    protected final List<String> items;
    protected final Context context;
    protected OnItemChangeListener itemChangeListener;

    public BasePagerAdapter(Context context, List<String> items)
    {
        this.items = items;
        this.context = context;
    }

    public void setOnItemChangeListener(OnItemChangeListener listener)
    {
        itemChangeListener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // The key object is the page view itself, as UrlPagerAdapter.instantiateItem returns it;
        // isViewFromObject relies on the same.
        container.removeView((View) object);
    }

    @Override
    public void finishUpdate(ViewGroup container)
    {

    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader)
    {

    }

    @Override
    public Parcelable saveState()
    {
        return null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object)
    {
        super.setPrimaryItem(container, position, object);

        // ViewPager calls setPrimaryItem repeatedly for the same page, so only a real change
        // resets zoom and fires the listener.
        if (currentPosition != position)
        {
            // This cast requires the adapter to be set on a GalleryViewPager.
            GalleryViewPager pager = (GalleryViewPager) container;

            // Here currentImageView still refers to the page being left, because UrlPagerAdapter
            // updates it only after this call, so that image's scale is reset.
            if (pager.currentImageView != null)
            {
                pager.currentImageView.resetScale();
            }

            currentPosition = position;
            if (itemChangeListener != null)
            {
                itemChangeListener.onItemChange(currentPosition);
            }
        }
    }

    @Override
    public void startUpdate(ViewGroup container)
    {

    }

    public static interface OnItemChangeListener
    {
        public void onItemChange(int currentPosition);
    }
}
