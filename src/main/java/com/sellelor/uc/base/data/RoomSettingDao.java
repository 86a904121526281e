/*
 * Stores and reads per-user string settings in the settings table through Room's support classes.
 * The constructor builds an INSERT OR REPLACE adapter that both insert methods use inside a
 * transaction that commits only after the insert returns. getSettingValue looks up one value by
 * key and user id. getAllSettingInfos returns every row as a SettingInfo. Both reads release their
 * pooled query and close the cursor in finally.
 */
package com.sellelor.uc.base.data;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class RoomSettingDao implements SettingDao {

    private final RoomDatabase database;

    /**
     * Compiled once in the constructor and shared by the single and batch insert methods.
     */
    private final EntityInsertionAdapter insertAdapter;

    public RoomSettingDao(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new EntityInsertionAdapter<SettingInfo>(roomDatabase) {
            @Override
            public String createQuery() {
                // OR REPLACE deletes a row that conflicts with a constraint and inserts the new
                // one, so writing a setting again overwrites it instead of failing or being
                // skipped.
                return "INSERT OR REPLACE INTO `settings`(`key`,`value`,`user_id`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SettingInfo entity) {
                bindSetting(stmt, entity);
            }

            // Binds key, value and user_id at positions 1 to 3 to match the column list; null
            // strings become SQL NULL.
            public void bindSetting(SupportSQLiteStatement stmt, SettingInfo value) {
                if (value.key == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.key);
                }
                if (value.value == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.value);
                }
                stmt.bindLong(3, value.userId);
            }
        };
    }

    @Override
    public long insertSettingInfo(SettingInfo info) {
        this.database.beginTransaction();
        try {
            // Returns the rowid of the inserted row.
            long result = this.insertAdapter.insertAndReturnId(info);
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertSettingInfos(List<? extends SettingInfo> list) {
        this.database.beginTransaction();
        try {
            // The whole list is written in one transaction, so if any row throws, none of the rows
            // is committed.
            this.insertAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public String getSettingValue(String key, int userId) {
        // A null key binds NULL, which `=` never matches, so the result is null.
        final String sql = "SELECT value FROM settings WHERE `key` = ? AND user_id = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 2);
        int _argIndex = 1;
        if (key == null) {
            statement.bindNull(_argIndex);
        } else {
            statement.bindString(_argIndex, key);
        }
        _argIndex = 2;
        statement.bindLong(_argIndex, userId);
        final Cursor _cursor = this.database.query(statement);
        try {
            final String _result;
            if (_cursor.moveToFirst()) {
                // Column 0 is value, the only column selected; only the first matching row is
                // read.
                _result = _cursor.getString(0);
            } else {
                // Null means no setting exists for this key and user.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            statement.release();
        }
    }

    @Override
    public List<SettingInfo> getAllSettingInfos() {
        final String sql = "SELECT * FROM settings";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
        final Cursor _cursor = this.database.query(statement);
        try {
            // Columns are looked up by name, so this mapping does not depend on the table's column
            // order.
            final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
            final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
            final List<SettingInfo> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpKey;
                _tmpKey = _cursor.getString(_cursorIndexOfKey);
                final String _tmpValue;
                _tmpValue = _cursor.getString(_cursorIndexOfValue);
                final int _tmpUserId;
                _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                final SettingInfo _item;
                // Constructor arguments are passed in the order key, value, userId.
                _item = new SettingInfo(_tmpKey,_tmpValue,_tmpUserId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            statement.release();
        }
    }
}
