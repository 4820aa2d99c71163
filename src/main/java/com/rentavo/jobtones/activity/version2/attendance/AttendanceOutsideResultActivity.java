/*
 * Shows the result of an outside sign-in: the date of the attendance record, the hour and minute
 * of its latest sign-in, and where that sign-in happened as a pin on a Baidu map the user cannot
 * move. initViews binds the views and locks the map, and initData reads the intent extras and
 * fills both, so initData depends on the views and baiduMap being set first. The pin and an
 * optional address window both come from the last entry in the sign-in list. The back button opens
 * the attendance record screen and closes this one, and the activity's pause, resume and destroy
 * calls are passed on to the map view.
 */
package com.rentavo.jobtones.activity.version2.attendance;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.entity.version2.AttendanceEntity;
import com.rentavo.jobtones.entity.version2.SignInfoEntity;
import com.rentavo.jobtones.utils.GotoUtil;
import com.rentavo.jobtones.utils.StringUtil;
import com.rentavo.jobtones.utils.TimeUtil;
import com.rentavo.jobtones.utils.ToolUtil;

/**
 * 外出考勤签到结果界面
 */
public class AttendanceOutsideResultActivity extends BaseActivity {
	
	private final String tag = getClass().getName();
	
	// 签到信息
	private AttendanceEntity attendance;
	// 签到的地址
	private String signLocal;
	// 百度地图
	private MapView mapView;
	/**
	 * Map controller taken from mapView in initMap; it is null before that, so showMarker and
	 * showInfoWindow need initMap to have run.
	 */
	private BaiduMap baiduMap;

	/**
	 * Duration passed to animateMapStatus for the camera move to the pin.
	 */
	private final int animDuration = 500;

	private TextView yearsText;
	private TextView monthsText;
	private TextView daysText;
	
	private TextView hourText;
	private TextView minuteText;
	
	private Button backButton;
	
	private void bindViews() {
		mapView = (MapView) findView(R.id.attendace_outside_mMapView);
		yearsText = (TextView) findView(R.id.attendance_clockinresult_years);
		monthsText = (TextView) findView(R.id.attendance_clockinresult_months);
		daysText = (TextView) findView(R.id.attendance_clockinresult_days);

		hourText = (TextView) findView(R.id.attendance_clcokinresult_time);
		// The seconds field shows the minutes part of the sign-in time; only the hour goes to
		// hourText.
		minuteText = (TextView) findView(R.id.attendance_clockinresult_date);
		
		backButton = (Button) findView(R.id.attendance_clockinresult_backToMyRecord);
	}
	
	private void initMap() {		
		// mapView must already be bound, which is why initViews calls bindViews before initMap.
		baiduMap = mapView.getMap();

		baiduMap.setMyLocationEnabled(false);
		// With gestures, compass, scale and zoom controls all off, the map only shows the spot it
		// is moved to.
		baiduMap.getUiSettings().setAllGesturesEnabled(false);
		baiduMap.getUiSettings().setCompassEnabled(false);
		mapView.showScaleControl(false);
		mapView.showZoomControls(false);
	}
	
	@Override
	protected void initViews() {
		setTitleText("考勤结果");
		resetBackListener();
		
		bindViews();

		initMap();
		
		backButton.setOnClickListener(this);
	}
	
	public void showMarker(LatLng latLng) {
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.attendance_clockinresult_mappin);

		MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(
				bitmap);

		// Clearing first leaves at most one pin. It also removes any earlier info window, so
		// showInfoWindow has to be called after this method.
		baiduMap.clear();
		baiduMap.addOverlay(markerOptions);
		
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng);
		baiduMap.animateMapStatus(msu, animDuration);
	}

	public void showInfoWindow(String local, LatLng latlng) {
		View view = View.inflate(this, R.layout.attendance_clockinresult_infowindow, null);
		final TextView tv=(TextView) view.findViewById(R.id.attendance_clockinresult_infowindow_currlocal);
		tv.setText(local);
		// The int argument is the window's y offset in pixels from latlng, so the address box is
		// drawn away from the pin instead of on top of it.
		InfoWindow infoWindow = new InfoWindow(view, latlng, -100);
		baiduMap.showInfoWindow(infoWindow);
	}

	@Override
	protected void initData() {
		// 获取签到信息
		attendance = (AttendanceEntity) getIntent().getSerializableExtra(
				"extra_attendance");
		
		signLocal=getIntent().getStringExtra("extra_sign_local");
		
		// 展示签到信息
		if (attendance != null) {
			yearsText.setText(attendance.getYears());
			// Only the month gets the 月 suffix; year and day are shown as returned.
			monthsText.setText(attendance.getMonths() + "月");
			daysText.setText(attendance.getDays());

			if (!ToolUtil.isEmpty(attendance.getSigninInfos())) {
				// Takes index size() - 1. With three sign-ins that is index 2. If the list is
				// empty, the map and the time fields stay untouched.
				SignInfoEntity info = attendance.getSigninInfos().get(
						attendance.getSigninInfos().size() - 1);
				// LatLng takes latitude first, so the location's y is used as latitude and x as
				// longitude, the same order the address editor uses.
				showMarker(new LatLng(info.getLocation().getY(), info
						.getLocation().getX()));
				// The address window appears only when a non-empty address string came with the
				// intent; the pin is shown either way.
				if(!StringUtil.isEmpty(signLocal)){
					showInfoWindow(signLocal, new LatLng(info.getLocation().getY(), info
							.getLocation().getX()));
				}
				hourText.setText(TimeUtil.getHourFromDateTime(info
						.getDatetime()));
				minuteText.setText(TimeUtil.getMinuteFromDateTime(info
						.getDatetime()));
			}
		}
	}

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_attendance_outside_result;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 跳转到考勤记录界面
		case R.id.attendance_clockinresult_backToMyRecord:		
			// finish() after starting the record screen means pressing back there does not return
			// to this result.
			GotoUtil.startActivityRequireCompany(this, MyAttendanceRecordAtivity.class);
			finish();
			break;
			
		default:
			break;
		}
	}
	
	  @Override  
	    public void onDestroy() {  
	        // The map view is released before the activity's own teardown runs.
	        mapView.onDestroy();  
	        super.onDestroy();  
	          
	    }  
	      
	    @Override  
	    public void onPause() {  
	        super.onPause();  
	        //activity 暂停时同时暂停地图控件  
	        mapView.onPause();  
	    }  
	    @Override  
	    public void onResume() {  
	        super.onResume();  
	        //activity 恢复时同时恢复地图控件  
	        mapView.onResume();  
	          
	    }  
}
