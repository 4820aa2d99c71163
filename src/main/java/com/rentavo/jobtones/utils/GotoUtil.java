/*
 * Starts activities and system intents behind the app's checks. Apart from the image, dial and SMS
 * helpers, each start is skipped while the application's findActivity returns an entry for
 * LockPatternActivity. The login and company checks read the static UserRelated state. Most send a
 * user without an account to LoginActivity with extra_is_visitor set to true, and a missing
 * company or employee record shows a toast instead of starting anything.
 */
package com.rentavo.jobtones.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.activity.version2.login.LoginActivity;
import com.rentavo.jobtones.activity.version2.my.LockPatternActivity;

import java.io.File;

public class GotoUtil {

	public static void openImage(Context con,File file){
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "image/*");
		con.startActivity(intent);

	}
	public static void startActivityUnlocked(Context con,Class<?> cls){
		if(JobTunesApplication.getInstance().findActivity(LockPatternActivity.class.getName())==null)
			con.startActivity(new Intent(con,cls));
	}

	/**
	 * con must be an Activity, since the result is delivered to it.
	 */
	public static void startActivityForResultUnlocked(Context con,Class<?> cls,int requestCode){
		if(JobTunesApplication.getInstance().findActivity(LockPatternActivity.class.getName())==null){
			Intent intent = new Intent(con, cls);
			((Activity)con).startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * Checks run in order: account, then company, then the account's employee record, then the
	 * lock screen. The caller's intent keeps its extras and only has its target class set.
	 */
	public static void startIntentWithCompanyCheck(Context con,Class<?> cls,Intent intent){
		if(JobTunesApplication.UserRelated.account!=null){
			if(JobTunesApplication.UserRelated.company!=null) {
				if (JobTunesApplication.UserRelated.account.getEmployee() != null) {
					if(JobTunesApplication.getInstance().findActivity(LockPatternActivity.class.getName())==null){
						intent.setClass(con,cls);
						con.startActivity(intent);
					}
				}else
					ToastUtil.showToast(con, "该公司没有你的雇员信息");
			}else
				ToastUtil.showToast(con, "您还没有公司,请在首页右上角创建或者加入");
		}else{
			Intent intent2 = new Intent();
			intent2.putExtra("extra_is_visitor", true);
			startIntentUnlocked(con,LoginActivity.class,intent2);
		}
	}

	/**
	 * Opens the dialer with the number filled in rather than placing the call; no lock check.
	 */
	public static void dialNumber(Context con,String phoneNumber){
		Intent intent = new Intent(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:"+phoneNumber));
		con.startActivity(intent);
	}

	/**
	 * The smsto: Uri addresses the message, and sms_body pre-fills its text.
	 */
	public static void sendSms(Context con,String number,String text){
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		intent.putExtra("sms_body", text);
		con.startActivity(intent);
	}

	public static void startActivityRequireLogin(Context con,Class<?> cls){
		// This checks the loggedIn flag, whereas startIntentRequireLogin checks that account is
		// non-null.
		if(JobTunesApplication.UserRelated.loggedIn){
			if(JobTunesApplication.getInstance().findActivity(LockPatternActivity.class.getName())==null)
				con.startActivity(new Intent(con,cls));
		}else{
			Intent intent = new Intent();
			intent.putExtra("extra_is_visitor", true);
			startIntentUnlocked(con,LoginActivity.class,intent);
		}
	}
	
	public static void startIntentUnlocked(Context con,Class<?> cls,Intent intent){
		if(JobTunesApplication.getInstance().findActivity(LockPatternActivity.class.getName())==null){
			intent.setClass(con,cls);
			con.startActivity(intent);
		}
	}
	
	/**
	 * Same checks as startIntentWithCompanyCheck, but it builds a fresh Intent with no extras.
	 */
	public static void startActivityRequireCompany(Context con,Class<?> cls){
		if(JobTunesApplication.UserRelated.account!=null){
			if(JobTunesApplication.UserRelated.company!=null){
				if(JobTunesApplication.UserRelated.account.getEmployee()!=null){
					if(JobTunesApplication.getInstance().findActivity(LockPatternActivity.class.getName())==null)
						con.startActivity(new Intent(con,cls));
				}else
					ToastUtil.showToast(con, "该公司没有你的雇员信息");
			}else
				ToastUtil.showToast(con, "您还没有公司,请在首页右上角创建或者加入");
		}else{
			Intent intent = new Intent();
			intent.putExtra("extra_is_visitor", true);
			startIntentUnlocked(con,LoginActivity.class,intent);
		}
	}

	/**
	 * Without an account this only shows a toast asking the user to log in, rather than opening
	 * LoginActivity.
	 */
	public static void startIntentRequireLogin(Context con, Class<?> cls, Intent intent) {
		if (JobTunesApplication.UserRelated.account != null) {
			if (JobTunesApplication.getInstance().findActivity(LockPatternActivity.class.getName()) == null) {
				intent.setClass(con,cls);
				con.startActivity(intent);
			}
		}else {
			ToastUtil.showToast(con, "请先登录");
		}
	}
}
