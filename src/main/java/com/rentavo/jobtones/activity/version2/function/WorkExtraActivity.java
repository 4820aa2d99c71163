/*
 * Collects an overtime request: a start and end time chosen from a bottom wheel dialog, a typed
 * length in hours, a reason and photo attachments, then posts it as JSON. Each photo passes
 * through a chain of steps. onClick opens a picker, onActivityResult receives the file path and
 * uploads it as request 0, and onRequestStatus adds the returned AttachmentEntity to attachments
 * and a thumbnail to photoContainer. The list entry and the thumbnail share the attachment id,
 * which the delete button uses to remove both. Submitting checks each field in turn and sends
 * request 1, and a successful reply to it closes the screen.
 */
package com.rentavo.jobtones.activity.version2.function;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.common.RentavoConf;
import com.rentavo.jobtones.entity.AttachmentEntity;
import com.rentavo.jobtones.entity.ResponseEntity;
import com.rentavo.jobtones.entity.request.WorkExtraReq;
import com.rentavo.jobtones.popwindow.PhotoPopWindow;
import com.rentavo.jobtones.utils.ImageUtil;
import com.rentavo.jobtones.utils.PhotoUtil;
import com.rentavo.jobtones.utils.ScreenUtil;
import com.rentavo.jobtones.utils.StringUtil;
import com.rentavo.jobtones.widget.pickerview.likeIOS.newversion.IOSWheelManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 加班申请页
 * 
 */
public class WorkExtraActivity extends BaseActivity {

	private LinearLayout startTimeLayout;
	private TextView startTimeText;
	private LinearLayout endTimeLayout;
	private TextView endTimeText;
	private EditText hoursEdit, reasonEdit;
	private LinearLayout photoContainer;
	private ImageView addPhotoView;
	private Button submitButton;
	/**
	 * Prefixes the request tags passed to sendRequest.
	 */
	private final String logTag = "WorkExtraActivity";
	/** 开始时间 */
	private String startTime;
	/** 结束时间 */
	private String endTime;
	/** 图片路径 */
	private String imagePath;
	/** 附件实体 */
	private ArrayList<AttachmentEntity> attachments;

