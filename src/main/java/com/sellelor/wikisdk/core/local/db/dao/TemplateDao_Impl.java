/*
 * Stores and reads Template rows through the RoomDatabase handle passed to the constructor. The
 * constructor builds two reusable statements once: an insertion adapter whose INSERT OR REPLACE
 * binds the nine Template columns, and a shared DELETE for the whole table. insert and deleteAll
 * run those statements inside a transaction that is committed only when the statement returns
 * normally. The two single-row queries map the first cursor row into a new Template field by
 * field, or return null when nothing matches, and close the cursor and release the query in every
 * case.
 */
package com.sellelor.wikisdk.core.local.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.sellelor.wikisdk.core.local.db.entity.Template;

@SuppressWarnings({"unchecked", "deprecation"})
public class TemplateDao_Impl implements TemplateDao {
  // Every statement and query in this class runs against this handle.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfTemplate;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TemplateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column order in the SQL must match the bind indexes below, with positions 1 to 9 running
    // from template_id to created_at. OR REPLACE deletes a row that clashes on a unique or primary
    // key and writes the new one, so inserting the same template twice updates it instead of
    // failing.
    this.__insertionAdapterOfTemplate = new EntityInsertionAdapter<Template>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Template`(`template_id`,`default_type`,`owner_type`,`category_id`,`title`,`thumb`,`content`,`author_user_id`,`created_at`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Template value) {
        stmt.bindLong(1, value.getTemplate_id());
        stmt.bindLong(2, value.getDefault_type());
        stmt.bindLong(3, value.getOwner_type());
        stmt.bindLong(4, value.getCategory_id());
        // The three text columns are the only ones checked for null. A null value is stored as SQL
        // NULL because bindString cannot take null.
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getThumb() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getThumb());
        }
        if (value.getContent() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getContent());
        }
        stmt.bindLong(8, value.getAuthor_user_id());
        stmt.bindLong(9, value.getCreated_at());
      }
    };
    // This is acquired and released on each call, so the compiled DELETE can be reused across
    // deleteAll calls.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Template";
        return _query;
      }
    };
  }

  @Override
  public void insert(Template template) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back before the exception reaches the caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTemplate.insert(template);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is released in finally even when the delete fails, so the next deleteAll can
    // reuse it.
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
  public Template queryById(long templateId) {
    final String _sql = "SELECT * FROM Template WHERE template_id = ?";
    // The pooled query holds one bind argument, which is filled at index 1 with the id. release in
    // finally returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, templateId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name, so their order in the table doesn't matter. A missing
      // column throws IllegalArgumentException.
      final int _cursorIndexOfTemplateId = _cursor.getColumnIndexOrThrow("template_id");
      final int _cursorIndexOfDefaultType = _cursor.getColumnIndexOrThrow("default_type");
      final int _cursorIndexOfOwnerType = _cursor.getColumnIndexOrThrow("owner_type");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfThumb = _cursor.getColumnIndexOrThrow("thumb");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfAuthorUserId = _cursor.getColumnIndexOrThrow("author_user_id");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
      final Template _result;
      // Only the first row is read, and no match gives null, so callers must check for null.
      // default_type and owner_type are read as int, while the ids and created_at are read as
      // long.
      if(_cursor.moveToFirst()) {
        _result = new Template();
        _result.setTemplate_id(_cursor.getLong(_cursorIndexOfTemplateId));
        _result.setDefault_type(_cursor.getInt(_cursorIndexOfDefaultType));
        _result.setOwner_type(_cursor.getInt(_cursorIndexOfOwnerType));
        _result.setCategory_id(_cursor.getLong(_cursorIndexOfCategoryId));
        _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _result.setThumb(_cursor.getString(_cursorIndexOfThumb));
        _result.setContent(_cursor.getString(_cursorIndexOfContent));
        _result.setAuthor_user_id(_cursor.getLong(_cursorIndexOfAuthorUserId));
        _result.setCreated_at(_cursor.getLong(_cursorIndexOfCreatedAt));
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
  public Template queryDefaultTemplate() {
    // limit 0,1 means offset 0 and count 1. With no ORDER BY, the result is whichever row with
    // category_id 1 and default_type 1 SQLite yields first.
    final String _sql = "SELECT * FROM Template WHERE category_id = 1 and default_type = 1 limit 0,1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTemplateId = _cursor.getColumnIndexOrThrow("template_id");
      final int _cursorIndexOfDefaultType = _cursor.getColumnIndexOrThrow("default_type");
      final int _cursorIndexOfOwnerType = _cursor.getColumnIndexOrThrow("owner_type");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("category_id");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfThumb = _cursor.getColumnIndexOrThrow("thumb");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final int _cursorIndexOfAuthorUserId = _cursor.getColumnIndexOrThrow("author_user_id");
      final int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
      final Template _result;
      // Same mapping as queryById. The result is null when no such template is stored.
      if(_cursor.moveToFirst()) {
        _result = new Template();
        _result.setTemplate_id(_cursor.getLong(_cursorIndexOfTemplateId));
        _result.setDefault_type(_cursor.getInt(_cursorIndexOfDefaultType));
        _result.setOwner_type(_cursor.getInt(_cursorIndexOfOwnerType));
        _result.setCategory_id(_cursor.getLong(_cursorIndexOfCategoryId));
        _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _result.setThumb(_cursor.getString(_cursorIndexOfThumb));
        _result.setContent(_cursor.getString(_cursorIndexOfContent));
        _result.setAuthor_user_id(_cursor.getLong(_cursorIndexOfAuthorUserId));
        _result.setCreated_at(_cursor.getLong(_cursorIndexOfCreatedAt));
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
