/*
 * Binds the two view fields of SeleEmployeeActivity. inject looks up the dialog and sidebar views
 * in the source through the finder, and reset sets both fields back to null.
 */
package com.rentavo.jobtones.activity.version2.company;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentavo.jobtones.R;
import com.rentavo.jobtones.widget.simple.SideBar;

public class SeleEmployeeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, SeleEmployeeActivity target, Object source) {
    target.dialogText = (TextView) finder.findRequiredView(source, R.id.dialog, "field 'dialog'");
    target.sideBar = (SideBar) finder.findRequiredView(source, R.id.sidebar, "field 'sidebar'");
  }

  public static void reset(SeleEmployeeActivity target) {
    target.dialogText = null;
    target.sideBar = null;
  }
}
