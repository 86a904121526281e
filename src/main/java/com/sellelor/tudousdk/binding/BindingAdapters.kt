/*
 * Turns task, folder and follow-up (tracking) values into how views look: whether they show, plus
 * their text, text colour, icons and backgrounds. Layouts call these static data binding adapters
 * when a bound attribute changes. No method calls another or keeps state. Each one reads only its
 * arguments and the view's context, then writes straight to the view. Most methods accept nullable
 * values and treat null as a fixed default case. Date text, overdue checks and tag highlighting
 * come from DateUtil and EditTextUtils.
 */
package com.sellelor.tudousdk.binding

import android.databinding.BindingAdapter
import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.sellelor.common.baselib.util.LanguageUtil
import com.sellelor.common.baselib.util.LogBaseUtil
import com.sellelor.tudousdk.R
import com.sellelor.tudousdk.ui.taskCreate.Folders
import com.sellelor.tudousdk.util.DateUtil
import com.sellelor.tudousdk.util.EditTextUtils
import com.sellelor.tudousdk.vo.FolderType
import com.sellelor.tudousdk.vo.Task
import com.sellelor.tudousdk.vo.TaskTrack
import com.sellelor.tudousdk.vo.TaskTrackReport.ReportExecutor.ReportTask

/**
 * 描述: 自定义BindingAdapters类
 */
object BindingAdapters {

    /**
     * 根据bool是否展示view
     */
    @JvmStatic
    @BindingAdapter(value = ["visibleGone"])
    fun showHide(view: View, isShow: Boolean?) {
        // Null counts as false, so an unbound value hides the view, and GONE also frees its layout
        // space.
        view.visibility = if (isShow  == true) View.VISIBLE else View.GONE
    }

    /**
     * 任务标签高亮显示
     */
    @JvmStatic
    @BindingAdapter("tagName")
    fun showTaskTagName(textView: TextView, tag : String?) {
        val context = textView.context
        // A null tag becomes an empty string, so the span helper never gets null.
        textView.text = EditTextUtils.getTagHighLightSpan(context, tag?:"")
    }

    /**
     * 任务分组个数显示
     */
    @JvmStatic
    @BindingAdapter("folderCount")
    fun folderCount(textView: TextView, count: Int?) {
        // A null count is written into the text as is, giving "(null)"; a count of 5 gives "(5)".
        textView.text = "($count)"
    }

    /**
     * 分组颜色
     */
    @JvmStatic
    @BindingAdapter("folderColor")
    fun folderColor(textView: TextView, type: FolderType?) {
        // Only EXPIRE gets the strawberry colour; null and every other type get td_black_30.
        val color = when (type) {
            FolderType.EXPIRE -> {
                ContextCompat.getColor(textView.context, R.color.td_strawberry)
            }
            else -> {
                ContextCompat.getColor(textView.context, R.color.td_black_30)
            }
        }
        textView.setTextColor(color)
    }

    /**
     * 分组类型设置不同图标
     */
    @JvmStatic
    @BindingAdapter(value = ["folderIcon", "folderExpireIcon"], requireAll = false)
    fun folderIcon(imageView: ImageView, type: FolderType?, isExpire: Boolean?) {
        // A null type returns without touching the image, so the view keeps whatever icon it
        // already had.
        type?.let {
            when (it) {
                FolderType.TODO -> {
                    imageView.setImageResource(R.drawable.tu_biao_biao_shi_dai_ban_hui_24)
                }
                FolderType.EXPIRE -> {
                    // folderExpireIcon is optional (requireAll = false), so it may be null. Only
                    // an explicit true picks the first EXPIRE drawable; null or false picks the
                    // second.
                    if (isExpire == true) {
                        imageView.setImageResource(R.drawable.tu_biao_biao_shi_ji_jiang_dao_qi_hui_se_24)
                    }else
                        imageView.setImageResource(R.drawable.tu_biao_biao_shi_ji_jiang_dao_qi_zhu_se_24)
                }
                FolderType.NORMAL -> {
                    imageView.setImageResource(R.drawable.tu_biao_biao_shi_ren_wu_fen_zu_hui_24)
                }
                else -> {
                }
            }
        }
    }

