/*
 * Turns the first character of a string into a lowercase pinyin initial. Characters in the CJK
 * range U+4E00–U+9FA5 are converted through pinyin4j, and ASCII letters are simply lowercased.
 * getChineseInitial trims the input and hands its first character to chineseToPinyinInitial, which
 * returns '|' for anything it cannot convert.
 */
package com.FenteFen.RemoteControllerModel.RCCommonBase;

import com.ZalneTia.LogCatAdapter.CLogCatAdapter;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class CChineseUtil {
	private static final String TAG = "CChineseUtil";

	/**
	 * @desc 获取汉字中文的拼音首字母
	 * @param sChinese
	 *            :要转换的汉字
	 * @return null:拼音首字母获取失败
	 */
	public static final Character getChineseInitial(String sChinese) {
		// Null, empty or all-whitespace input yields null rather than '|'. For example, "  Ab"
		// trims to "Ab", only 'A' is examined, and the result is 'a'.
		if (sChinese != null && sChinese.length() > 0) {
			String sTrim = sChinese.trim();
			if (sTrim != null && sTrim.length() > 0) {
				char[] cTemp = sTrim.toCharArray();
				if (cTemp != null && cTemp.length > 0) {
					return new Character(chineseToPinyinInitial(cTemp[0]));
				}
			}
		}

		return null;
	}

	/**
	 * @desc 汉字中文转换成拼音首字母
	 * @param chChinese
	 * @return 拼音首字母，无法转换时返回 '|'
	 */
	public final static char chineseToPinyinInitial(char chChinese) {
		// '|' remains the result for digits, punctuation, other scripts, and CJK characters that
		// pinyin4j gives no reading for or fails on.
		char chRet = '|';
		if (String.valueOf(chChinese).matches("[\\u4E00-\\u9FA5]+")) {
			HanyuPinyinOutputFormat sDF = new HanyuPinyinOutputFormat();
			if (sDF != null) {
				sDF.setCaseType(HanyuPinyinCaseType.LOWERCASE);
				sDF.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
				sDF.setVCharType(HanyuPinyinVCharType.WITH_V);
				try {
					String[] sStr = PinyinHelper
							.toHanyuPinyinStringArray(chChinese, sDF);
					if (sStr != null) {
						// A character with several readings returns several strings, and the first
						// non-empty one decides the initial. Because the output is lowercase and
						// toneless, that first char is a plain letter; for example, "zhong" gives
						// 'z'.
						for (int nIndex = 0; nIndex < sStr.length; nIndex++) {
							if (sStr[nIndex].toLowerCase().length() > 0) {
								chRet = (sStr[nIndex].charAt(0));
								break;
							}
						}
					}
				} catch (BadHanyuPinyinOutputFormatCombination e) {
					CLogCatAdapter.logFatal(TAG, "CChineseUtil.chineseToPinyin: "
							+ chChinese + " change failed!");
				}
			}
		} else {
			// 如果是英文字母,直接转换成小写形式
			if ((chChinese >= 'A' && chChinese <= 'Z')
					|| (chChinese >= 'a' && chChinese <= 'z')) {
				chRet = Character.toLowerCase(chChinese);
			}
		}

		return chRet;
	}
}
