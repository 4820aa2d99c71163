package com.rentavo.jobtones.activity.version2.company;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.adapter.version2.WeekdayAdapter;
import com.rentavo.jobtones.common.type.WeekdayEnum;
import com.rentavo.jobtones.entity.version2.WeekdayEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every weekday from WeekdayEnum, all unchecked. No data is loaded and clicks do nothing.
 */
public class WeekTimeActivity extends BaseActivity {

	private final String tag = this.getClass().getName();
	private ListView listView5;
	private WeekdayAdapter adapter;

	private void setupAdapter() {
		adapter = new WeekdayAdapter(this);
		// Rows follow the enum's declaration order, so reordering the enum reorders the list.
		WeekdayEnum wes[] = WeekdayEnum.values();
		List<WeekdayEntity> dts = new ArrayList<WeekdayEntity>();
		for (int i = 0; i < wes.length; i++) {
			dts.add(new WeekdayEntity(wes[i].getIndex(), wes[i].getName(), false));
		}
		adapter.getItems().addAll(dts);
		listView5.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initViews() {
		setTitleText("出勤时间");
		resetBackListener();
		// Must be found before setupAdapter, which sets the adapter on it.
		listView5 = (ListView) findView(R.id.listView5);
		setupAdapter();

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_week_time;
	}

	@Override
	protected Context getContext() {
		return this;
	}

}
