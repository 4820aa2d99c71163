/*
 * Lets the user set the company's location on a Baidu map. It centres the map on the device fix,
 * then reverse-geocodes the map centre whenever a finger lifts or one second after a fix, keeping
 * the result in selectedPoi and the nearby POIs in poiList. Tapping the address row opens
 * SelectItemsActivity with those POI addresses, and the chosen index replaces selectedPoi. Save
 * posts selectedPoi and the sign-in range to the company address endpoint. On success it reloads
 * the account's companies, stores the matching one in UserRelated and the cache, and closes. The
 * MapView and GeoCoder are driven by the activity lifecycle.
 */
package com.rentavo.jobtones.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.common.CacheHelper;
import com.rentavo.jobtones.entity.AddressEntity;
import com.rentavo.jobtones.entity.Company;
import com.rentavo.jobtones.entity.LocalEntity;
import com.rentavo.jobtones.entity.ResponseEntity;
import com.rentavo.jobtones.entity.request.CompanyAddressReq;
import com.rentavo.jobtones.utils.LocationUtil;
import com.rentavo.jobtones.utils.NetUtil;
import com.rentavo.jobtones.utils.StringUtil;
import com.rentavo.jobtones.utils.ToolUtil;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class CompanyAddressEditActivity extends BaseActivity implements OnGetGeoCoderResultListener {

    private EditText signinRangeInput;

    private TextView addressText;

    private MapView mapView;

    /**
     * Null until initMap runs; showLocation, locateCurrent and reverseGeocodeCenter all use it.
     */
    private BaiduMap baiduMap = null;

    /**
     * Created in initMap with this activity as listener; destroyed in onDestroy.
     */
    private GeoCoder geoCoder = null;

    private final String tag = "CompanyAddressEditActivity";

    /**
     * Nearby POIs from the latest reverse geocode, replaced wholesale each time. Its order matches
     * the addresses array sent to SelectItemsActivity, so the returned index maps straight back
     * into it.
     */
    private List<PoiInfo> poiList;

    /**
     * The address that save submits. Its postCode field is used to carry the province, not a
     * postal code.
     */
    private PoiInfo selectedPoi = null;

    private void showLocation(LatLng location, String address) {
        // Animates to the point at zoom level 18 and shows the text; the address label is set
        // immediately, before the animation ends.
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(location, 18f);
        baiduMap.animateMapStatus(update);
        this.addressText.setText(address);
    }

    private void initMap() {
        this.poiList = new ArrayList<>();
        this.mapView = (MapView) this.findViewById(R.id.mapview);
        this.baiduMap = this.mapView.getMap();
        //手指抬起时反查地图中心点的地址
        this.baiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                // Only ACTION_UP triggers a lookup, so a drag costs one geocode per gesture rather
                // than one per move event.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        reverseGeocodeCenter();
                        break;
                }
            }
        });

        this.baiduMap.setMyLocationEnabled(true);

        //关闭放大缩小按钮
        int childCount = mapView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                child.setVisibility(View.INVISIBLE);
            }
        }

        this.geoCoder = GeoCoder.newInstance();
        // Results come back through onGetReverseGeoCodeResult on this activity.
        this.geoCoder.setOnGetGeoCodeResultListener(this);
    }

    /**
     * 定位到当前位置
     */
    private void locateCurrent() {
        LocationUtil.requestLocation(new LocationUtil.ReceiveCallback() {
            @Override
            public void onReceive(LocalEntity data) {
                // Without a fix a toast appears only when the network is down; otherwise nothing
                // happens and selectedPoi keeps its previous value.
                if (data == null) {
                    if (!NetUtil.isNetworkAvailable(getContext()))
                        showToast("网络不给力");
                } else {
                    MyLocationData locData = new MyLocationData.Builder()
                            .latitude(data.getLatitude())
                            .longitude(data.getLongitude()).build();
                    baiduMap.setMyLocationData(locData);

                    // A fresh PoiInfo built from the fix replaces any earlier selection, so save
                    // has data even before a geocode returns.
                    selectedPoi = new PoiInfo();
                    selectedPoi.address = data.getAddr();
                    selectedPoi.city = data.getCity();
                    selectedPoi.location = new LatLng(data.getLatitude(), data.getLongitude());
                    selectedPoi.postCode = data.getProvince();

                    showLocation(selectedPoi.location, selectedPoi.address);

                    // The one-second delay gives animateMapStatus time to move the camera, because
                    // reverseGeocodeCenter reads the centre from the current projection.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reverseGeocodeCenter();
                        }
                    }, 1000);
                }
            }
        });
    }

    private void initAddressView() {
        /*设置地址*/
        View addressItem = this.findViewById(R.id.address_item);
        this.addressText = (TextView) addressItem.findViewById(R.id.tv_item_common);
        this.addressText.setText("加载中...");
        addressItem.findViewById(R.id.tv_item_common_info).setVisibility(View.GONE);
        ((ImageView) addressItem.findViewById(R.id.iv_corner)).setVisibility(View.GONE);
        addressItem.findViewById(R.id.tv_item_common_hint).setVisibility(View.VISIBLE);
        addressItem.setBackgroundResource(R.drawable.background_in_activity);
        addressItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until a reverse geocode has filled poiList, tapping the row does nothing.
                if (poiList == null || poiList.size() == 0) {
                    return;
                }

                String[] addresses = new String[poiList.size()];

                for (int i = 0; i < poiList.size(); i++) {
                    addresses[i] = poiList.get(i).address;
                }

                Intent intent = new Intent(getContext(), SelectItemsActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("name", "地址");
                intent.putExtra("items", addresses);

                // Request code 10 is the one onActivityResult checks for.
                startActivityForResult(intent, 10);
            }
        });
    }

    private void reverseGeocodeCenter() {
        int x, y;
        // Takes the view's middle pixel, e.g. a 1080x800 map gives (540, 400), and converts it to
        // a LatLng through the map projection.
        x = mapView.getWidth() / 2;
        y = mapView.getHeight() / 2;

        Point point = new Point(x, y);
        LatLng centerLocation = baiduMap.getProjection().fromScreenLocation(point);

        this.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(centerLocation));
    }

    @Override
    protected void initViews() {
        //设置标题
        this.setTitleText("设置公司地理信息");
        this.resetBackListener();
        this.setBottomButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedPoi is null until a location fix or a reverse geocode has arrived.
                if (selectedPoi == null) {
                    showToast("抱歉，未搜索到结果");
                    return;
                }
                // Province comes from postCode. Street and details both receive the same full
                // address string.
                String province = selectedPoi.postCode;
                String city = selectedPoi.city;
                String street = selectedPoi.address;
                String details = selectedPoi.address;
                Double longitude = selectedPoi.location.longitude;
                Double latitude = selectedPoi.location.latitude;
                // A blank sign-in range is sent as "0".
                String signinRangeStr = StringUtil.isEmpty(signinRangeInput.getText().toString()) ? "0" : signinRangeInput.getText().toString();

                CompanyAddressReq req = new CompanyAddressReq();
                req.setProvince(province);
                req.setCity(city);
                req.setStreet(street);
                req.setDetails(details);
                req.setSigninRange(signinRangeStr);
                req.setLocation(new AddressEntity.Location(longitude, latitude));

                // Uses the company id from UserRelated; the reply arrives in onRequestSuccess as
                // request type 0.
                sendRequest(tag + "/company/%s/address",
                        HttpRequest.HttpMethod.POST,
                        0,
                        String.format("/company/%s/address", JobTunesApplication.UserRelated.company.getId_()),
                        req.toJsonString(),
                        "提交中...");
            }
        });
        this.signinRangeInput = (EditText) this.findView(R.id.edit_signin_range);

        this.bindClickById(R.id.tv_load_location);

        this.initAddressView();
        this.initMap();
    }

    @Override
    protected void onRequestSuccess(int requestType, String response) {
        switch (requestType) {
            case 0:
                ResponseEntity resp = JSON.parseObject(response, ResponseEntity.class);
                // Only code 200 counts as success; any other reply leaves the screen open with no
                // message.
                if (resp != null && resp.getCode() == 200) {
                    this.showToast("设置成功");
                    //更新UserRelated中的公司信息
                    sendRequest(true,
                            tag + "/api/account/%s/company",
                            HttpRequest.HttpMethod.GET,
                            1,
                            String.format("/api/account/%s/company", JobTunesApplication.UserRelated.account.getId_()),
                            null,
                            "更新信息中...");
                }
                break;
            case 1:
                List<Company> list = JSON.parseArray(response, Company.class);

                // A null or empty list leaves the screen open.
                if (!ToolUtil.isEmpty(list)) {
                    boolean isContains = false;
                    // Prefers the company whose id equals the cached company id, ignoring case; if
                    // none matches, the first company in the list is stored instead.
                    for (Company company : list) {
                        if (company.getId_().equalsIgnoreCase(CacheHelper.getCachedCompanyId())) {
                            JobTunesApplication.UserRelated.company = company;
                            CacheHelper.saveCompany(company);
                            isContains = true;
                            break;
                        }
                    }

                    if (!isContains) {
                        JobTunesApplication.UserRelated.company = list.get(0);
                        CacheHelper.saveCompany(list.get(0));
                    }

                    this.finish();
                }
                break;
        }
    }

    @Override
    protected void initData() {
        this.locateCurrent();
    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.company_address_edit_activity;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the address picker (code 10) when it returns OK; all results still reach
        // super.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }

            // A missing extra falls back to index 0, the first POI.
            int selectedItem = data.getIntExtra("selectItem", 0);
            this.selectedPoi = this.poiList.get(selectedItem);
            this.showLocation(this.selectedPoi.location, this.selectedPoi.address);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_load_location:
                this.locateCurrent();
                break;
        }
    }

    /**
     * 地址编码结果的回调函数
     *
     * @param geoCodeResult GeoCodeResult值
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    /**
     * 地址反编码结果的回调函数
     *
     * @param result ReverseGeoCodeResult值
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On a failed lookup, selectedPoi and poiList keep their previous values.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            //没有找到检索结果
            this.showToast("抱歉，未搜索到结果");
            return;
        }

        this.addressText.setText(result.getAddress());
        ReverseGeoCodeResult.AddressComponent address = result.getAddressDetail();
        //定位失败时尚未创建选中的地址
        if (this.selectedPoi == null) {
            this.selectedPoi = new PoiInfo();
        }
        this.selectedPoi.address = result.getAddress();
        // City and province come from the address detail, and the location is the geocoded point
        // rather than the tapped centre.
        this.selectedPoi.city = address.city;
        this.selectedPoi.location = result.getLocation();
        this.selectedPoi.postCode = address.province;
        this.poiList = result.getPoiList();
    }

    @Override
    protected void onDestroy() {
        // Releases the map and the geocoder before the base class tears down.
        this.mapView.onDestroy();
        this.geoCoder.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Forwards pause and resume to the MapView, as the Baidu map SDK expects.
        this.mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        this.mapView.onResume();
        super.onResume();
    }
}
