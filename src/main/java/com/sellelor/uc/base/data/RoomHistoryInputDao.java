/*
 * Reads and writes rows of the history_input table through Room's support classes. The constructor
 * builds one insert adapter and one reusable UPDATE statement, and the insert and count-update
 * methods run them inside a transaction that is marked successful only after the statement
 * returns, so an exception ends it without committing. The two read methods bind their arguments
 * into a pooled RoomSQLiteQuery and map cursor columns by name into HistoryInput objects. They
 * close the cursor and release the query in a finally block, whether they return or throw.
 */
package com.sellelor.uc.base.data;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class RoomHistoryInputDao implements HistoryInputDao {

    private final RoomDatabase database;

    /**
     * Holds the compiled INSERT OR IGNORE statement for HistoryInput; it is built once here and
     * used by every call to insertHistoryInput.
     */
    private final EntityInsertionAdapter insertAdapter;

    /**
     * Shared UPDATE statement that is acquired and released on each call, so only one caller uses
     * the compiled statement at a time.
     */
    private final SharedSQLiteStatement updateStatement;

    public RoomHistoryInputDao(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new EntityInsertionAdapter<HistoryInput>(roomDatabase) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new rowid: an entity
                // with id 0 gets a generated id, while id 7 is stored as 7. OR IGNORE skips a row
                // that breaks a constraint instead of throwing.
                return "INSERT OR IGNORE INTO `history_input`(`id`,`key`,`value`,`count`,`update_timestamp`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HistoryInput entity) {
                bindInput(stmt, entity);
            }

            // Binds the five placeholders in the same order as the column list in createQuery;
            // null strings are bound as SQL NULL explicitly rather than passed to bindString.
            public void bindInput(SupportSQLiteStatement stmt, HistoryInput value) {
                stmt.bindLong(1, value.id);
                if (value.key == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.key);
                }
                if (value.value == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.value);
                }
                stmt.bindLong(4, value.count);
                stmt.bindLong(5, value.updatetimestamp);
            }
        };

        this.updateStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // The leading newline and spaces do not affect the SQL; parameter 1 is count, 2 is
                // update_timestamp and 3 is id, matching the bind calls in
                // updateHistoryInputCount.
                return "\n"
                        + "        UPDATE history_input SET count = ?, update_timestamp = ?\n"
                        + "        WHERE id = ?";
            }
        };
    }

    @Override
    public long insertHistoryInput(HistoryInput input) {
        this.database.beginTransaction();
        try {
            // For an entity whose id is 0, the value returned here is the rowid that SQLite
            // generated.
            final long generatedKey = this.insertAdapter.insertAndReturnId(input);
            this.database.setTransactionSuccessful();
            return generatedKey;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public long updateHistoryInputCount(int inputId, int count, long updateTime) {
        // The statement is acquired before the transaction opens and released in finally after it
        // ends, so it goes back for reuse even when the update throws.
        final SupportSQLiteStatement stmt = this.updateStatement.acquire();
        this.database.beginTransaction();
        long _result;
        try {
            stmt.bindLong(1, count);
            stmt.bindLong(2, updateTime);
            stmt.bindLong(3, inputId);
            // Returns the number of rows changed, which is 0 when no row has inputId; that count
            // is what the caller receives.
            _result = stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateStatement.release(stmt);
        }
        return _result;
    }

    @Override
    public HistoryInput getHistoryInput(String key, String value) {
        // In SQL, `= NULL` is never true, so passing a null key or value binds NULL and the method
        // returns null.
        final String sql = "SELECT * FROM history_input WHERE `key` = ? AND value = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 2);
        int _argIndex = 1;
        if (key == null) {
            statement.bindNull(_argIndex);
        } else {
            statement.bindString(_argIndex, key);
        }
        _argIndex = 2;
        if (value == null) {
            statement.bindNull(_argIndex);
        } else {
            statement.bindString(_argIndex, value);
        }
        final Cursor _cursor = this.database.query(statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
            final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
            final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
            final int _cursorIndexOfUpdatetimestamp = _cursor.getColumnIndexOrThrow("update_timestamp");
            HistoryInput _result = null;
            // Only the first row is read; the query has no ORDER BY, so if several rows share key
            // and value, the query does not fix which one is returned.
            if (_cursor.moveToFirst()) {
                final HistoryInput _item = new HistoryInput();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.key = _cursor.getString(_cursorIndexOfKey);
                _item.value = _cursor.getString(_cursorIndexOfValue);
                _item.count = _cursor.getInt(_cursorIndexOfCount);
                _item.updatetimestamp = _cursor.getLong(_cursorIndexOfUpdatetimestamp);
                _result = _item;
            }
            // Null when no row matched.
            return _result;
        } finally {
            _cursor.close();
            statement.release();
        }
    }

    @Override
    public List<HistoryInput> getHistoryInputsByKeys(List<String> keys) {
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        stringBuilder.append("SELECT * FROM history_input WHERE `key` IN (");
        // A null list throws here before any query runs; an empty list produces "IN ()", which
        // SQLite treats as matching no rows, so an empty list is returned.
        final int _inputSize = keys.size();
        // Writes one comma-separated placeholder per key, e.g. three keys give "IN (?,?,?)".
        StringUtil.appendPlaceholders(stringBuilder, _inputSize);
        stringBuilder.append(")");
        final String _sql = stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        // Bind positions are 1-based and follow the list order; a null element binds NULL, which
        // matches no row.
        int _argIndex = 1;
        for (String _item : keys) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        final Cursor _cursor = this.database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
            final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
            final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
            final int _cursorIndexOfUpdatetimestamp = _cursor.getColumnIndexOrThrow("update_timestamp");
            // Presized to the cursor's row count so the list does not grow while rows are added.
            final List<HistoryInput> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final HistoryInput _item_1;
                _item_1 = new HistoryInput();
                _item_1.id = _cursor.getInt(_cursorIndexOfId);
                _item_1.key = _cursor.getString(_cursorIndexOfKey);
                _item_1.value = _cursor.getString(_cursorIndexOfValue);
                _item_1.count = _cursor.getInt(_cursorIndexOfCount);
                _item_1.updatetimestamp = _cursor.getLong(_cursorIndexOfUpdatetimestamp);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

}
