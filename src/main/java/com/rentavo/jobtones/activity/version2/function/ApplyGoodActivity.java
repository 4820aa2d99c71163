/*
 * Screen for filing an item-claim application: the user enters the use, name, amount and details,
 * uploads up to three photo attachments, picks approvers, and submits. onClick starts the photo
 * picker, an approver lookup or the submission. Each network call carries a request code (0
 * upload, 1 approver, 2 submit), and onRequestSuccess switches on that code to add a thumbnail,
 * add an approver chip, or close the screen on success. The attachments and approvers lists are
 * filled only from server responses and mirror the children of the two flow layouts.
 */
package com.rentavo.jobtones.activity.version2.function;

import android.content.Context;
import android.content.Intent;
import android.view.View;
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
import com.rentavo.jobtones.entity.AttachmentEntity;
import com.rentavo.jobtones.entity.Employee;
import com.rentavo.jobtones.entity.ResponseEntity;
import com.rentavo.jobtones.entity.request.ApplyGoodReq;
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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description: 申领物品
 */
public class ApplyGoodActivity extends BaseActivity {

    /**
     * These fields are package-visible so ApplyGoodActivity$$ViewInjector can assign them. They
     * stay null until initViews calls ButterKnife.inject.
     */
    EditText goodUseEdit;
    EditText goodNameEdit;
    EditText goodAmountEdit;
    EditText tagEdit;
    RelativeLayout attachmentLayout;
    FlowLayout attachmentFlow;
    FlowLayout approverFlow;
    ImageView addApproverView;
    Button submitButton;

    /**
     * Uploaded attachments. The list is created on the first successful upload and is null until
     * then.
     */
    private List<AttachmentEntity> attachments;
    /**
     * Chosen approvers. The list is created in addApprover and its entries are unique by getId().
     */
    private ArrayList<Employee> approvers;

    /**
     * Path of the last photo that onActivityResult received. addAttachment decodes the thumbnail
     * from this path when the upload answer arrives.
     */
    private String picturePath;

    /**
     * The class name is prefixed to each endpoint to form the first string passed to sendRequest;
     * for example, the upload call passes this name followed by /apply/upload.
     */
    private final String urlPrefix = getClass().getName();

    @Override
    protected int getLayoutId() {
        return 2130903068;
    }

