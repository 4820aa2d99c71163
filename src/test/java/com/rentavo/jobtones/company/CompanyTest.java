/*
 * Covers the company flows on the newer screens: creating a company, finding one by code or QR
 * code, switching between companies, changing the logo, sharing an invitation, leaving, and the
 * certification row. Each test seeds accounts and companies in `server.db`, logs in to get the
 * main screen, and moves between activities with AppTest's click, follow and settle helpers.
 * Results are checked in three places: the toasts and screen texts, the server's records, and the
 * app's cached state in `JobTunesApplication.UserRelated`. `myCompany` and `joinScreen` hold the
 * two navigation paths shared by several tests.
 */
package com.rentavo.jobtones.company;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.rentavo.jobtones.AppTest;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.MainActivity;
import com.rentavo.jobtones.activity.version2.company.CompanyAutherActivity;
import com.rentavo.jobtones.activity.version2.company.CompanyJoin_Activity;
import com.rentavo.jobtones.activity.version2.company.CompanyQRActivity;
import com.rentavo.jobtones.activity.version2.company.CompanySwitchActivity;
import com.rentavo.jobtones.activity.version2.company.MyCompanyActivity;
import com.rentavo.jobtones.common.Constant;
import com.rentavo.server.AccountModule;
import com.rentavo.server.CompanyModule;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CompanyTest extends AppTest {

	/**
	 * Every test account uses the same password, "secret1", which the `login` calls repeat.
	 */
	private JSONObject account(String mobile) {
		return AccountModule.createAccount(server.db, mobile, "secret1");
	}

	/** The "我" tab's company row: MyCompanyActivity. */
	private static Activity myCompany(MainActivity main) {
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		// `settle` lets the tab switch lay out the "我" tab before its company row is clicked.
		settle();
		click(main, R.id.user_create);
		return follow(main);
	}

	/**
	 * Reaches the join screen the same way a user does: the home screen's switch icon, then the
	 * switch screen's join entry.
	 */
	private static Activity joinScreen(MainActivity main) {
		click(main, R.id.main_company_switch_icon);
		Activity sw = follow(main);
		click(sw, R.id.layout_join);
		return follow(sw);
	}

	/**
	 * All texts under the activity's decor view, joined into one string, so the `contains` checks
	 * can match any of them.
	 */
	private static String screenTexts(Activity a) {
		return texts(a.getWindow().getDecorView()).toString();
	}

	/**
	 * Decodes the QR code shown in the view from its bitmap's ARGB pixels, row by row. `decode`
	 * throws if no code is found.
	 */
	private static String qrText(ImageView view) throws Exception {
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
	}

	/**
	 * A user with no company creates one from the switch screen. The creator becomes an admin
	 * staff member, and the app switches to the new company at once.
	 */
	@Test
	public void createACompanyFromTheHomeScreen() {
		JSONObject me = account("13950000021");
		MainActivity main = login("13950000021", "secret1");
		assertTrue(texts(main.findViewById(R.id.tab_home)).contains("暂无公司,在此创建或加入"));
		click(main, R.id.main_company_switch_icon);
		Activity sw = follow(main);
		click(sw, R.id.layout_create);
		Activity create = follow(sw);
		type(create, R.id.et_company_name, "Created Co");
		click(create, R.id.btn_create);
		assertEquals("创建成功", lastToast());
		assertTrue(create.isFinishing());

		// The new company is looked up by name because the app, not the test, created it.
		JSONObject company = server.db.first("company", "name", "Created Co");
		JSONObject emp = CompanyModule.employeeOf(server.db, me.getString("id_"), company.getString("id_"));
		assertTrue(CompanyModule.isStaff(emp) && CompanyModule.hasAuthority(emp, CompanyModule.ADMIN));
		// Both the cached company and the cached employee must point at the new records, or the
		// home tab and the admin entries would show the old state.
		assertEquals(company.getString("id_"), JobTunesApplication.UserRelated.company.getId_());
		assertEquals(emp.getString("id_"), JobTunesApplication.UserRelated.account.getEmployee().getId_());
		assertTrue(texts(main.findViewById(R.id.tab_home)).contains("Created Co"));
		// the admin's entries: certification and the attendance settings
		String my = screenTexts(myCompany(main));
		// Only an admin sees the certification row, shown as 未认证 (not certified), and the
		// attendance address and time entries. `switchBetweenTwoCompanies` checks the opposite
		// case.
		assertTrue(my, my.contains("Created Co") && my.contains("未认证") && my.contains("考勤地址") && my.contains("考勤时间"));
	}

	/**
	 * An empty name gives "enter a company name". A name another company holds gives "company name
	 * already exists". The screen stays open and no company is cached.
	 */
	@Test
	public void createRefusesAnEmptyOrTakenName() {
		JSONObject other = account("13950000022");
		CompanyModule.createCompany(server.db, other.getString("id_"), "Taken Co");
		account("13950000023");
		MainActivity main = login("13950000023", "secret1");
		click(main, R.id.main_company_switch_icon);
		Activity sw = follow(main);
		click(sw, R.id.layout_create);
		Activity create = follow(sw);
		click(create, R.id.btn_create);
		assertEquals("请输入公司名称", lastToast());
		type(create, R.id.et_company_name, "Taken Co");
		click(create, R.id.btn_create);
		assertEquals("公司名称已存在", lastToast());
		assertFalse(create.isFinishing());
		assertNull(JobTunesApplication.UserRelated.company);
	}

	/**
	 * Searching by company code. An unknown code keeps the result card hidden. The real `cmpCode`
	 * shows the company, and confirming the dialog files a pending application.
	 */
	@Test
	public void findACompanyByItsCodeAndApplyToJoin() {
		JSONObject boss = account("13950000024");
		JSONObject company = CompanyModule.createCompany(server.db, boss.getString("id_"), "Acme Co");
		JSONObject me = account("13950000025");
		MainActivity main = login("13950000025", "secret1");
		Activity join = joinScreen(main);

		type(join, R.id.input_serch, "999999x");
		click(join, R.id.layout_search);
		assertEquals("未找到该公司", lastToast());
		// `INVISIBLE` rather than `GONE`: the card keeps its place in the layout while hidden.
		assertEquals(View.INVISIBLE, join.findViewById(R.id.view_company).getVisibility());

		type(join, R.id.input_serch, company.getString("cmpCode"));
		click(join, R.id.layout_search);
		assertEquals(View.VISIBLE, join.findViewById(R.id.view_company).getVisibility());
		String shown = screenTexts(join);
		assertTrue(shown, shown.contains("Acme Co") && shown.contains("未认证"));

		click(join, R.id.view_company);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.text_confirm).performClick();
		settle();
		assertEquals("申请已提交,请等待审核", lastToast());
		JSONObject emp = CompanyModule.employeeOf(server.db, me.getString("id_"), company.getString("id_"));
		assertTrue(CompanyModule.isPending(emp));
		// Called with `false`, the company's employee list here holds just this pending
		// application, so the boss is not in it.
		assertEquals(Arrays.asList(emp), CompanyModule.employees(server.db, company.getString("id_"), false));

		// a second application is refused
		click(join, R.id.view_company);
		// Applying again to the same company is refused with "you have already applied, please
		// wait for review".
		ShadowDialog.getLatestDialog().findViewById(R.id.text_confirm).performClick();
		settle();
		assertEquals("您已提交申请,请等待审核", lastToast());
	}

	/**
	 * The admin's QR screen shows a code. A second account scans it on a fresh install, which
	 * fills in the company's code, finds the company, and lets the account apply.
	 */
	@Test
	public void findACompanyByTheQrCodeItsAdminShows() throws Exception {
		JSONObject boss = account("13950000026");
		JSONObject company = CompanyModule.createCompany(server.db, boss.getString("id_"), "Acme Co");
		MainActivity main = login("13950000026", "secret1");
		Activity my = myCompany(main);
		click(my, R.id.layout_qr);
		Activity qr = follow(my);
		assertTrue(qr instanceof CompanyQRActivity);
		// The QR image is filled in after the screen opens. The test waits for the drawable before
		// reading it.
		waitUntil(() -> ((ImageView) qr.findViewById(R.id.image_qr)).getDrawable() != null);
		assertTrue(screenTexts(qr).contains("Acme Co"));
		String code = qrText(qr.findViewById(R.id.image_qr));

		// another account scans it
		newInstall();
		// `newInstall` runs before this account is created and logged in, so the scan happens on a
		// fresh app rather than in the admin's session.
		JSONObject me = account("13950000027");
		main = login("13950000027", "secret1");
		CompanyJoin_Activity join = (CompanyJoin_Activity) joinScreen(main);
		click(join, R.id.layout_scan);
		// The scan is answered by starting `CaptureActivity` with the request's intent plus a
		// `result_string` extra. Its result is then passed back to the join screen.
		ShadowActivity.IntentForResult scan = shadowOf(join).getNextStartedActivityForResult();
		Activity camera = start(com.uuzuche.lib_zxing.activity.CaptureActivity.class,
				new Intent(scan.intent).putExtra("result_string", code));
		shadowOf(join).receiveResult(scan.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
		settle();
		// The scanned code fills the search field with the company's `cmpCode` and runs the
		// search, so the card shows the company.
		assertEquals(company.getString("cmpCode"), ((android.widget.EditText) join.findViewById(R.id.input_serch)).getText().toString());
		assertTrue(screenTexts(join).contains("Acme Co"));
		click(join, R.id.view_company);
		ShadowDialog.getLatestDialog().findViewById(R.id.text_confirm).performClick();
		settle();
		assertTrue(CompanyModule.isPending(CompanyModule.employeeOf(server.db, me.getString("id_"), company.getString("id_"))));

		// a code that is not a company's QR code
		click(join, R.id.layout_scan);
		// Text that is not a company QR code gives "QR code information is wrong".
		scan = shadowOf(join).getNextStartedActivityForResult();
		camera = start(com.uuzuche.lib_zxing.activity.CaptureActivity.class, new Intent(scan.intent).putExtra("result_string", "hello"));
		shadowOf(join).receiveResult(scan.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
		settle();
		assertEquals("二维码信息有误", lastToast());
	}

	/**
	 * The account heads First Co and is plain staff of Second Co. Login starts in First Co.
	 * Picking the second row switches the cached company, the employee, the account's
	 * `currentCompanyId` and the home tab.
	 */
	@Test
	public void switchBetweenTwoCompanies() {
		JSONObject me = account("13950000028");
		JSONObject first = CompanyModule.createCompany(server.db, me.getString("id_"), "First Co");
		JSONObject boss = account("13950000029");
		JSONObject second = CompanyModule.createCompany(server.db, boss.getString("id_"), "Second Co");
		// The `true` flag adds the account as accepted staff, not as a pending applicant.
		JSONObject emp2 = CompanyModule.addEmployee(server.db, me.getString("id_"), second.getString("id_"), true);
		MainActivity main = login("13950000028", "secret1");
		assertEquals(first.getString("id_"), JobTunesApplication.UserRelated.company.getId_());

		click(main, R.id.main_company_switch_icon);
		CompanySwitchActivity sw = (CompanySwitchActivity) follow(main);
		String shown = screenTexts(sw);
		assertTrue(shown, shown.contains("First Co") && shown.contains("Second Co"));
		ListView list = sw.findViewById(R.id.list_view);
		// Position 1 is Second Co, the second row, since First Co is listed first.
		list.performItemClick(null, 1, 1);
		settle();
		assertTrue(sw.isFinishing());

		assertEquals(second.getString("id_"), JobTunesApplication.UserRelated.company.getId_());
		assertEquals(emp2.getString("id_"), JobTunesApplication.UserRelated.account.getEmployee().getId_());
		assertEquals(second.getString("id_"), me.getString("currentCompanyId"));
		assertTrue(texts(main.findViewById(R.id.tab_home)).contains("Second Co"));
		// After the switch, the "jpush" preferences hold three tags: the new company's id, the
		// employee id for that company and the account id.
		assertEquals(new HashSet<>(Arrays.asList(second.getString("id_"), emp2.getString("id_"), me.getString("id_"))),
				main.getSharedPreferences("jpush", 0).getStringSet("tags", null));
		// a plain employee of Second sees no admin entries
		assertFalse(screenTexts(myCompany(main)).contains("考勤地址"));
	}

	@Test
	public void myCompanyLogoQrShareAndLeave() throws Exception {
		// The admin changes the company logo, shares an invitation to WeChat, and then leaves the
		// company, which clears it from the app.
		JSONObject me = account("13950000030");
		JSONObject company = CompanyModule.createCompany(server.db, me.getString("id_"), "Acme Co");
		MainActivity main = login("13950000030", "secret1");
		MyCompanyActivity my = (MyCompanyActivity) myCompany(main);

		click(my, R.id.layout_company);
		PopupWindow pop = shadowOf(my.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		// The photo item starts an album pick for a result. The test answers it with a file `Uri`.
		ShadowActivity.IntentForResult pick = shadowOf(my).getNextStartedActivityForResult();
		File png = File.createTempFile("logo", ".png");
		// A real 400x300 PNG filled with one colour is written to a temp file, so the upload has a
		// decodable image to read.
		Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff3366cc);
		try (FileOutputStream out = new FileOutputStream(png)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(my).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		settle();
		assertEquals("公司标志上传成功", lastToast());
		assertNotNull(company.getString("logo"));
		assertEquals(company.getString("logo"), JobTunesApplication.UserRelated.company.getLogo());

		click(my, R.id.layout_share);
		Activity share = follow(my);
		click(share, R.id.ll_share_wechat);
		assertEquals("分享成功", lastToast());
		String link = ShareSDK.getPlatform(Wechat.NAME).getLastShared().getUrl();
		// The invitation link is `Constant.INVITATION_URL_FORMAT` filled with the company id first
		// and the account id second. The page at that link must name the company.
		assertEquals(String.format(Constant.INVITATION_URL_FORMAT, company.getString("id_"), me.getString("id_")), link);
		assertTrue(page(link).contains("Acme Co"));

		click(my, R.id.layout_leave);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定解除绑定吗？"));
		confirm.findViewById(R.id.tv_cancel).performClick(); // labelled "确定"
		settle();
		assertEquals("已解除绑定", lastToast());
		// Leaving does not delete the employee record. It sets the record's status name to
		// "LEAVE".
		assertEquals("LEAVE", server.db.first("employee", "accountId", me.getString("id_")).getJSONObject("status").getString("name"));
		assertNull(JobTunesApplication.UserRelated.company);
		// With no company left, the home tab falls back to the "no company, create or join here"
		// prompt.
		assertTrue(texts(main.findViewById(R.id.tab_home)).contains("暂无公司,在此创建或加入"));
	}

	@Test
	public void theCertificationRowShowsTheCompanysState() {
		JSONObject me = account("13950000031");
		JSONObject company = CompanyModule.createCompany(server.db, me.getString("id_"), "Acme Co");
		// The certification status is set directly on the server's company object before login, as
		// a name/value pair. The row and the certification screen both show its value, 审核中 (under
		// review).
		company.put("certificationStatus", JSONObject.parseObject("{\"name\":\"INREVIEW\",\"value\":\"审核中\"}"));
		MainActivity main = login("13950000031", "secret1");
		Activity my = myCompany(main);
		assertTrue(screenTexts(my).contains("审核中"));
		click(my, R.id.layout_certification);
		Activity auther = follow(my);
		assertTrue(auther instanceof CompanyAutherActivity);
		assertTrue(screenTexts(auther).contains("审核中"));
	}
}
