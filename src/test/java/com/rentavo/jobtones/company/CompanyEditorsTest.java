/*
 * Exercises the older company screens end to end against the in-process server that `AppTest`
 * supplies. Each test seeds accounts and companies directly in `server.db`, logs in, and drives
 * the screens through AppTest's click, type and follow helpers. It then checks three things: the
 * toasts, the screen texts, and the company `JSONObject` itself. The assertions read that object
 * without fetching it again, so edits made through the app must land on the same object the test
 * holds. `bossOf` must run before any screen opens, because it sets the `company` field that the
 * assertions read.
 */
package com.rentavo.jobtones.company;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.rentavo.jobtones.AppTest;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.CompanyAddressEditActivity;
import com.rentavo.jobtones.activity.CompanyDetailActivity;
import com.rentavo.jobtones.activity.CompanyDetailEditActivity;
import com.rentavo.jobtones.activity.CompanyJoinActivity;
import com.rentavo.jobtones.activity.CompanySignEditActivity;
import com.rentavo.jobtones.profile.ProfileEditTest;
import com.rentavo.jobtones.widget.pickerview.likeIOS.IOSWheelView;
import com.rentavo.jobtones.widget.refreshview.PullToRefreshListView;
import com.rentavo.server.AccountModule;
import com.rentavo.server.CompanyModule;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older company screens: the detail with its editors, and joining by a typed code. */
public class CompanyEditorsTest extends AppTest {

	/**
	 * The company created for the logged-in boss. It is set by `bossOf` or directly in a test, and
	 * the checks read the server's edits straight from it.
	 */
	private JSONObject company;

	/**
	 * Creates the account, makes it head of a new company with the given name, and logs in. Later
	 * steps depend on that order: the company needs the account's `id_` first, and the login must
	 * see the company.
	 */
	private void bossOf(String name, String mobile) {
		JSONObject boss = AccountModule.createAccount(server.db, mobile, "secret1");
		company = CompanyModule.createCompany(server.db, boss.getString("id_"), name);
		login(mobile, "secret1");
	}

	/**
	 * Decodes the QR code an `ImageView` shows. It reads the drawable's bitmap into a flat ARGB
	 * array, one int per pixel, row by row, and hands it to ZXing's QR reader.
	 */
	public static String qrText(ImageView view) throws Exception {
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		// `RGBLuminanceSource` ignores alpha, so a pixel with alpha 0 would be read by its RGB
		// bits alone and could turn dark. For example, 0x00000000 becomes 0xFFFFFFFF, while an
		// opaque 0xFF000000 is kept.
		for (int i = 0; i < pixels.length; i++) {
			// transparent shows the white screen behind it
			pixels[i] = (pixels[i] >>> 24) == 0 ? 0xFFFFFFFF : pixels[i];
		}
		// `HybridBinarizer` turns luminance into black and white before decoding. `decode` throws
		// if no QR code is found, which fails the calling test.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
	}

