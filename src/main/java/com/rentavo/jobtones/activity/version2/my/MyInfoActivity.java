/*
 * Shows the logged-in account's profile from the application-wide UserRelated state and lets the
 * user change the avatar, name and gender, or open a QR code for the account. Each edit sends a
 * request with its own request code, and onRequestSuccess answers a code-200 reply with a toast
 * and a "msg_update_user" broadcast. The fields refresh only when a "msg_update_user_complete"
 * broadcast arrives, which reruns initData. Avatar changes pass through the photo picker and
 * onActivityResult before the upload. The QR code is built on a background AsyncTask and placed
 * into the dialog's image view.
 */
package com.rentavo.jobtones.activity.version2.my;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.common.Constant;
import com.rentavo.jobtones.entity.Account;
import com.rentavo.jobtones.entity.ResponseEntity;
import com.rentavo.jobtones.entity.request.ChangeCNameReq;
import com.rentavo.jobtones.entity.request.ChangeSexReq;
import com.rentavo.jobtones.net.BitmapManager;
import com.rentavo.jobtones.popwindow.PhotoPopWindow;
import com.rentavo.jobtones.utils.DialogUtil;
import com.rentavo.jobtones.utils.ImageUtil;
import com.rentavo.jobtones.utils.JobtuneUtils;
import com.rentavo.jobtones.utils.PhotoUtil;
import com.rentavo.jobtones.utils.StringUtil;
import com.rentavo.jobtones.widget.imageview.RoundedCornersImage;

/**
 * 我的信息
 */
public class MyInfoActivity extends BaseActivity {
    private final String tag = "MyInfoActivity";
    /**
     * Anchor view that the photo picker popup is shown against.
     */
    private LinearLayout root;
    private RelativeLayout avatarRow;
    private RoundedCornersImage avatarImage;
    private RelativeLayout nameRow;
    private TextView nameText;
    private RelativeLayout sexRow;
    private TextView sexText;
    private RelativeLayout qrRow;
    private ImageView qrImage;
    private RelativeLayout companyRow;
    private TextView companyText;
    private RelativeLayout mobileRow;
    private TextView mobileText;
    private RelativeLayout addressRow;
    private TextView addressText;
    private RelativeLayout mailRow;
    private TextView mailText;

    private void initTitle() {
        setTitleText("个人信息");
        resetBackListener();
    }

    private void findViews() {
        root = (LinearLayout) findViewById(R.id.root_layout);
        avatarRow = (RelativeLayout) findViewById(R.id.my_info_avatar_row);
        avatarImage = (RoundedCornersImage) findViewById(R.id.my_info_avatar_image);
        nameRow = (RelativeLayout) findViewById(R.id.my_info_name_row);
        nameText = (TextView) findViewById(R.id.my_info_name_text);
        sexRow = (RelativeLayout) findViewById(R.id.my_info_sex_row);
        sexText = (TextView) findViewById(R.id.my_info_sex_text);
        qrRow = (RelativeLayout) findViewById(R.id.my_info_qr_row);
        qrImage = (ImageView) findViewById(R.id.my_info_qr_image);
        companyRow = (RelativeLayout) findViewById(R.id.comapny_uuid_row);
        companyText = (TextView) findViewById(R.id.company_uuid_text);
        mobileRow = (RelativeLayout) findViewById(R.id.user_mobile_row);
        mobileText = (TextView) findViewById(R.id.user_mobile_text);
        addressRow = (RelativeLayout) findViewById(R.id.user_address_row);
        addressText = (TextView) findViewById(R.id.user_address_text);
        mailRow = (RelativeLayout) findViewById(R.id.user_mail_row);
        mailText = (TextView) findViewById(R.id.user_mail_text);
    }

    /**
     * Only these four rows respond to taps; the company, mobile, address and mail rows are
     * display-only.
     */
    private void bindClickListeners() {
        bindClick(avatarRow);
        bindClick(nameRow);
        bindClick(sexRow);
        bindClick(qrRow);
    }

    /**
     * The picker only starts the camera or the album. The chosen photo comes back through
     * onActivityResult, which starts the upload.
     */
    private void showPhotoPicker() {
        new PhotoPopWindow(MyInfoActivity.this, root, new PhotoPopWindow.ClickCallback() {
            @Override
            public void takePhoto() {
                PhotoUtil.takePhoto(MyInfoActivity.this);
            }

            @Override
            public void pickFromAlbum() {
                PhotoUtil.pickPhoto(MyInfoActivity.this);
            }
        });
    }

    @Override
    protected void initViews() {
        initTitle();
        findViews();
        bindClickListeners();
        registerActionReceiver();
    }

