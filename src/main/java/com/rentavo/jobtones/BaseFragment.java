/*
 * Shares request, refresh and toast handling across fragments. onCreateView has the subclass
 * inflate into rootView through inflateView, then posts initViews to run on a later pass of the
 * message loop. sendRequest checks connectivity, may show a loading dialog and sends through
 * HttpManager with an inline callback. Success goes to onRequestSuccess, whose default stops
 * refreshing and dismisses the dialog. Every failure goes to onRequestError with a null message.
 */
package com.rentavo.jobtones;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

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

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	/**
	 * Must be assigned by inflateView. onCreateView returns it, and setupScrollRefresh and
	 * setTitleText look up views inside it.
	 */
	public View rootView;
	/**
	 * Not assigned in this class; stopRefreshing acts on it only if a subclass sets it.
	 */
	protected PullToRefreshListView pullToRefreshListView;
	protected PullToRefreshScrollView pullToRefreshScrollView;

	protected abstract void initViews();

	public abstract void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	@Override
	public void onClick(View view) {}

	protected void onRefreshTop() {}

	protected void onPullUpLoad() {}

	/**
	 * Overrides should call super or do this cleanup themselves, because the success path does
	 * nothing else to end refreshing or close the dialog.
	 */
	protected void onRequestSuccess(int requestCode, String content) {
		stopRefreshing();
		DialogUtil.dismissProgressDialog();
	}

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

	public void hideKeyboard(View editText) {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	protected void sendRequest(boolean withCookies, String identify, int requestCode, String urlSuffix, String bodyContent, String dialogContent) {
		sendRequest(withCookies, identify, null, requestCode, urlSuffix, bodyContent, dialogContent);
	}

	/**
	 * A non-null dialogTitle shows a loading dialog, which onRequestSuccess or onRequestError
	 * later dismisses.
	 */
	protected void sendRequest(boolean withCookies, String identify, HttpRequest.HttpMethod method, final int requestCode, final String urlSuffix, String bodyContent, String dialogTitle) {
		if (!NetUtil.isNetworkAvailable(getActivity())) {
			onRequestError(requestCode, null);
			return;
		}

		// 对话框
		if (dialogTitle != null) {
			DialogUtil.showLoadingDialog(getActivity(), dialogTitle);
		}
		
		HttpManager.getInstance(getActivity()).request(withCookies, identify, method, urlSuffix, bodyContent, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				// The HTTP error code and body are dropped, so the default onRequestError always
				// shows its fixed text.
				onRequestError(requestCode, null);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// An exception from the hook is printed and not rethrown.
					onRequestSuccess(requestCode, responseInfo.result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Also runs when there is no network. Null content becomes a fixed connection-failure message.
	 */
	protected void onRequestError(int requestCode, String content) {
		stopRefreshing();
		DialogUtil.dismissProgressDialog();
		showToast(content == null ? "连接服务器失败!" : content);
	}

	protected final void setupScrollRefresh(boolean isHalfRefresh, boolean isSection) {
		// Searches rootView, so this only works after inflateView has set it, for example from
		// initViews.
		pullToRefreshScrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.scroll_listview);
		if (pullToRefreshScrollView != null) {
			pullToRefreshScrollView.setScrollLoadEnabled(isHalfRefresh);

			if (isSection) {
				pullToRefreshScrollView.doPullRefreshing(true, 50);
			}

			pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
					// Pull-down goes to onRefreshTop here, while pull-up goes to onPullUpLoad.
					onRefreshTop();
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
					onPullUpLoad();
				}
			});
		}
	}

	protected final void showToast(String msg) {
		ToastUtil.showToast(getActivity(), msg);
	}

	protected final void sendBroadcastMessage(String msg) {
		Intent intent = new Intent("onAction");
		intent.putExtra("msg", msg);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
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
	 * Assumes rootView contains R.id.title and does no null check.
	 */
	protected void setTitleText(String text) {
		TextView tv_title = (TextView) rootView.findViewById(R.id.title);
		tv_title.setText(text);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			inflateView(inflater, container, savedInstanceState);
			// Even with a zero delay, initViews runs on a later loop pass, after onCreateView has
			// returned rootView.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					initViews();
				}
			}, 0);
		} catch (OutOfMemoryError o) {
			// On OutOfMemoryError during inflation it requests garbage collection and
			// finalization, then returns the base Fragment result (null) instead of rootView.
			// initViews is not scheduled in that case.
			System.gc();
			System.runFinalization();
			return super.onCreateView(inflater, container, savedInstanceState);
		}
		return rootView;
	}
}
