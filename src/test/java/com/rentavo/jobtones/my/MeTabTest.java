package com.rentavo.jobtones.my;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TabHost;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.rentavo.jobtones.AppTest;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.MainActivity;
import com.rentavo.jobtones.activity.version2.my.FeedBackActivity;
import com.rentavo.jobtones.activity.version2.my.MyInfoActivity;
import com.rentavo.jobtones.activity.version2.my.SettingActivity;
import com.rentavo.jobtones.activity.version2.my.ShareActivity;
import com.rentavo.server.AccountModule;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MeTabTest extends AppTest {

	/** Logs in and opens the fourth tab, "我". */
	static MainActivity openMeTab(String mobile) {
		MainActivity main = login(mobile, "secret1");
		settle();
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		settle();
		return main;
	}

	/** Waits until the view shows the image that the app loaded from the url. */
	static void assertShowsImage(ImageView view, String url) {
		waitUntil(() -> view.getDrawable() instanceof BitmapDrawable && MemoryCacheUtils.findCachedBitmapsForImageUri(
				url, ImageLoader.getInstance().getMemoryCache()).contains(((BitmapDrawable) view.getDrawable()).getBitmap()));
	}

	static byte[] png() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	@Test
	public void meTabShowsTheAccountAndOpensItsScreens() throws Exception {
		JSONObject account = AccountModule.createAccount(server.db, "13800000011", "secret1");
		String avatar = AccountModule.saveFile(server, png());
		account.put("avatar", avatar);
		MainActivity main = openMeTab("13800000011");

		assertEquals(Arrays.asList("我的", "13800000011", "手机号：13800000011", "我的二维码", "我的公司", "使用帮助",
				"意见反馈", "推荐给好友", "设置"), texts(main.findViewById(R.id.tab_mywork)));
		assertShowsImage(main.findViewById(R.id.user_avatar), avatar);

		// the invite dialog: the account and a QR code of its id
		click(main, R.id.user_invite);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(Arrays.asList("13800000011", "手机号：13800000011"), texts(dialog.getWindow().getDecorView()));
		waitUntil(() -> ((ImageView) dialog.findViewById(R.id.user_qr)).getDrawable() instanceof BitmapDrawable);
		Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.user_qr)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		assertEquals(account.getString("id_"), new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
		dialog.dismiss();

		click(main, R.id.user_header_layout);
		assertEquals(MyInfoActivity.class.getName(), nextStarted(main));
		click(main, R.id.user_setting);
		assertEquals(SettingActivity.class.getName(), nextStarted(main));
		click(main, R.id.user_advice);
		assertEquals(FeedBackActivity.class.getName(), nextStarted(main));
		click(main, R.id.user_share);
		android.content.Intent share = shadowOf(main).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("type_invite_use_app", share.getStringExtra("extra_type_invite"));
		click(main, R.id.user_create);
		assertEquals("您还没有公司,请在首页的右上角创建或者加入", lastToast());
	}
}
