/*
 * Shows one month's pay stub for the signed-in employee as a pie chart of additions against
 * deductions, with the month and net pay in its centre, plus grouped totals. A Calendar field
 * holds the selected year and month. The month wheel and the year dialog both change it and call
 * initData, which clears the views and, with network, requests that month's stub. onRequestSuccess
 * sums each figure over all returned entries, with PayStubUtil deriving the additions, deductions
 * and subsidies, and writes the sums into the views. Optional rows are only ever made visible, so
 * the reset before each request is what hides them again.
 */
package com.rentavo.jobtones.activity.version2.function;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.rentavo.jobtones.BaseActivity;
import com.rentavo.jobtones.JobTunesApplication;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.entity.response.PayStubResp;
import com.rentavo.jobtones.utils.CalendarUtil;
import com.rentavo.jobtones.utils.DialogUtil;
import com.rentavo.jobtones.utils.JobtuneUtils;
import com.rentavo.jobtones.utils.ScreenUtil;
import com.rentavo.jobtones.utils.StringUtil;
import com.rentavo.jobtones.utils.ToolUtil;
import com.rentavo.jobtones.widget.pickerview.NumericWheelAdapter;
import com.rentavo.jobtones.widget.pickerview.likeIOS.IOSWheelView;
import com.rentavo.jobtones.widget.spinnerwheel.AbstractWheel;
import com.rentavo.jobtones.widget.spinnerwheel.OnWheelChangedListener;
import com.rentavo.jobtones.widget.spinnerwheel.OnWheelScrollListener;
import com.rentavo.jobtones.widget.spinnerwheel.WheelHorizontalView;
import com.rentavo.jobtones.widget.spinnerwheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyPayStubActivity extends BaseActivity {
    /**
     * These view fields stay package-private because MyPayStubActivity$$ViewInjector assigns them
     * in inject and nulls them in reset. They are null until ButterKnife.inject runs in initViews.
     */
    TextView yearText;
    LinearLayout yearLayout;
    PieChart pieChart;
    TextView moneySubText;
    TextView moneyAddText;
    WheelHorizontalView monthWheel;
    TextView payTotalText;
    TextView basicSalaryText;
    TextView postSalaryText;
    TextView meritSalaryText;
    TextView bonusText;
    RelativeLayout bonusLayout;
    TextView subsidyText;
    LinearLayout payMainLayout;
    TextView addsubTotalText;
    TextView overtimePayText;
    TextView holidayRedText;
    TextView absenteeismRedText;
    TextView other1Text;
    RelativeLayout other1Layout;
    TextView other2Text;
    RelativeLayout other2Layout;
    TextView otherText3;
    RelativeLayout other3Layout;
    TextView other4Text;
    RelativeLayout other4Layout;
    LinearLayout addsubLayout;
    TextView perpaymentTotalText;
    TextView annuitiesText;
    TextView idlenessText;
    TextView medicalText;
    TextView compoText;
    TextView babyText;
    TextView accumulationText;
    TextView addAccumulationText;
    LinearLayout perpaymentLayout;
    TextView taxTotalText;
    TextView incomeTaxText;
    LinearLayout taxLayout;
    TextView otherTotalText;
    TextView otherText;
    LinearLayout otherLayout;

    private Calendar calendar;
    /**
     * Class name that is prefixed to the first argument of sendRequest in initData.
     */
    private final String tag = getClass().getName();

    /**
     * Builds a two-slice data set: entry index 0 is the additions amount and index 1 the
     * deductions. The label and colour lists follow the same order, so slice 0 is drawn in the
     * first colour. With both amounts zero the set still has two entries, just nothing to fill.
     */
    private PieData buildPieData(float moneyAdd, float moneySub) {
        ArrayList<String> xVals = new ArrayList<>();
        xVals.add("加项");
        xVals.add("减项");

        ArrayList<Entry> yVals1 = new ArrayList<>();
        yVals1.add(new Entry(moneyAdd, 0));
        yVals1.add(new Entry(moneySub, 1));

        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(0); //设置饼与饼之间的间隙
        dataSet.setDrawValues(false); //不绘制饼上对应的数字
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#F4DE25"));
        colors.add(Color.parseColor("#F25906"));
        dataSet.setColors(colors);
        // Converts 5 dp to pixels for the shift of a selected slice: at 480 dpi this is 480 / 160
        // × 5 = 15 px. The float literal keeps the division from truncating, so 240 dpi gives 7.5
        // px rather than 5.
        dataSet.setSelectionShift(getResources().getDisplayMetrics().densityDpi / 160.f * 5.f);
        return new PieData(xVals, dataSet);
    }

    /**
     * Applies the fixed chart style once. Later updates only swap the data and centre text through
     * updatePieChart, so the styling set here persists.
     */
    private void setupChart(PieChart pieChart, PieData data) {
        pieChart.setHoleRadius(40f);
        // Colour 0 is fully transparent ARGB, so the hole shows whatever lies behind the chart and
        // the centre text sits on that background.
        pieChart.setHoleColor(0);
        pieChart.setDescription("");
        pieChart.setDrawSliceText(false);
        pieChart.setUsePercentValues(false);
        pieChart.setDrawCenterText(true);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setRotationAngle(-90);
        pieChart.setRotationEnabled(false);

        //设置饼图中间文字的颜色及大小
        pieChart.setCenterTextColor(Color.WHITE);
        // The dimension resource comes back in pixels and is converted with ScreenUtil.px2sp
        // before being passed as the centre text size.
        pieChart.setCenterTextSize(ScreenUtil.px2sp(this, getResources().getDimension(R.dimen.text12)));

        // set data
        pieChart.setData(data);
        pieChart.getLegend().setEnabled(false);

        // Both axes animate for 1000 ms, so the chart grows in on first display.
        pieChart.animateXY(1000, 1000);
    }

    /**
     * Replaces the chart data with a fresh two-slice set each time instead of editing the existing
     * entries, then replays the same 1000 ms animation. resetViews calls it with zeros and
     * onRequestSuccess calls it with the summed figures.
     */
    private void updatePieChart(String centerText, float moneyAdd, float moneySub) {
        //设置饼图上面的文字
        pieChart.setCenterText(centerText);
        pieChart.setData(buildPieData(moneyAdd, moneySub));
        pieChart.animateXY(1000, 1000);
    }

    /**
     * Sets the screen title and the year label from calendar. Clicks on the year row go to this
     * activity's onClick, which opens the year picker only when the clicked id is R.id.ll_year.
     */
    private void initYearView() {
        setTitleText("我的工资单");
        resetBackListener();
        yearText.setText("" + calendar.get(Calendar.YEAR));
        yearLayout.setOnClickListener(this);
    }

    /**
     * Wheel positions and Calendar.MONTH are both zero-based and are used directly as each other.
     * The months array must therefore be in calendar order, January first, for the wheel and the
     * request to agree.
     */
    private void initMonthWheel() {
        ArrayWheelAdapter adapter = new ArrayWheelAdapter<>(this,
                getResources().getStringArray(R.array.months));
        adapter.setItemResource(R.layout.wv_select_date_item);
        adapter.setItemTextResource(R.id.text);
        monthWheel.setViewAdapter(adapter);
        monthWheel.setCurrentItem(calendar.get(Calendar.MONTH));
        // Cyclic wrapping moves from the last month to the first without touching the year; only
        // the year dialog changes the year.
        monthWheel.setCyclic(true);
        /** 滚动滚轮监听器 */
        monthWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                // Only the month is changed; the day stays at 1 from initViews, so moving to a
                // shorter month cannot roll the date over. Every onChanged call then starts a
                // fresh load through initData.
                calendar.set(Calendar.MONTH, newValue);
                initData();
            }
        });
        monthWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
            }
        });
    }

    /**
     * Clears every figure, blanks the chart with the 无数据 centre text, and hides the six optional
     * rows: bonus, the four others rows and the other-pay block. This must run before each load
     * because onRequestSuccess only ever shows these rows, and only writes views when the reply
     * has entries. Without it, a row or value from the previously viewed month would survive an
     * empty or failed reply.
     */
    private void resetViews() {
        updatePieChart("无数据", 0, 0);
        moneySubText.setText("");
        moneyAddText.setText("");
        payTotalText.setText("");
        basicSalaryText.setText("");
        postSalaryText.setText("");
        meritSalaryText.setText("");
        bonusLayout.setVisibility(View.GONE);
        bonusText.setText("");
        subsidyText.setText("");

        addsubTotalText.setText("");
        overtimePayText.setText("");
        holidayRedText.setText("");
        absenteeismRedText.setText("");
        other1Layout.setVisibility(View.GONE);
        other1Text.setText("");
        other2Layout.setVisibility(View.GONE);
        other2Text.setText("");
        other3Layout.setVisibility(View.GONE);
        otherText3.setText("");
        other4Layout.setVisibility(View.GONE);
        other4Text.setText("");

        perpaymentTotalText.setText("");
        annuitiesText.setText("");
        idlenessText.setText("");
        medicalText.setText("");
        compoText.setText("");
        babyText.setText("");
        accumulationText.setText("");
        addAccumulationText.setText("");

        taxTotalText.setText("");
        incomeTaxText.setText("");

        otherLayout.setVisibility(View.GONE);
        otherTotalText.setText("");
        otherText.setText("");
    }

    /**
     * Opens a centred dialog with a year wheel; nothing changes unless the confirm button is
     * pressed.
     */
    private void showYearPicker() {
        DialogUtil.showCenterDialog(this, R.layout.dialog_datepicker, new DialogUtil.Structure() {

            @Override
            public void bindView(View view, final Dialog dialog) {
                TextView cancelButton, sureButton;
                cancelButton = (TextView) view.findViewById(R.id.tv_dialog_wheel_cancle);
                sureButton = (TextView) view.findViewById(R.id.tv_dialog_wheel_sure);
                final IOSWheelView wheel = (IOSWheelView) view.findViewById(R.id.idw_time);
                // The adapter covers 1900 to 2099 and the item index is the year minus 1900. For
                // example, 2015 is item 115, and confirming item 115 sets the year back to 115 +
                // 1900 = 2015.
                wheel.setAdapter(new NumericWheelAdapter(1900, 2099));
                wheel.setCurrentItem(calendar.get(Calendar.YEAR) - 1900);
                wheel.setVisibleItems(5);
                // TEXT_SIZE is a static field, so assigning it here changes it for every
                // IOSWheelView, not just this dialog's wheel.
                IOSWheelView.TEXT_SIZE = (int) ScreenUtil.px2sp(MyPayStubActivity.this, ScreenUtil.sp2px(MyPayStubActivity.this, getResources().getDimension(R.dimen.text12)));
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                sureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the year is replaced and the month selected on the wheel is kept.
                        // The label, the data and the dialog are then updated in that order.
                        calendar.set(Calendar.YEAR, wheel.getCurrentItem() + 1900);
                        yearText.setText("" + calendar.get(Calendar.YEAR));
                        initData();
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    protected void initViews() {
        // Must come first: it runs the view injector, and every later step here reads the injected
        // fields.
        ButterKnife.inject(this);
        // calendar holds the selected year and month for the whole screen; it starts at the first
        // of the current month, so picking a shorter month or year never rolls it over, and must be
        // set before the views read it.
        calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        initYearView();
        // Styles the chart once with an empty two-slice set; later loads reuse this style through
        // updatePieChart.
        setupChart(pieChart, buildPieData(0, 0));
        initMonthWheel();
    }

    @Override
    protected void onRequestSuccess(int code, String resultJson) {
        super.onRequestSuccess(code, resultJson);
        Log.i("XXX", resultJson);
        switch (code) {
            // 0 is the value initData passes to sendRequest, the only request this screen sends;
            // other codes fall through unhandled.
            case 0:
                List<PayStubResp> payStubResps = JSON.parseArray(resultJson, PayStubResp.class);
                // An empty reply skips everything below, leaving the cleared views from resetViews
                // in place.
                if (!ToolUtil.isEmpty(payStubResps)) {
                    double dRealSalary = 0,
                            dMoneyAdd = 0,
                            dMoneySub = 0,
                            dPayTotal = 0,
                            dBaseSalary = 0,
                            dPostSalary = 0,
                            dMeritSalary = 0,
                            dBonus = 0,
                            dSubsidy = 0,
                            dAddsubTotal = 0,
                            dOverTimePay = 0,
                            dHolidayRed = 0,
                            dAbsenteeismRed = 0,
                            dOthers1 = 0,
                            dOthers2 = 0,
                            dOthers3 = 0,
                            dOthers4 = 0,
                            dPerPaymentTotal = 0,
                            dPerannuities = 0,
                            dPerIdleness = 0,
                            dPerMedical = 0,
                            dPerCompo = 0,
                            dPerBaby = 0,
                            dPerAccumulation = 0,
                            dPerAddAccumulation = 0,
                            dTaxTotal = 0,
                            dPerIncomeTax = 0,
                            dOtherTotal = 0;
                    // A reply may contain several stubs; each figure is summed across all of them,
                    // so the screen shows one combined month. PayStubUtil supplies the derived
                    // additions, deductions, subsidy and additions-and-deductions totals for each
                    // entry.
                    for (PayStubResp entity : payStubResps) {
                        PayStubUtil util = new PayStubUtil(entity);
                        dRealSalary += entity.getRealSalary();
                        dMoneyAdd += util.getMoneyAdd();
                        dMoneySub += util.getMoneySub();
                        dPayTotal += entity.getPayList().getPaySum();
                        dBaseSalary += entity.getPayList().getBasicSalary();
                        dPostSalary += entity.getPayList().getPostSalary();
                        dMeritSalary += entity.getPayList().getMeritSalary();
                        dBonus += entity.getPayList().getBonus();
                        dSubsidy += util.getSubsidyTotal();
                        dAddsubTotal += util.getAddsubTotal();
                        dOverTimePay += entity.getAddsubItems().getOvertimePay();
                        dHolidayRed += entity.getAddsubItems().getHolidayRed();
                        dAbsenteeismRed += entity.getAddsubItems().getAbsenteeismRed();
                        dOthers1 += entity.getAddsubItems().getOthers1();
                        dOthers2 += entity.getAddsubItems().getOthers2();
                        dOthers3 += entity.getAddsubItems().getOthers3();
                        dOthers4 += entity.getAddsubItems().getOthers4();
                        dPerPaymentTotal += entity.getPerPaymentInfo().getPerPaymentSum();
                        dPerannuities += entity.getPerPaymentInfo().getPerAnnuities();
                        dPerIdleness += entity.getPerPaymentInfo().getPerIdleness();
                        dPerMedical += entity.getPerPaymentInfo().getPerMedical();
                        dPerCompo += entity.getPerPaymentInfo().getPerCompo();
                        dPerBaby += entity.getPerPaymentInfo().getPerBaby();
                        dPerAccumulation += entity.getPerPaymentInfo().getPerAccumulation();
                        dPerAddAccumulation += entity.getPerPaymentInfo().getPerAddAccumulation();
                        // Both this total and the next one add getPerIncomeTax, so the tax total
                        // and income tax labels show the same figure.
                        dTaxTotal += entity.getTaxInfo().getPerIncomeTax();
                        dPerIncomeTax += entity.getTaxInfo().getPerIncomeTax();
                        dOtherTotal += entity.getOtherPay();
                    }
                    // The centre text uses the month of the first entry only, taking its
                    // characters from index 4 on. For example, a value of 201503 gives 03, shown
                    // as 03月 above the net pay. The chart slices get the sums cast to float.
                    updatePieChart(payStubResps.get(0).getMonth().substring(4) + "月" + "\n"
                            + "实发工资" + "\n" + StringUtil.formatMoney(dRealSalary), (float) dMoneyAdd, (float) dMoneySub);
                    moneySubText.setText(StringUtil.formatMoney(dMoneySub));
                    moneyAddText.setText(StringUtil.formatMoney(dMoneyAdd));
                    payTotalText.setText(StringUtil.formatMoney(dPayTotal));
                    basicSalaryText.setText(StringUtil.formatMoney(dBaseSalary));
                    postSalaryText.setText(StringUtil.formatMoney(dPostSalary));
                    meritSalaryText.setText(StringUtil.formatMoney(dMeritSalary));
                    // Rows that start hidden are shown only for a positive sum. A zero or negative
                    // sum leaves them as resetViews set them, even though getMoneySub counts a
                    // negative others amount as a deduction.
                    if (dBonus > 0) {
                        bonusLayout.setVisibility(View.VISIBLE);
                        bonusText.setText(StringUtil.formatMoney(dBonus));
                    }
                    subsidyText.setText(StringUtil.formatMoney(dSubsidy));

                    addsubTotalText.setText(StringUtil.formatMoney(dAddsubTotal));
                    overtimePayText.setText(StringUtil.formatMoney(dOverTimePay));
                    holidayRedText.setText(StringUtil.formatMoney(dHolidayRed));
                    absenteeismRedText.setText(StringUtil.formatMoney(dAbsenteeismRed));
                    if (dOthers1 > 0) {
                        other1Layout.setVisibility(View.VISIBLE);
                        other1Text.setText(StringUtil.formatMoney(dOthers1));
                    }
                    if (dOthers2 > 0) {
                        other2Layout.setVisibility(View.VISIBLE);
                        other2Text.setText(StringUtil.formatMoney(dOthers2));
                    }
                    if (dOthers3 > 0) {
                        other3Layout.setVisibility(View.VISIBLE);
                        otherText3.setText(StringUtil.formatMoney(dOthers3));
                    }
                    if (dOthers4 > 0) {
                        other4Layout.setVisibility(View.VISIBLE);
                        other4Text.setText(StringUtil.formatMoney(dOthers4));
                    }

                    perpaymentTotalText.setText(StringUtil.formatMoney(dPerPaymentTotal));
                    annuitiesText.setText(StringUtil.formatMoney(dPerannuities));
                    idlenessText.setText(StringUtil.formatMoney(dPerIdleness));
                    medicalText.setText(StringUtil.formatMoney(dPerMedical));
                    compoText.setText(StringUtil.formatMoney(dPerCompo));
                    babyText.setText(StringUtil.formatMoney(dPerBaby));
                    accumulationText.setText(StringUtil.formatMoney(dPerAccumulation));
                    addAccumulationText.setText(StringUtil.formatMoney(dPerAddAccumulation));

                    taxTotalText.setText(StringUtil.formatMoney(dTaxTotal));
                    incomeTaxText.setText(StringUtil.formatMoney(dPerIncomeTax));

                    // The other-pay block shows the same sum in both its total label and its
                    // detail label.
                    if (dOtherTotal > 0) {
                        otherLayout.setVisibility(View.VISIBLE);
                        otherTotalText.setText(StringUtil.formatMoney(dOtherTotal));
                        otherText.setText(StringUtil.formatMoney(dOtherTotal));
                    }
                }
                break;
        }
    }

    @Override
    protected void initData() {
        // Clears first so stale figures never sit beside a new request. With no network the method
        // stops there and the screen stays blank.
        resetViews();
        // The path carries the employee id of the signed-in account, which must be set, followed
        // by the year and CalendarUtil.formatMonth of the zero-based month. The key argument keeps
        // the unformatted %s placeholders after the class name.
        if (JobtuneUtils.isNetworkAvailable())
            sendRequest(true, tag + "/employee/emppayment/%s/%s", 0,
                    String.format("/employee/emppayment/%s/%s",
                            JobTunesApplication.UserRelated.account.getEmployee().getId_(),
                            calendar.get(Calendar.YEAR) + CalendarUtil.formatMonth(calendar.get(Calendar.MONTH))),
                    null, "请稍后...");
    }

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain every view id that MyPayStubActivity$$ViewInjector looks up, or
        // inject fails.
        return R.layout.activity_mypaystub;
    }

    @Override
    public void onClick(View v) {
        // Only the year row is handled; clicks from any other view using this listener do nothing.
        switch (v.getId()) {
            case R.id.ll_year:
                showYearPicker();
                break;
        }
    }

    /**
     * 用于处理工资单原始数据的工具类
     */
    private static class PayStubUtil {
        /**
         * The single stub that every method reads. Values are recomputed on each call and nothing
         * is cached, so the figures follow this object if it changes.
         */
        private PayStubResp payResp;

        public PayStubUtil(PayStubResp payResp) {
            this.payResp = payResp;
        }

        /**
         * 获取加项
         */
        public double getMoneyAdd() {
            double moneyAdd = 0.0d;
            // Fixed pay (basic, merit, post, bonus and the subsidy sum) is always added. The
            // signed items overtime, others1 to others4 and other pay count only when positive,
            // and holiday and absenteeism items never count here. Example: overtime 200, others1
            // -50 and everything else zero gives 200.
            moneyAdd += payResp.getPayList().getBasicSalary() + payResp.getPayList().getMeritSalary()
                    + payResp.getPayList().getPostSalary() + payResp.getPayList().getBonus() + getSubsidySum()
                    + (payResp.getAddsubItems().getOvertimePay() > 0 ? payResp.getAddsubItems().getOvertimePay() : 0)
                    + (payResp.getAddsubItems().getOthers1() > 0 ? payResp.getAddsubItems().getOthers1() : 0)
                    + (payResp.getAddsubItems().getOthers2() > 0 ? payResp.getAddsubItems().getOthers2() : 0)
                    + (payResp.getAddsubItems().getOthers3() > 0 ? payResp.getAddsubItems().getOthers3() : 0)
                    + (payResp.getAddsubItems().getOthers4() > 0 ? payResp.getAddsubItems().getOthers4() : 0)
                    + (payResp.getOtherPay() > 0 ? payResp.getOtherPay() : 0);
            return moneyAdd;
        }

        /**
         * 获取减项
         */
        public double getMoneySub() {
            double moneySub = 0.0d;
            // Each signed item counts here by its absolute value only when it is zero or negative,
            // so no item is counted by both this method and getMoneyAdd. Positive holiday and
            // absenteeism items count on neither side. Personal contributions and income tax are
            // added as they are. Example: absenteeism -100, others1 -50, contributions 300 and tax
            // 20 give 470.
            moneySub += (payResp.getAddsubItems().getAbsenteeismRed() > 0 ? 0 : Math.abs(payResp.getAddsubItems()
                    .getAbsenteeismRed()))
                    + (payResp.getAddsubItems().getHolidayRed() > 0 ? 0 : Math.abs(payResp.getAddsubItems()
                    .getHolidayRed()))
                    + (payResp.getAddsubItems().getOvertimePay() > 0 ? 0 : Math.abs(payResp.getAddsubItems()
                    .getOvertimePay()))
                    + (payResp.getAddsubItems().getOthers1() > 0 ? 0 : Math.abs(payResp.getAddsubItems()
                    .getOthers1()))
                    + (payResp.getAddsubItems().getOthers2() > 0 ? 0 : Math.abs(payResp.getAddsubItems()
                    .getOthers2()))
                    + (payResp.getAddsubItems().getOthers3() > 0 ? 0 : Math.abs(payResp.getAddsubItems()
                    .getOthers3()))
                    + (payResp.getAddsubItems().getOthers4() > 0 ? 0 : Math.abs(payResp.getAddsubItems()
                    .getOthers4())) + (payResp.getOtherPay() > 0 ? 0 : Math.abs(payResp.getOtherPay()))
                    + payResp.getPerPaymentInfo().getPerPaymentSum() + payResp.getTaxInfo().getPerIncomeTax();
            return moneySub;
        }

        /**
         * 获取加减项合计
         */
        public double getAddsubTotal() {
            double addsubTotal = 0.0d;
            // A plain signed sum of the seven addition-and-deduction items, without other pay.
            // Example: overtime 200, absenteeism -100 and others1 -50 give 50.
            addsubTotal += payResp.getAddsubItems().getAbsenteeismRed() + payResp.getAddsubItems().getHolidayRed()
                    + payResp.getAddsubItems().getOvertimePay() + payResp.getAddsubItems().getOthers1()
                    + payResp.getAddsubItems().getOthers2() + payResp.getAddsubItems().getOthers3()
                    + payResp.getAddsubItems().getOthers4();
            return addsubTotal;
        }

        /**
         * 获取计算补贴合计
         */
        public double getSubsidyTotal() {
            // Public alias of getSubsidySum, so the subsidy label and the subsidy part of
            // getMoneyAdd use one formula.
            return getSubsidySum();
        }

        /**
         * 求补贴之和
         */
        private double getSubsidySum() {
            // Adds the ten allowance and subsidy fields of the pay list, each taken as signed.
            return payResp.getPayList().getAllowance() + payResp.getPayList().getHousSubsidy()
                    + payResp.getPayList().getMealSubsidy() + payResp.getPayList().getTrafficSubsidy()
                    + payResp.getPayList().getCommunitSubsidy() + payResp.getPayList().getTradeSubsidy()
                    + payResp.getPayList().getHightempSubsidy() + payResp.getPayList().getHolidaySubsidy()
                    + payResp.getPayList().getTrainSubsidy() + payResp.getPayList().getClothSubsidy();
        }
    }
}
