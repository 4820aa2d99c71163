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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Inviting and adding colleagues, the phone's contacts, a colleague's details, new applicants. */
public class ColleaguesTest extends AppTest {

	private static JSONObject person(String mobile, String name) {
		JSONObject a = AccountModule.createAccount(server.db, mobile, "secret1");
		a.put("name", name);
		a.put("cname", name);
		a.put("username", "u" + mobile);
		return a;
	}

	private static String id(JSONObject record) {
		return record.getString("id_");
	}

	/** The scan as the scanner stand-in hands it back for request 100. */
	private static void scan(Activity screen, String text) {
		screen.startActivityForResult(new Intent(screen, CaptureActivity.class), 100);
		ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		Activity camera = start(CaptureActivity.class, new Intent(request.intent).putExtra("result_string", text));
		shadowOf(screen).receiveResult(request.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
		settle();
	}

	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.addAll(texts(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}

	private static View row(ViewGroup layout, String title) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (texts(layout.getChildAt(i)).contains(title)) {
				return layout.getChildAt(i);
			}
		}
		throw new AssertionError(title + " not in " + texts(layout));
	}

	@Test
	public void scannedCompanyAndAccountCodesJoinAndAddStaff() {
		JSONObject boss = person("13970000001", "赵敏");
		JSONObject company = CompanyModule.createCompany(server.db, id(boss), "星辰科技");
		JSONObject other = CompanyModule.createCompany(server.db, id(person("13970000002", "钱七")), "月亮科技");
		JSONObject newcomer = person("13970000003", "孙八");
		login("13970000001", "secret1");
		settle();

		// the company adds a person by the code on the person's card
		AddFriendsActivity invite = start(AddFriendsActivity.class,
				new Intent(JobTunesApplication.getInstance(), AddFriendsActivity.class).putExtra("passkey_invite_type", "employee"));
		assertEquals("邀请员工", ((TextView) invite.findViewById(R.id.title)).getText().toString());
		scan(invite, "{\"accountId\":\"" + id(newcomer) + "\"}");
		assertEquals("员工入职成功", lastToast());
		assertTrue(invite.isFinishing());
		assertTrue(CompanyModule.isStaff(CompanyModule.employeeOf(server.db, id(newcomer), id(company))));

		// the user joins another company by its code
		invite = start(AddFriendsActivity.class);
		assertEquals("邀请好友", ((TextView) invite.findViewById(R.id.title)).getText().toString());
		scan(invite, "{\"companyId\":\"" + id(other) + "\"}");
		assertEquals(CompanySwitchActivity.class.getName(), nextStarted(invite));
		assertTrue(invite.isFinishing());
		assertTrue(CompanyModule.isStaff(CompanyModule.employeeOf(server.db, id(boss), id(other))));
	}

	@Test
	public void aCodeWithoutIdOrFromANonHrIsRefused() {
		JSONObject boss = person("13970000011", "赵敏");
		JSONObject company = CompanyModule.createCompany(server.db, id(boss), "星辰科技");
		person("13970000012", "李四");
		CompanyModule.addEmployee(server.db, id(server.db.first("account", "mobile", "13970000012")), id(company), true);
		JSONObject stranger = person("13970000013", "孙八");
		login("13970000012", "secret1");
		settle();

		AddFriendsActivity invite = start(AddFriendsActivity.class,
				new Intent(JobTunesApplication.getInstance(), AddFriendsActivity.class).putExtra("passkey_invite_type", "employee"));
		scan(invite, "{\"companyId\":null}");
		assertEquals("未获取到公司信息,请重新扫描", lastToast());
		scan(invite, "{\"accountId\":\"" + id(stranger) + "\"}");
		assertEquals("没有权限", lastToast());
		assertFalse(invite.isFinishing());
		assertNull(CompanyModule.employeeOf(server.db, id(stranger), id(company)));
	}

	@Test
	public void phoneContactsAreListedByInitialAndOpenTheirDetails() {
		PhoneContactsTest.DeviceContacts device = new PhoneContactsTest.DeviceContacts();
		device.rows.add(new String[]{"王五", "13900000005"});
		device.rows.add(new String[]{"陈晨", "13900000002"});
		device.rows.add(new String[]{"无号码", null});
		device.rows.add(new String[]{"王二", "13900000006"});
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, device);

		AddFriendsByContactsActivity contacts = start(AddFriendsByContactsActivity.class);
		ListView list = ((PullToRefreshListView) contacts.findViewById(R.id.pull_listview)).getRefreshableView();
		assertEquals(Arrays.asList("C", "陈晨", "W", "王五", "王二"), rows(list));

		list.performItemClick(list.getChildAt(1), 1, 1);
		Activity detail = follow(contacts);
		assertTrue(detail instanceof FriendDetailActivity);
		// a person of the phone, seen by someone who is no admin: read-only
		assertEquals("我的信息", ((TextView) detail.findViewById(R.id.title)).getText().toString());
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
		click(invite, R.id.btn);
		assertEquals("手机号和昵称都不能为空", lastToast());
		assertFalse(invite.isFinishing());
		((TextView) form.getChildAt(1)).setText("小王");
		click(invite, R.id.btn);
		assertEquals("已发送邀请信息", lastToast());
		assertTrue(invite.isFinishing());
	}

	@Test
	public void anAdminEditsAColleaguesFields() {
		JSONObject boss = person("13970000021", "赵敏");
		JSONObject company = CompanyModule.createCompany(server.db, id(boss), "星辰科技");
		JSONObject colleague = CompanyModule.addEmployee(server.db, id(person("13970000022", "张三")), id(company), true);
		login("13970000021", "secret1");
		settle();

		PassValueUtil.putValue("passkey_friend", JSON.parseObject(
				CompanyModule.employeeView(server.db, colleague).toJSONString(), Employee.class));
		FriendDetailActivity detail = start(FriendDetailActivity.class);
		assertEquals("同事信息", ((TextView) detail.findViewById(R.id.title)).getText().toString());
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

	@Test
	public void newColleaguesAreAcceptedOrDropped() {
		JSONObject boss = person("13970000031", "赵敏");
		JSONObject company = CompanyModule.createCompany(server.db, id(boss), "星辰科技");
		JSONObject first = CompanyModule.addEmployee(server.db, id(person("13970000032", "张三")), id(company), false);
		JSONObject second = CompanyModule.addEmployee(server.db, id(person("13970000033", "李四")), id(company), false);
		CompanyModule.addEmployee(server.db, id(person("13970000034", "王五")), id(company), true);
		login("13970000031", "secret1");
		settle();

		FriendJoinActivity join = start(FriendJoinActivity.class);
		ListView list = ((PullToRefreshListView) join.findViewById(R.id.pull_listview)).getRefreshableView();
		assertEquals(Arrays.asList("张三", "李四"), names(list));

		list.getAdapter().getView(0, null, list).findViewById(R.id.btn_deselect).performClick();
		settle();
		assertTrue(CompanyModule.isStaff(first));
		assertEquals(Arrays.asList("李四"), names(list));

		list.getAdapter().getView(0, null, list).findViewById(R.id.btn_select).performClick();
		settle();
		assertNull(server.db.get("employee", id(second)));
		assertEquals("暂无申请", lastToast());
	}

	private static List<String> names(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_account_name)).getText().toString());
		}
		return out;
	}

	@Test
	public void theServiceWindowShowsItsEntry() {
		FunctionExtensionActivity window = start(FunctionExtensionActivity.class);
		assertEquals(Arrays.asList("服务窗", "新东方"), texts(window.findViewById(android.R.id.content)).subList(1, 3));
	}
}
