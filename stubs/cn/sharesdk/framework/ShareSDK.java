// Stands in for ShareSDK (cn.sharesdk.framework.ShareSDK), the QQ / WeChat sign-in and sharing
// service, which cannot be reached: it hands out one Platform per name, whose authorize() and
// share() answer through their listener. The context given keeps this install's sign-in ids.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

	private static final Map<String, Platform> PLATFORMS = new HashMap<String, Platform>();
	private static Context appContext;

	public static void initSDK(Context context) {
		appContext = context.getApplicationContext();
	}

	static Context getContext() {
		return appContext;
	}

	public static void stopSDK(Context context) {
	}

	/** The platform of that name, or null for an unknown name. */
	public static synchronized Platform getPlatform(String name) {
		Platform platform = PLATFORMS.get(name);
		if (platform == null) {
			if (QQ.NAME.equals(name)) {
				platform = new QQ();
			} else if (Wechat.NAME.equals(name)) {
				platform = new Wechat();
			} else if (WechatMoments.NAME.equals(name)) {
				platform = new WechatMoments();
			} else {
				return null;
			}
			PLATFORMS.put(name, platform);
		}
		return platform;
	}

	public static Platform getPlatform(Context context, String name) {
		initSDK(context);
		return getPlatform(name);
	}
}
