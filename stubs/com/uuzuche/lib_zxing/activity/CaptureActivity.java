// Stands in for lib_zxing's CaptureActivity (com.uuzuche.lib_zxing.activity), the camera scan
// screen. There is no camera to scan with: the screen hands back the text it was started with
// (extra "result_string") as the decoded code and closes. Its result holds the library's keys:
// "result_type" 1 (decoded) with "result_string", or 2 (nothing decoded) when no text was given.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

	private static final String RESULT_TYPE = "result_type";
	private static final String RESULT_STRING = "result_string";
	private static final int RESULT_SUCCESS = 1;
	private static final int RESULT_FAILED = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = getIntent().getStringExtra(RESULT_STRING);
		Bundle bundle = new Bundle();
		bundle.putInt(RESULT_TYPE, text != null ? RESULT_SUCCESS : RESULT_FAILED);
		bundle.putString(RESULT_STRING, text != null ? text : "");
		setResult(RESULT_OK, new Intent().putExtras(bundle));
		finish();
	}
}
