/*
 * Lets a company pick an attendance location on a Baidu map and either save it or return it to the
 * caller. Taps on the map, a GPS fix, or a point chosen in CompanyAddressSearchActivity all go
 * through reverseGeocodeAt. That method places a marker, clears addressReq and starts a reverse
 * geocode. A successful result rebuilds addressReq and, after the pan animation, shows the address
 * in an info window through the handler. The tolerance dialog sets the check-in radius. Submit
 * then branches on the extra_baidu_addr_type intent value: it returns the request to the caller,
 * posts it to the addaddress endpoint, or posts it to the address endpoint.
 */
package com.rentavo.jobtones.activity.version2.company;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.entity.AddressEntity;
import com.rentavo.jobtones.entity.LocalEntity;
import com.rentavo.jobtones.entity.ResponseEntity;
import com.rentavo.jobtones.entity.request.CompanyAddressReq;
import com.rentavo.jobtones.entity.response.AttendanceAddrResp;
import com.rentavo.jobtones.utils.JobtuneUtils;
import com.rentavo.jobtones.utils.LocationUtil;
import com.rentavo.jobtones.utils.PermissionCheck;
import com.lidroid.xutils.http.client.HttpRequest;

public class CompanyAddressSettingActivity extends BaseActivity implements OnGetGeoCoderResultListener {

    private final String className = getClass().getName();
    /**
     * Used only as fallbacks when the search screen's result lacks a coordinate extra.
     */
    private final Double defaultLongitude = 121.48;
    private final Double defaultLatitude = 31.22;
    /**
     * One duration in milliseconds is used both for camera pans and for delaying the info window.
     * Changing it changes both together.
     */
    private final int animDuration = 500;

    /**
     * Null, type_add_addr and type_update_addr select the submit path and which point is geocoded
     * first.
     */
    private String addrType;

    private MapView mapView;
    private BaiduMap baiduMap;
    private GeoCoder geoCoder = null;

    private ImageView searchButton;
    private TextView toleranceText;
    private TextView toleranceButton;
    private Button submitButton;

    /**
     * Null until a reverse geocode succeeds, and reset to null at the start of each new geocode.
     * Search and submit both refuse to proceed while it is null.
     */
    private CompanyAddressReq addressReq;

    /**
     * Radius in metres. It is copied into addressReq when a reverse geocode succeeds and when it
     * is picked in the dialog.
     */
    private int tolerance = 50;

    @Override
    protected void initViews() {
        setTitleText("选择考勤位置");
        resetBackListener();

        findViews();

        bindClickListeners();

        initMap();

        // Read after initMap, but the location request only uses it in its callback, which runs
        // later.
        addrType = getIntent().getStringExtra("extra_baidu_addr_type");
    }

    private void findViews() {
        searchButton = (ImageView) findView(R.id.company_address_search);
        mapView = (MapView) findView(R.id.baidu_map);
        submitButton = (Button) findView(R.id.company_address_setting_submit);
        toleranceText = (TextView) findView(R.id.company_address_setting_tolerance_text);
        toleranceButton = (TextView) findView(R.id.company_address_setting_tolerance);
    }

    private void bindClickListeners() {
        searchButton.setOnClickListener(this);
        toleranceButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void initMap() {
        geoCoder = GeoCoder.newInstance();
        // This activity itself handles the geocoder's results.
        geoCoder.setOnGetGeoCodeResultListener(this);

        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Any tap on the map becomes the candidate location. Returning false from
                // onMapPoiClick leaves POI taps unhandled here.
                reverseGeocodeAt(latLng);
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });

