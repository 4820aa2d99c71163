/*
 * Shows a map sign-in screen with a running clock, the distance to the company's location, and
 * slogans to flip through. Location updates start in onResume and stop in onPause. Each fix moves
 * the my-location dot and rewrites the distance text; the first fix also zooms to the user and
 * adds the company marker. Tapping the centre icon takes one fresh location, stores it for
 * SigninResultActivity and posts a sign-in request with its coordinates. A 201 status opens the
 * result screen and closes this one, and a "msg_attendance" broadcast also closes it.
 */
package com.rentavo.jobtones.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.entity.AddressEntity;
import com.rentavo.jobtones.entity.Company;
import com.rentavo.jobtones.entity.LocalEntity;
import com.rentavo.jobtones.utils.DialogUtil;
import com.rentavo.jobtones.utils.GeoUtils;
import com.rentavo.jobtones.utils.GotoUtil;
import com.rentavo.jobtones.utils.LocationUtil;
import com.rentavo.jobtones.utils.NetUtil;
import com.rentavo.jobtones.utils.PassValueUtil;
import com.rentavo.jobtones.utils.ScreenUtil;
import com.rentavo.jobtones.utils.TextUtil;
import com.rentavo.jobtones.utils.TimeUtil;
import com.rentavo.jobtones.utils.ToastUtil;
import com.lidroid.xutils.util.LogUtils;
import com.nineoldandroids.animation.ObjectAnimator;

import java.text.SimpleDateFormat;

/**
 * 打开地图，定位后在地图上显示功能
 */
public class SignActivity extends BaseActivity {

	private TextView dateText, timeText, titleText;
	private TextView statusText;
	private ImageView signIcon;
	private TextView sloganText;

	private Handler handler;
	private LocationUtil locationUtil;
	private LocationUtil.ReceiveCallback locationCallback;

	private String[] sloganItems;
	/**
	 * Index into sloganItems. The left and right buttons keep it between 0 and length - 1 and wrap
	 * around at either end.
	 */
	private int sloganIndex;

	private final String tag = "SignActivity";
	
	/**
	 * Stays true until the first non-null fix arrives, so the slide-in, the zoom and the marker
	 * happen once per activity instance.
	 */
	private boolean firstFix = true;

