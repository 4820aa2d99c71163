/*
 * Runs the in-office clock-in screen: a Baidu map with the company marker, a header with the
 * company logo, date and work hours, a list of today's sign records, and a round sign button. The
 * button shows a live clock and can slide and shrink with the panel. A continuous location
 * listener, started in onResume and stopped in onPause, keeps the latest fix for the map. Pressing
 * sign takes a separate one-shot fix and compares its distance to the company punch address with
 * the allowed range. It then either submits the sign-in or offers to switch to outside attendance.
 * Network replies come back through onRequestStatus keyed by request type: 0 loads the attendance
 * state, which triggers 3 for the record list, and 1 is a sign-in. A successful sign-in restarts
 * that chain through initData.
 */
package com.rentavo.jobtones.activity.version2.attendance;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.version2.function.WorkExtraActivity;
import com.rentavo.jobtones.adapter.version2.AttendanceRecordAdapter;
import com.rentavo.jobtones.common.CacheHelper;
import com.rentavo.jobtones.entity.AddressEntity;
import com.rentavo.jobtones.entity.LocalEntity;
import com.rentavo.jobtones.entity.request.AttendanceInsideReq;
import com.rentavo.jobtones.entity.response.AttendanceInfoResp;
import com.rentavo.jobtones.entity.version2.AttendanceEntity;
import com.rentavo.jobtones.entity.version2.AttendanceStateEntity;
import com.rentavo.jobtones.entity.version2.FirstEntity;
import com.rentavo.jobtones.entity.version2.NotRemindEntity;
import com.rentavo.jobtones.net.BitmapManager;
import com.rentavo.jobtones.utils.CalendarUtil;
import com.rentavo.jobtones.utils.DialogUtil;
import com.rentavo.jobtones.utils.GeoUtils;
import com.rentavo.jobtones.utils.GotoUtil;
import com.rentavo.jobtones.utils.GuideUtil;
import com.rentavo.jobtones.utils.JobtuneUtils;
import com.rentavo.jobtones.utils.LocationUtil;
import com.rentavo.jobtones.utils.NetUtil;
import com.rentavo.jobtones.utils.PermissionCheck;
import com.rentavo.jobtones.utils.ScreenUtil;
import com.rentavo.jobtones.utils.TimeUtil;
import com.rentavo.jobtones.utils.ToastUtil;
import com.rentavo.jobtones.utils.ToolUtil;
import com.rentavo.jobtones.widget.imageview.CircularImage;
import com.rentavo.jobtones.widget.simple.ContentListView;
import com.rentavo.jobtones.widget.simple.SlideLinearLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The view fields are left package-private so the generated $$ViewInjector in the same package can
 * assign them during ButterKnife.inject.
 */
public class AttendanceInsideActivity extends BaseActivity {
    MapView mapView;
    ImageView locationButton;
    CircularImage companyImage;
    TextView dateText;
    TextView scheduleText;
    ContentListView recordList;
    Button signButton;
    SlideLinearLayout slideLayout;
    LinearLayout rootLayout;

    private final String TAG = "AttendanceInsideActivity";
    /**
     * Latest fix from the continuous location listener. It stays null until the first non-null fix
     * arrives, and the locate button checks for that.
     */
    private LocalEntity localEntity;
    /**
     * Horizontal bounds for the sign button while the panel slides. Both are computed in
     * updateHeader, which must run before setupSlideListener reads them.
     */
    private float maxLeftMargin = 0;
    private float minLeftMargin = 0;
    /**
     * Set from the one-shot fix in doSign; nothing else in this class reads it.
     */
    private String address;
    private LocationUtil locationUtil;
    private LocationUtil.ReceiveCallback locationCallback;
    /**
     * Makes sure the company marker, info window and camera move happen on the first non-null fix
     * only, not on every update.
     */
    private boolean firstLocate = true;
    private BaiduMap baiduMap;
    /**
     * Server attendance state parsed from reply type 0. While it is null, the button reads the
     * default label and doSign refuses to sign.
     */
    private AttendanceStateEntity stateEntity;
    private AttendanceRecordAdapter recordAdapter;
    private Handler handler;
    /**
     * Per-instance flag that stops the pre-draw listener from showing the guide again on later
     * frames of the same activity.
     */
    private boolean showGuide =true;