    /**
     * 任务详情完成图标
     */
    @JvmStatic
    @BindingAdapter(value = ["isComplete", "isOnlyRead"])
    fun taskDetailCompleteIcon(imageView: ImageView, completed: Boolean?, onlyRead : Boolean?) {
        // A null onlyRead is handled like true, so the first pair of drawables is used unless
        // onlyRead is explicitly false.
        if (onlyRead == null || onlyRead == true) {
            imageView.setImageResource(
                if(completed == true) {
                    // In both branches, a null completed counts as not completed.
                    R.drawable.tu_biao_cao_zuo_ren_wu_wan_cheng_zhuang_tai_yi_wan_cheng_bu_ke_yong_zhuang_tai_24
                }else {
                    R.drawable.tu_biao_cao_zuo_ren_wu_wan_cheng_zhuang_tai_wei_wan_cheng_bu_ke_yong_zhuang_tai_24
                }
            )
        }else {
            imageView.setImageResource(
                if(completed == true) {
                    R.drawable.tu_biao_cao_zuo_tu_dou_ren_wu_yi_wan_cheng_pu_tong_zhuang_tai_24
                }else{
                    R.drawable.tu_biao_cao_zuo_tu_dou_ren_wu_wei_wan_cheng_pu_tong_zhuang_tai_24
                }
            )
        }
    }

    /**
     * 任务列表完成图标
     */
    @JvmStatic
    @BindingAdapter("taskCompleteIcon")
    fun taskCompleteIcon(imageView: ImageView, completed: Boolean?) {
        // Uses the same two drawables as the onlyRead == false branch of taskDetailCompleteIcon;
        // null shows the not-completed one.
        imageView.setImageResource(
            if(completed == true) {
                R.drawable.tu_biao_cao_zuo_tu_dou_ren_wu_yi_wan_cheng_pu_tong_zhuang_tai_24
            }else{
                R.drawable.tu_biao_cao_zuo_tu_dou_ren_wu_wei_wan_cheng_pu_tong_zhuang_tai_24
            }
        )
    }

    /**
     * 任务小图标
     */
    @JvmStatic
    @BindingAdapter("taskCompleteSmallIcon")
    fun taskCompleteSmallIcon(imageView: ImageView, completed: Boolean?) {
        // Same true/false rule as taskCompleteIcon, with the 16-size drawables.
        imageView.setImageResource(
            if(completed == true) {
                R.drawable.biao_shi_biao_ge_nei_shi_yong_yi_wan_cheng_jin_yong_16
            }else{
                R.drawable.biao_shi_biao_ge_nei_shi_yong_wei_wan_cheng_jin_yong_16
            }
        )
    }

    /**
     * 显示时间
     */
    @JvmStatic
    @BindingAdapter("taskTime")
    fun taskTime(textView: TextView, time: Long?) {
        // Both null and 0 mean no time and hide the view. Any other value makes the view visible
        // again, in case it was hidden on an earlier bind.
        if (null == time || time == 0L) {
            textView.visibility = View.GONE
        }else {
            textView.visibility = View.VISIBLE
            textView.text = DateUtil.millis2Date(time)
        }
    }

    /**
     * 任务详情中时间展示
     */
    @JvmStatic
    @BindingAdapter("taskDetailTime")
    fun showTaskDetailTime(textView: TextView, task: Task?) {
        // If task is null, time is null too, so the no-deadline branch runs.
        val time = task?.endTime
        val completeTime = task?.completeTime
        if (null == time || time == 0L) {
            // True only when isCompleted and isFromWiki are both known to be false, because null
            // falls back to true and is negated. Example: isCompleted=false and isFromWiki=null
            // gives true && false, so the empty text is chosen.
            val isNeedDefault = !(task?.isCompleted?:true) && !(task?.isFromWiki ?: true)
            textView.text = textView.context.getString(
                if (isNeedDefault) {
                    R.string.td_task_deadline_default
                }else {
                    R.string.td_task_deadline_emppty
                }
            )
            // Colour and background are reset here so that overdue styling from an earlier bind
            // does not stay.
            textView.setTextColor(ContextCompat.getColor(textView.context, R.color.td_black_30))
            textView.setBackgroundResource(R.color.td_white)
        }else {
            textView.text = DateUtil.millis2Date(time)
            // A completed task is judged by comparing its deadline with its completion time; an
            // open task is judged by DateUtil.isOverdue on the deadline alone.
            if (null != completeTime && completeTime != 0L) {
                // When overdue, the text is white on td_deadline_bg_shape; otherwise it is
                // td_black_88 on white.
                textView.setTextColor(ContextCompat.getColor(textView.context, if (DateUtil.isOverTaskdue(time, completeTime)) R.color.td_white else R.color.td_black_88))
                textView.setBackgroundResource(if (DateUtil.isOverTaskdue(time, completeTime)) R.drawable.td_deadline_bg_shape else R.color.td_white)
            }else {
                textView.setTextColor(ContextCompat.getColor(textView.context, if (DateUtil.isOverdue(time)) R.color.td_white else R.color.td_black_88))
                textView.setBackgroundResource(if (DateUtil.isOverdue(time)) R.drawable.td_deadline_bg_shape else R.color.td_white)
            }
        }
    }

