/*
 * Runs a leave-request form: the user picks a leave type on a wheel dialog, picks a start and end
 * time on a second dialog, types hours and a reason, attaches up to three uploaded photos, fetches
 * an approver and picks employees to copy. Uploaded attachments, the approver and the copied
 * employees are held in lists that initData creates, and each list has matching views that are
 * added and removed alongside it. Server replies arrive in onRequestStatus, keyed by the request
 * code given to sendRequest. Picker results arrive in onActivityResult: a friend list under code
 * 1, everything else handed to PhotoUtil. Submitting runs a chain of checks and then posts an
 * AskForLeaveReq, closing the screen on success.
 */
package com.rentavo.jobtones.activity.version2.function;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.SelectFriendsActivity;
import com.rentavo.jobtones.common.CacheDatas;
import com.rentavo.jobtones.common.CategoryEnum;
import com.rentavo.jobtones.common.RentavoConf;
import com.rentavo.jobtones.entity.AttachmentEntity;
import com.rentavo.jobtones.entity.Employee;
import com.rentavo.jobtones.entity.EnumEntity;
import com.rentavo.jobtones.entity.request.AskForLeaveReq;
import com.rentavo.jobtones.popwindow.PhotoPopWindow;
import com.rentavo.jobtones.utils.GotoUtil;
import com.rentavo.jobtones.utils.ImageUtil;
import com.rentavo.jobtones.utils.JobtuneUtils;
import com.rentavo.jobtones.utils.PhotoUtil;
import com.rentavo.jobtones.utils.ScreenUtil;
import com.rentavo.jobtones.utils.StringUtil;
import com.rentavo.jobtones.utils.ToastUtil;
import com.rentavo.jobtones.utils.ToolUtil;
import com.rentavo.jobtones.widget.flowlayout.FlowLayout;
import com.rentavo.jobtones.widget.pickerview.ArrayWheelAdapter;
import com.rentavo.jobtones.widget.pickerview.likeIOS.IOSWheelView;
import com.rentavo.jobtones.widget.pickerview.likeIOS.newversion.IOSWheelManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 请假申请
 */
public class AskForLeaveActivity extends BaseActivity {

	private final String TAG = "AskForLeaveActivity";

	// 请求类型
	private final int uploadImageRequest = 0x00;// 上传图片
	private final int submitRequest = 0x01;// 提交请假申请

	// 一天毫秒数
	private final int millisPerDay = 24 * 60 * 60 * 1000;

	// 请假时间
	private Date startTime;
	/**
	 * Both times are set together by the range dialog's OK handler and stay non-null only after a
	 * parse that put end strictly after start. Submit treats a null in either as no range chosen.
	 */
	private Date endTime;

	private RelativeLayout typeLayout;
	private TextView typeText;
	/**
	 * Same order as leaveTypes: wheel position i shows typeNames[i] and maps back to
	 * leaveTypes.get(i).
	 */
	private String[] typeNames;

	private RelativeLayout timeLayout;
	private TextView timeText;

	private RelativeLayout hoursLayout;
	private EditText hoursEdit;

	private EditText reasonEdit;
	private RelativeLayout photoLayout;
	private ImageView addPhotoButton;
	/**
	 * Holds one thumbnail row per uploaded attachment, each tagged with its attachment id; onClick
	 * compares this container's child count with 3.
	 */
	private LinearLayout photoContainer;
	
	private ImageView approverButton;
	private LinearLayout approverLayout;
	/**
	 * Shows the approver returned by the lookup in onRequestStatus.
	 */
	private TextView approverText;

	/**
	 * Holds one row per copied employee; the placeholder below is visible only when this container
	 * has no children.
	 */
	private FlowLayout friendsContainer;
	private TextView friendsPlaceholder;
	
	private Button submitButton;

	// 请假类型
	private String applySubType;
	// 请假类型集合
	private List<EnumEntity.KeyValue> leaveTypes;

	// 图片附件
	private ArrayList<AttachmentEntity> attachments;
	// 审批人
	private ArrayList<Employee> approvers;
	// 抄送员工
	private ArrayList<Employee> noticeEmployees;

	// 当前上传图片的本地路径
	private String imagePath;

