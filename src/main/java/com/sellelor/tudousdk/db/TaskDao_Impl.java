/*
 * Stores and reads folders, tasks, task remarks, tags, notifications, notify counters and three
 * kinds of cached result rows in SQLite through Room, acting as the concrete TaskDao. The
 * constructor builds one insertion, deletion or update adapter, or one reusable statement, for
 * each kind of write. Each write method wraps its adapter or statement in a database transaction,
 * so an exception anywhere in the call rolls the whole call back. Reads come in pairs. The
 * LiveData form registers an invalidation observer on its table and recomputes whenever that table
 * changes. The Sync or find form runs the query once on the calling thread and frees its resources
 * before returning. Both forms map cursor columns by name into the value objects and pass enum,
 * list and boolean columns through TudouTypeConverters, ListTypeConverters or a simple int test.
 */
package com.sellelor.tudousdk.db;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker.Observer;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.sellelor.tudousdk.vo.Folder;
import com.sellelor.tudousdk.vo.FolderType;
import com.sellelor.tudousdk.vo.Notification;
import com.sellelor.tudousdk.vo.Notify;
import com.sellelor.tudousdk.vo.Tag;
import com.sellelor.tudousdk.vo.Task;
import com.sellelor.tudousdk.vo.TaskExpireResult;
import com.sellelor.tudousdk.vo.TaskRemark;
import com.sellelor.tudousdk.vo.TaskSearchResult;
import com.sellelor.tudousdk.vo.TaskTagSearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Unchecked warnings are suppressed because the adapter fields use the raw EntityInsertionAdapter
 * and EntityDeletionOrUpdateAdapter types, while each one is created as a typed subclass; calling
 * insert or handle on the raw type would otherwise warn at every call site below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class TaskDao_Impl extends TaskDao {
    // The single database this DAO works on. It supplies the transactions that guard every write,
    // runs every query, and owns the invalidation tracker that the LiveData reads observe for
    // table changes.
    private final RoomDatabase __db;
    // Folder insert with REPLACE on conflict, used only by insertFolder. A new row that clashes
    // with a stored row on a unique or primary key causes the stored row to be deleted and the new
    // one written in its place.
    private final EntityInsertionAdapter __insertionAdapterOfFolder;
    // Second folder insert adapter, this one with IGNORE on conflict; insertFolderIgnore and
    // insertFolders both use it. When a row with a clashing key already exists, that stored row
    // and all its columns stay as they are, and the incoming folder is skipped without an error.
    private final EntityInsertionAdapter __insertionAdapterOfFolder_1;
    // Task insert with REPLACE on conflict, shared by insertTask and insertTasks. It writes all 22
    // task columns, so a replaced row takes every value from the passed object, including any left
    // at a default.
    private final EntityInsertionAdapter __insertionAdapterOfTask;
    // Remark rows written with REPLACE, so inserting a remark for a taskId already stored swaps in
    // the new text.
    private final EntityInsertionAdapter __insertionAdapterOfTaskRemark;
    // Tag insert with REPLACE. Re-inserting a tag with the same key overwrites its name and
    // frequency.
    private final EntityInsertionAdapter __insertionAdapterOfTag;
    // Notification insert with IGNORE. When a notification clashes with one already stored, the
    // stored copy is kept, including its isNotSupport flag.
    private final EntityInsertionAdapter __insertionAdapterOfNotification;
    // Notify counter insert with REPLACE. The update adapter below changes only rows that already
    // exist, while this one also creates missing rows.
    private final EntityInsertionAdapter __insertionAdapterOfNotify;
    // Cached expire-result row, one per scope value, written with REPLACE so a newer result for
    // the same key overwrites the older one.
    private final EntityInsertionAdapter __insertionAdapterOfTaskExpireResult;
    // Cached tag-search row, keyed by the tag text and written with REPLACE.
    private final EntityInsertionAdapter __insertionAdapterOfTaskTagSearchResult;
    // Cached text-search row, keyed by the query string and written with REPLACE.
    private final EntityInsertionAdapter __insertionAdapterOfTaskSearchResult;
    // The four deletion adapters match rows by id alone. Every other field of the passed objects
    // is ignored, and an object whose id is absent deletes nothing.
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFolder;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTask;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTag;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfNotification;
    // Full-row folder update keyed by id. Every column is rewritten from the object, not only the
    // changed ones.
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfFolder;
    // Full-row notify update keyed by id. It changes only a row that exists and never creates one.
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfNotify;
    // The shared statements below each hold one parameterised SQL command for single-column or
    // two-column edits by id. Each is acquired for a call and released afterwards, so its compiled
    // form can be reused by later calls instead of being prepared every time.
    private final SharedSQLiteStatement __preparedStmtOfDeleteFolder;
    private final SharedSQLiteStatement __preparedStmtOfUpdateFolderName;
    private final SharedSQLiteStatement __preparedStmtOfUpdateFolderOrderNum;
    private final SharedSQLiteStatement __preparedStmtOfUpdateFolderTaskCount;
    private final SharedSQLiteStatement __preparedStmtOfUpdateFolderCompleteTaskCount;
    private final SharedSQLiteStatement __preparedStmtOfUpdateFolderTaskAllCount;
    // Deletes one task by id. It has the same effect as the task deletion adapter but needs only
    // the id, not a Task object.
    private final SharedSQLiteStatement __preparedStmtOfDeleteTask;
    private final SharedSQLiteStatement __preparedStmtOfUpdateTaskName;
    // Writes executorId and executorIds together in one statement, so the single executor and the
    // encoded list cannot be left out of step by a partial write.
    private final SharedSQLiteStatement __preparedStmtOfUpdateTaskExecutor;
    private final SharedSQLiteStatement __preparedStmtOfUpdateTaskDeadline;
    private final SharedSQLiteStatement __preparedStmtOfUpdateTaskFolderId;
    // Sets isComplete and completeTime together, so the completion flag and its time always change
    // in the same statement.
    private final SharedSQLiteStatement __preparedStmtOfUpdateTaskComplete;
    private final SharedSQLiteStatement __preparedStmtOfUpdateTaskOrder;
    // Builds every adapter and shared statement against the given database; none runs SQL here.
    // Each anonymous subclass supplies the SQL text through createQuery, which the library calls
    // when it needs the compiled statement. Its bind method fills the placeholders from one
    // object, with positions counted from 1 in the order the column list names them.
    public TaskDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Folder REPLACE adapter. Its bind must place eight values in the same order as the eight
        // columns named in its INSERT, because a shifted index would silently write one field into
        // another column.
        this.__insertionAdapterOfFolder = new EntityInsertionAdapter<Folder>(__db) {
            @Override
            public String createQuery() {
                // The column list fixes the bind positions: id=1, name=2, orderNum=3, creatorId=4,
                // type=5, count=6, completeCount=7, allCount=8.
                return "INSERT OR REPLACE INTO `folder`(`id`,`name`,`orderNum`,`creatorId`,`type`,`count`,`completeCount`,`allCount`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Folder value) {
                // Primitive fields go through bindLong directly, since they cannot be null.
                stmt.bindLong(1, value.getId());
                // bindString rejects null, so a missing name is written as SQL NULL instead. Reads
                // return it as null again through getString.
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                stmt.bindLong(3, value.getOrderNum());
                stmt.bindLong(4, value.getCreatorId());
                // The FolderType enum is stored as an int through folderTypeToInt. The readers
                // turn it back with intToFolderType, so both converters must agree on the mapping
                // or folders will change type after a round trip.
                stmt.bindLong(5, com.sellelor.tudousdk.db.TudouTypeConverters.folderTypeToInt(value.getType()));
                stmt.bindLong(6, value.getCount());
                stmt.bindLong(7, value.getCompleteCount());
                stmt.bindLong(8, value.getAllCount());
            }
        };
        // Same binding as the REPLACE adapter above; only the conflict clause in the SQL differs.
        // A change to the folder columns must be made in both adapters and in the update adapter.
        this.__insertionAdapterOfFolder_1 = new EntityInsertionAdapter<Folder>(__db) {
            @Override
            public String createQuery() {
                // With IGNORE, inserting a folder whose key is already stored leaves that row
                // untouched. For example, the name, counts and orderNum kept locally survive a
                // second insert of the same folder.
                return "INSERT OR IGNORE INTO `folder`(`id`,`name`,`orderNum`,`creatorId`,`type`,`count`,`completeCount`,`allCount`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Folder value) {
                stmt.bindLong(1, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                stmt.bindLong(3, value.getOrderNum());
                stmt.bindLong(4, value.getCreatorId());
                stmt.bindLong(5, com.sellelor.tudousdk.db.TudouTypeConverters.folderTypeToInt(value.getType()));
                stmt.bindLong(6, value.getCount());
                stmt.bindLong(7, value.getCompleteCount());
                stmt.bindLong(8, value.getAllCount());
            }
        };
        // Task REPLACE adapter. Its 22 placeholders are bound in the column order of the INSERT
        // below; text and boxed fields get a null check first, primitive fields do not.
        this.__insertionAdapterOfTask = new EntityInsertionAdapter<Task>(__db) {
            @Override
            public String createQuery() {
                // Positions follow this column list: id=1, name=2, executorId=3, executorIds=4,
                // endTime=5, and so on to remark=22. A new column has to be added at the same
                // position in the list, the placeholders and the binds.
                return "INSERT OR REPLACE INTO `task`(`id`,`name`,`executorId`,`executorIds`,`endTime`,`isStar`,`orderNum`,`creatorId`,`createTime`,`isDelete`,`isComplete`,`completeTime`,`completeUid`,`isNew`,`folderId`,`folderName`,`fromType`,`fromName`,`fromId`,`fromCreatorId`,`encodeId`,`remark`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Task value) {
                // The id is bound as a plain long, so every task carries a concrete id value and
                // none is left for SQLite to assign.
                stmt.bindLong(1, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                stmt.bindLong(3, value.getExecutorId());
                // The executor id list is encoded into one text column by longListToString. The
                // readers decode it with TudouTypeConverters.stringToLongList. A null from the
                // converter is stored as SQL NULL.
                final String _tmp = com.sellelor.tudousdk.db.TudouTypeConverters.longListToString(value.getExecutorIds());
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp);
                }
                stmt.bindLong(5, value.getEndTime());
                // isStar, isDelete, isComplete and isNew are bound as the numbers the getters
                // return, with no conversion to 0 or 1 here. Whatever value the Task holds is
                // stored as it is.
                stmt.bindLong(6, value.isStar());
                stmt.bindLong(7, value.getOrderNum());
                stmt.bindLong(8, value.getCreatorId());
                stmt.bindLong(9, value.getCreateTime());
                stmt.bindLong(10, value.isDelete());
                stmt.bindLong(11, value.isComplete());
                stmt.bindLong(12, value.getCompleteTime());
                stmt.bindLong(13, value.getCompleteUid());
                stmt.bindLong(14, value.isNew());
                stmt.bindLong(15, value.getFolderId());
                if (value.getFolderName() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getFolderName());
                }
                // fromType is a primitive number and is always bound, while the neighbouring text
                // and Long fields may be NULL.
                stmt.bindLong(17, value.getFromType());
                if (value.getFromName() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getFromName());
                }
                // fromId is a boxed Long. Unboxing a null would throw NullPointerException, so
                // null is checked first and written as SQL NULL. The readers keep that null by
                // testing isNull before getLong.
                if (value.getFromId() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindLong(19, value.getFromId());
                }
                // fromCreatorId has the same nullable handling as fromId, so 'absent' and 0 stay
                // different values in the table.
                if (value.getFromCreatorId() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindLong(20, value.getFromCreatorId());
                }
                // encodeId and remark are free text and may be null, and each is bound only after
                // the null check bindString needs.
                if (value.getEncodeId() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getEncodeId());
                }
                if (value.getRemark() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getRemark());
                }
            }
        };
        // Remark adapter. Position 1 is the task id the remark belongs to and position 2 is its
        // text, which may be NULL.
        this.__insertionAdapterOfTaskRemark = new EntityInsertionAdapter<TaskRemark>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `taskRemark`(`taskId`,`remark`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TaskRemark value) {
                // taskId is the only lookup key loadTaskRemark uses, so a remark written under the
                // wrong id cannot be found for its task.
                stmt.bindLong(1, value.getTaskId());
                if (value.getRemark() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getRemark());
                }
            }
        };
        // Tag adapter. The bound frequency is the value loadTags sorts on, highest first.
        this.__insertionAdapterOfTag = new EntityInsertionAdapter<Tag>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `tag`(`id`,`name`,`frequency`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Tag value) {
                stmt.bindLong(1, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                stmt.bindLong(3, value.getFrequency());
            }
        };
        // Notification IGNORE adapter. It writes ten columns, with isNotSupport first, even though
        // the Notification constructor does not take that value.
        this.__insertionAdapterOfNotification = new EntityInsertionAdapter<Notification>(__db) {
            @Override
            public String createQuery() {
                // isNotSupport is listed before id here. Reads find it by column name, so the
                // position in this list matters only for the bind indexes below.
                return "INSERT OR IGNORE INTO `notification`(`isNotSupport`,`id`,`seq`,`dataId`,`dataType`,`action`,`operateUserId`,`operateUserName`,`createTime`,`dataContent`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Notification value) {
                final int _tmp;
                // The boolean flag is stored as 1 for true and 0 for false; readers treat any
                // non-zero value as true.
                _tmp = value.isNotSupport() ? 1 : 0;
                stmt.bindLong(1, _tmp);
                stmt.bindLong(2, value.getId());
                stmt.bindLong(3, value.getSeq());
                stmt.bindLong(4, value.getDataId());
                stmt.bindLong(5, value.getDataType());
                stmt.bindLong(6, value.getAction());
                stmt.bindLong(7, value.getOperateUserId());
                // operateUserName and dataContent are nullable text, each written as NULL when
                // absent.
                if (value.getOperateUserName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getOperateUserName());
                }
                stmt.bindLong(9, value.getCreateTime());
                if (value.getDataContent() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getDataContent());
                }
            }
        };
        // Notify adapter with two integer columns, id and count, and no null handling because
        // neither can be null.
        this.__insertionAdapterOfNotify = new EntityInsertionAdapter<Notify>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `notify`(`id`,`count`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Notify value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getCount());
            }
        };
        // Expire-result adapter. Each scope gets at most one row, because REPLACE swaps out a
        // clashing row on write.
        this.__insertionAdapterOfTaskExpireResult = new EntityInsertionAdapter<TaskExpireResult>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `TaskExpireResult`(`scope`,`taskIds`,`nextOrderNum`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TaskExpireResult value) {
                stmt.bindLong(1, value.getScope());
                // The task id list is encoded to text by ListTypeConverters.intListToString and
                // read back by ListTypeConverters.stringToLongList in loadExpireTask and
                // findExpireResult. A null encoding is stored as NULL.
                final String _tmp = com.sellelor.tudousdk.db.ListTypeConverters.intListToString(value.getTaskIds());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                // nextOrderNum is a boxed Long, so null is written as SQL NULL and read back as
                // null, never as 0.
                if (value.getNextOrderNum() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getNextOrderNum());
                }
            }
        };
        // Tag-search adapter. The row is keyed by its tag text and also holds the encoded id list,
        // a total count and two nullable follow-on values.
        this.__insertionAdapterOfTaskTagSearchResult = new EntityInsertionAdapter<TaskTagSearchResult>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `TaskTagSearchResult`(`tag`,`taskIds`,`totalCount`,`nextFolderId`,`nextOrderNum`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TaskTagSearchResult value) {
                // A null tag is stored as NULL. Such a row cannot be found later, because the
                // lookups compare with `tag` = ? and NULL never equals NULL in SQL.
                if (value.getTag() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getTag());
                }
                // Same list encoding as the expire result, so the id lists of all three cached
                // result types share one text format.
                final String _tmp = com.sellelor.tudousdk.db.ListTypeConverters.intListToString(value.getTaskIds());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                stmt.bindLong(3, value.getTotalCount());
                // nextFolderId and nextOrderNum are both boxed and may be null, and each is
                // written as NULL when it is.
                if (value.getNextFolderId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getNextFolderId());
                }
                if (value.getNextOrderNum() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.getNextOrderNum());
                }
            }
        };
        // Text-search adapter, keyed by the query string, with an encoded id list, totalCount and
        // a nullable nextPage.
        this.__insertionAdapterOfTaskSearchResult = new EntityInsertionAdapter<TaskSearchResult>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `TaskSearchResult`(`query`,`taskIds`,`totalCount`,`nextPage`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TaskSearchResult value) {
                // As with tags, a null query is stored as NULL and findSearchResult(null) can
                // never match it.
                if (value.getQuery() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getQuery());
                }
                final String _tmp = com.sellelor.tudousdk.db.ListTypeConverters.intListToString(value.getTaskIds());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                stmt.bindLong(3, value.getTotalCount());
                // nextPage is a boxed number. Null is kept as NULL, and the readers return it as a
                // null Integer instead of 0.
                if (value.getNextPage() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, value.getNextPage());
                }
            }
        };
        // Folder deletion adapter. Only position 1 is bound, from getId, so the rest of the Folder
        // does not affect which row is deleted.
        this.__deletionAdapterOfFolder = new EntityDeletionOrUpdateAdapter<Folder>(__db) {
            @Override
            public String createQuery() {
                // Exactly one row per matching id is removed; an id not in the table changes
                // nothing and raises no error.
                return "DELETE FROM `folder` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Folder value) {
                stmt.bindLong(1, value.getId());
            }
        };
        // Task deletion adapter, matching by id in the same way as the folder one.
        this.__deletionAdapterOfTask = new EntityDeletionOrUpdateAdapter<Task>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `task` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Task value) {
                stmt.bindLong(1, value.getId());
            }
        };
        // Tag deletion by id.
        this.__deletionAdapterOfTag = new EntityDeletionOrUpdateAdapter<Tag>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `tag` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Tag value) {
                stmt.bindLong(1, value.getId());
            }
        };
        // Notification deletion by id.
        this.__deletionAdapterOfNotification = new EntityDeletionOrUpdateAdapter<Notification>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `notification` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Notification value) {
                stmt.bindLong(1, value.getId());
            }
        };
        // Folder update adapter. Nine placeholders: eight SET values followed by the id again for
        // the WHERE clause.
        this.__updateAdapterOfFolder = new EntityDeletionOrUpdateAdapter<Folder>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation fail the statement with an exception. The
                // surrounding transaction in updateFolders or update then skips
                // setTransactionSuccessful and rolls back every row of that call.
                return "UPDATE OR ABORT `folder` SET `id` = ?,`name` = ?,`orderNum` = ?,`creatorId` = ?,`type` = ?,`count` = ?,`completeCount` = ?,`allCount` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Folder value) {
                // Position 1 writes the id into SET `id`. Because the same value is bound at
                // position 9 for WHERE, the id is rewritten to itself and never moves.
                stmt.bindLong(1, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                stmt.bindLong(3, value.getOrderNum());
                stmt.bindLong(4, value.getCreatorId());
                stmt.bindLong(5, com.sellelor.tudousdk.db.TudouTypeConverters.folderTypeToInt(value.getType()));
                stmt.bindLong(6, value.getCount());
                stmt.bindLong(7, value.getCompleteCount());
                stmt.bindLong(8, value.getAllCount());
                // Position 9 is the WHERE id. It selects the row, so a Folder whose id is not
                // stored updates nothing.
                stmt.bindLong(9, value.getId());
            }
        };
        // Notify update adapter, using the same SET-then-WHERE pattern with three placeholders.
        this.__updateAdapterOfNotify = new EntityDeletionOrUpdateAdapter<Notify>(__db) {
            @Override
            public String createQuery() {
                // With an id of 4, for example, positions 1 and 3 are both bound to 4 and position
                // 2 to the new count, so only the count of row 4 changes.
                return "UPDATE OR ABORT `notify` SET `id` = ?,`count` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Notify value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getCount());
                stmt.bindLong(3, value.getId());
            }
        };
        // Single-id folder delete used by deleteFolder. Its result matches the folder deletion
        // adapter, but it is driven by a plain id.
        this.__preparedStmtOfDeleteFolder = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM folder WHERE id = ?";
                return _query;
            }
        };
        // Renames one folder. Placeholder 1 is the new name and placeholder 2 the id, so the
        // method binds them in that order.
        this.__preparedStmtOfUpdateFolderName = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE folder SET name = ? WHERE id = ?";
                return _query;
            }
        };
        // Sets a folder's orderNum, the value loadFolders and loadFoldersSync sort on in
        // descending order.
        this.__preparedStmtOfUpdateFolderOrderNum = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE folder SET orderNum = ? WHERE id = ?";
                return _query;
            }
        };
        // The three counter statements each overwrite one column, count, completeCount or
        // allCount, with an absolute value. None adds to the stored number, so callers pass the
        // final total.
        this.__preparedStmtOfUpdateFolderTaskCount = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE folder SET count = ? WHERE id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateFolderCompleteTaskCount = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE folder SET completeCount = ? WHERE id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateFolderTaskAllCount = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE folder SET allCount = ? WHERE id = ?";
                return _query;
            }
        };
        // Statement behind deleteTask; it matches on id only.
        this.__preparedStmtOfDeleteTask = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM task WHERE id = ?";
                return _query;
            }
        };
        // Renames one task, with the same two-placeholder layout as the folder rename.
        this.__preparedStmtOfUpdateTaskName = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE task SET name = ? WHERE id = ?";
                return _query;
            }
        };
        // Three placeholders: executorId, then the already-encoded executorIds text, then the task
        // id.
        this.__preparedStmtOfUpdateTaskExecutor = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Unlike the insert path, this statement takes executorIds as ready-made text. The
                // string must be in the form longListToString writes, because the readers decode
                // the column with stringToLongList.
                final String _query = "UPDATE task SET executorId = ?, executorIds = ? WHERE id = ?";
                return _query;
            }
        };
        // Sets endTime, the column the expiry queries test. loadTodayExpireTasks needs an exact
        // match and loadBeforeExpireTasks skips 0.
        this.__preparedStmtOfUpdateTaskDeadline = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE task SET endTime = ? WHERE id = ?";
                return _query;
            }
        };
        // Moves a task to another folder by changing folderId only. The stored folderName and the
        // folder counters are left as they are.
        this.__preparedStmtOfUpdateTaskFolderId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE task SET folderId = ? WHERE id = ?";
                return _query;
            }
        };
        // Completion update with three placeholders: the completion value, the completion time,
        // then the task id.
        this.__preparedStmtOfUpdateTaskComplete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE task SET isComplete = ?, completeTime = ? WHERE id = ?";
                return _query;
            }
        };
        // Sets a task's orderNum, which loadTasks and several other task reads sort on in
        // descending order.
        this.__preparedStmtOfUpdateTaskOrder = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE task SET orderNum = ? WHERE id = ?";
                return _query;
            }
        };
    }

    // Writes each given folder with REPLACE inside one transaction. If any insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back every folder of the call.
    // An empty argument list commits an empty transaction.
    @Override
    public void insertFolder(Folder... folders) {
        __db.beginTransaction();
        try {
            // The adapter runs the insert once for each folder, in argument order. If two folders
            // share a key, the later one in the array is the one left stored.
            __insertionAdapterOfFolder.insert(folders);
            // Marking success before endTransaction is what makes the transaction commit. Without
            // it, endTransaction would roll the inserts back.
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction runs in finally so the transaction always closes, whether the inserts
            // succeeded or threw.
            __db.endTransaction();
        }
    }

    // Inserts folders with IGNORE, so any folder already stored under the same key keeps its
    // current values. All new folders of the call are added together or not at all.
    @Override
    public void insertFolderIgnore(Folder... folders) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfFolder_1.insert(folders);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Takes a List instead of varargs and, like insertFolderIgnore, uses the IGNORE adapter, so
    // existing folders are kept instead of being overwritten. REPLACE is available only through
    // insertFolder.
    @Override
    public void insertFolders(List<Folder> folders) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfFolder_1.insert(folders);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Writes tasks with REPLACE in one transaction. A clashing task has all 22 of its columns
    // replaced by the new object's values.
    @Override
    public void insertTask(Task... tasks) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfTask.insert(tasks);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // List form of insertTask, with the same REPLACE adapter and the same all-or-nothing
    // transaction.
    @Override
    public void insertTasks(List<Task> tasks) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfTask.insert(tasks);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Stores one remark with REPLACE. A second remark for the same task id overwrites the first.
    @Override
    public void insert(TaskRemark taskRemark) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfTaskRemark.insert(taskRemark);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Writes all given tags in one transaction with REPLACE, so repeating a tag key updates its
    // frequency.
    @Override
    public void insertTags(List<Tag> tags) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfTag.insert(tags);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Adds one notification with IGNORE. Inserting a notification that is already stored does not
    // refresh its content or flag.
    @Override
    public void insert(Notification notification) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfNotification.insert(notification);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Adds a batch of notifications in one transaction. Clashing ones are skipped one by one while
    // the others are still inserted, since IGNORE does not throw.
    @Override
    public void insert(List<Notification> notifications) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfNotification.insert(notifications);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Writes one notify counter with REPLACE, creating the row when missing. The update method
    // below cannot create one.
    @Override
    public void insert(Notify notify) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfNotify.insert(notify);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Stores the expire result for its scope, replacing any earlier result with a clashing key.
    @Override
    public void insert(TaskExpireResult result) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfTaskExpireResult.insert(result);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Stores a tag-search result, replacing any earlier row with a clashing key.
    @Override
    public void insert(TaskTagSearchResult result) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfTaskTagSearchResult.insert(result);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Stores a text-search result, replacing any earlier row with a clashing key.
    @Override
    public void insert(TaskSearchResult result) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfTaskSearchResult.insert(result);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Deletes the given folders by id in one transaction. The tasks that refer to those folders
    // through folderId are not touched by this method.
    @Override
    public void deleteFolders(List<Folder> folders) {
        __db.beginTransaction();
        try {
            // handleMultiple binds and runs the delete once for each element, so the cost grows
            // with the list length. Ids not present are skipped without error.
            __deletionAdapterOfFolder.handleMultiple(folders);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Deletes the given tasks by id in one transaction. The list is used only for the ids.
    @Override
    public void deleteTasks(List<Task> tasks) {
        __db.beginTransaction();
        try {
            __deletionAdapterOfTask.handleMultiple(tasks);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Deletes the given tags by id in one transaction.
    @Override
    public void deleteTags(List<Tag> tags) {
        __db.beginTransaction();
        try {
            __deletionAdapterOfTag.handleMultiple(tags);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Deletes the given notifications by id in one transaction.
    @Override
    public void delete(List<Notification> notifications) {
        __db.beginTransaction();
        try {
            __deletionAdapterOfNotification.handleMultiple(notifications);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Rewrites each given folder row in full in one transaction. A constraint failure on any of
    // them aborts and rolls back the whole list.
    @Override
    public void updateFolders(List<Folder> folders) {
        __db.beginTransaction();
        try {
            __updateAdapterOfFolder.handleMultiple(folders);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Rewrites one folder row in full. If the id is not stored, no row changes and no error is
    // raised.
    @Override
    public void update(Folder folder) {
        __db.beginTransaction();
        try {
            __updateAdapterOfFolder.handle(folder);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Rewrites one notify row. Unlike insert(Notify), it creates nothing when the id is missing.
    @Override
    public void update(Notify notify) {
        __db.beginTransaction();
        try {
            __updateAdapterOfNotify.handle(notify);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Deletes the folder with this id. The shared statement is acquired before the transaction
    // starts and released only after it ends, so the statement stays with this call for the whole
    // write.
    @Override
    public void deleteFolder(long folderId) {
        // acquire hands out the shared compiled statement, and release in finally returns it for
        // the next call. Skipping release would keep later calls from reusing it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFolder.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, folderId);
            // executeUpdateDelete returns the number of rows affected. That number is discarded
            // here, so callers cannot tell whether the id existed.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteFolder.release(_stmt);
        }
    }

    // Renames a folder. A null name is stored as SQL NULL, because bindString cannot take null.
    @Override
    public void updateFolderName(long folderId, String name) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFolderName.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            if (name == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, name);
            }
            // The index moves to 2 because the WHERE id is the second placeholder; binding in the
            // other order would write the id as the name.
            _argIndex = 2;
            _stmt.bindLong(_argIndex, folderId);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateFolderName.release(_stmt);
        }
    }

    // Sets one folder's orderNum. Both values are long, and orderNum is bound first to match SET
    // before WHERE.
    @Override
    public void updateFolderOrderNum(long folderId, long orderNum) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFolderOrderNum.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, orderNum);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, folderId);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateFolderOrderNum.release(_stmt);
        }
    }

    // Overwrites the stored count for one folder with the given int, which is widened to long for
    // binding.
    @Override
    public void updateFolderTaskCount(long folderId, int count) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFolderTaskCount.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, count);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, folderId);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateFolderTaskCount.release(_stmt);
        }
    }

    // Overwrites completeCount for one folder. A single call changes no other counter.
    @Override
    public void updateFolderCompleteTaskCount(long folderId, int completeCount) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFolderCompleteTaskCount.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, completeCount);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, folderId);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateFolderCompleteTaskCount.release(_stmt);
        }
    }

    // Overwrites allCount for one folder.
    @Override
    public void updateFolderTaskAllCount(long folderId, int allCount) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFolderTaskAllCount.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, allCount);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, folderId);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateFolderTaskAllCount.release(_stmt);
        }
    }

    // Deletes one task by id in its own transaction. The row count is discarded, as in the other
    // single-id writes.
    @Override
    public void deleteTask(long taskId) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTask.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, taskId);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteTask.release(_stmt);
        }
    }

    // Renames one task. Null is written as SQL NULL, and every other task column is left
    // unchanged.
    @Override
    public void updateTaskName(long taskId, String name) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTaskName.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            if (name == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, name);
            }
            _argIndex = 2;
            _stmt.bindLong(_argIndex, taskId);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateTaskName.release(_stmt);
        }
    }

    // Replaces both executor fields of one task at once. Positions: 1 is executorId, 2 is the
    // executorIds text, which may be null, and 3 is taskId.
    @Override
    public void updateTaskExecutor(long taskId, long executorId, String executorIds) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTaskExecutor.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, executorId);
            _argIndex = 2;
            // A null executorIds clears the column to NULL. That stored NULL is then passed to
            // stringToLongList on the next read.
            if (executorIds == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, executorIds);
            }
            _argIndex = 3;
            _stmt.bindLong(_argIndex, taskId);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateTaskExecutor.release(_stmt);
        }
    }

    // Writes the new deadline into endTime. A value of 0 keeps the task out of
    // loadBeforeExpireTasks, which filters out endTime 0.
    @Override
    public void updateTaskDeadline(long taskId, long deadline) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTaskDeadline.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, deadline);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, taskId);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateTaskDeadline.release(_stmt);
        }
    }

    // Moves a task to folderId by id. A task moved this way appears in loadTasks for its new
    // folder on the next recompute, because the write invalidates the task table.
    @Override
    public void updateTaskFolderId(long taskId, long folderId) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTaskFolderId.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, folderId);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, taskId);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateTaskFolderId.release(_stmt);
        }
    }

    // Sets the completion state and time together. The isComplete value passed here is the same
    // one loadTasks and its variants filter on.
    @Override
    public void updateTaskComplete(long taskId, int isComplete, long completeTime) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTaskComplete.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // The order of the three binds must follow the SQL exactly: isComplete, completeTime,
            // taskId.
            _stmt.bindLong(_argIndex, isComplete);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, completeTime);
            _argIndex = 3;
            _stmt.bindLong(_argIndex, taskId);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateTaskComplete.release(_stmt);
        }
    }

    // Sets the sort position of one task. With orderNum 5, 9 and 2 in one folder, loadTasks lists
    // the tasks as 9, 5, 2.
    @Override
    public void updateTaskOrder(long taskId, long order) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTaskOrder.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, order);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, taskId);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateTaskOrder.release(_stmt);
        }
    }

    // Watches one folder by id. The LiveData emits the mapped Folder, or null when no row has that
    // id, and emits again after any write to the folder table.
    @Override
    public LiveData<Folder> loadFolder(long folderId) {
        final String _sql = "SELECT * FROM folder WHERE id = ?";
        // Takes a pooled query object with room for one argument. It stays bound for the life of
        // the LiveData and is handed back only in finalize.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The id is bound once, here, before the LiveData exists, so every recompute reuses this
        // value; a different id needs a new call.
        _statement.bindLong(_argIndex, folderId);
        // ComputableLiveData runs compute when the value is needed and again after invalidate,
        // then delivers each result to the LiveData returned by getLiveData.
        return new ComputableLiveData<Folder>() {
            // Holds the observer strongly. The tracker keeps only a weak reference, so this field
            // is what keeps the invalidation callback alive as long as this object is.
            private Observer _observer;

            @Override
            protected Folder compute() {
                // The observer is created and registered only on the first compute, so later
                // recomputes do not register extra copies.
                if (_observer == null) {
                    // It watches only the folder table. A write to any folder row, not only this
                    // id, triggers a recompute.
                    _observer = new Observer("folder") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            // invalidate marks the value as stale, so compute runs again and
                            // delivers a fresh Folder.
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // The query runs anew on each compute, so a deleted folder turns the value into
                // null on the next change.
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Columns are looked up by name because SELECT * returns them in table order.
                    // getColumnIndexOrThrow throws if a column is missing, so a schema without one
                    // of these columns fails loudly instead of reading the wrong field.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfOrderNum = _cursor.getColumnIndexOrThrow("orderNum");
                    final int _cursorIndexOfCreatorId = _cursor.getColumnIndexOrThrow("creatorId");
                    final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                    final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
                    final int _cursorIndexOfCompleteCount = _cursor.getColumnIndexOrThrow("completeCount");
                    final int _cursorIndexOfAllCount = _cursor.getColumnIndexOrThrow("allCount");
                    final Folder _result;
                    // moveToFirst returns false when no row matched, and that gives the null
                    // result. Only the first row is read, which is all an id match can return.
                    if(_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final long _tmpOrderNum;
                        _tmpOrderNum = _cursor.getLong(_cursorIndexOfOrderNum);
                        final long _tmpCreatorId;
                        _tmpCreatorId = _cursor.getLong(_cursorIndexOfCreatorId);
                        final FolderType _tmpType;
                        // The stored int goes through intToFolderType, the inverse of
                        // folderTypeToInt used when writing.
                        _tmpType = com.sellelor.tudousdk.db.TudouTypeConverters.intToFolderType(_cursor.getInt(_cursorIndexOfType));
                        final int _tmpCount;
                        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                        final int _tmpCompleteCount;
                        _tmpCompleteCount = _cursor.getInt(_cursorIndexOfCompleteCount);
                        final int _tmpAllCount;
                        _tmpAllCount = _cursor.getInt(_cursorIndexOfAllCount);
                        // The constructor arguments follow the Folder constructor's parameter
                        // order, not the column order. A wrong pairing would go unnoticed when two
                        // adjacent parameters share a type.
                        _result = new Folder(_tmpId,_tmpName,_tmpOrderNum,_tmpCreatorId,_tmpType,_tmpCount,_tmpCompleteCount,_tmpAllCount);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed after each compute, while the statement is kept,
                    // because the statement is reused by the next recompute.
                    _cursor.close();
                }
            }

            // finalize runs when this object is garbage collected, and only then is the bound
            // statement returned to the pool.
            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    // Reads one folder on the calling thread and returns it, or null when no row has the id.
    @Override
    public Folder loadFolderSync(long folderId) {
        final String _sql = "SELECT * FROM folder WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, folderId);
        // The sync form has no observer. It runs the query once and the result does not follow
        // later writes.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfOrderNum = _cursor.getColumnIndexOrThrow("orderNum");
            final int _cursorIndexOfCreatorId = _cursor.getColumnIndexOrThrow("creatorId");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
            final int _cursorIndexOfCompleteCount = _cursor.getColumnIndexOrThrow("completeCount");
            final int _cursorIndexOfAllCount = _cursor.getColumnIndexOrThrow("allCount");
            final Folder _result;
            if(_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final long _tmpOrderNum;
                _tmpOrderNum = _cursor.getLong(_cursorIndexOfOrderNum);
                final long _tmpCreatorId;
                _tmpCreatorId = _cursor.getLong(_cursorIndexOfCreatorId);
                final FolderType _tmpType;
                _tmpType = com.sellelor.tudousdk.db.TudouTypeConverters.intToFolderType(_cursor.getInt(_cursorIndexOfType));
                final int _tmpCount;
                _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                final int _tmpCompleteCount;
                _tmpCompleteCount = _cursor.getInt(_cursorIndexOfCompleteCount);
                final int _tmpAllCount;
                _tmpAllCount = _cursor.getInt(_cursorIndexOfAllCount);
                _result = new Folder(_tmpId,_tmpName,_tmpOrderNum,_tmpCreatorId,_tmpType,_tmpCount,_tmpCompleteCount,_tmpAllCount);
            } else {
                // An empty cursor gives null, so callers must check before use.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the statement is released, and both happen in finally so
            // even a mapping exception frees them.
            _cursor.close();
            _statement.release();
        }
    }

    // Watches all folders, sorted by orderNum from highest to lowest, and re-emits the whole list
    // after any folder write.
    @Override
    public LiveData<List<Folder>> loadFolders() {
        // The query text starts with a newline and spaces. SQLite ignores that whitespace, so it
        // has no effect on the result.
        final String _sql = "\n"
                + "        SELECT * FROM folder\n"
                + "        ORDER BY orderNum DESC";
        // No argument is bound, so the pooled query is taken with zero slots.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<Folder>>() {
            private Observer _observer;

            @Override
            protected List<Folder> compute() {
                if (_observer == null) {
                    _observer = new Observer("folder") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfOrderNum = _cursor.getColumnIndexOrThrow("orderNum");
                    final int _cursorIndexOfCreatorId = _cursor.getColumnIndexOrThrow("creatorId");
                    final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
                    final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
                    final int _cursorIndexOfCompleteCount = _cursor.getColumnIndexOrThrow("completeCount");
                    final int _cursorIndexOfAllCount = _cursor.getColumnIndexOrThrow("allCount");
                    // The list is sized from getCount so the loop can add every row without the
                    // list having to grow.
                    final List<Folder> _result = new ArrayList<Folder>(_cursor.getCount());
                    // moveToNext starts before the first row and returns false after the last. An
                    // empty table leaves the loop unrun and returns an empty list, never null.
                    while(_cursor.moveToNext()) {
                        final Folder _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final long _tmpOrderNum;
                        _tmpOrderNum = _cursor.getLong(_cursorIndexOfOrderNum);
                        final long _tmpCreatorId;
                        _tmpCreatorId = _cursor.getLong(_cursorIndexOfCreatorId);
                        final FolderType _tmpType;
                        _tmpType = com.sellelor.tudousdk.db.TudouTypeConverters.intToFolderType(_cursor.getInt(_cursorIndexOfType));
                        final int _tmpCount;
                        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                        final int _tmpCompleteCount;
                        _tmpCompleteCount = _cursor.getInt(_cursorIndexOfCompleteCount);
                        final int _tmpAllCount;
                        _tmpAllCount = _cursor.getInt(_cursorIndexOfAllCount);
                        // A new Folder is built for each row and added in cursor order, which is
                        // the descending orderNum order from the query.
                        _item = new Folder(_tmpId,_tmpName,_tmpOrderNum,_tmpCreatorId,_tmpType,_tmpCount,_tmpCompleteCount,_tmpAllCount);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    // Reads all folders once, highest orderNum first. Rows with equal orderNum come in an order
    // the query does not fix.
    @Override
    public List<Folder> loadFoldersSync() {
        final String _sql = "\n"
                + "        SELECT * FROM folder\n"
                + "        ORDER BY orderNum DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfOrderNum = _cursor.getColumnIndexOrThrow("orderNum");
            final int _cursorIndexOfCreatorId = _cursor.getColumnIndexOrThrow("creatorId");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
            final int _cursorIndexOfCompleteCount = _cursor.getColumnIndexOrThrow("completeCount");
            final int _cursorIndexOfAllCount = _cursor.getColumnIndexOrThrow("allCount");
            // Like the LiveData form, this returns an empty list rather than null when no folder
            // is stored.
            final List<Folder> _result = new ArrayList<Folder>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Folder _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final long _tmpOrderNum;
                _tmpOrderNum = _cursor.getLong(_cursorIndexOfOrderNum);
                final long _tmpCreatorId;
                _tmpCreatorId = _cursor.getLong(_cursorIndexOfCreatorId);
                final FolderType _tmpType;
                _tmpType = com.sellelor.tudousdk.db.TudouTypeConverters.intToFolderType(_cursor.getInt(_cursorIndexOfType));
                final int _tmpCount;
                _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                final int _tmpCompleteCount;
                _tmpCompleteCount = _cursor.getInt(_cursorIndexOfCompleteCount);
                final int _tmpAllCount;
                _tmpAllCount = _cursor.getInt(_cursorIndexOfAllCount);
                _item = new Folder(_tmpId,_tmpName,_tmpOrderNum,_tmpCreatorId,_tmpType,_tmpCount,_tmpCompleteCount,_tmpAllCount);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor and the pooled statement are freed before returning, since nothing reuses
            // them after this call.
            _cursor.close();
            _statement.release();
        }
    }

    // Watches one task by id. The LiveData emits null when the id is absent and re-emits after any
    // write to the task table.
    @Override
    public LiveData<Task> loadTask(long taskId) {
        // The leading space in the SQL text is ignored by SQLite.
        final String _sql = " SELECT * FROM task WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, taskId);
        return new ComputableLiveData<Task>() {
            private Observer _observer;

            @Override
            protected Task compute() {
                if (_observer == null) {
                    // Only the task table is observed. The remark stored in taskRemark is not part
                    // of this result, and changes to that table do not trigger this LiveData.
                    _observer = new Observer("task") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    // All 22 task columns are looked up by name, matching the columns the task
                    // insert adapter writes.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfExecutorId = _cursor.getColumnIndexOrThrow("executorId");
                    final int _cursorIndexOfExecutorIds = _cursor.getColumnIndexOrThrow("executorIds");
                    final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
                    final int _cursorIndexOfIsStar = _cursor.getColumnIndexOrThrow("isStar");
                    final int _cursorIndexOfOrderNum = _cursor.getColumnIndexOrThrow("orderNum");
                    final int _cursorIndexOfCreatorId = _cursor.getColumnIndexOrThrow("creatorId");
                    final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
                    final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("isDelete");
                    final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("isComplete");
                    final int _cursorIndexOfCompleteTime = _cursor.getColumnIndexOrThrow("completeTime");
                    final int _cursorIndexOfCompleteUid = _cursor.getColumnIndexOrThrow("completeUid");
                    final int _cursorIndexOfIsNew = _cursor.getColumnIndexOrThrow("isNew");
                    final int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folderId");
                    final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folderName");
                    final int _cursorIndexOfFromType = _cursor.getColumnIndexOrThrow("fromType");
                    final int _cursorIndexOfFromName = _cursor.getColumnIndexOrThrow("fromName");
                    final int _cursorIndexOfFromId = _cursor.getColumnIndexOrThrow("fromId");
                    final int _cursorIndexOfFromCreatorId = _cursor.getColumnIndexOrThrow("fromCreatorId");
                    final int _cursorIndexOfEncodeId = _cursor.getColumnIndexOrThrow("encodeId");
                    final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
                    final Task _result;
                    // At most one row is mapped; moveToFirst returning false gives the null
                    // result.
                    if(_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final long _tmpExecutorId;
                        _tmpExecutorId = _cursor.getLong(_cursorIndexOfExecutorId);
                        final List<Long> _tmpExecutorIds;
                        final String _tmp;
                        // The executorIds text, which may be null, is decoded by stringToLongList
                        // into the list the Task holds.
                        _tmp = _cursor.getString(_cursorIndexOfExecutorIds);
                        _tmpExecutorIds = com.sellelor.tudousdk.db.TudouTypeConverters.stringToLongList(_tmp);
                        final long _tmpEndTime;
                        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                        final int _tmpIsStar;
                        // Integer flags such as isStar come back as the stored int with no
                        // mapping, so whatever number was written is what the Task receives.
                        _tmpIsStar = _cursor.getInt(_cursorIndexOfIsStar);
                        final long _tmpOrderNum;
                        _tmpOrderNum = _cursor.getLong(_cursorIndexOfOrderNum);
                        final long _tmpCreatorId;
                        _tmpCreatorId = _cursor.getLong(_cursorIndexOfCreatorId);
                        final long _tmpCreateTime;
                        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                        final int _tmpIsDelete;
                        _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
                        final int _tmpIsComplete;
                        _tmpIsComplete = _cursor.getInt(_cursorIndexOfIsComplete);
                        final long _tmpCompleteTime;
                        _tmpCompleteTime = _cursor.getLong(_cursorIndexOfCompleteTime);
                        final long _tmpCompleteUid;
                        _tmpCompleteUid = _cursor.getLong(_cursorIndexOfCompleteUid);
                        final int _tmpIsNew;
                        _tmpIsNew = _cursor.getInt(_cursorIndexOfIsNew);
                        final long _tmpFolderId;
                        _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
                        final String _tmpFolderName;
                        _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
                        final int _tmpFromType;
                        _tmpFromType = _cursor.getInt(_cursorIndexOfFromType);
                        final String _tmpFromName;
                        _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
                        final Long _tmpFromId;
                        // isNull is tested first because getLong cannot express a missing value.
                        // Without the test, a NULL fromId would come back as a number instead of
                        // null.
                        if (_cursor.isNull(_cursorIndexOfFromId)) {
                            _tmpFromId = null;
                        } else {
                            _tmpFromId = _cursor.getLong(_cursorIndexOfFromId);
                        }
                        final Long _tmpFromCreatorId;
                        // fromCreatorId keeps null the same way. Both boxed fields can therefore
                        // tell a missing value from 0.
                        if (_cursor.isNull(_cursorIndexOfFromCreatorId)) {
                            _tmpFromCreatorId = null;
                        } else {
                            _tmpFromCreatorId = _cursor.getLong(_cursorIndexOfFromCreatorId);
                        }
                        final String _tmpEncodeId;
                        // encodeId and remark use getString, which returns null for a NULL column,
                        // so no extra test is needed for text.
                        _tmpEncodeId = _cursor.getString(_cursorIndexOfEncodeId);
                        final String _tmpRemark;
                        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                        // The 22 values are passed in the Task constructor's parameter order.
                        // Adding a field means changing this call, the insert adapter and every
                        // task reader together.
                        _result = new Task(_tmpId,_tmpName,_tmpExecutorId,_tmpExecutorIds,_tmpEndTime,_tmpIsStar,_tmpOrderNum,_tmpCreatorId,_tmpCreateTime,_tmpIsDelete,_tmpIsComplete,_tmpCompleteTime,_tmpCompleteUid,_tmpIsNew,_tmpFolderId,_tmpFolderName,_tmpFromType,_tmpFromName,_tmpFromId,_tmpFromCreatorId,_tmpEncodeId,_tmpRemark);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    // Reads one task on the calling thread, returning null when no row has the id.
    @Override
    public Task loadTaskSync(long taskId) {
        final String _sql = " SELECT * FROM task WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, taskId);
        // The query runs immediately on the calling thread.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfExecutorId = _cursor.getColumnIndexOrThrow("executorId");
            final int _cursorIndexOfExecutorIds = _cursor.getColumnIndexOrThrow("executorIds");
            final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
            final int _cursorIndexOfIsStar = _cursor.getColumnIndexOrThrow("isStar");
            final int _cursorIndexOfOrderNum = _cursor.getColumnIndexOrThrow("orderNum");
            final int _cursorIndexOfCreatorId = _cursor.getColumnIndexOrThrow("creatorId");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
            final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("isDelete");
            final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("isComplete");
            final int _cursorIndexOfCompleteTime = _cursor.getColumnIndexOrThrow("completeTime");
            final int _cursorIndexOfCompleteUid = _cursor.getColumnIndexOrThrow("completeUid");
            final int _cursorIndexOfIsNew = _cursor.getColumnIndexOrThrow("isNew");
            final int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folderId");
            final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folderName");
            final int _cursorIndexOfFromType = _cursor.getColumnIndexOrThrow("fromType");
            final int _cursorIndexOfFromName = _cursor.getColumnIndexOrThrow("fromName");
            final int _cursorIndexOfFromId = _cursor.getColumnIndexOrThrow("fromId");
            final int _cursorIndexOfFromCreatorId = _cursor.getColumnIndexOrThrow("fromCreatorId");
            final int _cursorIndexOfEncodeId = _cursor.getColumnIndexOrThrow("encodeId");
            final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
            final Task _result;
            if(_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final long _tmpExecutorId;
                _tmpExecutorId = _cursor.getLong(_cursorIndexOfExecutorId);
                final List<Long> _tmpExecutorIds;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfExecutorIds);
                _tmpExecutorIds = com.sellelor.tudousdk.db.TudouTypeConverters.stringToLongList(_tmp);
                final long _tmpEndTime;
                _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                final int _tmpIsStar;
                _tmpIsStar = _cursor.getInt(_cursorIndexOfIsStar);
                final long _tmpOrderNum;
                _tmpOrderNum = _cursor.getLong(_cursorIndexOfOrderNum);
                final long _tmpCreatorId;
                _tmpCreatorId = _cursor.getLong(_cursorIndexOfCreatorId);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                final int _tmpIsDelete;
                _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
                final int _tmpIsComplete;
                _tmpIsComplete = _cursor.getInt(_cursorIndexOfIsComplete);
                final long _tmpCompleteTime;
                _tmpCompleteTime = _cursor.getLong(_cursorIndexOfCompleteTime);
                final long _tmpCompleteUid;
                _tmpCompleteUid = _cursor.getLong(_cursorIndexOfCompleteUid);
                final int _tmpIsNew;
                _tmpIsNew = _cursor.getInt(_cursorIndexOfIsNew);
                final long _tmpFolderId;
                _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
                final String _tmpFolderName;
                _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
                final int _tmpFromType;
                _tmpFromType = _cursor.getInt(_cursorIndexOfFromType);
                final String _tmpFromName;
                _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
                final Long _tmpFromId;
                if (_cursor.isNull(_cursorIndexOfFromId)) {
                    _tmpFromId = null;
                } else {
                    _tmpFromId = _cursor.getLong(_cursorIndexOfFromId);
                }
                final Long _tmpFromCreatorId;
                if (_cursor.isNull(_cursorIndexOfFromCreatorId)) {
                    _tmpFromCreatorId = null;
                } else {
                    _tmpFromCreatorId = _cursor.getLong(_cursorIndexOfFromCreatorId);
                }
                final String _tmpEncodeId;
                _tmpEncodeId = _cursor.getString(_cursorIndexOfEncodeId);
                final String _tmpRemark;
                _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                // Mapping is the same as in loadTask, so each Task is built the same way by either
                // path.
                _result = new Task(_tmpId,_tmpName,_tmpExecutorId,_tmpExecutorIds,_tmpEndTime,_tmpIsStar,_tmpOrderNum,_tmpCreatorId,_tmpCreateTime,_tmpIsDelete,_tmpIsComplete,_tmpCompleteTime,_tmpCompleteUid,_tmpIsNew,_tmpFolderId,_tmpFolderName,_tmpFromType,_tmpFromName,_tmpFromId,_tmpFromCreatorId,_tmpEncodeId,_tmpRemark);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor closes before the statement is released, as in the other sync reads.
            _cursor.close();
            _statement.release();
        }
    }

    // Watches the remark for one task through the taskRemark table, emitting null until a remark
    // is stored for that task id.
    @Override
    public LiveData<TaskRemark> loadTaskRemark(long taskId) {
        final String _sql = "SELECT * FROM taskRemark WHERE taskId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, taskId);
        return new ComputableLiveData<TaskRemark>() {
            private Observer _observer;

            @Override
            protected TaskRemark compute() {
                if (_observer == null) {
                    // This observer is tied to the taskRemark table, so insert(TaskRemark)
                    // refreshes it while task writes do not.
                    _observer = new Observer("taskRemark") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfTaskId = _cursor.getColumnIndexOrThrow("taskId");
                    final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
                    final TaskRemark _result;
                    // A match gives a TaskRemark with the stored text, which may itself be null if
                    // NULL was written.
                    if(_cursor.moveToFirst()) {
                        final long _tmpTaskId;
                        _tmpTaskId = _cursor.getLong(_cursorIndexOfTaskId);
                        final String _tmpRemark;
                        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                        _result = new TaskRemark(_tmpTaskId,_tmpRemark);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    // Watches the tasks of one folder that have exactly the given isComplete value, highest
    // orderNum first.
    @Override
    public LiveData<List<Task>> loadTasks(long folderId, int isComplete) {
        final String _sql = "\n"
                + "        SELECT * FROM task\n"
                + "        WHERE folderId = ? AND isComplete = ?\n"
                + "        ORDER BY orderNum DESC";
        // Two arguments are bound in SQL order: folderId first, then isComplete.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, folderId);
        _argIndex = 2;
        // isComplete is compared as a plain integer. Only rows whose stored number equals it
        // exactly are returned, so callers must use the same values they write.
        _statement.bindLong(_argIndex, isComplete);
        return new ComputableLiveData<List<Task>>() {
            private Observer _observer;

            @Override
            protected List<Task> compute() {
                if (_observer == null) {
                    // Any write to the task table recomputes this list, including writes to tasks
                    // in other folders.
                    _observer = new Observer("task") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfExecutorId = _cursor.getColumnIndexOrThrow("executorId");
                    final int _cursorIndexOfExecutorIds = _cursor.getColumnIndexOrThrow("executorIds");
                    final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
                    final int _cursorIndexOfIsStar = _cursor.getColumnIndexOrThrow("isStar");
                    final int _cursorIndexOfOrderNum = _cursor.getColumnIndexOrThrow("orderNum");
                    final int _cursorIndexOfCreatorId = _cursor.getColumnIndexOrThrow("creatorId");
                    final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
                    final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("isDelete");
                    final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("isComplete");
                    final int _cursorIndexOfCompleteTime = _cursor.getColumnIndexOrThrow("completeTime");
                    final int _cursorIndexOfCompleteUid = _cursor.getColumnIndexOrThrow("completeUid");
                    final int _cursorIndexOfIsNew = _cursor.getColumnIndexOrThrow("isNew");
                    final int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folderId");
                    final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folderName");
                    final int _cursorIndexOfFromType = _cursor.getColumnIndexOrThrow("fromType");
                    final int _cursorIndexOfFromName = _cursor.getColumnIndexOrThrow("fromName");
                    final int _cursorIndexOfFromId = _cursor.getColumnIndexOrThrow("fromId");
                    final int _cursorIndexOfFromCreatorId = _cursor.getColumnIndexOrThrow("fromCreatorId");
                    final int _cursorIndexOfEncodeId = _cursor.getColumnIndexOrThrow("encodeId");
                    final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
                    // The result is never null; a folder with no matching tasks gives an empty
                    // list.
                    final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Task _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final long _tmpExecutorId;
                        _tmpExecutorId = _cursor.getLong(_cursorIndexOfExecutorId);
                        final List<Long> _tmpExecutorIds;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfExecutorIds);
                        _tmpExecutorIds = com.sellelor.tudousdk.db.TudouTypeConverters.stringToLongList(_tmp);
                        final long _tmpEndTime;
                        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                        final int _tmpIsStar;
                        _tmpIsStar = _cursor.getInt(_cursorIndexOfIsStar);
                        final long _tmpOrderNum;
                        _tmpOrderNum = _cursor.getLong(_cursorIndexOfOrderNum);
                        final long _tmpCreatorId;
                        _tmpCreatorId = _cursor.getLong(_cursorIndexOfCreatorId);
                        final long _tmpCreateTime;
                        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                        final int _tmpIsDelete;
                        _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
                        final int _tmpIsComplete;
                        _tmpIsComplete = _cursor.getInt(_cursorIndexOfIsComplete);
                        final long _tmpCompleteTime;
                        _tmpCompleteTime = _cursor.getLong(_cursorIndexOfCompleteTime);
                        final long _tmpCompleteUid;
                        _tmpCompleteUid = _cursor.getLong(_cursorIndexOfCompleteUid);
                        final int _tmpIsNew;
                        _tmpIsNew = _cursor.getInt(_cursorIndexOfIsNew);
                        final long _tmpFolderId;
                        _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
                        final String _tmpFolderName;
                        _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
                        final int _tmpFromType;
                        _tmpFromType = _cursor.getInt(_cursorIndexOfFromType);
                        final String _tmpFromName;
                        _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
                        final Long _tmpFromId;
                        if (_cursor.isNull(_cursorIndexOfFromId)) {
                            _tmpFromId = null;
                        } else {
                            _tmpFromId = _cursor.getLong(_cursorIndexOfFromId);
                        }
                        final Long _tmpFromCreatorId;
                        if (_cursor.isNull(_cursorIndexOfFromCreatorId)) {
                            _tmpFromCreatorId = null;
                        } else {
                            _tmpFromCreatorId = _cursor.getLong(_cursorIndexOfFromCreatorId);
                        }
                        final String _tmpEncodeId;
                        _tmpEncodeId = _cursor.getString(_cursorIndexOfEncodeId);
                        final String _tmpRemark;
                        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                        // Tasks are added in the query's orderNum order. For example, orderNum 3,
                        // 8 and 5 arrive as 8, 5, 3.
                        _item = new Task(_tmpId,_tmpName,_tmpExecutorId,_tmpExecutorIds,_tmpEndTime,_tmpIsStar,_tmpOrderNum,_tmpCreatorId,_tmpCreateTime,_tmpIsDelete,_tmpIsComplete,_tmpCompleteTime,_tmpCompleteUid,_tmpIsNew,_tmpFolderId,_tmpFolderName,_tmpFromType,_tmpFromName,_tmpFromId,_tmpFromCreatorId,_tmpEncodeId,_tmpRemark);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    // Reads the same folder-and-completion filter once on the calling thread, returning a list
    // that does not follow later writes.
    @Override
    public List<Task> loadTasksSync(long folderId, int isComplete) {
        final String _sql = "\n"
                + "        SELECT * FROM task\n"
                + "        WHERE folderId = ? AND isComplete = ?\n"
                + "        ORDER BY orderNum DESC";
        // Both arguments are bound before the query runs, and the statement is released in
        // finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, folderId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, isComplete);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfExecutorId = _cursor.getColumnIndexOrThrow("executorId");
            final int _cursorIndexOfExecutorIds = _cursor.getColumnIndexOrThrow("executorIds");
            final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
            final int _cursorIndexOfIsStar = _cursor.getColumnIndexOrThrow("isStar");
            final int _cursorIndexOfOrderNum = _cursor.getColumnIndexOrThrow("orderNum");
            final int _cursorIndexOfCreatorId = _cursor.getColumnIndexOrThrow("creatorId");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
            final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("isDelete");
            final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("isComplete");
            final int _cursorIndexOfCompleteTime = _cursor.getColumnIndexOrThrow("completeTime");
            final int _cursorIndexOfCompleteUid = _cursor.getColumnIndexOrThrow("completeUid");
            final int _cursorIndexOfIsNew = _cursor.getColumnIndexOrThrow("isNew");
            final int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folderId");
            final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folderName");
            final int _cursorIndexOfFromType = _cursor.getColumnIndexOrThrow("fromType");
            final int _cursorIndexOfFromName = _cursor.getColumnIndexOrThrow("fromName");
            final int _cursorIndexOfFromId = _cursor.getColumnIndexOrThrow("fromId");
            final int _cursorIndexOfFromCreatorId = _cursor.getColumnIndexOrThrow("fromCreatorId");
            final int _cursorIndexOfEncodeId = _cursor.getColumnIndexOrThrow("encodeId");
            final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
            // An empty result still returns a new empty list.
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Task _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final long _tmpExecutorId;
                _tmpExecutorId = _cursor.getLong(_cursorIndexOfExecutorId);
                final List<Long> _tmpExecutorIds;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfExecutorIds);
                _tmpExecutorIds = com.sellelor.tudousdk.db.TudouTypeConverters.stringToLongList(_tmp);
                final long _tmpEndTime;
                _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                final int _tmpIsStar;
                _tmpIsStar = _cursor.getInt(_cursorIndexOfIsStar);
                final long _tmpOrderNum;
                _tmpOrderNum = _cursor.getLong(_cursorIndexOfOrderNum);
                final long _tmpCreatorId;
                _tmpCreatorId = _cursor.getLong(_cursorIndexOfCreatorId);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                final int _tmpIsDelete;
                _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
                final int _tmpIsComplete;
                _tmpIsComplete = _cursor.getInt(_cursorIndexOfIsComplete);
                final long _tmpCompleteTime;
                _tmpCompleteTime = _cursor.getLong(_cursorIndexOfCompleteTime);
                final long _tmpCompleteUid;
                _tmpCompleteUid = _cursor.getLong(_cursorIndexOfCompleteUid);
                final int _tmpIsNew;
                _tmpIsNew = _cursor.getInt(_cursorIndexOfIsNew);
                final long _tmpFolderId;
                _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
                final String _tmpFolderName;
                _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
                final int _tmpFromType;
                _tmpFromType = _cursor.getInt(_cursorIndexOfFromType);
                final String _tmpFromName;
                _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
                final Long _tmpFromId;
                if (_cursor.isNull(_cursorIndexOfFromId)) {
                    _tmpFromId = null;
                } else {
                    _tmpFromId = _cursor.getLong(_cursorIndexOfFromId);
                }
                final Long _tmpFromCreatorId;
                if (_cursor.isNull(_cursorIndexOfFromCreatorId)) {
                    _tmpFromCreatorId = null;
                } else {
                    _tmpFromCreatorId = _cursor.getLong(_cursorIndexOfFromCreatorId);
                }
                final String _tmpEncodeId;
                _tmpEncodeId = _cursor.getString(_cursorIndexOfEncodeId);
                final String _tmpRemark;
                _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                _item = new Task(_tmpId,_tmpName,_tmpExecutorId,_tmpExecutorIds,_tmpEndTime,_tmpIsStar,_tmpOrderNum,_tmpCreatorId,_tmpCreateTime,_tmpIsDelete,_tmpIsComplete,_tmpCompleteTime,_tmpCompleteUid,_tmpIsNew,_tmpFolderId,_tmpFolderName,_tmpFromType,_tmpFromName,_tmpFromId,_tmpFromCreatorId,_tmpEncodeId,_tmpRemark);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Watches the same folder-and-completion filter as loadTasks, but sorted by createTime, newest
    // value first.
    @Override
    public LiveData<List<Task>> loadTasksOrderByCreateTime(long folderId, int isComplete) {
        // Only the ORDER BY differs from loadTasks. Tasks with equal createTime come in an order
        // the query does not fix.
        final String _sql = "\n"
                + "        SELECT * FROM task\n"
                + "        WHERE folderId = ? AND isComplete = ?\n"
                + "        ORDER BY createTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, folderId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, isComplete);
        return new ComputableLiveData<List<Task>>() {
            private Observer _observer;

            @Override
            protected List<Task> compute() {
                if (_observer == null) {
                    // The recompute trigger is again any task-table write.
                    _observer = new Observer("task") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfExecutorId = _cursor.getColumnIndexOrThrow("executorId");
                    final int _cursorIndexOfExecutorIds = _cursor.getColumnIndexOrThrow("executorIds");
                    final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
                    final int _cursorIndexOfIsStar = _cursor.getColumnIndexOrThrow("isStar");
                    final int _cursorIndexOfOrderNum = _cursor.getColumnIndexOrThrow("orderNum");
                    final int _cursorIndexOfCreatorId = _cursor.getColumnIndexOrThrow("creatorId");
                    final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
                    final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("isDelete");
                    final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("isComplete");
                    final int _cursorIndexOfCompleteTime = _cursor.getColumnIndexOrThrow("completeTime");
                    final int _cursorIndexOfCompleteUid = _cursor.getColumnIndexOrThrow("completeUid");
                    final int _cursorIndexOfIsNew = _cursor.getColumnIndexOrThrow("isNew");
                    final int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folderId");
                    final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folderName");
                    final int _cursorIndexOfFromType = _cursor.getColumnIndexOrThrow("fromType");
                    final int _cursorIndexOfFromName = _cursor.getColumnIndexOrThrow("fromName");
                    final int _cursorIndexOfFromId = _cursor.getColumnIndexOrThrow("fromId");
                    final int _cursorIndexOfFromCreatorId = _cursor.getColumnIndexOrThrow("fromCreatorId");
                    final int _cursorIndexOfEncodeId = _cursor.getColumnIndexOrThrow("encodeId");
                    final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
                    final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Task _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final long _tmpExecutorId;
                        _tmpExecutorId = _cursor.getLong(_cursorIndexOfExecutorId);
                        final List<Long> _tmpExecutorIds;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfExecutorIds);
                        _tmpExecutorIds = com.sellelor.tudousdk.db.TudouTypeConverters.stringToLongList(_tmp);
                        final long _tmpEndTime;
                        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                        final int _tmpIsStar;
                        _tmpIsStar = _cursor.getInt(_cursorIndexOfIsStar);
                        final long _tmpOrderNum;
                        _tmpOrderNum = _cursor.getLong(_cursorIndexOfOrderNum);
                        final long _tmpCreatorId;
                        _tmpCreatorId = _cursor.getLong(_cursorIndexOfCreatorId);
                        final long _tmpCreateTime;
                        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                        final int _tmpIsDelete;
                        _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
                        final int _tmpIsComplete;
                        _tmpIsComplete = _cursor.getInt(_cursorIndexOfIsComplete);
                        final long _tmpCompleteTime;
                        _tmpCompleteTime = _cursor.getLong(_cursorIndexOfCompleteTime);
                        final long _tmpCompleteUid;
                        _tmpCompleteUid = _cursor.getLong(_cursorIndexOfCompleteUid);
                        final int _tmpIsNew;
                        _tmpIsNew = _cursor.getInt(_cursorIndexOfIsNew);
                        final long _tmpFolderId;
                        _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
                        final String _tmpFolderName;
                        _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
                        final int _tmpFromType;
                        _tmpFromType = _cursor.getInt(_cursorIndexOfFromType);
                        final String _tmpFromName;
                        _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
                        final Long _tmpFromId;
                        if (_cursor.isNull(_cursorIndexOfFromId)) {
                            _tmpFromId = null;
                        } else {
                            _tmpFromId = _cursor.getLong(_cursorIndexOfFromId);
                        }
                        final Long _tmpFromCreatorId;
                        if (_cursor.isNull(_cursorIndexOfFromCreatorId)) {
                            _tmpFromCreatorId = null;
                        } else {
                            _tmpFromCreatorId = _cursor.getLong(_cursorIndexOfFromCreatorId);
                        }
                        final String _tmpEncodeId;
                        _tmpEncodeId = _cursor.getString(_cursorIndexOfEncodeId);
                        final String _tmpRemark;
                        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                        // Rows are added in descending createTime order; for example, createTime
                        // 100, 300 and 200 come out as 300, 200, 100.
                        _item = new Task(_tmpId,_tmpName,_tmpExecutorId,_tmpExecutorIds,_tmpEndTime,_tmpIsStar,_tmpOrderNum,_tmpCreatorId,_tmpCreateTime,_tmpIsDelete,_tmpIsComplete,_tmpCompleteTime,_tmpCompleteUid,_tmpIsNew,_tmpFolderId,_tmpFolderName,_tmpFromType,_tmpFromName,_tmpFromId,_tmpFromCreatorId,_tmpEncodeId,_tmpRemark);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    // One-shot form of loadTasksOrderByCreateTime with the same filter and ordering.
    @Override
    public List<Task> loadTasksOrderByCreateTimeSync(long folderId, int isComplete) {
        final String _sql = "\n"
                + "        SELECT * FROM task\n"
                + "        WHERE folderId = ? AND isComplete = ?\n"
                + "        ORDER BY createTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, folderId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, isComplete);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfExecutorId = _cursor.getColumnIndexOrThrow("executorId");
            final int _cursorIndexOfExecutorIds = _cursor.getColumnIndexOrThrow("executorIds");
            final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
            final int _cursorIndexOfIsStar = _cursor.getColumnIndexOrThrow("isStar");
            final int _cursorIndexOfOrderNum = _cursor.getColumnIndexOrThrow("orderNum");
            final int _cursorIndexOfCreatorId = _cursor.getColumnIndexOrThrow("creatorId");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
            final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("isDelete");
            final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("isComplete");
            final int _cursorIndexOfCompleteTime = _cursor.getColumnIndexOrThrow("completeTime");
            final int _cursorIndexOfCompleteUid = _cursor.getColumnIndexOrThrow("completeUid");
            final int _cursorIndexOfIsNew = _cursor.getColumnIndexOrThrow("isNew");
            final int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folderId");
            final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folderName");
            final int _cursorIndexOfFromType = _cursor.getColumnIndexOrThrow("fromType");
            final int _cursorIndexOfFromName = _cursor.getColumnIndexOrThrow("fromName");
            final int _cursorIndexOfFromId = _cursor.getColumnIndexOrThrow("fromId");
            final int _cursorIndexOfFromCreatorId = _cursor.getColumnIndexOrThrow("fromCreatorId");
            final int _cursorIndexOfEncodeId = _cursor.getColumnIndexOrThrow("encodeId");
            final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
            // Rows are read into a new list, and the list, empty or not, is returned after the
            // cursor is freed.
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Task _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final long _tmpExecutorId;
                _tmpExecutorId = _cursor.getLong(_cursorIndexOfExecutorId);
                final List<Long> _tmpExecutorIds;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfExecutorIds);
                _tmpExecutorIds = com.sellelor.tudousdk.db.TudouTypeConverters.stringToLongList(_tmp);
                final long _tmpEndTime;
                _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                final int _tmpIsStar;
                _tmpIsStar = _cursor.getInt(_cursorIndexOfIsStar);
                final long _tmpOrderNum;
                _tmpOrderNum = _cursor.getLong(_cursorIndexOfOrderNum);
                final long _tmpCreatorId;
                _tmpCreatorId = _cursor.getLong(_cursorIndexOfCreatorId);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                final int _tmpIsDelete;
                _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
                final int _tmpIsComplete;
                _tmpIsComplete = _cursor.getInt(_cursorIndexOfIsComplete);
                final long _tmpCompleteTime;
                _tmpCompleteTime = _cursor.getLong(_cursorIndexOfCompleteTime);
                final long _tmpCompleteUid;
                _tmpCompleteUid = _cursor.getLong(_cursorIndexOfCompleteUid);
                final int _tmpIsNew;
                _tmpIsNew = _cursor.getInt(_cursorIndexOfIsNew);
                final long _tmpFolderId;
                _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
                final String _tmpFolderName;
                _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
                final int _tmpFromType;
                _tmpFromType = _cursor.getInt(_cursorIndexOfFromType);
                final String _tmpFromName;
                _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
                final Long _tmpFromId;
                if (_cursor.isNull(_cursorIndexOfFromId)) {
                    _tmpFromId = null;
                } else {
                    _tmpFromId = _cursor.getLong(_cursorIndexOfFromId);
                }
                final Long _tmpFromCreatorId;
                if (_cursor.isNull(_cursorIndexOfFromCreatorId)) {
                    _tmpFromCreatorId = null;
                } else {
                    _tmpFromCreatorId = _cursor.getLong(_cursorIndexOfFromCreatorId);
                }
                final String _tmpEncodeId;
                _tmpEncodeId = _cursor.getString(_cursorIndexOfEncodeId);
                final String _tmpRemark;
                _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                _item = new Task(_tmpId,_tmpName,_tmpExecutorId,_tmpExecutorIds,_tmpEndTime,_tmpIsStar,_tmpOrderNum,_tmpCreatorId,_tmpCreateTime,_tmpIsDelete,_tmpIsComplete,_tmpCompleteTime,_tmpCompleteUid,_tmpIsNew,_tmpFolderId,_tmpFolderName,_tmpFromType,_tmpFromName,_tmpFromId,_tmpFromCreatorId,_tmpEncodeId,_tmpRemark);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Watches the same folder-and-completion filter sorted by endTime, largest value first. Tasks
    // with endTime 0 are included and fall to the end of the list.
    @Override
    public LiveData<List<Task>> loadTasksOrderByDeadline(long folderId, int isComplete) {
        // With endTime values 0, 50 and 20, the order is 50, 20, 0, since 0 is the smallest value
        // and the sort is descending.
        final String _sql = "\n"
                + "        SELECT * FROM task\n"
                + "        WHERE folderId = ? AND isComplete = ?\n"
                + "        ORDER BY endTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, folderId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, isComplete);
        return new ComputableLiveData<List<Task>>() {
            private Observer _observer;

            @Override
            protected List<Task> compute() {
                if (_observer == null) {
                    // As with the other task lists, any task write triggers a recompute.
                    _observer = new Observer("task") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfExecutorId = _cursor.getColumnIndexOrThrow("executorId");
                    final int _cursorIndexOfExecutorIds = _cursor.getColumnIndexOrThrow("executorIds");
                    final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
                    final int _cursorIndexOfIsStar = _cursor.getColumnIndexOrThrow("isStar");
                    final int _cursorIndexOfOrderNum = _cursor.getColumnIndexOrThrow("orderNum");
                    final int _cursorIndexOfCreatorId = _cursor.getColumnIndexOrThrow("creatorId");
                    final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
                    final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("isDelete");
                    final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("isComplete");
                    final int _cursorIndexOfCompleteTime = _cursor.getColumnIndexOrThrow("completeTime");
                    final int _cursorIndexOfCompleteUid = _cursor.getColumnIndexOrThrow("completeUid");
                    final int _cursorIndexOfIsNew = _cursor.getColumnIndexOrThrow("isNew");
                    final int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folderId");
                    final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folderName");
                    final int _cursorIndexOfFromType = _cursor.getColumnIndexOrThrow("fromType");
                    final int _cursorIndexOfFromName = _cursor.getColumnIndexOrThrow("fromName");
                    final int _cursorIndexOfFromId = _cursor.getColumnIndexOrThrow("fromId");
                    final int _cursorIndexOfFromCreatorId = _cursor.getColumnIndexOrThrow("fromCreatorId");
                    final int _cursorIndexOfEncodeId = _cursor.getColumnIndexOrThrow("encodeId");
                    final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
                    final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Task _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final long _tmpExecutorId;
                        _tmpExecutorId = _cursor.getLong(_cursorIndexOfExecutorId);
                        final List<Long> _tmpExecutorIds;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfExecutorIds);
                        _tmpExecutorIds = com.sellelor.tudousdk.db.TudouTypeConverters.stringToLongList(_tmp);
                        final long _tmpEndTime;
                        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                        final int _tmpIsStar;
                        _tmpIsStar = _cursor.getInt(_cursorIndexOfIsStar);
                        final long _tmpOrderNum;
                        _tmpOrderNum = _cursor.getLong(_cursorIndexOfOrderNum);
                        final long _tmpCreatorId;
                        _tmpCreatorId = _cursor.getLong(_cursorIndexOfCreatorId);
                        final long _tmpCreateTime;
                        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                        final int _tmpIsDelete;
                        _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
                        final int _tmpIsComplete;
                        _tmpIsComplete = _cursor.getInt(_cursorIndexOfIsComplete);
                        final long _tmpCompleteTime;
                        _tmpCompleteTime = _cursor.getLong(_cursorIndexOfCompleteTime);
                        final long _tmpCompleteUid;
                        _tmpCompleteUid = _cursor.getLong(_cursorIndexOfCompleteUid);
                        final int _tmpIsNew;
                        _tmpIsNew = _cursor.getInt(_cursorIndexOfIsNew);
                        final long _tmpFolderId;
                        _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
                        final String _tmpFolderName;
                        _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
                        final int _tmpFromType;
                        _tmpFromType = _cursor.getInt(_cursorIndexOfFromType);
                        final String _tmpFromName;
                        _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
                        final Long _tmpFromId;
                        if (_cursor.isNull(_cursorIndexOfFromId)) {
                            _tmpFromId = null;
                        } else {
                            _tmpFromId = _cursor.getLong(_cursorIndexOfFromId);
                        }
                        final Long _tmpFromCreatorId;
                        if (_cursor.isNull(_cursorIndexOfFromCreatorId)) {
                            _tmpFromCreatorId = null;
                        } else {
                            _tmpFromCreatorId = _cursor.getLong(_cursorIndexOfFromCreatorId);
                        }
                        final String _tmpEncodeId;
                        _tmpEncodeId = _cursor.getString(_cursorIndexOfEncodeId);
                        final String _tmpRemark;
                        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                        // Each row is built exactly as in loadTasks; only the row order differs.
                        _item = new Task(_tmpId,_tmpName,_tmpExecutorId,_tmpExecutorIds,_tmpEndTime,_tmpIsStar,_tmpOrderNum,_tmpCreatorId,_tmpCreateTime,_tmpIsDelete,_tmpIsComplete,_tmpCompleteTime,_tmpCompleteUid,_tmpIsNew,_tmpFolderId,_tmpFolderName,_tmpFromType,_tmpFromName,_tmpFromId,_tmpFromCreatorId,_tmpEncodeId,_tmpRemark);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    // One-shot form of loadTasksOrderByDeadline, with the same filter and endTime DESC ordering.
    @Override
    public List<Task> loadTasksOrderByDeadlineSync(long folderId, int isComplete) {
        final String _sql = "\n"
                + "        SELECT * FROM task\n"
                + "        WHERE folderId = ? AND isComplete = ?\n"
                + "        ORDER BY endTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, folderId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, isComplete);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfExecutorId = _cursor.getColumnIndexOrThrow("executorId");
            final int _cursorIndexOfExecutorIds = _cursor.getColumnIndexOrThrow("executorIds");
            final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
            final int _cursorIndexOfIsStar = _cursor.getColumnIndexOrThrow("isStar");
            final int _cursorIndexOfOrderNum = _cursor.getColumnIndexOrThrow("orderNum");
            final int _cursorIndexOfCreatorId = _cursor.getColumnIndexOrThrow("creatorId");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
            final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("isDelete");
            final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("isComplete");
            final int _cursorIndexOfCompleteTime = _cursor.getColumnIndexOrThrow("completeTime");
            final int _cursorIndexOfCompleteUid = _cursor.getColumnIndexOrThrow("completeUid");
            final int _cursorIndexOfIsNew = _cursor.getColumnIndexOrThrow("isNew");
            final int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folderId");
            final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folderName");
            final int _cursorIndexOfFromType = _cursor.getColumnIndexOrThrow("fromType");
            final int _cursorIndexOfFromName = _cursor.getColumnIndexOrThrow("fromName");
            final int _cursorIndexOfFromId = _cursor.getColumnIndexOrThrow("fromId");
            final int _cursorIndexOfFromCreatorId = _cursor.getColumnIndexOrThrow("fromCreatorId");
            final int _cursorIndexOfEncodeId = _cursor.getColumnIndexOrThrow("encodeId");
            final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
            // An empty match returns an empty list here as well.
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Task _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final long _tmpExecutorId;
                _tmpExecutorId = _cursor.getLong(_cursorIndexOfExecutorId);
                final List<Long> _tmpExecutorIds;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfExecutorIds);
                _tmpExecutorIds = com.sellelor.tudousdk.db.TudouTypeConverters.stringToLongList(_tmp);
                final long _tmpEndTime;
                _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                final int _tmpIsStar;
                _tmpIsStar = _cursor.getInt(_cursorIndexOfIsStar);
                final long _tmpOrderNum;
                _tmpOrderNum = _cursor.getLong(_cursorIndexOfOrderNum);
                final long _tmpCreatorId;
                _tmpCreatorId = _cursor.getLong(_cursorIndexOfCreatorId);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                final int _tmpIsDelete;
                _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
                final int _tmpIsComplete;
                _tmpIsComplete = _cursor.getInt(_cursorIndexOfIsComplete);
                final long _tmpCompleteTime;
                _tmpCompleteTime = _cursor.getLong(_cursorIndexOfCompleteTime);
                final long _tmpCompleteUid;
                _tmpCompleteUid = _cursor.getLong(_cursorIndexOfCompleteUid);
                final int _tmpIsNew;
                _tmpIsNew = _cursor.getInt(_cursorIndexOfIsNew);
                final long _tmpFolderId;
                _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
                final String _tmpFolderName;
                _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
                final int _tmpFromType;
                _tmpFromType = _cursor.getInt(_cursorIndexOfFromType);
                final String _tmpFromName;
                _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
                final Long _tmpFromId;
                if (_cursor.isNull(_cursorIndexOfFromId)) {
                    _tmpFromId = null;
                } else {
                    _tmpFromId = _cursor.getLong(_cursorIndexOfFromId);
                }
                final Long _tmpFromCreatorId;
                if (_cursor.isNull(_cursorIndexOfFromCreatorId)) {
                    _tmpFromCreatorId = null;
                } else {
                    _tmpFromCreatorId = _cursor.getLong(_cursorIndexOfFromCreatorId);
                }
                final String _tmpEncodeId;
                _tmpEncodeId = _cursor.getString(_cursorIndexOfEncodeId);
                final String _tmpRemark;
                _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                _item = new Task(_tmpId,_tmpName,_tmpExecutorId,_tmpExecutorIds,_tmpEndTime,_tmpIsStar,_tmpOrderNum,_tmpCreatorId,_tmpCreateTime,_tmpIsDelete,_tmpIsComplete,_tmpCompleteTime,_tmpCompleteUid,_tmpIsNew,_tmpFolderId,_tmpFolderName,_tmpFromType,_tmpFromName,_tmpFromId,_tmpFromCreatorId,_tmpEncodeId,_tmpRemark);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Watches tasks whose endTime equals time exactly and whose isComplete is 0, highest orderNum
    // first.
    @Override
    public LiveData<List<Task>> loadTodayExpireTasks(long time) {
        // The test is equality, not a range. With time 1000, a task whose endTime is 1000 matches,
        // while one at 1001 or 999 does not, so the caller's time must be in the same form as the
        // stored endTime.
        final String _sql = "\n"
                + "        SELECT * FROM task\n"
                + "        WHERE endTime = ? AND isComplete = 0\n"
                + "        ORDER BY orderNum DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The time is bound once at call time. Asking about another time needs a new call, since
        // recomputes reuse this bound value.
        _statement.bindLong(_argIndex, time);
        return new ComputableLiveData<List<Task>>() {
            private Observer _observer;

            @Override
            protected List<Task> compute() {
                if (_observer == null) {
                    // A task-table write, such as updateTaskComplete, recomputes the list. A task
                    // marked complete with a non-zero value then drops out.
                    _observer = new Observer("task") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfExecutorId = _cursor.getColumnIndexOrThrow("executorId");
                    final int _cursorIndexOfExecutorIds = _cursor.getColumnIndexOrThrow("executorIds");
                    final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
                    final int _cursorIndexOfIsStar = _cursor.getColumnIndexOrThrow("isStar");
                    final int _cursorIndexOfOrderNum = _cursor.getColumnIndexOrThrow("orderNum");
                    final int _cursorIndexOfCreatorId = _cursor.getColumnIndexOrThrow("creatorId");
                    final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
                    final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("isDelete");
                    final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("isComplete");
                    final int _cursorIndexOfCompleteTime = _cursor.getColumnIndexOrThrow("completeTime");
                    final int _cursorIndexOfCompleteUid = _cursor.getColumnIndexOrThrow("completeUid");
                    final int _cursorIndexOfIsNew = _cursor.getColumnIndexOrThrow("isNew");
                    final int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folderId");
                    final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folderName");
                    final int _cursorIndexOfFromType = _cursor.getColumnIndexOrThrow("fromType");
                    final int _cursorIndexOfFromName = _cursor.getColumnIndexOrThrow("fromName");
                    final int _cursorIndexOfFromId = _cursor.getColumnIndexOrThrow("fromId");
                    final int _cursorIndexOfFromCreatorId = _cursor.getColumnIndexOrThrow("fromCreatorId");
                    final int _cursorIndexOfEncodeId = _cursor.getColumnIndexOrThrow("encodeId");
                    final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
                    // The presized list is filled in orderNum order and returned as is.
                    final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Task _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final long _tmpExecutorId;
                        _tmpExecutorId = _cursor.getLong(_cursorIndexOfExecutorId);
                        final List<Long> _tmpExecutorIds;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfExecutorIds);
                        _tmpExecutorIds = com.sellelor.tudousdk.db.TudouTypeConverters.stringToLongList(_tmp);
                        final long _tmpEndTime;
                        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                        final int _tmpIsStar;
                        _tmpIsStar = _cursor.getInt(_cursorIndexOfIsStar);
                        final long _tmpOrderNum;
                        _tmpOrderNum = _cursor.getLong(_cursorIndexOfOrderNum);
                        final long _tmpCreatorId;
                        _tmpCreatorId = _cursor.getLong(_cursorIndexOfCreatorId);
                        final long _tmpCreateTime;
                        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                        final int _tmpIsDelete;
                        _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
                        final int _tmpIsComplete;
                        _tmpIsComplete = _cursor.getInt(_cursorIndexOfIsComplete);
                        final long _tmpCompleteTime;
                        _tmpCompleteTime = _cursor.getLong(_cursorIndexOfCompleteTime);
                        final long _tmpCompleteUid;
                        _tmpCompleteUid = _cursor.getLong(_cursorIndexOfCompleteUid);
                        final int _tmpIsNew;
                        _tmpIsNew = _cursor.getInt(_cursorIndexOfIsNew);
                        final long _tmpFolderId;
                        _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
                        final String _tmpFolderName;
                        _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
                        final int _tmpFromType;
                        _tmpFromType = _cursor.getInt(_cursorIndexOfFromType);
                        final String _tmpFromName;
                        _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
                        final Long _tmpFromId;
                        if (_cursor.isNull(_cursorIndexOfFromId)) {
                            _tmpFromId = null;
                        } else {
                            _tmpFromId = _cursor.getLong(_cursorIndexOfFromId);
                        }
                        final Long _tmpFromCreatorId;
                        if (_cursor.isNull(_cursorIndexOfFromCreatorId)) {
                            _tmpFromCreatorId = null;
                        } else {
                            _tmpFromCreatorId = _cursor.getLong(_cursorIndexOfFromCreatorId);
                        }
                        final String _tmpEncodeId;
                        _tmpEncodeId = _cursor.getString(_cursorIndexOfEncodeId);
                        final String _tmpRemark;
                        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                        _item = new Task(_tmpId,_tmpName,_tmpExecutorId,_tmpExecutorIds,_tmpEndTime,_tmpIsStar,_tmpOrderNum,_tmpCreatorId,_tmpCreateTime,_tmpIsDelete,_tmpIsComplete,_tmpCompleteTime,_tmpCompleteUid,_tmpIsNew,_tmpFolderId,_tmpFolderName,_tmpFromType,_tmpFromName,_tmpFromId,_tmpFromCreatorId,_tmpEncodeId,_tmpRemark);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    // One-shot form of loadTodayExpireTasks: exact endTime match, isComplete 0, highest orderNum
    // first.
    @Override
    public List<Task> loadTodayExpireTasksSync(long time) {
        final String _sql = "\n"
                + "        SELECT * FROM task\n"
                + "        WHERE endTime = ? AND isComplete = 0\n"
                + "        ORDER BY orderNum DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, time);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfExecutorId = _cursor.getColumnIndexOrThrow("executorId");
            final int _cursorIndexOfExecutorIds = _cursor.getColumnIndexOrThrow("executorIds");
            final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
            final int _cursorIndexOfIsStar = _cursor.getColumnIndexOrThrow("isStar");
            final int _cursorIndexOfOrderNum = _cursor.getColumnIndexOrThrow("orderNum");
            final int _cursorIndexOfCreatorId = _cursor.getColumnIndexOrThrow("creatorId");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
            final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("isDelete");
            final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("isComplete");
            final int _cursorIndexOfCompleteTime = _cursor.getColumnIndexOrThrow("completeTime");
            final int _cursorIndexOfCompleteUid = _cursor.getColumnIndexOrThrow("completeUid");
            final int _cursorIndexOfIsNew = _cursor.getColumnIndexOrThrow("isNew");
            final int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folderId");
            final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folderName");
            final int _cursorIndexOfFromType = _cursor.getColumnIndexOrThrow("fromType");
            final int _cursorIndexOfFromName = _cursor.getColumnIndexOrThrow("fromName");
            final int _cursorIndexOfFromId = _cursor.getColumnIndexOrThrow("fromId");
            final int _cursorIndexOfFromCreatorId = _cursor.getColumnIndexOrThrow("fromCreatorId");
            final int _cursorIndexOfEncodeId = _cursor.getColumnIndexOrThrow("encodeId");
            final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
            // An empty match returns an empty list.
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Task _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final long _tmpExecutorId;
                _tmpExecutorId = _cursor.getLong(_cursorIndexOfExecutorId);
                final List<Long> _tmpExecutorIds;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfExecutorIds);
                _tmpExecutorIds = com.sellelor.tudousdk.db.TudouTypeConverters.stringToLongList(_tmp);
                final long _tmpEndTime;
                _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                final int _tmpIsStar;
                _tmpIsStar = _cursor.getInt(_cursorIndexOfIsStar);
                final long _tmpOrderNum;
                _tmpOrderNum = _cursor.getLong(_cursorIndexOfOrderNum);
                final long _tmpCreatorId;
                _tmpCreatorId = _cursor.getLong(_cursorIndexOfCreatorId);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                final int _tmpIsDelete;
                _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
                final int _tmpIsComplete;
                _tmpIsComplete = _cursor.getInt(_cursorIndexOfIsComplete);
                final long _tmpCompleteTime;
                _tmpCompleteTime = _cursor.getLong(_cursorIndexOfCompleteTime);
                final long _tmpCompleteUid;
                _tmpCompleteUid = _cursor.getLong(_cursorIndexOfCompleteUid);
                final int _tmpIsNew;
                _tmpIsNew = _cursor.getInt(_cursorIndexOfIsNew);
                final long _tmpFolderId;
                _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
                final String _tmpFolderName;
                _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
                final int _tmpFromType;
                _tmpFromType = _cursor.getInt(_cursorIndexOfFromType);
                final String _tmpFromName;
                _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
                final Long _tmpFromId;
                if (_cursor.isNull(_cursorIndexOfFromId)) {
                    _tmpFromId = null;
                } else {
                    _tmpFromId = _cursor.getLong(_cursorIndexOfFromId);
                }
                final Long _tmpFromCreatorId;
                if (_cursor.isNull(_cursorIndexOfFromCreatorId)) {
                    _tmpFromCreatorId = null;
                } else {
                    _tmpFromCreatorId = _cursor.getLong(_cursorIndexOfFromCreatorId);
                }
                final String _tmpEncodeId;
                _tmpEncodeId = _cursor.getString(_cursorIndexOfEncodeId);
                final String _tmpRemark;
                _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                _item = new Task(_tmpId,_tmpName,_tmpExecutorId,_tmpExecutorIds,_tmpEndTime,_tmpIsStar,_tmpOrderNum,_tmpCreatorId,_tmpCreateTime,_tmpIsDelete,_tmpIsComplete,_tmpCompleteTime,_tmpCompleteUid,_tmpIsNew,_tmpFolderId,_tmpFolderName,_tmpFromType,_tmpFromName,_tmpFromId,_tmpFromCreatorId,_tmpEncodeId,_tmpRemark);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Watches tasks not yet complete, isComplete 0, whose endTime is set and earlier than time.
    @Override
    public LiveData<List<Task>> loadBeforeExpireTasks(long time) {
        // endTime != 0 keeps out tasks whose endTime is 0. With time 1000, endTime 500 matches,
        // while 0 and 1000 do not, because < is strict.
        final String _sql = "\n"
                + "        SELECT * FROM task\n"
                + "        WHERE endTime < ? AND endTime != 0 AND isComplete = 0\n"
                + "        ORDER BY orderNum DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The cutoff is fixed when the method is called, and recomputes use the same bound value.
        _statement.bindLong(_argIndex, time);
        return new ComputableLiveData<List<Task>>() {
            private Observer _observer;

            @Override
            protected List<Task> compute() {
                if (_observer == null) {
                    // Changes to task rows, such as a new deadline from updateTaskDeadline,
                    // recompute the list against the same cutoff.
                    _observer = new Observer("task") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfExecutorId = _cursor.getColumnIndexOrThrow("executorId");
                    final int _cursorIndexOfExecutorIds = _cursor.getColumnIndexOrThrow("executorIds");
                    final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
                    final int _cursorIndexOfIsStar = _cursor.getColumnIndexOrThrow("isStar");
                    final int _cursorIndexOfOrderNum = _cursor.getColumnIndexOrThrow("orderNum");
                    final int _cursorIndexOfCreatorId = _cursor.getColumnIndexOrThrow("creatorId");
                    final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
                    final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("isDelete");
                    final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("isComplete");
                    final int _cursorIndexOfCompleteTime = _cursor.getColumnIndexOrThrow("completeTime");
                    final int _cursorIndexOfCompleteUid = _cursor.getColumnIndexOrThrow("completeUid");
                    final int _cursorIndexOfIsNew = _cursor.getColumnIndexOrThrow("isNew");
                    final int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folderId");
                    final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folderName");
                    final int _cursorIndexOfFromType = _cursor.getColumnIndexOrThrow("fromType");
                    final int _cursorIndexOfFromName = _cursor.getColumnIndexOrThrow("fromName");
                    final int _cursorIndexOfFromId = _cursor.getColumnIndexOrThrow("fromId");
                    final int _cursorIndexOfFromCreatorId = _cursor.getColumnIndexOrThrow("fromCreatorId");
                    final int _cursorIndexOfEncodeId = _cursor.getColumnIndexOrThrow("encodeId");
                    final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
                    final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Task _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final long _tmpExecutorId;
                        _tmpExecutorId = _cursor.getLong(_cursorIndexOfExecutorId);
                        final List<Long> _tmpExecutorIds;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfExecutorIds);
                        _tmpExecutorIds = com.sellelor.tudousdk.db.TudouTypeConverters.stringToLongList(_tmp);
                        final long _tmpEndTime;
                        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                        final int _tmpIsStar;
                        _tmpIsStar = _cursor.getInt(_cursorIndexOfIsStar);
                        final long _tmpOrderNum;
                        _tmpOrderNum = _cursor.getLong(_cursorIndexOfOrderNum);
                        final long _tmpCreatorId;
                        _tmpCreatorId = _cursor.getLong(_cursorIndexOfCreatorId);
                        final long _tmpCreateTime;
                        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                        final int _tmpIsDelete;
                        _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
                        final int _tmpIsComplete;
                        _tmpIsComplete = _cursor.getInt(_cursorIndexOfIsComplete);
                        final long _tmpCompleteTime;
                        _tmpCompleteTime = _cursor.getLong(_cursorIndexOfCompleteTime);
                        final long _tmpCompleteUid;
                        _tmpCompleteUid = _cursor.getLong(_cursorIndexOfCompleteUid);
                        final int _tmpIsNew;
                        _tmpIsNew = _cursor.getInt(_cursorIndexOfIsNew);
                        final long _tmpFolderId;
                        _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
                        final String _tmpFolderName;
                        _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
                        final int _tmpFromType;
                        _tmpFromType = _cursor.getInt(_cursorIndexOfFromType);
                        final String _tmpFromName;
                        _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
                        final Long _tmpFromId;
                        if (_cursor.isNull(_cursorIndexOfFromId)) {
                            _tmpFromId = null;
                        } else {
                            _tmpFromId = _cursor.getLong(_cursorIndexOfFromId);
                        }
                        final Long _tmpFromCreatorId;
                        if (_cursor.isNull(_cursorIndexOfFromCreatorId)) {
                            _tmpFromCreatorId = null;
                        } else {
                            _tmpFromCreatorId = _cursor.getLong(_cursorIndexOfFromCreatorId);
                        }
                        final String _tmpEncodeId;
                        _tmpEncodeId = _cursor.getString(_cursorIndexOfEncodeId);
                        final String _tmpRemark;
                        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                        // Mapping matches the other task reads, and rows come in orderNum DESC
                        // order.
                        _item = new Task(_tmpId,_tmpName,_tmpExecutorId,_tmpExecutorIds,_tmpEndTime,_tmpIsStar,_tmpOrderNum,_tmpCreatorId,_tmpCreateTime,_tmpIsDelete,_tmpIsComplete,_tmpCompleteTime,_tmpCompleteUid,_tmpIsNew,_tmpFolderId,_tmpFolderName,_tmpFromType,_tmpFromName,_tmpFromId,_tmpFromCreatorId,_tmpEncodeId,_tmpRemark);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    // One-shot form of loadBeforeExpireTasks: endTime before time and not 0, isComplete 0.
    @Override
    public List<Task> loadBeforeExpireTasksSync(long time) {
        final String _sql = "\n"
                + "        SELECT * FROM task\n"
                + "        WHERE endTime < ? AND endTime != 0 AND isComplete = 0\n"
                + "        ORDER BY orderNum DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, time);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfExecutorId = _cursor.getColumnIndexOrThrow("executorId");
            final int _cursorIndexOfExecutorIds = _cursor.getColumnIndexOrThrow("executorIds");
            final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
            final int _cursorIndexOfIsStar = _cursor.getColumnIndexOrThrow("isStar");
            final int _cursorIndexOfOrderNum = _cursor.getColumnIndexOrThrow("orderNum");
            final int _cursorIndexOfCreatorId = _cursor.getColumnIndexOrThrow("creatorId");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
            final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("isDelete");
            final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("isComplete");
            final int _cursorIndexOfCompleteTime = _cursor.getColumnIndexOrThrow("completeTime");
            final int _cursorIndexOfCompleteUid = _cursor.getColumnIndexOrThrow("completeUid");
            final int _cursorIndexOfIsNew = _cursor.getColumnIndexOrThrow("isNew");
            final int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folderId");
            final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folderName");
            final int _cursorIndexOfFromType = _cursor.getColumnIndexOrThrow("fromType");
            final int _cursorIndexOfFromName = _cursor.getColumnIndexOrThrow("fromName");
            final int _cursorIndexOfFromId = _cursor.getColumnIndexOrThrow("fromId");
            final int _cursorIndexOfFromCreatorId = _cursor.getColumnIndexOrThrow("fromCreatorId");
            final int _cursorIndexOfEncodeId = _cursor.getColumnIndexOrThrow("encodeId");
            final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
            // An empty match returns an empty list.
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Task _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final long _tmpExecutorId;
                _tmpExecutorId = _cursor.getLong(_cursorIndexOfExecutorId);
                final List<Long> _tmpExecutorIds;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfExecutorIds);
                _tmpExecutorIds = com.sellelor.tudousdk.db.TudouTypeConverters.stringToLongList(_tmp);
                final long _tmpEndTime;
                _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                final int _tmpIsStar;
                _tmpIsStar = _cursor.getInt(_cursorIndexOfIsStar);
                final long _tmpOrderNum;
                _tmpOrderNum = _cursor.getLong(_cursorIndexOfOrderNum);
                final long _tmpCreatorId;
                _tmpCreatorId = _cursor.getLong(_cursorIndexOfCreatorId);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                final int _tmpIsDelete;
                _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
                final int _tmpIsComplete;
                _tmpIsComplete = _cursor.getInt(_cursorIndexOfIsComplete);
                final long _tmpCompleteTime;
                _tmpCompleteTime = _cursor.getLong(_cursorIndexOfCompleteTime);
                final long _tmpCompleteUid;
                _tmpCompleteUid = _cursor.getLong(_cursorIndexOfCompleteUid);
                final int _tmpIsNew;
                _tmpIsNew = _cursor.getInt(_cursorIndexOfIsNew);
                final long _tmpFolderId;
                _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
                final String _tmpFolderName;
                _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
                final int _tmpFromType;
                _tmpFromType = _cursor.getInt(_cursorIndexOfFromType);
                final String _tmpFromName;
                _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
                final Long _tmpFromId;
                if (_cursor.isNull(_cursorIndexOfFromId)) {
                    _tmpFromId = null;
                } else {
                    _tmpFromId = _cursor.getLong(_cursorIndexOfFromId);
                }
                final Long _tmpFromCreatorId;
                if (_cursor.isNull(_cursorIndexOfFromCreatorId)) {
                    _tmpFromCreatorId = null;
                } else {
                    _tmpFromCreatorId = _cursor.getLong(_cursorIndexOfFromCreatorId);
                }
                final String _tmpEncodeId;
                _tmpEncodeId = _cursor.getString(_cursorIndexOfEncodeId);
                final String _tmpRemark;
                _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                _item = new Task(_tmpId,_tmpName,_tmpExecutorId,_tmpExecutorIds,_tmpEndTime,_tmpIsStar,_tmpOrderNum,_tmpCreatorId,_tmpCreateTime,_tmpIsDelete,_tmpIsComplete,_tmpCompleteTime,_tmpCompleteUid,_tmpIsNew,_tmpFolderId,_tmpFolderName,_tmpFromType,_tmpFromName,_tmpFromId,_tmpFromCreatorId,_tmpEncodeId,_tmpRemark);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Watches the tasks whose ids appear in taskIds. The SQL is built with one placeholder per
    // list element.
    @Override
    public LiveData<List<Task>> loadTasksById(List<Long> taskIds) {
        // The IN list length is only known at call time, so the SQL text is assembled here instead
        // of being a constant.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM task WHERE id in (");
        // size is called on the list directly, so a null taskIds throws NullPointerException
        // before any SQL is built.
        final int _inputSize = taskIds.size();
        // appendPlaceholders writes one ? per element, separated by commas. For [5, 9, 12] the
        // final SQL is SELECT * FROM task WHERE id in (?,?,?), with 3 arguments.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The pooled query is sized to exactly the number of placeholders, so the bind loop fills
        // slots 1 to _inputSize and no more.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Ids are bound in list order starting at 1; for [5, 9, 12], slot 1 gets 5, slot 2 gets 9
        // and slot 3 gets 12. The list is read only here, so later changes to it do not affect
        // this LiveData.
        for (Long _item : taskIds) {
            // A null element is bound as NULL. id IN (NULL) is never true in SQL, so that slot
            // matches no task while the other slots still do.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex ++;
        }
        return new ComputableLiveData<List<Task>>() {
            private Observer _observer;

            @Override
            protected List<Task> compute() {
                if (_observer == null) {
                    // The whole task table is observed, not just the listed ids, so a write to any
                    // task recomputes this list.
                    _observer = new Observer("task") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfExecutorId = _cursor.getColumnIndexOrThrow("executorId");
                    final int _cursorIndexOfExecutorIds = _cursor.getColumnIndexOrThrow("executorIds");
                    final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
                    final int _cursorIndexOfIsStar = _cursor.getColumnIndexOrThrow("isStar");
                    final int _cursorIndexOfOrderNum = _cursor.getColumnIndexOrThrow("orderNum");
                    final int _cursorIndexOfCreatorId = _cursor.getColumnIndexOrThrow("creatorId");
                    final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
                    final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("isDelete");
                    final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("isComplete");
                    final int _cursorIndexOfCompleteTime = _cursor.getColumnIndexOrThrow("completeTime");
                    final int _cursorIndexOfCompleteUid = _cursor.getColumnIndexOrThrow("completeUid");
                    final int _cursorIndexOfIsNew = _cursor.getColumnIndexOrThrow("isNew");
                    final int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folderId");
                    final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folderName");
                    final int _cursorIndexOfFromType = _cursor.getColumnIndexOrThrow("fromType");
                    final int _cursorIndexOfFromName = _cursor.getColumnIndexOrThrow("fromName");
                    final int _cursorIndexOfFromId = _cursor.getColumnIndexOrThrow("fromId");
                    final int _cursorIndexOfFromCreatorId = _cursor.getColumnIndexOrThrow("fromCreatorId");
                    final int _cursorIndexOfEncodeId = _cursor.getColumnIndexOrThrow("encodeId");
                    final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
                    // The query has no ORDER BY, so the rows' order is not tied to the order of
                    // taskIds. An id listed twice still returns its task only once, and ids not
                    // stored are simply absent.
                    final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Task _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final long _tmpExecutorId;
                        _tmpExecutorId = _cursor.getLong(_cursorIndexOfExecutorId);
                        final List<Long> _tmpExecutorIds;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfExecutorIds);
                        _tmpExecutorIds = com.sellelor.tudousdk.db.TudouTypeConverters.stringToLongList(_tmp);
                        final long _tmpEndTime;
                        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                        final int _tmpIsStar;
                        _tmpIsStar = _cursor.getInt(_cursorIndexOfIsStar);
                        final long _tmpOrderNum;
                        _tmpOrderNum = _cursor.getLong(_cursorIndexOfOrderNum);
                        final long _tmpCreatorId;
                        _tmpCreatorId = _cursor.getLong(_cursorIndexOfCreatorId);
                        final long _tmpCreateTime;
                        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                        final int _tmpIsDelete;
                        _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
                        final int _tmpIsComplete;
                        _tmpIsComplete = _cursor.getInt(_cursorIndexOfIsComplete);
                        final long _tmpCompleteTime;
                        _tmpCompleteTime = _cursor.getLong(_cursorIndexOfCompleteTime);
                        final long _tmpCompleteUid;
                        _tmpCompleteUid = _cursor.getLong(_cursorIndexOfCompleteUid);
                        final int _tmpIsNew;
                        _tmpIsNew = _cursor.getInt(_cursorIndexOfIsNew);
                        final long _tmpFolderId;
                        _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
                        final String _tmpFolderName;
                        _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
                        final int _tmpFromType;
                        _tmpFromType = _cursor.getInt(_cursorIndexOfFromType);
                        final String _tmpFromName;
                        _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
                        final Long _tmpFromId;
                        if (_cursor.isNull(_cursorIndexOfFromId)) {
                            _tmpFromId = null;
                        } else {
                            _tmpFromId = _cursor.getLong(_cursorIndexOfFromId);
                        }
                        final Long _tmpFromCreatorId;
                        if (_cursor.isNull(_cursorIndexOfFromCreatorId)) {
                            _tmpFromCreatorId = null;
                        } else {
                            _tmpFromCreatorId = _cursor.getLong(_cursorIndexOfFromCreatorId);
                        }
                        final String _tmpEncodeId;
                        _tmpEncodeId = _cursor.getString(_cursorIndexOfEncodeId);
                        final String _tmpRemark;
                        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                        // Each matching row becomes a Task mapped the same way as in loadTask.
                        _item = new Task(_tmpId,_tmpName,_tmpExecutorId,_tmpExecutorIds,_tmpEndTime,_tmpIsStar,_tmpOrderNum,_tmpCreatorId,_tmpCreateTime,_tmpIsDelete,_tmpIsComplete,_tmpCompleteTime,_tmpCompleteUid,_tmpIsNew,_tmpFolderId,_tmpFolderName,_tmpFromType,_tmpFromName,_tmpFromId,_tmpFromCreatorId,_tmpEncodeId,_tmpRemark);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    // Watches listed tasks like loadTasksById, but keeps only those with isComplete 0 and sorts
    // them by orderNum, highest first.
    @Override
    public LiveData<List<Task>> loadTasksByIdOrder(List<Long> taskIds) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM task WHERE id in (");
        final int _inputSize = taskIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // The suffix after the placeholders adds the isComplete = 0 filter and the ordering. For
        // [4, 7] the SQL becomes SELECT * FROM task WHERE id in (?,?) AND isComplete = 0 ORDER BY
        // orderNum DESC.
        _stringBuilder.append(") AND isComplete = 0 ORDER BY orderNum DESC");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binding is the same as in loadTasksById: one slot per element, with NULL for a null
        // element, which then matches nothing.
        for (Long _item : taskIds) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex ++;
        }
        return new ComputableLiveData<List<Task>>() {
            private Observer _observer;

            @Override
            protected List<Task> compute() {
                if (_observer == null) {
                    // The task table is observed, so completing a listed task removes it from the
                    // next emitted list.
                    _observer = new Observer("task") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfExecutorId = _cursor.getColumnIndexOrThrow("executorId");
                    final int _cursorIndexOfExecutorIds = _cursor.getColumnIndexOrThrow("executorIds");
                    final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
                    final int _cursorIndexOfIsStar = _cursor.getColumnIndexOrThrow("isStar");
                    final int _cursorIndexOfOrderNum = _cursor.getColumnIndexOrThrow("orderNum");
                    final int _cursorIndexOfCreatorId = _cursor.getColumnIndexOrThrow("creatorId");
                    final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
                    final int _cursorIndexOfIsDelete = _cursor.getColumnIndexOrThrow("isDelete");
                    final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("isComplete");
                    final int _cursorIndexOfCompleteTime = _cursor.getColumnIndexOrThrow("completeTime");
                    final int _cursorIndexOfCompleteUid = _cursor.getColumnIndexOrThrow("completeUid");
                    final int _cursorIndexOfIsNew = _cursor.getColumnIndexOrThrow("isNew");
                    final int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folderId");
                    final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folderName");
                    final int _cursorIndexOfFromType = _cursor.getColumnIndexOrThrow("fromType");
                    final int _cursorIndexOfFromName = _cursor.getColumnIndexOrThrow("fromName");
                    final int _cursorIndexOfFromId = _cursor.getColumnIndexOrThrow("fromId");
                    final int _cursorIndexOfFromCreatorId = _cursor.getColumnIndexOrThrow("fromCreatorId");
                    final int _cursorIndexOfEncodeId = _cursor.getColumnIndexOrThrow("encodeId");
                    final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
                    // The result follows the SQL order, descending orderNum, rather than the order
                    // of taskIds.
                    final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Task _item_1;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final long _tmpExecutorId;
                        _tmpExecutorId = _cursor.getLong(_cursorIndexOfExecutorId);
                        final List<Long> _tmpExecutorIds;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfExecutorIds);
                        _tmpExecutorIds = com.sellelor.tudousdk.db.TudouTypeConverters.stringToLongList(_tmp);
                        final long _tmpEndTime;
                        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                        final int _tmpIsStar;
                        _tmpIsStar = _cursor.getInt(_cursorIndexOfIsStar);
                        final long _tmpOrderNum;
                        _tmpOrderNum = _cursor.getLong(_cursorIndexOfOrderNum);
                        final long _tmpCreatorId;
                        _tmpCreatorId = _cursor.getLong(_cursorIndexOfCreatorId);
                        final long _tmpCreateTime;
                        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                        final int _tmpIsDelete;
                        _tmpIsDelete = _cursor.getInt(_cursorIndexOfIsDelete);
                        final int _tmpIsComplete;
                        _tmpIsComplete = _cursor.getInt(_cursorIndexOfIsComplete);
                        final long _tmpCompleteTime;
                        _tmpCompleteTime = _cursor.getLong(_cursorIndexOfCompleteTime);
                        final long _tmpCompleteUid;
                        _tmpCompleteUid = _cursor.getLong(_cursorIndexOfCompleteUid);
                        final int _tmpIsNew;
                        _tmpIsNew = _cursor.getInt(_cursorIndexOfIsNew);
                        final long _tmpFolderId;
                        _tmpFolderId = _cursor.getLong(_cursorIndexOfFolderId);
                        final String _tmpFolderName;
                        _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
                        final int _tmpFromType;
                        _tmpFromType = _cursor.getInt(_cursorIndexOfFromType);
                        final String _tmpFromName;
                        _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
                        final Long _tmpFromId;
                        if (_cursor.isNull(_cursorIndexOfFromId)) {
                            _tmpFromId = null;
                        } else {
                            _tmpFromId = _cursor.getLong(_cursorIndexOfFromId);
                        }
                        final Long _tmpFromCreatorId;
                        if (_cursor.isNull(_cursorIndexOfFromCreatorId)) {
                            _tmpFromCreatorId = null;
                        } else {
                            _tmpFromCreatorId = _cursor.getLong(_cursorIndexOfFromCreatorId);
                        }
                        final String _tmpEncodeId;
                        _tmpEncodeId = _cursor.getString(_cursorIndexOfEncodeId);
                        final String _tmpRemark;
                        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
                        // The Task is built from the row exactly as in the other task reads.
                        _item_1 = new Task(_tmpId,_tmpName,_tmpExecutorId,_tmpExecutorIds,_tmpEndTime,_tmpIsStar,_tmpOrderNum,_tmpCreatorId,_tmpCreateTime,_tmpIsDelete,_tmpIsComplete,_tmpCompleteTime,_tmpCompleteUid,_tmpIsNew,_tmpFolderId,_tmpFolderName,_tmpFromType,_tmpFromName,_tmpFromId,_tmpFromCreatorId,_tmpEncodeId,_tmpRemark);
                        _result.add(_item_1);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    // Watches all tags, highest frequency first, re-emitting after any tag write.
    @Override
    public LiveData<List<Tag>> loadTags() {
        final String _sql = "\n"
                + "        SELECT * FROM tag\n"
                + "        ORDER BY frequency DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<Tag>>() {
            private Observer _observer;

            @Override
            protected List<Tag> compute() {
                if (_observer == null) {
                    // Only the tag table is observed, so insertTags and deleteTags both refresh
                    // this list.
                    _observer = new Observer("tag") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfFrequency = _cursor.getColumnIndexOrThrow("frequency");
                    // An empty tag table gives an empty list.
                    final List<Tag> _result = new ArrayList<Tag>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Tag _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final int _tmpFrequency;
                        _tmpFrequency = _cursor.getInt(_cursorIndexOfFrequency);
                        // Each Tag takes the stored id, name, which may be null, and frequency.
                        _item = new Tag(_tmpId,_tmpName,_tmpFrequency);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    // Reads all tags once, highest frequency first. Equal frequencies come in an order the query
    // does not fix.
    @Override
    public List<Tag> loadTagsSync() {
        final String _sql = "\n"
                + "        SELECT * FROM tag\n"
                + "        ORDER BY frequency DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfFrequency = _cursor.getColumnIndexOrThrow("frequency");
            // The list is presized from getCount and returned empty when no tags are stored.
            final List<Tag> _result = new ArrayList<Tag>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Tag _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final int _tmpFrequency;
                _tmpFrequency = _cursor.getInt(_cursorIndexOfFrequency);
                _item = new Tag(_tmpId,_tmpName,_tmpFrequency);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Watches all notifications, newest createTime first, re-emitting after any notification
    // write.
    @Override
    public LiveData<List<Notification>> loadNotifications() {
        // This query is a single line, while the sync form has extra whitespace. SQLite treats
        // both the same, so the two forms return the same rows in the same order.
        final String _sql = "SELECT * FROM notification ORDER BY createTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return new ComputableLiveData<List<Notification>>() {
            private Observer _observer;

            @Override
            protected List<Notification> compute() {
                if (_observer == null) {
                    // The notification table is observed. Insert and delete both refresh the list,
                    // but an IGNORE insert that skipped a clashing notification still counts as a
                    // write to the table.
                    _observer = new Observer("notification") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    // isNotSupport is looked up with the other columns, but it is applied only
                    // after the Notification is constructed.
                    final int _cursorIndexOfIsNotSupport = _cursor.getColumnIndexOrThrow("isNotSupport");
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfSeq = _cursor.getColumnIndexOrThrow("seq");
                    final int _cursorIndexOfDataId = _cursor.getColumnIndexOrThrow("dataId");
                    final int _cursorIndexOfDataType = _cursor.getColumnIndexOrThrow("dataType");
                    final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
                    final int _cursorIndexOfOperateUserId = _cursor.getColumnIndexOrThrow("operateUserId");
                    final int _cursorIndexOfOperateUserName = _cursor.getColumnIndexOrThrow("operateUserName");
                    final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
                    final int _cursorIndexOfDataContent = _cursor.getColumnIndexOrThrow("dataContent");
                    final List<Notification> _result = new ArrayList<Notification>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Notification _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final long _tmpSeq;
                        _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
                        final long _tmpDataId;
                        _tmpDataId = _cursor.getLong(_cursorIndexOfDataId);
                        final int _tmpDataType;
                        _tmpDataType = _cursor.getInt(_cursorIndexOfDataType);
                        final int _tmpAction;
                        _tmpAction = _cursor.getInt(_cursorIndexOfAction);
                        final long _tmpOperateUserId;
                        _tmpOperateUserId = _cursor.getLong(_cursorIndexOfOperateUserId);
                        final String _tmpOperateUserName;
                        _tmpOperateUserName = _cursor.getString(_cursorIndexOfOperateUserName);
                        final long _tmpCreateTime;
                        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                        final String _tmpDataContent;
                        _tmpDataContent = _cursor.getString(_cursorIndexOfDataContent);
                        // The constructor takes nine values and no support flag, so the flag is
                        // set afterwards.
                        _item = new Notification(_tmpId,_tmpSeq,_tmpDataId,_tmpDataType,_tmpAction,_tmpOperateUserId,_tmpOperateUserName,_tmpCreateTime,_tmpDataContent);
                        final boolean _tmpIsNotSupport;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsNotSupport);
                        // Any non-zero stored value reads as true, and 0 as false, which undoes
                        // the 1 or 0 the insert adapter writes.
                        _tmpIsNotSupport = _tmp != 0;
                        // Setting the flag before add means every item in the list already carries
                        // its stored isNotSupport value.
                        _item.setNotSupport(_tmpIsNotSupport);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    // Reads all notifications once, newest createTime first, with the same flag handling as the
    // LiveData form.
    @Override
    public List<Notification> loadNotificationsSync() {
        final String _sql = "\n"
                + "        SELECT * FROM notification\n"
                + "        ORDER BY createTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfIsNotSupport = _cursor.getColumnIndexOrThrow("isNotSupport");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfSeq = _cursor.getColumnIndexOrThrow("seq");
            final int _cursorIndexOfDataId = _cursor.getColumnIndexOrThrow("dataId");
            final int _cursorIndexOfDataType = _cursor.getColumnIndexOrThrow("dataType");
            final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
            final int _cursorIndexOfOperateUserId = _cursor.getColumnIndexOrThrow("operateUserId");
            final int _cursorIndexOfOperateUserName = _cursor.getColumnIndexOrThrow("operateUserName");
            final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
            final int _cursorIndexOfDataContent = _cursor.getColumnIndexOrThrow("dataContent");
            // An empty table gives an empty list.
            final List<Notification> _result = new ArrayList<Notification>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Notification _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpSeq;
                _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
                final long _tmpDataId;
                _tmpDataId = _cursor.getLong(_cursorIndexOfDataId);
                final int _tmpDataType;
                _tmpDataType = _cursor.getInt(_cursorIndexOfDataType);
                final int _tmpAction;
                _tmpAction = _cursor.getInt(_cursorIndexOfAction);
                final long _tmpOperateUserId;
                _tmpOperateUserId = _cursor.getLong(_cursorIndexOfOperateUserId);
                final String _tmpOperateUserName;
                _tmpOperateUserName = _cursor.getString(_cursorIndexOfOperateUserName);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                final String _tmpDataContent;
                _tmpDataContent = _cursor.getString(_cursorIndexOfDataContent);
                _item = new Notification(_tmpId,_tmpSeq,_tmpDataId,_tmpDataType,_tmpAction,_tmpOperateUserId,_tmpOperateUserName,_tmpCreateTime,_tmpDataContent);
                final boolean _tmpIsNotSupport;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsNotSupport);
                _tmpIsNotSupport = _tmp != 0;
                // As in loadNotifications, the flag comes from the row and is set after
                // construction.
                _item.setNotSupport(_tmpIsNotSupport);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Watches one notify counter by its int id. The LiveData emits null until a row with that id
    // exists, for example until insert(Notify) writes it.
    @Override
    public LiveData<Notify> loadNotify(int id) {
        final String _sql = "SELECT * FROM notify WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        return new ComputableLiveData<Notify>() {
            private Observer _observer;

            @Override
            protected Notify compute() {
                if (_observer == null) {
                    // Only the notify table is observed, so both insert(Notify) and update(Notify)
                    // trigger a recompute.
                    _observer = new Observer("notify") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
                    final Notify _result;
                    // At most one row is mapped into Notify; none gives null.
                    if(_cursor.moveToFirst()) {
                        final int _tmpId;
                        // The id column is read with getInt because Notify holds an int id,
                        // matching the int parameter of this method.
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final int _tmpCount;
                        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
                        _result = new Notify(_tmpId,_tmpCount);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    // Watches the cached expire result for one scope, emitting null when none is stored and
    // re-emitting after any write to TaskExpireResult.
    @Override
    public LiveData<TaskExpireResult> loadExpireTask(int scope) {
        // scope is quoted with backticks in the SQL. The value is still bound as a normal
        // placeholder.
        final String _sql = "SELECT * FROM TaskExpireResult WHERE `scope` = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, scope);
        return new ComputableLiveData<TaskExpireResult>() {
            private Observer _observer;

            @Override
            protected TaskExpireResult compute() {
                if (_observer == null) {
                    // The observer watches the TaskExpireResult table, so insert(TaskExpireResult)
                    // for any scope triggers a recompute of this one.
                    _observer = new Observer("TaskExpireResult") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
                    final int _cursorIndexOfTaskIds = _cursor.getColumnIndexOrThrow("taskIds");
                    final int _cursorIndexOfNextOrderNum = _cursor.getColumnIndexOrThrow("nextOrderNum");
                    final TaskExpireResult _result;
                    if(_cursor.moveToFirst()) {
                        final int _tmpScope;
                        _tmpScope = _cursor.getInt(_cursorIndexOfScope);
                        final List<Long> _tmpTaskIds;
                        final String _tmp;
                        // The stored id text is decoded by ListTypeConverters.stringToLongList
                        // into the list the result holds.
                        _tmp = _cursor.getString(_cursorIndexOfTaskIds);
                        _tmpTaskIds = com.sellelor.tudousdk.db.ListTypeConverters.stringToLongList(_tmp);
                        final Long _tmpNextOrderNum;
                        // isNull keeps a missing nextOrderNum as null instead of turning it into a
                        // number.
                        if (_cursor.isNull(_cursorIndexOfNextOrderNum)) {
                            _tmpNextOrderNum = null;
                        } else {
                            _tmpNextOrderNum = _cursor.getLong(_cursorIndexOfNextOrderNum);
                        }
                        // The result is built from scope, the decoded ids and the nullable
                        // nextOrderNum, in constructor order.
                        _result = new TaskExpireResult(_tmpScope,_tmpTaskIds,_tmpNextOrderNum);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    // Reads the cached expire result for one scope on the calling thread, or null when none is
    // stored.
    @Override
    public TaskExpireResult findExpireResult(int scope) {
        final String _sql = "SELECT * FROM TaskExpireResult WHERE `scope` = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, scope);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfScope = _cursor.getColumnIndexOrThrow("scope");
            final int _cursorIndexOfTaskIds = _cursor.getColumnIndexOrThrow("taskIds");
            final int _cursorIndexOfNextOrderNum = _cursor.getColumnIndexOrThrow("nextOrderNum");
            final TaskExpireResult _result;
            // An empty cursor gives null, and a match is mapped as in loadExpireTask.
            if(_cursor.moveToFirst()) {
                final int _tmpScope;
                _tmpScope = _cursor.getInt(_cursorIndexOfScope);
                final List<Long> _tmpTaskIds;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfTaskIds);
                _tmpTaskIds = com.sellelor.tudousdk.db.ListTypeConverters.stringToLongList(_tmp);
                final Long _tmpNextOrderNum;
                if (_cursor.isNull(_cursorIndexOfNextOrderNum)) {
                    _tmpNextOrderNum = null;
                } else {
                    _tmpNextOrderNum = _cursor.getLong(_cursorIndexOfNextOrderNum);
                }
                _result = new TaskExpireResult(_tmpScope,_tmpTaskIds,_tmpNextOrderNum);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor and statement are freed before returning.
            _cursor.close();
            _statement.release();
        }
    }

    // Watches the cached tag-search result for one tag, emitting null when none is stored.
    @Override
    public LiveData<TaskTagSearchResult> loadTagSearchTask(String tag) {
        final String _sql = "SELECT * FROM TaskTagSearchResult WHERE `tag` = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null tag is bound as NULL. Since `tag` = NULL is never true, that LiveData only ever
        // emits null.
        if (tag == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tag);
        }
        return new ComputableLiveData<TaskTagSearchResult>() {
            private Observer _observer;

            @Override
            protected TaskTagSearchResult compute() {
                if (_observer == null) {
                    // Any write to TaskTagSearchResult, for any tag, recomputes this value.
                    _observer = new Observer("TaskTagSearchResult") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
                    final int _cursorIndexOfTaskIds = _cursor.getColumnIndexOrThrow("taskIds");
                    final int _cursorIndexOfTotalCount = _cursor.getColumnIndexOrThrow("totalCount");
                    final int _cursorIndexOfNextFolderId = _cursor.getColumnIndexOrThrow("nextFolderId");
                    final int _cursorIndexOfNextOrderNum = _cursor.getColumnIndexOrThrow("nextOrderNum");
                    final TaskTagSearchResult _result;
                    if(_cursor.moveToFirst()) {
                        final String _tmpTag;
                        _tmpTag = _cursor.getString(_cursorIndexOfTag);
                        final List<Long> _tmpTaskIds;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfTaskIds);
                        // The task id list is decoded by ListTypeConverters.stringToLongList.
                        _tmpTaskIds = com.sellelor.tudousdk.db.ListTypeConverters.stringToLongList(_tmp);
                        final int _tmpTotalCount;
                        _tmpTotalCount = _cursor.getInt(_cursorIndexOfTotalCount);
                        final Long _tmpNextFolderId;
                        // nextFolderId and nextOrderNum are each checked with isNull, so a missing
                        // value stays null instead of reading as 0.
                        if (_cursor.isNull(_cursorIndexOfNextFolderId)) {
                            _tmpNextFolderId = null;
                        } else {
                            _tmpNextFolderId = _cursor.getLong(_cursorIndexOfNextFolderId);
                        }
                        final Long _tmpNextOrderNum;
                        if (_cursor.isNull(_cursorIndexOfNextOrderNum)) {
                            _tmpNextOrderNum = null;
                        } else {
                            _tmpNextOrderNum = _cursor.getLong(_cursorIndexOfNextOrderNum);
                        }
                        // The five values are passed in the TaskTagSearchResult constructor order:
                        // tag, ids, total count, next folder id, next order number.
                        _result = new TaskTagSearchResult(_tmpTag,_tmpTaskIds,_tmpTotalCount,_tmpNextFolderId,_tmpNextOrderNum);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    // Reads the cached tag-search result for one tag on the calling thread, or null when none is
    // stored.
    @Override
    public TaskTagSearchResult findSearchTagResult(String tag) {
        final String _sql = "SELECT * FROM TaskTagSearchResult WHERE `tag` = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // As with the LiveData form, a null tag can never match and always returns null.
        if (tag == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tag);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
            final int _cursorIndexOfTaskIds = _cursor.getColumnIndexOrThrow("taskIds");
            final int _cursorIndexOfTotalCount = _cursor.getColumnIndexOrThrow("totalCount");
            final int _cursorIndexOfNextFolderId = _cursor.getColumnIndexOrThrow("nextFolderId");
            final int _cursorIndexOfNextOrderNum = _cursor.getColumnIndexOrThrow("nextOrderNum");
            final TaskTagSearchResult _result;
            if(_cursor.moveToFirst()) {
                final String _tmpTag;
                _tmpTag = _cursor.getString(_cursorIndexOfTag);
                final List<Long> _tmpTaskIds;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfTaskIds);
                _tmpTaskIds = com.sellelor.tudousdk.db.ListTypeConverters.stringToLongList(_tmp);
                final int _tmpTotalCount;
                _tmpTotalCount = _cursor.getInt(_cursorIndexOfTotalCount);
                final Long _tmpNextFolderId;
                if (_cursor.isNull(_cursorIndexOfNextFolderId)) {
                    _tmpNextFolderId = null;
                } else {
                    _tmpNextFolderId = _cursor.getLong(_cursorIndexOfNextFolderId);
                }
                final Long _tmpNextOrderNum;
                if (_cursor.isNull(_cursorIndexOfNextOrderNum)) {
                    _tmpNextOrderNum = null;
                } else {
                    _tmpNextOrderNum = _cursor.getLong(_cursorIndexOfNextOrderNum);
                }
                // A match is mapped the same way as in loadTagSearchTask.
                _result = new TaskTagSearchResult(_tmpTag,_tmpTaskIds,_tmpTotalCount,_tmpNextFolderId,_tmpNextOrderNum);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Watches the cached text-search result for one query string, emitting null when none is
    // stored.
    @Override
    public LiveData<TaskSearchResult> loadSearchTask(String query) {
        final String _sql = "SELECT * FROM TaskSearchResult WHERE `query` = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null query is bound as NULL and so can never match, since equality with NULL is never
        // true.
        if (query == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, query);
        }
        return new ComputableLiveData<TaskSearchResult>() {
            private Observer _observer;

            @Override
            protected TaskSearchResult compute() {
                if (_observer == null) {
                    // Any write to TaskSearchResult recomputes this value, whichever query string
                    // was written.
                    _observer = new Observer("TaskSearchResult") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfQuery = _cursor.getColumnIndexOrThrow("query");
                    final int _cursorIndexOfTaskIds = _cursor.getColumnIndexOrThrow("taskIds");
                    final int _cursorIndexOfTotalCount = _cursor.getColumnIndexOrThrow("totalCount");
                    final int _cursorIndexOfNextPage = _cursor.getColumnIndexOrThrow("nextPage");
                    final TaskSearchResult _result;
                    if(_cursor.moveToFirst()) {
                        final String _tmpQuery;
                        _tmpQuery = _cursor.getString(_cursorIndexOfQuery);
                        final List<Long> _tmpTaskIds;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfTaskIds);
                        // The stored id text is decoded with the same ListTypeConverters method as
                        // the other two cached results.
                        _tmpTaskIds = com.sellelor.tudousdk.db.ListTypeConverters.stringToLongList(_tmp);
                        final int _tmpTotalCount;
                        _tmpTotalCount = _cursor.getInt(_cursorIndexOfTotalCount);
                        final Integer _tmpNextPage;
                        // nextPage is read as a boxed Integer. isNull keeps a missing page as
                        // null, so a stored 0 and a missing page stay different values.
                        if (_cursor.isNull(_cursorIndexOfNextPage)) {
                            _tmpNextPage = null;
                        } else {
                            _tmpNextPage = _cursor.getInt(_cursorIndexOfNextPage);
                        }
                        // The result is built from query, ids, totalCount and the nullable
                        // nextPage.
                        _result = new TaskSearchResult(_tmpQuery,_tmpTaskIds,_tmpTotalCount,_tmpNextPage);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }

    // Reads the cached text-search result for one query string on the calling thread, returning
    // null when absent or when query is null.
    @Override
    public TaskSearchResult findSearchResult(String query) {
        final String _sql = "SELECT * FROM TaskSearchResult WHERE `query` = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (query == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, query);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfQuery = _cursor.getColumnIndexOrThrow("query");
            final int _cursorIndexOfTaskIds = _cursor.getColumnIndexOrThrow("taskIds");
            final int _cursorIndexOfTotalCount = _cursor.getColumnIndexOrThrow("totalCount");
            final int _cursorIndexOfNextPage = _cursor.getColumnIndexOrThrow("nextPage");
            final TaskSearchResult _result;
            // Only the first row is used. A match is mapped the same way as in loadSearchTask, and
            // none gives null.
            if(_cursor.moveToFirst()) {
                final String _tmpQuery;
                _tmpQuery = _cursor.getString(_cursorIndexOfQuery);
                final List<Long> _tmpTaskIds;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfTaskIds);
                _tmpTaskIds = com.sellelor.tudousdk.db.ListTypeConverters.stringToLongList(_tmp);
                final int _tmpTotalCount;
                _tmpTotalCount = _cursor.getInt(_cursorIndexOfTotalCount);
                final Integer _tmpNextPage;
                if (_cursor.isNull(_cursorIndexOfNextPage)) {
                    _tmpNextPage = null;
                } else {
                    _tmpNextPage = _cursor.getInt(_cursorIndexOfNextPage);
                }
                _result = new TaskSearchResult(_tmpQuery,_tmpTaskIds,_tmpTotalCount,_tmpNextPage);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor closes first, then the pooled statement is released, also when mapping
            // throws.
            _cursor.close();
            _statement.release();
        }
    }
}
