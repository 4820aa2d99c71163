/*
 * Small string helpers: empty checks, money with two decimals, fastjson output, whole-string
 * character checks by regex, and a grouping letter taken from a name's pinyin. The checks give
 * false for null.
 */
package com.rentavo.jobtones.utils;

import com.alibaba.fastjson.JSON;

import java.util.Locale;

public class StringUtil {

	/**
	 * null或""
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * null或""时返回"", so that no null reaches a TextView
	 */
	public static String defaultIfEmpty(String str) {
		return isEmpty(str) ? "" : str;
	}

	/**
	 * 金额, two decimals
	 */
	public static String formatMoney(double money) {
		// Locale.US keeps a dot as the decimal mark on any device locale; 3.456 gives "3.46".
		return String.format(Locale.US, "%.2f", money);
	}

	public static String toJsonString(Object object) {
		return JSON.toJSONString(object);
	}

	/**
	 * 全部是数字
	 */
	public static boolean isAllDigits(String str) {
		return str != null && str.matches("[0-9]+");
	}

	public static boolean isNumeric(String str) {
		return isAllDigits(str);
	}

	/**
	 * 全部是英文字母
	 */
	public static boolean isAllLetters(String str) {
		return str != null && str.matches("[a-zA-Z]+");
	}

	public static boolean isLettersOnly(String str) {
		return isAllLetters(str);
	}

	/**
	 * 包含字母和数字以外的字符
	 */
	public static boolean hasSpecialChars(String str) {
		// The * pattern lets "" match, so an empty string has no special characters, while "ab_1"
		// gives true.
		return str != null && !str.matches("[a-zA-Z0-9]*");
	}

	public static boolean hasSpecialChar(String str) {
		return hasSpecialChars(str);
	}

	public static boolean hasIllegalChars(String str) {
		return hasSpecialChars(str);
	}

	/**
	 * 手机号: 11 digits starting with 1
	 */
	public static boolean isPhoneNumber(String str) {
		// matches needs the whole string to fit, so "12345678901" passes but a 12-digit text or
		// one with a leading "+" does not.
		return str != null && str.matches("1[0-9]{10}");
	}

	/**
	 * 拼音的首字母, upper case A-Z, or "#" for anything else
	 */
	public static String getFirstLetter(String pinyin) {
		if (isEmpty(pinyin)) {
			return "#";
		}
		String first = pinyin.substring(0, 1).toUpperCase(Locale.US);
		// A first character outside A-Z after upper-casing, such as a digit, gives "#"; "zhang"
		// gives "Z".
		return first.matches("[A-Z]") ? first : "#";
	}

	public static String toSortKey(String pinyin) {
		return getFirstLetter(pinyin);
	}

	/**
	 * 姓名的拼音首字母; "#" for null
	 */
	public static String getPinyinInitial(String name) {
		if (name == null) {
			return "#";
		}
		return getFirstLetter(CharacterParserUtil.getInstance().getSpelling(name));
	}
}
