/*
 * Drives the older sign-in screen and the shake screen, with the geocoder replaced by
 * DeviceGeocoder so that any fix resolves to the address line a test sets. loginEmployee seeds a
 * company whose address object has a 100 m sign-in range centred at LNG/LAT, and
 * SignInTest.placeAt supplies the GPS fix; the tests then check the distance text, stored punches,
 * toasts and started screens. The shake tests register a shadow accelerometer, feed it pairs of
 * readings, and count toasts and sensor listeners to see when the screen listens again.
 */
package com.rentavo.jobtones.attendance;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.rentavo.jobtones.AppTest;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.ShakeActivity;
import com.rentavo.jobtones.activity.SignActivity;
import com.rentavo.jobtones.activity.SigninResultActivity;
import com.rentavo.jobtones.activity.version2.attendance.MyAttendanceRecordAtivity;
import com.rentavo.server.AccountModule;
import com.rentavo.server.CompanyModule;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older sign-in screen (distance, punch, result) and the shake screen. */
@Config(shadows = OlderSignInTest.DeviceGeocoder.class)
public class OlderSignInTest extends AppTest {

	/**
	 * The same centre as SignInTest, so the offsets below give the same distances there.
	 */
	static final double LNG = 116.3975, LAT = 39.9087;

	/** An employee of a company whose older address (100 m) is at LNG/LAT, logged in. */
	private static JSONObject loginEmployee(String mobile) {
		// The boss's mobile replaces the first three digits with 139, e.g. 13800000931 gives
		// 13900000931, so each test gets its own boss.
		JSONObject boss = AccountModule.createAccount(server.db, "139" + mobile.substring(3), "secret1");
		JSONObject company = CompanyModule.createCompany(server.db, boss.getString("id_"), "Acme" + mobile);
		// Here the address is put on the company object itself rather than stored as a separate
		// address record as in SignInTest.seedEmployee; x is longitude and y latitude.
		company.put("address", JSON.parseObject("{\"details\":\"东长安街1号\",\"signinRange\":\"100\","
				+ "\"location\":{\"x\":" + LNG + ",\"y\":" + LAT + "}}"));
		JSONObject acc = AccountModule.createAccount(server.db, mobile, "secret1");
		JSONObject emp = CompanyModule.addEmployee(server.db, acc.getString("id_"), company.getString("id_"), true);
		login(mobile, "secret1");
		return emp;
	}

	/** The device's geocoder: every fix is at this address. */
	@Implements(Geocoder.class)
	public static class DeviceGeocoder {
		/**
		 * Static, so a test sets it before the screen asks for an address.
		 */
		static String line;

		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			Address address = new Address(Locale.CHINA);
			address.setAddressLine(0, line);
			return Arrays.asList(address);
		}
	}

	@Test
	public void signInShowsTheDistanceThenPunchesAndShowsTheResult() {
		JSONObject emp = loginEmployee("13800000931");
		// 0.0003 degrees of longitude here is about 0.0003 × 111,320 m × cos 39.91° ≈ 33.4 × 0.767
		// ≈ 25.6 m, hence the 25. prefix below.
		SignInTest.placeAt(LNG + 0.0003, LAT);
		DeviceGeocoder.line = "北京市东长安街1号";
		SignActivity sign = start(SignActivity.class);
		String status = ((TextView) sign.findViewById(R.id.alert_msg)).getText().toString();
		assertTrue(status.startsWith("距离打卡有效距离还有25.") && status.endsWith("米"));

		click(sign, R.id.signin_image);
		assertEquals("打卡成功", lastToast());
		// A punch that succeeds finishes the sign screen and starts the result screen that follow
		// returns.
		assertTrue(sign.isFinishing());
		assertEquals(1, SignInTest.punches(emp).size());
		Activity result = follow(sign);
		assertTrue(result instanceof SigninResultActivity);
		assertEquals("北京市东长安街1号", ((TextView) result.findViewById(R.id.address_result_address)).getText().toString());
		click(result, R.id.common_button);
		assertEquals(MyAttendanceRecordAtivity.class.getName(), nextStarted(result));
	}

	@Test
	public void signInIsRefusedWithoutAFixAndOutOfRange() {
		loginEmployee("13800000932");
		SignActivity sign = start(SignActivity.class);
		click(sign, R.id.signin_image);
		// No fix has been placed, so after 15 s the location request gives up with the network
		// toast.
		advance(15000);
		assertEquals("请检查网络连接", lastToast());

		// 0.01 degrees east is roughly 850 m at this latitude, far outside the 100 m range.
		SignInTest.placeAt(LNG + 0.01, LAT);
		settle();
		assertTrue(((TextView) sign.findViewById(R.id.alert_msg)).getText().toString().startsWith("距离打卡有效距离还有853."));
		click(sign, R.id.signin_image);
		assertEquals("当前位置不在考勤范围内", lastToast());
		// A refused punch leaves the screen open and starts nothing.
		assertFalse(sign.isFinishing());
		assertNull(nextStarted(sign));
	}

	/**
	 * Set by shakeablePhone and used by shake, so shakeablePhone runs first.
	 */
	private static ShadowSensorManager sensors;
	private static Sensor accelerometer;

	/** The phone's accelerometer, and a player for the shake's sound. */
	private static void shakeablePhone() {
		sensors = shadowOf((SensorManager) JobTunesApplication.getInstance().getSystemService(Context.SENSOR_SERVICE));
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(accelerometer);
		// Every media source gets an empty MediaInfo, so the player for the shake's sound can be
		// prepared.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	private static void shake() throws InterruptedException {
		// A still reading then a strong one on x and y make a large change between events; the
		// sleeps put real time after each event.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{0, 0, 9}).build());
		Thread.sleep(100);
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{100, 100, 9}).build());
		Thread.sleep(100);
	}

	@Test
	public void aShakeShowsTheLocatedAddressAndListensAgainTwoSecondsLater() throws Exception {
		shakeablePhone();
		SignInTest.placeAt(LNG, LAT);
		DeviceGeocoder.line = "北京市东长安街1号";
		start(ShakeActivity.class);
		int toasts = ShadowToast.shownToastCount();

		// a second shake before the address is shown is not taken
		shake();
		shake();
		settle();
		assertEquals("北京市东长安街1号", lastToast());
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		// two seconds on (the panels' animation) it listens again
		shake();
		settle();
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
	}

	@Test
	public void aShakeWithoutAFixListensAgainUntilTheScreenCloses() throws Exception {
		shakeablePhone();
		ActivityController<ShakeActivity> screen = Robolectric.buildActivity(ShakeActivity.class).setup();
		// no fix within the 15 s a request waits
		shake();
		// After 17 s the request has timed out and the accelerometer listener is registered again.
		advance(17000);
		assertEquals(1, sensors.getListeners().size());

		// closed within the two seconds
		shake();
		advance(15000);
		assertEquals(0, sensors.getListeners().size());
		// Destroying the screen inside the wait means that 3 s later no listener has been
		// registered.
		screen.pause().stop().destroy();
		advance(3000);
		assertEquals(0, sensors.getListeners().size());
	}
}
