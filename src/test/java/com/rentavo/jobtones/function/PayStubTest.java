/*
 * Drives the pay-stub screen end to end. openPayStub seeds the test server with an account, a
 * company, its employee record and two stubs, then logs in and taps the home grid's pay-stub cell.
 * The tests then read the labels, the row visibility and the pie chart of the screen that opens.
 * stub builds a month's figures from one basic salary, so each expected total in the assertions
 * follows from it by fixed offsets. The second test taps the month wheel and confirms the year
 * dialog, checking that a month with no stub clears every figure before another year's stub loads.
 */
package com.rentavo.jobtones.function;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.rentavo.jobtones.AppTest;
import com.rentavo.jobtones.R;
import com.rentavo.jobtones.activity.MainActivity;
import com.rentavo.jobtones.adapter.version2.BaseListAdapter;
import com.rentavo.jobtones.entity.version2.FunctionEntity;
import com.rentavo.jobtones.widget.pickerview.likeIOS.IOSWheelView;
import com.rentavo.server.AccountModule;
import com.rentavo.server.CompanyModule;
import com.rentavo.server.PayStubModule;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** My pay stub (工资单 on the home grid): a month's figures, its chart, and other months. */
public class PayStubTest extends AppTest {

	/** A stub in PayStubResp's shape: 9500 added (pay, subsidies 700, overtime 300), 1704.46 taken (leave -100, insurance 1518, tax 86.46). */
	private static JSONObject stub(double basic) {
		// Real pay is basic + 2795.54. The added side is paySum (basic + 4200) plus overtime 300,
		// and the taken side is 1518 + 86.46 + 100. With basic 5000 that gives 9500 − 1704.46 =
		// 7795.54.
		return JSON.parseObject("{realSalary:" + (basic + 2795.54) + ",otherPay:0,"
				+ "payList:{paySum:" + (basic + 4200) + ",basicSalary:" + basic + ",postSalary:2000,meritSalary:1000,bonus:500,"
				+ "housSubsidy:300,mealSubsidy:200,trafficSubsidy:100,communitSubsidy:100},"
				+ "addsubItems:{overtimePay:300,holidayRed:-100,absenteeismRed:0},"
				+ "perPaymentInfo:{perPaymentSum:1518,perAnnuities:736,perIdleness:46,perMedical:184,perAccumulation:552},"
				+ "taxInfo:{perIncomeTax:86.46}}");
	}

	/**
	 * Formats a Calendar as a four-digit year and a two-digit month. MONTH is zero-based, so a
	 * Calendar in March (MONTH 2) ends in 03.
	 */
	private static String month(Calendar c) {
		return String.format("%04d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Reads a private field through reflection. getDeclaredField looks only at fields the runtime
	 * class declares itself, so a field inherited from a superclass raises NoSuchFieldException.
	 */
	private static Object field(Object target, String name) throws Exception {
		Field f = target.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}

	/** The chart's centre text and its two slices (added, taken). */
	private static String chart(Activity a) throws Exception {
		PieChart pie = a.findViewById(R.id.pc_pie);
		PieData data = (PieData) field(pie, "data");
		// Joins the centre text and each slice as label plus value, giving the month, 实发工资 and
		// real pay on three lines, then |加项9500.0|减项1704.46.
		return field(pie, "centerText") + "|" + data.getXVals().get(0) + data.getDataSet().getYVals().get(0).getVal()
				+ "|" + data.getXVals().get(1) + data.getDataSet().getYVals().get(1).getVal();
	}

	private static Activity openPayStub(String mobile) {
		JSONObject account = AccountModule.createAccount(server.db, mobile, "secret1");
		JSONObject company = CompanyModule.createCompany(server.db, account.getString("id_"), "工资公司" + mobile);
		JSONObject emp = CompanyModule.employeeOf(server.db, account.getString("id_"), company.getString("id_"));
		Calendar now = Calendar.getInstance();
		// The current month's stub uses basic 5000, which the first test reads back.
		PayStubModule.addPayStub(server.db, emp.getString("id_"), month(now), stub(5000));
		// the month after this one on the (cyclic) month wheel, a year back
		now.add(Calendar.MONTH, 1);
		// In December the add rolls into next year's January, and this set still puts the stub in
		// January of last year.
		now.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR) - 1);
		// Basic 6000 gives paySum 10200 and an added side of 10500, which the second test checks
		// after switching year.
		PayStubModule.addPayStub(server.db, emp.getString("id_"), month(now), stub(6000));
		MainActivity main = login(mobile, "secret1");
		GridView grid = main.findViewById(R.id.sign_function_grid);
		List<FunctionEntity> cells = ((BaseListAdapter<FunctionEntity>) grid.getAdapter()).getItems();
		// Clicks every grid cell whose type is 3, passing the cell's position as both position and
		// id.
		for (int p = 0; p < cells.size(); p++) {
			if (cells.get(p).getType() == 3) {
				grid.performItemClick(grid.getChildAt(p), p, p);
			}
		}
		// settle runs the click's pending work before follow returns the screen the main activity
		// started.
		settle();
		return follow(main);
	}