    /**
     * Marker bitmap created with the activity and recycled in onDestroy.
     */
    private BitmapDescriptor markerIcon = BitmapDescriptorFactory.
            fromResource(R.drawable.v2_location_logo);
    /**
     * Rewrites the sign button every second as the state-dependent label, a newline, then the
     * current HH:mm. The label can change after a state reply without any extra refresh call.
     */
    private Runnable clockRunnable = new Runnable() {
        @Override
        public void run() {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String time = sdf.format(System.currentTimeMillis());
            signButton.setText(getSignButtonText() + "\n" + time);
            // Reposts itself on the same handler. The loop only ends when onDestroy removes this
            // runnable.
            handler.postDelayed(clockRunnable, 1000);
        }
    };

    /**
     * Animates the camera to zoom 18 so the given point lands at the centre of the screen area
     * below the 348dp header, not the centre of the whole screen.
     */
    private void moveToCenter(LatLng latLng) {
        int screenWidth = ScreenUtil.getScreenWidth(this);
        int screenHeight = ScreenUtil.getScreenHeight(this);
        int headerHeight = ScreenUtil.dpToPx(this, 348);
        int centerX = screenWidth / 2;
        // Example: on a 1080x1920 screen where dpToPx(348) gives 1044, the target screen point is
        // (540, 438).
        int centerY = (screenHeight - headerHeight) / 2;
        MapStatus mapStatus = new MapStatus.Builder().
                target(latLng).
                targetScreen(new Point(centerX, centerY)).
                zoom(18).
                build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap.animateMapStatus(mapStatusUpdate);
    }

    /**
     * Posts the sign-in as request type 1 to the logged-in company's signin path. The reply is
     * handled in onRequestStatus case 1. Nothing is sent when no employee is logged in.
     */
    private void submitSignIn(AttendanceInsideReq req) {
        if (JobtuneUtils.isEmployeeLoggedIn()) {
            String url = String.format("/company/%s/signin",
                    JobTunesApplication.UserRelated.company.getId_());
            sendRequest(true, "AttendanceInsideActivity/company/%s/signin", 1, url,
                    req.toJsonString(), "打卡中...");
        }
    }

