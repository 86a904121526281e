/*
 * Maintains pairs that link a local note id to a server note id in the NoteIdMap table. Insert,
 * clear and delete-by-server-id each run in their own transaction. They use an insertion adapter
 * and two shared statements built once in the constructor. The three lookups bind ids to a pooled
 * query, turn at most the first matching row into a NoteIdMap built from both ids, and return null
 * when nothing matches; queryById checks the given id against both columns at once.
 */
package com.sellelor.wikisdk.core.local.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.sellelor.wikisdk.core.local.db.entity.NoteIdMap;

public class NoteIdMapDao_Impl implements NoteIdMapDao {
  /**
   * Database that every write and lookup here runs against.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfNoteIdMap;

  /**
   * Clears the whole table; acquired and released around each deleteAll call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Removes rows by server_note_id; local_note_id is never checked by this statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public NoteIdMapDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNoteIdMap = new EntityInsertionAdapter<NoteIdMap>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a pair whose key already exists overwrites the stored row rather than
        // failing.
        return "INSERT OR REPLACE INTO `NoteIdMap`(`local_note_id`,`server_note_id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NoteIdMap value) {
        // Both ids go through bindLong, so neither placeholder is bound to NULL.
        stmt.bindLong(1, value.getLocal_note_id());
        stmt.bindLong(2, value.getServer_note_id());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM NoteIdMap";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM NoteIdMap where server_note_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(NoteIdMap bean) {
    // A failure in the adapter skips setTransactionSuccessful, so endTransaction rolls the insert
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNoteIdMap.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before the transaction and released after it in finally, so the statement is
    // returned even if the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteById(long server_noteId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, server_noteId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public NoteIdMap queryByLocalId(long localNoteId) {
    final String _sql = "SELECT * FROM NoteIdMap where local_note_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, localNoteId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLocalNoteId = _cursor.getColumnIndexOrThrow("local_note_id");
      final int _cursorIndexOfServerNoteId = _cursor.getColumnIndexOrThrow("server_note_id");
      final NoteIdMap _result;
      // Only the first matching row is read; with no match the method returns null.
      if(_cursor.moveToFirst()) {
        final long _tmpLocal_note_id;
        _tmpLocal_note_id = _cursor.getLong(_cursorIndexOfLocalNoteId);
        final long _tmpServer_note_id;
        _tmpServer_note_id = _cursor.getLong(_cursorIndexOfServerNoteId);
        // The constructor takes the local id first, then the server id; a row (3, 42) becomes
        // NoteIdMap(3, 42).
        _result = new NoteIdMap(_tmpLocal_note_id,_tmpServer_note_id);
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
  public NoteIdMap queryByServerNoteId(long server_note_id) {
    // Mirror of queryByLocalId, keyed on server_note_id.
    final String _sql = "SELECT * FROM NoteIdMap where server_note_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, server_note_id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLocalNoteId = _cursor.getColumnIndexOrThrow("local_note_id");
      final int _cursorIndexOfServerNoteId = _cursor.getColumnIndexOrThrow("server_note_id");
      final NoteIdMap _result;
      if(_cursor.moveToFirst()) {
        final long _tmpLocal_note_id;
        _tmpLocal_note_id = _cursor.getLong(_cursorIndexOfLocalNoteId);
        final long _tmpServer_note_id;
        _tmpServer_note_id = _cursor.getLong(_cursorIndexOfServerNoteId);
        _result = new NoteIdMap(_tmpLocal_note_id,_tmpServer_note_id);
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
  public NoteIdMap queryById(long id) {
    // Matches either column with the same value; e.g. id 42 finds a row (42, 9) as well as a row
    // (3, 42).
    final String _sql = "SELECT * FROM NoteIdMap where local_note_id = ? or server_note_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The one id is bound twice, to placeholders 1 and 2, since the SQL names it twice.
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLocalNoteId = _cursor.getColumnIndexOrThrow("local_note_id");
      final int _cursorIndexOfServerNoteId = _cursor.getColumnIndexOrThrow("server_note_id");
      final NoteIdMap _result;
      // If both a local and a server match exist, only one is returned, and without ORDER BY the
      // query does not fix which.
      if(_cursor.moveToFirst()) {
        final long _tmpLocal_note_id;
        _tmpLocal_note_id = _cursor.getLong(_cursorIndexOfLocalNoteId);
        final long _tmpServer_note_id;
        _tmpServer_note_id = _cursor.getLong(_cursorIndexOfServerNoteId);
        _result = new NoteIdMap(_tmpLocal_note_id,_tmpServer_note_id);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and releases the query on every exit path.
      _cursor.close();
      _statement.release();
    }
  }
}