	// 以下处理地图定位，设置标识的部分
	BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.sign_corp_mark);
	private MapView mapView = null;
	private BaiduMap baiduMap = null;

	@Override
	protected void initViews() {
		this.dateText = (TextView) findViewById(R.id.signin_date);
		this.timeText = (TextView) findViewById(R.id.signin_time);
		this.titleText = (TextView) findViewById(R.id.signin_date_title);
		this.statusText = (TextView) findViewById(R.id.alert_msg);

		this.signIcon = (ImageView) findViewById(R.id.signin_image);
		this.sloganText = (TextView) findViewById(R.id.signin_slogan);

		this.bindClick(this.signIcon);
		this.bindClickById(R.id.signin_slogan_left);
		this.bindClickById(R.id.signin_slogan_right);

		this.setTitleText("签到");
		this.resetBackListener();

		this.initMap();
		
		this.registerActionReceiver();
	}

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_signin;
	}

	/**
	 * 初始化地图及百度自带的定位部分
	 */
	private void initMap() {
		mapView = (MapView) findViewById(R.id.sign_bmapView);
		baiduMap = mapView.getMap();
		// 开启定位图层
		baiduMap.setMyLocationEnabled(true);

		locationUtil = new LocationUtil();
		locationCallback = new LocationUtil.ReceiveCallback() {

			@Override
			public void onReceive(LocalEntity localEntity) {
				// A null fix changes the text only when the network is down. Otherwise the
				// previous text stays.
				if (localEntity == null) {
					if (!NetUtil.isNetworkConnected(SignActivity.this.getContext())) {

						statusText.setText("网络不给力啊~~~");
					}
				} else {
					// 构造定位数据
					MyLocationData locData = new MyLocationData.Builder()
							.latitude(localEntity.getLatitude()).longitude(localEntity.getLongitude())
							.build();
					// 设置定位数据
					baiduMap.setMyLocationData(locData);
					
					// Precondition: the application-wide company, its address and that address's
					// location must be set before any fix arrives, since they are read here
					// without checks.
					AddressEntity addressEntity = JobTunesApplication.UserRelated.company.getAddress();
					//计算距离
					String distance = GeoUtils.calculateDistance(localEntity.getLongitude(), localEntity.getLatitude(), addressEntity.getLocation().getX(), addressEntity.getLocation().getY()) + "";
					
					//更新文本显示
					statusText.setText(TextUtil.buildStyledText("距离打卡有效距离还有", distance, "米", 30, Color.WHITE));
					
					//第一次定位后，需要让地图转换视野，对准自己的位置
					if ( firstFix ) {
						firstFix = false;
						
						//状态文本栏动画
						ObjectAnimator.ofFloat(statusText, "translationX", -1000, 0).setDuration(500).start();
						
						MapStatusUpdate statusUpdate = null;
						LatLng currentPoint = null;
						// 设置地图跳到当前位置的动画
						currentPoint = new LatLng(
								localEntity.getLatitude(),
								localEntity.getLongitude());
						statusUpdate = MapStatusUpdateFactory
								.newLatLngZoom(currentPoint, 18.0f);
						baiduMap.animateMapStatus(statusUpdate);
						
						// 添加打卡地点标记
						addCompanyMarker();
					}
				}
			}
		};
	}
	
	/**
	 * 添加公司标记
	 */
	private void addCompanyMarker() {
		Company company = JobTunesApplication.UserRelated.company;
		if ( company != null ) {
			// 根据公司经纬度构造新的点
			LatLng latlng = new LatLng(company.getAddress().getLocation().getY(), company.getAddress().getLocation().getX());
			// 设置覆盖物信息
			MarkerOptions markerOptions = new MarkerOptions().position(latlng).icon(markerIcon)
					.zIndex(9).draggable(true);
			baiduMap.addOverlay(markerOptions);
			
			//以下加入覆盖物
			Button button = new Button(getApplicationContext());
			button.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil.dpToPx(SignActivity.this, 50), ScreenUtil.dpToPx(SignActivity.this, 25)));
			button.setBackgroundResource(R.drawable.signin_text_background);
			// The button has no text, only a background, and the info window shows it at a
			// vertical offset of -100 from the marker point.
			InfoWindow infoWindow = new InfoWindow(button, latlng, -100);
			baiduMap.showInfoWindow(infoWindow);
		}
	}

	/**
	 * 显示修改后的口号
	 */
	private void showSloganDelayed() {
		// The slogan text changes 250 ms after the icon starts its 500 ms bounce.
		Handler delayHandler = new Handler();
		delayHandler.postDelayed(new Runnable() {
			public void run() {
				sloganText.setText(sloganItems[sloganIndex]);
			}
		}, 250);
	}

	/**
	 * 时钟的任务
	 */
	private Runnable clockTick = new Runnable() {
		public void run() {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			String time = sdf.format(System.currentTimeMillis());
			timeText.setText(time);
			// Each tick shows the current time as HH:mm:ss and schedules the next tick one second
			// later. The clock keeps running until onDestroy removes the callback.
			handler.postDelayed(clockTick, 1000);
		}
	};

	/**
	 * 启动时钟
	 */
	private void startClock() {
		this.handler = new Handler();
		this.handler.post(clockTick);
	}

	@Override
	protected void initData() {
		dateText.setText(TimeUtil.currentDateString());
		timeText.setText(TimeUtil.currentTime());
		statusText.setText("定位中...    ");
		// sloganItems must be loaded here, before either slogan button is used, because the click
		// handlers index into it.
		sloganItems = getResources().getStringArray(R.array.sign_slogans);
	}

	@Override
	protected void onRequestStatus(int requestAction, int statusCode, String result) {
		if (statusCode == 201) {
			// 说明打卡成功
			showToast("打卡成功");
			// 跳转到打卡结果页面
			GotoUtil.startActivityUnlocked(getContext(), SigninResultActivity.class);
			finish();
		}
	}
	
	@Override
	protected void onBroadcastMessage(String action) {
		if ( "msg_attendance".equalsIgnoreCase(action) ) {
			this.finish();
		}
	}

	//---------------------------------------- overrides ----------------------------------------//
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.signin_slogan_left:
			LogUtils.e("clicl left");
			/** 左按钮 **/
			if (sloganIndex <= 0) {
				sloganIndex = sloganItems.length - 1;
			} else if (sloganIndex > 0) {
				sloganIndex--;
			}
			ObjectAnimator.ofFloat(signIcon, "translationY", 0, 500, 0).setDuration(500).start();
			showSloganDelayed();
			break;
		case R.id.signin_image:
			/** 中间图标按钮 **/
			//异步加载
			DialogUtil.showLoading(getContext());
			// This one-off lookup is separate from the continuous updates, so the request carries
			// the coordinates from tap time.
			LocationUtil.requestLocation(new LocationUtil.ReceiveCallback() {
				@Override
				public void onReceive(final LocalEntity localEntity) {
					DialogUtil.dismissProgressDialog();
					if (localEntity == null) {
						ToastUtil.showToast(getContext(), "请检查网络连接");
					} else {
						// 保存打卡结果entity
						PassValueUtil.putValue("SigninResultActivity",
								localEntity);

						// Longitude is sent as x and latitude as y. The answer arrives in
						// onRequestStatus, where only status 201 counts as success.
						sendRequest(
								"SignActivity/api/company/%s/signin?x=%s&y=%s",
								0,
								String.format("/api/company/%s/signin?x=%s&y=%s",
										JobTunesApplication.UserRelated.company.getId_(),
										localEntity.getLongitude(),
										localEntity.getLatitude()),
								null,
								null);
					}
				}
			});

			break;
		case R.id.signin_slogan_right:
			/** 右按钮 **/
			LogUtils.e("clicl right");
			if (sloganIndex >= sloganItems.length - 1) {
				sloganIndex = 0;
			} else if (sloganIndex < sloganItems.length - 1) {
				sloganIndex++;
			}
			ObjectAnimator.ofFloat(signIcon, "translationY", 0, 500, 0).setDuration(500).start();
			showSloganDelayed();
			break;
		}
	}

	@Override
	public void onDestroy() {
		// 在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
		mapView.onDestroy();
		handler.removeCallbacks(clockTick);
		markerIcon.recycle();
		super.onDestroy();
	};

	@Override
	public void onResume() {
		super.onResume();
		// 在activity执行onResume时执行mapView.onResume()，实现地图生命周期管理
		mapView.onResume();
		startClock();
		// Updates restart on each resume and stop in onPause, so the map tracks the user only
		// while the screen is visible.
		locationUtil.startLocation(locationCallback);
	};

	@Override
	public void onPause() {
		super.onPause();
		// 在activity执行onPause时执行mapView.onPause()，实现地图生命周期管理
		mapView.onPause();
		locationUtil.stopLocation();
	};

}
