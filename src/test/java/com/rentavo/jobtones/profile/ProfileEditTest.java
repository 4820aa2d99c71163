/*
 * Exercises the user settings and user detail screens. Each test logs in a seeded account and taps
 * list rows. It then drives the editor, option list, date wheel dialog or album picker that a row
 * opens, and checks the account or employee record in the server database. The public static
 * helpers row, rows, confirmDialog and pickFromAlbum are also called from other test classes, so
 * changing them affects those tests too. UserDetailActivity takes its row group from PassValueUtil
 * under its own class name, set before each start, and CommonEditActivity reads the field to edit
 * from the same store under passkey_object.
 */
package com.rentavo.jobtones.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rentavo.jobtones.AppTest;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.CommonEditActivity;
import com.rentavo.jobtones.activity.UserDetailActivity;
import com.rentavo.jobtones.activity.UserSettingActivity;
import com.rentavo.jobtones.entity.CommonEntity;
import com.rentavo.jobtones.utils.PassValueUtil;
import com.rentavo.jobtones.widget.pickerview.likeIOS.IOSWheelView;
import com.rentavo.server.AccountModule;
import com.rentavo.server.CompanyModule;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older profile screens: UserSettingActivity with its editors, UserDetailActivity. */
public class ProfileEditTest extends AppTest {

