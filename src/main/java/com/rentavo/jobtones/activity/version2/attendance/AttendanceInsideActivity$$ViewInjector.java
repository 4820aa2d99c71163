/*
 * Wires the views of AttendanceInsideActivity by looking each one up by resource id in a given
 * source and casting it into the matching package-visible field of the target activity. inject
 * fills the nine fields, and reset sets the same nine fields back to null.
 */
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
     * Each lookup uses findRequiredView, which fails with an error naming the quoted description
     * if the id is absent from the source. The descriptions therefore only shape that message and
     * do not have to match the field names. The activity calls ButterKnife.inject(this) in
     * initViews, so these fields are set before any other setup step reads them.
     */
    public static void inject(ButterKnife.Finder finder, AttendanceInsideActivity target, Object source) {
        target.mapView = (MapView) finder.findRequiredView(source, R.id.mv_map, "field 'mvMap'");
        target.locationButton = (ImageView) finder.findRequiredView(source, R.id.iv_location, "field 'ivLocation'");
        target.companyImage = (CircularImage) finder.findRequiredView(source, R.id.ci_cmp, "field 'ciCmp'");
        target.dateText = (TextView) finder.findRequiredView(source, R.id.tv_cur_date, "field 'tvCurDate'");
        target.scheduleText = (TextView) finder.findRequiredView(source, R.id.tv_cmp_attendance_schedule, "field 'tvCmpAttendanceSchedule'");
        target.recordList = (ContentListView) finder.findRequiredView(source, R.id.lv_attendance_record, "field 'lvAttendanceRecord'");
        target.signButton = (Button) finder.findRequiredView(source, R.id.btn_sign, "field 'btnSign'");
        target.slideLayout = (SlideLinearLayout) finder.findRequiredView(source, R.id.sll_slide, "field 'sllSlide'");
        target.rootLayout = (LinearLayout) finder.findRequiredView(source, R.id.root, "field 'root'");
    }

    /**
     * Clears exactly the fields that inject assigned, so the activity no longer holds its view
     * references after the layout is gone.
     */
    public static void reset(AttendanceInsideActivity target) {
        target.mapView = null;
        target.locationButton = null;
        target.companyImage = null;
        target.dateText = null;
        target.scheduleText = null;
        target.recordList = null;
        target.signButton = null;
        target.slideLayout = null;
        target.rootLayout = null;
    }
}
