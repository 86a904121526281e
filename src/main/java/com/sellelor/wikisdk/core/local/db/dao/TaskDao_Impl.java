/*
 * Maps Task objects to and from rows of the Task table through one RoomDatabase. Writes use one
 * insert-or-replace adapter and five shared prepared statements, all set up in the constructor.
 * Every write method runs inside its own transaction, and each method that takes a shared
 * statement returns it in a finally block. Reads bind the id arguments to a pooled query and copy
 * each matching row, column by column, into a new Task, always closing the cursor and releasing
 * the query afterwards. The executors list is stored as a single string through
 * TaskExecutorBeanListToStringConverter on write and parsed back on read.
 */
package com.sellelor.wikisdk.core.local.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.sellelor.wikisdk.core.local.db.converter.TaskExecutorBeanListToStringConverter;
import com.sellelor.wikisdk.core.local.db.entity.Task;

import java.util.ArrayList;
import java.util.List;

public class TaskDao_Impl implements TaskDao {
    /**
     * Database that every statement here is compiled against and whose transactions they run in;
     * it is set once in the constructor and never replaced.
     */
    private final RoomDatabase __db;

    /**
     * Used only by insert; it holds the column-to-index mapping for a full Task row.
     */
    private final EntityInsertionAdapter __insertionAdapterOfTask;

