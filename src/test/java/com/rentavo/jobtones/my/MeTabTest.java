/*
 * Robolectric tests of the "我" tab and the screens it leads to: the account header and invite QR
 * code, the my-info editor, feedback and sharing. A test logs in through openMeTab, or through
 * open, which also creates the account. It then drives the views and checks both the toasts and
 * the server-side records. The server is reached through server.db and AccountModule. openMeTab is
 * static because the gesture and setting tests reuse it.
 */
package com.rentavo.jobtones.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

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
import com.rentavo.jobtones.common.Constant;
import com.rentavo.server.AccountModule;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "我" tab and the screens it opens: my info, feedback, sharing. */
public class MeTabTest extends AppTest {

	/**
	 * The server's record of the account that open creates; the asserts expect the app's edits,
	 * such as name, gender and avatar, to show up in this object.
	 */
	private JSONObject account;

	/** Logs in the account 13960000011 and opens the fourth tab, "我". */
	static MainActivity openMeTab() {
		// Needs the account to exist already; callers create it on the server before calling this.
		MainActivity main = login("13960000011", "secret1");
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		settle();
		return main;
	}

	/** Opens the screen behind a button of the tab. */
	private Activity open(int button) {
		// Creates the account on each call, so a test calls open only once.
		account = AccountModule.createAccount(server.db, "13960000011", "secret1");
		MainActivity main = openMeTab();
		click(main, button);
		return follow(main);
	}

	/** Waits until the view shows the image that the app loaded from the url. */
	private static void assertShowsImage(ImageView view, String url) {
		// A placeholder or any other image will not pass: the shown bitmap must be one that the
		// image loader's memory cache holds for exactly this url.
		waitUntil(() -> view.getDrawable() instanceof BitmapDrawable && MemoryCacheUtils.findCachedBitmapsForImageUri(
				url, ImageLoader.getInstance().getMemoryCache()).contains(((BitmapDrawable) view.getDrawable()).getBitmap()));
	}

	private static Bitmap picture() {
		// A blank 40 by 30 bitmap; only its presence matters, both as the avatar upload and as the
		// album photo.
		return Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
	}

	@Test
	public void meTabShowsTheAccountAndItsInviteQrCode() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture().compress(Bitmap.CompressFormat.PNG, 100, png);
		// The avatar is stored on the server first and its returned url is put on the account
		// before login, so the tab loads it.
		String avatar = AccountModule.saveFile(server, png.toByteArray());
		JSONObject account = AccountModule.createAccount(server.db, "13960000011", "secret1");
		account.put("avatar", avatar);
		MainActivity main = openMeTab();
		assertEquals(Arrays.asList("我的", "13960000011", "手机号：13960000011", "我的二维码", "我的公司", "使用帮助",
				"意见反馈", "推荐给好友", "设置"), texts(main.findViewById(R.id.tab_mywork)));
		assertShowsImage(main.findViewById(R.id.user_avatar), avatar);

		click(main, R.id.user_invite);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(Arrays.asList("13960000011", "手机号：13960000011"), texts(dialog.getWindow().getDecorView()));
		ImageView qrView = dialog.findViewById(R.id.user_qr);
		waitUntil(() -> qrView.getDrawable() instanceof BitmapDrawable);
		Bitmap qr = ((BitmapDrawable) qrView.getDrawable()).getBitmap();
		// One int per pixel, row by row; a 200 by 200 code needs 40000 entries.
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		// The invite code is read back with ZXing and must carry the account's id_ field.
		assertEquals(account.getString("id_"), new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
	}

	private static void editName(Activity info, String name) {
		click(info, R.id.my_info_name_row);
		Dialog sheet = ShadowDialog.getLatestDialog();
		((TextView) sheet.findViewById(R.id.dialog_edit_user_name_edit)).setText(name);
		// The name is sent by the sheet's done button, and settle lets the reply come back before
		// the caller checks the toast.
		sheet.findViewById(R.id.dialog_edit_user_done_text).performClick();
		settle();
	}

