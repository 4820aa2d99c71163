/*
 * Welcome guide screen: a ViewPager filled by GuideAdapter, with three check boxes acting as its
 * page indicator. The page-change listener passes each newly selected position to updateIndicator,
 * which checks the box for that page.
 */
package com.rentavo.jobtones.activity.version2.login;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;

import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.adapter.version2.GuideAdapter;

public class GuideActivity extends BaseActivity{

	@Override
	public void onClick(View v) {

	}
	
	private ViewPager viewPager;
	private CheckBox checkBoxFirst,checkBoxSecond,checkBoxThird;

	@Override
	protected void initViews() {
		viewPager=(ViewPager) findView(R.id.guide_viewpager);
		checkBoxFirst=(CheckBox) findView(R.id.guide_checkbox1);
		checkBoxSecond=(CheckBox) findView(R.id.guide_checkbox2);
		checkBoxThird=(CheckBox) findView(R.id.guide_checkbox3);
		viewPager.setAdapter(new GuideAdapter(this));
		// Only onPageSelected is used; both scroll callbacks are empty, so the indicator changes
		// when a page is selected, not while it is being dragged.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			@Override
			public void onPageSelected(int position) {
				updateIndicator(position);
			}
		});
	}
	
	/**
	 * Positions 0 to 2 make all three boxes visible and check only the matching one, so position 1
	 * checks the second box. Any other position hides all three boxes, so a page past the third
	 * would show no indicator.
	 */
	private void updateIndicator(int index){
		switch (index) {
		case 0:
			checkBoxFirst.setVisibility(View.VISIBLE);
			checkBoxSecond.setVisibility(View.VISIBLE);
			checkBoxThird.setVisibility(View.VISIBLE);
			checkBoxFirst.setChecked(true);
			checkBoxSecond.setChecked(false);
			checkBoxThird.setChecked(false);
			break;
		case 1:
			checkBoxFirst.setVisibility(View.VISIBLE);
			checkBoxSecond.setVisibility(View.VISIBLE);
			checkBoxThird.setVisibility(View.VISIBLE);
			checkBoxFirst.setChecked(false);
			checkBoxSecond.setChecked(true);
			checkBoxThird.setChecked(false);
			break;
		case 2:
			checkBoxFirst.setVisibility(View.VISIBLE);
			checkBoxSecond.setVisibility(View.VISIBLE);
			checkBoxThird.setVisibility(View.VISIBLE);
			checkBoxFirst.setChecked(false);
			checkBoxSecond.setChecked(false);
			checkBoxThird.setChecked(true);
			break;

		default:
			checkBoxFirst.setVisibility(View.INVISIBLE);
			checkBoxSecond.setVisibility(View.INVISIBLE);
			checkBoxThird.setVisibility(View.INVISIBLE);
			break;
		}
	}

	@Override
	protected void initData() {

	}

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_guide;
	}

}
