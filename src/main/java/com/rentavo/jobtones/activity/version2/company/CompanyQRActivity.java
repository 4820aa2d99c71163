/*
 * Shows the current company's name and a QR code that encodes its company code as encrypted JSON,
 * combined with the company logo, so others can scan it to join. initData does nothing when
 * JobTunesApplication.UserRelated.company is null; otherwise it starts QrCodeTask, which builds
 * the bitmap in the background and sets it on the image view when it finishes.
 */
package com.rentavo.jobtones.activity.version2.company;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.entity.version2.QRCodeInfoEntity;
import com.rentavo.jobtones.utils.EncryptUtil;
import com.rentavo.jobtones.utils.ImageUtil;

public class CompanyQRActivity extends BaseActivity {

	@SuppressWarnings("unused")
	private final String tag="CompanyQRActivity";

	private ImageView qrImage;
	private TextView nameText;
	
	private void findViews() {
		qrImage = (ImageView) findView(R.id.image_qr);
		nameText = (TextView) findView(R.id.text_qr_name);
	}
	
	@Override
	protected void initViews() {
		
		setTitleText("公司二维码");
		resetBackListener();
		
		findViews();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void initData() {
		if (JobTunesApplication.UserRelated.company != null) {
			new QrCodeTask(qrImage).execute();
			nameText.setText(JobTunesApplication.UserRelated.company.getName());
		}
	}
	
	// Builds the encrypted company QR code with the company logo in the background
	private class QrCodeTask extends AsyncTask<Void, Void, Bitmap> {
		
		/**
		 * Receives the finished bitmap in onPostExecute, which runs on the main thread.
		 */
		ImageView imageView;
		
		public QrCodeTask(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap bitmap = null;			
			try {
				// The payload is the company code wrapped in QRCodeInfoEntity JSON and then
				// encrypted; CompanyJoin_Activity reverses this with the same key after a scan.
				String json = new QRCodeInfoEntity(JobTunesApplication.UserRelated.company.getCmpCode()).toJsonString();
				json = EncryptUtil.encrypt(json, "QR_CODE_KEY_PLACEHOLDER");
				// The logo is downloaded with a requested size of 72 by 72 before being combined
				// with the encoded text.
				bitmap = ImageUtil.createQrCodeWithLogo(ImageUtil.downloadSampledBitmap(
						JobTunesApplication.UserRelated.company.getLogo(), 72, 72), json);
			} catch (Exception e) {
				// Any failure leaves bitmap null, so onPostExecute keeps whatever image was there.
				e.printStackTrace();
				showToast("生成二维码失败");
			}
			return bitmap;
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if (result != null) {
				imageView.setImageBitmap(result);
			}
		}
	}
	
	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_version2_companyqr;
	}

	@Override
	public void onClick(View v) {
	}
}