    /**
     * 根据id找分组名字
     */
    @JvmStatic
    @BindingAdapter("folderName", "folders")
    fun showFolderNameById(textView: TextView, folderId: Long?, folders: Folders?) {
        // Starts as null, so a null Folders, a null list or no match all lead to the fallback
        // below.
        var folderName: String? = null
        folders?.let { folders ->
            folders.folders?.let { list ->
                var folder = list.find { folderId != null && it.id == folderId }
                folder?.apply {
                    folderName = this.name
                }
            }
        }
        // Falls back to the raw id, e.g. id 42 not found shows "42", and a null id shows "null".
        textView.text = folderName ?: "$folderId"
    }

    /**
     * 任务跟催时间显示
     */
    @JvmStatic
    @BindingAdapter("taskTrackTime")
    fun showTaskTrackTime(textView: TextView, time: Long) {
        // Non-null Long, so the binding must always supply a value; formatting is done by
        // DateUtil.millis2StringYearPlusTime.
        textView.text = DateUtil.millis2StringYearPlusTime(time)
    }

    /**
     * 跟催设置提醒
     */
    @JvmStatic
    @BindingAdapter("trackType", "pushType", "pushWeek", "pushMonth")
    fun showTaskTrackTime(textView: TextView, trackType: Int, pushType: Int, pushWeek: Int, pushMonth: Int) {
        val context = textView.context
        // Starts empty, so an unknown pushType (the final else) clears the previous text.
        var pushString = ""
        when( pushType ) {
            // A daily push ignores trackType, pushWeek and pushMonth.
            TaskTrack.PushType.DAY.value -> {
                pushString = context.getString(R.string.td_day_push_event)
            }
            TaskTrack.PushType.WEEK.value -> {
                // pushWeek values 1 to 7 map to Monday through Sunday; any other value is logged
                // and shown as Monday.
                val weekName = when( pushWeek ) {
                    1 -> context.getString(R.string.td_monday)
                    2 -> context.getString(R.string.td_tuesday)
                    3 -> context.getString(R.string.td_wednesday)
                    4 -> context.getString(R.string.td_thursday)
                    5 -> context.getString(R.string.td_friday)
                    6 -> context.getString(R.string.td_saturday)
                    7 -> context.getString(R.string.td_sunday)
                    else -> {
                        //默认周一
                        LogBaseUtil.e("push week value error: $pushWeek")
                        context.getString(R.string.td_monday)
                    }
                }
                // Only TIME and EVENT track types produce text; any other type is logged and gives
                // an empty string.
                pushString = when( trackType ) {
                    TaskTrack.TrackType.TIME.value -> {
                        context.getString(R.string.td_week_push, weekName)
                    }
                    TaskTrack.TrackType.EVENT.value -> {
                        context.getString(R.string.td_week_push_event, weekName)
                    }
                    else -> {
                        LogBaseUtil.e("not support track type: $trackType")
                        ""
                    }
                }
            }
            TaskTrack.PushType.MONTH.value -> {
                pushString = when( trackType ) {
                    TaskTrack.TrackType.TIME.value -> {
                        // pushMonth 1 takes the first branch, 2 to 31 inclusive take the second,
                        // and anything else (0, negatives, above 31) is logged and gives empty
                        // text.
                        when {
                            //当为1的时候 固定为X月最后一天
                            1 == pushMonth -> {
                                //X月最后一天
                                if(LanguageUtil.isEn(context)) {
                                    //上个月最后一天
                                    context.getString(R.string.td_month_push_en, pushMonth, 31, context.getString(R.string.td_month_push_last_en), pushMonth)
                                }else {
                                    //上个月最后一天
                                    context.getString(R.string.td_month_push_en, pushMonth, pushMonth, "", 31)
                                }
                            }
                            2 <= pushMonth && 31 >= pushMonth -> {
                                //本月X日同步
                                if(LanguageUtil.isEn(context)) {
                                    // Example: pushMonth 15 passes the format arguments 15, 15,
                                    // the td_month_push_this_en word and 14.
                                    context.getString(R.string.td_month_push_en, pushMonth, pushMonth, context.getString(R.string.td_month_push_this_en), pushMonth - 1)
                                }else {
                                    // Non-English text uses td_month_push with the same argument
                                    // order as the English branch above.
                                    context.getString(R.string.td_month_push, pushMonth, pushMonth, context.getString(R.string.td_month_push_this), pushMonth - 1)
                                }
                            }
                            else -> {
                                LogBaseUtil.e("push month value error: $pushMonth")
                                ""
                            }
                        }
                    }
                    TaskTrack.TrackType.EVENT.value -> {
                        // The monthly event reminder passes pushMonth with no range check.
                        context.getString(R.string.td_month_push_event, pushMonth)
                    }
                    else -> {
                        LogBaseUtil.e("not support track type: $trackType")
                        ""
                    }
                }
            }
            else -> {}
        }
        // Always assigned, so any case that produces no text clears what was shown before.
        textView.text = pushString
    }

