/*
 * Reads and writes rows of the File table through a Room database, mapping each File object to the
 * columns local_id, fs_path, type, data and local_path. Insert and clear each run inside their own
 * transaction. They use an insertion adapter and a shared delete statement that are created once
 * in the constructor and reused on every call. The two lookups follow one pattern: bind a single
 * path to a pooled query, read at most the first matching row into a File built from its two path
 * columns, then close the cursor and release the query in a finally block.
 */
package com.sellelor.wikisdk.core.local.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.sellelor.wikisdk.core.local.db.entity.File;

public class FileDao_Impl implements FileDao {
  /**
   * Database that every adapter, statement and query in this object runs against.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfFile;

  /**
   * Compiled once and handed out by acquire; each acquire is matched by a release so that later
   * calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFile = new EntityInsertionAdapter<File>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE turns a key conflict into deleting the old row and writing this one, so
        // insert also serves as an update.
        return "INSERT OR REPLACE INTO `File`(`local_id`,`fs_path`,`type`,`data`,`local_path`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, File value) {
        // Placeholders are 1-based and follow the column order above; each string column binds SQL
        // NULL when its getter returns null, instead of passing null to bindString.
        stmt.bindLong(1, value.getLocal_id());
        if (value.getFs_path() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFs_path());
        }
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        if (value.getData() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getData());
        }
        if (value.getLocal_path() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLocal_path());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM File";
        return _query;
      }
    };
  }

  @Override
  public void insert(File bean) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFile.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released after endTransaction inside
    // finally, so it is returned even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row; the affected-row count is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public File queryByLocalPath(String localpath) {
    // Because the filter uses =, a null localpath binds NULL and matches no row, so the method
    // then returns null.
    final String _sql = "SELECT * FROM  File where local_path = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (localpath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, localpath);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are looked up by name once; a missing column makes getColumnIndexOrThrow throw
      // rather than read a wrong column.
      final int _cursorIndexOfLocalId = _cursor.getColumnIndexOrThrow("local_id");
      final int _cursorIndexOfFsPath = _cursor.getColumnIndexOrThrow("fs_path");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
      final int _cursorIndexOfLocalPath = _cursor.getColumnIndexOrThrow("local_path");
      final File _result;
      // Only the first row is read; extra matches are ignored and an empty result gives null.
      if(_cursor.moveToFirst()) {
        final String _tmpFs_path;
        _tmpFs_path = _cursor.getString(_cursorIndexOfFsPath);
        final String _tmpLocal_path;
        _tmpLocal_path = _cursor.getString(_cursorIndexOfLocalPath);
        // The constructor takes local_path first, then fs_path; e.g. a row (7, "a", "t", "d", "b")
        // becomes new File("b", "a") with local_id 7, type "t" and data "d".
        _result = new File(_tmpLocal_path,_tmpFs_path);
        _result.setLocal_id(_cursor.getLong(_cursorIndexOfLocalId));
        _result.setType(_cursor.getString(_cursorIndexOfType));
        _result.setData(_cursor.getString(_cursorIndexOfData));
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
  public File queryByFsPath(String fspath) {
    // Same steps as queryByLocalPath but filtered on fs_path; a null fspath likewise finds
    // nothing.
    final String _sql = "SELECT * FROM  File where fs_path = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (fspath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fspath);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLocalId = _cursor.getColumnIndexOrThrow("local_id");
      final int _cursorIndexOfFsPath = _cursor.getColumnIndexOrThrow("fs_path");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("data");
      final int _cursorIndexOfLocalPath = _cursor.getColumnIndexOrThrow("local_path");
      final File _result;
      if(_cursor.moveToFirst()) {
        final String _tmpFs_path;
        _tmpFs_path = _cursor.getString(_cursorIndexOfFsPath);
        final String _tmpLocal_path;
        _tmpLocal_path = _cursor.getString(_cursorIndexOfLocalPath);
        _result = new File(_tmpLocal_path,_tmpFs_path);
        _result.setLocal_id(_cursor.getLong(_cursorIndexOfLocalId));
        _result.setType(_cursor.getString(_cursorIndexOfType));
        _result.setData(_cursor.getString(_cursorIndexOfData));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
