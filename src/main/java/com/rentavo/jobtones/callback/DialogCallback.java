package com.rentavo.jobtones.callback;

/**
 * Callbacks of the dialogs in DialogUtil. Each method does nothing unless overridden.
 */
public abstract class DialogCallback {

	/**
	 * 点击确定
	 */
	public void onConfirm() {
	}

	/**
	 * 点击取消
	 */
	public void onCancel() {
	}

	/**
	 * 取消后调用, after onCancel
	 */
	public void afterCancel() {
	}

	/**
	 * 列表对话框中选中一项
	 */
	public void onItemSelected(int position) {
	}
}
