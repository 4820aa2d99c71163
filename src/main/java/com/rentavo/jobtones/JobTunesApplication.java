/*
 * Application subclass that holds process-wide state: a static singleton, a static cache, user and
 * screen fields in nested static holders, a one-slot map for passing objects between screens, and
 * a registry of live activities. onCreate sets things up only in the process whose name equals the
 * package name, so in any other process of the app instance, extras, cache and dbHelper stay null.
 * Activities register through addActivity and removeActivity. exitApp clears user state, cancels
 * HTTP requests, finishes the registered activities, closes the database and ends the process.
 * getFirstEntity loads lazily from CacheHelper, while setFirstEntity writes both memory and cache.
 */
package com.rentavo.jobtones;

import android.app.Activity;
import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.rentavo.jobtones.common.CacheHelper;
import com.rentavo.jobtones.common.DBHelper;
import com.rentavo.jobtones.entity.Account;
import com.rentavo.jobtones.entity.Company;
import com.rentavo.jobtones.entity.ScreenEntity;
import com.rentavo.jobtones.entity.version2.FirstEntity;
import com.rentavo.jobtones.net.HttpManager;
import com.rentavo.jobtones.utils.ACache;
import com.rentavo.jobtones.utils.PackageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class JobTunesApplication extends Application {

	/**
	 * Assigned only in onCreate of the main process, so getInstance returns null before that or in
	 * other processes.
	 */
	private static JobTunesApplication instance;
	public DBHelper dbHelper;
	/**
	 * Registry kept by addActivity and removeActivity; findActivity, finishActivities and exitApp
	 * all walk it.
	 */
	private List<Activity> activities = new LinkedList<Activity>();

	public static ACache cache;

	public static class SystemRelated{
		public static ScreenEntity screen=null;
	}

	public static class UserRelated{
		private static FirstEntity firstEntity;
		public static Account account;
		public static boolean loggedIn=false;
		public static Company company=null;
	}

	/**
	 * Holds at most one entry, because putExtra clears the map before putting.
	 */
	private HashMap<String, Object> extras;
	// 通过该对象传递对象

	public static synchronized JobTunesApplication getInstance() {
		return instance;
	}

	/**
	 * Writes memory and cache together, so a later getFirstEntity in a fresh process reads the
	 * same value back from CacheHelper.
	 */
	public static void setFirstEntity(FirstEntity entity) {
		UserRelated.firstEntity = entity;
		CacheHelper.saveFirstEntity(entity);
	}

	/**
	 * 清除用户相关的数据
	 */

	public static void clearUserRelated() {
		UserRelated.loggedIn=false;
		UserRelated.account=null;
		UserRelated.company=null;
		SystemRelated.screen=null;
	}



	/**
	 * Falls back to the cache only while the in-memory value is null; a null from the cache means
	 * the next call tries again.
	 */
	public static FirstEntity getFirstEntity() {
		if (UserRelated.firstEntity == null) {
			UserRelated.firstEntity = CacheHelper.getFirstData();
		}
		return UserRelated.firstEntity;
	}

	private void initCrashReport() {
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
	}

	private void initDbHelper() {
		dbHelper = new DBHelper(this);
		dbHelper.open();
	}

	private void initJPush() {
		JPushInterface.init(this);
		JPushInterface.setDebugMode(false);
	}

	/**
	 * 传递数据
	 */
	public Object getExtra(String key) {
		// Returns null for an unknown key, including a key whose value was dropped by a later
		// putExtra.
		return extras.get(key);
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void putExtra(String key, Object object) {
		// Clearing first makes this a single slot: putExtra("a", x) then putExtra("b", y) leaves
		// only "b", and getExtra("a") returns null.
		extras.clear();
		extras.put(key, object);
	}

	/**
	 * 根据类名查找Activity
	 */
	public Activity findActivity(String name) {
		for (Activity activity : activities) {
			if (activity.getClass().getName().equals(name)) {
				return activity;
			}
		}
		return null;
	}

	/**
	 * 初始化百度地图SDK
	 */

	public void initSdk() {
		SDKInitializer.initialize(this);
	}

	/**
	 * 关闭所有已打开的Activity
	 */
	public void finishActivities() {
		// Loops over a copy so the registry can change while activities finish without breaking
		// the iteration; the registry itself is not emptied here.
		for (Activity activity : new LinkedList<Activity>(activities)) {
			activity.finish();
		}
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 关闭所有Activity并退出应用
	 */
	public void exitApp() {
		// User state and pending requests are dropped before the activities finish.
		cache = null;
		clearUserRelated();
		HttpManager.getInstance(this).cancelAll();
		for (Activity activity : activities) {
			if (activity != null) {
				activity.finish();
			}
		}
		activities.clear();

		if (dbHelper != null) {
			dbHelper.close();
		}

		// Runs after the database is closed, because it ends the process immediately.
		System.exit(0);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Under Android's default naming, the main process carries the package name; any other
		// process of the app skips all the setup below.
		if ("com.rentavo.jobtones".equals(PackageUtil.getCurrentProcessName(this))) {
			instance = this;
			extras = new HashMap<String, Object>();
			cache = ACache.getInstance(getApplicationContext());
			Logger.init("JBT");
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
			initJPush();
			initSdk();
			initCrashReport();
			initDbHelper();

			ZXingLibrary.initDisplayOpinion(this);
		}
	}

}