	/** Taps the row of the list that shows the text. */
	public static void row(ListView list, String text) {
		// Each row view is built fresh from the adapter with no recycled view, so rows that are
		// not laid out on screen can still be matched; the first row whose texts include the given
		// text is clicked, with its position used as both position and id.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View view = list.getAdapter().getView(i, null, list);
			if (texts(view).contains(text)) {
				list.performItemClick(view, i, i);
				// settle runs the work the click posted, such as starting a screen or showing a
				// dialog, before the caller inspects the result.
				settle();
				return;
			}
		}
		// A missing row fails the test instead of silently clicking nothing.
		throw new AssertionError("no row " + text);
	}

	public static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The texts of all rows are flattened in adapter order, so a row with a label and a
			// value contributes two entries; tests that index the result rely on that order.
			out.addAll(texts(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}

	public static void confirmDialog() {
		// Acts on whichever dialog was shown last, so it must be called right after the dialog to
		// confirm appears.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		settle();
	}

	/** Picks a photo from the album in the photo pop-up the screen shows. */
	public static void pickFromAlbum(Activity screen) throws Exception {
		// The caller must already have tapped whatever shows the photo pop-up, because the
		// application's latest popup window is used.
		PopupWindow pop = shadowOf(screen.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		// Robolectric records the album request instead of opening an album, so the request is
		// fetched here and answered by hand.
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		File photo = File.createTempFile("album", ".png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// A real 400 by 300 PNG is written so that screens which decode or compress the
			// picture get valid image data.
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The answer goes back with the request's own intent, which carries the request code the
		// screen checks, and with the temp file as its data URI.
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		settle();
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id._listview);
	}

	private UserSettingActivity mySettings(String mobile) {
		AccountModule.createAccount(server.db, mobile, "secret1");
		login(mobile, "secret1");
		return start(UserSettingActivity.class);
	}

	@Test
	public void editTheProfile() throws Exception {
		UserSettingActivity setting = mySettings("13960000001");
		// Fetched once; the assertions below read each edited field from this record after its
		// save.
		JSONObject me = server.db.first("account", "mobile", "13960000001");

		// name, through the text editor
		row(list(setting), "姓名");
		Activity edit = follow(setting);
		assertEquals("修改姓名", ((TextView) edit.findViewById(R.id.title)).getText().toString());
		type(edit, R.id.edit_text, "李四");
		click(edit, R.id.button_save);
		assertTrue(edit.isFinishing());
		assertEquals("李四", me.getString("name"));

		// sex, from the server's options
		row(list(setting), "性别");
		Activity select = follow(setting);
		// The option screen wraps its ListView in a pull-to-refresh view, so the inner list is
		// what rows and row work on.
		ListView options = ((com.rentavo.jobtones.widget.refreshview.PullToRefreshListView) select.findViewById(R.id.pull_listview)).getRefreshableView();
		assertEquals(Arrays.asList("男", "女"), rows(options));
		row(options, "女");
		assertTrue(select.isFinishing());
		// Picking the female option stores the gender by its name, WOMAN, not by the label shown
		// in the list.
		assertEquals("WOMAN", me.getJSONObject("gender").getString("name"));

		// birthday, on the date wheels
		row(list(setting), "出生年月");
		((IOSWheelView) ShadowDialog.getLatestDialog().findViewById(R.id.year)).setCurrentItem(90);
		// Item 90 of the year wheel must be the year that the stored birthday begins with.
		confirmDialog();
		assertTrue(me.getString("birthday").startsWith("1990-"));

		// avatar, a photo from the album
		row(list(setting), "头像");
		pickFromAlbum(setting);
		assertEquals("头像上传成功", lastToast());
		// The avatar is uploaded to the server's file store and saved on the account as a URL
		// under its /files/ path.
		assertTrue(me.getString("avatar").startsWith(server.baseUrl() + "/files/"));

		List<String> shown = rows(list(setting));
		// Reading the list again checks that the settings screen shows the saved values, not only
		// that the database holds them.
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("李四", "女", me.getString("birthday"))));
	}

	@Test
	public void anEmptyEditIsRefused() {
		UserSettingActivity setting = mySettings("13960000002");
		row(list(setting), "户口所在地");
		Activity edit = follow(setting);
		// The household address editor is opened and saved without typing anything.
		click(edit, R.id.button_save);
		assertEquals("请输入您要修改的信息", lastToast());
		assertFalse(edit.isFinishing());
		// Nothing was sent, so the field is still absent from the account.
		assertNull(server.db.first("account", "mobile", "13960000002").getString("householdAddress"));
	}

	@Test
	public void theDetailGroupsAndTheirDialogs() {
		AccountModule.createAccount(server.db, "13960000003", "secret1");
		login("13960000003", "secret1");
		// 102 selects the contact group; a fresh account has all six of its fields unset, listed
		// as label then value.
		PassValueUtil.putValue("UserDetailActivity", 102);
		ListView list = (ListView) start(UserDetailActivity.class).findViewById(R.id._listview);
		assertEquals(Arrays.asList("手机号码", "未设置", "个人邮箱", "未设置", "家庭联系电话", "未设置", "紧急联系人姓名", "未设置",
				"紧急联系人关系", "未设置", "紧急联系人电话", "未设置"), rows(list));

		// 100 selects the basic group, whose sex and birth rows open dialogs instead of a new
		// screen.
		PassValueUtil.putValue("UserDetailActivity", 100);
		UserDetailActivity detail = start(UserDetailActivity.class);
		list = (ListView) detail.findViewById(R.id._listview);
		// In the sex dialog, position 1 is the female option that the row check below expects.
		row(list, "性别");
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv)).performItemClick(null, 1, 1);
		settle();
		row(list, "出生年月");
		((IOSWheelView) ShadowDialog.getLatestDialog().findViewById(R.id.year)).setCurrentItem(90);
		confirmDialog();
		List<String> shown = rows(list);
		// In the flattened label and value list, index 3 is the sex value, index 7 the birthday
		// and index 9 the age.
		assertEquals("女", shown.get(3));
		assertTrue(shown.get(7).startsWith("1990-"));
		// the age follows the birthday, on the same day of the year
		assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1990), shown.get(9));
		row(list, "民族");
		assertTrue(rows((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv)).contains("汉族"));
		// 101 selects the household group, whose type row opens a dialog with exactly two options.
		PassValueUtil.putValue("UserDetailActivity", 101);
		row((ListView) start(UserDetailActivity.class).findViewById(R.id._listview), "户口类型");
		assertEquals(Arrays.asList("农业户口", "非农业户口"), rows((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv)));

		// a text row opens the editor with that field
		row(list, "姓名");
		// list still belongs to the group 100 screen started above, so the editor is followed from
		// detail and not from the 101 screen.
		Activity edit = follow(detail);
		assertEquals("修改姓名", ((TextView) edit.findViewById(R.id.title)).getText().toString());
		// The editor gets its field through PassValueUtil, and the name row maps to the key uname.
		assertEquals("uname", ((CommonEntity) PassValueUtil.getValue("passkey_object")).getKey());
	}

	@Test
	public void aContactRowIsSavedOnTheAccount() {
		JSONObject me = AccountModule.createAccount(server.db, "13960000006", "secret1");
		JSONObject company = CompanyModule.createCompany(server.db, me.getString("id_"), "Mail Co");
		// The company has an email of its own, so the checks below show that the personal email is
		// stored on the account and leaves the company's email untouched.
		company.put("email", "hr@mail.co");
		login("13960000006", "secret1");

		PassValueUtil.putValue("UserDetailActivity", 102);
		UserDetailActivity detail = start(UserDetailActivity.class);
		row(list(detail), "个人邮箱");
		Activity edit = follow(detail);
		type(edit, R.id.edit_text, "me@mail.co");
		click(edit, R.id.button_save);
		assertTrue(edit.isFinishing());
		// The personal email lands under the account's details object.
		assertEquals("me@mail.co", me.getJSONObject("details").getString("email"));
		assertEquals("hr@mail.co", company.getString("email"));

		// The group is set again before the screen is started a second time.
		PassValueUtil.putValue("UserDetailActivity", 102);
		assertTrue(rows(list(start(UserDetailActivity.class))).contains("me@mail.co"));
	}

	@Test
	public void anEmployeeFieldIsEdited() {
		JSONObject boss = AccountModule.createAccount(server.db, "13960000004", "secret1");
		JSONObject company = CompanyModule.createCompany(server.db, boss.getString("id_"), "Edit Co");
		JSONObject worker = AccountModule.createAccount(server.db, "13960000005", "secret1");
		JSONObject emp = CompanyModule.addEmployee(server.db, worker.getString("id_"), company.getString("id_"), true);
		login("13960000004", "secret1");

		// the worker's profile, read-only
		UserSettingActivity profile = start(UserSettingActivity.class,
				new Intent(JobTunesApplication.getInstance(), UserSettingActivity.class).putExtra("id", worker.getString("id_")));
		// Opened with another account's id, the screen shows that person's employee details under
		// the employee title.
		assertEquals("员工详细信息", ((TextView) profile.findViewById(R.id.title)).getText().toString());
		assertTrue(rows(list(profile)).contains("13960000005"));
		row(list(profile), "姓名");
		// The rows are read-only here, so tapping the name starts no editor.
		assertNull(nextStarted(profile));

		// an employee field, as the colleague screen passes it
		CommonEntity field = new CommonEntity(2, "岗位", null, "post");
		// The id is the employee record's id, so the editor writes to the employee and not to the
		// account.
		field.setId(emp.getString("id_"));
		PassValueUtil.putValue("passkey_object", field);
		CommonEditActivity edit = start(CommonEditActivity.class);
		type(edit, R.id.edit_text, "会计");
		click(edit, R.id.button_save);
		assertTrue(edit.isFinishing());
		assertEquals("会计", emp.getString("post"));
	}
}
