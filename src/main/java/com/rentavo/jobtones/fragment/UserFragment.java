/*
 * Shows the "我的" (me) tab: the user's avatar, name and mobile number, plus menu rows that open
 * profile, company, feedback, share and settings screens. After onAttach registers the fragment
 * with MainActivity, its header fields are filled only when onUpdate receives the user-update
 * completion action; inflation itself leaves them empty. The invite row opens a dialog showing the
 * user's details and a QR code. GenUserQRAsy builds that code off the main thread and puts it into
 * the dialog's image view.
 */
package com.rentavo.jobtones.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentavo.jobtones.BaseFragment;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.MainActivity;
import com.rentavo.jobtones.activity.version2.company.MyCompanyActivity;
import com.rentavo.jobtones.activity.version2.my.FeedBackActivity;
import com.rentavo.jobtones.activity.version2.my.MyInfoActivity;
import com.rentavo.jobtones.activity.version2.my.SettingActivity;
import com.rentavo.jobtones.activity.version2.my.ShareActivity;
import com.rentavo.jobtones.common.CacheHelper;
import com.rentavo.jobtones.common.UpdateHandler;
import com.rentavo.jobtones.net.BitmapManager;
import com.rentavo.jobtones.utils.DialogUtil;
import com.rentavo.jobtones.utils.GotoUtil;
import com.rentavo.jobtones.utils.ImageUtil;
import com.rentavo.jobtones.utils.StringUtil;
import com.rentavo.jobtones.widget.imageview.RoundedCornersImage;

/**用户界面
 */

public class UserFragment extends BaseFragment implements View.OnClickListener, UpdateHandler{

    /**
     * Header views, bound in inflateView and written only in onUpdate.
     */
    private TextView nameText;
    private TextView mobileText;

    private ImageView avatarView;

	public UserFragment() {}

    /**
     * Nothing to initialise here; header content arrives through onUpdate instead.
     */
    @Override
    protected void initViews() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
	public void inflateView(LayoutInflater inflater, ViewGroup container,
							Bundle savedInstanceState) {
		// Inflated without a parent view. The title and every menu row's click listener are set
		// before the header fields are looked up.
		rootView = inflater.inflate(R.layout.fragment_user, null);
        setTitleText("我的");
        rootView.findViewById(R.id.user_header_layout).setOnClickListener(this);
        rootView.findViewById(R.id.user_invite).setOnClickListener(this);
        rootView.findViewById(R.id.user_create).setOnClickListener(this);
        rootView.findViewById(R.id.user_help).setOnClickListener(this);
        rootView.findViewById(R.id.user_advice).setOnClickListener(this);
        rootView.findViewById(R.id.user_share).setOnClickListener(this);
        rootView.findViewById(R.id.user_setting).setOnClickListener(this);

        nameText = (TextView) rootView.findViewById(R.id.user_name);
        avatarView = (ImageView) rootView.findViewById(R.id.user_avatar);
        mobileText = (TextView) rootView.findViewById(R.id.user_mobile);
	}

