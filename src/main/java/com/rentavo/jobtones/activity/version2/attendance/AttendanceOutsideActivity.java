/*
 * Records an outside-duty sign-in. The user writes a description and attaches up to three photos.
 * Each photo is uploaded as soon as it is picked, with request type 0, and each response adds an
 * attachment and a thumbnail. Submitting checks the location permission and may offer to turn on
 * GPS. It then requests a location, checks the description, and posts the sign request with type
 * 1. onRequestStatus handles both response types. A successful sign broadcasts an update, opens
 * the result screen with the returned record and the address, and closes this one. The attachments
 * list, the last photo path and the sign address are shared between the upload, submit and
 * response steps.
 */
package com.rentavo.jobtones.activity.version2.attendance;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.common.CacheHelper;
import com.rentavo.jobtones.entity.AttachmentEntity;
import com.rentavo.jobtones.entity.LocalEntity;
import com.rentavo.jobtones.entity.request.SignOutsideReq;
import com.rentavo.jobtones.entity.version2.AttendanceEntity;
import com.rentavo.jobtones.entity.version2.NotRemindEntity;
import com.rentavo.jobtones.popwindow.PhotoPopWindow;
import com.rentavo.jobtones.utils.ImageUtil;
import com.rentavo.jobtones.utils.LocationUtil;
import com.rentavo.jobtones.utils.PermissionCheck;
import com.rentavo.jobtones.utils.PhotoUtil;
import com.rentavo.jobtones.utils.ScreenUtil;
import com.rentavo.jobtones.utils.StringUtil;
import com.rentavo.jobtones.utils.ToastUtil;

import java.util.ArrayList;

public class AttendanceOutsideActivity extends BaseActivity {

    private EditText descriptionInput;

    private ImageView addPhotoButton;

    private LinearLayout photoContainer;

    private Button submitButton;

    /**
     * Created in initData. Each successful upload appends one entry and each delete removes one.
     * The whole list is sent with the sign request.
     */
    private ArrayList<AttachmentEntity> attachments;

    /**
     * Set just before an upload is sent and read when its response arrives, to decode the
     * thumbnail for that upload.
     */
    private String photoPath;

    /**
     * Set from the located address at submit time and passed to the result screen as
     * "extra_sign_local".
     */
    private String outsideAddress;

    /**
     * Built on first use and reused, so repeated submits show the same dialog.
     */
    private AlertDialog gpsDialog;

