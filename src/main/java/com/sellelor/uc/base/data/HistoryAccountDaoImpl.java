/*
 * Keeps a history of signed-in accounts in the history_account table, where updates and deletes
 * match rows by user_account. One insertion adapter writes whole HistoryAccount rows with INSERT
 * OR REPLACE. Four shared statements handle the delete and the three field updates, and two
 * queries read accounts back. Every write runs in its own transaction, and each shared statement
 * is acquired before that transaction begins and released after it ends. Reads bind their
 * arguments into pooled queries and copy each row's ten columns into HistoryAccount fields.
 */
package com.sellelor.uc.base.data;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class HistoryAccountDaoImpl implements HistoryAccountDao {
  private final RoomDatabase __db;

  /**
   * With INSERT OR REPLACE, saving an account that collides with an existing unique key overwrites
   * the stored row, including its times and server fields.
   */
  private final EntityInsertionAdapter __insertionAdapterOfHistoryAccount;

  /**
   * Each SharedSQLiteStatement compiles its SQL once and hands the compiled statement out through
   * acquire, so it must be given back with release after every use.
   */
  private final SharedSQLiteStatement __deleteStatement;

  private final SharedSQLiteStatement __updateAvatarUrlStatement;

  private final SharedSQLiteStatement __updateLoginCategoryStatement;

  private final SharedSQLiteStatement __updateSiteStatement;

  public HistoryAccountDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistoryAccount = new EntityInsertionAdapter<HistoryAccount>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `history_account`(`user_account`,`avatar_url`,`login_time`,`password`,`site_id`,`site_url`,`login_category`,`custom_code`,`server_url`,`last_manual_login_time`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryAccount value) {
        // Positions 1 to 10 follow the column list in createQuery, and a null text field binds SQL
        // NULL.
        if (value.userAccount == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.userAccount);
        }
        if (value.avatarUrl == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.avatarUrl);
        }
        // loginTime and lastManualLoginTime are stored in separate columns, and both queries sort
        // on lastManualLoginTime only.
        stmt.bindLong(3, value.loginTime);
        if (value.password == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.password);
        }
        stmt.bindLong(5, value.siteId);
        if (value.siteUrl == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.siteUrl);
        }
        stmt.bindLong(7, value.loginCategory);
        if (value.customCode == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.customCode);
        }
        if (value.serverUrl == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.serverUrl);
        }
        stmt.bindLong(10, value.lastManualLoginTime);
      }
    };
    this.__deleteStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The delete matches on user_account, so a null account matches no row and deletes
        // nothing.
        final String _query = "DELETE FROM history_account WHERE user_account = ?";
        return _query;
      }
    };
    this.__updateAvatarUrlStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // avatar_url is the first placeholder and user_account the second. updateAvatarUrl binds
        // in this order, which is the reverse of its parameter order.
        final String _query = "UPDATE history_account SET avatar_url = ? WHERE user_account = ?";
        return _query;
      }
    };
    this.__updateLoginCategoryStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE history_account SET login_category = ? WHERE user_account = ?";
        return _query;
      }
    };
    // Updates the server settings of every stored account.
    this.__updateSiteStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholders are server_url, site_url, site_id and custom_code in that order, and
        // updateServerInfo binds its arguments to positions 1 to 4 to match.
        final String _query = "\n"
                + "        UPDATE history_account\n"
                + "        SET server_url = ?, site_url = ?, site_id = ?, custom_code = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertHistoryAccount(HistoryAccount account) {
    __db.beginTransaction();
    try {
      // The caller gets the SQLite row id of the written row. A throw before
      // setTransactionSuccessful rolls the write back when endTransaction runs.
      long _result = __insertionAdapterOfHistoryAccount.insertAndReturnId(account);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteHistoryAccount(String account) {
    // The statement is acquired before the try, so a failing acquire leaves no transaction to end.
    // The release in finally hands the statement back even when the delete throws.
    final SupportSQLiteStatement _stmt = __deleteStatement.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (account == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, account);
      }
      // executeUpdateDelete returns the number of rows removed, which is 0 when the account was
      // not stored.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __deleteStatement.release(_stmt);
    }
  }

  @Override
  public long updateAvatarUrl(String account, String avatarUrl) {
    final SupportSQLiteStatement _stmt = __updateAvatarUrlStatement.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // avatarUrl goes to placeholder 1 even though it is the second parameter. A null avatarUrl
      // sets the stored value to NULL.
      if (avatarUrl == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, avatarUrl);
      }
      _argIndex = 2;
      if (account == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, account);
      }
      // The int count of changed rows is widened to the long return type. A value of 0 means no
      // stored account had that name.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __updateAvatarUrlStatement.release(_stmt);
    }
  }

  @Override
  public long updateLoginCategory(String account, int loginCategory) {
    final SupportSQLiteStatement _stmt = __updateLoginCategoryStatement.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // loginCategory goes to placeholder 1 as a long, and the account goes to placeholder 2.
      _stmt.bindLong(_argIndex, loginCategory);
      _argIndex = 2;
      if (account == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, account);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __updateLoginCategoryStatement.release(_stmt);
    }
  }

  @Override
  public long updateServerInfo(String serverUrl, String siteUrl, int siteId, String customCode) {
    final SupportSQLiteStatement _stmt = __updateSiteStatement.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null serverUrl, siteUrl or customCode is written as NULL into every row the statement
      // touches.
      if (serverUrl == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, serverUrl);
      }
      _argIndex = 2;
      if (siteUrl == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, siteUrl);
      }
      _argIndex = 3;
      _stmt.bindLong(_argIndex, siteId);
      _argIndex = 4;
      if (customCode == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, customCode);
      }
      // The count equals the number of stored accounts, so it is 0 only when the table is empty.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __updateSiteStatement.release(_stmt);
    }
  }

  @Override
  public List<HistoryAccount> getHistoryAccountsByCategory(int loginCategory) {
    // Returns the accounts of one category with the most recent manual login first. For example,
    // times 200 and 500 come back as 500 then 200.
    final String _sql = "SELECT * FROM history_account WHERE login_category = ? ORDER BY last_manual_login_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, loginCategory);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUserAccount = _cursor.getColumnIndexOrThrow("user_account");
      final int _cursorIndexOfAvatarUrl = _cursor.getColumnIndexOrThrow("avatar_url");
      final int _cursorIndexOfLoginTime = _cursor.getColumnIndexOrThrow("login_time");
      final int _cursorIndexOfPassword = _cursor.getColumnIndexOrThrow("password");
      final int _cursorIndexOfSiteId = _cursor.getColumnIndexOrThrow("site_id");
      final int _cursorIndexOfSiteUrl = _cursor.getColumnIndexOrThrow("site_url");
      final int _cursorIndexOfLoginCategory = _cursor.getColumnIndexOrThrow("login_category");
      final int _cursorIndexOfCustomCode = _cursor.getColumnIndexOrThrow("custom_code");
      final int _cursorIndexOfServerUrl = _cursor.getColumnIndexOrThrow("server_url");
      final int _cursorIndexOfLastManualLoginTime = _cursor.getColumnIndexOrThrow("last_manual_login_time");
      // A category with no accounts yields an empty list, never null.
      final List<HistoryAccount> _result = new ArrayList<HistoryAccount>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HistoryAccount _item;
        _item = new HistoryAccount();
        final String _tmpUserAccount;
        _tmpUserAccount = _cursor.getString(_cursorIndexOfUserAccount);
        _item.userAccount = _tmpUserAccount;
        final String _tmpAvatarUrl;
        _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        _item.avatarUrl = _tmpAvatarUrl;
        final long _tmpLoginTime;
        _tmpLoginTime = _cursor.getLong(_cursorIndexOfLoginTime);
        _item.loginTime = _tmpLoginTime;
        final String _tmpPassword;
        _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        _item.password = _tmpPassword;
        final int _tmpSiteId;
        // A NULL in site_id or login_category reads back as 0 through getInt.
        _tmpSiteId = _cursor.getInt(_cursorIndexOfSiteId);
        _item.siteId = _tmpSiteId;
        final String _tmpSiteUrl;
        _tmpSiteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
        _item.siteUrl = _tmpSiteUrl;
        final int _tmpLoginCategory;
        _tmpLoginCategory = _cursor.getInt(_cursorIndexOfLoginCategory);
        _item.loginCategory = _tmpLoginCategory;
        final String _tmpCustomCode;
        _tmpCustomCode = _cursor.getString(_cursorIndexOfCustomCode);
        _item.customCode = _tmpCustomCode;
        final String _tmpServerUrl;
        _tmpServerUrl = _cursor.getString(_cursorIndexOfServerUrl);
        _item.serverUrl = _tmpServerUrl;
        final long _tmpLastManualLoginTime;
        _tmpLastManualLoginTime = _cursor.getLong(_cursorIndexOfLastManualLoginTime);
        _item.lastManualLoginTime = _tmpLastManualLoginTime;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public HistoryAccount getHistoryAccount(String account) {
    // The ordering is ascending, so if several rows share the account, the row with the earliest
    // last_manual_login_time is the one returned.
    final String _sql = "SELECT * FROM history_account where user_account = ? ORDER BY last_manual_login_time";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null account binds NULL, which user_account = ? never matches, so the method then returns
    // null.
    if (account == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUserAccount = _cursor.getColumnIndexOrThrow("user_account");
      final int _cursorIndexOfAvatarUrl = _cursor.getColumnIndexOrThrow("avatar_url");
      final int _cursorIndexOfLoginTime = _cursor.getColumnIndexOrThrow("login_time");
      final int _cursorIndexOfPassword = _cursor.getColumnIndexOrThrow("password");
      final int _cursorIndexOfSiteId = _cursor.getColumnIndexOrThrow("site_id");
      final int _cursorIndexOfSiteUrl = _cursor.getColumnIndexOrThrow("site_url");
      final int _cursorIndexOfLoginCategory = _cursor.getColumnIndexOrThrow("login_category");
      final int _cursorIndexOfCustomCode = _cursor.getColumnIndexOrThrow("custom_code");
      final int _cursorIndexOfServerUrl = _cursor.getColumnIndexOrThrow("server_url");
      final int _cursorIndexOfLastManualLoginTime = _cursor.getColumnIndexOrThrow("last_manual_login_time");
      final HistoryAccount _result;
      // Only the first row is mapped, and no match returns null.
      if(_cursor.moveToFirst()) {
        _result = new HistoryAccount();
        final String _tmpUserAccount;
        _tmpUserAccount = _cursor.getString(_cursorIndexOfUserAccount);
        _result.userAccount = _tmpUserAccount;
        final String _tmpAvatarUrl;
        _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        _result.avatarUrl = _tmpAvatarUrl;
        final long _tmpLoginTime;
        _tmpLoginTime = _cursor.getLong(_cursorIndexOfLoginTime);
        _result.loginTime = _tmpLoginTime;
        final String _tmpPassword;
        _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        _result.password = _tmpPassword;
        final int _tmpSiteId;
        _tmpSiteId = _cursor.getInt(_cursorIndexOfSiteId);
        _result.siteId = _tmpSiteId;
        final String _tmpSiteUrl;
        _tmpSiteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
        _result.siteUrl = _tmpSiteUrl;
        final int _tmpLoginCategory;
        _tmpLoginCategory = _cursor.getInt(_cursorIndexOfLoginCategory);
        _result.loginCategory = _tmpLoginCategory;
        final String _tmpCustomCode;
        _tmpCustomCode = _cursor.getString(_cursorIndexOfCustomCode);
        _result.customCode = _tmpCustomCode;
        final String _tmpServerUrl;
        _tmpServerUrl = _cursor.getString(_cursorIndexOfServerUrl);
        _result.serverUrl = _tmpServerUrl;
        final long _tmpLastManualLoginTime;
        _tmpLastManualLoginTime = _cursor.getLong(_cursorIndexOfLastManualLoginTime);
        _result.lastManualLoginTime = _tmpLastManualLoginTime;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing and releasing in finally keeps the cursor and the pooled query from staying open
      // when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
