/*
 * Tests adding people to a company and browsing colleagues through the friend and contact screens.
 * The areas covered are scanned codes, WeChat invitations, the phone's address book, invitations
 * by mobile, a colleague's detail page, and accepting or refusing applicants. Each test seeds
 * people and companies in `server.db`, logs in when it needs a user, opens a screen with `start`,
 * and checks toasts, titles, row texts and the server's employee records. The helpers `rows`,
 * `row` and `list` read texts out of list and settings layouts, so the asserts can match the
 * labels a user sees.
 */
package com.rentavo.jobtones.contacts;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rentavo.jobtones.AppTest;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.AddFriendsActivity;
import com.rentavo.jobtones.activity.AddFriendsByContactsActivity;
import com.rentavo.jobtones.activity.AddFriendsByMobileActivity;
import com.rentavo.jobtones.activity.CommonEditActivity;
import com.rentavo.jobtones.activity.FriendDetailActivity;
import com.rentavo.jobtones.activity.FriendJoinActivity;
import com.rentavo.jobtones.activity.FunctionExtensionActivity;
import com.rentavo.jobtones.activity.version2.company.CompanySwitchActivity;
import com.rentavo.jobtones.entity.Employee;
import com.rentavo.jobtones.utils.PassValueUtil;
import com.rentavo.jobtones.widget.refreshview.PullToRefreshListView;
import com.rentavo.server.AccountModule;
import com.rentavo.server.CompanyModule;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Inviting and adding colleagues, the phone's contacts, a colleague's details, new applicants. */
public class ColleaguesTest extends AppTest {

	/** A new account's id. */
	private static String person(String mobile, String name) {
		// The name and username are set on the returned account object after creation. The
		// username is "u" followed by the mobile number.
		JSONObject a = AccountModule.createAccount(server.db, mobile, "secret1");
		a.put("name", name);
		a.put("username", "u" + mobile);
		return a.getString("id_");
	}

	/** A company the account creates, and so heads; its id. */
	private static String company(String boss) {
		// Every company made here has the same name, 星辰科技, so pages and screens can be checked for
		// it.
		return CompanyModule.createCompany(server.db, boss, "星辰科技").getString("id_");
	}

