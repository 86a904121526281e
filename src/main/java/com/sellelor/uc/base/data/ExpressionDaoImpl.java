/*
 * Stores, deletes and lists Expression rows in the expression table of a Room database. The
 * constructor builds an insertion adapter that writes all eleven columns with INSERT OR REPLACE,
 * and a deletion adapter keyed on the indexs column. The two write methods run these adapters
 * inside a transaction. getAllExpressions reads the whole table through a pooled query and copies
 * each row into a new Expression. All three methods work on the single RoomDatabase passed to the
 * constructor.
 */
package com.sellelor.uc.base.data;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class ExpressionDaoImpl implements ExpressionDao {
  private final RoomDatabase __db;

  /**
   * Holds the compiled INSERT OR REPLACE statement, so an incoming row that collides with an
   * existing unique key replaces that row instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfExpression;

  /**
   * Deletion matches on indexs, not on id, so every row sharing the given object's index value is
   * removed, whatever its id.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfExpression;

  public ExpressionDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfExpression = new EntityInsertionAdapter<Expression>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `expression`(`id`,`user_id`,`indexs`,`name`,`describe`,`url`,`thumbnail`,`type`,`status`,`created`,`modified`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Expression value) {
        // Positions 1 to 11 follow the column list in createQuery. Reordering one side without the
        // other writes values into the wrong columns.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.userId);
        stmt.bindLong(3, value.index);
        // Text fields bind SQL NULL when the field is null, since bindString does not accept a
        // null value.
        if (value.name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.name);
        }
        if (value.describe == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.describe);
        }
        if (value.url == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.url);
        }
        if (value.thumbnail == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.thumbnail);
        }
        stmt.bindLong(8, value.type);
        stmt.bindLong(9, value.status);
        stmt.bindLong(10, value.created);
        stmt.bindLong(11, value.modified);
      }
    };
    this.__deletionAdapterOfExpression = new EntityDeletionOrUpdateAdapter<Expression>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `expression` WHERE `indexs` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Expression value) {
        stmt.bindLong(1, value.index);
      }
    };
  }

  @Override
  public long insertExpression(Expression expression) {
    // The insert runs in its own transaction. If insertAndReturnId throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the insert back. On success the
    // caller gets the SQLite row id of the written row.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfExpression.insertAndReturnId(expression);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteExpression(Expression expression) {
    __db.beginTransaction();
    try {
      // handle returns the number of rows the DELETE removed, which is 0 when no row has that
      // indexs value. That count is passed to the caller unchanged.
      int _total = 0;
      _total += __deletionAdapterOfExpression.handle(expression);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Expression> getAllExpressions() {
    final String _sql = "SELECT * FROM expression";
    // The query takes no arguments, so it is acquired with 0 bind slots. It must be released in
    // the finally block to go back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow fails if any expected column is missing, before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfIndex = _cursor.getColumnIndexOrThrow("indexs");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDescribe = _cursor.getColumnIndexOrThrow("describe");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
      final int _cursorIndexOfModified = _cursor.getColumnIndexOrThrow("modified");
      // getCount sizes the list up front, and an empty table yields an empty list rather than
      // null.
      final List<Expression> _result = new ArrayList<Expression>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Expression _item;
        _item = new Expression();
        final int _tmpId;
        // A NULL in a numeric column reads back as 0 through getInt or getLong.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _item.userId = _tmpUserId;
        final int _tmpIndex;
        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        _item.index = _tmpIndex;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.name = _tmpName;
        final String _tmpDescribe;
        _tmpDescribe = _cursor.getString(_cursorIndexOfDescribe);
        _item.describe = _tmpDescribe;
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.url = _tmpUrl;
        final String _tmpThumbnail;
        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        _item.thumbnail = _tmpThumbnail;
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.type = _tmpType;
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.status = _tmpStatus;
        final long _tmpCreated;
        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
        _item.created = _tmpCreated;
        final long _tmpModified;
        _tmpModified = _cursor.getLong(_cursorIndexOfModified);
        _item.modified = _tmpModified;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both the close and the release run even if mapping a row throws, so neither the cursor nor
      // the pooled query is left open.
      _cursor.close();
      _statement.release();
    }
  }
}
