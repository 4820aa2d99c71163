/*
 * Tests the punch screen inside and outside the office and holds fixtures that other attendance
 * tests share: seedEmployee, placeAt, punches, text and answerDialog. seedEmployee writes a
 * company, an employee and a default address record into the server database, placeAt feeds a GPS
 * fix to the shadow LocationManager, and a test then logs in, opens the punch screen from
 * MainActivity and checks toasts, labels and the punches stored for today. Some tests write
 * punches straight through AttendanceModule to reach states the screen alone would not give
 * quickly, such as a full day or a late arrival.
 */
package com.rentavo.jobtones.attendance;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rentavo.jobtones.AppTest;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.MainActivity;
import com.rentavo.jobtones.activity.version2.attendance.*;
import com.rentavo.jobtones.entity.version2.AttendanceEntity;
import com.rentavo.server.AccountModule;
import com.rentavo.server.AttendanceModule;
import com.rentavo.server.CompanyModule;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTest {

	/**
	 * The centre of the seeded address; tests place the phone at offsets from it.
	 */
	static final double LNG = 116.3975, LAT = 39.9087;

	/** An employee of a company (its boss: 139…) with a 100 m sign-in address at LNG/LAT, work 09:00-23:59. */
	static JSONObject seedEmployee(String mobile) {
		// The boss's mobile keeps all but the first three digits, e.g. 13800000901 gives
		// 13900000901.
		JSONObject boss = AccountModule.createAccount(server.db, "139" + mobile.substring(3), "secret1");
		JSONObject company = CompanyModule.createCompany(server.db, boss.getString("id_"), "Acme" + mobile);
		// With the end at 23:59, a sign-out made during the test comes before the end time and
		// raises the early-leave dialog.
		company.getJSONArray("workTimeSet").getJSONObject(0).put("endTime", "23:59");
		JSONObject acc = AccountModule.createAccount(server.db, mobile, "secret1");
		JSONObject emp = CompanyModule.addEmployee(server.db, acc.getString("id_"), company.getString("id_"), true);
		// The address is a separate record, linked by companyId and marked default; refresh runs
		// only after it and the employee exist.
		server.db.put("address", JSON.parseObject("{\"details\":\"东长安街1号\",\"signinRange\":\"100\",\"defaultFlg\":true,"
				+ "\"location\":{\"x\":" + LNG + ",\"y\":" + LAT + "},\"companyId\":\"" + company.getString("id_") + "\"}"));
		CompanyModule.refresh(server.db, company.getString("id_"));
		return emp;
	}

	/** The phone's fix, with location granted and GPS on. */
	static void placeAt(double lng, double lat) {
		// Permission and an enabled GPS provider are set before the fix, and the fix is stamped
		// with the current time.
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
		// Today's record is keyed by employee id, an underscore and AttendanceModule.today(); with
		// no record yet an empty array is returned, so size() is 0 instead of throwing.
		JSONObject day = server.db.get("attendance", emp.getString("id_") + "_" + AttendanceModule.today());
		return day == null ? new JSONArray() : day.getJSONArray("signinInfos");
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The two-button dialog's text; then its right button ("确定" / "下班") is pressed. */
	static String answerDialog() {
		// Reads the latest dialog, so call this right after the action that opens it.
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		String text = ((TextView) dialog.findViewById(R.id.item_text)).getText().toString();
		dialog.findViewById(R.id.tv_cancel).performClick();
		// Runs after the press, so the toast or screen that the answer leads to is already there
		// for the caller.
		settle();
		return text;
	}

	private MainActivity main;

	/**
	 * Keeps the logged-in MainActivity in main, so a test can later read its status text or press
	 * its punch button again.
	 */
	private Activity openInside(String mobile) {
		main = login(mobile, "secret1");
		settle();
		click(main, R.id.main_punch_button);
		return follow(main);
	}

	private static String signLabel(Activity inside) {
		// The button's first text line is the action, 上班 or 下班; one second is advanced before it
		// is read.
		advance(1000);
		return text(inside, R.id.btn_sign).split("\n")[0];
	}

	@Test
	public void signInAtTheOfficeThenSignOut() {
		JSONObject emp = seedEmployee("13800000901");
		// About 26 m east of the centre, well inside the 100 m range.
		placeAt(LNG + 0.0003, LAT);
		Activity inside = openInside("13800000901");
		// The schedule comes from seedEmployee's 09:00 start and 23:59 end.
		assertTrue(texts(inside.getWindow().getDecorView()).contains("考勤时间:09:00-23:59"));
		assertEquals("上班", signLabel(inside));
		click(inside, R.id.btn_sign);
		assertEquals("签到成功", lastToast());
		// The first punch is stored as UP with its distance as a whole-metre string: 25.6 m
		// becomes "26".
		assertEquals("UP", punches(emp).getJSONObject(0).getJSONObject("type").getString("name"));
		assertEquals("26", punches(emp).getJSONObject(0).getString("distance"));
		assertEquals("已签到", text(main, R.id.main_punch_status_text));

		// After signing in, the same button offers signing out.
		assertEquals("下班", signLabel(inside));
		click(inside, R.id.btn_sign);
		// The time is before 23:59, so sign-out first asks about leaving early; answering confirms
		// it.
		assertEquals("现在还没有到下班时间，本次打卡将作为异常考勤", answerDialog());
		assertEquals("签退成功", lastToast());
		assertEquals("DOWN", punches(emp).getJSONObject(1).getJSONObject("type").getString("name"));
		assertEquals(2, ((ListView) inside.findViewById(R.id.lv_attendance_record)).getAdapter().getCount());
	}

	@Test
	public void outOfRangeLeadsOutsideAndADayHasAtMostFourPunches() {
		JSONObject emp = seedEmployee("13800000902");
		// Out of range, so the button offers the outside punch instead of storing anything.
		placeAt(LNG + 0.01, LAT);
		Activity inside = openInside("13800000902");
		click(inside, R.id.btn_sign);
		assertEquals("当前位置不在考勤范围内，是否需要切换到外勤打卡", answerDialog());
		assertEquals(AttendanceOutsideActivity.class.getName(), nextStarted(inside));
		assertEquals(0, punches(emp).size());

		// Four punches written directly fill today's record, so the next one from the screen is
		// refused.
		JSONObject day = AttendanceModule.day(server.db, emp, AttendanceModule.today());
		for (int i = 0; i < 4; i++) {
			AttendanceModule.punch(day, AccountModule.now(), LNG, LAT, "东长安街1号", 0d, null, null);
		}
		// At the centre, so the refusal comes from the count and not from the distance.
		placeAt(LNG, LAT);
		click(main, R.id.main_punch_button);
		inside = follow(main);
		click(inside, R.id.btn_sign);
		assertEquals("打卡次数已超过上限", lastToast());
		assertEquals(4, punches(emp).size());
	}

	@Test
	public void aPunchAddressWithoutARangeSignsNothing() {
		JSONObject emp = seedEmployee("13800000905");
		// An empty range on the stored address, refreshed into the company, leaves a sign attempt
		// at the centre with nothing stored.
		server.db.first("address", "companyId", emp.getString("companyId")).put("signinRange", "");
		CompanyModule.refresh(server.db, emp.getString("companyId"));
		placeAt(LNG, LAT);
		Activity inside = openInside("13800000905");
		click(inside, R.id.btn_sign);
		settle();
		assertEquals(0, punches(emp).size());
	}

	@Test
	public void signOutsideWithACommentAndPhotos() throws Exception {
		JSONObject emp = seedEmployee("13800000903");
		// About 0.05 degrees off on both axes, several kilometres away, so this is an outside
		// punch.
		placeAt(LNG + 0.05, LAT + 0.05);
		Activity outside = AttendanceRecordTest.openFunction(login("13800000903", "secret1"), "外勤");
		// Submitting without a description is refused before any punch is stored.
		click(outside, R.id.bt_submit);
		assertEquals("请填写外勤描述", lastToast());
		assertEquals(0, punches(emp).size());

		LinearLayout photos = outside.findViewById(R.id.ll_photo_view);
		// Each picture's thumbnail appears later than the pick, so each pick waits for the n-th
		// child before the next; three reach the limit.
		for (int i = 1; i <= 3; i++) {
			addPhoto(outside);
			final int n = i;
			waitUntil(() -> photos.getChildCount() == n);
		}
		click(outside, R.id.iv_photo_btn);
		assertEquals("最多添加三张图片", lastToast());
		// Deleting the first leaves two, and only those two are uploaded.
		photos.getChildAt(0).findViewById(R.id.iv_item_photo_delete).performClick();
		assertEquals(2, photos.getChildCount());
		type(outside, R.id.et_description, "拜访客户");
		click(outside, R.id.bt_submit);
		assertEquals("外勤打卡成功", lastToast());
		JSONObject punch = punches(emp).getJSONObject(0);
		assertEquals("OUTSIGNIN", punch.getJSONObject("type").getString("name"));
		assertEquals("拜访客户", punch.getString("outsigncomment"));
		assertEquals(2, punch.getJSONArray("attachment").size());
		String downPath = punch.getJSONArray("attachment").getJSONObject(0).getString("downPath");
		// read() returns at least 0 only if the stored downPath yields a byte.
		assertTrue(new java.net.URL(downPath).openStream().read() >= 0);

		Activity result = follow(outside);
		assertEquals(AttendanceOutsideResultActivity.class, result.getClass());
		// now() is formatted as yyyy-MM-dd HH:mm:ss, so characters 11 to 13 are the hour: for
		// 09:20:00 this gives "09".
		assertEquals(AccountModule.now().substring(11, 13), text(result, R.id.attendance_clcokinresult_time));
		click(result, R.id.attendance_clockinresult_backToMyRecord);
		assertEquals(MyAttendanceRecordAtivity.class.getName(), nextStarted(result));
	}

	/** Picks a picture from the album through the photo button. */
	private static void addPhoto(Activity outside) throws Exception {
		click(outside, R.id.iv_photo_btn);
		// The popup's photo item starts the picker for a result, and the result is handed back
		// below.
		shadowOf(outside.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		// A real 400×300 PNG is written to a temporary file, so the screen has an image it can
		// decode and upload.
		File png = File.createTempFile("pick", ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Hands the picked file's URI back as the result of the request the screen just made.
		shadowOf(outside).receiveResult(shadowOf(outside).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(png)));
	}

	@Test
	public void insideResultShowsTheLastPunchWhenStartedWithItsExtras() {
		JSONObject emp = seedEmployee("13800000904");
		login("13800000904", "secret1");
		settle();
		// A punch at 09:00 is on time against the 09:00 start; 09:20 below comes after it and
		// shows as late.
		Activity result = startResult(emp, "20240307", "09:00");
		assertEquals("09", text(result, R.id.tv_sign_hour));
		assertEquals("东长安街1号", text(result, R.id.tv_sign_address));
		assertEquals(View.VISIBLE, result.findViewById(R.id.tv_status_on_time).getVisibility());
		assertEquals(View.INVISIBLE, result.findViewById(R.id.tv_status_late).getVisibility());

		result = startResult(emp, "20240308", "09:20");
		assertEquals(View.VISIBLE, result.findViewById(R.id.tv_status_late).getVisibility());
		assertEquals(View.INVISIBLE, result.findViewById(R.id.tv_status_on_time).getVisibility());
		click(result, R.id.bt_back);
		assertEquals(MyAttendanceRecordAtivity.class.getName(), nextStarted(result));
	}

	/** The result screen for a day whose one punch (UP) was at that time. */
	private static Activity startResult(JSONObject emp, String yyyymmdd, String time) {
		JSONObject day = AttendanceModule.day(server.db, emp, yyyymmdd);
		// The eight digits are split into year-month-day with dashes to match the punch time
		// format.
		String date = yyyymmdd.substring(0, 4) + "-" + yyyymmdd.substring(4, 6) + "-" + yyyymmdd.substring(6);
		AttendanceModule.punch(day, date + " " + time + ":00", LNG, LAT, "东长安街1号", 10d, null, null);
		// The day record is turned into an AttendanceEntity through its JSON text to fill
		// extra_attendance.
		return start(AttendanceInsideResultActivity.class, new Intent(JobTunesApplication.getInstance(), AttendanceInsideResultActivity.class)
				.putExtra("extra_attendance", JSON.parseObject(day.toJSONString(), AttendanceEntity.class))
				.putExtra("extra_sign_local", "东长安街1号"));
	}
}
