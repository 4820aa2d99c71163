// Stands in for lib_zxing's ZXingLibrary (com.uuzuche.lib_zxing.activity): it measures the display
// for the scan screen's viewfinder; the stand-in scan screen draws none, so there is nothing to set.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {

	public static void initDisplayOpinion(Context context) {
	}
}