	@Test
	public void myInfoChangesTheAvatarTheNameAndTheSex() throws Exception {
		Activity info = open(R.id.user_header_layout);
		editName(info, "张三");
		assertEquals("姓名修改成功", lastToast());
		assertEquals("张三", account.getString("cname"));

		click(info, R.id.my_info_sex_row);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit_sex_girl_text).performClick();
		settle();
		assertEquals("性别修改成功", lastToast());
		// The girl option is stored on the server as a gender named WOMAN and is shown on the
		// screen as "女".
		assertEquals("WOMAN", account.getJSONObject("gender").getString("name"));
		assertTrue(texts(info.findViewById(R.id.root_layout)).containsAll(Arrays.asList("张三", "女", "13960000011")));

		// a photo from the album, through the app's pop-up and PhotoUtil
		click(info, R.id.my_info_avatar_row);
		// The album item of the pop-up starts an ACTION_PICK for a result, which is answered below
		// with a file uri.
		shadowOf(info.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File photo = File.createTempFile("album", ".png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			picture().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The picked photo comes back as a file uri, much as a gallery app would return one.
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		settle();
		assertEquals("头像上传成功", lastToast());
		String avatar = account.getString("avatar");
		// The avatar url ends in the file's key in the server's "file" table, so the text after
		// the last '/' finds the uploaded bytes.
		assertTrue(((byte[]) server.db.get("file", avatar.substring(avatar.lastIndexOf('/') + 1)).get("data")).length > 0);
		assertShowsImage(info.findViewById(R.id.my_info_avatar_image), avatar);
	}

	@Test
	public void myInfoRefusesAnEmptyName() {
		Activity info = open(R.id.user_header_layout);
		editName(info, "");
		assertEquals("请输入更改的姓名", lastToast());
		// The sheet stays open after the refusal, so the user can type a name.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(account.getString("cname"));
	}

	private List<JSONObject> feedback() {
		// The server's feedback records for this account, looked up by the account's id_.
		return server.db.find("feedback", "accountId", account.getString("id_"));
	}

	@Test
	public void feedbackIsSentAndKeptByTheServer() {
		Activity screen = open(R.id.user_advice);
		type(screen, R.id.yigan_input, "打卡页面希望能显示本月统计");
		click(screen, R.id.tijiao_rl);
		assertEquals("感谢您的反馈", lastToast());
		assertTrue(screen.isFinishing());
		assertEquals("打卡页面希望能显示本月统计", feedback().get(0).getString("opinion"));
		// Each feedback also carries a device description, which begins with the phone-model
		// label.
		assertTrue(feedback().get(0).getString("device").startsWith("手机型号:"));
	}

	@Test
	public void anEmptyFeedbackIsRefused() {
		Activity screen = open(R.id.user_advice);
		click(screen, R.id.tijiao_rl);
		assertEquals("请填写您宝贵的意见", lastToast());
		// The refusal keeps the screen open and sends nothing to the server.
		assertFalse(screen.isFinishing());
		assertTrue(feedback().isEmpty());
	}

	@Test
	public void shareTheAppToQqWechatAndMomentsAndShowEachResult() {
		Activity share = open(R.id.user_share);
		assertEquals("推荐给好友", ((TextView) share.findViewById(R.id.title)).getText().toString());
		click(share, R.id.ll_share_qq);
		assertEquals("分享成功", lastToast());
		// The first QQ share uses the default answer, succeeds, and writes the share image to
		// Constant.SHARE_PATH.
		assertTrue(new File(Constant.SHARE_PATH).length() > 0);

		// Each answerNextShare covers one share only: after the moments failure and the QQ cancel,
		// the last moments share succeeds again.
		ShareSDK.getPlatform(Wechat.NAME).answerNextShare(Platform.ShareAnswer.CANCELLED);
		click(share, R.id.ll_share_wechat);
		assertEquals("用户取消分享", lastToast());
		ShareSDK.getPlatform(WechatMoments.NAME).answerNextShare(Platform.ShareAnswer.FAILED);
		click(share, R.id.ll_share_friend);
		assertEquals("分享失败", lastToast());
		ShareSDK.getPlatform(QQ.NAME).answerNextShare(Platform.ShareAnswer.CANCELLED);
		click(share, R.id.ll_share_qq);
		assertEquals("用户取消分享", lastToast());
		click(share, R.id.ll_share_friend);
		assertEquals("分享成功", lastToast());
	}
}
