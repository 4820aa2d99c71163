package com.rentavo.jobtones.attendance;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rentavo.jobtones.AppTest;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.MainActivity;
import com.rentavo.jobtones.activity.version2.attendance.AttendanceInsideActivity;
import com.rentavo.jobtones.activity.version2.attendance.AttendanceInsideResultActivity;
import com.rentavo.jobtones.activity.version2.attendance.AttendanceOutsideActivity;
import com.rentavo.jobtones.activity.version2.attendance.AttendanceOutsideResultActivity;
import com.rentavo.jobtones.activity.version2.attendance.MyAttendanceRecordAtivity;
import com.rentavo.jobtones.entity.version2.AttendanceEntity;
import com.rentavo.server.AccountModule;
import com.rentavo.server.AttendanceModule;
import com.rentavo.server.CompanyModule;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signing in at the office and outside, as an employee whose company has a sign-in address. */
public class SignInTest extends AppTest {

	static final double LNG = 116.3975, LAT = 39.9087;

	/**
	 * An employee (not the creator) of a company with a default sign-in address of 100 m at
	 * LNG/LAT and work from 09:00 to 23:59, Monday to Friday.
	 */
	static JSONObject seedEmployee(String mobile) {
		JSONObject boss = AccountModule.createAccount(server.db, "139" + mobile.substring(3), "secret1");
		JSONObject company = CompanyModule.createCompany(server.db, boss.getString("id_"), "Acme" + mobile);
		company.getJSONArray("workTimeSet").getJSONObject(0).put("endTime", "23:59");
		JSONObject acc = AccountModule.createAccount(server.db, mobile, "secret1");
		JSONObject emp = CompanyModule.addEmployee(server.db, acc.getString("id_"), company.getString("id_"), true);
		JSONObject addr = JSON.parseObject("{\"details\":\"东长安街1号\",\"signinRange\":\"100\",\"defaultFlg\":true,"
				+ "\"location\":{\"x\":" + LNG + ",\"y\":" + LAT + "}}");
		addr.put("companyId", company.getString("id_"));
		server.db.put("address", addr);
		CompanyModule.refresh(server.db, company.getString("id_"));
		return emp;
	}

	/** The phone's fix, with location granted and GPS on. */
	static void placeAt(double lng, double lat) {
		shadowOf(JobTunesApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) JobTunesApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(l);
	}

	static JSONArray punches(JSONObject emp) {
		JSONObject day = server.db.get("attendance", emp.getString("id_") + "_" + AttendanceModule.today());
		return day == null ? new JSONArray() : day.getJSONArray("signinInfos");
	}

