/*
 * Shows one submitted application in read-only form. initViews injects the views, reads the
 * MyApplyEntity passed as an intent extra, sets the title or closes the screen when the extra is
 * absent, and then fills the views. bindData picks the section by comparing the application type's
 * name with MyApplyTypeEnum constant names, fills that section, adds attachment thumbnails to its
 * FlowLayout, and gives the approval list a timeline built by buildApprovalFlow. Every step reads
 * applyEntity, which is assigned only in initViews.
 */
package com.rentavo.jobtones.activity.version2.message;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.adapter.version2.ApprovalFlowListAdapter;
import com.rentavo.jobtones.common.type.MyApplyTypeEnum;
import com.rentavo.jobtones.entity.AttachmentEntity;
import com.rentavo.jobtones.entity.EnumEntity;
import com.rentavo.jobtones.entity.version2.ApprovalFlowEntity;
import com.rentavo.jobtones.entity.version2.MyApplyEntity;
import com.rentavo.jobtones.net.BitmapManager;
import com.rentavo.jobtones.utils.GotoUtil;
import com.rentavo.jobtones.utils.StringUtil;
import com.rentavo.jobtones.widget.flowlayout.FlowLayout;
import com.rentavo.jobtones.widget.imageview.CircularImage;
import com.rentavo.jobtones.widget.simple.ContentListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyApplyDetailActivity extends BaseActivity{
    CircularImage avatarImage;
    TextView nameText;
    TextView subTypeText;
    TextView timeText;
    TextView startTimeLeaveText;
    TextView endTimeLeaveText;
    TextView leaveSpanText;
    TextView leaveReasonText;
    TextView approvePersonLeaveText;
    FlowLayout dataLeaveLayout;
    TextView startTimeWorkText;
    TextView endTimeWorkText;
    TextView workExtraSpanText;
    TextView workExtraReasonText;
    TextView approvePersonWorkText;
    FlowLayout dataWorkLayout;
    TextView expenseText;
    TextView expendTypeText;
    TextView expenseDetailText;
    TextView approvePersonExpenseText;
    FlowLayout dataExpenseLayout;
    TextView goodUseText;
    TextView goodNameText;
    TextView goodNumText;
    TextView goodDescriptionText;
    TextView approvePersonGoodText;
    FlowLayout dataGoodLayout;
    LinearLayout leaveMainLayout;
    LinearLayout workMainLayout;
    LinearLayout expenseMainLayout;
    LinearLayout goodMainLayout;
    ContentListView approveFlowList;
    private final String tag="MyApplyDetailActivity";
    private MyApplyEntity applyEntity;

    @Override
    protected void initViews() {
        // Injection must come first, because bindData writes into the injected fields and they are
        // null until this call.
        ButterKnife.inject(this);
        applyEntity=(MyApplyEntity) getIntent().getSerializableExtra("extra_my_apply");
        // initTitle calls finish when the extra is missing, but finish does not stop this method,
        // so bindData still runs and relies on its own null check.
        initTitle();
        bindData();
    }

    /**
     * Created in bindData only when an entity is present; otherwise it stays null.
     */
    private ApprovalFlowListAdapter  adapter=null;

    private void bindData() {
        if(applyEntity!=null){
            BitmapManager.displayImageOrDefault(avatarImage,applyEntity.getApply().getAvatar(),R.drawable.default_user_avatator);
            nameText.setText(applyEntity.getEmpName());
            //请假
            if (MyApplyTypeEnum.LEAVE.name().equals(applyEntity.getApply().getApplyType().getName())){
                leaveMainLayout.setVisibility(View.VISIBLE);
                // Only the leave section puts the subtype's value here; the other three sections
                // put the type's own value into the same view.
                subTypeText.setText(applyEntity.getApply().getApplySubType().getValue());
                startTimeLeaveText.setText(applyEntity.getApply().getStartDate());
                endTimeLeaveText.setText(applyEntity.getApply().getEndDate());
                // A null hours value gives empty text; otherwise the hours suffix is appended, so
                // 8 becomes 8小时.
                leaveSpanText.setText(applyEntity.getApply().getHours()==null?"":applyEntity.getApply().getHours()+"小时");
                leaveReasonText.setText(applyEntity.getApply().getContent());
                approvePersonLeaveText.setText(applyEntity.getTakeEmpName());
                addAttachments(dataLeaveLayout);
            }
            //加班
            if (MyApplyTypeEnum.OVERTIME.name().equals(applyEntity.getApply().getApplyType().getName())){
                workMainLayout.setVisibility(View.VISIBLE);
                subTypeText.setText(applyEntity.getApply().getApplyType().getValue());
                startTimeWorkText.setText(applyEntity.getApply().getStartDate());
                endTimeWorkText.setText(applyEntity.getApply().getEndDate());
                workExtraSpanText.setText(applyEntity.getApply().getHours()==null?"":applyEntity.getApply().getHours()+"小时");
                workExtraReasonText.setText(applyEntity.getApply().getContent());
                approvePersonWorkText.setText(applyEntity.getTakeEmpName());
                addAttachments(dataWorkLayout);
            }
            //报销
            if (MyApplyTypeEnum.REIMBURSEMENT.name().equals(applyEntity.getApply().getApplyType().getName())){
                expenseMainLayout.setVisibility(View.VISIBLE);
                subTypeText.setText(applyEntity.getApply().getApplyType().getValue());
                expenseText.setText(applyEntity.getApply().getAmount());
                expendTypeText.setText(applyEntity.getApply().getReimbursementType().getValue());
                expenseDetailText.setText(applyEntity.getApply().getContent());
                approvePersonExpenseText.setText(applyEntity.getTakeEmpName());
                addAttachments(dataExpenseLayout);
            }
            //物品
            if (MyApplyTypeEnum.ARTICLECLAIM.name().equals(applyEntity.getApply().getApplyType().getName())){
                goodMainLayout.setVisibility(View.VISIBLE);
                subTypeText.setText(applyEntity.getApply().getApplyType().getValue());
                goodUseText.setText(applyEntity.getApply().getApplication());
                goodNameText.setText(applyEntity.getApply().getArticleName());
                goodNumText.setText(applyEntity.getApply().getArticleNum());
                goodDescriptionText.setText(applyEntity.getApply().getContent());
                approvePersonGoodText.setText(applyEntity.getTakeEmpName());
                addAttachments(dataGoodLayout);
            }

            // A fresh adapter is filled with the whole timeline before it is attached to the list.
            adapter=new ApprovalFlowListAdapter(this);
            adapter.getItems().addAll(buildApprovalFlow());
            approveFlowList.setAdapter(adapter);
        }
    }

    private List<ApprovalFlowEntity> buildApprovalFlow(){
        List data=new ArrayList();
        // The first timeline entry is built from the application itself: the applicant's name, a
        // result whose key is COMPLETE and whose value is the type value followed by a fixed
        // submitted suffix, and the creation date.
        data.add(new ApprovalFlowEntity(StringUtil.defaultIfEmpty(applyEntity.getEmpName()),new EnumEntity.KeyValue("COMPLETE",applyEntity.getApply().getApplyType().getValue()+"申请提交"),StringUtil.defaultIfEmpty(applyEntity.getApply().getCreateDate())));
        // The recorded approval steps follow, in the order getApproval returns them.
        data.addAll(applyEntity.getApproval());
        // A non-empty content string on the outer entity is appended, after a space, to the last
        // entry's result value. With two approval steps whose last value is X and content ok, that
        // value becomes X ok. With no steps, the note goes on the built submission entry. Entries
        // from getApproval are changed in place, not copied.
        if (!StringUtil.isEmpty(applyEntity.getContent())){
            if(data.size()>0)
                ((ApprovalFlowEntity)data.get(data.size()-1)).getResult().setValue(((ApprovalFlowEntity)data.get(data.size()-1)).getResult().getValue()+" "+applyEntity.getContent());
        }
        return data;
    }
    private void addAttachments(FlowLayout flowLayout){
        // Every section uses the same attachment list, and this loop adds one thumbnail per
        // attachment to whichever container it is given.
        for (AttachmentEntity attachmentEntity : applyEntity.getApply().getAttachment()) {
            final View img = View.inflate(this, R.layout.item_new_working_public_attachments, null);
            ImageView imageView = (ImageView) img.findViewById(R.id.add_img);
            ImageView videoTip = (ImageView) img.findViewById(R.id.vedio_tip);
            // INVISIBLE rather than GONE hides the tip but keeps its space in the item layout.
            videoTip.setVisibility(View.INVISIBLE);
            final String uri = attachmentEntity.getDownPath();
            BitmapManager.displayImageOrDefault(imageView, uri, R.drawable.default_image);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The image opens only when BitmapManager returns a cached file for the
                    // download path; otherwise the click does nothing.
                    File imageFile = BitmapManager.getCachedFile(uri);
                    if (imageFile != null) {
                        GotoUtil.openImage(MyApplyDetailActivity.this, imageFile);
                    }
                }
            });
            flowLayout.addView(img);
        }
    }

    private void initTitle() {
        if (applyEntity==null){
            showToast("没有数据");
            finish();
            return;
        }
        resetBackListener();
        // A null type value gives the generic fallback title; otherwise the title is the type
        // value followed by a fixed application suffix.
        setTitleText(applyEntity.getApply().getApplyType().getValue()==null?"我的申请":applyEntity.getApply().getApplyType().getValue()+"申请");
    }

    /**
     * Nothing to load here, since all content comes from the intent extra read in initViews.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_apply_detail;
    }

    /**
     * There is no click handling at activity level; the attachment thumbnails carry their own
     * listeners.
     */
    @Override
    public void onClick(View v) {

    }


}
