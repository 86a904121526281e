/*
 * Keeps one canSyncTaskTime value per wikiId in the TaskSyncTime table through a RoomDatabase.
 * Insert and delete go through entity adapters, and a shared statement zeroes the value on every
 * row. Each write runs in its own transaction. Reads bind to pooled queries, build each result
 * with TaskSyncTime's two-argument constructor, and close the cursor and release the query in
 * finally blocks.
 */
package com.sellelor.wikisdk.core.local.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.sellelor.wikisdk.core.local.db.entity.TaskSyncTime;

import java.util.ArrayList;
import java.util.List;

public class TaskSyncTimeDao_Impl implements TaskSyncTimeDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfTaskSyncTime;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTaskSyncTime;

    private final SharedSQLiteStatement __preparedStmtOfResetCanSyncTime;

    public TaskSyncTimeDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTaskSyncTime = new EntityInsertionAdapter<TaskSyncTime>(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a row that clashes on the table's key is replaced, so insert
                // also updates an existing entry.
                return "INSERT OR REPLACE INTO `TaskSyncTime`(`wikiId`,`canSyncTaskTime`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TaskSyncTime value) {
                stmt.bindLong(1, value.getWikiId());
                stmt.bindLong(2, value.getCanSyncTaskTime());
            }
        };
        this.__deletionAdapterOfTaskSyncTime = new EntityDeletionOrUpdateAdapter<TaskSyncTime>(__db) {
            @Override
            public String createQuery() {
                // Only wikiId identifies the row to delete; the canSyncTaskTime of the object
                // passed in is ignored.
                return "DELETE FROM `TaskSyncTime` WHERE `wikiId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TaskSyncTime value) {
                stmt.bindLong(1, value.getWikiId());
            }
        };
        this.__preparedStmtOfResetCanSyncTime = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Zeroes canSyncTaskTime on every row at once; no single wikiId can be targeted.
                String _query = "UPDATE TaskSyncTime set canSyncTaskTime = 0";
                return _query;
            }
        };
    }

    @Override
    public void insert(TaskSyncTime taskSyncTime) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfTaskSyncTime.insert(taskSyncTime);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(TaskSyncTime taskSyncTime) {
        __db.beginTransaction();
        try {
            // The affected-row count from handle is discarded, so deleting a wikiId that has no
            // row does nothing and reports nothing.
            __deletionAdapterOfTaskSyncTime.handle(taskSyncTime);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int resetCanSyncTime() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfResetCanSyncTime.acquire();
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfResetCanSyncTime.release(_stmt);
        }
    }

    @Override
    public TaskSyncTime queryById(long wikiId) {
        final String _sql = "SELECT * FROM TaskSyncTime where wikiId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, wikiId);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfWikiId = _cursor.getColumnIndexOrThrow("wikiId");
            final int _cursorIndexOfCanSyncTaskTime = _cursor.getColumnIndexOrThrow("canSyncTaskTime");
            final TaskSyncTime _result;
            // Returns null when no row exists for wikiId; otherwise the first row is returned.
            if (_cursor.moveToFirst()) {
                final long _tmpWikiId;
                _tmpWikiId = _cursor.getLong(_cursorIndexOfWikiId);
                final long _tmpCanSyncTaskTime;
                _tmpCanSyncTaskTime = _cursor.getLong(_cursorIndexOfCanSyncTaskTime);
                _result = new TaskSyncTime(_tmpWikiId,_tmpCanSyncTaskTime);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<TaskSyncTime> queryAll() {
        final String _sql = "SELECT * FROM TaskSyncTime";
        // The query takes zero arguments, so nothing is bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfWikiId = _cursor.getColumnIndexOrThrow("wikiId");
            final int _cursorIndexOfCanSyncTaskTime = _cursor.getColumnIndexOrThrow("canSyncTaskTime");
            // There is no ORDER BY, so the row order is left to SQLite. An empty table yields an
            // empty list, not null.
            final List<TaskSyncTime> _result = new ArrayList<TaskSyncTime>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final TaskSyncTime _item;
                final long _tmpWikiId;
                _tmpWikiId = _cursor.getLong(_cursorIndexOfWikiId);
                final long _tmpCanSyncTaskTime;
                _tmpCanSyncTaskTime = _cursor.getLong(_cursorIndexOfCanSyncTaskTime);
                _item = new TaskSyncTime(_tmpWikiId,_tmpCanSyncTaskTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
