/*
 * Fills and clears the eight view fields of AttendanceTimeActivity. inject looks each field's view
 * up in source through the finder and casts it to TextView or LinearLayout, and reset sets every
 * one back to null.
 */
package com.rentavo.jobtones.activity.version2.company;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class AttendanceTimeActivity$$ViewInjector {
	  public static void inject(ButterKnife.Finder finder, AttendanceTimeActivity activity, Object source)
	  {
	    // findRequiredView fails, naming the quoted field, when the view is absent, so a layout
	    // missing any of these ids stops injection.
	    activity.tvWorkTime = ((TextView)finder.findRequiredView(source, 2131558682, "field 'tvWorkTime'"));
	    activity.llWorkTime = ((LinearLayout)finder.findRequiredView(source, 2131558681, "field 'llWorkTime'"));
	    activity.tvHomeTime = ((TextView)finder.findRequiredView(source, 2131558684, "field 'tvHomeTime'"));
	    activity.llHomeTime = ((LinearLayout)finder.findRequiredView(source, 2131558683, "field 'llHomeTime'"));
	    activity.tvElasticTime = ((TextView)finder.findRequiredView(source, 2131558686, "field 'tvElasticTime'"));
	    activity.llElasticTime = ((LinearLayout)finder.findRequiredView(source, 2131558685, "field 'llElasticTime'"));
	    activity.tvAttendanceTime = ((TextView)finder.findRequiredView(source, 2131558688, "field 'tvAttendanceTime'"));
	    activity.llAttendanceTime = ((LinearLayout)finder.findRequiredView(source, 2131558687, "field 'llAttendanceTime'"));
	  }

	  public static void reset(AttendanceTimeActivity activity)
	  {
	    // Nulling drops the activity's references to the views, so each field must be injected
	    // again before use.
	    activity.tvWorkTime = null;
	    activity.llWorkTime = null;
	    activity.tvHomeTime = null;
	    activity.llHomeTime = null;
	    activity.tvElasticTime = null;
	    activity.llElasticTime = null;
	    activity.tvAttendanceTime = null;
	    activity.llAttendanceTime = null;
	  }
	}
