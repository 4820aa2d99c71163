/*
 * Binds the nine package-visible view fields of AttendanceOutsideInfoActivity to their layout
 * views by id, using a ButterKnife finder. The activity calls inject first in initViews, and reset
 * clears every binding. The class sits in the activity's package because those fields are not
 * private.
 */
package com.rentavo.jobtones.activity.version2.attendance;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.widget.flowlayout.FlowLayout;
import com.rentavo.jobtones.widget.imageview.CircularImage;

public class AttendanceOutsideInfoActivity$$ViewInjector {
  /**
   * findRequiredView fails when a required view is missing, and the quoted field name is used in
   * that error. Every field listed here must therefore exist in the inflated layout.
   */
  public static void inject(ButterKnife.Finder finder, final AttendanceOutsideInfoActivity target, Object source) {
    target.dateText = (TextView) finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.avatarImage = (CircularImage) finder.findRequiredView(source, R.id.ciAvator, "field 'ciAvator'");
    target.nameText = (TextView) finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.timeText = (TextView) finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.descriptionText = (TextView) finder.findRequiredView(source, R.id.tv_description, "field 'tvDescription'");
    target.attachmentLayout = (FlowLayout) finder.findRequiredView(source, R.id.flAttachment, "field 'flAttachment'");
    target.mapView = (MapView) finder.findRequiredView(source, R.id.mvMap, "field 'mvMap'");
    target.addressNameText = (TextView) finder.findRequiredView(source, R.id.tv_address_name, "field 'tvAddressName'");
    target.addressText = (TextView) finder.findRequiredView(source, R.id.tvAddress, "field 'tvAddress'");
  }

  /**
   * Sets every bound field back to null without touching the views themselves.
   */
  public static void reset(AttendanceOutsideInfoActivity target) {
    target.dateText = null;
    target.avatarImage = null;
    target.nameText = null;
    target.timeText = null;
    target.descriptionText = null;
    target.attachmentLayout = null;
    target.mapView = null;
    target.addressNameText = null;
    target.addressText = null;
  }
}
