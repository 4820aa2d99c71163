/*
 * Gives each screen a shared activity skeleton. onCreate runs finishIfBackFlag, sets the
 * getLayoutId layout, then calls initViews before initData. Every sendRequest-style method checks
 * connectivity, may show a loading dialog, and hands HttpManager a MyRequestCallback tagged with a
 * requestCode. That callback clears refresh state and dialogs, then routes the result to the
 * overridable onRequestSuccess, onRequestStatus or onRequestFailure hooks. Pull-to-refresh views
 * set up here end through the same stopRefreshing path. An optional local receiver passes
 * "onAction" messages between screens to onBroadcastMessage until onDestroy unregisters it.
 */
package com.rentavo.jobtones;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentavo.jobtones.entity.ResponseEntity;
import com.rentavo.jobtones.net.HttpManager;
import com.rentavo.jobtones.utils.DialogUtil;
import com.rentavo.jobtones.utils.NetUtil;
import com.rentavo.jobtones.utils.ToastUtil;
import com.rentavo.jobtones.widget.refreshview.PullToRefreshBase;
import com.rentavo.jobtones.widget.refreshview.PullToRefreshListView;
import com.rentavo.jobtones.widget.refreshview.PullToRefreshScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;

public abstract class BaseActivity extends Activity implements View.OnClickListener {

	/**
	 * Created lazily by registerActionReceiver and null until then; onDestroy relies on that null
	 * to decide whether anything needs unregistering.
	 */
	protected BroadcastReceiver actionReceiver = null;
	/**
	 * Assigned only by setupListRefresh and null otherwise, in which case stopRefreshing skips it.
	 */
	protected PullToRefreshListView pullToRefreshListView;
	/**
	 * Assigned only by setupScrollRefresh and null otherwise, in which case stopRefreshing skips
	 * it.
	 */
	protected PullToRefreshScrollView pullToRefreshScrollView;
	/**
	 * The inner ListView of pullToRefreshListView; it is set only once setupListRefresh has found
	 * the list.
	 */
	protected ListView listView;
	/**
	 * Cached by hideLoading on first use, and looked up again on each later call while the layout
	 * has no such view.
	 */
	private LinearLayout loadingLayout;

	/**
	 * Carries one requestCode per HTTP call, so the shared hooks can tell several outstanding
	 * requests apart when their results arrive.
	 */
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

