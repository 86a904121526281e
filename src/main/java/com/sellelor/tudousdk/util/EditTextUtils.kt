/*
 * Handles hashtag-style tags in text input, where a tag starts with '#' and ends at the next
 * space. It measures text length with ASCII characters counted as half units. It also pulls out or
 * removes the tag still being typed at the end of the text, and builds the text inserted for a
 * chosen tag. getTagHighLight finds complete tags by calling getTagIndex again on the remaining
 * tail and shifting the results back to full-text offsets; a tag counts only at the start of the
 * text or after a space. The span builders color those tags and any keyword matches, or make tags
 * clickable. Every search loop is capped at about 10000 iterations.
 */
package com.sellelor.tudousdk.util

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.sellelor.tudousdk.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 一个中文 1个单位，英文半个单位
 */
object EditTextUtils {
    private const val TAG_START_FLAG = '#'
    /**
     * The space both ends a tag and, when it comes before a '#', separates the tag from the text
     * before it.
     */
    private const val TAG_END_FLAG = ' '

    fun getTextLength(text: String): Int {
        return calculateTextLength(text).toInt()
    }

    /**
     * Characters with codes 1..126 count 0.5 and all others count 1, then the sum is rounded half
     * up. "ab中" gives 0.5 + 0.5 + 1 = 2, and "abc" gives 1.5, which rounds to 2.
     */
    private fun calculateTextLength(c: CharSequence): Long {
        var len = 0.0
        for (element in c) {
            if (element.toInt() in 1..126) {
                len += 0.5
            } else {
                len++
            }
        }
        return Math.round(len)
    }

    /**
     * Returns the text after the last '#' when no space follows it, i.e. the tag still being
     * typed. "hi #fo" gives "fo", "#foo bar" gives null, and a trailing '#' gives "".
     */
    fun getTagKeyword(text: String): String? {
        val lastStartIndex = getTagStartLastIndex(text)
        val lastEndIndex = getTagEndLastIndex(text)
        var result: String? = null
        if (lastStartIndex != null && lastStartIndex.toInt() < text.length) {
            if (lastEndIndex == null) {
                result = text.substring(lastStartIndex + 1)
            } else if (lastStartIndex > lastEndIndex) {
                result = text.substring(lastStartIndex + 1)
            }
        }
        return result
    }

    /**
     * Cuts off the unfinished tag found the same way as in getTagKeyword, e.g. "hi #fo" becomes
     * "hi ". Text without an open tag is returned as is.
     */
    fun removeTagDraft(before: String): String {
        val lastStartIndex = getTagStartLastIndex(before)
        val lastEndIndex = getTagEndLastIndex(before)
        var result = before
        if (lastStartIndex != null) {
            if (lastEndIndex == null) {
                result = before.substring(0, lastStartIndex)
            } else if (lastStartIndex > lastEndIndex) {
                result = before.substring(0, lastStartIndex)
            }
        }

        return result
    }

    fun getTagDraft(tag: String, before: String): String {
        // Builds "#tag " and puts a space in front when the existing text is non-blank and does
        // not already end in one. For example, before = "hi" gives " #tag ".
        var result = TAG_START_FLAG.toString() + tag + TAG_END_FLAG.toString()
        if (before.isNotBlank() && before[before.length - 1] != TAG_END_FLAG) {
            result = TAG_END_FLAG.toString() + result
        }
        return result
    }

    fun getTagKeywordSingle(text: String): String? {
        // The text must be longer than 2 characters, start with '#' and end with a space. "#a "
        // gives "a", while "# " gives null.
        if (text.length > 2) {
            val start = text[0]
            val end = text[text.length - 1]
            if (start == TAG_START_FLAG && end == TAG_END_FLAG) {
                return text.substring(1, text.length - 1)
            }
        }
        return null
    }