        LocationUtil.requestLocation(new LocationUtil.ReceiveCallback() {
            @Override
            public void onReceive(LocalEntity local) {
                // no fix: the map stays where it is and a point is picked by tapping it
                if (local == null) {
                    return;
                }
                MyLocationData locData = new MyLocationData.Builder()
                        .latitude(local.getLatitude())
                        .longitude(local.getLongitude())
                        .build();
                baiduMap.setMyLocationData(locData);

                MapStatusUpdate u = MapStatusUpdateFactory
                        .newLatLng(new LatLng(
                                local.getLatitude(),
                                local.getLongitude()));
                baiduMap.animateMapStatus(u, animDuration);

                // With no type or type_add_addr, the current fix is geocoded. For example, a fix
                // at 31.2, 121.5 puts the marker and the request there.
                if (addrType == null) {
                    reverseGeocodeAt(
                            new LatLng(
                                    local.getLatitude(),
                                    local.getLongitude()));
                } else if ("type_add_addr".equals(addrType)) {
                    reverseGeocodeAt(
                            new LatLng(
                                    local.getLatitude(),
                                    local.getLongitude()));
                } else if ("type_update_addr".equals(addrType)) {
                    // For type_update_addr, the caller's saved coordinates are geocoded instead,
                    // and the fix fills in only a missing extra. Any other type just centres the
                    // map and leaves addressReq null until a tap.
                    reverseGeocodeAt(
                            new LatLng(
                                    getIntent().getDoubleExtra("extra_latitude", local.getLatitude()),
                                    getIntent().getDoubleExtra("extra_longitude", local.getLongitude())));
                }
            }
        });
    }

    /**
     * Marker, reset and lookup happen together. Clearing addressReq means a submit made while the
     * lookup is pending, or after it fails, cannot send the previous point's address.
     */
    private void reverseGeocodeAt(LatLng latLng) {
        addMarker(latLng);
        addressReq = null;
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_address_setting;
    }

    @Override
    protected void onRequestSuccess(int requestCode, String result) {
        switch (requestCode) {
            case 0: {
                // Request code 0 is used by the default submit path. Only a code of 200 shows the
                // success toast, finishes the screen and broadcasts the company update.
                ResponseEntity re = JSON.parseObject(result, ResponseEntity.class);

                if (re != null && re.getCode() == 200) {
                    showToast("设置成功");
                    finish();
                    sendBroadcastMessage("msg_update_company");
                }
                break;
            }
            case 1: {
                // Request code 1 comes from the add path. The screen finishes and broadcasts only
                // when the response carries a location whose x and y are not both zero; otherwise
                // it stays open silently.
                AttendanceAddrResp re = JSON.parseObject(result, AttendanceAddrResp.class);

                if (re == null || re.getLocation() == null) {
                } else if (re.getLocation().getX() == 0 &&
                        re.getLocation().getY() == 0) {
                } else {
                    finish();
                    sendBroadcastMessage("msg_update_company");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0: {
                // The search screen returns RESULT_OK only from a row tap. Closing or going back
                // sends nothing, so the current point is kept.
                if (resultCode == Activity.RESULT_OK) {
                    reverseGeocodeAt(
                            new LatLng(
                                    data.getDoubleExtra("extra_latitude", defaultLatitude),
                                    data.getDoubleExtra("extra_longitude", defaultLongitude)));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.company_address_search: {
                disableTemporarily(searchButton);
                // The search is scoped to the city of the last geocoded address, so it is blocked
                // until one exists.
                if (addressReq == null) {
                    showToast("定位失败，暂不能搜索");
                } else {
                    startActivityForResult(
                            new Intent(this, CompanyAddressSearchActivity.class)
                                    .putExtra("extra_city", addressReq.getCity()),
                            0);
                }
                break;
            }
            case R.id.company_address_setting_submit: {
                disableTemporarily(submitButton);
                // The checks run in this order: location permission, then login, then a picked
                // point. If the user is not logged in, nothing is shown.
                if (!PermissionCheck.hasLocationPermission(this)) {
                    showToast("请在设置中开启定位权限");
                } else if (JobtuneUtils.isEmployeeLoggedIn()) {
                    if (addressReq == null) {
                        showToast("请点击地图,选取考勤位置");
                    } else if ("type_update_addr".equals(addrType)) {
                        setResult(Activity.RESULT_OK,
                                new Intent().putExtra("extra_addr_param", addressReq));
                        finish();
                    } else if ("type_add_addr".equals(addrType)) {
                        // The add path sends code 1 and the other path sends code 0, matching the
                        // cases in onRequestSuccess. Both substitute the logged-in company's id
                        // into the path.
                        sendRequest(className + "/company/%s/addaddress",
                                HttpRequest.HttpMethod.POST, 1,
                                String.format("/company/%s/addaddress",
                                        JobTunesApplication.UserRelated.company.getId_()),
                                addressReq.toJsonString(), "提交中...");
                    } else {
                        sendRequest(className + "/company/%s/address",
                                HttpRequest.HttpMethod.POST, 0,
                                String.format("/company/%s/address",
                                        JobTunesApplication.UserRelated.company.getId_()),
                                addressReq.toJsonString(), "提交中...");
                    }
                }
                break;
            }
            case R.id.company_address_setting_tolerance: {
                disableTemporarily(toleranceButton);
                showToleranceDialog();
                break;
            }
        }
    }

    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 0) {
                showAddressWindow(
                        msg.getData().getString("address"),
                        new LatLng(
                                msg.getData().getDouble("latitude"),
                                msg.getData().getDouble("longitude")));
            }
        }
    };

    private void showToleranceDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its content view is set, and its window is then resized to
        // the full display width and anchored at the bottom.
        dialog.show();
        View view = View.inflate(this, R.layout.layout_dialog_letter_tolerance, null);

        final TextView toleranceItem1 = (TextView) view.findViewById(R.id.dialog_month_bill_photo_save);
        final TextView toleranceItem2 = (TextView) view.findViewById(R.id.dialog_month_bill_export);
        final TextView toleranceItem3 = (TextView) view.findViewById(R.id.dialog_month_bill_cancel);
        final TextView toleranceItem4 = (TextView) view.findViewById(R.id.action_employee_delete);
        final TextView toleranceItem5 = (TextView) view.findViewById(R.id.action_employee_white);

        final TextView close = (TextView) view.findViewById(R.id.addr_search_close);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // The five items map, in order, to 30, 50, 100, 150 and 200 metres. Each one
                    // updates both the field and the label, then closes the dialog.
                    case R.id.dialog_month_bill_photo_save: {
                        tolerance = 30;
                        toleranceText.setText("允许打卡误差范围" + tolerance + "M");
                        dialog.dismiss();
                        break;
                    }
                    case R.id.dialog_month_bill_export: {
                        tolerance = 50;
                        toleranceText.setText("允许打卡误差范围" + tolerance + "M");
                        dialog.dismiss();
                        break;
                    }
                    case R.id.dialog_month_bill_cancel: {
                        tolerance = 100;
                        toleranceText.setText("允许打卡误差范围" + tolerance + "M");
                        dialog.dismiss();
                        break;
                    }
                    case R.id.action_employee_delete: {
                        tolerance = 150;
                        toleranceText.setText("允许打卡误差范围" + tolerance + "M");
                        dialog.dismiss();
                        break;
                    }
                    case R.id.action_employee_white: {
                        tolerance = 200;
                        toleranceText.setText("允许打卡误差范围" + tolerance + "M");
                        dialog.dismiss();
                        break;
                    }
                    case R.id.addr_search_close: {
                        dialog.dismiss();
                        break;
                    }
                }
                // This runs for every button, including close. A geocoded request gets the current
                // radius as a string, for example 100 becomes "100". Without a request, the next
                // successful geocode copies the field instead.
                if (addressReq != null) {
                    addressReq.setSigninRange(tolerance + "");
                }
            }
        };

        toleranceItem1.setOnClickListener(listener);
        toleranceItem2.setOnClickListener(listener);
        toleranceItem3.setOnClickListener(listener);
        toleranceItem4.setOnClickListener(listener);
        toleranceItem5.setOnClickListener(listener);

        close.setOnClickListener(listener);

        Window w = dialog.getWindow();
        w.setContentView(view);
        w.setGravity(Gravity.BOTTOM);
        w.setWindowAnimations(R.style.dialog_bottom_in_out);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = w.getAttributes();
        p.width = display.getWidth();
        w.setAttributes(p);
    }

    /**
     * 添加定位点图标
     */
    public void addMarker(LatLng latLng) {
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.angle_up_point_orange);
        OverlayOptions option = new MarkerOptions()
                .position(latLng)
                .icon(icon);
        //在地图上添加Marker，并显示
        baiduMap.clear();
        baiduMap.addOverlay(option);
        MapStatusUpdate u = MapStatusUpdateFactory
                .newLatLng(latLng);
        baiduMap.animateMapStatus(u, animDuration);
    }

    /**
     * 显示地址poi
     */
    public void showAddressWindow(String address, LatLng latLng) {
        View view = View.inflate(this, R.layout.overlay_poi, null);
        TextView text = (TextView) view.findViewById(R.id.overlay_poi_text);
        text.setText(address);
        // The window is offset by -100 on its y axis relative to the point, so it is not drawn
        // over the marker.
        InfoWindow window = new InfoWindow(view, latLng, -100);
        baiduMap.showInfoWindow(window);
    }

    @Override
    protected void onDestroy() {
        // Pending delayed messages are dropped before the map view is destroyed, so no info window
        // is shown on a destroyed map.
        handler.removeCallbacksAndMessages(null);
        mapView.onDestroy();
        geoCoder.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The map view gets the lifecycle calls it needs from here: resume, pause and destroy are
        // forwarded to it.
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // On failure only a toast is shown. addressReq stays null because reverseGeocodeAt cleared
        // it, so search and submit remain blocked.
        if (reverseGeoCodeResult == null ||
                reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            showToast("抱歉，未搜索到详情地址");
        } else {
            Message msg = handler.obtainMessage();
            msg.what = 0;
            Bundle b = new Bundle();
            b.putString("address", reverseGeoCodeResult.getAddress());
            b.putDouble("latitude", reverseGeoCodeResult.getLocation().latitude);
            b.putDouble("longitude", reverseGeoCodeResult.getLocation().longitude);
            msg.setData(b);
            // The info window is delayed by the same 500 ms as the camera pan that addMarker
            // started, so it appears after the map has moved.
            handler.sendMessageDelayed(msg, animDuration);

            ReverseGeoCodeResult.AddressComponent component = reverseGeoCodeResult.getAddressDetail();
            // The request takes the province, city and street from the address detail. Its
            // Location takes longitude first: for example, a result at latitude 31.2 and longitude
            // 121.5 gives Location(121.5, 31.2). The current tolerance goes in as text.
            addressReq = new CompanyAddressReq(
                    component.province,
                    component.city,
                    component.street,
                    reverseGeoCodeResult.getAddress(),
                    new AddressEntity.Location(
                            reverseGeoCodeResult.getLocation().longitude,
                            reverseGeoCodeResult.getLocation().latitude),
                    tolerance + ""
            );
        }
    }
}
