/*
 * Shows the current company, read from JobTunesApplication.UserRelated.company. initViews finds
 * the text views, adds a menu button only for the company creator, and inserts a QR code with the
 * app logo in its centre. The QR code encodes a MapUtil JSON string holding companyId and the
 * company's id. initData fills in the text fields and the logo. A "msg_update_company" broadcast,
 * such as the one CommonEditActivity sends after a company edit, reruns initData. The two bitmaps
 * built for the QR code are recycled in onDestroy.
 */
package com.rentavo.jobtones.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.callback.DialogCallback;
import com.rentavo.jobtones.common.CacheHelper;
import com.rentavo.jobtones.net.BitmapManager;
import com.rentavo.jobtones.popwindow.CompanyPopupWindow;
import com.rentavo.jobtones.utils.DialogUtil;
import com.rentavo.jobtones.utils.ImageUtil;
import com.rentavo.jobtones.utils.MapUtil;
import com.rentavo.jobtones.utils.ScreenUtil;

public class CompanyDetailActivity extends BaseActivity {

    private TextView nameText;

    private TextView empNumText;

    private TextView addressText;

    private TextView phoneText;

    private TextView emailText;

    private TextView descriptionText;

    private TextView companyTitleText;

    private ImageView logoView;

    private LinearLayout qrContainer;

    /**
     * A new popup is created on every tap of the menu button.
     */
    private CompanyPopupWindow popupWindow;

    /**
     * Held as fields so onDestroy can recycle them.
     */
    private Bitmap qrBitmap;

    private Bitmap scaledIconBitmap;

    /**
     * Inflates an ImageView and fills it with the logo-centred QR code. If encoding throws
     * WriterException, the view is returned without an image.
     */
    private View createQrCodeView(String content) {
        ImageView qrView = (ImageView) this.getLayoutInflater().inflate(R.layout.grid_item_2, null);

        try {
            // 获取bitmap
            BitmapDrawable bitmapDrawable = (BitmapDrawable) this.getResources().getDrawable(R.drawable.icon_logo);
            // 获取原始图片
            this.scaledIconBitmap = bitmapDrawable.getBitmap();
            // 设置图片的新的宽度
            int newLogoWidth = 80;
            // 计算缩放比例
            float scaleLogoWidth = newLogoWidth * 1.0f / this.scaledIconBitmap.getWidth();
            // Width and height are scaled separately to 80 pixels each, so a 160x120 logo gets 0.5
            // and about 0.667 and ends up 80x80 with its aspect ratio changed.
            float scaleLogoHeight = newLogoWidth * 1.0f / this.scaledIconBitmap.getHeight();
            // 取得想要缩放的matrix参数
            Matrix matrix = new Matrix();
            matrix.setScale(scaleLogoWidth, scaleLogoHeight);
            // 得到新的图片
            this.scaledIconBitmap = Bitmap.createBitmap(scaledIconBitmap, 0, 0, scaledIconBitmap.getWidth(), scaledIconBitmap.getHeight(), matrix, false);

            // ImageUtil combines the scaled logo with the encoded content into the final QR
            // bitmap.
            this.qrBitmap = ImageUtil.createQrCodeWithLogo(this.scaledIconBitmap, content);
            qrView.setImageBitmap(this.qrBitmap);
        } catch (WriterException e) {
            this.showToast("创建二维码失败");
            e.printStackTrace();
        }

        return qrView;
    }

    @Override
    protected void initViews() {
        this.setTitleText("我的公司");
        this.resetBackListener();

        // Only the company creator gets the add button and its popup.
        if (CacheHelper.isCurrentUserCreator()) {
            this.setRightImage(R.drawable.icon_action_add, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow = new CompanyPopupWindow(CompanyDetailActivity.this);
                    // 显示窗口
                    popupWindow.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, 0, ScreenUtil.dpToPx(getContext(), 74f));
                    popupWindow.update();
                }
            });
        }

        this.registerActionReceiver();

        this.companyTitleText = (TextView) this.findView(R.id.tv_company_title);
        this.nameText = (TextView) this.findView(R.id.tv_company_name);
        this.empNumText = (TextView) this.findView(R.id.tv_company_emp_num);
        this.addressText = (TextView) this.findView(R.id.tv_company_address);
        this.phoneText = (TextView) this.findView(R.id.tv_company_phone);
        this.emailText = (TextView) this.findView(R.id.tv_company_email);
        this.descriptionText = (TextView) this.findView(R.id.tv_company_description);

        this.logoView = (ImageView) this.findView(R.id.iv_logo_company);

        this.qrContainer = (LinearLayout) this.findView(R.id.ll_qr_code);

        // This is the only view bound to onClick here, which is why onClick does not check the
        // view id.
        this.findViewById(R.id.tv_exit_company).setOnClickListener(this);

        // UserRelated.company must already be set when this screen opens.
        String companyId = JobTunesApplication.UserRelated.company.getId_();
        String content = new MapUtil("companyId", companyId).toJsonString();

        View view = this.createQrCodeView(content);

        this.qrContainer.addView(view);
    }

    @Override
    protected void initData() {
        this.companyTitleText.setText("公司信息(Code:" + JobTunesApplication.UserRelated.company.getCode() + ")");
        this.nameText.setText(JobTunesApplication.UserRelated.company.getName());
        // Appends the unit to the count, e.g. 12 becomes "12人".
        this.empNumText.setText(JobTunesApplication.UserRelated.company.getEmpNum() + "人");
        this.addressText.setText(JobTunesApplication.UserRelated.company.getAddressDetails());
        this.phoneText.setText(JobTunesApplication.UserRelated.company.getPhone());
        this.emailText.setText(JobTunesApplication.UserRelated.company.getEmail());
        this.descriptionText.setText(JobTunesApplication.UserRelated.company.getDescription());

        // With a null logo, the image view keeps whatever the layout gives it.
        if (JobTunesApplication.UserRelated.company.getLogo() != null) {
            BitmapManager.displayImageOrDefault(this.logoView, JobTunesApplication.UserRelated.company.getLogo(), R.drawable.icon_logo);
        }
    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.company_detail_activity;
    }

    @Override
    protected void onBroadcastMessage(String action) {
        if ("msg_update_company".equalsIgnoreCase(action)) {
            // Rereads UserRelated.company into the text fields; the QR code is not rebuilt.
            this.initData();
        }
    }

    @Override
    public void onClick(View v) {
        DialogUtil.showConfirmDialog(this.getContext(), "确定已经离职？", new DialogCallback() {
            @Override
            public void onConfirm() {
                showToast("退出公司成功!");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The null and isRecycled checks cover a failed QR creation and avoid recycling a bitmap
        // twice.
        if (this.scaledIconBitmap != null && !this.scaledIconBitmap.isRecycled())
            this.scaledIconBitmap.recycle();
        if (this.qrBitmap != null && !this.qrBitmap.isRecycled())
            this.qrBitmap.recycle();

        super.onDestroy();
    }
}
