/*
 * Checks the phone-contacts screen that opens from the contacts tab, with the device contacts
 * supplied by a fake provider registered under the contacts authority. contactsTab creates a
 * company owner, grants the chosen permissions before logging in and switches to the tab. tapGroup
 * then opens the phone-contacts entry. The first test follows it to PhoneContactsActivity, checks
 * the grouping by pinyin initial, the side index jump and the invite dialog's SMS and dial
 * intents. The second test checks that the screen is not opened without the contacts permission.
 */
package com.rentavo.jobtones.contacts;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rentavo.jobtones.AppTest;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.MainActivity;
import com.rentavo.jobtones.activity.version2.contacts.PhoneContactsActivity;
import com.rentavo.jobtones.widget.refreshview.PullToRefreshListView;
import com.rentavo.jobtones.widget.simple.SideBar;
import com.rentavo.server.AccountModule;
import com.rentavo.server.CompanyModule;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone's contacts, reached from the contacts tab. */
public class PhoneContactsTest extends AppTest {

	/** The device's contacts as the system provider answers them: name and number per row. */
	public static class DeviceContacts extends ContentProvider {
		/**
		 * Each entry holds a name and a number, and the number may be null; tests fill it before
		 * registering the provider.
		 */
		final List<String[]> rows = new ArrayList<>();

		@Override
		public boolean onCreate() {
			// Returning true reports the provider as ready.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The cursor takes the caller's projection, and MatrixCursor row builders ignore
			// values for columns that are not in it, so any subset of the three columns can be
			// asked for.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int r = 0; r < rows.size(); r++) {
				// Contact ids are the row index plus one, so they start at 1 and are unique.
				cursor.newRow().add(Phone.DISPLAY_NAME, rows.get(r)[0]).add(Phone.NUMBER, rows.get(r)[1]).add(Phone.CONTACT_ID, r + 1);
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// The tests only query, so the type and write methods answer null or zero.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Each test passes its own mobile so accounts don't collide, and the account owns a company.
	 */
	private static MainActivity contactsTab(String mobile, String... permissions) {
		JSONObject me = AccountModule.createAccount(server.db, mobile, "secret1");
		me.put("username", "u" + mobile);
		CompanyModule.createCompany(server.db, me.getString("id_"), "星辰科技");
		// Permissions are granted before login so the tab sees them; passing none grants nothing.
		shadowOf(JobTunesApplication.getInstance()).grantPermissions(permissions);
		MainActivity main = login(mobile, "secret1");
		settle();
		main.tabHost.setCurrentTab(2);
		settle();
		return main;
	}

	private static void tapGroup(MainActivity main, String title) {
		ExpandableListView list = (ExpandableListView) main.findViewById(R.id.employee_list);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(title)) {
				// The child index is used as the position, which matches only while the list is
				// scrolled to the top.
				list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
				settle();
				return;
			}
		}
		throw new AssertionError(title);
	}

	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		// Touches at the horizontal centre of the view at the given height, with the down and
		// event times equal.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f, y, 0));
	}

	@Test
	public void contactsAreListedByInitialWithTheSideIndexAndOfferSmsAndCall() {
		DeviceContacts device = new DeviceContacts();
		device.rows.add(new String[]{"王五", "13900000005"});
		device.rows.add(new String[]{"陈晨", "13900000002"});
		device.rows.add(new String[]{"无号码", null});
		// Ten names under Z and ten under A; i % 10 makes the tenth number end in 0.
		for (int i = 1; i <= 10; i++) {
			device.rows.add(new String[]{"张" + i, "1380000000" + (i % 10)});
			device.rows.add(new String[]{"Anna" + i, "1370000000" + (i % 10)});
		}
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, device);

		MainActivity main = contactsTab("13670001001", Manifest.permission.READ_CONTACTS,
				Manifest.permission.SEND_SMS, Manifest.permission.CALL_PHONE);
		tapGroup(main, "手机通讯录");
		Activity screen = follow(main);
		assertTrue(screen instanceof PhoneContactsActivity);
		settle();
		assertEquals("手机通讯录", ((TextView) screen.findViewById(R.id.title)).getText().toString());

		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_listview)).getRefreshableView();
		// sorted by pinyin initial, a header on the first row of each letter, no row without a number
		assertEquals(22, list.getAdapter().getCount());
		assertEquals(Arrays.asList("A", "Anna1", "Anna2"), texts(list).subList(0, 3));
		List<String> all = new ArrayList<>();
		// Rendering each position through the adapter reaches the rows that are off screen too.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			all.addAll(texts(list.getAdapter().getView(i, null, list)));
		}
		// The first 11 texts are the A header and the ten Anna rows, so 陈晨 is at adapter position
		// 10 and 王五 at 11.
		assertEquals(Arrays.asList("C", "陈晨", "W", "王五", "Z", "张1"), all.subList(11, 17));

		// the side index jumps to the letter and shows it while touched
		SideBar bar = (SideBar) screen.findViewById(R.id.sidebar);
		TextView overlay = (TextView) screen.findViewById(R.id.dialog);
		// 22.5/27 is the middle of band 22 (counting from 0) of 27 equal bands; with A as band 0
		// that is W.
		touch(bar, MotionEvent.ACTION_DOWN, bar.getHeight() * 22.5f / 27);
		settle();
		assertEquals("W", overlay.getText().toString());
		assertEquals(View.VISIBLE, overlay.getVisibility());
		// Position 11 is 王五, the first row under W.
		assertEquals(11, list.getFirstVisiblePosition());
		touch(bar, MotionEvent.ACTION_UP, 0);
		// Releasing hides the overlay as INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, overlay.getVisibility());

		// a row offers an invite by SMS or a call
		list.performItemClick(list.getChildAt(0), 11, 11);
		settle();
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertEquals("13900000005", ((TextView) sheet.findViewById(R.id.number)).getText().toString());
		sheet.findViewById(R.id.invite_sms).performClick();
		assertEquals("smsto:13900000005", shadowOf(screen).getNextStartedActivity().getDataString());
		sheet.findViewById(R.id.invite_tel).performClick();
		Intent call = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:13900000005", call.getDataString());
	}

	@Test
	public void withoutTheContactsPermissionTheScreenIsNotOpened() {
		// No permission is granted, so the tap only toasts.
		MainActivity main = contactsTab("13670001002");
		tapGroup(main, "手机通讯录");
		assertEquals("请在设置中开启读取联系人权限", lastToast());
		assertNull(nextStarted(main));
	}
}