	/** Opens an editor from the detail screen's pop-up menu. */
	private static Activity menu(Activity detail, int item) {
		// The top-right icon opens a popup. The latest popup window is the one just shown, so the
		// item is looked up in its content view.
		click(detail, R.id.right_top_iv);
		PopupWindow pop = shadowOf(detail.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(item).performClick();
		// `settle` runs before `follow` so that the click has started the editor activity before
		// the test looks for it.
		settle();
		return follow(detail);
	}

	/**
	 * Select screens wrap their `ListView` in a `PullToRefreshListView`. Rows are searched in the
	 * inner refreshable view.
	 */
	private static ListView selectList(Activity select) {
		return ((PullToRefreshListView) select.findViewById(R.id.pull_listview)).getRefreshableView();
	}

	/** Sets the time dialog's wheels and confirms. */
	private static void pickTime(Activity sign, int row, int hour, int minute) {
		// Each wheel is set by item index. The asserts below show that index 8 on the hour wheel
		// reads "08" and index 30 on the minute wheel reads "30".
		click(sign, row);
		((IOSWheelView) ShadowDialog.getLatestDialog().findViewById(R.id.hour)).setCurrentItem(hour);
		((IOSWheelView) ShadowDialog.getLatestDialog().findViewById(R.id.min)).setCurrentItem(minute);
		ProfileEditTest.confirmDialog();
	}

	/**
	 * One boss walks through the detail screen and every editor in its menu: basic fields and
	 * logo, address with sign-in range, then work times.
	 */
	@Test
	public void theCompanyAndItsEditors() throws Exception {
		bossOf("Old Co", "13970000001");
		CompanyDetailActivity detail = start(CompanyDetailActivity.class);
		String shown = texts(detail.getWindow().getDecorView()).toString();
		// "1人" means one member, the boss, since no one else has joined yet.
		assertTrue(shown, shown.contains("Old Co") && shown.contains("Code:" + company.getString("code")) && shown.contains("1人"));
		ImageView qr = (ImageView) ((LinearLayout) detail.findViewById(R.id.ll_qr_code)).getChildAt(0);
		// The QR code must hold exactly this JSON with the company's `id_`. This is the same shape
		// the scanner in `ColleaguesTest` sends to join a company.
		assertEquals("{\"companyId\":\"" + company.getString("id_") + "\"}", qrText(qr));

		// basic fields and the logo
		Activity edit = menu(detail, R.id.menu_item_detail);
		ListView rows = (ListView) edit.findViewById(R.id.listView_setting);
		ProfileEditTest.row(rows, "公司名称");
		Activity text = follow(edit);
		type(text, R.id.edit_text, "New Co");
		click(text, R.id.button_save);
		// The name changed on the test's own `company` object, which shows the editor saved to the
		// server record.
		assertEquals("New Co", company.getString("name"));
		ProfileEditTest.row(rows, "公司性质");
		Activity select = follow(edit);
		ProfileEditTest.row(selectList(select), "民营企业");
		// Choosing the row labelled 民营企业 stores the nature's `name` key as "PRIVATE".
		assertEquals("PRIVATE", company.getJSONObject("nature").getString("name"));
		ProfileEditTest.row(rows, "公司LOGO");
		ProfileEditTest.pickFromAlbum(edit);
		assertEquals("公司标志上传成功", lastToast());
		// The uploaded logo is stored as a URL under the server's `/files/` path. The app's cached
		// company must then carry the same URL.
		assertTrue(company.getString("logo").startsWith(server.baseUrl() + "/files/"));
		assertEquals(company.getString("logo"), JobTunesApplication.UserRelated.company.getLogo());
		// The editor list and the detail screen behind it both show the new values without
		// reopening.
		assertTrue(ProfileEditTest.rows(rows).containsAll(java.util.Arrays.asList("New Co", "民营企业")));
		shown = texts(detail.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("New Co"));

		// no place known yet
		CompanyAddressEditActivity early = (CompanyAddressEditActivity) menu(detail, R.id.menu_item_address);
		// With no location fix yet, the search finishes empty. Saving then gives "sorry, nothing
		// found" and the screen stays open. It is finished by hand so that the next menu call
		// opens a fresh editor.
		settle();
		click(early, R.id.bt_bottom);
		assertEquals("抱歉，未搜索到结果", lastToast());
		assertFalse(early.isFinishing());
		early.finish();

		// the address, where the phone is, with a sign-in range
		shadowOf(JobTunesApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// The fix is only delivered after the permission is granted and the GPS provider is
		// enabled. The time is set to now so the fix is current.
		LocationManager lm = (LocationManager) JobTunesApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.915);
		fix.setLongitude(116.404);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(fix);
		CompanyAddressEditActivity address = (CompanyAddressEditActivity) menu(detail, R.id.menu_item_address);
		// The one-second advance and `settle` let the editor pick up the simulated fix and run its
		// place search before the address row is tapped.
		advance(1000);
		settle();
		click(address, R.id.address_item);
		Activity pois = follow(address);
		// The place row is labelled with the fix's coordinates to six decimals, latitude first:
		// N39.915000 E116.404000.
		ProfileEditTest.row(selectList(pois), "N39.915000 E116.404000");
		// The pick screen's result is handed back to the address editor by hand, pairing it with
		// the intent the editor started for a result.
		shadowOf(address).receiveResult(shadowOf(address).getNextStartedActivityForResult().intent,
				shadowOf(pois).getResultCode(), shadowOf(pois).getResultIntent());
		type(address, R.id.edit_signin_range, "200");
		click(address, R.id.bt_bottom);
		assertEquals("设置成功", lastToast());
		assertTrue(address.isFinishing());
		JSONObject saved = company.getJSONObject("address");
		assertEquals("200", saved.getString("signinRange"));
		// The saved location stores longitude as x and latitude as y. Each is compared within 1e-4
		// of the fix.
		assertEquals(116.404, saved.getJSONObject("location").getDoubleValue("x"), 1e-4);
		assertEquals(39.915, saved.getJSONObject("location").getDoubleValue("y"), 1e-4);

		// the sign-in times
		CompanySignEditActivity sign = (CompanySignEditActivity) menu(detail, R.id.menu_item_sign);
		// Confirming with no times set is refused with "start time can't be empty".
		click(sign, R.id.textView_confirm);
		assertEquals("上班时间不能为空", lastToast());
		pickTime(sign, R.id.ll_start_work_time, 8, 30);
		pickTime(sign, R.id.ll_end_work_time, 17, 30);
		// The flexible-time dialog reuses the hour and minute wheels. Hour 0 and minute 15 are
		// saved as `minutes` = 15.
		pickTime(sign, R.id.ll_flexible_time, 0, 15);
		assertEquals("08:30", ((TextView) sign.findViewById(R.id.textView_start_time)).getText().toString());
		click(sign, R.id.textView_confirm);
		assertEquals("设置成功", lastToast());
		assertTrue(sign.isFinishing());
		// The times are saved as the first entry of the company's `workTimeSet` array.
		JSONObject worktime = company.getJSONArray("workTimeSet").getJSONObject(0);
		assertEquals("08:30", worktime.getString("startTime"));
		assertEquals("17:30", worktime.getString("endTime"));
		assertEquals(15, worktime.getIntValue("minutes"));
	}

	/**
	 * A name already held by another company is refused with "company name already exists". The
	 * editor stays open and the stored name is unchanged.
	 */
	@Test
	public void aTakenNameIsRefused() {
		JSONObject other = AccountModule.createAccount(server.db, "13970000002", "secret1");
		CompanyModule.createCompany(server.db, other.getString("id_"), "Taken Co");
		bossOf("Mine Co", "13970000003");
		CompanyDetailEditActivity edit = start(CompanyDetailEditActivity.class);
		ProfileEditTest.row((ListView) edit.findViewById(R.id.listView_setting), "公司名称");
		Activity text = follow(edit);
		type(text, R.id.edit_text, "Taken Co");
		click(text, R.id.button_save);
		assertEquals("公司名称已存在", lastToast());
		assertFalse(text.isFinishing());
		assertEquals("Mine Co", company.getString("name"));
	}

	/**
	 * Joining by a typed company code. An empty code asks for one, and an unknown code gives
	 * "company not found". The company's real `code` submits an application that stays pending,
	 * and the join screen closes.
	 */
	@Test
	public void joinACompanyByATypedCode() {
		JSONObject boss = AccountModule.createAccount(server.db, "13970000004", "secret1");
		company = CompanyModule.createCompany(server.db, boss.getString("id_"), "Join Co");
		JSONObject me = AccountModule.createAccount(server.db, "13970000005", "secret1");
		login("13970000005", "secret1");
		CompanyJoinActivity join = start(CompanyJoinActivity.class);
		click(join, R.id.textView_confirm);
		assertEquals("请输入要加入的企业系列号", lastToast());
		type(join, R.id.editText_company_code, "000000x");
		click(join, R.id.textView_confirm);
		assertEquals("未找到该公司", lastToast());
		assertFalse(join.isFinishing());
		type(join, R.id.editText_company_code, company.getString("code"));
		click(join, R.id.textView_confirm);
		assertEquals("申请已提交,请等待审核", lastToast());
		assertTrue(join.isFinishing());
		assertTrue(CompanyModule.isPending(CompanyModule.employeeOf(server.db, me.getString("id_"), company.getString("id_"))));
	}
}
