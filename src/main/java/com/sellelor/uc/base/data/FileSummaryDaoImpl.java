/*
 * Saves and looks up file summary records in the file_summary_info table, each holding a file id,
 * a remote url, a file name, a suffix and a count. Inserts go through one adapter that uses INSERT
 * OR IGNORE, so an existing conflicting row is kept unchanged, and each insert runs in a
 * transaction. The two lookups bind their arguments into pooled queries. Each maps at most the
 * first matching row into a FileSummaryInfo through its setters and returns null when nothing
 * matches.
 */
package com.sellelor.uc.base.data;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

public class FileSummaryDaoImpl implements FileSummaryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfFileSummaryInfo;

  public FileSummaryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFileSummaryInfo = new EntityInsertionAdapter<FileSummaryInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound file id of 0 into NULL. For example, fileId 0 is stored as
        // NULL while fileId 7 is stored as 7.
        return "INSERT OR IGNORE INTO `file_summary_info`(`file_id`,`fs_url`,`file_name`,`file_suffix`,`count`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileSummaryInfo value) {
        // Placeholder 1 receives the file id that nullif then inspects. The four remaining
        // positions follow the column list in order.
        stmt.bindLong(1, value.getFileId());
        if (value.getFsUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFsUrl());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFileName());
        }
        if (value.getFileSuffix() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFileSuffix());
        }
        stmt.bindLong(5, value.getCount());
      }
    };
  }

  @Override
  public long insertFileSummary(FileSummaryInfo fileSummaryInfo) {
    __db.beginTransaction();
    try {
      // With OR IGNORE a conflicting insert writes nothing, and the returned id is then -1 rather
      // than the existing row's id.
      long _result = __insertionAdapterOfFileSummaryInfo.insertAndReturnId(fileSummaryInfo);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public FileSummaryInfo getFileSummaryByNameAndSuffix(String name, String suffix) {
    // Several rows can share a name and suffix. Ordering by count descending and reading only the
    // first row returns the one with the highest count, so counts 3 and 9 yield the row with 9.
    final String _sql = "\n"
            + "        SELECT * FROM file_summary_info\n"
            + "        WHERE file_name = ? AND file_suffix = ?\n"
            + "        ORDER BY count DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null name binds SQL NULL, and file_name = NULL is never true in SQL. So a null name or a
    // null suffix always makes the lookup return null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (suffix == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, suffix);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFileId = _cursor.getColumnIndexOrThrow("file_id");
      final int _cursorIndexOfFsUrl = _cursor.getColumnIndexOrThrow("fs_url");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("file_name");
      final int _cursorIndexOfFileSuffix = _cursor.getColumnIndexOrThrow("file_suffix");
      final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
      final FileSummaryInfo _result;
      // Only the first row of the sorted result is mapped, and later rows are ignored.
      if(_cursor.moveToFirst()) {
        _result = new FileSummaryInfo();
        final int _tmpFileId;
        _tmpFileId = _cursor.getInt(_cursorIndexOfFileId);
        _result.setFileId(_tmpFileId);
        final String _tmpFsUrl;
        _tmpFsUrl = _cursor.getString(_cursorIndexOfFsUrl);
        _result.setFsUrl(_tmpFsUrl);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _result.setFileName(_tmpFileName);
        final String _tmpFileSuffix;
        _tmpFileSuffix = _cursor.getString(_cursorIndexOfFileSuffix);
        _result.setFileSuffix(_tmpFileSuffix);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        _result.setCount(_tmpCount);
      } else {
        // No matching row yields null rather than an empty object, so callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FileSummaryInfo getFileSummaryByUrl(String url) {
    // LIMIT 0, 1 skips no rows and returns at most one. Because there is no ORDER BY, which row
    // comes back is not fixed when several rows share a url.
    final String _sql = "SELECT * FROM file_summary_info WHERE fs_url = ? LIMIT 0, 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null url binds NULL, which fs_url = ? never matches, so the result is null.
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFileId = _cursor.getColumnIndexOrThrow("file_id");
      final int _cursorIndexOfFsUrl = _cursor.getColumnIndexOrThrow("fs_url");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("file_name");
      final int _cursorIndexOfFileSuffix = _cursor.getColumnIndexOrThrow("file_suffix");
      final int _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count");
      final FileSummaryInfo _result;
      if(_cursor.moveToFirst()) {
        _result = new FileSummaryInfo();
        final int _tmpFileId;
        _tmpFileId = _cursor.getInt(_cursorIndexOfFileId);
        _result.setFileId(_tmpFileId);
        final String _tmpFsUrl;
        _tmpFsUrl = _cursor.getString(_cursorIndexOfFsUrl);
        _result.setFsUrl(_tmpFsUrl);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _result.setFileName(_tmpFileName);
        final String _tmpFileSuffix;
        _tmpFileSuffix = _cursor.getString(_cursorIndexOfFileSuffix);
        _result.setFileSuffix(_tmpFileSuffix);
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        _result.setCount(_tmpCount);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even when a column lookup or a
      // setter throws.
      _cursor.close();
      _statement.release();
    }
  }
}