	/**
	 * Layout inflated for this screen; findViews looks up every view id in it.
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.activity_ask_for_leave;
	}

	/**
	 * Must run before any click handler or server reply touches these fields; initViews calls it
	 * before binding clicks.
	 */
	private void findViews() {
		typeLayout = (RelativeLayout) findViewById(R.id.askfor_leave_rl_type);
		typeText = (TextView) findViewById(R.id.askfor_leave_tv_type);

		timeLayout = (RelativeLayout) findViewById(R.id.askfor_leave_rl_time);
		timeText = (TextView) findViewById(R.id.askfor_leave_tv_time);

		hoursLayout = (RelativeLayout) findViewById(R.id.relative_hours);
		hoursEdit = (EditText) findViewById(R.id.evt_hours);

		reasonEdit = (EditText) findViewById(R.id.evt_reason);
		photoLayout = (RelativeLayout) findViewById(R.id.askfor_leave_rl_photo);
		photoContainer=(LinearLayout) findViewById(R.id.askfor_leave_photo_container);
		addPhotoButton=(ImageView) findViewById(R.id.askfor_leave_btn_photo);

		approverButton = (ImageView) findViewById(R.id.askfor_leave_btn_approver);
		approverLayout = (LinearLayout) findViewById(R.id.askfor_leave_ll_approver);
		approverText = (TextView) findViewById(R.id.askfor_leave_tv_approver);

		friendsContainer = (FlowLayout) findViewById(R.id.flow_holder);
		friendsPlaceholder = (TextView) findViewById(R.id.text_placeholder);

		submitButton = (Button) findViewById(R.id.askfor_leave_btn_save);
	}

