/*
 * Shows a swipeable pager of image URLs passed through PassValueUtil under "imgUrls", with a
 * "current/total" page indicator. The adapter reports page changes so the indicator can be
 * updated, and tapping any image closes the screen with a zoom transition.
 */
package com.rentavo.jobtones.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.photo.GalleryWidget.BasePagerAdapter;
import com.rentavo.jobtones.photo.GalleryWidget.GalleryViewPager;
import com.rentavo.jobtones.photo.GalleryWidget.UrlPagerAdapter;
import com.rentavo.jobtones.utils.PassValueUtil;

import java.util.List;

/**
 * 画廊界面
 */
public class GalleryActivity extends BaseActivity {

    private TextView pageIndicator;
    private List<String> imageUrls;

    @Override
    public void onClick(View view) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery;
    }

    @Override
    protected void initViews() {
        // Must be non-null, since both the adapter and the indicator use it; the unchecked cast
        // assumes a list of strings was stored.
        imageUrls = (List<String>) PassValueUtil.getValue("imgUrls");
        pageIndicator = (TextView) findViewById(R.id.tv_page_indicator);

        UrlPagerAdapter pagerAdapter = new UrlPagerAdapter(this, imageUrls);
        pagerAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
            @Override
            public void onItemChange(int currentPosition) {
                // Positions start at 0, so the first of 5 images shows "1/5".
                pageIndicator.setText((currentPosition + 1) + "/" + imageUrls.size());
            }
        });

        GalleryViewPager viewPager = (GalleryViewPager) findViewById(R.id.viewer);
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnItemClickListener(new GalleryViewPager.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                overridePendingTransition(R.anim.of_zoom_out_in_center, R.anim.of_zoom_out_out_center);
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected Context getContext() {
        return this;
    }
}