    @Override
    protected void initViews() {
        // Injection must come before bindClicks, because bindClicks hands the injected fields to
        // bindClick.
        ButterKnife.inject(this);
        initTitle();
        bindClicks();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // PhotoUtil turns the camera or album result into a path and reports it through the
        // listener. The call to super still runs for every result.
        PhotoUtil.handleActivityResult(this, requestCode, resultCode, data, false, new PhotoUtil.ResultListener() {
            @Override
            public void onResult(String path) {
                if (path == null) {
                    showToast("获取图片路径失败");
                } else {
                    // The path is stored before the upload so the thumbnail can be drawn from it
                    // once request code 0 succeeds.
                    picturePath = path;
                    sendRequest(false, urlPrefix + "/apply/upload",
                            0, "/apply/upload",
                            null, path, "上传中...");
                }
            }
        });
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRequestSuccess(int requestCode, String result) {
        super.onRequestSuccess(requestCode, result);
        // These codes match the ones passed to sendRequest: 0 upload, 1 approver lookup, 2 submit.
        // For every code, a null parse result is ignored.
        switch (requestCode) {
            case 0:
                AttachmentEntity attachment = JSON.parseObject(result, AttachmentEntity.class);
                if (attachment != null) {
                    addAttachment(attachment);
                }
                break;
            case 1:
                Employee approver = JSON.parseObject(result, Employee.class);
                if (approver != null) {
                    addApprover(approver);
                }
                break;
            case 2:
                ResponseEntity responseEntity = JSON.parseObject(result, ResponseEntity.class);
                if (responseEntity != null) {
                    showToast(responseEntity.getMessage());
                    // Only code 200 closes the screen. Any other code shows the server message and
                    // leaves the form open.
                    if (responseEntity.getCode() == 200) {
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_attachment:
                // This call comes before the guards below, so the view is passed to
                // disableTemporarily even when no request follows.
                disableTemporarily(attachmentLayout);
                showPhotoPicker();
                break;
            case R.id.iv_add_approver:
                disableTemporarily(addApproverView);
                // Without a logged-in employee the tap does nothing. The employee's getId_() fills
                // the %s in the path.
                if (JobTunesApplication.UserRelated.account != null &&
                        JobTunesApplication.UserRelated.account.getEmployee() != null) {
                    sendRequest(true, urlPrefix + "/apply/approval/%s",
                            1,
                            String.format("/apply/approval/%s",
                                    JobTunesApplication.UserRelated.account.getEmployee().getId_()),
                            null, "获取审批人...");
                }
                break;
            case R.id.btn_submit_apply:
                disableTemporarily(submitButton);
                if (JobtuneUtils.isEmployeeLoggedIn()) {
                    submitApply();
                }
                break;
        }
    }

    @Override
    protected Context getContext() {
        return this;
    }

    private void addAttachment(final AttachmentEntity attachment) {
        if (attachment != null) {
            final String id = attachment.getId_();
            // Each attachment cell is built from this inflated layout, which holds a thumbnail and
            // a delete icon.
            View view = View.inflate(this, 2130903275, null);
            ImageView iv = (ImageView) view.findViewById(R.id.iv_gallery_photo);
            ImageView deleteView = ((ImageView) view.findViewById(R.id.iv_delete));
            // the attachment id is kept as the view's tag so deletion can find it
            view.setTag(id);
            int width = ScreenUtil.dip2px(getContext(), 60);
            // The thumbnail is decoded to a 60 dp square, smaller than the 76 dp cell set below.
            iv.setImageBitmap(ImageUtil.decodeSampledBitmap(picturePath, width, width));
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion removes the first list entry with the same getId_(), then the flow
                    // child tagged with that id. This keeps the list and the layout in step.
                    for (AttachmentEntity e : attachments) {
                        if (id.equals(e.getId_())) {
                            attachments.remove(e);
                            break;
                        }
                    }
                    for (int i = 0; i < attachmentFlow.getChildCount(); i++) {
                        View child = attachmentFlow.getChildAt(i);
                        if (id.equals(child.getTag())) {
                            attachmentFlow.removeView(child);
                        }
                    }
                }
            });
            int cellWidth = ScreenUtil.dip2px(getContext(), 76);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellWidth, cellWidth);
            params.rightMargin = ScreenUtil.dip2px(getContext(), 5);
            // Index 0 puts the newest attachment first. showPhotoPicker counts these children to
            // enforce the three-picture limit.
            attachmentFlow.addView(view, 0, params);

            if (attachments == null) {
                attachments = new ArrayList<>();
            }
            attachments.add(attachment);
        }
    }

    private void addApprover(final Employee approver) {
        if (approver != null) {
            if (approvers == null) {
                approvers = new ArrayList<>();
            }
            boolean contains = false;
            for (Employee e : approvers) {
                // Duplicates are judged by getId(), so fetching an approver who is already listed
                // changes nothing.
                if (e.getId().equals(approver.getId())) {
                    contains = true;
                    break;
                }
            }
            if (contains) {
                return;
            }
            approvers.add(approver);
            View view = View.inflate(this, 2130903285, null);
            CircularImage avatar = (CircularImage) view.findViewById(R.id.civ_avatar);
            TextView empName = (TextView) view.findViewById(R.id.tv_username);
            BitmapManager.displayImageOrDefault(avatar, approver.getAvatar(), 2130837718);
            empName.setText(approver.getEmpName());
            // A long press removes both the chip and its list entry. remove(approver) targets the
            // same object captured here.
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    approvers.remove(approver);
                    approverFlow.removeView(v);
                    return true;
                }
            });
            approverFlow.addView(view);
        }
    }

    private void initTitle() {
        setTitleText("物品申领");
        resetBackListener();
    }

    private void bindClicks() {
        bindClick(attachmentLayout);
        bindClick(addApproverView);
        bindClick(submitButton);
    }

    private void showPhotoPicker() {
        hideKeyboard(goodUseEdit);
        hideKeyboard(goodNameEdit);
        hideKeyboard(goodAmountEdit);
        hideKeyboard(tagEdit);
        // The limit counts thumbnails in the flow layout: with three already shown, a fourth is
        // refused with a toast and the picker does not open.
        if (attachmentFlow.getChildCount() >= 3) {
            showToast("最多添加三张图片");
        } else {
            // The pop window offers two choices, camera or album. Either result comes back through
            // onActivityResult.
            new PhotoPopWindow(this, attachmentFlow, new PhotoPopWindow.ClickCallback() {
                @Override
                public void takePhoto() {
                    PhotoUtil.takePhoto(getContext());
                }

                @Override
                public void pickFromAlbum() {
                    PhotoUtil.pickFromAlbum(getContext());
                }
            });
        }
    }

    /**
     * Checks run in field order and stop at the first failure with a toast: use, name, amount,
     * details, then attachments, then approvers. The amount is checked only for emptiness, not for
     * sensitive words.
     */
    private void submitApply() {
        String goodUse = goodUseEdit.getText().toString();
        if (StringUtil.isEmpty(goodUse)) {
            showToast("请填写物品用途");
            return;
        }
        if (JobTunesApplication.getInstance().dbHelper.containsSensitiveWord(goodUse)) {
            showToast("物品用途包含敏感词汇");
            return;
        }
        String goodName = goodNameEdit.getText().toString();
        if (StringUtil.isEmpty(goodName)) {
            showToast("请填写物品名称");
            return;
        }
        if (JobTunesApplication.getInstance().dbHelper.containsSensitiveWord(goodName)) {
            showToast("物品名称包含敏感词汇");
            return;
        }
        String number = goodAmountEdit.getText().toString();
        if (StringUtil.isEmpty(number)) {
            showToast("请填写所需数量");
            return;
        }
        String reason = tagEdit.getText().toString();
        if (StringUtil.isEmpty(reason)) {
            showToast("请填写领用详情");
            return;
        }
        if (JobTunesApplication.getInstance().dbHelper.containsSensitiveWord(reason)) {
            showToast("领用详情包含敏感词汇");
            return;
        }
        if (ToolUtil.isEmpty(attachments)) {
            showToast("请上传附件");
            return;
        }
        if (!ToolUtil.isEmpty(approvers)) {
            for (Employee approver : approvers) {
                // The whole submission is rejected if any approver's getId() equals the current
                // employee's.
                if (JobTunesApplication.UserRelated.account.getEmployee().getId()
                        .equals(approver.getId())) {
                    showToast("审批人不能包含自己");
                    return;
                }
            }
            ApplyGoodReq request = new ApplyGoodReq();
            // Status is sent as the string 0, along with the lists as collected. The ids come from
            // the logged-in company and employee.
            request.setStatus("0");
            request.setApplication(goodUse);
            request.setArticleName(goodName);
            request.setArticleNum(number);
            request.setContent(reason);
            request.setAttachment(attachments);
            request.setApproval(approvers);
            request.setCompanyId(JobTunesApplication.UserRelated.company.getId_());
            request.setEmployeeId(JobTunesApplication.UserRelated.account.getEmployee().getId_());
            // Request code 2 makes onRequestSuccess show the server message and close the screen
            // on code 200.
            sendRequest(true, urlPrefix + "/apply/articleclaimapy", 2,
                    "/apply/articleclaimapy", request.toJsonString(), "申请中...");
        } else {
            showToast("请选择审批人");
        }
    }
}
