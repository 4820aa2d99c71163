/*
 * Lets the user pick employees of the current company from a list indexed by letter, and returns
 * the picks to the caller. initData sends the same request as a pull-down refresh, which fetches
 * the company's employee list. onRequestSuccess keeps only employees whose status is STAFF, gives
 * each an index key from the first letter of its name's spelling, sorts them and hands them to the
 * adapter. The side bar scrolls the list to a touched letter. The bottom button returns the
 * adapter's names and ids as the extras "friends" and "ids" with RESULT_OK.
 */
package com.rentavo.jobtones.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.adapter.SelectEmployeeAdapter;
import com.rentavo.jobtones.entity.Employee;
import com.rentavo.jobtones.utils.CharacterParserUtil;
import com.rentavo.jobtones.utils.StringUtil;
import com.rentavo.jobtones.utils.ToolUtil;
import com.rentavo.jobtones.widget.simple.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectFriendsActivity extends BaseActivity implements
		View.OnClickListener {

	private final String tag = "SelectFriendsActivity";

	private SideBar sideBar;
	private TextView letterOverlay;
	private SelectEmployeeAdapter lvAdapter;

	@Override
	protected void initViews() {
		this.setTitleText("选择员工");

		this.resetBackListener();
		// The result carries whatever the adapter reports at tap time, and finish() then hands it
		// to the caller's onActivityResult.
		this.setBottomButton("确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("friends", lvAdapter.getNames());
				data.putExtra("ids", lvAdapter.getIds());
				setResult(RESULT_OK, data);
				finish();
			}
		});

		letterOverlay = (TextView) findViewById(R.id.letter_overlay);
		sideBar = (SideBar) findViewById(R.id.contact_sidebar);

		setupListRefresh(false, false);
		lvAdapter = new SelectEmployeeAdapter(SelectFriendsActivity.this);
		listView.setDivider(null);
		listView.setSelector(R.drawable.transparent);
		listView.setAdapter(lvAdapter);
		sideBar.setTextView(letterOverlay);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@SuppressLint("NewApi")
			@Override
			public void onTouchingLetterChanged(String s) {
				// Only the first character of the touched letter is looked up. A negative position
				// means no row falls under that section, so the list stays where it is.
				int position = lvAdapter.getPositionForSection(s.charAt(0));
				if (position >= 0) {
					listView.setSelection(position);
				}

			}
		});

	}

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_select_friends;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onPullDownRefresh() {
		if (JobTunesApplication.UserRelated.company != null) {
			// Request action 0 routes the reply to the employee branch of onRequestSuccess. With
			// no company set, nothing is sent and the list stays empty.
			this.sendRequest("SelectFriendsActivity/company/%s/employee", 0,
					String.format("/company/%s/employee", JobTunesApplication.UserRelated.company.getId_()), null, null);
		}
	}

	@Override
	protected void initData() {
		this.onPullDownRefresh();
	}

	@Override
	protected void onRequestSuccess(int requestAction, String result) {
		switch (requestAction) {
		case 0:
			List<Employee> employees = JSON.parseArray(result,
					Employee.class);

			// An empty reply leaves the adapter's current items untouched.
			if (!ToolUtil.isEmpty(employees)) {

				List<Employee> staff = new ArrayList<Employee>();
				for (Employee employee : employees) {
					if ("STAFF".equalsIgnoreCase(employee.getStatusName())) {
						// Any failure while building the key, such as a null account or name,
						// files the employee under "#" instead of dropping them.
						try {
							employee.setKey(StringUtil.getFirstLetter(CharacterParserUtil.getInstance()
									.getSpelling(employee.getAccount().getName())));
						} catch (Exception e) {
							employee.setKey("#");
						}
						staff.add(employee);
					}

				}
				// The order comes from Employee's natural ordering, which is the order the side
				// bar's section lookup runs against.
				Collections.sort(staff);
				lvAdapter.setItems(staff);

			}

			break;

		// Action 1 reloads the list by repeating the employee request.
		case 1:
			onPullDownRefresh();
			break;

		default:
			break;
		}
	}

}
