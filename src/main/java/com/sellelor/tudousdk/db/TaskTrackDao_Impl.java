/*
 * Implements TaskTrackDao with Room's statement adapters: each write method wraps one adapter call
 * in write(), and reads go through queryList, which turns cursor rows into TaskTrack or
 * TaskTrackUnread. bindTaskTrack and readTaskTrack hold the one column order shared by the insert,
 * the update and every read. Observable reads come from observe(), whose ComputableLiveData
 * recomputes on a background executor.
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
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.sellelor.tudousdk.vo.TaskTrack;
import com.sellelor.tudousdk.vo.TaskTrackUnread;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Room DAO over the tasktrack and taskTrackUnread tables. Each write runs in its own transaction;
 * each LiveData read runs its query again when the tasktrack table changes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class TaskTrackDao_Impl extends TaskTrackDao {
    // Adapters and the shared statement are created once per DAO and reuse their compiled
    // statements across calls.
    private final RoomDatabase __db;
    private final EntityInsertionAdapter __insertionAdapterOfTaskTrack;
    private final EntityInsertionAdapter __insertionAdapterOfTaskTrackUnread;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTaskTrack;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTaskTrackUnread;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfTaskTrack;
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfTaskTrackUnread;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllTaskTrackUnread;

    public TaskTrackDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTaskTrack = new EntityInsertionAdapter<TaskTrack>(__db) {
            @Override
            public String createQuery() {
                // OR IGNORE: a row that conflicts with a stored one is skipped and the stored row
                // stays unchanged, unlike the REPLACE used for taskTrackUnread.
                return "INSERT OR IGNORE INTO `tasktrack`(`trackId`,`trackName`,`createUser`,`trackType`,`timeRange`,`pushType`,`pushWeek`,`pushMonth`,`taskStatus`,`createTime`,`updateTime`,`orderNum`,`unread`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TaskTrack value) {
                // Fills placeholders 1 to 13 in the column order of the INSERT above.
                bindTaskTrack(stmt, value);
            }
        };
        this.__insertionAdapterOfTaskTrackUnread = new EntityInsertionAdapter<TaskTrackUnread>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE: a conflicting stored row is deleted and the new one is written in
                // its place.
                return "INSERT OR REPLACE INTO `taskTrackUnread`(`trackId`,`unread`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TaskTrackUnread value) {
                stmt.bindLong(1, value.getTrackId());
                stmt.bindLong(2, value.getUnread());
            }
        };
        this.__deletionAdapterOfTaskTrack = new EntityDeletionOrUpdateAdapter<TaskTrack>(__db) {
            @Override
            public String createQuery() {
                // Only trackId is bound, so the other fields of the passed entity play no part.
                return "DELETE FROM `tasktrack` WHERE `trackId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TaskTrack value) {
                stmt.bindLong(1, value.getTrackId());
            }
        };
        this.__deletionAdapterOfTaskTrackUnread = new EntityDeletionOrUpdateAdapter<TaskTrackUnread>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `taskTrackUnread` WHERE `trackId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TaskTrackUnread value) {
                stmt.bindLong(1, value.getTrackId());
            }
        };
        this.__updateAdapterOfTaskTrack = new EntityDeletionOrUpdateAdapter<TaskTrack>(__db) {
            @Override
            public String createQuery() {
                // 14 placeholders: 1 to 13 set every column and the 14th selects the row by
                // trackId; OR ABORT fails the statement on a constraint conflict.
                return "UPDATE OR ABORT `tasktrack` SET `trackId` = ?,`trackName` = ?,`createUser` = ?,`trackType` = ?,`timeRange` = ?,`pushType` = ?,`pushWeek` = ?,`pushMonth` = ?,`taskStatus` = ?,`createTime` = ?,`updateTime` = ?,`orderNum` = ?,`unread` = ? WHERE `trackId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TaskTrack value) {
                bindTaskTrack(stmt, value);
                // Placeholder 14 is the WHERE trackId, bound after the 13 SET values; for example,
                // trackId 7 is bound at both 1 and 14.
                stmt.bindLong(14, value.getTrackId());
            }
        };
        this.__updateAdapterOfTaskTrackUnread = new EntityDeletionOrUpdateAdapter<TaskTrackUnread>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `taskTrackUnread` SET `trackId` = ?,`unread` = ? WHERE `trackId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TaskTrackUnread value) {
                stmt.bindLong(1, value.getTrackId());
                stmt.bindLong(2, value.getUnread());
                // Same pattern with 2 SET values: trackId at 1 and 3, unread at 2.
                stmt.bindLong(3, value.getTrackId());
            }
        };
        this.__preparedStmtOfDeleteAllTaskTrackUnread = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // SQLite table names ignore case, so this reaches taskTrackUnread.
                return "DELETE FROM tasktrackunread";
            }
        };
    }

    // Shared by the insert and update adapters. trackName is the only field that can be bound as
    // null; the others are bound as numbers.
    private static void bindTaskTrack(SupportSQLiteStatement stmt, TaskTrack value) {
        stmt.bindLong(1, value.getTrackId());
        if (value.getTrackName() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getTrackName());
        }
        stmt.bindLong(3, value.getCreateUser());
        stmt.bindLong(4, value.getTrackType());
        stmt.bindLong(5, value.getTimeRange());
        stmt.bindLong(6, value.getPushType());
        stmt.bindLong(7, value.getPushWeek());
        stmt.bindLong(8, value.getPushMonth());
        stmt.bindLong(9, value.getTaskStatus());
        stmt.bindLong(10, value.getCreateTime());
        stmt.bindLong(11, value.getUpdateTime());
        stmt.bindLong(12, value.getOrderNum());
        stmt.bindLong(13, value.getUnread());
    }

    // Builds a TaskTrack from the current cursor row by column name. The argument order must match
    // TaskTrack's constructor, and a missing column throws IllegalArgumentException.
    private static TaskTrack readTaskTrack(Cursor cursor) {
        return new TaskTrack(
                cursor.getLong(cursor.getColumnIndexOrThrow("trackId")),
                cursor.getString(cursor.getColumnIndexOrThrow("trackName")),
                cursor.getLong(cursor.getColumnIndexOrThrow("createUser")),
                cursor.getInt(cursor.getColumnIndexOrThrow("trackType")),
                cursor.getInt(cursor.getColumnIndexOrThrow("timeRange")),
                cursor.getInt(cursor.getColumnIndexOrThrow("pushType")),
                cursor.getInt(cursor.getColumnIndexOrThrow("pushWeek")),
                cursor.getInt(cursor.getColumnIndexOrThrow("pushMonth")),
                cursor.getInt(cursor.getColumnIndexOrThrow("taskStatus")),
                cursor.getLong(cursor.getColumnIndexOrThrow("createTime")),
                cursor.getLong(cursor.getColumnIndexOrThrow("updateTime")),
                cursor.getLong(cursor.getColumnIndexOrThrow("orderNum")),
                cursor.getInt(cursor.getColumnIndexOrThrow("unread")));
    }

    // Reads a TaskTrackUnread row the same way, from trackId and unread only.
    private static TaskTrackUnread readTaskTrackUnread(Cursor cursor) {
        return new TaskTrackUnread(cursor.getLong(cursor.getColumnIndexOrThrow("trackId")),
                cursor.getInt(cursor.getColumnIndexOrThrow("unread")));
    }

    // The transaction is marked successful only when the action returns normally, so a thrown
    // exception makes endTransaction roll every change back.
    private void write(Runnable action) {
        __db.beginTransaction();
        try {
            action.run();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertTaskTrack(TaskTrack taskTrack) {
        // One entity through the OR IGNORE insert, so a conflicting row is left as it was.
        write(() -> __insertionAdapterOfTaskTrack.insert(taskTrack));
    }

    @Override
    public void insertTaskTracks(List<TaskTrack> taskTracks) {
        // The whole list goes in one transaction, so a failure part-way leaves none of it written.
        write(() -> __insertionAdapterOfTaskTrack.insert(taskTracks));
    }

    @Override
    public void updateTaskTrack(TaskTrack taskTrack) {
        write(() -> __updateAdapterOfTaskTrack.handle(taskTrack));
    }

    @Override
    public void updateTaskTracks(List<TaskTrack> taskTracks) {
        // handleMultiple updates each entity in turn inside the same transaction.
        write(() -> __updateAdapterOfTaskTrack.handleMultiple(taskTracks));
    }

    @Override
    public void deleteTaskTrack(TaskTrack taskTrack) {
        // Deletes by trackId; a missing row deletes nothing and raises no error.
        write(() -> __deletionAdapterOfTaskTrack.handle(taskTrack));
    }

    @Override
    public void deleteTaskTracks(List<TaskTrack> taskTracks) {
        write(() -> __deletionAdapterOfTaskTrack.handleMultiple(taskTracks));
    }

    @Override
    public void insertTaskTrackUnread(TaskTrackUnread taskTrackUnread) {
        write(() -> __insertionAdapterOfTaskTrackUnread.insert(taskTrackUnread));
    }

    @Override
    public void insertTaskTrackUnreads(List<TaskTrackUnread> taskTrackUnreads) {
        write(() -> __insertionAdapterOfTaskTrackUnread.insert(taskTrackUnreads));
    }

    @Override
    public void updateTaskTrackUnread(TaskTrackUnread taskTrackUnread) {
        write(() -> __updateAdapterOfTaskTrackUnread.handle(taskTrackUnread));
    }

    @Override
    public void deleteTaskTrackUnread(TaskTrackUnread taskTrackUnread) {
        write(() -> __deletionAdapterOfTaskTrackUnread.handle(taskTrackUnread));
    }

    @Override
    public void deleteAllTaskTrackUnread() {
        // The shared statement is borrowed and always released in finally, even when the delete
        // throws, so later calls can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllTaskTrackUnread.acquire();
        try {
            write(_stmt::executeUpdateDelete);
        } finally {
            __preparedStmtOfDeleteAllTaskTrackUnread.release(_stmt);
        }
    }

    // unread picks the row reader, and T must match it because the cast is unchecked; an empty
    // result gives an empty list. The cursor is closed and the statement released afterwards, so
    // each statement serves one query only.
    private <T> List<T> queryList(RoomSQLiteQuery statement, boolean unread) {
        final Cursor _cursor = __db.query(statement);
        try {
            // Presized from the row count.
            final List<T> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add((T) (unread ? readTaskTrackUnread(_cursor) : readTaskTrack(_cursor)));
            }
            return _result;
        } finally {
            _cursor.close();
            statement.release();
        }
    }

    private <T> T queryOne(RoomSQLiteQuery statement, boolean unread) {
        final List<T> list = queryList(statement, unread);
        // First row or null, for example when no row has that trackId.
        return list.isEmpty() ? null : list.get(0);
    }

    // Acquires a pooled query with one argument and binds the id to its single placeholder.
    private static RoomSQLiteQuery byTrackId(String sql, long taskTrackId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
        _statement.bindLong(1, taskTrackId);
        return _statement;
    }

    // single chooses queryOne over queryList, and args are bound to the placeholders in order from
    // index 1. Rows are always read as TaskTrack, so only tasktrack queries suit this helper.
    private <T> LiveData<T> observe(final String sql, final long[] args, final boolean single) {
        return new ComputableLiveData<T>() {
            private Observer _observer;

            @Override
            protected T compute() {
                // The observer is created on the first compute and kept in a field, which holds it
                // strongly while the LiveData lives; addWeakObserver alone would not keep it.
                if (_observer == null) {
                    _observer = new Observer("tasktrack") {
                        @Override
                        public void onInvalidated(@NonNull Set<String> tables) {
                            // Any change to tasktrack marks the result stale, and
                            // ComputableLiveData recomputes it while it has active observers.
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // A fresh statement for each compute, since queryList releases the one it is
                // given.
                final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, args.length);
                for (int i = 0; i < args.length; i++) {
                    _statement.bindLong(i + 1, args[i]);
                }
                return single ? (T) queryOne(_statement, false) : (T) queryList(_statement, false);
            }
        }.getLiveData();
    }

    @Override
    public TaskTrack loadTaskTrackSync(long taskTrackId) {
        return queryOne(byTrackId("SELECT * FROM tasktrack WHERE trackId = ?", taskTrackId), false);
    }

    @Override
    public LiveData<TaskTrack> loadTaskTrack(long taskTrackId) {
        // Emits null while no row has that trackId.
        return observe("SELECT * FROM tasktrack WHERE trackId = ?", new long[]{taskTrackId}, true);
    }

    @Override
    public LiveData<List<TaskTrack>> loadTaskTracks() {
        // Ordered by orderNum, highest first; the sync list below sorts by trackId instead.
        return observe("SELECT * FROM tasktrack ORDER BY orderNum DESC", new long[0], false);
    }

    @Override
    public List<TaskTrack> loadTaskTracksSync() {
        // Blocks the calling thread while it queries.
        return queryList(RoomSQLiteQuery.acquire("SELECT * FROM tasktrack ORDER BY trackId DESC", 0), false);
    }

    @Override
    public List<TaskTrackUnread> loadTaskTrackUnreadsSync() {
        // Uses the unread reader, highest trackId first.
        return queryList(RoomSQLiteQuery.acquire("SELECT * FROM tasktrackunread ORDER BY trackId DESC", 0), true);
    }

    @Override
    public TaskTrackUnread loadTaskTrackUnreadSync(long taskTrackId) {
        return queryOne(byTrackId("SELECT * FROM tasktrackunread WHERE trackId = ?", taskTrackId), true);
    }
}
