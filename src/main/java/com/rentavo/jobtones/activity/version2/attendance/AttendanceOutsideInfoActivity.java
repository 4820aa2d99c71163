/*
 * Shows one outside-duty sign record: the user's avatar and name, the date with its weekday, the
 * time, the description and the attachment thumbnails, plus a map of the sign point and the
 * address found for it. initViews binds the views, reads the sign record, name and avatar URL from
 * the extras, and sets up the geocoder and a map with all gestures off. It closes the screen when
 * there is no sign record. initData fills the text and thumbnails and then marks the point, which
 * starts a reverse-geocode lookup. That lookup's callback writes the business area and address.
 * The map view is passed the activity's pause, resume and destroy events.
 */
package com.rentavo.jobtones.activity.version2.attendance;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.entity.AttachmentEntity;
import com.rentavo.jobtones.entity.version2.SignInfoEntity;
import com.rentavo.jobtones.net.BitmapManager;
import com.rentavo.jobtones.utils.CalendarUtil;
import com.rentavo.jobtones.utils.GotoUtil;
import com.rentavo.jobtones.utils.ToolUtil;
import com.rentavo.jobtones.widget.flowlayout.FlowLayout;
import com.rentavo.jobtones.widget.imageview.CircularImage;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

@SuppressWarnings("deprecation")
public class AttendanceOutsideInfoActivity extends BaseActivity implements
		OnGetGeoCoderResultListener {

	/**
	 * Duration in milliseconds of the animation that centres the map on the marker.
	 */
	private final int mapAnimationDuration = 500;

	/**
	 * Left package-visible so the generated ViewInjector can assign these views.
	 */
	TextView dateText;

	CircularImage avatarImage;

	TextView nameText;

	TextView timeText;

	TextView descriptionText;
	
	FlowLayout attachmentLayout;
	
	MapView mapView;
	
	TextView addressNameText;
	
	TextView addressText;
	
	/**
	 * Taken from the "extra_avatar" extra. When it is null the avatar keeps its layout image.
	 */
	private String avatarUrl;

	/**
	 * Taken from the "extra_name" extra. When it is null the name text keeps its layout text.
	 */
	private String userName;
	
	/**
	 * Taken from the "extra_sign_info" extra. When it is null, initViews finishes the activity
	 * before setting up the map.
	 */
	private SignInfoEntity signInfo;
	
	private final String TAG = getClass().getName();

	/**
	 * 地理编码检索
	 */
	private GeoCoder geoCoder;
	
	/**
	 * Taken from mapView in initMap and used for the marker and the camera moves.
	 */
	private BaiduMap baiduMap;
	
	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_outside_info;
	}

	/**
	 * Empty because the attachment thumbnails use their own listeners and no other view is
	 * registered here.
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * Inflates one photo item per attachment. INVISIBLE hides the delete icon but keeps its space,
	 * so the item layout does not shift. Tapping a thumbnail opens it only when BitmapManager
	 * already has a cached file for its download path; otherwise the tap does nothing.
	 */
	private void showAttachments(FlowLayout flAttachment,
			List<AttachmentEntity> attachments) {
		if (!ToolUtil.isEmpty(attachments)) {
			for (AttachmentEntity attachment : attachments) {
				View item = View.inflate(this,
						R.layout.item_photo, null);
				ImageView iv = (ImageView) item.findViewById(R.id.iv_photo_view);
				ImageView ivDelete = (ImageView) item
						.findViewById(R.id.iv_item_photo_delete);
				ivDelete.setVisibility(View.INVISIBLE);
				final String downPath = attachment.getDownPath();
				BitmapManager.displayImageOrDefault(iv, downPath, R.drawable.loading_shape_companylogo);
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						File file = BitmapManager.getCachedFile(downPath);
						if (file != null) {
							GotoUtil.openImage(AttendanceOutsideInfoActivity.this, file);
						}
					}
				});
				flAttachment.addView(item);
			}
		}
		// The sign-in point is marked and looked up once, with or without attachments.
		reverseGeocode(new LatLng(signInfo.getLocation().getY(), signInfo.getLocation().getX()));
	}
    
	
	/* 根据经纬度搜索地址信息 */
	private void reverseGeocode(LatLng currentLL) {
		// The marker is drawn straight away. The address text fills in only when the asynchronous
		// lookup calls onGetReverseGeoCodeResult.
		markLocation(currentLL);
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(currentLL));
	}
	
	/**
	 * Must run before showAttachments, which uses geoCoder and baiduMap. Disabling gestures, the
	 * compass, the scale and the zoom controls leaves a fixed preview of the point.
	 */
	private void initMap() {
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		baiduMap = mapView.getMap();
		baiduMap.setMyLocationEnabled(false);
		baiduMap.getUiSettings().setAllGesturesEnabled(false);
		baiduMap.getUiSettings().setCompassEnabled(false);
		mapView.showScaleControl(false);
		mapView.showZoomControls(false);
		
	}
	
	

	@Override
	protected void initViews() {
		// The views are bound first because everything after this line may use them.
		ButterKnife.inject(this);
		signInfo=(SignInfoEntity) getIntent().getSerializableExtra("extra_sign_info");
		userName=getIntent().getStringExtra("extra_name");
		avatarUrl=getIntent().getStringExtra("extra_avatar");
		setTitleText("外勤信息");
		resetBackListener();
		 // Returning here skips initMap, and initData's own null check keeps the map calls from
		 // running.
		 if(signInfo==null){
			finish();
			return;
		 }
		initMap();
	}

	/* 将地址在对应的地图上标记 */
	public void markLocation(LatLng currentLL) {
		BitmapDescriptor markerIcon = BitmapDescriptorFactory
				.fromResource(R.drawable.map_marker2x);
		MarkerOptions options = new MarkerOptions().position(currentLL).icon(
				markerIcon);
		baiduMap.clear();
		baiduMap.addOverlay(options);
		// 改变地图状态
		MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(currentLL);
		baiduMap.animateMapStatus(status, mapAnimationDuration);
	}

	@Override
	protected void initData() {
		if(avatarUrl!=null){
			BitmapManager.displayImageOrDefault(avatarImage, avatarUrl,R.drawable.loading_shape_avatar);
		}
		if(userName!=null){
			nameText.setText(userName);
		}
		if(signInfo!=null){
			// The calendar starts at the current time. If parsing fails, the weekday shown is
			// today's rather than the record's.
			Calendar calendar=Calendar.getInstance();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				calendar.setTime(format.parse(signInfo.getDatetime()));
			} catch (ParseException e) {
				e.printStackTrace();
			}catch(Exception exception){
				exception.printStackTrace();
			}
			// A datetime in the form "yyyy-MM-dd HH:mm:ss" splits at its single space into a date
			// part and a time part. Any other number of parts leaves the date and time views
			// unchanged.
			String[] datetime=signInfo.getDatetime().split(" ");
			if(datetime!=null&&datetime.length==2){
				dateText.setText(datetime[0] + " " + CalendarUtil.getWeekName(calendar.get(Calendar.DAY_OF_WEEK))); 
				timeText.setText(datetime[1]);
			}
			descriptionText.setText("描述："+signInfo.getOutsigncomment());
			// Attachments are added first, and showAttachments then starts the map marking and the
			// lookup.
			showAttachments(attachmentLayout, signInfo.getAttachment());
		}
	}

	/* 使用百度提供的地址搜索模块 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		
	}

	/**
	 * On success, the business area fills the name line and the full address fills the address
	 * line. A null result or an error code shows a toast instead, and the address views keep their
	 * layout text.
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result != null
				&& result.error == SearchResult.ERRORNO.NO_ERROR) {
			addressNameText.setText(result.getBusinessCircle());
			addressText.setText(result.getAddress());
		} else {
			showToast("抱歉，未搜索到详情地址");
		}

	}

    @Override
    protected void onDestroy() {
        // The map view must follow the activity lifecycle; the geocoder, made only with the map,
        // is released here as well.
        mapView.onDestroy();
		if (geoCoder != null) {
			geoCoder.destroy();
		}
		super.onDestroy();
    }
    
    @Override
    protected void onPause() {
        // The map view is paused together with the activity.
        mapView.onPause();
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        // The map view resumes together with the activity.
        mapView.onResume();
        super.onResume();
    }

}
