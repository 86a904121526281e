/*
 * Persists Folder rows, twelve columns each, through a Room database, and offers an upsert, two
 * deletes and three reads. Each write opens its own transaction and commits only if the statement
 * completes, using adapters and a shared statement built once in the constructor. Reads bind their
 * arguments to a pooled query, copy each cursor row field by field into a new Folder, and close
 * the cursor and release the query in finally. queryAll keeps rows whose is_deleted is 0,
 * queryAllNeedSyncFolders keeps rows whose sync_state is not 0 regardless of is_deleted, and
 * queryById matches folder_id.
 */
package com.sellelor.wikisdk.core.local.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.sellelor.wikisdk.core.local.db.entity.Folder;

import java.util.ArrayList;
import java.util.List;

public class FolderDao_Impl implements FolderDao {
  /**
   * Database shared by all adapters, statements and queries below.
   */
  private final RoomDatabase __db;

  /**
   * Upserts a whole Folder; built once and reused by every insert call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfFolder;

  /**
   * Deletes using only the folder_id of the Folder passed in; its other fields play no part.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFolder;

  /**
   * Deletes by a bare id; acquire and release must pair so the compiled statement can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public FolderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFolder = new EntityInsertionAdapter<Folder>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert whose key already exists overwrite that row instead of
        // failing; the twelve placeholders follow this column order.
        return "INSERT OR REPLACE INTO `Folder`(`folder_id`,`parent_id`,`third_type`,`third_id`,`folder_name`,`sort_num`,`is_deleted`,`last_modified_user_id`,`last_modified_at`,`sync_state`,`local_last_modified_at`,`action_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Folder value) {
        // Only folder_name can be bound as NULL; every other field goes through bindLong, and the
        // queries read third_type, is_deleted, sync_state and action_type back with getInt.
        stmt.bindLong(1, value.getFolder_id());
        stmt.bindLong(2, value.getParent_id());
        stmt.bindLong(3, value.getThird_type());
        stmt.bindLong(4, value.getThird_id());
        if (value.getFolder_name() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFolder_name());
        }
        stmt.bindLong(6, value.getSort_num());
        // The Java property is getDeleted while the column is is_deleted, so a rename on either
        // side must keep this pairing.
        stmt.bindLong(7, value.getDeleted());
        stmt.bindLong(8, value.getLast_modified_user_id());
        stmt.bindLong(9, value.getLast_modified_at());
        stmt.bindLong(10, value.getSync_state());
        stmt.bindLong(11, value.getLocal_last_modified_at());
        stmt.bindLong(12, value.getAction_type());
      }
    };
    this.__deletionAdapterOfFolder = new EntityDeletionOrUpdateAdapter<Folder>(__db) {
      @Override
      public String createQuery() {
        // Matches by folder_id alone.
        return "DELETE FROM `Folder` WHERE `folder_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Folder value) {
        stmt.bindLong(1, value.getFolder_id());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Folder where folder_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(Folder bean) {
    // A failure inside the adapter skips setTransactionSuccessful, so endTransaction rolls the row
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFolder.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Folder bean) {
    // The delete is wrapped in its own transaction and committed only after handle returns
    // normally.
    __db.beginTransaction();
    try {
      // handle returns how many rows were removed, but that count is dropped here; deleting a
      // Folder whose id has no row does nothing.
      __deletionAdapterOfFolder.handle(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteById(long id) {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it returns to the holder even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      // executeUpdateDelete yields the number of rows removed: deleteById(5) returns 1 when one
      // row has folder_id 5 and 0 when none does.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      // Returning from try still runs finally, which ends the transaction and commits it because
      // it was marked successful.
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<Folder> queryAll() {
    // Keeps only rows with is_deleted 0; any other value, and NULL, are excluded.
    final String _sql = "SELECT * FROM Folder where is_deleted = 0";
    // The SQL has no placeholders, so the query is acquired with an argument count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each column index is resolved by name once, before the loop, and reused for every row; a
      // missing column throws.
      final int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folder_id");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
      final int _cursorIndexOfThirdType = _cursor.getColumnIndexOrThrow("third_type");
      final int _cursorIndexOfThirdId = _cursor.getColumnIndexOrThrow("third_id");
      final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folder_name");
      final int _cursorIndexOfSortNum = _cursor.getColumnIndexOrThrow("sort_num");
      final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("is_deleted");
      final int _cursorIndexOfLastModifiedUserId = _cursor.getColumnIndexOrThrow("last_modified_user_id");
      final int _cursorIndexOfLastModifiedAt = _cursor.getColumnIndexOrThrow("last_modified_at");
      final int _cursorIndexOfSyncState = _cursor.getColumnIndexOrThrow("sync_state");
      final int _cursorIndexOfLocalLastModifiedAt = _cursor.getColumnIndexOrThrow("local_last_modified_at");
      final int _cursorIndexOfActionType = _cursor.getColumnIndexOrThrow("action_type");
      // Presized to the row count; with no matching rows the method returns an empty list, not
      // null.
      final List<Folder> _result = new ArrayList<Folder>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once.
      while(_cursor.moveToNext()) {
        final Folder _item;
        _item = new Folder();
        final long _tmpFolder_id;
        // Each value is read with the cursor getter matching the setter's type; on SQLite, a NULL
        // in a numeric column reads as 0.
        _tmpFolder_id = _cursor.getLong(_cursorIndexOfFolderId);
        _item.setFolder_id(_tmpFolder_id);
        final long _tmpParent_id;
        _tmpParent_id = _cursor.getLong(_cursorIndexOfParentId);
        _item.setParent_id(_tmpParent_id);
        final int _tmpThird_type;
        _tmpThird_type = _cursor.getInt(_cursorIndexOfThirdType);
        _item.setThird_type(_tmpThird_type);
        final long _tmpThird_id;
        _tmpThird_id = _cursor.getLong(_cursorIndexOfThirdId);
        _item.setThird_id(_tmpThird_id);
        final String _tmpFolder_name;
        // getString yields null for a NULL folder_name, matching the NULL that the insert binds.
        _tmpFolder_name = _cursor.getString(_cursorIndexOfFolderName);
        _item.setFolder_name(_tmpFolder_name);
        final long _tmpSort_num;
        _tmpSort_num = _cursor.getLong(_cursorIndexOfSortNum);
        _item.setSort_num(_tmpSort_num);
        final int _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
        _item.setDeleted(_tmpDeleted);
        final long _tmpLast_modified_user_id;
        _tmpLast_modified_user_id = _cursor.getLong(_cursorIndexOfLastModifiedUserId);
        _item.setLast_modified_user_id(_tmpLast_modified_user_id);
        final long _tmpLast_modified_at;
        _tmpLast_modified_at = _cursor.getLong(_cursorIndexOfLastModifiedAt);
        _item.setLast_modified_at(_tmpLast_modified_at);
        final int _tmpSync_state;
        _tmpSync_state = _cursor.getInt(_cursorIndexOfSyncState);
        _item.setSync_state(_tmpSync_state);
        final long _tmpLocal_last_modified_at;
        _tmpLocal_last_modified_at = _cursor.getLong(_cursorIndexOfLocalLastModifiedAt);
        _item.setLocal_last_modified_at(_tmpLocal_last_modified_at);
        final int _tmpAction_type;
        _tmpAction_type = _cursor.getInt(_cursorIndexOfActionType);
        _item.setAction_type(_tmpAction_type);
        // Every row is added in cursor order, and the query has no ORDER BY, so that order is not
        // fixed.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on both return and exception, so the cursor is closed and the pooled query is given
      // back.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Folder queryById(long id) {
    // Lookup by folder_id; the id is a primitive long bound directly, so there is no null case.
    final String _sql = "SELECT * FROM Folder where folder_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folder_id");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
      final int _cursorIndexOfThirdType = _cursor.getColumnIndexOrThrow("third_type");
      final int _cursorIndexOfThirdId = _cursor.getColumnIndexOrThrow("third_id");
      final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folder_name");
      final int _cursorIndexOfSortNum = _cursor.getColumnIndexOrThrow("sort_num");
      final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("is_deleted");
      final int _cursorIndexOfLastModifiedUserId = _cursor.getColumnIndexOrThrow("last_modified_user_id");
      final int _cursorIndexOfLastModifiedAt = _cursor.getColumnIndexOrThrow("last_modified_at");
      final int _cursorIndexOfSyncState = _cursor.getColumnIndexOrThrow("sync_state");
      final int _cursorIndexOfLocalLastModifiedAt = _cursor.getColumnIndexOrThrow("local_last_modified_at");
      final int _cursorIndexOfActionType = _cursor.getColumnIndexOrThrow("action_type");
      final Folder _result;
      // At most the first row is mapped; when no folder has this id the method returns null.
      if(_cursor.moveToFirst()) {
        // The mapping below copies the same twelve columns, in the same way, as queryAll.
        _result = new Folder();
        final long _tmpFolder_id;
        _tmpFolder_id = _cursor.getLong(_cursorIndexOfFolderId);
        _result.setFolder_id(_tmpFolder_id);
        final long _tmpParent_id;
        _tmpParent_id = _cursor.getLong(_cursorIndexOfParentId);
        _result.setParent_id(_tmpParent_id);
        final int _tmpThird_type;
        _tmpThird_type = _cursor.getInt(_cursorIndexOfThirdType);
        _result.setThird_type(_tmpThird_type);
        final long _tmpThird_id;
        _tmpThird_id = _cursor.getLong(_cursorIndexOfThirdId);
        _result.setThird_id(_tmpThird_id);
        final String _tmpFolder_name;
        _tmpFolder_name = _cursor.getString(_cursorIndexOfFolderName);
        _result.setFolder_name(_tmpFolder_name);
        final long _tmpSort_num;
        _tmpSort_num = _cursor.getLong(_cursorIndexOfSortNum);
        _result.setSort_num(_tmpSort_num);
        final int _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
        _result.setDeleted(_tmpDeleted);
        final long _tmpLast_modified_user_id;
        _tmpLast_modified_user_id = _cursor.getLong(_cursorIndexOfLastModifiedUserId);
        _result.setLast_modified_user_id(_tmpLast_modified_user_id);
        final long _tmpLast_modified_at;
        _tmpLast_modified_at = _cursor.getLong(_cursorIndexOfLastModifiedAt);
        _result.setLast_modified_at(_tmpLast_modified_at);
        final int _tmpSync_state;
        _tmpSync_state = _cursor.getInt(_cursorIndexOfSyncState);
        _result.setSync_state(_tmpSync_state);
        final long _tmpLocal_last_modified_at;
        _tmpLocal_last_modified_at = _cursor.getLong(_cursorIndexOfLocalLastModifiedAt);
        _result.setLocal_last_modified_at(_tmpLocal_last_modified_at);
        final int _tmpAction_type;
        _tmpAction_type = _cursor.getInt(_cursorIndexOfActionType);
        _result.setAction_type(_tmpAction_type);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released whether a Folder or null is returned.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Folder> queryAllNeedSyncFolders() {
    // Any sync_state other than 0 qualifies and NULL does not; unlike queryAll, this does not look
    // at is_deleted, so rows with is_deleted set are returned too.
    final String _sql = "SELECT * FROM Folder where sync_state != 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Same column-by-name lookup as queryAll; both must change together if a column is renamed
      // or added.
      final int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folder_id");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parent_id");
      final int _cursorIndexOfThirdType = _cursor.getColumnIndexOrThrow("third_type");
      final int _cursorIndexOfThirdId = _cursor.getColumnIndexOrThrow("third_id");
      final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("folder_name");
      final int _cursorIndexOfSortNum = _cursor.getColumnIndexOrThrow("sort_num");
      final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("is_deleted");
      final int _cursorIndexOfLastModifiedUserId = _cursor.getColumnIndexOrThrow("last_modified_user_id");
      final int _cursorIndexOfLastModifiedAt = _cursor.getColumnIndexOrThrow("last_modified_at");
      final int _cursorIndexOfSyncState = _cursor.getColumnIndexOrThrow("sync_state");
      final int _cursorIndexOfLocalLastModifiedAt = _cursor.getColumnIndexOrThrow("local_last_modified_at");
      final int _cursorIndexOfActionType = _cursor.getColumnIndexOrThrow("action_type");
      // Gives an empty list rather than null when no row matches.
      final List<Folder> _result = new ArrayList<Folder>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Folder _item;
        _item = new Folder();
        final long _tmpFolder_id;
        _tmpFolder_id = _cursor.getLong(_cursorIndexOfFolderId);
        _item.setFolder_id(_tmpFolder_id);
        final long _tmpParent_id;
        _tmpParent_id = _cursor.getLong(_cursorIndexOfParentId);
        _item.setParent_id(_tmpParent_id);
        final int _tmpThird_type;
        _tmpThird_type = _cursor.getInt(_cursorIndexOfThirdType);
        _item.setThird_type(_tmpThird_type);
        final long _tmpThird_id;
        _tmpThird_id = _cursor.getLong(_cursorIndexOfThirdId);
        _item.setThird_id(_tmpThird_id);
        final String _tmpFolder_name;
        _tmpFolder_name = _cursor.getString(_cursorIndexOfFolderName);
        _item.setFolder_name(_tmpFolder_name);
        final long _tmpSort_num;
        _tmpSort_num = _cursor.getLong(_cursorIndexOfSortNum);
        _item.setSort_num(_tmpSort_num);
        final int _tmpDeleted;
        _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
        _item.setDeleted(_tmpDeleted);
        final long _tmpLast_modified_user_id;
        _tmpLast_modified_user_id = _cursor.getLong(_cursorIndexOfLastModifiedUserId);
        _item.setLast_modified_user_id(_tmpLast_modified_user_id);
        final long _tmpLast_modified_at;
        _tmpLast_modified_at = _cursor.getLong(_cursorIndexOfLastModifiedAt);
        _item.setLast_modified_at(_tmpLast_modified_at);
        final int _tmpSync_state;
        _tmpSync_state = _cursor.getInt(_cursorIndexOfSyncState);
        _item.setSync_state(_tmpSync_state);
        final long _tmpLocal_last_modified_at;
        _tmpLocal_last_modified_at = _cursor.getLong(_cursorIndexOfLocalLastModifiedAt);
        _item.setLocal_last_modified_at(_tmpLocal_last_modified_at);
        final int _tmpAction_type;
        _tmpAction_type = _cursor.getInt(_cursorIndexOfActionType);
        _item.setAction_type(_tmpAction_type);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes and releases on every exit path, as in the other reads.
      _cursor.close();
      _statement.release();
    }
  }
}