    /**
     * 统计时间段展示
     */
    @JvmStatic
    @BindingAdapter("startTime", "endTime")
    fun taskTrackPeriodTime(textView: TextView, startTime: Long, endTime: Long) {
        // Both ends are formatted by millis2StringYear and joined with a hyphen.
        textView.text = "${DateUtil.millis2StringYear(startTime)}-${DateUtil.millis2StringYear(endTime)}"
    }

    /**
     * 任务列表上statue标识
     */
    @JvmStatic
    @BindingAdapter("taskStatus")
    fun showTaskStatuse(textView: TextView, taskStatus: ReportTask.TaskStatusType) {
        val context = textView.context

        // These whens are expressions over an enum, so Kotlin requires them to cover every case. A
        // new TaskStatusType constant will not compile until all three handle it.
        when (taskStatus) {
            ReportTask.TaskStatusType.OVERDUE_COMPLETE -> context.getString(R.string.td_status_overdue_complete)
            ReportTask.TaskStatusType.OVERDUE -> context.getString(R.string.td_status_overdue)
            ReportTask.TaskStatusType.GOING -> context.getString(R.string.td_status_going)
            ReportTask.TaskStatusType.COMPLETE -> context.getString(R.string.td_status_complete)
        }.also { textView.text = it}

        when (taskStatus) {
            // OVERDUE_COMPLETE shares the background and td_black_54 text colour with COMPLETE;
            // only its label differs.
            ReportTask.TaskStatusType.OVERDUE_COMPLETE -> R.drawable.td_status_complete_bg_shape
            ReportTask.TaskStatusType.OVERDUE -> R.drawable.td_status_overdue_bg_shape
            ReportTask.TaskStatusType.GOING -> R.drawable.td_status_going_bg_shape
            ReportTask.TaskStatusType.COMPLETE -> R.drawable.td_status_complete_bg_shape
        }.also { textView.setBackgroundResource(it) }

        when (taskStatus) {
            ReportTask.TaskStatusType.OVERDUE_COMPLETE -> R.color.td_black_54
            ReportTask.TaskStatusType.OVERDUE -> R.color.td_light_red
            ReportTask.TaskStatusType.GOING -> R.color.td_clear_blue
            ReportTask.TaskStatusType.COMPLETE -> R.color.td_black_54
        }.also { textView.setTextColor(ContextCompat.getColor(textView.context, it)) }
    }

    /**
     * 是否未读
     */
    @JvmStatic
    @BindingAdapter("unread")
    fun showUnread(imageView: ImageView, unread: Int) {
        // Only exactly 1 shows the view; 0, 2 and negative values all hide it.
        if (unread == 1) {
            imageView.visibility = View.VISIBLE
        }else {
            imageView.visibility = View.GONE
        }
    }

    /**
     * 显示执行人数目(带下划线)
     */
    @JvmStatic
    @BindingAdapter("executorNum")
    fun showExecutorNum(textView: TextView, num: Int) {
        // num fills the td_task_executor_more format string.
        textView.text = textView.context.getString(R.string.td_task_executor_more, num)
        // Adds the underline flag to the current flags.
        textView.paint.flags = textView.paint.flags or Paint.UNDERLINE_TEXT_FLAG
    }

    /**
     * 显示跟催是否是新建或者分享
     */
    @JvmStatic
    @BindingAdapter("isTrackShare")
    fun isTrackShare(textView: TextView, isShare : Boolean) {
        // true shows td_share and false shows td_create.
        textView.text = textView.context.getString(if (isShare) R.string.td_share else R.string.td_create)
    }

}
