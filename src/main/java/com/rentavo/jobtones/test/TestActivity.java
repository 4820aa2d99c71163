/*
 * In onCreate it builds a View and a measure spec, then discards both, and it sets no content
 * view.
 */
package com.rentavo.jobtones.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class TestActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new View(this);
		View.MeasureSpec.makeMeasureSpec(0, 0);
	}
}
