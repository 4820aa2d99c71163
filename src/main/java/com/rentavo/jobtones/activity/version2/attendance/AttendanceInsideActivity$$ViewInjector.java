package com.rentavo.jobtones.activity.version2.attendance;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.widget.imageview.CircularImage;
import com.rentavo.jobtones.widget.simple.ContentListView;
import com.rentavo.jobtones.widget.simple.SlideLinearLayout;

public class AttendanceInsideActivity$$ViewInjector {

    /**
     * Binds each view by id. A missing view fails through findRequiredView, and the string
     * argument names the field for that error.
     */
    public static void inject(ButterKnife.Finder finder, AttendanceInsideActivity target, Object source) {
        ((AttendanceInsideActivity) target).mapView = (MapView) finder.findRequiredView(source, R.id.mv_map, "field 'mvMap'");
        ((AttendanceInsideActivity) target).locationButton = (ImageView) finder.findRequiredView(source, R.id.iv_location, "field 'ivLocation'");
        ((AttendanceInsideActivity) target).companyImage = (CircularImage) finder.findRequiredView(source, R.id.ci_cmp, "field 'ciCmp'");
        ((AttendanceInsideActivity) target).dateText = (TextView) finder.findRequiredView(source, R.id.tv_cur_date, "field 'tvCurDate'");
        ((AttendanceInsideActivity) target).scheduleText = (TextView) finder.findRequiredView(source, R.id.tv_cmp_attendance_schedule, "field 'tvCmpAttendanceSchedule'");
        ((AttendanceInsideActivity) target).recordList = (ContentListView) finder.findRequiredView(source, R.id.lv_attendance_record, "field 'lvAttendanceRecord'");
        ((AttendanceInsideActivity) target).signButton = (Button) finder.findRequiredView(source, R.id.btn_sign, "field 'btnSign'");
        ((AttendanceInsideActivity) target).slideLayout = (SlideLinearLayout) finder.findRequiredView(source, R.id.sll_slide, "field 'sllSlide'");
        ((AttendanceInsideActivity) target).rootLayout = (LinearLayout) finder.findRequiredView(source, R.id.root, "field 'root'");
    }

    /**
     * Clears every bound view so the activity no longer holds references to them after unbinding.
     */
    public static void reset(AttendanceInsideActivity target) {
        ((AttendanceInsideActivity) target).mapView = null;
        ((AttendanceInsideActivity) target).locationButton = null;
        ((AttendanceInsideActivity) target).companyImage = null;
        ((AttendanceInsideActivity) target).dateText = null;
        ((AttendanceInsideActivity) target).scheduleText = null;
        ((AttendanceInsideActivity) target).recordList = null;
        ((AttendanceInsideActivity) target).signButton = null;
        ((AttendanceInsideActivity) target).slideLayout = null;
        ((AttendanceInsideActivity) target).rootLayout = null;
    }
}