    @Override
    public void onUpdate(String action) {
        // Only user-update completion refreshes the header. Empty username or mobile values pass
        // through StringUtil.defaultIfEmpty before display, and the mobile number is shown after a
        // "手机号：" label.
        if("msg_update_user_complete".equalsIgnoreCase(action)){
            BitmapManager.displayImageOrDefault(avatarView, JobTunesApplication.UserRelated.account.getAvatar(), R.drawable.headdefaul_gray_color_low_transparent);
            nameText.setText(StringUtil.defaultIfEmpty(JobTunesApplication.UserRelated.account.getUsername()));
            mobileText.setText("手机号：" +StringUtil.defaultIfEmpty(JobTunesApplication.UserRelated.account.getMobile()));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Registers for the broadcast actions read in onUpdate; the cast requires the host to be
        // MainActivity.
        super.onAttach(activity);
        ((MainActivity)activity).addUpdateHandler(this);
    }

    @Override
    public void onClick(View v) {
        // Every case first temporarily disables its own row, guarding against a double tap opening
        // a screen twice.
        switch (v.getId()){
            case R.id.user_header_layout: {
                // The profile screen opens only when a cached account exists; otherwise a toast
                // says the user info has not been loaded yet.
                disableTemporarily (rootView.findViewById(R.id.user_header_layout));
                if(CacheHelper.getCachedAccount() != null)
                    GotoUtil.startActivityRequireLogin(getActivity(), MyInfoActivity.class);
                else
                    showToast("暂未获取用户信息");
                break;
            }
            case R.id.user_setting: {
                disableTemporarily (rootView.findViewById(R.id.user_setting));
                GotoUtil.startActivityUnlocked(getActivity(), SettingActivity.class);
                break;
            }
            case R.id.user_invite: {
                disableTemporarily (rootView.findViewById(R.id.user_invite));
                // Without an account the invite tap does nothing beyond disabling the row.
                if(JobTunesApplication.UserRelated.account != null){
                    DialogUtil.showCenterDialog(getActivity(), R.layout.dialog_user_qr, new DialogUtil.Structure() {
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        @Override
                        public void bindView(View view, Dialog dialog) {

                            // These locals belong to the dialog's layout and hide the fragment's
                            // header fields of the same names.
                            ImageView avatarView = (RoundedCornersImage) view.findViewById(R.id.user_avatar);
                            TextView nameText = (TextView) view.findViewById(R.id.user_name);
                            TextView mobileText = (TextView) view.findViewById(R.id.user_mobile);
                            ImageView qrView = (ImageView) view.findViewById(R.id.user_qr);
                            BitmapManager.displayImageOrDefault(avatarView, JobTunesApplication.UserRelated.account.getAvatar(), R.drawable.headdefaul_gray_color_low_transparent);
                            // The dialog shows cname when it is non-null and falls back to the
                            // username otherwise.
                            nameText.setText(JobTunesApplication.UserRelated.account.getCname() == null ?
                                    JobTunesApplication.UserRelated.account.getUsername() : JobTunesApplication.UserRelated.account.getCname());
                            mobileText.setText("手机号：" + JobTunesApplication.UserRelated.account.getMobile());

                            // The QR image starts empty and is filled later by the background
                            // task, so the dialog appears without waiting for the download.
                            new GenUserQRAsy(qrView).execute();

                        }
                    });
                }
                break;
            }
            case R.id.user_create:{
                disableTemporarily (rootView.findViewById(R.id.user_create));
                // Company management requires a company; otherwise a toast points the user to the
                // home tab's top-right corner to create or join one.
                if(JobTunesApplication.UserRelated.company != null){
                    GotoUtil.startActivityRequireLogin(getActivity(), MyCompanyActivity.class);
                }else{
                    showToast("您还没有公司,请在首页的右上角创建或者加入");
                }
                break;
            }
            case R.id.user_help:{
                disableTemporarily (rootView.findViewById(R.id.user_help));
                // Help only shows a toast for now and opens no screen.
                showToast("使用帮助");
                break;
            }
            case R.id.user_advice:{
                disableTemporarily (rootView.findViewById(R.id.user_advice));
                GotoUtil.startActivityRequireLogin(getActivity(), FeedBackActivity.class);
                break;
            }
            case R.id.user_share:{
                disableTemporarily (rootView.findViewById(R.id.user_share));
                // The extra tells ShareActivity the share is an app invitation.
                GotoUtil.startIntentRequireLogin(getActivity(), ShareActivity.class, new Intent()
                        .putExtra("extra_type_invite", "type_invite_use_app"));
                break;
            }
        }
    }

    /**
     * Holds the dialog's QR image view until the background work finishes, then sets the generated
     * bitmap on the main thread.
     */
    private class  GenUserQRAsy extends AsyncTask<Void, Void, Bitmap> {

        ImageView qrView;

        public GenUserQRAsy(ImageView qrView) {
            this.qrView = qrView;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap icon = null;
            try {
                Bitmap bitmap = ImageUtil.downloadSampledBitmap(
                        JobTunesApplication.UserRelated.account.getAvatar(), 72,72);
                icon = ImageUtil.createQrCodeWithLogo(bitmap, JobTunesApplication.UserRelated.account.getId_());
            } catch (Exception e) {
                e.printStackTrace();
                showToast("生成二维码失败");
            }
            return icon;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A null result, from a failure, leaves the QR view unchanged.
            if(bitmap != null){
                qrView.setImageBitmap(bitmap);
            }
        }
    }
}