    @Override
    protected void onRequestSuccess(int requestCode, String response) {
        super.onRequestSuccess(requestCode, response);
        ResponseEntity responseEntity = null;
        switch (requestCode) {
            // requestCode is the code given to sendRequest: 0 is the avatar upload, 1 is gender
            // and 2 is the name. All three handle the reply the same way, showing the server
            // message on code 200 and broadcasting a user update.
            case 0:
                // A null parse result or any code other than 200 is ignored: no toast and no
                // broadcast, and the shown fields stay as they were.
                responseEntity = JSON.parseObject(response,ResponseEntity.class);
                if (responseEntity != null && responseEntity.getCode() == 200) {
                    showToast(responseEntity.getMessage());
                    sendBroadcastMessage("msg_update_user");
                }
                break;
            case 1:
                responseEntity = JSON.parseObject(response,ResponseEntity.class);
                if (responseEntity != null && responseEntity.getCode() == 200) {
                    showToast(responseEntity.getMessage());
                    sendBroadcastMessage("msg_update_user");
                }
                break;
            case 2:
                responseEntity = JSON.parseObject(response,ResponseEntity.class);
                if (responseEntity != null && responseEntity.getCode() == 200) {
                    showToast(responseEntity.getMessage());
                    sendBroadcastMessage("msg_update_user");
                }
                break;
        }
    }

    @Override
    protected void initData() {
        // Each group is guarded on its own. With no account, the avatar, name, gender and mobile
        // keep what the layout shows; with no company, the company name does.
        if (JobTunesApplication.UserRelated.account != null) {
            Account account = JobTunesApplication.UserRelated.account;
            BitmapManager.displayImageOrDefault(avatarImage, account.getAvatar(), R.drawable.avatar_default);
            nameText.setText(account.getCname());
            sexText.setText(account.getGenderValue());
            mobileText.setText(account.getMobile());
        }
        if (JobTunesApplication.UserRelated.company != null) {
            companyText.setText(JobTunesApplication.UserRelated.company.getName());
        }
        // Address and mail are filled only for a logged-in employee. Any exception while reading
        // the employee, punch address or details leaves the address empty, but the mail line sits
        // outside that try block.
        if (JobtuneUtils.isEmployeeLoggedIn()) {
            try {
                addressText.setText(StringUtil.defaultIfEmpty(JobTunesApplication.UserRelated.account.getEmployee().getPunchAddress().getDetails()));
            }
            catch (Exception e) {
                addressText.setText("");
            }
            mailText.setText(JobTunesApplication.UserRelated.account.getEmployee().getCompanyMail());
        }
    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_info;
    }

