/*
 * Wraps the shared Universal Image Loader instance. It offers a lookup of an image's file in the
 * disk cache, and display helpers that load a URL into an ImageView using one set of options built
 * on first use.
 */
package com.rentavo.jobtones.net;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.rentavo.jobtones.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 图片下载缓存类.(此类用于图片加载)
 */
public class BitmapManager
{
    /**
     * Built lazily by displayImage and reused for every later call: memory and disk caching,
     * RGB_565 bitmaps, and image_background shown while loading and on failure.
     */
    private static DisplayImageOptions displayOptions = null;

    public static File getCachedFile(String url)
    {
        File result = null;
        // Any exception from the loader, such as one thrown before it is set up, is swallowed, and
        // null is returned just as when the URL is not cached.
        try
        {
            result = ImageLoader.getInstance().getDiskCache().get(url);
        }
        catch (Exception e)
        {

        }

        return result;
    }

    @Deprecated
    public static void displayImage(final ImageView imageView, String url)
    {
        if (displayOptions == null)
        {
            displayOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .showImageOnLoading(R.drawable.image_background)
                    .showImageOnFail(R.drawable.image_background)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        ImageLoader.getInstance().displayImage(url, imageView, displayOptions);
    }

    public static void displayImageOrDefault(final ImageView imageView, String url, int defaultResourceId)
    {
        // A null URL never reaches the loader; the given resource is shown instead.
        if (url != null)
        {
            displayImage(imageView, url);
        }
        else
        {
            imageView.setImageResource(defaultResourceId);
        }

    }
}