    fun getTagKeywordHighLightSpan(context: Context, text: String, key: String?): SpannableString {
        val textSpan = SpannableString(text)
        // Tags are colored first and keyword matches afterwards. Both spans are kept where the two
        // overlap.
        getTagHighLight(text).forEach { index ->
            textSpan.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.td_clear_blue)), index.start, index.end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        if (key != null) {
            findKeyword(text, key).forEach { index ->
                textSpan.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.td_orange_yellow)), index.start, index.end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
        }
        return textSpan
    }

    private fun findKeyword(text: String, key: String): List<KeywordIndex> {
        val result = arrayListOf<KeywordIndex>()
        var searchIndex = text.indexOf(key)
        var searchSafeCount = 10000 // 最多10000个关键词
        // The search resumes one character after each hit, so matches can overlap: "aaa" with key
        // "aa" gives [0,2) and [1,3). The counter stops the loop after 10001 matches.
        while (searchIndex != -1) {
            val keywordIndex = KeywordIndex(searchIndex, searchIndex + key.length, key)
            result.add(keywordIndex)
            searchIndex = text.indexOf(key, searchIndex + 1)

            searchSafeCount--
            if (searchSafeCount < 0) {
                break
            }
        }
        return result
    }

    fun getTagHighLightSpan(context: Context, text: String): SpannableString {
        val textSpan = SpannableString(text)
        getTagHighLight(text).forEach { index ->
            textSpan.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.td_clear_blue)), index.start, index.end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        return textSpan
    }

    /**
     * The callback receives the tag name with its '#' and trailing space. The span itself covers
     * only '#' through the last tag character, because index.end (the space) is exclusive.
     */
    fun getTagHighLightClickSpan(context: Context, text: String, callback: ((String) -> Unit)): SpannableString {
        val textSpan = SpannableString(text)
        getTagHighLight(text).forEach { index ->
            textSpan.setSpan(object : ClickableSpan() {
                @SensorsDataInstrumented
                override fun onClick(widget: View) {
                    callback.invoke(index.name)
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                }

                // Keeps the tag blue and removes the default link underline.
                override fun updateDrawState(ds: TextPaint?) {
                    super.updateDrawState(ds)
                    ds?.let {
                        it.color = ContextCompat.getColor(context, R.color.td_clear_blue)
                        it.isUnderlineText = false
                    }
                }
            }, index.start, index.end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
        return textSpan
    }

    /**
     * dur is the offset of temp within text. Example with "#a #b ": the first tag is (0,2). temp
     * then becomes "#b " with dur = 3, which yields (3,5). The next check, 6 >= 6, stops the loop.
     * The loop also ends when a tag's space is the last character.
     */
    private fun getTagHighLight(text: String): List<TagIndex> {
        val highLights = arrayListOf<TagIndex>()
        var temp = text
        var dur = 0
        var index: TagIndex? = getTagIndex(temp)
        var searchSafeCount = 10000 // 最多10000个标签
        while (index != null) {
            if (checkTagLineStart(index, text)) {
                highLights.add(index)
            }
            if (index.end + 1 - dur >= text.length - dur) {
                break
            }
            temp = temp.substring(index.end + 1 - dur, text.length - dur)
            dur = index.end + 1
            val tempIndex = getTagIndex(temp)
            if (tempIndex != null) {
                index = TagIndex(dur + tempIndex.start, dur + tempIndex.end, temp.substring(tempIndex.start, tempIndex.end + 1))
            } else {
                break
            }

            searchSafeCount--
            if (searchSafeCount < 0) {
                break
            }
        }

        return highLights
    }

    private fun checkTagLineStart(index: TagIndex, text: String): Boolean {
        // Rejects a '#' that follows another character, so "a#b " is not highlighted.
        return index.start == 0 || text[index.start - 1] == TAG_END_FLAG
    }

    /**
     * Finds the first space, then the last '#' before it. If there is no '#', it skips past that
     * space and adds to offset. For "x y #t " it skips "x " and "y ", then returns (4,6,"#t "). "#
     * " matches as a tag with no characters between the flags.
     */
    private fun getTagIndex(content: String): TagIndex? {
        var result: TagIndex? = null
        var offset = 0
        var temp = content
        var searchSafeCount = 10000 // 最多10000个标签
        while (temp.contains(TAG_START_FLAG) || temp.contains(TAG_END_FLAG)) {
            val endTagIndex = getTagEndFirstIndex(temp) ?: break
            val substring = temp.substring(0, endTagIndex)
            val startTagIndex = getTagStartLastIndex(substring)
            if (startTagIndex != null) {
                result = TagIndex(offset + startTagIndex, offset + endTagIndex, temp.substring(startTagIndex, endTagIndex + 1))
                break
            } else {
                if (endTagIndex + 1 >= temp.length) {
                    break
                }
                temp = temp.substring(endTagIndex + 1, temp.length)
                offset += endTagIndex + 1
            }

            searchSafeCount--
            if (searchSafeCount < 0) {
                break
            }
        }
        return result
    }

    /**
     * Scans from the end and returns null rather than −1 when there is no '#', which callers read
     * as "no open tag".
     */
    private fun getTagStartLastIndex(content: String): Int? {
        var index = -1
        for (i in content.length - 1 downTo 0) {
            if (content[i] == TAG_START_FLAG) {
                index = i
                break
            }
        }
        return if (index == -1) null else index
    }

    private fun getTagEndLastIndex(content: String): Int? {
        var index = -1
        for (i in content.length - 1 downTo 0) {
            if (content[i] == TAG_END_FLAG) {
                index = i
                break
            }
        }
        return if (index == -1) null else index
    }

    /**
     * Forward scan for the first space; getTagIndex uses its null result to stop searching.
     */
    private fun getTagEndFirstIndex(content: String): Int? {
        var index = -1
        for (i in 0 until content.length) {
            if (content[i] == TAG_END_FLAG) {
                index = i
                break
            }
        }
        return if (index == -1) null else index
    }

}