	private static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.title)).getText().toString();
	}

	/** The 扫一扫 row's scan, as the scanner stand-in hands it back. */
	private static void scan(Activity screen, String text) {
		// The scan must be requested with request code 100. The scan result is then passed back to
		// the screen through `receiveResult`.
		row((ViewGroup) screen.findViewById(R.id.asv_settings), "扫一扫").performClick();
		ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(100, request.requestCode);
		Activity camera = start(CaptureActivity.class, new Intent(request.intent).putExtra("result_string", text));
		shadowOf(screen).receiveResult(request.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
		settle();
	}

	private static AddFriendsActivity inviteStaff() {
		return start(AddFriendsActivity.class, new Intent(JobTunesApplication.getInstance(), AddFriendsActivity.class)
				.putExtra("passkey_invite_type", "employee"));
	}

	/** The texts of each row, or of the view with the given id in each row (id 0: all). */
	private static List<String> rows(ListView list, int id) {
		// `getView` is called with no recycled view, so every row is built fresh, including rows
		// that would be off screen.
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			out.addAll(texts(id == 0 ? row : row.findViewById(id)));
		}
		return out;
	}

	private static ListView list(Activity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.pull_listview)).getRefreshableView();
	}

	/**
	 * Finds the first child whose texts include the title. If there is none, it fails with every
	 * text in the layout, to show what was there.
	 */
	private static View row(ViewGroup layout, String title) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (texts(layout.getChildAt(i)).contains(title)) {
				return layout.getChildAt(i);
			}
		}
		throw new AssertionError(title + " not in " + texts(layout));
	}

	/**
	 * A boss scans a person's account code to hire them at once. Scanning another company's code
	 * instead files the boss's own pending application there.
	 */
	@Test
	public void scannedAccountAndCompanyCodesAddStaffAndJoin() throws Exception {
		String boss = person("13970000001", "赵敏");
		String company = company(boss);
		String other = company(person("13970000002", "钱七"));
		String newcomer = person("13970000003", "孙八");
		login("13970000001", "secret1");

		// the company adds a person by the code on the person's card
		AddFriendsActivity invite = inviteStaff();
		assertEquals("邀请员工", title(invite));
		// The WeChat row shares an invitation whose page names both the company and the inviting
		// boss.
		row((ViewGroup) invite.findViewById(R.id.asv_settings), "微信").performClick();
		settle();
		assertEquals("分享成功", lastToast());
		String page = page(ShareSDK.getPlatform(Wechat.NAME).getLastShared().getUrl());
		assertTrue(page, page.contains("星辰科技") && page.contains("赵敏"));
		scan(invite, "{\"accountId\":\"" + newcomer + "\"}");
		// `showedToast` checks that the toast appeared at some point, not that it was the last
		// one.
		assertTrue(ShadowToast.showedToast("员工入职成功"));
		assertTrue(invite.isFinishing());
		assertTrue(CompanyModule.isStaff(CompanyModule.employeeOf(server.db, newcomer, company)));

		// the user joins another company by its code
		invite = start(AddFriendsActivity.class);
		// Without the `employee` invite type, the same screen is titled "invite friends" rather
		// than "invite staff".
		assertEquals("邀请好友", title(invite));
		scan(invite, "{\"companyId\":\"" + other + "\"}");
		assertEquals(CompanySwitchActivity.class.getName(), nextStarted(invite));
		assertTrue(CompanyModule.isPending(CompanyModule.employeeOf(server.db, boss, other)));
	}

	/**
	 * A company code with a null id gives "no company information, scan again". An account code
	 * scanned by plain staff gives "no permission", the screen stays open, and no employee record
	 * is made.
	 */
	@Test
	public void aCodeWithoutIdOrScannedByANonHrIsRefused() {
		String company = company(person("13970000011", "赵敏"));
		CompanyModule.addEmployee(server.db, person("13970000012", "李四"), company, true);
		String stranger = person("13970000013", "孙八");
		login("13970000012", "secret1");

		AddFriendsActivity invite = inviteStaff();
		scan(invite, "{\"companyId\":null}");
		assertEquals("未获取到公司信息,请重新扫描", lastToast());
		scan(invite, "{\"accountId\":\"" + stranger + "\"}");
		assertEquals("没有权限", lastToast());
		assertFalse(invite.isFinishing());
		assertNull(CompanyModule.employeeOf(server.db, stranger, company));
	}

	@Test
	public void phoneContactsAreListedByInitialAndOpenTheirDetails() {
		// The phone's contacts come from a provider registered under the contacts authority. Each
		// row is a name and a number.
		PhoneContactsTest.DeviceContacts device = new PhoneContactsTest.DeviceContacts();
		device.rows.add(new String[]{"王五", "13900000005"});
		device.rows.add(new String[]{"陈晨", "13900000002"});
		device.rows.add(new String[]{"无号码", null});
		device.rows.add(new String[]{"王二", "13900000006"});
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, device);

		AddFriendsByContactsActivity contacts = start(AddFriendsByContactsActivity.class);
		ListView list = list(contacts);
		// Contacts are grouped under the initial letter of the name's pinyin, with a header row
		// for each letter. The contact with no number is left out. 王五 and 王二 keep the order they
		// were added in.
		assertEquals(Arrays.asList("C", "陈晨", "W", "王五", "王二"), rows(list, 0));

		list.performItemClick(list.getChildAt(1), 1, 1);
		Activity detail = follow(contacts);
		assertTrue(detail instanceof FriendDetailActivity);
		// seen by someone who is no admin: read-only
		assertEquals("我的信息", title(detail));
		// The read-only page shows the name, and tapping 部门 (department) starts no editor.
		ViewGroup info = (ViewGroup) detail.findViewById(R.id.llMyInfo);
		assertTrue(texts(info).containsAll(Arrays.asList("姓名", "王五")));
		row(info, "部门").performClick();
		assertNull(nextStarted(detail));
	}

	@Test
	public void anInviteByMobileNeedsBothFields() {
		AddFriendsByMobileActivity invite = start(AddFriendsByMobileActivity.class);
		ViewGroup form = (ViewGroup) invite.findViewById(R.id.asv_settings);
		((TextView) form.getChildAt(0)).setText("13900000009");
		// With only the mobile filled in, sending is refused with "mobile and nickname can't be
		// empty", and the screen stays open.
		click(invite, R.id.btn);
		assertEquals("手机号和昵称都不能为空", lastToast());
		assertFalse(invite.isFinishing());
		// a divider follows each field
		((TextView) form.getChildAt(2)).setText("小王");
		// With both fields set, the invitation is sent and the screen closes.
		click(invite, R.id.btn);
		assertEquals("已发送邀请信息", lastToast());
		assertTrue(invite.isFinishing());
	}

	/**
	 * An admin opens a colleague's page, titled "colleague information", which lists the
	 * department, business card and attendance rows. Editing the department writes it to the
	 * colleague's employee record and refreshes the page.
	 */
	@Test
	public void anAdminEditsAColleaguesFields() {
		String company = company(person("13970000021", "赵敏"));
		JSONObject colleague = CompanyModule.addEmployee(server.db, person("13970000022", "张三"), company, true);
		login("13970000021", "secret1");

		// The colleague is handed to the screen under the key `passkey_friend`. The server's
		// employee view goes through JSON to become the app's `Employee` entity.
		PassValueUtil.putValue("passkey_friend", JSON.parseObject(
				CompanyModule.employeeView(server.db, colleague).toJSONString(), Employee.class));
		FriendDetailActivity detail = start(FriendDetailActivity.class);
		assertEquals("同事信息", title(detail));
		ViewGroup info = (ViewGroup) detail.findViewById(R.id.llMyInfo);
		assertTrue(texts(info).containsAll(Arrays.asList("姓名", "张三", "部门", "个人名片", "考勤记录")));

		row(info, "部门").performClick();
		Activity edit = follow(detail);
		assertTrue(edit instanceof CommonEditActivity);
		type(edit, R.id.edit_text, "研发部");
		click(edit, R.id.button_save);
		assertTrue(edit.isFinishing());
		assertEquals("研发部", colleague.getString("department"));
		assertTrue(texts(info).contains("研发部"));
	}

	/**
	 * Only the two applicants added with `false` are listed, in the order they were added.
	 * Accepting the first makes it staff and removes its row. Refusing the second deletes its
	 * record, and the now empty list shows "no applications".
	 */
	@Test
	public void newColleaguesAreAcceptedOrDropped() {
		String company = company(person("13970000031", "赵敏"));
		JSONObject first = CompanyModule.addEmployee(server.db, person("13970000032", "张三"), company, false);
		JSONObject second = CompanyModule.addEmployee(server.db, person("13970000033", "李四"), company, false);
		CompanyModule.addEmployee(server.db, person("13970000034", "王五"), company, true);
		login("13970000031", "secret1");

		FriendJoinActivity join = start(FriendJoinActivity.class);
		ListView list = list(join);
		assertEquals(Arrays.asList("张三", "李四"), rows(list, R.id.tv_account_name));

		// Row 0 is rebuilt after each change, so it is always the first applicant still waiting.
		labelled(list.getAdapter().getView(0, null, list), "同意").performClick();
		settle();
		assertTrue(CompanyModule.isStaff(first));
		assertEquals(Arrays.asList("李四"), rows(list, R.id.tv_account_name));

		labelled(list.getAdapter().getView(0, null, list), "拒绝").performClick();
		settle();
		assertNull(server.db.get("employee", second.getString("id_")));
		assertEquals("暂无申请", lastToast());
		assertTrue(rows(list, R.id.tv_account_name).isEmpty());
	}

	@Test
	public void theServiceWindowShowsItsEntry() {
		FunctionExtensionActivity window = start(FunctionExtensionActivity.class);
		// Only the second and third texts on the screen are checked: the title 服务窗 and its single
		// entry.
		assertEquals(Arrays.asList("服务窗", "新东方"), texts(window.findViewById(android.R.id.content)).subList(1, 3));
	}
}
