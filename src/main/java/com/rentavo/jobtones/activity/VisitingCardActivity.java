/*
 * Shows a business card for either the signed-in user or another employee, with a QR code for that
 * person's account. initData picks the source: the cached account fills the views at once,
 * otherwise a detail request is sent and onRequestStatus fills them from the parsed Employee. Both
 * paths end in addQrCode, which builds the QR bitmap and appends its view to the container. The
 * logo and QR bitmaps are kept in fields so onDestroy can recycle them.
 */
package com.rentavo.jobtones.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.zxing.WriterException;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.common.CacheHelper;
import com.rentavo.jobtones.entity.Account;
import com.rentavo.jobtones.entity.Employee;
import com.rentavo.jobtones.net.BitmapManager;
import com.rentavo.jobtones.utils.ImageUtil;
import com.rentavo.jobtones.utils.MapUtil;

import java.util.Random;

/**
 * 个人名片
 */
public class VisitingCardActivity extends BaseActivity {

    private final String TAG = "VisitingCardActivity";
    private String employeeId;
    private boolean isMyCard;

    private RelativeLayout container;

    private ImageView avatarView;
    private TextView nameView, mobileView, companyView, postView, infoView;
    private Bitmap qrBitmap, logoBitmap;

    /**
     * Built by plain concatenation, so a null argument shows as the text "null" on its line.
     */
    private void showDetails(final String branchName, String tel,
            String mail, String address) {
        infoView.setText(
                "部门：" + branchName + "\n"
                +"手机：" + tel+"\n"
                +"邮箱："+mail+"\n"
                +"地址：" + address + "\n");
    }

    /**
     * The QR content is the JSON of a one-entry map holding the account id, and each call appends
     * one more view to the container.
     */
    private void addQrCode(String accountId) {
        MapUtil params = new MapUtil("accountId",accountId);
        String content = params.toJsonString();
        container.addView(createQrView(content));
    }

    private View createQrView(String content) {
        // The inflated layout's root must be an ImageView, since it is cast to one below.
        View view = getLayoutInflater().inflate(R.layout.view_visit_card_qr_view, null);
        try {
            logoBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.jobtones_icon )).getBitmap();
            Matrix matrix = new Matrix();
            // Scales the app icon to 80 by 80 pixels whatever its size; for example, a 160 by 120
            // icon gets factors 0.5 and about 0.667.
            matrix.setScale(80.0F / logoBitmap.getWidth(), 80.0F / logoBitmap.getHeight());
            logoBitmap = Bitmap.createBitmap(logoBitmap, 0, 0, logoBitmap.getWidth(), logoBitmap.getHeight(), matrix, false);
            qrBitmap = ImageUtil.createQrCodeWithLogo(logoBitmap, content);
            ((ImageView) view).setImageBitmap(qrBitmap);
        } catch (WriterException e) {
            // On failure the view is still returned and added to the container, just without an
            // image.
            showToast("创建二维码分享失败");
            e.printStackTrace();
        }

        return view;
    }

    @Override
    protected void initViews() {
        setTitleText("个人名片");
        resetBackListener();

        avatarView = (ImageView) findView(R.id.visit_card_avatar);
        companyView = (TextView) findView(R.id.visit_card_company);
        nameView = (TextView) findView(R.id.visit_card_name);
        mobileView = (TextView) findView(R.id.visit_card_mobile);
        postView = (TextView) findView(R.id.visit_card_post);
        infoView = (TextView) findView(R.id.visit_card_info);
        container = (RelativeLayout) findView(R.id.visit_card_qr_container);
    }

    @Override
    protected void onRequestStatus(int type, int status, String result) {
        // The company and account of emp are dereferenced without checks, so the response must
        // include both.
        Employee emp = JSON.parseObject(result, Employee.class);
        if (emp!=null) {
            String avatar = emp.getAvatar();
            BitmapManager.displayImageOrDefault(avatarView,avatar,R.drawable.ic_lsit_default);
            companyView.setText(emp.getCompany().getName());
            nameView.setText(emp.getName());
            postView.setText(emp.getPost());
            mobileView.setText("手机："+emp.getAccount().getMobile());
            showDetails(emp.getDepartment(),emp.getOfficePhone(),emp.getCompanyMail(),
                    emp.getAccount().getDomicileAddress());
            addQrCode(emp.getAccountId());
        } else {
            showToast("加载信息失败");
        }
    }

    @Override
    protected void initData() {
        employeeId = getIntent().getStringExtra("id");
        // An "id" extra always wins: this is true only when "my" is present and no id was given.
        isMyCard = getIntent().getStringExtra("my")!=null && employeeId == null;
        if (isMyCard) {
            // This branch writes to views bound in initViews, so those must already be set when
            // initData runs.
            Account myAccount = CacheHelper.getCachedAccount();
            BitmapManager.displayImageOrDefault(avatarView, myAccount.getAvatar(), R.drawable.ic_lsit_default);
            nameView.setText(myAccount.getName());
            mobileView.setText("手机：" + myAccount.getMobile());
            addQrCode(myAccount.getId_());
        } else {
            final Random random = new Random();
            // Requests the "details" projection and appends a random x parameter, so each request
            // path differs.
            final String detailPath = String.format("/api/employee/%s?projection=%s", employeeId, "details") + "&x=" + random.nextInt();
            // Request type 0 is passed, but onRequestStatus ignores the type and parses every
            // result as an Employee.
            sendRequest(TAG + "/api/employee/%s?projection=%s", 0, detailPath, null, "加载中...");
        }
    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_visiting_card2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    protected void onDestroy() {
        // Recycles the scaled logo and the QR bitmap before the base teardown; the null checks
        // cover a card whose QR code was never built.
        if (logoBitmap != null && !logoBitmap.isRecycled()) logoBitmap.recycle();
        if (qrBitmap != null && !qrBitmap.isRecycled()) qrBitmap.recycle();
        super.onDestroy();
    }
}