	/**
	 * With no cached leave types it only shows a toast. Otherwise the wheel lists typeNames
	 * starting at the first entry, and OK stores the chosen type's name in applySubType while the
	 * label shows its display text. The custom view is installed on the window after show(),
	 * because AlertDialog sets up its own content on first show; the window is then pinned to the
	 * bottom at full display width.
	 */
	@SuppressLint("InflateParams")
	private void showLeaveTypeDialog() {
		if (ToolUtil.isEmpty(leaveTypes)) {
			showToast("没有获取到请假类型");
		} else {
			final AlertDialog dialog = new Builder(this).create();
			dialog.show();
			View rootView = View.inflate(this,
					R.layout.dialog_choose_leave_type, null);
			final IOSWheelView wheelView = (IOSWheelView) rootView
					.findViewById(R.id.wheel_view);
			wheelView.setVisibleItems(7);

			wheelView.setCyclic(false);
			wheelView.setCurrentItem(0);

			TextView cancelButton = (TextView) rootView
					.findViewById(R.id.cancel_set_txt);
			TextView okButton = (TextView) rootView
					.findViewById(R.id.ok_set_txt);

			int textSize = (int) getResources().getDimension(
					R.dimen.wheel_text_size);
			// This assigns a static field, so the size applies to every IOSWheelView, not just
			// this one.
			IOSWheelView.textSize = textSize;

			wheelView.setAdapter(new ArrayWheelAdapter<String>(typeNames));

			cancelButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			okButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Works because typeNames was filled from leaveTypes in the same order, so the
					// wheel index is also a leaveTypes index.
					applySubType = leaveTypes.get(wheelView.getCurrentItem())
							.getName();
					typeText.setText(wheelView.getCurrentItemText());
					dialog.dismiss();
				}
			});

			Window window = dialog.getWindow();
			window.setContentView(rootView);
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.Animation_Bottom_Dialog);
			Display display = getWindowManager().getDefaultDisplay();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = display.getWidth();
			window.setAttributes(lp);
		}
	}

	/**
	 * The root view's Boolean tag records which tab is active, true for start and false for end.
	 * OK copies the wheel's current value into that tab's label. Once neither label reads "-",
	 * both are parsed and validated. The dialog stays open until a valid range is confirmed, the
	 * user cancels, or parsing fails.
	 */
	@SuppressLint("InflateParams")
	private void showTimeRangeDialog() {
		final AlertDialog dialog = new Builder(this).create();
		dialog.show();
		final View rootView = View.inflate(this,
				R.layout.dialog_manual_accountance_time, null);
		// true：开始时间
		// false：结束时间
		rootView.setTag(true);

		final TextView startTab = (TextView) rootView
				.findViewById(R.id.btn_start);
		final TextView startText = (TextView) rootView
				.findViewById(R.id.tv_start);
		final TextView endTab = (TextView) rootView.findViewById(R.id.btn_end);
		final TextView endText = (TextView) rootView.findViewById(R.id.tv_end);
		final TextView hintText = (TextView) rootView
				.findViewById(R.id.txt_hint);
		TextView cancelButton = (TextView) rootView
				.findViewById(R.id.time_cancel_txt);
		TextView okButton = (TextView) rootView.findViewById(R.id.time_ok_txt);

		final IOSWheelManager manager = new IOSWheelManager(rootView);
		manager.attach(this);

		startTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rootView.setTag(true);

				startTab.setBackgroundResource(R.drawable.btn_tab_p);
				startTab.setTextColor(getResources().getColor(
						R.color.jobtune_white));

				endTab.setBackgroundResource(R.drawable.btn_tab_n);
				endTab.setTextColor(getResources().getColor(
						R.color.jobtune_new_title_bg_color));

				hintText.setText("选择开始时间");
			}
		});

		endTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rootView.setTag(false);

				startTab.setBackgroundResource(R.drawable.btn_tab_n);
				startTab.setTextColor(getResources().getColor(
						R.color.jobtune_new_title_bg_color));

				endTab.setBackgroundResource(R.drawable.btn_tab_p);
				endTab.setTextColor(getResources().getColor(
						R.color.jobtune_white));
				hintText.setText("选择结束时间");
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ((Boolean) rootView.getTag()) {
					startText.setText(manager.getValue());
				} else {
					endText.setText(manager.getValue());
				}

				// Until both ends have been set, OK only fills in one label and leaves the dialog
				// open.
				if ((!"-".equals(startText.getText()))
						&& (!"-".equals(endText.getText()))) {
					// Must match the wheel manager's value format and the format used when the
					// request is built on submit.
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					try {
						startTime = sdf.parse(startText.getText().toString());
						endTime = sdf.parse(endText.getText().toString());

						// Equal times are rejected too: start and end both 09:00 on the same day
						// gives a difference of 0, so both fields are cleared and the dialog stays
						// open.
						if (endTime.getTime() <= startTime.getTime()) {
							ToastUtil.showToast(AskForLeaveActivity.this,
									"时间区间有误");
							startTime = null;
							endTime = null;
						} else {
							timeText.setText(startText.getText().toString()
									+ " ~ " + endText.getText().toString());
							dialog.dismiss();
						}
					} catch (ParseException e) {
						e.printStackTrace();

						startTime = null;
						endTime = null;
						dialog.dismiss();
					}
				}
			}
		});

		Window window = dialog.getWindow();
		window.setContentView(rootView);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.Animation_Bottom_Dialog);
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = display.getWidth();
		window.setAttributes(lp);
	}

	/**
	 * The ids bound here are exactly the ones onClick switches on.
	 */
	@Override
	protected void initViews() {
		setTitleText("请假申请");
		resetBackListener();

		findViews();

		bindClickById(R.id.askfor_leave_rl_type);
		bindClickById(R.id.askfor_leave_rl_time);

		bindClickById(R.id.askfor_leave_btn_photo);
		bindClickById(R.id.askfor_leave_btn_approver);
		bindClickById(R.id.askfor_leave_btn_add);
		bindClickById(R.id.askfor_leave_btn_save);
	}

	/**
	 * The upload branch adds a thumbnail whose delete icon removes both the attachment and its
	 * row. The submit branch closes the screen. Code 2 replaces the approver.
	 */
	@Override
	protected void onRequestStatus(int requestCode, int requestStatus,
			String data) {
		// Request codes match the sendRequest calls: 0 is the image upload,
		// 1 is the submit, 2 is the approver lookup.
		switch (requestCode) {
		case uploadImageRequest:
			// A null parse adds neither an attachment nor a thumbnail.
			final AttachmentEntity entity = JSON.parseObject(data,
					AttachmentEntity.class);
			if (entity != null) {
				final String attachmentId = entity.getId_();
				attachments.add(entity);

				final View rootView = View.inflate(this,
						R.layout.item_photo_uploaded, null);
				final ImageView photoView = (ImageView) rootView
						.findViewById(R.id.uploaded_iv_photo);
				final ImageView deleteView = (ImageView) rootView
						.findViewById(R.id.iv_delete);

				// The tag lets the delete handler find this row by attachment id.
				rootView.setTag(attachmentId);
				int width = ScreenUtil.dip2px(getContext(), 60);

				// imagePath is the local path stored in onActivityResult just before this upload
				// was sent; the bitmap is decoded at 60dp square.
				photoView.setImageBitmap(ImageUtil.decodeSampledBitmap(
						imagePath, width, width));

				// Drops the first attachment with this id, then removes every container child
				// tagged with it, so the list and the views stay in step.
				deleteView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						for (AttachmentEntity entity : attachments) {
							if (attachmentId.equals(entity.getId_())) {
								attachments.remove(entity);
								break;
							}
						}

						for (int i = 0; i < photoContainer.getChildCount(); i++) {
							View child = photoContainer.getChildAt(i);
							if (attachmentId.equals(child.getTag())) {
								photoContainer.removeView(child);
							}
						}
					}
				});

				// The cell is 76dp square with a 5dp right margin, a little larger than the 60dp
				// decoded bitmap.
				width = ScreenUtil.dip2px(getContext(), 76);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
				params.rightMargin = ScreenUtil.dip2px(getContext(), 5);
				
				// Index 0 puts the newest photo first.
				photoContainer.addView(rootView, 0, params);
			}
			break;

		case submitRequest:
			showToast("申请成功");
			finish();
			break;

		case 2:
			Employee approver = JSON.parseObject(data, Employee.class);
			if (approver != null) {
				// Each approver lookup replaces approvers, as the label shows only the latest
				// approver's name.
				approvers.clear();
				approvers.add(approver);
				// Without an account the employee's own name is shown; otherwise the account's
				// cname is passed through StringUtil.defaultIfEmpty.
				approverText
						.setText(approver.getAccount() == null ? approver
								.getName() : StringUtil
								.defaultIfEmpty(approver.getAccount()
										.getCname()));
			}
			break;
		}
	}

	/**
	 * Creates the three lists that the click and reply handlers fill. Leave types come from the
	 * cached enum under APPLY_SUB_TYPE; when the cache or the list is missing, leaveTypes stays
	 * null and the type dialog only shows a toast. When present, the first type becomes the
	 * default applySubType, so submit accepts a type even if the user never opened the dialog.
	 */
	@Override
	protected void initData() {
		attachments = new ArrayList<AttachmentEntity>();
		approvers = new ArrayList<Employee>();
		noticeEmployees = new ArrayList<Employee>();

		EnumEntity enumEntity = (EnumEntity) CacheDatas
				.getObject("cache_enum");
		if (enumEntity != null) {
			leaveTypes = enumEntity.getListForKey(CategoryEnum.APPLY_SUB_TYPE
					.getValue());

			if (leaveTypes != null) {
				typeNames = new String[leaveTypes.size()];
				for (int i = 0; i < leaveTypes.size(); i++) {
					typeNames[i] = leaveTypes.get(i).getValue();
				}
				applySubType = leaveTypes.get(0).getName();
			}
		}
	}

	@Override
	protected Context getContext() {
		return AskForLeaveActivity.this;
	}

	/**
	 * Only request code 1 with RESULT_OK is read as the friend picker's reply; that code is the
	 * one used in onClick. Any other combination, including code 1 without RESULT_OK, goes to
	 * PhotoUtil and then to the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == RESULT_OK && requestCode == 1) {
			String[] ids = data.getStringArrayExtra("ids");
			// ids and friends are read as parallel arrays: friends[i] is the display name for
			// ids[i].
			String[] friends = data.getStringArrayExtra("friends");

			if (ids == null || ids.length == 0) {
				return;
			}

			for (int i = 0; i < ids.length; i++) {
				final String employeeId = ids[i];
				String employeeName = friends[i];
				boolean alreadyAdded = false;

				// Skips ids already in noticeEmployees, so picking the same employee twice adds
				// only one row.
				for (Employee employee : noticeEmployees) {
					if (employeeId.equals(employee.getId())) {
						alreadyAdded = true;
						break;
					}
				}
				if (!alreadyAdded) {
					// Only the id is stored; the name lives in the row's TextView.
					noticeEmployees.add(new Employee(employeeId));
					final View rootView = View.inflate(this,
							R.layout.item_notice_employee_layout, null);
					TextView nameText = (TextView) rootView
							.findViewById(R.id.notice_employee_name_txt);
					ImageView deleteButton = (ImageView) rootView
							.findViewById(R.id.iv_delete);

					nameText.setText(employeeName == null ? "未知"
							: employeeName);
					deleteButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							for (Employee e : noticeEmployees) {
								if (e.getId() == employeeId) {
									noticeEmployees.remove(e);
									break;
								}
							}
							friendsContainer.removeView(rootView);
							// Recomputed after each removal, so removing the last row shows the
							// placeholder again.
							if (friendsContainer.getChildCount() > 0) {
								friendsPlaceholder.setVisibility(View.INVISIBLE);
							} else {
								friendsPlaceholder.setVisibility(View.VISIBLE);
							}
						}
					});

					friendsContainer.addView(rootView);
					if (friendsContainer.getChildCount() > 0) {
						friendsPlaceholder.setVisibility(View.INVISIBLE);
					} else {
						friendsPlaceholder.setVisibility(View.VISIBLE);
					}
				}
			}
		} else {
			// With a non-null path the image is remembered for the thumbnail and uploaded under
			// uploadImageRequest; the reply is handled in onRequestStatus.
			PhotoUtil.handleActivityResult(AskForLeaveActivity.this, requestCode, resultCode, data,
					false, new PhotoUtil.ResultListener() {

						@Override
						public void onResult(String path) {
							if (path == null) {
								showToast("获取图片路径失败");
							} else {
								imagePath = path;
								sendRequest(false, "AskForLeaveActivity/apply/upload",
										uploadImageRequest, "/apply/upload", null, path,
										"上传中...");
							}
						}
					});

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Every branch first calls disableTemporarily on the clicked view.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.askfor_leave_rl_type:
			disableTemporarily(typeLayout);
			showLeaveTypeDialog();
			break;
		case R.id.askfor_leave_rl_time:
			disableTemporarily(timeLayout);
			showTimeRangeDialog();
			break;

		case R.id.askfor_leave_btn_photo:
			disableTemporarily(addPhotoButton);
			hideKeyboard(reasonEdit);

			// Three uploaded thumbnails block any further picking.
			if (photoContainer.getChildCount() >= 3) {
				showToast("最多添加三张图片");
			} else {
				new PhotoPopWindow(AskForLeaveActivity.this,
						addPhotoButton, new PhotoPopWindow.ClickCallback() {

							@Override
							public void takePhoto() {
								PhotoUtil.takePhoto(AskForLeaveActivity.this.getContext());
							}

							@Override
							public void pickFromAlbum() {
								PhotoUtil.pickFromGallery(AskForLeaveActivity.this.getContext());
							}
						});
			}
			break;
		case R.id.askfor_leave_btn_approver:
			disableTemporarily(approverButton);
			// With no logged-in account or no employee on it, the click does nothing.
			if(JobTunesApplication.UserRelated.account==null||JobTunesApplication.UserRelated.account.getEmployee()==null){
				
			}else{
			// Request code 2 is handled in onRequestStatus, which replaces the approver list with
			// the returned employee.
			sendRequest(true, "AskForLeaveActivity/apply/approval/%s", 2,
					String.format("/apply/approval/%s",
							JobTunesApplication.UserRelated.account
									.getEmployee().getId_()), null, "获取审批人...");
			}
			break;
		case R.id.askfor_leave_btn_add:
			disableTemporarily(findViewById(R.id.askfor_leave_btn_add));

			// Code 1 is the one onActivityResult checks for the friend picker.
			GotoUtil.startActivityForResultUnlocked(getContext(),
					SelectFriendsActivity.class, 1);
			break;

		// Checks run in this order, each stopping at the first failure with a toast: leave type,
		// time range, hours present, hours numeric, hours within the range, hours within the
		// configured limit, remaining balance for the chosen type, reason present, no sensitive
		// words, at least one approver, and the user not among the approvers. When every check
		// passes, the request is sent. If no employee is logged in, nothing happens.
		case R.id.askfor_leave_btn_save:
			disableTemporarily(submitButton);
			if (JobtuneUtils.isEmployeeLoggedIn()) {
				if (StringUtil.isEmpty(applySubType)) {
					showToast("请设置请假类别");
				} else if (startTime == null || endTime == null) {
					showToast("请设置请假区间");
				} else {
					String hours = hoursEdit.getText().toString();
					if (StringUtil.isEmpty(hours)) {
						showToast("请输入请假时长");
					} else {
						float leaveHours = 0;
						try {
							leaveHours = Float.parseFloat(hours);
						} catch (Exception e) {
							showToast("请假时长包含非法字符");
							// This break leaves the outer switch on the view id, ending the click.
							break;
						}

						long interval = endTime.getTime()
								- startTime.getTime();
						// Worked example: a range from 09:00 to 12:30 is 12,600,000 ms, which is
						// 3.5 hours; entering 4 is rejected and 3.5 passes.
						if (interval / 3600000f < leaveHours) {
							showToast("请假时长不能超过选择的时间区间");
						} else {
							// Only hours strictly above the limit are rejected; hours equal to it
							// pass.
							if (leaveHours > RentavoConf.AskForLeaveTimelimit
									.getLimit()) {
								showToast("请假时长必须小于"+RentavoConf.AskForLeaveTimelimit.getLimit()+"小时");
								return;
							}

							// For the listed types, the remaining balance is the left value minus
							// the addup value from the employee record. For example, left "40" and
							// addup "16" give 24, so asking for 30 shows a toast with 24.0. If
							// either string is empty, or parsing throws, the check is skipped: the
							// break inside the catch only leaves this inner switch. Any other type
							// has no balance check.
							switch (applySubType) {
							case "YEAR_LEAVE":// 年假
								// Annual leave uses getLeftAnnualLeave and getAddupAnnualLeave;
								// the other cases follow the same pattern with their own getter
								// pairs.
								String leftAnnualLeave = JobTunesApplication.UserRelated.account
										.getEmployee().getLeftAnnualLeave();
								String addupAnnualLeave = JobTunesApplication.UserRelated.account
										.getEmployee().getAddupAnnualLeave();
								if (StringUtil.isEmpty(leftAnnualLeave)
										|| StringUtil
												.isEmpty(addupAnnualLeave)) {

								} else {
									float left = 0;
									try {
										left = Float
												.parseFloat(leftAnnualLeave)
												- Float.parseFloat(addupAnnualLeave);
										if (leaveHours > left) {
											showToast("您的剩余年假时长只有" + left + "小时");
											return;
										}
									} catch (Exception e) {
										// 无法解析时跳过剩余时长校验
										break;
									}
								}
								break;
							case "VISIT_LEAVE":// 探亲假
								String leftHomeLeaveHours = JobTunesApplication.UserRelated.account
										.getEmployee().getLeftHomeLeaveHours();
								String addupHomeLeaveHours = JobTunesApplication.UserRelated.account.getEmployee().getAddupHomeLeaveHours();
								if (StringUtil.isEmpty(leftHomeLeaveHours)
										|| StringUtil
												.isEmpty(addupHomeLeaveHours)) {

								} else {
									float left = 0;
									try {
										left = Float
												.parseFloat(leftHomeLeaveHours)
												- Float.parseFloat(addupHomeLeaveHours);
										if (leaveHours > left) {
											showToast("您的剩余探亲假时长只有" + left + "小时");
											return;
										}
									} catch (Exception e) {
										// 无法解析时跳过剩余时长校验
										break;
									}
								}

								break;

							case "MATERNITY_LEAVE":// 产假
								String leftMaternityLeaveHours = JobTunesApplication.UserRelated.account
										.getEmployee()
										.getLeftMaternityLeaveHours();
								String addupMaternityLeaveHours = JobTunesApplication.UserRelated.account
										.getEmployee()
										.getAddupMaternityLeaveHours();
								if (StringUtil.isEmpty(leftMaternityLeaveHours)
										|| StringUtil
												.isEmpty(addupMaternityLeaveHours)) {

								} else {
									float left = 0;
									try {
										left = Float
												.parseFloat(leftMaternityLeaveHours)
												- Float.parseFloat(addupMaternityLeaveHours);
										if (leaveHours > left) {
											showToast("您的剩余产假时长只有" + left + "小时");
											return;
										}
									} catch (Exception e) {
										// 无法解析时跳过剩余时长校验
										break;
									}
								}
								break;

							case "ACCOMPANY_LEAVE":// 陪产假
								String leftPaternityLeaveHours = JobTunesApplication.UserRelated.account
										.getEmployee()
										.getLeftPaternityLeaveHours();
								String addupPaternityLeaveHours = JobTunesApplication.UserRelated.account
										.getEmployee()
										.getAddupPaternityLeaveHours();
								if (StringUtil.isEmpty(leftPaternityLeaveHours)
										|| StringUtil
												.isEmpty(addupPaternityLeaveHours)) {

								} else {
									float left = 0;
									try {
										left = Float
												.parseFloat(leftPaternityLeaveHours)
												- Float.parseFloat(addupPaternityLeaveHours);
										if (leaveHours > left) {
											showToast("您的剩余陪产假时长只有" + left
													+ "小时");
											return;
										}
									} catch (Exception e) {
										// 无法解析时跳过剩余时长校验
										break;
									}
								}
								break;

							case "MARRIAGE_LEAVE":// 婚假
								String leftMaritalLeaveHours = JobTunesApplication.UserRelated.account
										.getEmployee()
										.getLeftMaritalLeaveHours();
								String addupMaritalLeaveHours = JobTunesApplication.UserRelated.account
										.getEmployee()
										.getAddupMaritalLeaveHours();
								if (StringUtil.isEmpty(leftMaritalLeaveHours)
										|| StringUtil
												.isEmpty(addupMaritalLeaveHours)) {

								} else {
									float left = 0;
									try {
										left = Float
												.parseFloat(leftMaritalLeaveHours)
												- Float.parseFloat(addupMaritalLeaveHours);
										if (leaveHours > left) {
											showToast("您的剩余婚假时长只有" + left + "小时");
											return;
										}
									} catch (Exception e) {
										// 无法解析时跳过剩余时长校验
										break;
									}
								}
								break;

							case "FUNERAL_LEAVE":// 丧假
								String leftFuneralLeaveHours = JobTunesApplication.UserRelated.account
										.getEmployee().getLeftFuneralLeaveHours();
								String addupFuneralLeaveHours = JobTunesApplication.UserRelated.account
										.getEmployee().getAddupFuneralLeaveHours();
								if (StringUtil.isEmpty(leftFuneralLeaveHours)
										|| StringUtil
												.isEmpty(addupFuneralLeaveHours)) {

								} else {
									float left = 0;
									try {
										left = Float
												.parseFloat(leftFuneralLeaveHours)
												- Float.parseFloat(addupFuneralLeaveHours);
										if (leaveHours > left) {
											showToast("您的剩余丧假时长只有" + left + "小时");
											return;
										}
									} catch (Exception e) {
										// 无法解析时跳过剩余时长校验
										break;
									}
								}
								break;

							}

							// Reached only after the balance switch ends without returning.
							if (StringUtil.isEmpty(reasonEdit.getText()
									.toString())) {
								showToast("请输入请假原因");
								return;
							}

							// The check uses the application's dbHelper; break leaves the outer
							// switch, so nothing is sent.
							if (JobTunesApplication.getInstance().dbHelper.containsSensitiveWord(
									reasonEdit.getText().toString())) {
								showToast("请假原因包含敏感词汇");
								break;
							}
							if (ToolUtil.isEmpty(approvers)) {
								showToast("请添加审批人员");
								return;
							}
							// Compares each approver's getId with the logged-in employee's getId,
							// not with getId_.
							for (Employee approver : approvers) {
								if (JobTunesApplication.UserRelated.account
										.getEmployee().getId()
										.equals(approver.getId())) {
									showToast("审批人不能包含自己");
									return;
								}
							}

							// Status is 0. The dates use the same pattern the range dialog parsed.
							// Hours are sent as the raw text typed, not the parsed float, so
							// "3.50" goes out unchanged.
							AskForLeaveReq req = new AskForLeaveReq();
							req.setStatus(0);
							req.setEmployeeId(JobTunesApplication.UserRelated.account
									.getEmployee().getId_());
							req.setCompanyId(JobTunesApplication.UserRelated.company
									.getId_());
							req.setApplySubType(applySubType);
							req.setStartDate(new SimpleDateFormat(
									"yyyy-MM-dd HH:mm").format(startTime));
							req.setEndDate(new SimpleDateFormat(
									"yyyy-MM-dd HH:mm").format(endTime));
							req.setHours(hours);
							req.setContent(reasonEdit.getText().toString());

							req.setAttachment(attachments);
							req.setApproval(approvers);
							req.setNotices(noticeEmployees);

							// A reply under submitRequest shows the success toast and finishes the
							// activity in onRequestStatus.
							sendRequest(true, "AskForLeaveActivity/apply/commitapy",
									submitRequest, "/apply/commitapy", req
											.toJsonString(), "申请中...");
						}
					}
				}
			}
			break;
		}
	}

}