	/** Clicks the button with that id in the showing dialog that has it. */
	static void clickInDialog(int id) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			View v = dialogs.get(i).findViewById(id);
			if (dialogs.get(i).isShowing() && v != null) {
				v.performClick();
				settle();
				return;
			}
		}
		throw new AssertionError("no dialog with " + id);
	}

	static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.item_text)).getText().toString();
	}

	private static AttendanceInsideActivity openInside(String mobile) {
		MainActivity main = login(mobile, "secret1");
		settle();
		click(main, R.id.main_punch_button);
		AttendanceInsideActivity inside = (AttendanceInsideActivity) follow(main);
		advance(1000);
		return inside;
	}

	private static String signButton(Activity inside) {
		advance(1000);
		return ((TextView) inside.findViewById(R.id.btn_sign)).getText().toString().split("\n")[0];
	}

	@Test
	public void signInAtTheOfficeThenSignOutAfterConfirming() {
		JSONObject emp = seedEmployee("13800000901");
		placeAt(LNG + 0.0003, LAT);
		AttendanceInsideActivity inside = openInside("13800000901");
		assertTrue(texts(inside.getWindow().getDecorView()).contains("考勤时间:09:00-23:59"));
		assertEquals("上班", signButton(inside));

		click(inside, R.id.btn_sign);
		assertEquals("签到成功", lastToast());
		assertEquals("UP", punches(emp).getJSONObject(0).getJSONObject("type").getString("name"));
		assertEquals("26", punches(emp).getJSONObject(0).getString("distance"));
		assertEquals("下班", signButton(inside));

		// before the end of work the sign-out asks first
		click(inside, R.id.btn_sign);
		assertEquals("现在还没有到下班时间，本次打卡将作为异常考勤", dialogText());
		clickInDialog(R.id.tv_cancel);
		assertEquals("签退成功", lastToast());
		assertEquals("DOWN", punches(emp).getJSONObject(1).getJSONObject("type").getString("name"));
		assertEquals(2, ((ListView) inside.findViewById(R.id.lv_attendance_record)).getAdapter().getCount());
	}

	@Test
	public void outOfRangeLeadsToOutsideSignInAndTheDayHasAtMostFourPunches() {
		JSONObject emp = seedEmployee("13800000902");
		placeAt(LNG + 0.01, LAT);
		AttendanceInsideActivity inside = openInside("13800000902");
		click(inside, R.id.btn_sign);
		assertEquals("当前位置不在考勤范围内，是否需要切换到外勤打卡", dialogText());
		clickInDialog(R.id.tv_cancel);
		assertEquals(AttendanceOutsideActivity.class.getName(), nextStarted(inside));
		assertTrue(inside.isFinishing());
		assertEquals(0, punches(emp).size());

		JSONObject day = AttendanceModule.day(server.db, emp, AttendanceModule.today());
		for (int i = 0; i < 4; i++) {
			AttendanceModule.punch(day, AccountModule.now(), LNG, LAT, "东长安街1号", 0d, null, null);
		}
		placeAt(LNG, LAT);
		inside = start(AttendanceInsideActivity.class);
		click(inside, R.id.btn_sign);
		assertEquals("打卡次数已超过上限", lastToast());
		assertEquals(4, punches(emp).size());
	}

	@Test
	public void signOutsideWithACommentAndPhotos() throws Exception {
		JSONObject emp = seedEmployee("13800000903");
		placeAt(LNG + 0.05, LAT + 0.05);
		MainActivity main = login("13800000903", "secret1");
		settle();
		android.widget.GridView grid = main.findViewById(R.id.sign_function_grid);
		grid.performItemClick(null, 2, 0);
		settle();
		Activity outside = follow(main);
		assertEquals(AttendanceOutsideActivity.class, outside.getClass());

		// an empty comment is refused
		click(outside, R.id.bt_submit);
		assertEquals("请填写外勤描述", lastToast());
		assertEquals(0, punches(emp).size());

		addPhoto(outside);
		addPhoto(outside);
		LinearLayout photos = outside.findViewById(R.id.ll_photo_view);
		assertEquals(2, photos.getChildCount());
		photos.getChildAt(0).findViewById(R.id.iv_item_photo_delete).performClick();
		assertEquals(1, photos.getChildCount());

		type(outside, R.id.et_description, "拜访客户");
		click(outside, R.id.bt_submit);
		assertEquals("外勤打卡成功", lastToast());
		JSONObject punch = punches(emp).getJSONObject(0);
		assertEquals("OUTSIGNIN", punch.getJSONObject("type").getString("name"));
		assertEquals("拜访客户", punch.getString("outsigncomment"));
		assertEquals(1, punch.getJSONArray("attachment").size());
		String downPath = punch.getJSONArray("attachment").getJSONObject(0).getString("downPath");
		assertTrue(new java.net.URL(downPath).openStream().read() >= 0);

		Activity result = follow(outside);
		assertEquals(AttendanceOutsideResultActivity.class, result.getClass());
		assertTrue(outside.isFinishing());
		String now = AccountModule.now();
		assertEquals(now.substring(11, 13), ((TextView) result.findViewById(R.id.attendance_clcokinresult_time)).getText().toString());
		click(result, R.id.attendance_clockinresult_backToMyRecord);
		assertEquals(MyAttendanceRecordAtivity.class.getName(), nextStarted(result));
	}

	private static void addPhoto(Activity outside) throws Exception {
		click(outside, R.id.iv_photo_btn);
		advance(600);
		PopupWindow pop = shadowOf(outside.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(outside).getNextStartedActivityForResult();
		File png = File.createTempFile("pick", ".png");
		Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff3366cc);
		try (FileOutputStream out = new FileOutputStream(png)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		LinearLayout photos = outside.findViewById(R.id.ll_photo_view);
		int before = photos.getChildCount();
		shadowOf(outside).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		waitUntil(() -> photos.getChildCount() == before + 1);
	}

	@Test
	public void insideResultShowsTheLastPunchWhenStartedWithItsExtras() {
		JSONObject emp = seedEmployee("13800000904");
		login("13800000904", "secret1");
		settle();
		AttendanceInsideResultActivity result = startResult(emp, "20240307", "08:55");
		assertEquals("08", ((TextView) result.findViewById(R.id.tv_sign_hour)).getText().toString());
		assertEquals("东长安街1号", ((TextView) result.findViewById(R.id.tv_sign_address)).getText().toString());
		assertEquals(View.VISIBLE, result.findViewById(R.id.tv_status_on_time).getVisibility());
		assertEquals(View.INVISIBLE, result.findViewById(R.id.tv_status_late).getVisibility());

		result = startResult(emp, "20240308", "09:20");
		assertEquals(View.VISIBLE, result.findViewById(R.id.tv_status_late).getVisibility());
		assertEquals(View.INVISIBLE, result.findViewById(R.id.tv_status_on_time).getVisibility());
		click(result, R.id.bt_back);
		assertEquals(MyAttendanceRecordAtivity.class.getName(), nextStarted(result));
	}

	/** The result screen for a day whose only punch (UP) was at that time, with the extras it reads. */
	private static AttendanceInsideResultActivity startResult(JSONObject emp, String yyyymmdd, String time) {
		JSONObject day = AttendanceModule.day(server.db, emp, yyyymmdd);
		String date = yyyymmdd.substring(0, 4) + "-" + yyyymmdd.substring(4, 6) + "-" + yyyymmdd.substring(6);
		AttendanceModule.punch(day, date + " " + time + ":00", LNG, LAT, "东长安街1号", 10d, null, null);
		Intent intent = new Intent(JobTunesApplication.getInstance(), AttendanceInsideResultActivity.class)
				.putExtra("extra_attendance", JSON.parseObject(day.toJSONString(), AttendanceEntity.class))
				.putExtra("extra_sign_local", "东长安街1号");
		return start(AttendanceInsideResultActivity.class, intent);
	}
}
