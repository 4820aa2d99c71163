/*
 * Lets the user write a text post with picture attachments and publish it. A picture is chosen
 * through the photo popup and comes back in onActivityResult, which uploads it with request code
 * 0. Each upload response adds the returned attachment id to the attachments list and a 50dp
 * thumbnail to the container, so both grow together, one entry per successful upload. Publishing
 * sends the text, the cached company id and the collected attachment ids with request code 1. A
 * successful publish broadcasts an update message and closes the screen.
 */
package com.rentavo.jobtones.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.entity.AttachmentEntity;
import com.rentavo.jobtones.entity.DynamicEntity;
import com.rentavo.jobtones.popwindow.PhotoPopWindow;
import com.rentavo.jobtones.utils.ImageUtil;
import com.rentavo.jobtones.utils.MapUtil;
import com.rentavo.jobtones.utils.PhotoUtil;
import com.rentavo.jobtones.utils.ScreenUtil;
import com.rentavo.jobtones.utils.StringUtil;

import java.util.ArrayList;

/**
 * 发布动态界面
 */
public class DynamicAddActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Prefixes the request tags passed to sendRequest, so requests from this screen carry their
     * own tags.
     */
    private final String TAG = "DynamicAddActivity";

    private LinearLayout imageContainer;
    private EditText editText;
    private ImageView photoButton;
    /**
     * Holds only id-bearing copies of uploaded attachments. It starts empty in initData and is
     * sent as it is when publishing, so an empty list publishes a text-only post.
     */
    private ArrayList<AttachmentEntity> attachments;
    /**
     * Path of the most recently picked picture, read back when its upload response arrives so the
     * thumbnail can be decoded.
     */
    private String imagePath;

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_add;
    }

    @Override
    protected void initViews() {
        setTitleText("发布动态");
        resetBackListener();
        bindClickById(R.id.commit);
        bindClickById(R.id.imgbtn_img);
        editText = (EditText) findView(R.id.et_content);
        photoButton = (ImageView) findView(R.id.imgbtn_img);
        imageContainer = (LinearLayout) findView(R.id.ll_img_container);
    }

    @Override
    protected void initData() {
        // Each data initialisation starts with no attachments.
        attachments = new ArrayList<AttachmentEntity>();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picked path is stored and the picture uploaded; the thumbnail is decoded from the path
        // when the upload response arrives, so a newer pick replaces the path before that.
        PhotoUtil.handleActivityResult(getContext(), requestCode, resultCode, data, false, new PhotoUtil.ResultListener() {
            @Override
            public void onResult(String path) {
                if (path == null) {
                    showToast("获取图片路径失败");
                } else {
                    imagePath = path;
                    sendRequest(false, TAG + "/apply/upload", 0, "/apply/upload", null, imagePath, "上传中...");
                }
            }
        });
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit:
                String content = editText.getText().toString();
                // Empty text blocks publishing even when attachments are present;
                // StringUtil.isEmpty decides what counts as empty.
                if (StringUtil.isEmpty(content)) {
                    showToast("内容不能为空");
                    return;
                }

                // Request code 1 sends the response to the publishing branch of onRequestSuccess.
                // The body is the JSON of content, companyId and the attachments list, and the
                // company's id is read directly from UserRelated.company.
                sendRequest(TAG+"/api/dynamic",1, "/api/dynamic", new MapUtil("content", content)
                        .put("companyId", JobTunesApplication.UserRelated.company.getId_())
                        .put("attachments", attachments)
                        .toJson(), "加载中...");
                break;

            case R.id.imgbtn_img:
                // Hides the keyboard before the popup anchors to the photo button.
                hideKeyboard(editText);
                // The limit is checked against the thumbnails already in the container, which
                // grows only after an upload succeeds, so uploads still in progress are not
                // counted.
                if (imageContainer.getChildCount() > 3) {
                    showToast("最多添加三张图片");
                    return;
                }
                // The popup only starts the camera or the album; the picked path comes back
                // through onActivityResult.
                new PhotoPopWindow(this, photoButton, new PhotoPopWindow.ClickCallback() {
                    @Override
                    public void takePhoto() {
                        PhotoUtil.openCamera(getContext());
                    }

                    @Override
                    public void pickFromAlbum() {
                        PhotoUtil.openAlbum(getContext());
                    }
                });
                break;
        }
    }

    @Override
    protected void onRequestSuccess(int requestCode, String data) {
        switch (requestCode) {
            case 0:
                // Upload response. A result that parses to null is ignored, so neither an
                // attachment nor a thumbnail is added.
                AttachmentEntity result = JSON.parseObject(data, AttachmentEntity.class);
                if (result == null) {
                    return;
                }
                // Only the returned id is kept, wrapped in a new entity.
                attachments.add(new AttachmentEntity(result.getId()));
                ImageView imageView = (ImageView) getLayoutInflater().inflate(R.layout.sub_attachment_image, null);
                // One square pixel size, converted from 50dp, serves both the decoded bitmap and
                // the added view.
                int size = ScreenUtil.dip2px(getContext(), 50);
                Bitmap bitmap = ImageUtil.decodeBitmap(imagePath, size, size);
                imageView.setImageBitmap(bitmap);
                imageContainer.addView(imageView, size, size);
                break;
            case 1:
                // Publish response. Only a parsable entity counts as success; a null result leaves
                // the screen open with no message.
                DynamicEntity dynamicEntity = JSON.parseObject(data, DynamicEntity.class);
                if (dynamicEntity == null) {
                    return;
                }
                showToast("发布成功");
                // Tells screens listening for this action that posts changed, before this screen
                // closes.
                sendBroadcastMessage("msg_update_dynamic");
                finish();
                break;
        }
    }
}
