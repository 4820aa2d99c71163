/*
 * Lists the phone's contacts as an alphabetically indexed list. loadContacts reads name and number
 * from the contacts provider. It wraps each row that has a number in an Account and an Employee
 * keyed by the first letter of the name's spelling, sorts them and hands them to FriendAdapter.
 * Touching a letter on the side bar jumps to that letter's section. Tapping a row stores the
 * Employee under "passkey_friend" through PassValueUtil and opens FriendDetailActivity.
 */
package com.rentavo.jobtones.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.adapter.FriendAdapter;
import com.rentavo.jobtones.entity.Account;
import com.rentavo.jobtones.entity.Employee;
import com.rentavo.jobtones.utils.CharacterParserUtil;
import com.rentavo.jobtones.utils.GotoUtil;
import com.rentavo.jobtones.utils.PassValueUtil;
import com.rentavo.jobtones.utils.StringUtil;
import com.rentavo.jobtones.widget.simple.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddFriendsByContactsActivity extends BaseActivity implements View.OnClickListener {

	private FriendAdapter adapter;
	private SideBar sideBar;
	private TextView tipView;

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void initViews() {
		setTitleText("通讯录");
		resetBackListener();

		tipView = (TextView) findViewById(R.id.tv_tip);
		sideBar = (SideBar) findViewById(R.id.sb_cursor);
		setupListRefresh(false, false);
		adapter=new FriendAdapter(getContext());
		listView.setDivider(null);
		listView.setSelector(R.drawable.drawable_trans);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PassValueUtil.putValue("passkey_friend", adapter.getEntity(position));
				GotoUtil.startActivityUnlocked(getContext(), FriendDetailActivity.class);
			}
		});

		listView.setAdapter(adapter);
		sideBar.setTextView(tipView);

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@SuppressLint("NewApi")
			@Override
			public void onTouchingLetterChanged(String string) {
				// A negative position means no entry starts with that letter, and the list stays
				// where it is.
				int position = adapter.getPositionForSection(string.charAt(0));
				if (position >= 0) {
					listView.setSelection(position);
				}
			}
		});

	}

	private void loadContacts() {
		ContentResolver resolver = getContentResolver();
		// Only two columns are projected, so index 0 is the display name and 1 the number; each
		// phone row is read separately, so a contact with two numbers appears twice. A null cursor
		// leaves the adapter untouched.
		Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
		if (phoneCursor != null) {
			List<Employee> list = new ArrayList<Employee>();
			while (phoneCursor.moveToNext()) {
				String contactName = phoneCursor.getString(0);
				String phoneNumber = phoneCursor.getString(1);
				// Rows without a number are skipped.
				if (!TextUtils.isEmpty(phoneNumber)) {
					Account account = new Account();
					account.setName(contactName);
					account.setMobile(phoneNumber);
					// The key is the first letter of the name's spelling; the side bar and the
					// sort use it.
					account.setKey(StringUtil.getFirstLetter(CharacterParserUtil.getInstance().getSpelling(phoneCursor.getString(0))));

					Employee employee = new Employee();
					employee.setAccount(account);
					employee.setName(contactName);
					// The Employee carries the same key as its Account, so list sorting and
					// section lookup agree.
					employee.setKey(account.getKey());

					list.add(employee);
				}
			}
			phoneCursor.close();
			// Order follows Employee's own Comparable implementation.
			Collections.sort(list);
			adapter.setItems(list);
		}

	}

	@Override
	protected void initData() {
		loadContacts();
	}

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_friends_by_contacts;
	}

}
