package com.rentavo.jobtones.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.rentavo.jobtones.entity.VersionEntity;

/**
 * 版本更新: offers the new version that the server's version check reported.
 */
public class UpdateUtil {

	private Context context;
	private VersionEntity version;

	public UpdateUtil(Context context, VersionEntity version) {
		this.context = context;
		this.version = version;
	}

	/**
	 * Shows the update dialog when there is a new version. userInitiated also reports
	 * "already the newest" when there is none.
	 */
	public void checkUpdate(boolean userInitiated) {
		// An available update is always shown, forced or not; userInitiated only decides whether
		// "no update" is reported.
		if (version.isUpdate()) {
			showUpdateDialog(version.isForce());
		} else if (userInitiated) {
			ToastUtil.showToast(context, "已是最新版本");
		}
	}

	/**
	 * 更新对话框. For a forced update it has no cancel button and cannot be dismissed with back or
	 * a touch outside.
	 */
	public void showUpdateDialog(boolean force) {
		StringBuilder message = new StringBuilder();
		if (!StringUtil.isEmpty(version.getVersionName())) {
			message.append("最新版本: ").append(version.getVersionName()).append("\n");
		}
		if (!StringUtil.isEmpty(version.getDescription())) {
			message.append(version.getDescription());
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle("发现新版本")
				.setMessage(message.toString().trim())
				.setCancelable(!force)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download();
					}
				});
		if (!force) {
			// A null listener just dismisses the dialog.
			builder.setNegativeButton("以后再说", null);
		}
		// The context must be able to host a dialog, normally an Activity.
		builder.show();
	}

	/**
	 * Opens the download address in the browser.
	 */
	private void download() {
		if (StringUtil.isEmpty(version.getDownloadUrl())) {
			ToastUtil.showToast(context, "下载地址无效");
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(version.getDownloadUrl()));
		// NEW_TASK lets startActivity work when the context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
