/*
 * Builds a checklist of weekdays from the cached work time and writes each change back to the
 * server. setupAdapter converts the cached works object to JSON and reads one flag per enum
 * constant by its lower-cased name. A missing cache or a missing flag counts as false. A tap flips
 * the row, and saveWorks rebuilds the works object in the same enum order, sets the company id and
 * posts the whole work time to /api/timework. A reply that parses shows a toast and broadcasts
 * "msg_update_company".
 */
package com.rentavo.jobtones.activity.version2.company;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.adapter.version2.WeekdayAdapter;
import com.rentavo.jobtones.common.CacheHelper;
import com.rentavo.jobtones.common.type.WeekdayEnum;
import com.rentavo.jobtones.entity.version2.WeekdayEntity;
import com.rentavo.jobtones.entity.version2.WorkTimeEntity;
import com.rentavo.jobtones.entity.version2.WorksEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every weekday from WeekdayEnum, checked where the work time counts it a work day; a tap
 * turns the day on or off and posts the work time.
 */
public class WeekTimeActivity extends BaseActivity {

	private final String tag = this.getClass().getName();
	private ListView weekdayList;
	private WeekdayAdapter adapter;

	private void setupAdapter() {
		adapter = new WeekdayAdapter(this);
		WeekdayEnum weekdays[] = WeekdayEnum.values();
		List<WeekdayEntity> days = new ArrayList<WeekdayEntity>();
		WorkTimeEntity worktime = CacheHelper.getWorkTime();
		// the works flags are named as the enum's days, in lower case
		JSONObject works = worktime == null || worktime.getWorks() == null ? new JSONObject() : (JSONObject) JSON.toJSON(worktime.getWorks());
		for (int i = 0; i < weekdays.length; i++) {
			// Row i matches enum constant i. saveWorks relies on this when it reads the rows back
			// by the same index.
			days.add(new WeekdayEntity(weekdays[i].getIndex(), weekdays[i].getName(), works.getBooleanValue(weekdays[i].name().toLowerCase())));
		}
		adapter.getItems().addAll(days);
		weekdayList.setAdapter(adapter);
		weekdayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				WeekdayEntity day = adapter.getItems().get(position);
				// The row flips before saving, so the list shows the new state even when saveWorks
				// returns without posting.
				day.setIsSele(!day.isSele());
				adapter.notifyDataSetChanged();
				saveWorks();
			}
		});
	}

	/**
	 * Posts the company's work time with the checked days as its work days.
	 */
	private void saveWorks() {
		WorkTimeEntity worktime = CacheHelper.getWorkTime();
		// Without a cached work time or a company nothing is posted, though the tapped row stays
		// flipped.
		if (worktime == null || JobTunesApplication.UserRelated.company == null) {
			return;
		}
		JSONObject works = new JSONObject();
		WeekdayEnum weekdays[] = WeekdayEnum.values();
		for (int i = 0; i < weekdays.length; i++) {
			works.put(weekdays[i].name().toLowerCase(), adapter.getItems().get(i).isSele());
		}
		// Goes through JSON so that the lower-cased day names fill WorksEntity's fields.
		worktime.setWorks(JSON.toJavaObject(works, WorksEntity.class));
		worktime.setCompanyId(JobTunesApplication.UserRelated.company.getId_());
		sendRequest(true, tag + "/api/timework", 0, "/api/timework", worktime.toJsonString(), "提交中...");
	}

	@Override
	protected void onRequestSuccess(int requestCode, String content) {
		// Any reply that parses to a non-null work time counts as success. The request code is not
		// checked, and other replies show nothing.
		if (JSON.parseObject(content, WorkTimeEntity.class) != null) {
			showToast("设置成功");
			// the employee's work time is fetched again with the company
			sendBroadcastMessage("msg_update_company");
		}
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
		weekdayList = (ListView) findView(R.id.listView5);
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