    /**
     * Hooks a pre-draw listener on the given view so the guide is placed only once the layout has
     * been measured.
     */
    private void showGuideOnPreDraw(final View guideView){
        guideView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Shows only while both the per-instance flag and the persisted first-visit flag
                // are set. Dismissing the guide clears the persisted flag, so later visits skip
                // it.
                if (showGuide && JobTunesApplication.getFirstEntity().isFirstAttendanceInsideActivity()) {
                    GuideUtil.showGuide(AttendanceInsideActivity.this, rootLayout, signButton,
                            R.drawable.v2_icon_clock_in, R.layout.view_guide_attendance_sign, "在有效打卡范围内，\n就可以点击此处一键签到了",
                            new GuideUtil.OnViewDismissListener() {
                                @Override
                                public void onDismiss() {
                                    FirstEntity firstEntity = JobTunesApplication.getFirstEntity();
                                    firstEntity.setIsFirstAttendanceInsideActivity(false);
                                    JobTunesApplication.setFirstEntity(firstEntity);
                                }
                            });
                    // Cleared as soon as the guide is shown, before it is dismissed, because the
                    // listener is never removed and runs on every frame.
                    showGuide = false;
                }
                // Returning true lets the current frame draw as normal.
                return true;
            }
        });
    }

    /**
     * Asks whether to apply for overtime, using the sign count from the sign-in reply in the
     * message.
     */
    private void showOvertimeDialog(String times) {
        DialogUtil.showTwoButtonDialog(this, "当前打卡已是您今天的第"+times+"次打卡，是否进行加班申请？",
                "取消", "确定", new DialogUtil.OnButtonClickListener() {
            @Override
            public void onConfirm() {

            }

            // Only the onCancel callback acts: it opens WorkExtraActivity through the company
            // check in GotoUtil and closes this screen. onConfirm does nothing.
            @Override
            public void onCancel() {
                GotoUtil.startActivityRequireCompany(AttendanceInsideActivity.this, WorkExtraActivity.class);
                finish();
            }
        });
    }

    @Override
    protected void initViews() {
        ButterKnife.inject(this);
        setTitleText("内勤打卡");
        resetBackListener();
        // updateHeader must come before setupSlideListener because it computes the margin bounds
        // the slide listener uses.
        updateHeader();
        setupSlideListener();
        setupRecordList();
        initMap();
        startClock();
        signButton.setOnClickListener(this);
        locationButton.setOnClickListener(this);
        showGuideOnPreDraw(signButton);
    }

    /**
     * Fills the header only for a logged-in employee, using the company logo with a launcher-icon
     * fallback, today's date and weekday, and the employee's work hours.
     */
    private void updateHeader() {
        if (JobtuneUtils.isEmployeeLoggedIn()) {
            BitmapManager.displayImageOrDefault(companyImage, JobTunesApplication.UserRelated.company.getLogo(),
                    R.drawable.ic_launcher);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
            dateText.setText(sdf.format(new Date()) + " " +
                    CalendarUtil.getWeekDayName(Calendar.getInstance().get(Calendar.DAY_OF_WEEK)));
            scheduleText.setText("考勤时间:" +
                    JobTunesApplication.UserRelated.account.getEmployee().getWorktime().getStartTime() +
                    "-" + JobTunesApplication.UserRelated.account.getEmployee().getWorktime().getEndTime());
        }
        // The margin bounds are computed even when no one is logged in, because the slide
        // behaviour needs them either way.
        minLeftMargin = ScreenUtil.getDisplayWidth(this) / 2 -
                ScreenUtil.dip2px(this, 40F);
        maxLeftMargin = ScreenUtil.getDisplayWidth(this) -
                ScreenUtil.dip2px(this, 45F);
    }

    /**
     * Ties the sign button's position and size to the panel's height ratio. The button starts at
     * the minimum margin.
     */
    private void setupSlideListener() {
        slideLayout.setOnHeightChangeListener(new SlideLinearLayout.
                OnHeightChangeListener() {
            @TargetApi(17)
            @Override
            public void onHeightChanged(float ratio) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) signButton.
                        getLayoutParams();
                // With ratio 1 the margin is minLeftMargin, and with ratio 0 it is maxLeftMargin.
                // Example: with a 1080 display and dip2px of 40 and 45 giving 120 and 135, the
                // range is 420 to 945, and ratio 0.5 gives 682.
                params.leftMargin = (int) (minLeftMargin +
                        (1 - ratio) * (maxLeftMargin - minLeftMargin));
                // The button stays square and shrinks from 80dp at ratio 1 to 40dp at ratio 0. At
                // ratio 0.5 it is 60dp.
                params.height = params.width = (int) (ScreenUtil.dip2px(AttendanceInsideActivity.this, 80F) -
                        (1 - ratio) * ScreenUtil.dip2px(AttendanceInsideActivity.this, 40F));
                signButton.setLayoutParams(params);
            }
        });
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) signButton.
                getLayoutParams();
        params.leftMargin = (int) minLeftMargin;
        signButton.setLayoutParams(params);
    }

    /**
     * The adapter needs work start and end times. It falls back to 09:00–18:00 when no employee is
     * logged in, so the list can still be built.
     */
    private void setupRecordList() {
        String startTime;
        String endTime;
        if (JobtuneUtils.isEmployeeLoggedIn()) {
            startTime = JobTunesApplication.UserRelated.account.getEmployee().getWorktime().getStartTime();
            endTime = JobTunesApplication.UserRelated.account.getEmployee().getWorktime().getEndTime();
        } else {
            startTime = "09:00";
            endTime = "18:00";
        }
        recordAdapter = new AttendanceRecordAdapter(this, startTime, endTime);
        recordList.setAdapter(recordAdapter);
    }

    /**
     * Prepares the map and the continuous location callback. The callback is only registered in
     * onResume, so no fixes arrive before then.
     */
    private void initMap() {
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        mapView.showZoomControls(false);
        locationUtil = new LocationUtil();
        locationCallback = new LocationUtil.ReceiveCallback() {
            @Override
            public void onReceive(LocalEntity localEntity) {
                // A null fix is only reported when the network is down. Otherwise it is ignored
                // and the previous localEntity is kept.
                if (localEntity == null){
                    if (!NetUtil.isNetworkAvailable(getContext())){
                        showToast("网络不给力");
                    }
                } else {
                    AttendanceInsideActivity.this.
                            localEntity = localEntity;
                    MyLocationData locationData = new MyLocationData.Builder().
                            latitude(localEntity.getLatitude()).
                            longitude(localEntity.getLongitude()).
                            build();
                    baiduMap.setMyLocationData(locationData);
                    // The company marker is added on the first fix, so the camera move in
                    // showCompanyMarker happens after the own-location layer has data.
                    if (firstLocate) {
                        showCompanyMarker();
                        firstLocate = false;
                    }
                }
            }
        };
        LocationManager locationManager =
                (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Offers the GPS dialog only when the GPS provider is off and the stored not-remind
        // setting still allows the reminder.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            NotRemindEntity notRemindEntity = CacheHelper.getNotRemind();
            if (notRemindEntity.isRemindOpenGps()) {
                showGpsDialog();
            }
        }
    }

    /**
     * onConfirm saves the not-remind setting with the GPS reminder turned off, so later checks in
     * initMap skip this dialog. onCancel does nothing.
     */
    private void showGpsDialog() {
        DialogUtil.showTwoButtonDialog(this, "打开GPS，定位会更加精准，建议在设置中打开。",
                "不再提醒", "确定", new DialogUtil.OnButtonClickListener() {
            @Override
            public void onConfirm() {
                NotRemindEntity notRemindEntity = CacheHelper.getNotRemind();
                notRemindEntity.setRemindOpenGps(false);
                CacheHelper.saveNotRemind(notRemindEntity);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Draws the employee's punch address as a marker, adds an info window with the company name
     * and address details, then centres the camera on it.
     */
    private void showCompanyMarker() {
        if (JobtuneUtils.isEmployeeLoggedIn()) {
            // Location Y is used as latitude and X as longitude. doSign reads the same pair in
            // that order for its distance check.
            LatLng location = new LatLng(JobTunesApplication.UserRelated.account.
                    getEmployee().getPunchAddress().getLocation().getY(),
                    JobTunesApplication.UserRelated.account.
                            getEmployee().getPunchAddress().getLocation().getX());
            MarkerOptions options = new MarkerOptions().
                    position(location).
                    icon(markerIcon).
                    zIndex(9).
                    draggable(true);
            baiduMap.addOverlay(options);
            View infoWindowView = View.inflate(this, R.layout.view_infowindow_company_info, null);
            TextView nameText = (TextView) infoWindowView.findViewById(R.id.tv_company_name);
            nameText.setText(JobTunesApplication.UserRelated.company.getName());
            TextView addressText = (TextView) infoWindowView.findViewById(R.id.tv_company_address);
            addressText.setText(JobTunesApplication.UserRelated.account.getEmployee().
                    getPunchAddress().getDetails());
            // A negative offset of 30dp lifts the info window above the marker point.
            InfoWindow infoWindow = new InfoWindow(infoWindowView, location, -ScreenUtil.
                    dpToPx(this, 30F));
            baiduMap.showInfoWindow(infoWindow);
            moveToCenter(location);
        }
    }

    /**
     * The handler is created here, on the UI thread during initViews, before the first post.
     * clockRunnable depends on it to repost itself.
     */
    private void startClock() {
        handler = new Handler();
        handler.post(clockRunnable);
    }

    /**
     * Picks the button label from the server state. A last-sign flag of "0" with 0 signs gives the
     * clock-in word and 1 sign gives the clock-off word. Any other count gives the generic sign
     * word. With no state yet, the generic word is used too.
     */
    private String getSignButtonText() {
        String text = "签到";
        if (stateEntity == null) {
            text = "签到";
        } else {
            if ("0".equals(stateEntity.getLastSigninflg())) {
                switch (stateEntity.getSigninNum()) {
                    case 0:
                        text = "上班";
                        break;
                    case 1:
                        text = "下班";
                        break;
                    default:
                        text = "签到";
                        break;
                }
            } else {
                // Any last-sign flag other than "0", including null, shows the make-up sign label
                // regardless of the count.
                text = "补签";
            }
        }
        return text;
    }

    /**
     * Offered when the one-shot fix is outside the allowed range.
     */
    private void showOutsideDialog(){
        DialogUtil.showTwoButtonDialog(this, "当前位置不在考勤范围内，是否需要切换到外勤打卡",
                "取消", "确定", new DialogUtil.OnButtonClickListener() {
            @Override
            public void onConfirm() {

            }

            // onCancel switches to AttendanceOutsideActivity only when location permission is
            // granted and closes this screen. Otherwise it only shows a toast.
            @Override
            public void onCancel() {
                if (PermissionCheck.hasLocationPermission(AttendanceInsideActivity.this)) {
                    GotoUtil.startActivityRequireCompany(AttendanceInsideActivity.this, AttendanceOutsideActivity.class);
                    finish();
                } else {
                    showToast("请在设置中开启定位权限");
                }
            }
        });
    }

    /**
     * Request type 0. Its reply sets stateEntity and then starts the record load.
     */
    private void loadAttendanceState() {
        if (JobtuneUtils.isEmployeeLoggedIn()) {
            String url = String.format("/company/getattendance/%s",
                    JobTunesApplication.UserRelated.account.getEmployee().getId_());
            sendRequest(true, "AttendanceInsideActivity/company/getattendance/%s", 0, url,
                    null, "请稍后...");
        }
    }

    /**
     * Request type 3. Its reply replaces the adapter items with the sign entries of the first
     * returned element.
     */
    private void loadAttendanceRecords() {
        if (JobtuneUtils.isEmployeeLoggedIn()) {
            String url = String.format("/company/presentAttendance/%s",
                    JobTunesApplication.UserRelated.account.getEmployee().getId_());
            sendRequest(true, "AttendanceInsideActivity/company/presentAttendance/%s", 3, url,
                    null, "请稍后...");
        }
    }

    /**
     * Validates state and location before submitting a sign-in. It goes through a fresh one-shot
     * fix rather than the cached localEntity.
     */
    private void doSign() {
        if (stateEntity == null) {
            showToast("未获取到上一次考勤状态");
        } else {
            // Signing is refused once the server count reaches 4. With 3 signs it still proceeds.
            if (stateEntity.getSigninNum() < 4) {
                // This one-shot callback runs separately from the continuous listener and does not
                // update localEntity.
                LocationUtil.requestLocation(new LocationUtil.ReceiveCallback() {
                    @Override
                    public void onReceive(LocalEntity localEntity) {
                        if (localEntity == null) {
                            ToastUtil.showToast(getContext(), "请检查网络连接");
                        } else {
                            address = localEntity.getAddr();
                            if (JobtuneUtils.isEmployeeLoggedIn()){
                                AddressEntity employeeAddress= JobTunesApplication.UserRelated.
                                        account.getEmployee().getPunchAddress();
                                // Arguments go longitude then latitude for both points, matching X
                                // as longitude and Y as latitude on the punch address.
                                double distance= GeoUtils.calculateDistance(localEntity.getLongitude(),
                                        localEntity.getLatitude(), employeeAddress.getLocation().getX(),
                                        employeeAddress.getLocation().getY());
                                double signinRange;
                                try {
                                    // If the configured range cannot be parsed, including null,
                                    // the sign attempt ends silently with no message.
                                    signinRange = Double.parseDouble(employeeAddress.getSigninRange());
                                } catch (Exception e) {
                                    return;
                                }
                                // The boundary is inclusive: a distance exactly equal to the range
                                // still counts as inside.
                                if (distance<=signinRange){
                                    final AttendanceInsideReq req = new AttendanceInsideReq(
                                            localEntity.getLongitude() + "",
                                            localEntity.getLatitude() + "",
                                            stateEntity.getYyyymmdd(),
                                            localEntity.getAddr()
                                    );
                                    // Only the second sign of the day, when count is 1, is checked
                                    // against the end time. Other counts submit directly.
                                    if (stateEntity.getSigninNum() == 1) {
                                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                                        String currentTime = sdf.format(new Date());
                                        // When TimeUtil.compareClockTimes returns 0 for the
                                        // current HH:mm against the configured end time, a warning
                                        // dialog is shown. Its onCancel callback submits and its
                                        // onConfirm callback does nothing. Any other result
                                        // submits at once.
                                        if (TimeUtil.compareClockTimes(currentTime, JobTunesApplication.
                                                UserRelated.account.getEmployee().getWorktime().getEndTime()) == 0) {
                                            DialogUtil.showTwoButtonDialog(AttendanceInsideActivity.this,
                                                    "现在还没有到下班时间，本次打卡将作为异常考勤",
                                                    "取消", "下班", new DialogUtil.OnButtonClickListener() {
                                                @Override
                                                public void onConfirm() {

                                                }

                                                @Override
                                                public void onCancel() {
                                                    submitSignIn(req);
                                                }
                                            });
                                        } else {
                                            submitSignIn(req);
                                        }
                                    } else {
                                        submitSignIn(req);
                                    }
                                }else {
                                    // Out of range, so nothing is sent. The user is only offered
                                    // the outside attendance screen.
                                    showOutsideDialog();
                                }
                            }
                        }
                    }
                });
            } else {
                showToast("打卡次数已超过上限");
            }
        }
    }

    /**
     * Dispatches replies by the request type passed to sendRequest. The base class handles the
     * status first.
     */
    @Override
    protected void onRequestStatus(int requestType, int status, String results) {
        super.onRequestStatus(requestType, status, results);
        switch (requestType) {
            // A state reply always triggers the record request, so the list is refreshed after
            // every state load.
            case 0:
                stateEntity = JSON.parseObject(results, AttendanceStateEntity.class);
                loadAttendanceRecords();
                break;
            // A null parse result does nothing: no broadcast, no refresh and no toast.
            case 1:
                AttendanceEntity entity = JSON.parseObject(results, AttendanceEntity.class);
                if (entity != null) {
                    sendBroadcastMessage("msg_update_sign");
                    // The returned count picks the outcome: 1 means signed in, 2 means signed off,
                    // and anything else reloads and offers overtime. Each branch calls initData so
                    // the state and label catch up with the server.
                    switch (entity.getSigninNum()) {
                        case 1:
                            initData();
                            showToast("签到成功");
                            break;
                        case 2:
                            initData();
                            showToast("签退成功");
                            break;
                        // Example: a returned count of 3 reloads the state and asks about overtime
                        // for the third sign.
                        default:
                            initData();
                            showOvertimeDialog(entity.getSigninNum() + "");
                            break;
                    }
                }
                break;
            case 2:
                showToast("补打卡成功，请继续打卡");
                break;
            case 3:
                List<AttendanceInfoResp> infoList =
                        JSON.parseArray(results, AttendanceInfoResp.class);
                // An empty or null list leaves the current items on screen unchanged.
                if (!ToolUtil.isEmpty(infoList)) {
                    recordAdapter.getItems().clear();
                    recordAdapter.getItems().addAll(infoList.get(0).getSigninInfos());
                    recordAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes by starting the state → records request chain.
     */
    @Override
    protected void initData() {
        loadAttendanceState();
    }

    @Override
    protected Context getContext() {
        return AttendanceInsideActivity.this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_attendance_inside;
    }

    /**
     * The locate button recentres on the last continuous fix. The sign button checks location
     * permission before running doSign.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_location:
                // no location has been received yet
                if (localEntity == null) {
                    break;
                }
                // Uses the fix from the continuous listener, not the one-shot fix taken in doSign.
                LatLng latLng = new LatLng(localEntity.getLatitude(),
                        localEntity.getLongitude());
                moveToCenter(latLng);
                break;
            case R.id.btn_sign:
                // Disabled before the permission check, so it applies even when signing is then
                // refused.
                disableTemporarily(signButton);
                if (!PermissionCheck.hasLocationPermission(this)) {
                    showToast("请在设置中开启定位权限");
                } else {
                    doSign();
                }
                break;
        }
    }

    /**
     * Stops the map, ends the clock loop and frees the marker bitmap before the base teardown.
     */
    @Override
    public void onDestroy() {
        mapView.onDestroy();
        handler.removeCallbacks(clockRunnable);
        markerIcon.recycle();
        super.onDestroy();
    }

    /**
     * Stops continuous location while the screen is hidden. onResume restarts it with the same
     * callback.
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        locationUtil.stopLocation();
    }

    /**
     * Resuming restarts location with the same callback. firstLocate stays false after the first
     * fix, so the marker is not added again.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        locationUtil.startLocation(locationCallback);
    }
}
