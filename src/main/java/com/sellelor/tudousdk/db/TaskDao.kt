/*
 * Room data access for tasks, folders, tags, task remarks, notifications, notify records and
 * cached search and expiry results. Most reads come in pairs: a LiveData variant that Room re-runs
 * and re-emits when the queried tables change, and a Sync variant that blocks the caller and
 * returns rows directly, so Room rejects it on the main thread unless the database allows that.
 * Task lists are filtered by folder and a completion flag passed as an Int, and sorted descending
 * by orderNum, createTime or endTime. Writes are either whole-entity inserts, updates and deletes
 * matched by primary key, or single-column UPDATE queries keyed by id.
 */
package com.sellelor.tudousdk.db

import android.arch.lifecycle.LiveData
import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import android.arch.persistence.room.Update
import com.sellelor.tudousdk.vo.Folder
import com.sellelor.tudousdk.vo.Notification
import com.sellelor.tudousdk.vo.Notify
import com.sellelor.tudousdk.vo.Tag
import com.sellelor.tudousdk.vo.Task
import com.sellelor.tudousdk.vo.TaskExpireResult
import com.sellelor.tudousdk.vo.TaskRemark
import com.sellelor.tudousdk.vo.TaskSearchResult
import com.sellelor.tudousdk.vo.TaskTagSearchResult

@Dao
@Suppress("unused")
/**
 * Interface for database access
 */
abstract class TaskDao {

    /**
     * REPLACE removes any row with the same primary key before inserting, so re-inserting an
     * existing notify overwrites all of its columns.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(notify: Notify)

    /**
     * Matches by primary key and changes nothing when no such row exists.
     */
    @Update
    abstract fun update(notify: Notify)

    /**
     * The LiveData emits null while no notify has this id.
     */
    @Query("SELECT * FROM notify WHERE id = :id")
    abstract fun loadNotify(id: Int): LiveData<Notify>

    @Update
    abstract fun update(folder: Folder)

    /**
     * Changes only the name column, leaving counts and order alone, whereas update(folder)
     * rewrites every column from the object.
     */
    @Query("UPDATE folder SET name = :folderName WHERE id = :folderId")
    abstract fun updateFolderName(folderId: Long, folderName: String)

    @Query("UPDATE folder SET orderNum = :orderNum WHERE id = :folderId")
    abstract fun updateFolderOrderNum(folderId: Long, orderNum: Long)

    /**
     * Room runs the whole list in one transaction, matching each folder by primary key.
     */
    @Update
    abstract fun updateFolders(folders: List<Folder>)

    /**
     * This and the next two setters each overwrite one stored counter with the value passed in;
     * nothing here recounts tasks, so the caller must supply the figure.
     */
    @Query("UPDATE folder SET count = :count WHERE id = :folderId")
    abstract fun updateFolderTaskCount(folderId: Long, count: Int)

    @Query("UPDATE folder SET completeCount = :count WHERE id = :folderId")
    abstract fun updateFolderCompleteTaskCount(folderId: Long, count: Int)

    @Query("UPDATE folder SET allCount = :count WHERE id = :folderId")
    abstract fun updateFolderTaskAllCount(folderId: Long, count: Int)

    @Query(" SELECT * FROM task WHERE id = :taskId")
    abstract fun loadTask(taskId: Long): LiveData<Task>

    @Query(" SELECT * FROM task WHERE id = :taskId")
    abstract fun loadTaskSync(taskId: Long): Task

    /**
     * Tasks of one folder with the given flag, highest orderNum first, so orderNum values 5, 9 and
     * 2 come back as 9, 5, 2.
     */
    @Query("""
        SELECT * FROM task
        WHERE folderId = :folderId AND isComplete = :isComplete
        ORDER BY orderNum DESC""")
    abstract fun loadTasks(folderId: Long, isComplete: Int): LiveData<List<Task>>

    @Query("""
        SELECT * FROM task
        WHERE folderId = :folderId AND isComplete = :isComplete
        ORDER BY orderNum DESC""")
    abstract fun loadTasksSync(folderId: Long, isComplete: Int): List<Task>

    /**
     * Same filter as loadTasks, but the newest createTime comes first.
     */
    @Query("""
        SELECT * FROM task
        WHERE folderId = :folderId AND isComplete = :isComplete
        ORDER BY createTime DESC""")
    abstract fun loadTasksOrderByCreateTime(folderId: Long, isComplete: Int): LiveData<List<Task>>

