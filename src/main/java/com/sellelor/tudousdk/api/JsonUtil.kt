/*
 * Parses JSON strings with Gson into notification, folder, task and task-track objects, one method
 * per target type. Each method returns null for an empty string or when parsing throws, logging
 * the raw input instead of rethrowing. json2TrackNotify parses a TaskTrackBean and converts it
 * through TaskTrackRepository.toVO, and that conversion runs inside the same try, so its failures
 * also yield null.
 */
package com.sellelor.tudousdk.api

import com.sellelor.common.baselib.util.LogBaseUtil
import com.sellelor.tudousdk.repository.TaskTrackRepository
import com.sellelor.tudousdk.vo.Folder
import com.sellelor.tudousdk.vo.Notification
import com.sellelor.tudousdk.vo.TaskTrack
import com.google.gson.Gson

object JsonUtil {
    fun json2Notify(json: String): Notification? {
        var notify: Notification? = null
        if (json.isNotEmpty()) {
            // A fresh Gson instance is built on every call, so no parser state is shared between
            // calls.
            val gson = Gson()
            try {
                // Gson returns null for a JSON literal null, which passes straight through as the
                // result.
                notify = gson.fromJson(json, Notification::class.java)
            } catch (e: Exception) {
                // Only the input string is logged, not the exception, and notify stays null.
                LogBaseUtil.e("json2Notify error: $json")
            }
        }
        return notify

    }

    fun json2Folder(json: String): Folder? {
        var notify: Folder? = null
        if (json.isNotEmpty()) {
            val gson = Gson()
            try {
                notify = gson.fromJson(json, Folder::class.java)
            } catch (e: Exception) {
                LogBaseUtil.e("json2Folder error: $json")
            }
        }
        return notify

    }

    fun json2Task(json: String): TaskBean? {
        var task: TaskBean? = null
        if (json.isNotEmpty()) {
            val gson = Gson()
            try {
                task = gson.fromJson(json, TaskBean::class.java)
            } catch (e: Exception) {
                LogBaseUtil.e("json2Task error: $json")
            }
        }
        return task
    }

    fun json2TrackNotify(json: String): TaskTrack? {
        var notify: TaskTrack? = null
        if (json.isNotEmpty()) {
            val gson = Gson()
            try {
                // Parse and conversion share one try block, so an exception from either step ends
                // in the same log line and null result.
                val track = gson.fromJson(json, TaskTrackBean::class.java)
                notify = TaskTrackRepository.toVO(track)
            } catch (e: Exception) {
                LogBaseUtil.e("json2TrackNotify error: $json")
            }
        }
        return notify
    }

    fun json2TrackReportNotify(json: String): TaskTrackReportNotifyBean? {
        var notify: TaskTrackReportNotifyBean? = null
        if (json.isNotEmpty()) {
            val gson = Gson()
            try {
                notify = gson.fromJson(json, TaskTrackReportNotifyBean::class.java)
            } catch (e: Exception) {
                LogBaseUtil.e("json2TrackReportNotify error: $json")
            }
        }
        return notify
    }
}
