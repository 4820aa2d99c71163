/*
 * Mirrors the activity base class for FragmentActivity hosts. onCreate checks the brought-to-front
 * flag, sets the getLayoutId layout, runs initViews then initData, and adds the activity to the
 * application. onDestroy removes it again and unregisters any broadcast receiver. Requests go
 * through sendRequest to HttpManager with a MyRequestCallback, which stops refreshing and
 * dismisses the dialog on either outcome. On failure it then calls onRequestError and
 * onRequestErrorCode; on success, onRequestSuccess and onRequestStatus. Both failure hooks do
 * nothing by default, so subclasses must report errors themselves.
 */
package com.rentavo.jobtones;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;

import com.rentavo.jobtones.net.HttpManager;
import com.rentavo.jobtones.utils.DialogUtil;
import com.rentavo.jobtones.utils.NetUtil;
import com.rentavo.jobtones.utils.ToastUtil;
import com.rentavo.jobtones.widget.refreshview.PullToRefreshCustomScrollView;
import com.rentavo.jobtones.widget.refreshview.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {

	protected BroadcastReceiver actionReceiver = null;
	/**
	 * Declared for subclasses; this class never creates or reads it.
	 */
	protected Handler handler = null;
	protected PullToRefreshListView pullToRefreshListView;
	/**
	 * No helper in this class assigns this or pullToRefreshListView. stopRefreshing acts only on
	 * the ones a subclass sets.
	 */
	protected PullToRefreshCustomScrollView pullToRefreshScrollView;
	private LinearLayout loadingLayout;

	public class MyRequestCallback extends RequestCallBack<String> {

		private int requestCode;

		public MyRequestCallback(int requestCode) {
			super();
			this.requestCode = requestCode;
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			stopRefreshing();
			DialogUtil.dismissProgressDialog();

			// Both hooks get a null message; only the second receives the HTTP exception code,
			// such as 401 or 403. If the first throws, the second is skipped.
			try {
				onRequestError(requestCode, null);
				onRequestErrorCode(requestCode, error.getExceptionCode(), null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			stopRefreshing();
			DialogUtil.dismissProgressDialog();
			// Only success hides the loading layout.
			hideLoading();
			try {
				onRequestSuccess(requestCode, responseInfo.result);
				onRequestStatus(requestCode, responseInfo.statusCode, responseInfo.result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected <T extends View> T findView(int id) {
		return (T) findViewById(id);
	}

	protected abstract Context getContext();

	protected abstract int getLayoutId();

	protected abstract void initData();

	protected abstract void initViews();

	protected void onBroadcastMessage(String msg) {
	}

	/**
	 * Empty by default: unlike the plain activity base, a failed or offline request shows nothing
	 * unless this is overridden.
	 */
	protected void onRequestError(int requestCode, String msg) {
	}

	protected void onRequestErrorCode(int requestCode, int statusCode, String content) {
	}

	protected void onRequestStatus(int requestCode, int statusCode, String content) {
	}

	protected void onRequestSuccess(int requestCode, String content) {
	}

	protected void finishIfBackFlag() {
		Intent intent = getIntent();
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
		}
	}

	/**
	 * 子页面发送广播
	 */
	protected final void sendBroadcastMessage(String msg) {
		Intent intent = new Intent("onAction");
		intent.putExtra("msg", msg);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

		LogUtils.e(getContext().getClass().getSimpleName() + " 发送广播  " + msg);
	}

	protected <T> void sendRequest(boolean withCookies, String identify, HttpRequest.HttpMethod method, final int requestCode, final String urlSuffix, String bodyContent, String dialogContent) {
		// With no network only onRequestError runs; onRequestErrorCode is not called.
		if (!NetUtil.isNetworkAvailable(getContext())) {
			onRequestError(requestCode, null);
			return;
		}

		// 对话框
		if (dialogContent != null) {
			DialogUtil.showLoadingDialog(this, dialogContent);
		}
		// A null method comes from the short overload below, which passes false for withCookies.
		HttpManager.getInstance(this).request(withCookies, identify, method, urlSuffix, bodyContent, new MyRequestCallback(requestCode));
	}

	/**
	 * 发送请求，dialogContent 不为空时显示加载对话框
	 */
	protected void sendRequest(final String identify, final int requestCode, final String urlSuffix, String bodyContent, String dialogContent) {
		// Delegates with withCookies=false and a null method.
		sendRequest(false, identify, null, requestCode, urlSuffix, bodyContent, dialogContent);
	}

	protected void stopRefreshing() {
		if (pullToRefreshScrollView != null) {
			pullToRefreshScrollView.onPullDownRefreshComplete();
			pullToRefreshScrollView.onPullUpRefreshComplete();
			pullToRefreshScrollView.setLastUpdatedLabel(new SimpleDateFormat("MM-dd HH:mm").format(new Date(System.currentTimeMillis())));
		}

		if (pullToRefreshListView != null) {
			pullToRefreshListView.onPullDownRefreshComplete();
			pullToRefreshListView.onPullUpRefreshComplete();
			pullToRefreshListView.setLastUpdatedLabel(new SimpleDateFormat("MM-dd HH:mm").format(new Date(System.currentTimeMillis())));
		}
	}

	/**
	 * Synchronized and null-guarded, so at most one receiver is registered. onBroadcastMessage
	 * fires only after this has been called.
	 */
	protected final synchronized void registerActionReceiver() {
		if (actionReceiver == null) {
			// 注意广播内部未做安全认证，只能够用于APP内使用
			actionReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent.getAction().equals("onAction")) {
						String action = intent.getStringExtra("msg");

						onBroadcastMessage(action);
					}
				}
			};
			IntentFilter filter = new IntentFilter("onAction");
			LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, filter);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView, so a finishing activity still inflates its layout and calls
		// initViews and initData.
		finishIfBackFlag();
		setContentView(getLayoutId());
		initViews();
		initData();

		JobTunesApplication.getInstance().addActivity((Activity) getContext());
	}

	@Override
	protected void onDestroy() {
		// Unregisters only if registerActionReceiver created a receiver.
		if (actionReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
		}
		JobTunesApplication.getInstance().removeActivity((Activity) getContext());
		super.onDestroy();
	}

	protected void hideLoading() {
		// Looked up lazily on first use, and again on later calls while the layout has no such
		// view.
		if (loadingLayout == null) {
			loadingLayout = findView(R.id.linear_loading);
		}
		if (loadingLayout != null) {
			loadingLayout.setVisibility(View.GONE);
		}
	}

	protected final void showToast(String msg) {
		ToastUtil.showToast(getContext(), msg);
	}
}