	/**
	 * 时间选择器
	 * 
	 * @param isStart
	 *            是否是选择开始时间
	 */
	private void showTimePickerDialog(final boolean isStart) {
		// The dialog is shown before its window content is set, so the picker layout set below
		// replaces the dialog's own layout instead of being replaced by it.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		View view = View.inflate(this, R.layout.order_time_picker, null);
		view.setTag(true);
		TextView title = (TextView) view.findViewById(R.id.picker_tv_title);
		TextView cancel = (TextView) view.findViewById(R.id.picker_tv_cancel);
		TextView enter = (TextView) view.findViewById(R.id.picker_tv_enter);

		// The wheel manager drives the inflated picker layout; the value its getTime returns is
		// later parsed with the pattern yyyy-MM-dd HH:mm by isTimeRangeValid and by the submit
		// checks.
		final IOSWheelManager wheelManager = new IOSWheelManager(view);
		wheelManager.init(this);

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		enter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isStart) {
					startTime = wheelManager.getTime();
					startTimeText.setText(wheelManager.getTime());
				} else {
					// The end time is stored before the check because isTimeRangeValid reads the
					// endTime field; a rejected value is cleared again so that submit treats it as
					// unset.
					endTime = wheelManager.getTime();
					if (!isTimeRangeValid()) {
						showToast("时间区间有误，请重新选择结束时间");
						endTime = null;
						endTimeText.setText("");
					} else {
						endTime = wheelManager.getTime();
						endTimeText.setText(wheelManager.getTime());
					}
				}
				dialog.dismiss();
			}
		});

		// Docks the dialog at the bottom of the screen and stretches it to the full display width.
		Window window = dialog.getWindow();
		window.setContentView(view);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.picker_view_slide_anim);
		Display display = getWindowManager().getDefaultDisplay();
		android.view.WindowManager.LayoutParams p = window.getAttributes();
		p.width = display.getWidth();
		window.setAttributes(p);
	}

	@Override
	protected void initViews() {
		resetBackListener();
		setTitleText("加班申请");
		bindViews();
		setListeners();
	}

	private void bindViews() {
		startTimeLayout = (LinearLayout) findViewById(R.id.ll_start);
		startTimeText = (TextView) findViewById(R.id.tv_time_start);
		endTimeLayout = (LinearLayout) findViewById(R.id.ll_end);
		endTimeText = (TextView) findViewById(R.id.tv_time_end);
		hoursEdit = (EditText) findViewById(R.id.et_overtime_length);
		reasonEdit = (EditText) findViewById(R.id.public_et_reason);
		addPhotoView = (ImageView) findViewById(R.id.iv_add_photo);
		photoContainer = (LinearLayout) findViewById(R.id.ll_photo_container);
		submitButton = (Button) findViewById(R.id.public_btn_submit);
	}

	private void setListeners() {
		startTimeLayout.setOnClickListener(this);
		endTimeLayout.setOnClickListener(this);
		addPhotoView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}
	

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void initData() {
		// Holds the AttachmentEntity of each uploaded photo; the whole list is sent with the
		// overtime request.
		attachments = new ArrayList<AttachmentEntity>();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_work_extra;
	}

	@Override
	protected void onRequestStatus(int requestCode, int code, String body) {
		super.onRequestStatus(requestCode, code, body);
		switch (requestCode) {
		case 0:// 上传图片
			// Request code 0 is the photo upload started in onActivityResult, and its reply body
			// is parsed as the saved attachment.
			AttachmentEntity entity = JSON.parseObject(body, AttachmentEntity.class);
			if (entity != null) {
				final String attachmentId = entity.getId_();
				attachments.add(entity);
				final View itemView = View.inflate(this, R.layout.item_add_vacation, null);
				ImageView imageView = (ImageView) itemView.findViewById(R.id.img_photo);
				ImageView deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);
				// The tag ties this thumbnail to its entry in attachments, so the delete handler
				// can find both.
				itemView.setTag(attachmentId);
				int size = ScreenUtil.dpToPx(this, 60);
				// The thumbnail is decoded at 60 dp from imagePath, the path recorded when the
				// upload was sent.
				Bitmap bmp = ImageUtil.decodeBitmap(imagePath, size, size);
				imageView.setImageBitmap(bmp);
				deleteView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						for (AttachmentEntity e : attachments) {
							if (attachmentId.equals(e.getId_())) {
								// Breaking right after the remove ends the for-each before its
								// iterator touches the changed list.
								attachments.remove(e);
								break;
							}
						}
						for (int i = 0; i < photoContainer.getChildCount(); i++) {
							View view = photoContainer.getChildAt(i);
							String id = (String) view.getTag();
							if (attachmentId.equals(id)) {
								photoContainer.removeView(view);
							}
						}
					}
				});
				int itemSize = ScreenUtil.dpToPx(this, 76);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
				params.rightMargin = ScreenUtil.dpToPx(getContext(), 5);
				// Index 0 puts the newest photo first; each item is a 76 dp square with a 5 dp
				// right margin.
				photoContainer.addView(itemView, 0, params);
			}
			break;
		case 1:
			ResponseEntity response = JSON.parseObject(body, ResponseEntity.class);
			// Request code 1 is the overtime submission; only a parsed reply with code 200 shows
			// the server message and closes the screen, and any other reply leaves the form as it
			// is.
			if (response != null && response.getCode() == 200) {
				showToast(response.getMessage());
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// PhotoUtil turns the album or camera result into a file path; the path is kept for the
		// thumbnail and uploaded as request 0.
		PhotoUtil.handleActivityResult(this, requestCode, resultCode, data, false, new PhotoUtil.ResultListener() {

			@Override
			public void onResult(String path) {
				if (path == null) {
					showToast("获取图片路径失败");
					return;
				}
				imagePath = path;
				sendRequest(false, logTag + "/apply/upload", 0, "/apply/upload", null, path, "上传中...");
			}
		});
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_start:
			disableTemporarily(startTimeLayout);
			showTimePickerDialog(true);
			break;
		case R.id.ll_end:
			disableTemporarily(endTimeLayout);
			// An end time cannot be picked before a start time, because the range check parses
			// startTime.
			if (StringUtil.isEmpty(startTime)) {
				showToast("请先选择开始时间");
				return;
			}
			showTimePickerDialog(false);
			break;
		case R.id.iv_add_photo:
			disableTemporarily(addPhotoView);
			hideKeyboard(reasonEdit);
			// Each uploaded photo adds one child to photoContainer, so the picker stays closed
			// once the container holds three children.
			if (photoContainer.getChildCount() >= 3) {
				showToast("最多添加三张图片");
				return;
			}
			new PhotoPopWindow(this, addPhotoView, new PhotoPopWindow.ClickCallback() {

				@Override
				public void pickFromAlbum() {
					PhotoUtil.pickLocalPhoto(getContext());
				}

				@Override
				public void takePhoto() {
					PhotoUtil.takePhoto(getContext());
				}
			});
			break;
		case R.id.public_btn_submit:
			disableTemporarily(submitButton);
			// Without a company, an account and an employee there are no ids to send, so the tap
			// is ignored without a message.
			if (JobTunesApplication.UserRelated.company == null || JobTunesApplication.UserRelated.account == null
					|| JobTunesApplication.UserRelated.account.getEmployee() == null) {
				return;
			}
			// 校验加班请求数据
			if (StringUtil.isEmpty(startTime)) {
				showToast("请设置加班开始区间");
				return;
			}
			if (StringUtil.isEmpty(endTime)) {
				showToast("请设置加班结束区间");
				return;
			}
			String overTimeLengthStr = hoursEdit.getText().toString();
			if (StringUtil.isEmpty(overTimeLengthStr)) {
				showToast("请输入加班时长");
				return;
			}
			float overTimeLen = 0.0f;
			try {
				// Text that Float.parseFloat rejects throws, and the user is told the length
				// contains invalid characters.
				overTimeLen = Float.parseFloat(overTimeLengthStr);
			} catch (Exception e) {
				showToast("加班时长包含非法字符");
				return;
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date startDate;
			Date endDate;
			try {
				startDate = sdf.parse(startTime);
				endDate = sdf.parse(endTime);
			} catch (Exception e) {
				showToast("时间格式转换异常");
				return;
			}
			// The milliseconds between the two times, divided by 3,600,000, give hours: 09:00 to
			// 12:30 yields 3.5, so an entered length of 4 is refused while 3.5 passes.
			float hours = (endDate.getTime() - startDate.getTime()) / (60 * 60 * 1000f);
			if (hours < overTimeLen) {
				showToast("加班时长不能超过选择的时间区间");
				return;
			}
			// The upper bound comes from RentavoConf; a length equal to it passes, since only a
			// larger value is refused.
			if (overTimeLen > RentavoConf.WorkExtraTimelimit.getLimit()) {
				showToast("加班时长必须小于" + RentavoConf.WorkExtraTimelimit.getLimit() + "小时");
				return;
			}
			if (StringUtil.isEmpty(reasonEdit.getText().toString())) {
				showToast("请输入加班原因");
				return;
			}
			if (JobTunesApplication.getInstance().dbHelper.containsSensitiveWord(reasonEdit.getText().toString())) {
				showToast("加班原因包含敏感词汇");
				return;
			}
			/* 完成数据采集 */
			WorkExtraReq req = new WorkExtraReq();
			req.setStatus("0");
			req.setStartDate(startTime);
			req.setEndDate(endTime);
			// The hours are sent as the typed text, not as the parsed float.
			req.setHours(overTimeLengthStr);
			req.setContent(reasonEdit.getText().toString());
			// The list holds only photos still shown, because the delete handler removes entries
			// from it.
			req.setAttachment(attachments);
			req.setCompanyId(JobTunesApplication.UserRelated.company.getId_());
			req.setEmployeeId(JobTunesApplication.UserRelated.account.getEmployee().getId_());
			sendRequest(true, logTag + "/apply/overtimeapy", 1, "/apply/overtimeapy", req.toJsonString(), "申请中...");
			break;
		}
	}
	/**
	 * 判断加班时间区间是否合法
	 */
	private boolean isTimeRangeValid(){
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date startDate=sdf.parse(startTime);
			Date endDate=sdf.parse(endTime);
			// True only when start is strictly before end; equal times give false, and a missing
			// or unparsable value lands in the catch and also yields false.
			if(startDate.getTime()<endDate.getTime()) {
				return true;
			}
			else {
				return false;
			}
		} catch (Exception e) {
		}
		return false;
	}
}
