/*
 * Converts Chinese text to toneless lowercase pinyin using one pinyin4j output format built once
 * by the eagerly created singleton. getSpelling walks the input character by character and keeps
 * any character pinyin4j cannot map.
 */
package com.rentavo.jobtones.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class CharacterParserUtil {

	private static CharacterParserUtil instance = new CharacterParserUtil();

	private HanyuPinyinOutputFormat format;

	private CharacterParserUtil() {
		format = new HanyuPinyinOutputFormat();
		// Lowercase, no tone marks, and ü written as v, e.g. 绿 gives "lv".
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static CharacterParserUtil getInstance() {
		return instance;
	}

	/**
	 * Each Chinese character becomes its (first) pinyin, other characters are kept,
	 * e.g. "张三abc" gives "zhangsanabc".
	 */
	public String getSpelling(String text) {
		StringBuilder builder = new StringBuilder();
		// A null text throws NullPointerException here.
		for (char c : text.toCharArray()) {
			String[] pinyins = null;
			try {
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (pinyins != null && pinyins.length > 0) {
				builder.append(pinyins[0]);
			} else {
				builder.append(c);
			}
		}
		return builder.toString();
	}
}