    /**
     * Prefixed to each request path to form the request key.
     */
    private final String TAG = "AttendanceOutsideActivity";

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_attendance_outside;
    }

    private void bindViews() {
        descriptionInput = (EditText) findView(R.id.et_description);
        addPhotoButton = (ImageView) findView(R.id.iv_photo_btn);
        photoContainer=(LinearLayout) findView(R.id.ll_photo_view);
        submitButton = (Button) findView(R.id.bt_submit);
    }

    @TargetApi(11)
    private void showGpsDialog() {
        if (gpsDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
            builder.setTitle("提示");

            builder.setMessage("打开GPS，定位会更加精准，建议在设置中打卡。");


            builder.setNegativeButton("不再提醒", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Saving the flag as false makes onClick skip this dialog on later submits.
                    NotRemindEntity entity = CacheHelper.getNotRemind();
                    entity.setRemindOpenGps(false);
                    CacheHelper.saveNotRemind(entity);

                   locateAndSubmit();
                    
                    gpsDialog.dismiss();
                }
            });

            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  
                    locateAndSubmit();
                    
                    gpsDialog.dismiss();
                }
            });

            gpsDialog = builder.create();
        }
        gpsDialog.show();

    }

    /**
     * The location is requested first. The description is checked only inside the callback, so a
     * missing location, an empty description and a sensitive word each stop the submit there with
     * a toast.
     */
    private void locateAndSubmit() {
        LocationUtil.requestLocation(new LocationUtil.ReceiveCallback() {
            @Override
            public void onReceive(LocalEntity locationEntity) {
                if (locationEntity == null) {
                    ToastUtil.showToast(getContext(),"请检查网络连接");
                    return;
                }

                String description = descriptionInput.getText().toString();
                if(StringUtil.isEmpty(description)){
                	showToast("请填写外勤描述");
                	return;
                }
               
                if(JobTunesApplication.getInstance().dbHelper.containsSensitiveWord(description)){
					showToast("外勤描述包含敏感词汇");
					return;
				}
				
                SignOutsideReq req = new SignOutsideReq();
                req.setEmployeeId(JobTunesApplication.UserRelated.account.getEmployee().getId_());
                req.setOutsigncomment(description);
                // X carries the longitude and Y the latitude, each sent as text through string
                // concatenation.
                req.setX(locationEntity.getLongitude() + "");
                req.setY(locationEntity.getLatitude() + "");
                req.setAttachment(attachments);
                req.setAddress(locationEntity.getAddr());
                outsideAddress=locationEntity.getAddr();
                // Type 1 routes the response to the sign branch of onRequestStatus.
                sendRequest(true, TAG + "/company/outsignin", 1
                        , "/company/outsignin", req.toJsonString(), "请稍后...");
            }
        });
    }

    @Override
    protected void initViews() {
        resetBackListener();
        setTitleText("外勤");
        bindViews();
        bindClick(addPhotoButton);
        bindClick(submitButton);
    }

    @Override
    protected void onRequestStatus(int type, int status, final String result) {
        switch (type) {
            case 0:
                // A response that parses to null adds neither an attachment nor a thumbnail.
                AttachmentEntity uploaded = JSON.parseObject(result, AttachmentEntity.class);
                if (uploaded != null) {
                    //获取图片的id
                    final String attachmentId = uploaded.getId_();
                    attachments.add(uploaded);
                    View item = View.inflate(this, R.layout.item_photo, null);
                    ImageView photoView = (ImageView) item.findViewById(R.id.iv_photo_view);
                    ImageView deleteBtn = (ImageView) item.findViewById(R.id.iv_item_photo_delete);

                    // The view's tag holds the attachment id, so the delete handler can find this
                    // thumbnail again.
                    item.setTag(attachmentId);
                    // Decodes the photo at photoPath scaled to about 60dp square, not at full
                    // size.
                    int size = ScreenUtil.dip2px(getContext(), 60);
                    photoView.setImageBitmap(ImageUtil.decodeScaledBitmap(photoPath, size, size));

                    // Removes the first attachment whose id matches. The break ends the for-each
                    // right after the removal, so the list is not walked after it has changed. The
                    // handler then removes each container child tagged with the same id.
                    deleteBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            for (AttachmentEntity attachment : attachments) {
                                if (attachmentId.equals(attachment.getId_())) {
                                    attachments.remove(attachment);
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

                    int width = ScreenUtil.dip2px(getContext(), 76);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
                    layoutParams.leftMargin = ScreenUtil.dip2px(getContext(), 5);
                    // Index 0 puts the newest photo first. Each item is 76dp square with a 5dp
                    // left margin. The child count of this container is what onClick uses to
                    // enforce the three-photo limit.
                    photoContainer.addView(item, 0, layoutParams);
                }
                break;
            case 1:

                // A record that parses to null does nothing. On success the "msg_update_sign"
                // broadcast goes out before the result screen opens, and finish() keeps back
                // navigation from reopening the form.
                AttendanceEntity attendance = JSON.parseObject(result,AttendanceEntity.class);
                if(attendance!=null) {
                	sendBroadcastMessage("msg_update_sign");
                    showToast("外勤打卡成功");
                    Intent intent = new Intent(this, AttendanceOutsideResultActivity.class);
                   intent.putExtra("extra_attendance", attendance);
                    intent.putExtra("extra_sign_local", outsideAddress);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void initData() {
        // The list must exist before any upload response arrives, because the type 0 branch
        // appends to it.
        attachments = new ArrayList<AttachmentEntity>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_photo_btn:
                // Briefly disables the button to block double taps.
                disableTemporarily(addPhotoButton);
                hideKeyboard(descriptionInput);

                // The limit counts thumbnails on screen: with three present the picker does not
                // open, and deleting one allows another.
                if (photoContainer.getChildCount() >= 3) {
                    showToast("最多添加三张图片");
                    return;
                }

                // Whether the photo is taken or picked from the album, it comes back through
                // onActivityResult.
                new PhotoPopWindow(this, addPhotoButton, new PhotoPopWindow.ClickCallback() {
                    @Override
                    public void takePhoto() {
                        PhotoUtil.takePhoto(getContext());
                    }

                    @Override
                    public void pickFromAlbum() {
                        PhotoUtil.pickPhoto(getContext());
                    }
                });

                break;
            case R.id.bt_submit:
                disableTemporarily(submitButton);
                // Without location permission the submit stops before any location request.
                if (!PermissionCheck.hasLocationPermission(this)) {
                    showToast("请在设置中开启定位权限");
                    return;
                }

                LocationManager locationManager = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));
                // The GPS dialog appears only when the GPS provider is off and the user has not
                // chosen "不再提醒". In every other case the location is requested at once.
                if (!locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER) && CacheHelper.getNotRemind().isRemindOpenGps()) {
                   showGpsDialog();
                }else
                locateAndSubmit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null path shows a toast. Otherwise the picked file is uploaded as request type 0, and
        // its path is kept for the thumbnail.
        PhotoUtil.handleActivityResult(this, requestCode, resultCode, data,false, new PhotoUtil.ResultListener() {
            @Override
            public void onResult(String path) {
                if (path == null) {
                    showToast("获取图片路径失败");
                    return;
                } else {
                    photoPath = path;
                    sendRequest(false, TAG + "/company/outsigninupload", 0, "/company/outsigninupload", null, path, "上传中...");
                }
            }
        });
        super.onActivityResult(requestCode, resultCode, data);
    }

}
