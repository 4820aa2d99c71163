/*
 * Drives the visiting card screen and several small screens against the test server's database and
 * checks what they display or start. The card test seeds a company owner and a separate employee,
 * opens the card by the employee record's id, and reads the QR code back through the decoder
 * shared with the company editor tests. The QR demo test swaps the global image loader for one
 * whose downloader returns a generated PNG, then restores a default loader. The entry test taps
 * buttons and checks whether each screen finishes and which screen it starts next.
 */
package com.rentavo.jobtones.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rentavo.jobtones.AppTest;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.CompanyInviteActivity;
import com.rentavo.jobtones.activity.CreateQrCodeActivity;
import com.rentavo.jobtones.activity.IndexActivity;
import com.rentavo.jobtones.activity.RegisterSuccessActivity;
import com.rentavo.jobtones.activity.VisitingCardActivity;
import com.rentavo.jobtones.activity.version2.company.CompanyCreateActivity;
import com.rentavo.jobtones.activity.version2.login.LoginActivity;
import com.rentavo.jobtones.activity.version2.login.RegisterActivity;
import com.rentavo.jobtones.company.CompanyEditorsTest;
import com.rentavo.server.AccountModule;
import com.rentavo.server.CompanyModule;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The visiting card and the small older screens: QR demo, invitation, register success, index. */
public class CardAndEntryScreensTest extends AppTest {

	@Test
	public void anEmployeesVisitingCard() throws Exception {
		// The card is opened by the boss, who creates the company; the person shown on it is a
		// separate account added as an employee.
		JSONObject boss = AccountModule.createAccount(server.db, "13980000001", "secret1");
		JSONObject company = CompanyModule.createCompany(server.db, boss.getString("id_"), "Card Co");
		JSONObject worker = AccountModule.createAccount(server.db, "13980000002", "secret1");
		worker.put("name", "王五");
		JSONObject emp = CompanyModule.addEmployee(server.db, worker.getString("id_"), company.getString("id_"), true);
		emp.put("post", "出纳");
		emp.put("department", "财务部");
		login("13980000001", "secret1");
		// The extra carries the employee record's id, not the worker's account id, yet the QR
		// payload checked below must hold the account id.
		VisitingCardActivity card = start(VisitingCardActivity.class,
				new Intent(JobTunesApplication.getInstance(), VisitingCardActivity.class).putExtra("id", emp.getString("id_")));
		List<String> shown = texts(card.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("个人名片", "Card Co", "王五", "出纳", "手机：13980000002")));
		// The info text is checked by prefix only: the department must come first as its own line,
		// and whatever follows is left unchecked.
		assertTrue(shown.toString(), ((android.widget.TextView) card.findViewById(R.id.visit_card_info)).getText().toString().startsWith("部门：财务部\n"));
		// The QR image is taken as the first child of its container, so anything placed before it
		// in the layout would break this lookup.
		ImageView qr = (ImageView) ((RelativeLayout) card.findViewById(R.id.visit_card_qr_container)).getChildAt(0);
		assertEquals("{\"accountId\":\"" + worker.getString("id_") + "\"}", CompanyEditorsTest.qrText(qr));
	}

	@Test
	public void theQrCodeDemoDrawsItsAddress() throws Exception {
		// the demo's logo comes from an outside host: here a stand-in answers for it
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A blank 60 by 60 PNG is enough for a logo, and its bytes are served for whatever URI the
		// loader asks for.
		Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// The loader is destroyed first because init on an already initialised loader keeps its
		// old configuration.
		ImageLoader.getInstance().destroy();
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(JobTunesApplication.getInstance())
				.imageDownloader((uri, extra) -> new ByteArrayInputStream(png.toByteArray())).build());
		try {
			CreateQrCodeActivity qr = start(CreateQrCodeActivity.class);
			// Image loading finishes asynchronously, so the test waits for the drawable before
			// decoding the QR code from it.
			waitUntil(() -> ((ImageView) qr.findViewById(R.id.qrCodeImage)).getDrawable() != null);
			assertEquals("http://www.demo-site.example/", CompanyEditorsTest.qrText(qr.findViewById(R.id.qrCodeImage)));
		} finally {
			ImageLoader.getInstance().destroy();
			// A default configuration is put back so that later tests do not get the fixed PNG for
			// every image.
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(JobTunesApplication.getInstance()));
		}
	}

	@Test
	public void theEntryScreensGoWhereTheirButtonsSay() {
		CompanyInviteActivity invite = start(CompanyInviteActivity.class);
		assertTrue(texts(invite.getWindow().getDecorView()).contains("示例商贸集团"));
		// The invitation screen must close itself once the message button is tapped.
		click(invite, R.id.textView_invite_weixin_message);
		assertTrue(invite.isFinishing());

		RegisterSuccessActivity success = start(RegisterSuccessActivity.class);
		click(success, R.id.button_create_company);
		assertTrue(follow(success) instanceof CompanyCreateActivity);
		assertTrue(success.isFinishing());
		// A fresh instance is started because the first one is already finishing after the
		// create-company tap.
		success = start(RegisterSuccessActivity.class);
		click(success, R.id.button_back);
		assertTrue(success.isFinishing());

		IndexActivity index = start(IndexActivity.class);
		click(index, R.id.btn_login);
		// The index screen starts the login and register screens by class name but stays open, so
		// both buttons can be tried on one instance.
		assertEquals(LoginActivity.class.getName(), nextStarted(index));
		click(index, R.id.btn_register);
		assertEquals(RegisterActivity.class.getName(), nextStarted(index));
		assertFalse(index.isFinishing());
	}
}
