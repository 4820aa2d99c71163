/*
 * Screen for filing an expense reimbursement: the user picks a category from a wheel dialog,
 * enters an amount and a description, attaches up to three photos, adds approvers and submits.
 * Three server calls share one callback and are told apart by request type: 0 uploads a picked
 * photo and adds the returned attachment, 1 fetches one approver and adds it, and 2 submits the
 * form and closes the screen on code 200. onActivityResult stores the photo's local path before
 * the upload so that the thumbnail can later be decoded from it. The attachments and approvers
 * lists mirror the child views of the two flow layouts and are changed together.
 */
package com.rentavo.jobtones.activity.version2.function;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.common.type.ReimbursementTypeEnum;
import com.rentavo.jobtones.entity.AttachmentEntity;
import com.rentavo.jobtones.entity.Employee;
import com.rentavo.jobtones.entity.ResponseEntity;
import com.rentavo.jobtones.entity.request.ExpenseApplyReq;
import com.rentavo.jobtones.net.BitmapManager;
import com.rentavo.jobtones.popwindow.PhotoPopWindow;
import com.rentavo.jobtones.utils.ImageUtil;
import com.rentavo.jobtones.utils.JobtuneUtils;
import com.rentavo.jobtones.utils.PhotoUtil;
import com.rentavo.jobtones.utils.ScreenUtil;
import com.rentavo.jobtones.utils.StringUtil;
import com.rentavo.jobtones.utils.ToolUtil;
import com.rentavo.jobtones.widget.flowlayout.FlowLayout;
import com.rentavo.jobtones.widget.imageview.CircularImage;
import com.rentavo.jobtones.widget.pickerview.ArrayWheelAdapter;
import com.rentavo.jobtones.widget.pickerview.likeIOS.IOSWheelView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExpenseApplyActivity extends BaseActivity {

    /**
     * These are package-visible so the generated injector can assign them in initViews, and they
     * are null before that.
     */
    TextView typeText;
    LinearLayout typeLayout;
    EditText moneyInput;
    EditText tagInput;
    RelativeLayout attachmentLayout;
    FlowLayout attachmentContainer;
    ImageView addApproverIcon;
    FlowLayout approverContainer;
    Button submitButton;

    /**
     * The runtime class name, used as the prefix of the first sendRequest argument, joined with
     * the request path.
     */
    private final String className = getClass().getName();

    /**
     * Holds the enum constant's name() rather than the label shown in typeText, and submitApply
     * treats empty as no category chosen.
     */
    private String reimbursementType;//报销类型
    private List<ReimbursementTypeEnum> reimbursementTypes;//报销类型列表
    /**
     * Index-aligned with reimbursementTypes, so the position picked on the wheel maps back to the
     * same enum constant.
     */
    private String[] typeNames;//报销类型名称列表
    private List<AttachmentEntity> attachments;//发票凭据列表，上限为三个
    private ArrayList<Employee> approvers;//审批人列表
    /**
     * Set in onActivityResult before the upload starts and read by addAttachment when the response
     * arrives, so each thumbnail comes from the most recently picked photo.
     */
    private String imagePath;//上传图片地址，用于加载缩略图

    /**
     * Builds one thumbnail item for an uploaded attachment, tags it with the attachment id and
     * inserts it into attachmentContainer. The entity joins attachments only after its view is
     * added, and a null entity changes nothing.
     */
    private void addAttachment(final AttachmentEntity attachmentEntity){
        if (attachmentEntity != null){
            final String attachmentId = attachmentEntity.getId_();
            final View attachmentLayout = View.inflate(this, R.layout.layout_attachment_item,null);
            ImageView iv = (ImageView)attachmentLayout.findViewById(R.id.iv_attachment_item);
            ImageView ivRemove = (ImageView)attachmentLayout.findViewById(R.id.iv_remove);
            attachmentLayout.setTag(attachmentId);
            int imageSize = ScreenUtil.dpToPx(getContext(), 60);
            iv.setImageBitmap(ImageUtil.decodeThumbnail(imagePath, imageSize, imageSize));
            // Removal matches on the captured id. The first entity with that id leaves
            // attachments, then each child tagged with it leaves the container, which lowers the
            // count that showPhotoPicker checks.
            ivRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //移除需要上传的列表中的元素
                    for (AttachmentEntity aEntity : attachments){
                        if (attachmentId.equals(aEntity.getId_())){
                            attachments.remove(aEntity);
                            break;
                        }
                    }
                    //从父布局移除元素
                    for (int i = 0; i < attachmentContainer.getChildCount(); i++){
                        View childView = attachmentContainer.getChildAt(i);
                        if (attachmentId.equals(childView.getTag())){
                            attachmentContainer.removeView(childView);
                        }
                    }
                }
            });
            int itemSize = ScreenUtil.dpToPx(getContext(), 76);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
            params.rightMargin = ScreenUtil.dpToPx(getContext(),5);
            // Index 0 puts the newest item first. Once three items are shown, showPhotoPicker
            // refuses more.
            attachmentContainer.addView(attachmentLayout,0,params);
            if (attachments == null){
                attachments = new ArrayList<AttachmentEntity>();
            }
            attachments.add(attachmentEntity);
        }
    }

    /**
     * Adds an approver at most once, comparing getId with the approvers already listed. A repeated
     * employee is ignored without a message.
     */
    private void addApprover(final Employee employee){
        if (employee != null){
            if (approvers == null){
                approvers = new ArrayList<Employee>();
            }
            boolean isContains = false;//数据源列表是否包含当前添加的item
            for (Employee e : approvers){
                if (e.getId().equals(employee.getId())){
                    isContains = true;
                    break;
                }
            }
            if (!isContains){//不包含，添加到approvers,并添加item到flowlayout
                approvers.add(employee);
                View approverLayout = View.inflate(this,R.layout.layout_approver_item,null);
                CircularImage iv = (CircularImage) approverLayout.findViewById(R.id.iv_approver_item);
                TextView name = (TextView) approverLayout.findViewById(R.id.tv_approver_name);
                BitmapManager.displayImageOrDefault(iv, employee.getAvatar(), R.drawable.default_avatar);
                name.setText(employee.getEmpName());
                //设置长按删除事件
                approverLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        approvers.remove(employee);
                        approverContainer.removeView(v);
                        return true;
                    }
                });
                approverContainer.addView(approverLayout);
            }
        }
    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_expense_apply;
    }

    @Override
    protected void initViews() {
        // Injection must come before bindClickListeners, which passes the injected fields.
        ButterKnife.inject(this);
        initTitle();
        bindClickListeners();
    }

    /**
     * Nothing loads here. Category names are built when the dialog first opens, and attachments
     * and approvers arrive through server responses.
     */
    @Override
    protected void initData() {

    }

    private void initTitle(){
        setTitleText("报销申请");
        resetBackListener();
    }

    private void bindClickListeners(){
        bindClick(typeLayout);
        bindClick(attachmentLayout);
        bindClick(addApproverIcon);
        bindClick(submitButton);
    }

    /**
     * Fills the category lists from ReimbursementTypeEnum when either list is empty, then shows a
     * bottom-anchored wheel dialog. Confirming stores the chosen constant's name() and shows its
     * label.
     */
    private void showTypeDialog(){
        if (ToolUtil.isEmpty(reimbursementTypes) || typeNames == null || typeNames.length == 0){
            //添加类型数据
            reimbursementTypes = new ArrayList<ReimbursementTypeEnum>();
            Collections.addAll(reimbursementTypes, ReimbursementTypeEnum.values());
            if (ToolUtil.isEmpty(reimbursementTypes)){
                return;
            }
            //遍历类型名称
            typeNames = new String[reimbursementTypes.size()];
            for (int i = 0; i < reimbursementTypes.size(); i++){
                typeNames[i] = reimbursementTypes.get(i).getLabel();
            }
        }
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown first. The custom view, bottom gravity, animation and full display
        // width are then applied to its window.
        dialog.show();
        View contentView = View.inflate(this, R.layout.dialog_iso_wheel_list,null);
        final IOSWheelView wheelView = (IOSWheelView) contentView
                .findViewById(R.id.wl_list);
        wheelView.setVisibleItems(7);
        wheelView.setCyclic(false);
        wheelView.setCurrentItem(0);
        // itemHeight is static, so this value applies to every IOSWheelView.
        IOSWheelView.itemHeight = (int) getResources().getDimension(R.dimen.wheel_item_height);
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(typeNames);
        wheelView.setAdapter(adapter);
        TextView cancel = (TextView) contentView.findViewById(R.id.tv_hsv_cancel);
        TextView confirm = (TextView) contentView.findViewById(R.id.tv_hsv_confirm);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This index lookup depends on typeNames and reimbursementTypes having the same
                // order.
                reimbursementType = reimbursementTypes.get(wheelView.getCurrentItem()).name();
                typeText.setText(wheelView.getCurrentItemText());
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setContentView(contentView);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.anim_menu_bottombar);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = d.getWidth();
        window.setAttributes(p);
    }

    //弹出框选择拍照或者从相册选择图片
    private void showPhotoPicker(){
        hideKeyboard(moneyInput);
        hideKeyboard(tagInput);
        // Counts child views, which mirror attachments, to enforce the limit of three. The toast
        // says that at most three images can be added.
        if (attachmentContainer.getChildCount() >= 3){
            showToast("最多添加三张图片");
        }else{
            // The captured or chosen photo is then handled in onActivityResult through
            // PhotoUtil.handleResult.
            new PhotoPopWindow(this, attachmentContainer, new PhotoPopWindow.ClickCallback() {
                @Override
                public void takePhoto() {
                    PhotoUtil.openCamera(getContext());
                }

                @Override
                public void pickFromAlbum() {
                    PhotoUtil.openGallery(getContext());
                }
            });
        }
    }

    /**
     * Validates in a fixed order and stops with a toast at the first failure: category, amount,
     * description, sensitive words in the description, at least one attachment, at least one
     * approver, and the current employee not being an approver. Only after all of these does it
     * send request type 2.
     */
    private void submitApply(){
        if (StringUtil.isEmpty(reimbursementType)){
            showToast("请选择报销类别");
            return;
        }
        // The amount is sent as the raw text, and only emptiness is checked.
        String amount = moneyInput.getText().toString();
        if (StringUtil.isEmpty(amount)){
            showToast("请输入报销金额");
            return;
        }
        String content = tagInput.getText().toString();
        if (StringUtil.isEmpty(content)){
            showToast("请填写报销费用说明");
            return;
        }
        if (JobTunesApplication.getInstance().dbHelper.containsSensitiveWord(content)){
            showToast("报销说明包含敏感词汇");
            return;
        }
        if (ToolUtil.isEmpty(attachments)){
            showToast("请上传附件");
            return;
        }
        if (ToolUtil.isEmpty(approvers)){
            showToast("请选择审批人");
            return;
        }else{
            // Each approver is compared with the current employee by getId.
            for (Employee e : approvers){
                // This reads the account's employee without a null check. It depends on onClick having passed
                // JobtuneUtils.isEmployeeLoggedIn() first.
                if (JobTunesApplication.UserRelated.account.getEmployee().getId().equals(e.getId())) {
                    showToast("审批人不能包含自己");
                    return;
                }
            }
        }
        ExpenseApplyReq applyReq = new ExpenseApplyReq();
        // Status is sent as the string "0". The attachments and approvers sent are the same lists
        // shown on screen.
        applyReq.setStatus("0");
        applyReq.setReimbursementType(reimbursementType);
        applyReq.setAmount(amount);
        applyReq.setContent(content);
        applyReq.setAttachment(attachments);
        applyReq.setApproval(approvers);
        applyReq.setCompanyId(JobTunesApplication.UserRelated.company.getId_());
        applyReq.setEmployeeId(JobTunesApplication.UserRelated.account.getEmployee().getId_());
        // Request type 2 routes the response to the submit branch of onRequestSuccess.
        sendRequest(true, className + "/apply/reimbursementapy", 2, "/apply/reimbursementapy", applyReq.toJsonString(), "申请中...");
    }

    @Override
    protected void onRequestSuccess(int requestType, String result) {
        super.onRequestSuccess(requestType, result);
        switch (requestType){
            case 0:
                // addAttachment decodes the thumbnail from imagePath, the last photo picked, not
                // from this response.
                AttachmentEntity aEntity = JSON.parseObject(result, AttachmentEntity.class);
                if (aEntity != null){
                    addAttachment(aEntity);
                }
                break;
            case 1:
                Employee employee = JSON.parseObject(result, Employee.class);
                if (employee != null){
                    addApprover(employee);
                }
                break;
            case 2:
                ResponseEntity responseEntity = JSON.parseObject(result, ResponseEntity.class);
                if (responseEntity != null){
                    showToast(responseEntity.getMessage());
                    if (responseEntity.getCode() == 200){
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null path shows a toast saying the image path could not be read. Otherwise the path is
        // kept for the thumbnail and uploaded as request type 0.
        PhotoUtil.handleResult(this, requestCode, resultCode, data, false, new PhotoUtil.ResultListener() {
            @Override
            public void onResult(String path) {
                if (path == null) {
                    showToast("获取图片路径失败");
                    return;
                }else{
                    imagePath = path;
                    sendRequest(false, className + "/apply/upload", 0, "/apply/upload", null, path, "上传中...");
                }
            }
        });
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //选择报销类型
            case R.id.ll_type:
                disableTemporarily(typeLayout);
                showTypeDialog();
                break;
            //选择报销凭据
            case R.id.ll_attachment:
                disableTemporarily(attachmentLayout);
                showPhotoPicker();
                break;
            //选择审批人
            case R.id.iv_add_approver:
                // The approver request runs only when the account and its employee are non-null,
                // and its path embeds that employee's getId_.
                disableTemporarily(findViewById(R.id.iv_add_approver));
                if (JobTunesApplication.UserRelated.account != null && JobTunesApplication.UserRelated.account.getEmployee() != null) {
                    sendRequest(true, className + "/apply/approval/%s", 1, String.format("/apply/approval/%s", JobTunesApplication.UserRelated.account.getEmployee().getId_()), null, "获取审批人...");
                }
                break;
            //提交申请
            case R.id.btn_submit_apply:
                disableTemporarily(submitButton);
                // Submission goes ahead only when JobtuneUtils reports a logged-in employee, whose
                // ids submitApply reads for the self-approver check and employeeId.
                if (JobtuneUtils.isEmployeeLoggedIn()) {
                    submitApply();
                }
                break;
        }
    }
}
