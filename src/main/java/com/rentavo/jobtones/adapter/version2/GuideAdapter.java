/*
 * Pages through four guide views that are built once in the constructor. Three share one layout
 * and differ only in their background. The fourth comes from a second layout and holds a view
 * whose click clears the first-login flag in the application's FirstEntity, stores the entity
 * back, starts MainActivity and finishes the hosting activity. The pager adds and removes these
 * same view objects rather than inflating new ones.
 */
package com.rentavo.jobtones.adapter.version2;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.activity.MainActivity;
import com.rentavo.jobtones.entity.version2.FirstEntity;
import com.rentavo.jobtones.utils.GotoUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideAdapter extends PagerAdapter{

	private List<View> pages = new ArrayList<View>();
	
	public GuideAdapter(final Activity activity){
		View v1 = View.inflate(activity, 2130903289, null);
		v1.setBackgroundResource(2130837620);
		View v2 = View.inflate(activity, 2130903289, null);
		v2.setBackgroundResource(2130837621);
		View v3 = View.inflate(activity, 2130903289, null);
		v3.setBackgroundResource(2130837622);
		View v4 = View.inflate(activity, 2130903290, null);
		v4.findViewById(2131559249).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				FirstEntity entity = JobTunesApplication.getFirstEntity();
				entity.setIsFirstLogin(false);
				JobTunesApplication.setFirstEntity(entity);
				GotoUtil.startActivityUnlocked(activity, MainActivity.class);
				activity.finish();
			}
		});
		this.pages.add(v1);
		this.pages.add(v2);
		this.pages.add(v3);
		this.pages.add(v4);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(pages.get(position));
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so an identity comparison is
		// enough.
		return view == object;
	}
}
