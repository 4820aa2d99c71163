/*
 * Binds the pay stub screen's views to the package-private fields of MyPayStubActivity and clears
 * them again. inject looks up each view in source through the ButterKnife finder by its numeric
 * id, casts it to the field's declared type and assigns it; reset sets the same fields back to
 * null. The two methods must cover the same set of fields, so a view field added to the activity
 * needs a lookup line in inject and a null line in reset. inject has to run before any code reads
 * these fields.
 */
package com.rentavo.jobtones.activity.version2.function;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.PieChart;
import com.rentavo.jobtones.widget.spinnerwheel.WheelHorizontalView;

/**
 * Holds only static methods and stores nothing itself; all state lives in the target activity.
 */
public class MyPayStubActivity$$ViewInjector {
  /**
   * source is the object searched for views and is handed straight to the finder, while target
   * receives the results. Every lookup is required, so a layout lacking any one of the ids makes
   * findRequiredView throw. Fields assigned before the failing lookup stay set and later ones stay
   * null. The lookups do not depend on each other, so their order only decides which fields were
   * filled when such a failure happens.
   */
  public static void inject(ButterKnife.Finder finder, final com.rentavo.jobtones.activity.version2.function.MyPayStubActivity target, Object source) {
    View view;
    // The quoted text is only the description ButterKnife puts in its error message. The field
    // actually written is the one on the next line, and its name differs from the quoted one.
    view = finder.findRequiredView(source, 2131558865, "field 'tvYear'");
    // The cast throws a ClassCastException if the view under this id is not a TextView. Each
    // following pair repeats this lookup, cast and assign step for its own field and type.
    target.yearText = (TextView) view;
    view = finder.findRequiredView(source, 2131558864, "field 'llYear'");
    target.yearLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, 2131558866, "field 'pcPie'");
    target.pieChart = (PieChart) view;
    view = finder.findRequiredView(source, 2131558867, "field 'tvMoneySub'");
    target.moneySubText = (TextView) view;
    view = finder.findRequiredView(source, 2131558868, "field 'tvMoneyAdd'");
    target.moneyAddText = (TextView) view;
    view = finder.findRequiredView(source, 2131558869, "field 'whvMonth'");
    target.monthWheel = (WheelHorizontalView) view;
    view = finder.findRequiredView(source, 2131558871, "field 'tvPayTotal'");
    target.payTotalText = (TextView) view;
    view = finder.findRequiredView(source, 2131558872, "field 'tvBasicSalary'");
    target.basicSalaryText = (TextView) view;
    view = finder.findRequiredView(source, 2131558873, "field 'tvPostSalary'");
    target.postSalaryText = (TextView) view;
    view = finder.findRequiredView(source, 2131558874, "field 'tvMeritSalary'");
    target.meritSalaryText = (TextView) view;
    view = finder.findRequiredView(source, 2131558876, "field 'tvBonus'");
    target.bonusText = (TextView) view;
    view = finder.findRequiredView(source, 2131558875, "field 'rlBonus'");
    target.bonusLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, 2131558877, "field 'tvSubsidy'");
    target.subsidyText = (TextView) view;
    view = finder.findRequiredView(source, 2131558870, "field 'llPayMain'");
    target.payMainLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, 2131558879, "field 'tvAddsubTotal'");
    target.addsubTotalText = (TextView) view;
    view = finder.findRequiredView(source, 2131558880, "field 'tvOvertimePay'");
    target.overtimePayText = (TextView) view;
    view = finder.findRequiredView(source, 2131558881, "field 'tvHolidayRed'");
    target.holidayRedText = (TextView) view;
    view = finder.findRequiredView(source, 2131558882, "field 'tvAbsenteeismRed'");
    target.absenteeismRedText = (TextView) view;
    view = finder.findRequiredView(source, 2131558884, "field 'tvOther1'");
    target.other1Text = (TextView) view;
    view = finder.findRequiredView(source, 2131558883, "field 'rlOther1'");
    target.other1Layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, 2131558886, "field 'tvOther2'");
    target.other2Text = (TextView) view;
    view = finder.findRequiredView(source, 2131558885, "field 'rlOther2'");
    target.other2Layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, 2131558888, "field 'tvOther3'");
    target.otherText3 = (TextView) view;
    view = finder.findRequiredView(source, 2131558887, "field 'rlOther3'");
    target.other3Layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, 2131558890, "field 'tvOther4'");
    target.other4Text = (TextView) view;
    view = finder.findRequiredView(source, 2131558889, "field 'rlOther4'");
    target.other4Layout = (RelativeLayout) view;
    view = finder.findRequiredView(source, 2131558878, "field 'llAddsubMain'");
    target.addsubLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, 2131558892, "field 'tvPerpaymentTotal'");
    target.perpaymentTotalText = (TextView) view;
    view = finder.findRequiredView(source, 2131558893, "field 'tvPerannuities'");
    target.annuitiesText = (TextView) view;
    view = finder.findRequiredView(source, 2131558894, "field 'tvPerIdleness'");
    target.idlenessText = (TextView) view;
    view = finder.findRequiredView(source, 2131558895, "field 'tvPerMedical'");
    target.medicalText = (TextView) view;
    view = finder.findRequiredView(source, 2131558896, "field 'tvPerCompo'");
    target.compoText = (TextView) view;
    view = finder.findRequiredView(source, 2131558897, "field 'tvPerBaby'");
    target.babyText = (TextView) view;
    view = finder.findRequiredView(source, 2131558898, "field 'tvPerAccumulation'");
    target.accumulationText = (TextView) view;
    view = finder.findRequiredView(source, 2131558899, "field 'tvAddAccumulation'");
    target.addAccumulationText = (TextView) view;
    view = finder.findRequiredView(source, 2131558891, "field 'llPerpaymentMain'");
    target.perpaymentLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, 2131558901, "field 'tvTaxTotal'");
    target.taxTotalText = (TextView) view;
    view = finder.findRequiredView(source, 2131558902, "field 'tvPerIncomeTax'");
    target.incomeTaxText = (TextView) view;
    view = finder.findRequiredView(source, 2131558900, "field 'llTaxMain'");
    target.taxLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, 2131558904, "field 'tvOtherTotal'");
    target.otherTotalText = (TextView) view;
    view = finder.findRequiredView(source, 2131558905, "field 'tvOther'");
    target.otherText = (TextView) view;
    view = finder.findRequiredView(source, 2131558903, "field 'llOtherMain'");
    target.otherLayout = (LinearLayout) view;
  }

  /**
   * Drops every view reference the activity holds, using the same field list as inject. After it
   * runs, any use of these fields before another inject gets a NullPointerException.
   */
  public static void reset(com.rentavo.jobtones.activity.version2.function.MyPayStubActivity target) {
    target.yearText = null;
    target.yearLayout = null;
    target.pieChart = null;
    target.moneySubText = null;
    target.moneyAddText = null;
    target.monthWheel = null;
    target.payTotalText = null;
    target.basicSalaryText = null;
    target.postSalaryText = null;
    target.meritSalaryText = null;
    target.bonusText = null;
    target.bonusLayout = null;
    target.subsidyText = null;
    target.payMainLayout = null;
    target.addsubTotalText = null;
    target.overtimePayText = null;
    target.holidayRedText = null;
    target.absenteeismRedText = null;
    target.other1Text = null;
    target.other1Layout = null;
    target.other2Text = null;
    target.other2Layout = null;
    target.otherText3 = null;
    target.other3Layout = null;
    target.other4Text = null;
    target.other4Layout = null;
    target.addsubLayout = null;
    target.perpaymentTotalText = null;
    target.annuitiesText = null;
    target.idlenessText = null;
    target.medicalText = null;
    target.compoText = null;
    target.babyText = null;
    target.accumulationText = null;
    target.addAccumulationText = null;
    target.perpaymentLayout = null;
    target.taxTotalText = null;
    target.incomeTaxText = null;
    target.taxLayout = null;
    target.otherTotalText = null;
    target.otherText = null;
    target.otherLayout = null;
  }
}