    @Query("""
        SELECT * FROM task
        WHERE folderId = :folderId AND isComplete = :isComplete
        ORDER BY createTime DESC""")
    abstract fun loadTasksOrderByCreateTimeSync(folderId: Long, isComplete: Int): List<Task>

    /**
     * Latest endTime first, so a zero endTime sorts after any positive one.
     */
    @Query("""
        SELECT * FROM task
        WHERE folderId = :folderId AND isComplete = :isComplete
        ORDER BY endTime DESC""")
    abstract fun loadTasksOrderByDeadline(folderId: Long, isComplete: Int): LiveData<List<Task>>

    @Query("""
        SELECT * FROM task
        WHERE folderId = :folderId AND isComplete = :isComplete
        ORDER BY endTime DESC""")
    abstract fun loadTasksOrderByDeadlineSync(folderId: Long, isComplete: Int): List<Task>

    /**
     * Matches only tasks whose endTime equals todayTime exactly and whose flag is 0, so the caller
     * must pass exactly the value stored in endTime.
     */
    @Query("""
        SELECT * FROM task
        WHERE endTime = :todayTime AND isComplete = 0
        ORDER BY orderNum DESC""")
    abstract fun loadTodayExpireTasks(todayTime: Long): LiveData<List<Task>>

    @Query("""
        SELECT * FROM task
        WHERE endTime = :todayTime AND isComplete = 0
        ORDER BY orderNum DESC""")
    abstract fun loadTodayExpireTasksSync(todayTime: Long): List<Task>

    /**
     * Overdue tasks: endTime before todayTime with zero excluded, so with todayTime 100, rows with
     * endTime 0, 50 and 100 yield only the one at 50.
     */
    @Query("""
        SELECT * FROM task
        WHERE endTime < :todayTime AND endTime != 0 AND isComplete = 0
        ORDER BY orderNum DESC""")
    abstract fun loadBeforeExpireTasks(todayTime: Long): LiveData<List<Task>>

