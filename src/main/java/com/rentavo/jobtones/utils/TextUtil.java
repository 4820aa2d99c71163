/*
 * Builds rich text in which only the middle part is restyled, by marking its range in a
 * SpannableStringBuilder.
 */
package com.rentavo.jobtones.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class TextUtil {

	/**
	 * prefix + value + suffix, with value drawn at size px
	 */
	public static CharSequence buildStyledText(String prefix, String value, String suffix, int size) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(prefix);
		// The span begins where the prefix ends and stops before the suffix; EXCLUSIVE_EXCLUSIVE
		// keeps text later inserted at either edge unstyled.
		int start = builder.length();
		builder.append(value);
		builder.setSpan(new AbsoluteSizeSpan(size), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.append(suffix);
		return builder;
	}

	/**
	 * As above, value also drawn in color
	 */
	public static CharSequence buildStyledText(String prefix, String value, String suffix, int size, int color) {
		SpannableStringBuilder builder = (SpannableStringBuilder) buildStyledText(prefix, value, suffix, size);
		// The value's range is worked out again from the prefix length because the first call
		// returns no offsets; prefix "共" and value "12" give 1 to 3.
		int start = prefix.length();
		builder.setSpan(new ForegroundColorSpan(color), start, start + value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}
}
