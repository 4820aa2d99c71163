package com.rentavo.jobtones.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rentavo.jobtones.AppTest;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.MainActivity;
import com.rentavo.server.AccountModule;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyInfoTest extends AppTest {

	private JSONObject account;

	private Activity openMyInfo(String mobile) {
		account = AccountModule.createAccount(server.db, mobile, "secret1");
		MainActivity main = MeTabTest.openMeTab(mobile);
		click(main, R.id.user_header_layout);
		return follow(main);
	}

	private static void editName(Activity info, String name) {
		click(info, R.id.my_info_name_row);
		Dialog sheet = ShadowDialog.getLatestDialog();
		((TextView) sheet.findViewById(R.id.dialog_edit_user_name_edit)).setText(name);
		sheet.findViewById(R.id.dialog_edit_user_done_text).performClick();
		settle();
	}

	@Test
	public void changeTheAvatarTheNameAndTheSex() throws Exception {
		Activity info = openMyInfo("13800000012");

		editName(info, "张三");
		assertEquals("姓名修改成功", lastToast());
		assertEquals("张三", account.getString("cname"));

		click(info, R.id.my_info_sex_row);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit_sex_girl_text).performClick();
		settle();
		assertEquals("性别修改成功", lastToast());
		assertEquals("WOMAN", account.getJSONObject("gender").getString("name"));
		assertTrue(texts(info.findViewById(R.id.root_layout)).containsAll(java.util.Arrays.asList("张三", "女", "13800000012")));

		// a photo from the album, through the app's pop-up and PhotoUtil
		click(info, R.id.my_info_avatar_row);
		PopupWindow pop = shadowOf(info.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File photo = File.createTempFile("album", ".png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		settle();
		assertEquals("头像上传成功", lastToast());
		String avatar = account.getString("avatar");
		assertTrue(avatar.startsWith(server.baseUrl() + "/files/"));
		byte[] uploaded = (byte[]) server.db.get("file", avatar.substring(avatar.lastIndexOf('/') + 1)).get("data");
		assertTrue(uploaded.length > 0 && uploaded.length < photo.length());
		MeTabTest.assertShowsImage(info.findViewById(R.id.my_info_avatar_image), avatar);
	}

	@Test
	public void anEmptyNameIsRefused() {
		Activity info = openMyInfo("13800000022");
		editName(info, "");
		assertEquals("请输入更改的姓名", lastToast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(account.getString("cname"));
	}
}
