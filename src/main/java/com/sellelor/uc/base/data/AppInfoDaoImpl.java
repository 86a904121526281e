/*
 * Maps `AppInfo` objects to rows of the `app_info` table and back for a Room database. Writes run
 * inside a transaction on the shared `RoomDatabase`. Inserts go through a prepared upsert
 * statement, and deletes match on the `app_id` key. Reads acquire a pooled `RoomSQLiteQuery`, copy
 * each cursor row into a new `AppInfo` by column name, and then close the cursor and release the
 * query. The `title` column holds `name`, and `url` holds `androidUrl`.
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

@SuppressWarnings("unchecked")
public class AppInfoDaoImpl implements AppInfoDao {
	private final RoomDatabase database;

	/**
	 * Reusable insert statement bound from an `AppInfo`; placeholders 1 to 5 follow the column
	 * list in its query.
	 */
	private final EntityInsertionAdapter insertionAdapter;

	/**
	 * Reusable delete statement that binds only `appId`, so the other fields of the passed object
	 * play no part in which row is removed.
	 */
	private final EntityDeletionOrUpdateAdapter deletionOrUpdateAdapter;

	public AppInfoDaoImpl(RoomDatabase database) {
		super();
		this.database = database;
		this.insertionAdapter = new EntityInsertionAdapter<AppInfo>(database) {
			@Override
			public String createQuery() {
				// OR REPLACE turns an insert with an existing `app_id` into an overwrite of that
				// row instead of a constraint failure.
				return "INSERT OR REPLACE INTO `app_info`(`app_id`,`title`,`desc`,`logo_url`,`url`) VALUES (?,?,?,?,?)";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, AppInfo value) {
				stmt.bindLong(1, value.appId);
				// Each nullable string is bound as SQL NULL when absent, which the TEXT columns
				// allow because they are not declared NOT NULL.
				if (value.name == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, value.name);
				}
				if (value.desc == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindString(3, value.desc);
				}
				if (value.logoUrl == null) {
					stmt.bindNull(4);
				} else {
					stmt.bindString(4, value.logoUrl);
				}
				if (value.androidUrl == null) {
					stmt.bindNull(5);
				} else {
					stmt.bindString(5, value.androidUrl);
				}
			}
		};
		this.deletionOrUpdateAdapter = new EntityDeletionOrUpdateAdapter<AppInfo>(database) {
			@Override
			public String createQuery() {
				return "DELETE FROM `app_info` WHERE `app_id` = ?";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, AppInfo value) {
				stmt.bindLong(1, value.appId);
			}
		};
	}

	@Override
	public void insertAppInfos(List<? extends AppInfo> list) {
		database.beginTransaction();
		try {
			// The whole list is written in one transaction: if any row throws, `endTransaction`
			// runs without the success mark and every row of this call is rolled back.
			insertionAdapter.insert(list);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	@Override
	public long insertAppInfo(AppInfo info) {
		long _result;
		database.beginTransaction();
		try {
			// `app_id` is an INTEGER PRIMARY KEY, so the returned row id equals the bound `appId`.
			_result = insertionAdapter.insertAndReturnId(info);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
		return _result;
	}

	@Override
	public int deleteAppInfo(AppInfo info) {
		int total = 0;
		database.beginTransaction();
		try {
			// `handle` returns the rows affected; matching on the primary key gives 0 when no row
			// has that id and 1 otherwise.
			total += deletionOrUpdateAdapter.handle(info);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
		return total;
	}

	@Override
	public List<AppInfo> getAllAppInfos() {
		// There is no ORDER BY, so callers must not rely on the order of the returned list; an
		// empty table yields an empty list.
		final String sql = "SELECT * FROM app_info";
		final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
		Cursor cursor = database.query(statement);
		try {
			final int columnIndexOfAppId = cursor.getColumnIndexOrThrow("app_id");
			final int columnIndexOfName = cursor.getColumnIndexOrThrow("title");
			final int columnIndexOfDesc = cursor.getColumnIndexOrThrow("desc");
			final int columnIndexOfLogoUrl = cursor.getColumnIndexOrThrow("logo_url");
			final int columnIndexOfAndroidUrl = cursor.getColumnIndexOrThrow("url");
			final List<AppInfo> result = new ArrayList<>(cursor.getCount());
			while (cursor.moveToNext()) {
				final AppInfo item = new AppInfo();
				item.appId = cursor.getInt(columnIndexOfAppId);
				item.name = cursor.getString(columnIndexOfName);
				item.desc = cursor.getString(columnIndexOfDesc);
				item.logoUrl = cursor.getString(columnIndexOfLogoUrl);
				item.androidUrl = cursor.getString(columnIndexOfAndroidUrl);
				result.add(item);
			}
			return result;
		} finally {
			cursor.close();
			statement.release();
		}
	}

	@Override
	public AppInfo getAppInfoById(int id) {
		final String _sql = "SELECT * FROM app_info where app_id = ?";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		_statement.bindLong(1, id);
		Cursor _cursor = database.query(_statement);
		try {
			final int columnIndexOfAppId = _cursor.getColumnIndexOrThrow("app_id");
			final int columnIndexOfName = _cursor.getColumnIndexOrThrow("title");
			final int columnIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
			final int columnIndexOfLogoUrl = _cursor.getColumnIndexOrThrow("logo_url");
			final int columnIndexOfAndroidUrl = _cursor.getColumnIndexOrThrow("url");

			final AppInfo result;
			// Only the first row is read; because `app_id` is the primary key at most one row can
			// match, and no match returns null.
			if (_cursor.moveToFirst()) {
				result = new AppInfo();
				result.appId = _cursor.getInt(columnIndexOfAppId);
				result.name = _cursor.getString(columnIndexOfName);
				result.desc = _cursor.getString(columnIndexOfDesc);
				result.logoUrl = _cursor.getString(columnIndexOfLogoUrl);
				result.androidUrl = _cursor.getString(columnIndexOfAndroidUrl);
			} else {
				result = null;
			}
			return result;
		} finally {
			// The cursor is closed before the query is released back to the pool, and `_statement`
			// must not be used after release.
			_cursor.close();
			_statement.release();
		}
	}
}
