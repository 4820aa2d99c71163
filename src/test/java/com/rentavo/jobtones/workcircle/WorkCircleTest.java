/*
 * Tests the work circle screens from the user's side. circle seeds two companies with crossed
 * membership, puts one post in each straight into the server's dynamic table, logs in the first
 * person and opens the circle. The tests publish through DynamicAddActivity with an album picture,
 * switch the circle's scope through its title dialog, reply to a post, and check that a post
 * without text or with a failing picture is refused. They also drive the gallery with multi-finger
 * touch events built by touch. The fields company and party hold the logged-in user's own company
 * and its picture post for later assertions.
 */
package com.rentavo.jobtones.workcircle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rentavo.jobtones.AppTest;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.DynamicActivity;
import com.rentavo.jobtones.activity.DynamicAddActivity;
import com.rentavo.jobtones.activity.GalleryActivity;
import com.rentavo.jobtones.common.Constant;
import com.rentavo.jobtones.photo.GalleryWidget.GalleryViewPager;
import com.rentavo.jobtones.profile.ProfileEditTest;
import com.rentavo.jobtones.widget.refreshview.PullToRefreshListView;
import com.rentavo.server.AccountModule;
import com.rentavo.server.CompanyModule;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The work circle: its posts by company or all, publishing with a picture, replies, the gallery. */
public class WorkCircleTest extends AppTest {

	private JSONObject company;
	private JSONObject party;

	private static JSONObject person(String mobile, String name) {
		JSONObject a = AccountModule.createAccount(server.db, mobile, "secret1");
		a.put("name", name);
		// username is derived from the mobile, so each person created in a test gets a distinct
		// one.
		a.put("username", "u" + mobile);
		return a;
	}

	private static byte[] png() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A blank 400 by 300 PNG gives valid image bytes for uploads, seeded pictures and the
		// album.
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** A post as the server keeps those the app publishes. */
	private static JSONObject post(JSONObject author, JSONObject company, String content, String date, int pictures) {
		JSONArray paths = new JSONArray();
		for (int i = 0; i < pictures; i++) {
			// Each picture is stored through the server's file store first, so the post keeps URLs
			// that the app can load.
			paths.add(AccountModule.saveFile(server, png()));
		}
		// replys starts as an empty array so that replies posted from the screen have a list to
		// join.
		return server.db.put("dynamic", new JSONObject().fluentPut("accountId", author.getString("id_"))
				.fluentPut("companyId", company.getString("id_")).fluentPut("content", content).fluentPut("createDate", date)
				.fluentPut("filePath", paths).fluentPut("replys", new JSONArray()));
	}

	/** The circle of a boss of a company who is also staff of another, each with a post. */
	private DynamicActivity circle(String mobile) {
		JSONObject boss = person(mobile, "赵敏");
		company = CompanyModule.createCompany(server.db, boss.getString("id_"), "星辰科技");
		// substring(4) drops the first four digits, so the colleague's mobile differs from the
		// boss's only in that prefix and stays distinct for each test.
		JSONObject colleague = person("1399" + mobile.substring(4), "张三");
		CompanyModule.addEmployee(server.db, colleague.getString("id_"), company.getString("id_"), true);
		JSONObject other = CompanyModule.createCompany(server.db, colleague.getString("id_"), "月亮科技");
		// The boss joins the colleague's company as staff, which gives the boss one owned company
		// and one where they work.
		CompanyModule.addEmployee(server.db, boss.getString("id_"), other.getString("id_"), true);
		party = post(colleague, company, "周五聚餐", "2020-01-02 10:00:00", 2);
		// This post belongs to the other company, so it appears only once the circle shows all
		// companies.
		post(colleague, other, "月亮科技招聘", "2020-01-01 10:00:00", 0);
		login(mobile, "secret1");
		return start(DynamicActivity.class);
	}

	private static ListView list(Activity circle) {
		return ((PullToRefreshListView) circle.findViewById(R.id.pull_listview)).getRefreshableView();
	}

