package com.sellelor.common.baselib.util

import android.text.InputFilter
import android.text.Spanned

import java.util.regex.Pattern

/**
 * 名字长度过滤器
 */
class NameLengthFilter(val MAX_ENG: Int) : InputFilter {

    var regEx = "[\\u4e00-\\u9fa5]"

    override fun filter(src: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence {
        val destText = dest.toString().removeRange(dstart, dend)
        val destChineseCount = destText.length + getChineseCount(destText)
        val srcText = src?.subSequence(start, end).toString()
        val sourceChineseCount = srcText.length + getChineseCount(srcText)
        return if (sourceChineseCount + destChineseCount > MAX_ENG) {
            if (destChineseCount < MAX_ENG) {
                // The dest weight leaves out the span being replaced. Example with MAX_ENG 10: a
                // dest weighing 4 plus the source "中文字d" weighing 7 makes 11, so prefixes weighing
                // 2, 4 and 6 are taken and "中文字" is kept. With a dest weighing 9, the source "中"
                // overshoots, index drops back to 0, and "" rejects the input.
                var tmpCount = 0
                var index = 0
                // 逐个增加字符，直到总长度达到上限
                while (tmpCount + destChineseCount < MAX_ENG) {
                    index++
                    val tmpText = src?.subSequence(start, start + index).toString()
                    tmpCount = tmpText.length + getChineseCount(tmpText)
                    if (destChineseCount + tmpCount > MAX_ENG) {
                        index--
                    }
                }
                val tmpEditText: CharSequence = if (index == 0) "" else src?.subSequence(start, start + index).toString()
                tmpEditText
            } else {
                ""
            }
        } else {
            src ?: ""
        }
    }

    private fun getChineseCount(str: String): Int {
        val pat = Pattern.compile(regEx)
        val mat = pat.matcher(str)
        var repeat = 0
        while (mat.find()) {
            repeat++
        }
        return repeat
    }

}