	@Test
	public void currentMonthShowsItsSectionsAndChart() throws Exception {
		Activity pay = openPayStub("13571001");
		String mm = month(Calendar.getInstance()).substring(4);
		assertEquals("我的工资单", text(pay, R.id.title));
		// The centre text is the two-digit month, 实发工资 and real pay. The slices are 9500 added and
		// 1704.46 taken, both from stub(5000).
		assertEquals(mm + "月\n实发工资\n7795.54|加项9500.0|减项1704.46", chart(pay));
		assertEquals("9500.00", text(pay, R.id.tv_money_add));
		assertEquals("1704.46", text(pay, R.id.tv_money_sub));
		// The pay total 9200 is basic 5000 + post 2000 + merit 1000 + bonus 500 + subsidies 700
		// (300 + 200 + 100 + 100).
		assertEquals("9200.00 5000.00 2000.00 1000.00 500.00 700.00", text(pay, R.id.tv_pay_total) + " " + text(pay, R.id.tv_basic_salary) + " "
				+ text(pay, R.id.tv_post_salary) + " " + text(pay, R.id.tv_merit_salary) + " " + text(pay, R.id.tv_bonus) + " " + text(pay, R.id.tv_subsidy));
		assertEquals(View.VISIBLE, pay.findViewById(R.id.rl_bonus).getVisibility());
		// The add/subtract total 200 is overtime 300 plus leave −100 plus absence 0.
		assertEquals("200.00 300.00 -100.00 0.00", text(pay, R.id.tv_addsub_total) + " " + text(pay, R.id.tv_overtime_pay) + " "
				+ text(pay, R.id.tv_holiday_red) + " " + text(pay, R.id.tv_absenteeism_red));
		assertEquals(View.GONE, pay.findViewById(R.id.rl_other1).getVisibility());
		assertEquals("1518.00 736.00 46.00 184.00 552.00", text(pay, R.id.tv_perpayment_total) + " " + text(pay, R.id.tv_perannuities) + " "
				+ text(pay, R.id.tv_per_idleness) + " " + text(pay, R.id.tv_per_medical) + " " + text(pay, R.id.tv_per_accumulation));
		assertEquals("86.46 86.46", text(pay, R.id.tv_tax_total) + " " + text(pay, R.id.tv_per_income_tax));
		assertEquals(View.GONE, pay.findViewById(R.id.ll_other_main).getVisibility());
	}

	@Test
	public void monthWithoutStubClearsAndAnotherYearLoads() throws Exception {
		Activity pay = openPayStub("13571002");
		// a tap one item right of the month wheel's centre picks the next month, which has no stub
		View wheel = pay.findViewById(R.id.whv_month);
		// A fifth of the wheel's width is taken as one item's width, so x lands one item right of
		// the centre; y = 10 px is inside the wheel.
		float x = wheel.getWidth() / 2f + wheel.getWidth() / 5f;
		long t = SystemClock.uptimeMillis();
		// A DOWN and an UP 50 ms apart at the same point make a tap rather than a drag.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 10, 0));
		settle();
		// With no stub, the chart falls back to 无数据 with both slices at 0.0, and the figure labels
		// are emptied.
		assertEquals("无数据|加项0.0|减项0.0", chart(pay));
		assertEquals("", text(pay, R.id.tv_pay_total) + text(pay, R.id.tv_money_add) + text(pay, R.id.tv_tax_total));
		assertEquals(View.GONE, pay.findViewById(R.id.rl_bonus).getVisibility());

		// the year dialog: last year's stub of that month
		click(pay, R.id.ll_year);
		Dialog dialog = ShadowDialog.getLatestDialog();
		IOSWheelView years = dialog.findViewById(R.id.idw_time);
		int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
		// The year wheel's index counts from 1900, so item 0 is 1900 and each later year is one
		// item further.
		years.setCurrentItem(lastYear - 1900);
		dialog.findViewById(R.id.tv_dialog_wheel_sure).performClick();
		settle();
		assertEquals(String.valueOf(lastYear), text(pay, R.id.tv_year));
		assertEquals("6000.00 10200.00", text(pay, R.id.tv_basic_salary) + " " + text(pay, R.id.tv_pay_total));
		// Drops the two-character label 加项 from the added slice, leaving 10500.0, which is paySum
		// 10200 + overtime 300.
		assertEquals("10500.0", chart(pay).split("\\|")[1].substring(2));
	}
}