	private static View row(ListView list, int position) {
		// Fresh views from the adapter, as in ProfileEditTest.row, so rows need not be laid out on
		// screen.
		return list.getAdapter().getView(position, null, list);
	}

	private static List<String> contents(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(((TextView) row(list, i).findViewById(R.id.dynamic_content)).getText().toString());
		}
		return out;
	}

	@Test
	public void aPostWithAPictureIsPublishedListedByScopeAndReplied() throws IOException {
		DynamicActivity circle = circle("13980000001");
		ListView list = list(circle);
		// The circle first shows only the boss's own company, so only its post is listed.
		assertEquals(Arrays.asList("周五聚餐"), contents(list));

		// publish, with a picture from the album
		click(circle, R.id.right_top_iv);
		Activity add = follow(circle);
		assertTrue(add instanceof DynamicAddActivity);
		type(add, R.id.et_content, "新年快乐");
		click(add, R.id.imgbtn_img);
		shadowOf(add.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
		File photo = File.createTempFile("album", ".png");
		Files.write(photo.toPath(), png());
		// The album answer is handed back by hand with the request's own intent, as in
		// ProfileEditTest.pickFromAlbum.
		shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		settle();
		// One thumbnail is shown for the picked photo.
		assertEquals(1, ((ViewGroup) add.findViewById(R.id.ll_img_container)).getChildCount());
		click(add, R.id.commit);
		// (screens of earlier tests may still hear the broadcast and toast after it)
		assertTrue(ShadowToast.showedToast("发布成功"));
		assertTrue(add.isFinishing());
		JSONObject mine = server.db.first("dynamic", "content", "新年快乐");
		// The post is published into the company the circle is currently showing.
		assertEquals(company.getString("id_"), mine.getString("companyId"));
		assertTrue(mine.getJSONArray("filePath").getString(0).startsWith(server.baseUrl() + "/files/"));
		// the circle heard of it and reloaded
		assertEquals(Arrays.asList("新年快乐", "周五聚餐"), contents(list));

		// all circles of the user's companies
		click(circle, R.id.title);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv)).performItemClick(null, 1, 1);
		settle();
		// Item 1 of the scope dialog switches the circle to all of the user's companies.
		assertEquals("全部工作圈", ((TextView) circle.findViewById(R.id.title)).getText().toString());
		// The list is ordered newest first across both companies.
		assertEquals(Arrays.asList("新年快乐", "周五聚餐", "月亮科技招聘"), contents(list));

		// a reply
		row(list, 1).findViewById(R.id.btn_reply).performClick();
		// Row 1 of the all-companies list is the seeded post with two pictures, and its reply
		// button shows this input bar.
		View input = circle.findViewById(R.id.linearLayout_input);
		assertEquals(View.VISIBLE, input.getVisibility());
		click(circle, R.id.button_submit);
		// An empty reply is refused before anything is sent.
		assertEquals("输入内容不能为空", lastToast());
		type(circle, R.id.editText_input, "我参加");
		click(circle, R.id.button_submit);
		assertEquals("我参加", party.getJSONArray("replys").getJSONObject(0).getString("content"));
		assertEquals(View.GONE, input.getVisibility());
		// The reply shows under the post with the replier's name.
		assertTrue(texts(row(list, 1)).containsAll(Arrays.asList("赵敏", "我参加")));
	}

	@Test
	public void aPostNeedsTextAndAPicture() throws Exception {
		DynamicActivity circle = circle("13980000002");
		click(circle, R.id.right_top_iv);
		Activity add = follow(circle);
		// Committing with no text is refused and the screen stays open.
		click(add, R.id.commit);
		assertEquals("内容不能为空", lastToast());
		assertFalse(add.isFinishing());

		// a picture whose compressed copy cannot be written
		File taken = new File(Constant.TEMP_COMPRESS_PATH, "x");
		taken.getParentFile().delete();
		// mkdirs must report creating the folder, so a leftover folder from an earlier run fails
		// the test here.
		assertTrue(taken.mkdirs());
		try {
			click(add, R.id.imgbtn_img);
			ProfileEditTest.pickFromAlbum(add);
		} finally {
			taken.delete();
			// The child is deleted first, since a folder is deleted only when empty.
			taken.getParentFile().delete();
		}
		assertEquals("连接服务器失败!", lastToast());
		// The progress dialog is closed after the failure.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, ((ViewGroup) add.findViewById(R.id.ll_img_container)).getChildCount());
		// Only the seeded post remains, so nothing was published.
		assertEquals(1, server.db.find("dynamic", "companyId", company.getString("id_")).size());
	}

	/** One touch event, each point one finger. */
	private static void touch(View view, int action, float... xy) {
		// Coordinates come in x and y pairs, one pointer per pair; an odd trailing value is
		// ignored.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			// Pointer ids follow the order of the pairs, so a pointer index in the action names a
			// finger by its position in the arguments.
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same; meta state, button state, device, edge flags,
		// source and flags are zero, and both precisions are 1.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		// Advancing the clock 20 ms after each event gives gesture detectors measurable time and
		// velocity between events.
		advance(20);
	}

	@Test
	public void aTappedPictureOpensTheGalleryWhichPagesZoomsAndCloses() {
		DynamicActivity circle = circle("13980000003");
		// Row 0 is the post with two pictures, so the gallery opens on picture one of two.
		row(list(circle), 0).findViewById(R.id.dynamic_images).performClick();
		Activity gallery = follow(circle);
		assertTrue(gallery instanceof GalleryActivity);
		TextView indicator = (TextView) gallery.findViewById(R.id.tv_page_indicator);
		GalleryViewPager pager = (GalleryViewPager) gallery.findViewById(R.id.viewer);
		assertEquals("1/2", indicator.getText().toString());

		// a swipe to the left turns the page, in the frames of its scroll
		float w = pager.getWidth();
		float y = pager.getHeight() / 2f;
		// The finger goes down at 0.8 of the width, the only step above 0.75, then moves left in
		// tenths of the width before lifting at 0.1 below.
		for (float x = 0.8f; x > 0.1f; x -= 0.1f) {
			touch(pager, x > 0.75f ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, w * x, y);
		}
		touch(pager, MotionEvent.ACTION_UP, w * 0.1f, y);
		Canvas canvas = new Canvas(Bitmap.createBitmap((int) w, (int) y * 2, Bitmap.Config.ARGB_8888));
		// Sixty frames of 16 ms, about a second, are each drawn so that the pager's scroll
		// animation runs to its end.
		for (int frame = 0; frame < 60; frame++) {
			advance(16);
			gallery.getWindow().getDecorView().draw(canvas);
		}
		assertEquals("2/2", indicator.getText().toString());

		// two fingers spread apart zoom the picture in
		View image = pager.currentImageView;
		assertFalse(pager.currentImageView.isZoomed());
		float cx = image.getWidth() / 2f;
		float cy = image.getHeight() / 2f;
		touch(image, MotionEvent.ACTION_DOWN, cx - 50, cy);
		// The second finger's index 1 is shifted into the action so the view knows which pointer
		// went down.
		touch(image, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 50, cy, cx + 50, cy);
		for (int step = 1; step <= 5; step++) {
			// Each step moves both fingers 20 px further out: after step 5 they are at cx-150 and
			// cx+150, 300 px apart against 100 at the start.
			touch(image, MotionEvent.ACTION_MOVE, cx - 50 - step * 20, cy, cx + 50 + step * 20, cy);
		}
		assertTrue(pager.currentImageView.isZoomed());
		touch(image, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 150, cy, cx + 150, cy);
		touch(image, MotionEvent.ACTION_UP, cx - 150, cy);

		// a tap closes it
		touch(pager, MotionEvent.ACTION_DOWN, w / 2, y);
		touch(pager, MotionEvent.ACTION_UP, w / 2, y);
		// A down and an up at the centre with no movement count as a tap, which closes the
		// gallery.
		assertTrue(gallery.isFinishing());
	}
}