			// Only a 403 body is parsed, and its JSON message becomes the failure text. If parsing
			// yields null, the hook gets null and onRequestFailure falls back to its default text.
			// A 401 gets a fixed authentication message, and every other code gets null.
			if (error.getExceptionCode() == 403) {
				ResponseEntity responseEntity = JSON.parseObject(msg, ResponseEntity.class);
				if (responseEntity != null) {
					onRequestFailure(requestCode, responseEntity.getMessage());
				} else {
					onRequestFailure(requestCode, null);
				}
			} else if (error.getExceptionCode() == 401) {
				onRequestFailure(requestCode, "身份鉴权失败");
			} else {
				onRequestFailure(requestCode, null);
			}
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			stopRefreshing();
			DialogUtil.dismissProgressDialog();
			// Only success hides the loading layout, so after a failure it stays on screen.
			hideLoading();
			// onRequestSuccess runs before onRequestStatus. If the first throws, the second is
			// skipped and the exception is only printed.
			try {
				onRequestSuccess(requestCode, responseInfo.result);
				onRequestStatus(requestCode, responseInfo.statusCode, responseInfo.result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The generic return spares callers a cast. A wrong target type fails with ClassCastException
	 * where the result is assigned.
	 */
	protected <T extends View> T findView(int id) {
		return (T) findViewById(id);
	}

	/**
	 * onCreate and onDestroy cast this result to Activity, so an implementation has to return an
	 * Activity, normally this one.
	 */
	protected abstract Context getContext();

	protected abstract int getLayoutId();

	protected abstract void initData();

	protected abstract void initViews();

	protected void onBroadcastMessage(String msg) {}

	/**
	 * Default failure hook. It replaces a null message with a fixed connection-failure text and
	 * shows it as a toast. It runs for a missing network before any request is made, and from
	 * MyRequestCallback.onFailure.
	 */
	protected void onRequestFailure(int requestCode, String msg) {
		if (msg == null) {
			msg = "连接服务器失败!";
		}
		showToast(msg);
	}

	protected void onRequestStatus(int requestCode, int statusCode, String content) {}

	protected void onRequestSuccess(int requestCode, String content) {}

	protected void onPullUpLoad() {}

	protected void onPullDownRefresh() {}

	protected void bindClick(View view) {
		view.setOnClickListener(this);
	}

	protected void bindClickById(int id) {
		findViewById(id).setOnClickListener(this);
	}

	/**
	 * Guards against double taps by disabling the view and posting a runnable on the view's own
	 * queue that re-enables it 500 ms later.
	 */
	protected void disableTemporarily(final View view) {
		view.setEnabled(false);
		view.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (view != null) {
					view.setEnabled(true);
				}
			}
		}, 500);
	}

	/**
	 * Calls finish() when the launching intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT. finish()
	 * does not stop the rest of onCreate, so the layout is still set and the init hooks still run.
	 */
	protected void finishIfBackFlag() {
		Intent intent = getIntent();
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
		}
	}

	protected final String getStringById(int id) {
		return getResources().getString(id);
	}

	/**
	 * Does nothing when the layout has no top_bar_layout.
	 */
	protected final void hideTopBar() {
		RelativeLayout rl_top_bar = (RelativeLayout) findViewById(R.id.top_bar_layout);
		if (rl_top_bar != null) {
			rl_top_bar.setVisibility(View.GONE);
		}
	}

	/**
	 * 子页面发送广播
	 */
	protected final void sendBroadcastMessage(String msg) {
		// The action and the "msg" extra must match what registerActionReceiver listens for.
		// LocalBroadcastManager delivers only within this app's process.
		Intent intent = new Intent("onAction");
		intent.putExtra("msg", msg);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

		LogUtils.e(getContext().getClass().getSimpleName() + " 发送广播  " + msg);
	}

	/**
	 * Restores the default top-bar click, which finishes this activity.
	 */
	protected final void resetBackListener() {
		this.setBackListener(null);
	}

	/**
	 * A click anywhere on the top bar layout fires the listener, and null installs one that
	 * finishes the activity. Nothing happens when the layout has no bar.
	 */
	protected final void setBackListener(View.OnClickListener listener) {
		RelativeLayout rl_top_bar = (RelativeLayout) findViewById(R.id.top_bar_layout);
		if (rl_top_bar != null) {
			if (listener == null) {
				rl_top_bar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BaseActivity.this.finish();
					}
				});
			} else {
				rl_top_bar.setOnClickListener(listener);
			}
		}
	}
	
	public void hideKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * Shows and wires the top-right image only if a view with that id exists; otherwise the call
	 * does nothing.
	 */
	protected void setRightImage(int imgRes, View.OnClickListener listener) {
		ImageView iv_top_image = (ImageView) findViewById(R.id.right_top_iv);
		if (iv_top_image != null) {
			iv_top_image.setVisibility(View.VISIBLE);
			iv_top_image.setImageResource(imgRes);
			iv_top_image.setOnClickListener(listener);
		}
	}

	protected void setBottomButton(String name, View.OnClickListener listener) {
		Button bt_button = (Button) findViewById(R.id.bt_bottom);
		if (bt_button != null) {
			bt_button.setVisibility(View.VISIBLE);
			bt_button.setText(name);
			bt_button.setOnClickListener(listener);
		}
	}

	/**
	 * Unlike the top-bar helpers, this assumes the layout contains R.id.title and does not check
	 * for null; setTitleText below does the same.
	 */
	protected final void setTitleRes(int res) {
		TextView tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText(res);
	}

	protected final void setTitleText(CharSequence text) {
		TextView tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText(text);
	}

	/**
	 * Synchronized and null-guarded, so repeated calls register at most one receiver.
	 * onBroadcastMessage fires only after this has been called.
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

	/**
	 * 发送请求，dialogContent 不为空时显示加载对话框
	 */
	protected void sendRequest(final String identify, final int requestCode, final String urlSuffix, String bodyContent, String dialogContent) {
		// Delegates with withCookies=false and a null method.
		sendRequest(false, identify, null, requestCode, urlSuffix, bodyContent, dialogContent);
	}

	/**
	 * This overload and the next fill in a null dialogContent and false for the final boolean.
	 */
	protected void sendRequest(String identify, int requestCode, String urlSuffix, boolean skipNonce) {
		sendRequest(identify, requestCode, urlSuffix, skipNonce, null, false);
	}

	protected void sendRequest(String identify, int requestCode, String urlSuffix, boolean skipNonce, String dialogContent) {
		sendRequest(identify, requestCode, urlSuffix, skipNonce, dialogContent, false);
	}

	/**
	 * Only identify, requestCode, urlSuffix and skipNonce are passed on to getWithNonce; the final
	 * boolean is not forwarded.
	 */
	protected void sendRequest(String identify, int requestCode, String urlSuffix, boolean skipNonce, String dialogContent, boolean extraFlag) {
		// With no network, the failure hook runs at once with null, so the default text is shown
		// and no dialog is opened.
		if (!NetUtil.isNetworkAvailable(getContext())) {
			onRequestFailure(requestCode, null);
			return;
		}

		// 对话框
		if (dialogContent != null) {
			// MyRequestCallback dismisses this dialog on both success and failure.
			DialogUtil.showLoadingDialog(this, dialogContent);
		}

		HttpManager.getInstance(this).getWithNonce(identify, requestCode, urlSuffix, skipNonce, new MyRequestCallback(requestCode));
	}

	protected void sendRequest(String identify, HttpRequest.HttpMethod method, int requestCode, String urlSuffix, String bodyContent, String dialogContent) {
		sendRequest(false, identify, method, requestCode, urlSuffix, bodyContent, dialogContent);
	}

	protected void sendRequest(boolean withCookies, String identify, int requestCode, String urlSuffix, String bodyContent, String dialogContent) {
		sendRequest(withCookies, identify, null, requestCode, urlSuffix, bodyContent, dialogContent);
	}

	/**
	 * 带参数请求
	 */
	protected <T> void sendRequest(boolean withCookies, String identify, int requestCode, String urlSuffix, List<NameValuePair> params, String imagePath, String dialogContent) {
		if (!NetUtil.isNetworkAvailable(getContext())) {
			onRequestFailure(requestCode, null);
			return;
		}

		// 对话框
		if (dialogContent != null) {
			DialogUtil.showLoadingDialog(this, dialogContent);
		}

		// Sends params together with the image at imagePath through uploadImage; results reach the
		// same hooks.
		HttpManager.getInstance(this).uploadImage(withCookies, identify, requestCode, urlSuffix, params, imagePath, new MyRequestCallback(requestCode));
	}

	/**
	 * 带参数请求
	 */
	protected <T> void sendPostRequest(boolean withCookies, String identify, int requestCode, String urlSuffix, List<NameValuePair> params, String filePath, String dialogContent) {
		if (!NetUtil.isNetworkAvailable(getContext())) {
			onRequestFailure(requestCode, null);
			return;
		}

		// 对话框
		if (dialogContent != null) {
			DialogUtil.showLoadingDialog(this, dialogContent);
		}

		// Passes params and filePath to uploadFile; results come back through MyRequestCallback
		// like every other request.
		HttpManager.getInstance(this).uploadFile(withCookies, identify, requestCode, urlSuffix, params, filePath, new MyRequestCallback(requestCode));
	}

	/**
	 * 带参数请求，isWaterMark 一并交给 HttpManager
	 */
	protected <T> void sendRequest(boolean withCookies, String identify, int requestCode, String urlSuffix, List<NameValuePair> params, String imagePath, boolean isWaterMark, String dialogContent) {
		if (!NetUtil.isNetworkAvailable(getContext())) {
			onRequestFailure(requestCode, null);
			return;
		}

		// 对话框
		if (dialogContent != null) {
			DialogUtil.showLoadingDialog(this, dialogContent);
		}
		// isWaterMark is passed on to uploadImageOptional unchanged, together with params and
		// imagePath.
		HttpManager.getInstance(this).uploadImageOptional(withCookies, identify, requestCode, urlSuffix, params, imagePath, isWaterMark, new MyRequestCallback(requestCode));
	}

	/**
	 * Core body-request overload; the shorter overloads that take bodyContent delegate here,
	 * passing null for method when they have none.
	 */
	protected <T> void sendRequest(boolean withCookies, String identify, HttpRequest.HttpMethod method, final int requestCode, final String urlSuffix, String bodyContent, String dialogContent) {
		if (!NetUtil.isNetworkAvailable(getContext())) {
			onRequestFailure(requestCode, null);
			return;
		}

		// 对话框
		if (dialogContent != null) {
			DialogUtil.showLoadingDialog(this, dialogContent);
		}

		HttpManager.getInstance(this).request(withCookies, identify, method, urlSuffix, bodyContent, new MyRequestCallback(requestCode));
	}

	/**
	 * 绑定可下拉刷新的滚动视图并设置刷新回调
	 */
	protected final void setupScrollRefresh(boolean isHalfRefresh, boolean isSection) {
		// The layout must use R.id.scroll_listview. Without it the field stays null and nothing is
		// wired.
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scroll_listview);
		if (pullToRefreshScrollView != null) {
			// isHalfRefresh goes only to setScrollLoadEnabled here; setupListRefresh also passes
			// it to setPullLoadEnabled.
			pullToRefreshScrollView.setScrollLoadEnabled(isHalfRefresh);

			if (isSection) {
				// When isSection is true, doPullRefreshing is started during setup, before the
				// listener below is attached.
				pullToRefreshScrollView.doPullRefreshing(true, 50);
			}

			// A pull down calls onPullDownRefresh and a pull up calls onPullUpLoad. The spinner
			// ends when stopRefreshing runs, which MyRequestCallback does after any request.
			pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
					onPullDownRefresh();
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
					onPullUpLoad();
				}
			});
		}
	}

	protected final void setupListRefresh(boolean isHalfRefresh, boolean isSection) {
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_listview);
		if (pullToRefreshListView != null) {
			pullToRefreshListView.setPullLoadEnabled(isHalfRefresh);
			pullToRefreshListView.setScrollLoadEnabled(isHalfRefresh);

			if (isSection) {
				pullToRefreshListView.doPullRefreshing(true, 50);
			}

			pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					onPullDownRefresh();
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					onPullUpLoad();
				}
			});

			// listView is usable only after this call has found the list.
			listView = pullToRefreshListView.getRefreshableView();
		}
	}

	/**
	 * Ends both pull directions on whichever refresh views exist. It stamps the label with the
	 * current time in MM-dd HH:mm format, e.g. 03-07 14:05.
	 */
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

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView, so even an activity that is finishing still inflates its
		// layout.
		finishIfBackFlag();
		setContentView(getLayoutId());
		// initViews runs before initData, so data loading can use views that are already found.
		initViews();
		initData();

		// Paired with removeActivity in onDestroy.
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

	/**
	 * Parses a JSON reply, shows its message as a toast and returns its code. When parsing yields
	 * null it returns -1 without showing anything.
	 */
	protected int handleResponse(String info) {
		ResponseEntity responseEntity = JSON.parseObject(info, ResponseEntity.class);
		if (responseEntity != null) {
			// 提示消息
			showToast(responseEntity.getMessage());
			return responseEntity.getCode();
		}
		return -1;
	}

	protected void hideLoading() {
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

	protected void showKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard open until it is hidden explicitly, for example through
		// hideKeyboard.
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}
}