    /**
     * Each shared statement is reused across calls. The cached compiled statement is handed out by
     * acquire, so every acquire must be paired with a release, which the methods below do in
     * finally blocks.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByLocalOrRemoteTaskId;

    private final SharedSQLiteStatement __preparedStmtOfBatchUpdateWikiId;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByTaskId;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByWikiId;

    public TaskDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTask = new EntityInsertionAdapter<Task>(__db) {
            @Override
            public String createQuery() {
                // The column order here fixes bind indexes 1 to 11 in bind below, so adding or
                // moving a column means changing both together. With OR REPLACE, a row that
                // clashes on the table's key or a unique constraint is deleted and the new row
                // written in its place, so inserting an existing Task again overwrites it instead
                // of failing.
                return "INSERT OR REPLACE INTO `Task`(`localId`,`id`,`wikiId`,`localWikiId`,`encodeId`,`executors`,`name`,`deadline`,`syncState`,`action`,`modifiedTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Task value) {
                stmt.bindLong(1, value.getLocalId());
                stmt.bindLong(2, value.getId());
                stmt.bindLong(3, value.getWikiId());
                stmt.bindLong(4, value.getLocalWikiId());
                // Nullable strings are bound explicitly as SQL NULL rather than passed to
                // bindString, which does not accept null.
                if (value.getEncodeId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getEncodeId());
                }
                final String _tmp;
                // The executors column holds the converter's string form of the list. A null
                // result from the converter is stored as NULL.
                _tmp = TaskExecutorBeanListToStringConverter.taskExecutorBeanListToString(value.getExecutors());
                if (_tmp == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp);
                }
                if (value.getName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getName());
                }
                // The remaining four fields are bound as integers. The query methods read
                // syncState and action back with getInt and the others with getLong.
                stmt.bindLong(8, value.getDeadline());
                stmt.bindLong(9, value.getSyncState());
                stmt.bindLong(10, value.getAction());
                stmt.bindLong(11, value.getModifiedTime());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Has no placeholders, so the same compiled statement can be executed without
                // binding anything.
                String _query = "DELETE FROM Task";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByLocalOrRemoteTaskId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // One taskId fills both placeholders in deleteByLocalOrRemoteTaskId. A row matches
                // if either its id or its localId equals the value.
                String _query = "DELETE FROM Task where id = ? or localId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfBatchUpdateWikiId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The new wikiId is the first placeholder and the localWikiId filter is the
                // second, which is the reverse of batchUpdateWikiId's parameter order.
                String _query = "UPDATE Task set wikiId = ? where localWikiId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByTaskId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM Task where id = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByWikiId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM Task where wikiId = ?";
                return _query;
            }
        };
    }

    @Override
    public long insert(Task task) {
        // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the insert back.
        __db.beginTransaction();
        try {
            // Returns the SQLite rowid of the row written.
            long _result = __insertionAdapterOfTask.insertAndReturnId(task);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is acquired before the transaction and released after endTransaction in
        // the finally block. This makes the cached statement available to the next call even when
        // execution throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // The count of deleted rows is discarded, so callers cannot tell an already empty
            // table from one that was just cleared.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public int deleteByLocalOrRemoteTaskId(long taskId) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByLocalOrRemoteTaskId.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, taskId);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, taskId);
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByLocalOrRemoteTaskId.release(_stmt);
        }
    }

    @Override
    public long batchUpdateWikiId(long localWikiId, long wikiId) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfBatchUpdateWikiId.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            // wikiId goes to placeholder 1, the SET value, and localWikiId to placeholder 2, the
            // WHERE filter. Swapping these would update the wrong rows.
            _stmt.bindLong(_argIndex, wikiId);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, localWikiId);
            final long _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfBatchUpdateWikiId.release(_stmt);
        }
    }

    @Override
    public int deleteByTaskId(long taskId) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTaskId.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, taskId);
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByTaskId.release(_stmt);
        }
    }

    @Override
    public int deleteByWikiId(long wikiId) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByWikiId.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, wikiId);
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByWikiId.release(_stmt);
        }
    }

    @Override
    public Task queryByTaskId(long taskId) {
        final String _sql = "SELECT * FROM Task where id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, taskId);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column indexes are looked up by name once before any row is read, so the column
            // order of SELECT * does not matter. getColumnIndexOrThrow throws if a column is
            // missing from the table.
            final int _cursorIndexOfLocalId = _cursor.getColumnIndexOrThrow("localId");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfWikiId = _cursor.getColumnIndexOrThrow("wikiId");
            final int _cursorIndexOfLocalWikiId = _cursor.getColumnIndexOrThrow("localWikiId");
            final int _cursorIndexOfEncodeId = _cursor.getColumnIndexOrThrow("encodeId");
            final int _cursorIndexOfExecutors = _cursor.getColumnIndexOrThrow("executors");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfDeadline = _cursor.getColumnIndexOrThrow("deadline");
            final int _cursorIndexOfSyncState = _cursor.getColumnIndexOrThrow("syncState");
            final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
            final int _cursorIndexOfModifiedTime = _cursor.getColumnIndexOrThrow("modifiedTime");
            final Task _result;
            // Only the first row is read. When no row has this id the method returns null, so
            // callers must check for it.
            if (_cursor.moveToFirst()) {
                _result = new Task();
                final long _tmpLocalId;
                _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
                _result.setLocalId(_tmpLocalId);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final long _tmpWikiId;
                _tmpWikiId = _cursor.getLong(_cursorIndexOfWikiId);
                _result.setWikiId(_tmpWikiId);
                final long _tmpLocalWikiId;
                _tmpLocalWikiId = _cursor.getLong(_cursorIndexOfLocalWikiId);
                _result.setLocalWikiId(_tmpLocalWikiId);
                final String _tmpEncodeId;
                _tmpEncodeId = _cursor.getString(_cursorIndexOfEncodeId);
                _result.setEncodeId(_tmpEncodeId);
                final String _tmpExecutors;
                _tmpExecutors = _cursor.getString(_cursorIndexOfExecutors);
                // The stored executors text is turned back into a list by the converter's
                // stringToLongList.
                _result.setExecutors(TaskExecutorBeanListToStringConverter.stringToLongList(_tmpExecutors));
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _result.setName(_tmpName);
                final long _tmpDeadline;
                _tmpDeadline = _cursor.getLong(_cursorIndexOfDeadline);
                _result.setDeadline(_tmpDeadline);
                final int _tmpSyncState;
                _tmpSyncState = _cursor.getInt(_cursorIndexOfSyncState);
                _result.setSyncState(_tmpSyncState);
                final int _tmpAction;
                _tmpAction = _cursor.getInt(_cursorIndexOfAction);
                _result.setAction(_tmpAction);
                final long _tmpModifiedTime;
                _tmpModifiedTime = _cursor.getLong(_cursorIndexOfModifiedTime);
                _result.setModifiedTime(_tmpModifiedTime);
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
    public Task queryByLocalOrRemoteTaskId(long taskId) {
        final String _sql = "SELECT * FROM Task where id = ? or localId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, taskId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, taskId);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfLocalId = _cursor.getColumnIndexOrThrow("localId");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfWikiId = _cursor.getColumnIndexOrThrow("wikiId");
            final int _cursorIndexOfLocalWikiId = _cursor.getColumnIndexOrThrow("localWikiId");
            final int _cursorIndexOfEncodeId = _cursor.getColumnIndexOrThrow("encodeId");
            final int _cursorIndexOfExecutors = _cursor.getColumnIndexOrThrow("executors");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfDeadline = _cursor.getColumnIndexOrThrow("deadline");
            final int _cursorIndexOfSyncState = _cursor.getColumnIndexOrThrow("syncState");
            final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
            final int _cursorIndexOfModifiedTime = _cursor.getColumnIndexOrThrow("modifiedTime");
            final Task _result;
            if (_cursor.moveToFirst()) {
                _result = new Task();
                final long _tmpLocalId;
                _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
                _result.setLocalId(_tmpLocalId);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setId(_tmpId);
                final long _tmpWikiId;
                _tmpWikiId = _cursor.getLong(_cursorIndexOfWikiId);
                _result.setWikiId(_tmpWikiId);
                final long _tmpLocalWikiId;
                _tmpLocalWikiId = _cursor.getLong(_cursorIndexOfLocalWikiId);
                _result.setLocalWikiId(_tmpLocalWikiId);
                final String _tmpEncodeId;
                _tmpEncodeId = _cursor.getString(_cursorIndexOfEncodeId);
                _result.setEncodeId(_tmpEncodeId);
                final String _tmpExecutors;
                _tmpExecutors = _cursor.getString(_cursorIndexOfExecutors);
                _result.setExecutors(TaskExecutorBeanListToStringConverter.stringToLongList(_tmpExecutors));
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _result.setName(_tmpName);
                final long _tmpDeadline;
                _tmpDeadline = _cursor.getLong(_cursorIndexOfDeadline);
                _result.setDeadline(_tmpDeadline);
                final int _tmpSyncState;
                _tmpSyncState = _cursor.getInt(_cursorIndexOfSyncState);
                _result.setSyncState(_tmpSyncState);
                final int _tmpAction;
                _tmpAction = _cursor.getInt(_cursorIndexOfAction);
                _result.setAction(_tmpAction);
                final long _tmpModifiedTime;
                _tmpModifiedTime = _cursor.getLong(_cursorIndexOfModifiedTime);
                _result.setModifiedTime(_tmpModifiedTime);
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
    public List<Task> queryTasksByWikiId(long wikiId) {
        final String _sql = "SELECT * FROM Task where wikiId = ? order by modifiedTime desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, wikiId);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfLocalId = _cursor.getColumnIndexOrThrow("localId");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfWikiId = _cursor.getColumnIndexOrThrow("wikiId");
            final int _cursorIndexOfLocalWikiId = _cursor.getColumnIndexOrThrow("localWikiId");
            final int _cursorIndexOfEncodeId = _cursor.getColumnIndexOrThrow("encodeId");
            final int _cursorIndexOfExecutors = _cursor.getColumnIndexOrThrow("executors");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfDeadline = _cursor.getColumnIndexOrThrow("deadline");
            final int _cursorIndexOfSyncState = _cursor.getColumnIndexOrThrow("syncState");
            final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
            final int _cursorIndexOfModifiedTime = _cursor.getColumnIndexOrThrow("modifiedTime");
            // The list is sized up front from the cursor's row count.
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row exactly once.
            while(_cursor.moveToNext()) {
                final Task _item;
                _item = new Task();
                final long _tmpLocalId;
                _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
                _item.setLocalId(_tmpLocalId);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final long _tmpWikiId;
                _tmpWikiId = _cursor.getLong(_cursorIndexOfWikiId);
                _item.setWikiId(_tmpWikiId);
                final long _tmpLocalWikiId;
                _tmpLocalWikiId = _cursor.getLong(_cursorIndexOfLocalWikiId);
                _item.setLocalWikiId(_tmpLocalWikiId);
                final String _tmpEncodeId;
                _tmpEncodeId = _cursor.getString(_cursorIndexOfEncodeId);
                _item.setEncodeId(_tmpEncodeId);
                final String _tmpExecutors;
                _tmpExecutors = _cursor.getString(_cursorIndexOfExecutors);
                _item.setExecutors(TaskExecutorBeanListToStringConverter.stringToLongList(_tmpExecutors));
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final long _tmpDeadline;
                _tmpDeadline = _cursor.getLong(_cursorIndexOfDeadline);
                _item.setDeadline(_tmpDeadline);
                final int _tmpSyncState;
                _tmpSyncState = _cursor.getInt(_cursorIndexOfSyncState);
                _item.setSyncState(_tmpSyncState);
                final int _tmpAction;
                _tmpAction = _cursor.getInt(_cursorIndexOfAction);
                _item.setAction(_tmpAction);
                final long _tmpModifiedTime;
                _tmpModifiedTime = _cursor.getLong(_cursorIndexOfModifiedTime);
                _item.setModifiedTime(_tmpModifiedTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Task> queryByLocalOrRemoteWikiId(long wikiId, long localWikiId) {
        final String _sql = "SELECT * FROM Task where wikiId = ? or localWikiId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, wikiId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, localWikiId);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfLocalId = _cursor.getColumnIndexOrThrow("localId");
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfWikiId = _cursor.getColumnIndexOrThrow("wikiId");
            final int _cursorIndexOfLocalWikiId = _cursor.getColumnIndexOrThrow("localWikiId");
            final int _cursorIndexOfEncodeId = _cursor.getColumnIndexOrThrow("encodeId");
            final int _cursorIndexOfExecutors = _cursor.getColumnIndexOrThrow("executors");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfDeadline = _cursor.getColumnIndexOrThrow("deadline");
            final int _cursorIndexOfSyncState = _cursor.getColumnIndexOrThrow("syncState");
            final int _cursorIndexOfAction = _cursor.getColumnIndexOrThrow("action");
            final int _cursorIndexOfModifiedTime = _cursor.getColumnIndexOrThrow("modifiedTime");
            // A new Task is built and appended for every row. The mapping is field for field the
            // same as in the other query methods.
            final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Task _item;
                _item = new Task();
                final long _tmpLocalId;
                _tmpLocalId = _cursor.getLong(_cursorIndexOfLocalId);
                _item.setLocalId(_tmpLocalId);
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setId(_tmpId);
                final long _tmpWikiId;
                _tmpWikiId = _cursor.getLong(_cursorIndexOfWikiId);
                _item.setWikiId(_tmpWikiId);
                final long _tmpLocalWikiId;
                _tmpLocalWikiId = _cursor.getLong(_cursorIndexOfLocalWikiId);
                _item.setLocalWikiId(_tmpLocalWikiId);
                final String _tmpEncodeId;
                _tmpEncodeId = _cursor.getString(_cursorIndexOfEncodeId);
                _item.setEncodeId(_tmpEncodeId);
                final String _tmpExecutors;
                _tmpExecutors = _cursor.getString(_cursorIndexOfExecutors);
                _item.setExecutors(TaskExecutorBeanListToStringConverter.stringToLongList(_tmpExecutors));
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final long _tmpDeadline;
                _tmpDeadline = _cursor.getLong(_cursorIndexOfDeadline);
                _item.setDeadline(_tmpDeadline);
                final int _tmpSyncState;
                _tmpSyncState = _cursor.getInt(_cursorIndexOfSyncState);
                _item.setSyncState(_tmpSyncState);
                final int _tmpAction;
                _tmpAction = _cursor.getInt(_cursorIndexOfAction);
                _item.setAction(_tmpAction);
                final long _tmpModifiedTime;
                _tmpModifiedTime = _cursor.getLong(_cursorIndexOfModifiedTime);
                _item.setModifiedTime(_tmpModifiedTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
