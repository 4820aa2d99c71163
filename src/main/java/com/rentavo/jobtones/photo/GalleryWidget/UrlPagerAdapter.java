/*
 * Fills BasePagerAdapter's pages with UrlTouchImageView views, one per URL, and exposes the
 * primary page's inner image view to GalleryViewPager so its touch rules act on the image on
 * screen.
 */
package com.rentavo.jobtones.photo.GalleryWidget;

import android.content.Context;
import android.view.ViewGroup;

import com.rentavo.jobtones.photo.TouchView.UrlTouchImageView;

import java.util.List;

public class UrlPagerAdapter extends BasePagerAdapter
{

    public UrlPagerAdapter(Context context, List<String> items)
    {
        super(context, items);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        UrlTouchImageView imageView = new UrlTouchImageView(this.context);
        // The string at this position is handed to setUrl as the image's address.
        imageView.setUrl(items.get(position));
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(imageView, 0);
        return imageView;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object)
    {
        super.setPrimaryItem(container, position, object);

        GalleryViewPager pager = (GalleryViewPager) container;
        // Runs after super, so BasePagerAdapter resets the page being left before this field
        // switches to the new one; the cast relies on instantiateItem returning a
        // UrlTouchImageView.
        pager.currentImageView = ((UrlTouchImageView) object).getImageView();
    }
}