    @Query("""
        SELECT * FROM task
        WHERE endTime < :todayTime AND endTime != 0 AND isComplete = 0
        ORDER BY orderNum DESC""")
    abstract fun loadBeforeExpireTasksSync(todayTime: Long): List<Task>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertTasks(tasks: List<Task>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertTask(vararg tasks: Task)

    /**
     * Deletes by id; an absent id simply affects no row.
     */
    @Query("DELETE FROM task WHERE id = :taskId")
    abstract fun deleteTask(taskId: Long)

    /**
     * Rows are matched by primary key only, so other field values in the passed objects do not
     * matter.
     */
    @Delete
    abstract fun deleteTasks(tasks: List<Task>)

    @Query("UPDATE task SET name = :name WHERE id = :taskId")
    abstract fun updateTaskName(taskId: Long, name: String)

    /**
     * Sets the flag and the completion time in one statement, so they never disagree after the
     * call.
     */
    @Query("UPDATE task SET isComplete = :isComplete, completeTime = :completeTime WHERE id = :taskId")
    abstract fun updateTaskComplete(taskId: Long, isComplete : Int, completeTime: Long)

    @Query("UPDATE task SET folderId = :folderId WHERE id = :taskId")
    abstract fun updateTaskFolderId(taskId: Long, folderId: Long)

    @Query("UPDATE task SET endTime = :deadline WHERE id = :taskId")
    abstract fun updateTaskDeadline(taskId: Long, deadline: Long)

    /**
     * userIds is bound as the given String with no conversion, so it must already be in the form
     * stored in executorIds.
     */
    @Query("UPDATE task SET executorId = :userId, executorIds = :userIds WHERE id = :taskId")
    abstract fun updateTaskExecutor(taskId: Long, userId: Long, userIds: String)

    @Query("UPDATE task SET orderNum = :orderNum WHERE id = :taskId")
    abstract fun updateTaskOrder(taskId: Long, orderNum: Long)

    /**
     * IGNORE skips any folder whose primary key already exists, so local rows keep their values,
     * unlike insertFolder, which replaces them.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertFolders(folders: List<Folder>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertFolder(vararg folders: Folder)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertFolderIgnore(vararg folders: Folder)

    /**
     * Tags with an existing primary key are replaced whole, including frequency.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertTags(tags: List<Tag>)

    @Query("""
        SELECT * FROM folder
        ORDER BY orderNum DESC""")
    abstract fun loadFolders(): LiveData<List<Folder>>

    @Query("""
        SELECT * FROM folder
        ORDER BY orderNum DESC""")
    abstract fun loadFoldersSync(): List<Folder>

    @Query("SELECT * FROM folder WHERE id = :folderId")
    abstract fun loadFolder(folderId: Long): LiveData<Folder>

    @Query("SELECT * FROM folder WHERE id = :folderId")
    abstract fun loadFolderSync(folderId: Long): Folder

    /**
     * Most frequently used tags first.
     */
    @Query("""
        SELECT * FROM tag
        ORDER BY frequency DESC""")
    abstract fun loadTags(): LiveData<List<Tag>>

    @Query("""
        SELECT * FROM tag
        ORDER BY frequency DESC""")
    abstract fun loadTagsSync(): List<Tag>

    @Delete
    abstract fun deleteTags(tags: List<Tag>)

    /**
     * Looks up by taskId rather than the remark's own key; if several rows share a taskId, only
     * one is emitted.
     */
    @Query("SELECT * FROM taskRemark WHERE taskId = :taskId")
    abstract fun loadTaskRemark(taskId: Long): LiveData<TaskRemark>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(taskRemark: TaskRemark)

    @Delete
    abstract fun deleteFolders(folders: List<Folder>)

    @Query("DELETE FROM folder WHERE id = :folderId")
    abstract fun deleteFolder(folderId: Long)

    /**
     * Notifications already present by primary key are kept and the new copies dropped, so
     * repeated inserts add no duplicates.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(notifications: List<Notification>)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insert(notification: Notification)

    @Delete
    abstract fun delete(notifications: List<Notification>)

    @Query("SELECT * FROM notification ORDER BY createTime DESC")
    abstract fun loadNotifications(): LiveData<List<Notification>>

    @Query("""
        SELECT * FROM notification
        ORDER BY createTime DESC""")
    abstract fun loadNotificationsSync(): List<Notification>

    /**
     * Room expands the list into one bound parameter per id; without ORDER BY, rows come back in
     * no set order, and an empty list yields no rows.
     */
    @Query("SELECT * FROM task WHERE id in (:taskIds)")
    abstract fun loadTasksById(taskIds: List<Long>): LiveData<List<Task>>

    /**
     * Same id lookup, but completed tasks are dropped and the rest are sorted by orderNum
     * descending.
     */
    @Query("SELECT * FROM task WHERE id in (:taskIds) AND isComplete = 0 ORDER BY orderNum DESC")
    abstract fun loadTasksByIdOrder(taskIds: List<Long>): LiveData<List<Task>>

    /**
     * A result with the same primary key overwrites the earlier cached one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(searchResult: TaskSearchResult)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(searchResult: TaskTagSearchResult)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(taskExpireResult: TaskExpireResult)

    /**
     * query is back-quoted because QUERY is an SQLite keyword; the LiveData emits null until a
     * result for this text is stored.
     */
    @Query("SELECT * FROM TaskSearchResult WHERE `query` = :query")
    abstract fun loadSearchTask(query: String): LiveData<TaskSearchResult?>

    /**
     * Blocking variant that returns null when nothing is cached for the text.
     */
    @Query("SELECT * FROM TaskSearchResult WHERE `query` = :query")
    abstract fun findSearchResult(query: String): TaskSearchResult?

    @Query("SELECT * FROM TaskTagSearchResult WHERE `tag` = :tag")
    abstract fun loadTagSearchTask(tag: String): LiveData<TaskTagSearchResult?>

    /**
     * Blocking lookup by tag text, null when absent.
     */
    @Query("SELECT * FROM TaskTagSearchResult WHERE `tag` = :tag")
    abstract fun findSearchTagResult(tag: String): TaskTagSearchResult?

    @Query("SELECT * FROM TaskExpireResult WHERE `scope` = :scope")
    abstract fun loadExpireTask(scope: Int): LiveData<TaskExpireResult?>

    /**
     * Blocking lookup keyed by the Int scope, null when no result is cached for it.
     */
    @Query("SELECT * FROM TaskExpireResult WHERE `scope` = :scope")
    abstract fun findExpireResult(scope: Int): TaskExpireResult?
}
