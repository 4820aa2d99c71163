/*
 * Shows the detail of one approval request passed in through the Intent and lets the approver
 * accept, reject or transfer it. initViews binds the views, reads the MyApplyEntity and the
 * completed flag, sets the title, finds the action views and then fills the screen. fillDetail
 * shows the layout group that matches the apply type, adds attachment thumbnails and builds the
 * approval flow list. Actions go to the server through BaseActivity.sendRequest with request codes
 * 0 (accept), 1 (reject), 2 (load approvers) and 3 (transfer), and the answers return to
 * onRequestSuccess. Reject and transfer open a full-screen PopupWindow, kept in shownPopup so that
 * a successful answer can close it before the activity finishes.
 */
package com.rentavo.jobtones.activity.version2.message;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.adapter.version2.ApprovalFlowListAdapter;
import com.rentavo.jobtones.adapter.version2.ApprovalPersonListAdapter;
import com.rentavo.jobtones.common.type.MyApplyTypeEnum;
import com.rentavo.jobtones.entity.AttachmentEntity;
import com.rentavo.jobtones.entity.Employee;
import com.rentavo.jobtones.entity.EnumEntity;
import com.rentavo.jobtones.entity.ResponseEntity;
import com.rentavo.jobtones.entity.request.ApprovalRejectReq;
import com.rentavo.jobtones.entity.version2.ApprovalFlowEntity;
import com.rentavo.jobtones.entity.version2.MyApplyEntity;
import com.rentavo.jobtones.net.BitmapManager;
import com.rentavo.jobtones.utils.GotoUtil;
import com.rentavo.jobtones.utils.StringUtil;
import com.rentavo.jobtones.widget.flowlayout.FlowLayout;
import com.rentavo.jobtones.widget.imageview.CircularImage;
import com.rentavo.jobtones.widget.simple.ContentListView;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyApprovalDetailActivity extends BaseActivity{
	/**
	 * Prefix for the request tags passed to sendRequest; it is joined with the path pattern of
	 * each call.
	 */
	private final String tag="MyApprovalDetailActivity";

	LinearLayout leaveMainLayout;//请假信息布局
	/****************Action View**************************/
	private LinearLayout actionLayout;
	private TextView acceptView;
	private TextView rejectView;
	private TextView transferView;

	CircularImage avatarImage;
	TextView nameView;
	TextView subTypeView;
	TextView leaveStartView;
	TextView leaveEndView;
	TextView leaveSpanView;
	TextView leaveReasonView;
	TextView leaveApproverView;
	FlowLayout leaveDataLayout;
	LinearLayout workMainLayout;//加班信息布局
	TextView workStartView;
	TextView workEndView;
	TextView workSpanView;
	TextView workReasonView;
	TextView workApproverView;
	FlowLayout workDataLayout;
	LinearLayout expenseMainLayout;//费用报销布局
	TextView expenseView;
	TextView expenseTypeView;
	TextView expenseDetailView;
	TextView expenseApproverView;
	FlowLayout expenseDataLayout;
	LinearLayout goodMainLayout;//物品领用布局
	TextView goodUseView;
	TextView goodNameView;
	TextView goodNumView;
	TextView goodDescriptionView;
	TextView goodApproverView;
	FlowLayout goodDataLayout;
	ContentListView approveFlowListView;

	private MyApplyEntity myApply;//我的审批实体类
	private ApprovalFlowListAdapter flowAdapter;//审批流适配器
	private ApprovalPersonListAdapter personAdapter;//可选审批人姓名列表适配器
	private PopupWindow shownPopup;//最近弹出的驳回或转交popup
	/**
	 * Filled in onRequestSuccess for request code 2 and indexed by list position in the transfer
	 * popup, so its order must match the items of personAdapter.
	 */
	private List<Employee> approvers;//审批人集合
	/**
	 * Read from the extra_approval_complete Intent extra. When true, the action layout is hidden
	 * and fillDetail does not attach the click listeners.
	 */
	private boolean approvalComplete=false;//是否是已完成的审批

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_approve_detail;
	}

	@Override
	protected void initViews() {
		// Must run before anything touches the bound fields, because it assigns them from the
		// inflated layout.
		ButterKnife.inject(this);
		// Both extras are read before setupTitle and fillDetail, since both methods check myApply.
		// If the extra is missing, myApply stays null: setupTitle then shows a toast and finishes,
		// and fillDetail returns early.
		myApply=(MyApplyEntity)getIntent().getSerializableExtra("extra_my_approval");
		approvalComplete=getIntent().getBooleanExtra("extra_approval_complete",false);
		setupTitle();
		findActionViews();//寻找Action相关的view
		fillDetail();
	}

	/**************填充数据布局开始*******************/
	/**
	 * 填充审批详情
	 */
	private void fillDetail(){
		if(myApply==null){
			return;
		}
		//加载发起编辑人头像
		BitmapManager.displayImageOrDefault(avatarImage, myApply.getApply().getAvatar(), R.drawable.default_avatar);
		//姓名
		nameView.setText(myApply.getEmpName());
		//如果是请假
		if(MyApplyTypeEnum.LEAVE.name().equals(myApply.getApply().getApplyType().getName())){
			leaveMainLayout.setVisibility(View.VISIBLE);
			// For leave, the subtype line shows the apply subtype value; the other three types
			// show the apply type value itself.
			subTypeView.setText(myApply.getApply().getApplySubType().getValue());//设置请假类型
			leaveStartView.setText(myApply.getApply().getStartDate());
			leaveEndView.setText(myApply.getApply().getEndDate());
			// Null hours leave the span empty; otherwise the hour unit is appended, so a value of
			// 8 is shown as 8小时.
			leaveSpanView.setText(myApply.getApply().getHours()==null?"":myApply.getApply().getHours()+"小时");
			leaveReasonView.setText(myApply.getApply().getContent());
			leaveApproverView.setText(myApply.getTakeEmpName());
			addAttachments(leaveDataLayout);
		}
		//如果是加班
		if(MyApplyTypeEnum.OVERTIME.name().equals(myApply.getApply().getApplyType().getName())){
			workMainLayout.setVisibility(View.VISIBLE);
			subTypeView.setText(myApply.getApply().getApplyType().getValue());
			workStartView.setText(myApply.getApply().getStartDate());
			workEndView.setText(myApply.getApply().getEndDate());
			workSpanView.setText(myApply.getApply().getHours()==null?"":myApply.getApply().getHours()+"小时");
			workReasonView.setText(myApply.getApply().getContent());
			workApproverView.setText(myApply.getTakeEmpName());
			addAttachments(workDataLayout);
		}
		//如果是费用报销
		if(MyApplyTypeEnum.REIMBURSEMENT.name().equals(myApply.getApply().getApplyType().getName())){
			expenseMainLayout.setVisibility(View.VISIBLE);
			subTypeView.setText(myApply.getApply().getApplyType().getValue());
			expenseView.setText(myApply.getApply().getAmount());
			expenseTypeView.setText(myApply.getApply().getReimbursementType().getValue());
			expenseDetailView.setText(myApply.getApply().getContent());
			expenseApproverView.setText(myApply.getTakeEmpName());
			addAttachments(expenseDataLayout);
		}
		//物品领用
		if(MyApplyTypeEnum.ARTICLECLAIM.name().equals(myApply.getApply().getApplyType().getName())){
			goodMainLayout.setVisibility(View.VISIBLE);
			subTypeView.setText(myApply.getApply().getApplyType().getValue());
			goodUseView.setText(myApply.getApply().getApplication());
			goodNameView.setText(myApply.getApply().getArticleName());
			goodNumView.setText(myApply.getApply().getArticleNum());
			goodDescriptionView.setText(myApply.getApply().getContent());
			goodApproverView.setText(myApply.getTakeEmpName());
			addAttachments(goodDataLayout);
		}
		// The flow adapter is filled before it is attached, so no notifyDataSetChanged call is
		// needed here.
		flowAdapter=new ApprovalFlowListAdapter(this);
		flowAdapter.getItems().addAll(buildApprovalFlow());
		approveFlowListView.setAdapter(flowAdapter);

		//审批已完成时隐藏操作布局,否则设置操作点击事件
		if(approvalComplete){
			actionLayout.setVisibility(View.GONE);
		}else{
			acceptView.setOnClickListener(this);
			rejectView.setOnClickListener(this);
			transferView.setOnClickListener(this);
		}

	}

	/**
	 * 添加附件
	 */
	private void addAttachments(FlowLayout flowLayout){
		// Each attachment gets its own inflated item view, appended to the given FlowLayout in
		// list order; an empty list adds nothing.
		for(final AttachmentEntity attachment:myApply.getApply().getAttachment()){
			final View dataView=View.inflate(this, R.layout.item_add_edit_data, null);
			ImageView dataImage=(ImageView) dataView.findViewById(R.id.iv_data);
			ImageView imgDel=(ImageView) dataView.findViewById(R.id.img_del);
			final String downPath=attachment.getDownPath();
			// INVISIBLE hides the item layout's delete icon but keeps its space, so the item keeps
			// its normal size.
			imgDel.setVisibility(View.INVISIBLE);
			BitmapManager.displayImageOrDefault(dataImage,downPath, R.drawable.no_img);
			dataImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only an image that BitmapManager already has as a cached file can be opened;
					// if no file is cached yet, the tap does nothing.
					File file=BitmapManager.getCachedFile(downPath);
					if(file!=null){
						GotoUtil.openImage(MyApprovalDetailActivity.this, file);
					}
				}
			});
			flowLayout.addView(dataView);
		}
	}

	/**************填充数据布局结束**********************/

	/************Action触发事件开始**********************/
	@Override
	public void onClick(View v) {
		// The three action views reach this method only when the approval is not complete, because
		// fillDetail attaches the listener only in that case.
		switch(v.getId()) {
			// Accept needs no confirmation: it posts at once with request code 0 and no body, with
			// the apply id filled into the path.
			case R.id.tv_accept:
				//同意
				sendRequest(true, tag+"/approval/approvalaccept/%s", HttpRequest.HttpMethod.POST, 0
						, String.format("/approval/approvalaccept/%s",myApply.getId_())
						, null, "请稍后...");
				break;
			case R.id.tv_reject:
				//驳回
				showRejectPopup(rejectView);
				break;
			case R.id.tv_transfer:
				//转交
				showApproverPopup(transferView);
				break;
		}
	}
	/************Action触发事件结束**********************/

	@Override
	protected void onRequestSuccess(int requestCode, String result) {
		super.onRequestSuccess(requestCode, result);
		// Code 2 is the approver lookup from the transfer popup. The answer is a single Employee,
		// so the adapter's items are replaced by a one-item list.
		if(requestCode==2){
			Employee employee= JSON.parseObject(result,Employee.class);
			if(employee!=null){
				personAdapter.getItems().clear();
				approvers=new ArrayList<Employee>();
				approvers.add(employee);
				personAdapter.getItems().addAll(approvers);
				personAdapter.notifyDataSetChanged();
			}
		}else{
			// Every other code (0 accept, 1 reject, 3 transfer) is parsed as a ResponseEntity.
			// Only code 200 counts as success: it shows the server message, broadcasts the
			// edit-complete message, closes the last popup and finishes the activity. Any other
			// answer leaves the screen open.
			ResponseEntity response= JSON.parseObject(result,ResponseEntity.class);
			if(response!=null&&response.getCode()==200){
				showToast(response.getMessage());
				sendBroadcastMessage("msg_my_approval_edit_complete");//发送结束编辑广播
				// shownPopup is null when accept is used without any popup having been opened.
				if(shownPopup!=null){
					shownPopup.dismiss();
				}
				finish();
			}
		}
	}

	@Override
	protected void initData() {

	}
	/***************辅助方法开始***********************/
	/**
	 * 查找操作相关的view
	 */
	private void findActionViews(){
		actionLayout=(LinearLayout)findView(R.id.ll_action_layout);
		acceptView=(TextView)findView(R.id.tv_accept);
		rejectView=(TextView)findView(R.id.tv_reject);
		transferView=(TextView)findView(R.id.tv_transfer);
	}

	/**
	 * 设置标题
	 */
	private void setupTitle(){
		if(myApply==null){
			showToast("没有数据");
			finish();
			return;
		}
		resetBackListener();
		// Falls back to a generic title when the apply type has no value; otherwise the value gets
		// the approval suffix, so 请假 becomes 请假审批.
		setTitleText(myApply.getApply().getApplyType().getValue()==null?"我的审批":myApply.getApply().getApplyType().getValue()+"审批");
	}

	private List<ApprovalFlowEntity> buildApprovalFlow(){
		// The first entry is built from the apply itself: the submitter's name, a COMPLETE result
		// whose text is the type value plus 申请提交, and the creation date. The server's approval
		// records follow in the order they are given.
		List<ApprovalFlowEntity> flowList=new ArrayList<>();
		//添加发起的申请
		flowList.add(new ApprovalFlowEntity(StringUtil.defaultIfEmpty(myApply.getEmpName()),
				new EnumEntity.KeyValue("COMPLETE",myApply.getApply().getApplyType().getValue()+"申请提交")
				,StringUtil.defaultIfEmpty(myApply.getApply().getCreateDate())));
		flowList.addAll(myApply.getApproval());
		//有备注时,在最后一个审批记录的备注后附加上此备注信息
		if(!StringUtil.isEmpty(myApply.getContent())&&flowList.size()>0){
			flowList.get(flowList.size()-1).getResult().setValue(
					flowList.get(flowList.size()-1).getResult().getValue()+" "+myApply.getContent()
			);
		}
		return flowList;
	}

	/**
	 * 弹出驳回popup
	 */
	private void showRejectPopup(View parentView){
		View view=View.inflate(this,R.layout.popup_apply_reject,null);
		final PopupWindow popupWindow=new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT,true);
		// Remembered so that a successful reject or transfer can dismiss it in onRequestSuccess;
		// opening another popup replaces the reference.
		shownPopup=popupWindow;
		ImageView imageClose=(ImageView)view.findViewById(R.id.img_del);
		final EditText etReason=(EditText)view.findViewById(R.id.et_reason);
		Button submitButton=(Button)view.findViewById(R.id.btn_submit);
		imageClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The reason is checked in order: empty input, then a sensitive-word lookup in the
				// application's database helper. Either check can stop the submit with a toast,
				// and only a reason that passes both is sent with request code 1.
				if(StringUtil.isEmpty(etReason.getText().toString())){
					showToast("请输入驳回原因");
					return;
				}
				//验证敏感词汇
				if(JobTunesApplication.getInstance().dbHelper.containsSensitiveWord(etReason.getText().toString())){
					showToast("驳回原因包含敏感词汇");
					return;
				}
				ApprovalRejectReq approvalRejectReq=new ApprovalRejectReq(etReason.getText().toString());
				sendRequest(true, tag+"/approval/approvalreject/%s", HttpRequest.HttpMethod.POST, 1
						, String.format("/approval/approvalreject/%s",myApply.getId_())
						, approvalRejectReq.toJsonString(), "请稍后...");
			}
		});
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dark_transparent_70)));
		popupWindow.showAtLocation(parentView,Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL,0,0);
	}

	/**
	 * 弹出转交popup
	 */
	private void showApproverPopup(View parentView){
		View view=View.inflate(this,R.layout.popup_select_approve_set,null);
		final PopupWindow popupWindow=new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT,true);
		shownPopup=popupWindow;
		TextView tvCancel=(TextView)view.findViewById(R.id.tv_cancel);
		final ListView listView=(ListView)view.findViewById(R.id.lv_approval);
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// A new adapter is created for each popup, and onRequestSuccess fills whichever adapter is
		// current, so the list shown belongs to the latest popup.
		personAdapter=new ApprovalPersonListAdapter(this);
		listView.setAdapter(personAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes approvers, which holds the same employees in the same order as
				// the adapter's items.
				sendRequest(true, tag+"/approval/approvalprompt/%s/%s", HttpRequest.HttpMethod.POST, 3
						, String.format("/approval/approvalprompt/%s/%s",myApply.getId_()
								,approvers.get(position).getId_())
						, null, "转交中...");
			}
		});
		//发送请求获取可选审批人
		sendRequest(true, tag+"/apply/approval/%s", 2
				, String.format("/apply/approval/%s",myApply.getEmployeeId())
				, null, "获取审批人...");
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dark_transparent_70)));
		popupWindow.showAtLocation(parentView,Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL,0,0);
	}
	/***************辅助方法结束***********************/
}
