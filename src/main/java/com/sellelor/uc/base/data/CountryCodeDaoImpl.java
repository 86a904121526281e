/*
 * Stores and queries `CountryCode` rows in the `country_code` table through a Room database. A
 * batch upsert fills the table inside one transaction. Three read methods differ only in their
 * SQL: a text search, a full list sorted by English name, and a full list sorted by pinyin. Each
 * read binds its arguments to a pooled `RoomSQLiteQuery` and maps every cursor row into a new
 * `CountryCode` by column name. The cursor is closed and the query released even when mapping
 * throws.
 */
package com.sellelor.uc.base.data;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class CountryCodeDaoImpl implements CountryCodeDao {
	private final RoomDatabase database;

	/**
	 * Prepared upsert shared by every batch insert; it binds `index` to `_id` and the four strings
	 * to the remaining columns in order.
	 */
	private final EntityInsertionAdapter insertionAdapter;

	public CountryCodeDaoImpl(RoomDatabase database) {
		super();
		this.database = database;
		this.insertionAdapter = new EntityInsertionAdapter<CountryCode>(database) {
			@Override
			public String createQuery() {
				// OR REPLACE means re-inserting a list with the same `_id` values overwrites those
				// rows, so a repeated import does not fail or duplicate.
				return "INSERT OR REPLACE INTO `country_code`(`_id`,`country_en_name`,`country_ch_name`,`pinyin`,`country_code`) VALUES (?,?,?,?,?)";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, CountryCode value) {
				stmt.bindLong(1, value.index);
				if (value.countryENName == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, value.countryENName);
				}
				if (value.countryCHName == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindString(3, value.countryCHName);
				}
				if (value.pinyin == null) {
					stmt.bindNull(4);
				} else {
					stmt.bindString(4, value.pinyin);
				}
				if (value.countryCode == null) {
					stmt.bindNull(5);
				} else {
					stmt.bindString(5, value.countryCode);
				}
			}
		};
	}

	@Override
	public void insertCountryCodes(List<? extends CountryCode> list) {
		database.beginTransaction();
		try {
			// Any failure part way through leaves the transaction unmarked, so `endTransaction`
			// rolls back every row of the batch.
			insertionAdapter.insert(list);
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	@Override
	public List<CountryCode> searchCountryCodes(String key) {
		// The key is used as the LIKE pattern unchanged, so callers must add `%` themselves for
		// substring matching: "chin" alone matches only values equal to it, while "%chin%" matches
		// "China". SQLite's LIKE ignores ASCII case. The `pinyin` column is not searched.
		String sql = "\n"
				+ "        SELECT * FROM country_code\n"
				+ "        WHERE country_en_name LIKE ?\n"
				+ "        OR country_ch_name LIKE ?\n"
				+ "        OR country_code LIKE ?\n"
				+ "        ORDER BY country_en_name";
		final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 3);
		// The same key fills all three placeholders. A null key binds NULL, and `x LIKE NULL` is
		// never true, so the method then returns an empty list.
		if (key == null) {
			statement.bindNull(1);
		} else {
			statement.bindString(1, key);
		}

		if (key == null) {
			statement.bindNull(2);
		} else {
			statement.bindString(2, key);
		}

		if (key == null) {
			statement.bindNull(3);
		} else {
			statement.bindString(3, key);
		}

		// Matches come back sorted by English name whichever of the three columns matched.
		final Cursor cursor = database.query(statement);
		try {
			final int columnIndexOfIndex = cursor.getColumnIndexOrThrow("_id");
			final int columnIndexOfCountryEnName = cursor.getColumnIndexOrThrow("country_en_name");
			final int columnIndexOfCountryChName = cursor.getColumnIndexOrThrow("country_ch_name");
			final int columnIndexOfPinyin = cursor.getColumnIndexOrThrow("pinyin");
			final int columnIndexOfCountryCode = cursor.getColumnIndexOrThrow("country_code");
			// `getCount` sizes the list up front; it stays empty when no row matches.
			final List<CountryCode> result = new ArrayList<>(cursor.getCount());
			while (cursor.moveToNext()) {
				final CountryCode item = new CountryCode();
				item.index = cursor.getInt(columnIndexOfIndex);
				item.countryENName = cursor.getString(columnIndexOfCountryEnName);
				item.countryCHName = cursor.getString(columnIndexOfCountryChName);
				item.pinyin = cursor.getString(columnIndexOfPinyin);
				item.countryCode = cursor.getString(columnIndexOfCountryCode);
				result.add(item);
			}
			return result;
		} finally {
			cursor.close();
			statement.release();
		}
	}

	@Override
	public List<CountryCode> getAllCountryCodes() {
		// Same mapping as the search, but over every row, with no arguments bound.
		final String sql = "SELECT * FROM country_code ORDER BY country_en_name";
		final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
		final Cursor cursor = database.query(statement);
		try {
			final int columnIndexOfIndex = cursor.getColumnIndexOrThrow("_id");
			final int columnIndexOfCountryEnName = cursor.getColumnIndexOrThrow("country_en_name");
			final int columnIndexOfCountryChName = cursor.getColumnIndexOrThrow("country_ch_name");
			final int columnIndexOfPinyin = cursor.getColumnIndexOrThrow("pinyin");
			final int columnIndexOfCountryCode = cursor.getColumnIndexOrThrow("country_code");
			final List<CountryCode> result = new ArrayList<>(cursor.getCount());
			while (cursor.moveToNext()) {
				final CountryCode item = new CountryCode();
				item.index = cursor.getInt(columnIndexOfIndex);
				item.countryENName = cursor.getString(columnIndexOfCountryEnName);
				item.countryCHName = cursor.getString(columnIndexOfCountryChName);
				item.pinyin = cursor.getString(columnIndexOfPinyin);
				item.countryCode = cursor.getString(columnIndexOfCountryCode);
				result.add(item);
			}
			return result;
		} finally {
			cursor.close();
			statement.release();
		}
	}

	@Override
	public List<CountryCode> getCountryCodesByPinyin() {
		// Ordered by the `pinyin` column; rows with a NULL pinyin sort first under SQLite's
		// ordering.
		final String sql = "SELECT * FROM country_code ORDER BY pinyin";
		final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 0);
		final Cursor cursor = database.query(statement);
		try {
			final int columnIndexOfIndex = cursor.getColumnIndexOrThrow("_id");
			final int columnIndexOfCountryEnName = cursor.getColumnIndexOrThrow("country_en_name");
			final int columnIndexOfCountryChName = cursor.getColumnIndexOrThrow("country_ch_name");
			final int columnIndexOfPinyin = cursor.getColumnIndexOrThrow("pinyin");
			final int columnIndexOfCountryCode = cursor.getColumnIndexOrThrow("country_code");
			final List<CountryCode> result = new ArrayList<>(cursor.getCount());
			while (cursor.moveToNext()) {
				final CountryCode item = new CountryCode();
				item.index = cursor.getInt(columnIndexOfIndex);
				item.countryENName = cursor.getString(columnIndexOfCountryEnName);
				item.countryCHName = cursor.getString(columnIndexOfCountryChName);
				item.pinyin = cursor.getString(columnIndexOfPinyin);
				item.countryCode = cursor.getString(columnIndexOfCountryCode);
				result.add(item);
			}
			return result;
		} finally {
			// Closing first and then releasing returns the query to the pool; reusing `statement`
			// after this point is not allowed.
			cursor.close();
			statement.release();
		}
	}
}