    @Override
    protected void onBroadcastMessage(String action) {
        super.onBroadcastMessage(action);
        // Reloads from UserRelated rather than from the reply, so the screen shows whatever the
        // shared account holds once the update has completed.
        if ("msg_update_user_complete".equals(action)) {
            initData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fourth argument is true only for request codes 201 and 202. The listener receives
        // the photo path, and a null path gives a toast with no upload.
        PhotoUtil.handleResult(this, requestCode, resultCode, data, requestCode == 202 ||
                requestCode == 201, new PhotoUtil.ResultListener() {
            @Override
            public void onResult(String avatarPath) {
                if (avatarPath == null) {
                    showToast("获取图片路径失败");
                } else {
                    if (JobTunesApplication.UserRelated.account != null) {
                        // The upload sends the file at Constant.PHOTO_CROP_PATH rather than
                        // avatarPath, with request code 0, and is skipped when no account is
                        // loaded. The account id is filled into "/api/account/%s/avatar".
                        sendRequest(false, "MyInfoActivity/api/account/%s/avatar", 0, String.format("/api/account/%s/avatar",JobTunesApplication.UserRelated.account.getId_()), null, Constant.PHOTO_CROP_PATH, false, "上传中...");
                    }
                }
            }
        });
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_info_avatar_row:
                disableTemporarily(avatarRow);
                showPhotoPicker();
                break;
            case R.id.my_info_name_row:
                disableTemporarily(nameRow);
                DialogUtil.showBottomSheet(this, R.layout.dialog_edit_user_bottom, new DialogUtil.Structure() {
                    @Override
                    public void bindView(View view, final Dialog dialog) {
                        // Prefilled with the current name so the user edits it rather than
                        // retyping it.
                        final EditText nameEdit = (EditText) view.findViewById(R.id.dialog_edit_user_name_edit);
                        if (JobTunesApplication.UserRelated.account != null) {
                            nameEdit.setText(JobTunesApplication.UserRelated.account.getCname());
                        }
                        view.findViewById(R.id.dialog_edit_user_cancel_text).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        view.findViewById(R.id.dialog_edit_user_done_text).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Checks run in order: empty name first, then the sensitive-word
                                // lookup in dbHelper. Either failure shows a toast and leaves the
                                // dialog open for correction.
                                if (StringUtil.isEmpty(nameEdit.getText().toString())) {
                                    showToast("请输入更改的姓名");
                                } else if (JobTunesApplication.getInstance().dbHelper.containsSensitiveWord(nameEdit.getText().toString())) {
                                    showToast("姓名包含敏感词汇");
                                } else {
                                    if (JobTunesApplication.UserRelated.account != null) {
                                        // The dialog closes only once the request is sent. With no
                                        // account loaded, the tap does nothing and the dialog
                                        // stays open.
                                        sendRequest(true, "MyInfoActivity/account/%s/updatecname", 2, String.format("/account/%s/updatecname",JobTunesApplication.UserRelated.account.getId_()), new ChangeCNameReq(nameEdit.getText().toString()).toJsonString(), "请稍后...");
                                        dialog.dismiss();
                                    }
                                }
                            }
                        });
                    }
                });
                break;
            case R.id.my_info_sex_row:
                disableTemporarily(sexRow);
                DialogUtil.showBottomDialog(this, R.layout.dialog_edit_sex_bottom, new DialogUtil.Structure() {
                    @Override
                    public void bindView(View view, final Dialog dialog) {
                        view.findViewById(R.id.dialog_edit_sex_boy_text).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (JobTunesApplication.UserRelated.account != null) {
                                    // Gender is sent as the literal "MAN" or "WOMAN". Both buttons
                                    // use request code 1.
                                    sendRequest(true, "MyInfoActivity/account/%s/updatesex", 1, String.format("/account/%s/updatesex",JobTunesApplication.UserRelated.account.getId_()), new ChangeSexReq("MAN").toJsonString(), "请稍后...");
                                    // Closes once the request is sent. The new gender appears when
                                    // the refresh broadcast reruns initData.
                                    dialog.dismiss();
                                }
                            }
                        });
                        view.findViewById(R.id.dialog_edit_sex_girl_text).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (JobTunesApplication.UserRelated.account != null) {
                                    sendRequest(true, "MyInfoActivity/account/%s/updatesex", 1, String.format("/account/%s/updatesex",JobTunesApplication.UserRelated.account.getId_()), new ChangeSexReq("WOMAN").toJsonString(), "请稍后...");
                                    dialog.dismiss();
                                }
                            }
                        });
                        view.findViewById(R.id.dialog_edit_user_cancel_text).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                });
                break;
            case R.id.my_info_qr_row:
                disableTemporarily(qrRow);
                // No dialog opens without an account, since every field filled below reads it.
                if (JobTunesApplication.UserRelated.account != null) {
                    DialogUtil.showCenterDialog(MyInfoActivity.this, R.layout.dialog_user_info_qr, new DialogUtil.Structure() {
                        @TargetApi(16)
                        @Override
                        public void bindView(View view, Dialog dialog) {
                            RoundedCornersImage image = (RoundedCornersImage) view.findViewById(R.id.user_qr_avatar);
                            TextView qrUserNameEdit = (TextView) view.findViewById(R.id.my_info_name_text);
                            TextView qrPhoneEdit = (TextView) view.findViewById(R.id.user_qr_phone_edit);
                            ImageView qrImage = (ImageView) view.findViewById(R.id.qr_image);
                            BitmapManager.displayImageOrDefault(image, JobTunesApplication.UserRelated.account.getAvatar(), R.drawable.avatar_default2);
                            // Falls back to the username only when the display name is null; an
                            // empty name is shown as it is.
                            qrUserNameEdit.setText(JobTunesApplication.UserRelated.account.getCname() == null ? JobTunesApplication.UserRelated.account.getUsername() : JobTunesApplication.UserRelated.account.getCname());
                            qrPhoneEdit.setText("手机号：" + JobTunesApplication.UserRelated.account.getMobile());
                            // The QR image is filled in later, off the main thread, so the dialog
                            // first appears without it.
                            new GenUserQRAsy(qrImage).execute(new Void[0]);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Raw AsyncTask whose overrides forward to typed helpers: doInBackground to generateQrCode and
     * onPostExecute to showQrCode. It holds the dialog's image view that receives the result.
     */
    private class GenUserQRAsy extends AsyncTask {
        ImageView imageView;
        public GenUserQRAsy(ImageView targetView) {
            this.imageView = targetView;
        }

        protected Bitmap generateQrCode(Void... voids) {
            Bitmap qrBitmap = null;
            try {
                // load the avatar scaled to 72x72
                Bitmap headBitmap = ImageUtil.downloadSampledBitmap(JobTunesApplication.UserRelated.account.getAvatar() ,72,72);
                // The QR content is the account id, and the downloaded avatar is passed in as the
                // logo.
                qrBitmap = ImageUtil.createQrCodeWithLogo(headBitmap, JobTunesApplication.UserRelated.account.getId_());
            } catch (Exception e) {
                // Any failure while downloading or encoding returns null, which showQrCode skips,
                // so the image view keeps its layout content.
                e.printStackTrace();
                showToast("生成二维码失败");
            }
            return qrBitmap;
        }

        protected void showQrCode(Bitmap qrBitmap) {
            // Calls the base onPostExecute here because the override below hands its work to this
            // method.
            super.onPostExecute(qrBitmap);
            if (qrBitmap != null) {
                imageView.setImageBitmap(qrBitmap);
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // execute is given a Void[] array, which arrives here as params, so the cast holds.
            return generateQrCode((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            // AsyncTask runs this on the main thread, where the image view may be updated. A null
            // result passes through the cast unchanged.
            showQrCode((Bitmap) o);
        }
    }
}
