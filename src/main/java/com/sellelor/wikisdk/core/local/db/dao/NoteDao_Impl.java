/*
 * Stores and reads Note rows in a SQLite table through a Room database, as the implementation of
 * NoteDao. The write methods (insert, the two deletes and the folder move) each run inside their
 * own transaction and use statement objects built once in the constructor. Every read that returns
 * notes builds a pooled query, runs it without a transaction and copies each result row into a new
 * Note column by column. The insert column list, its bind positions and the column names read back
 * by the queries all describe the same 26 columns, so a change to one must be mirrored in the
 * others. The delete, update and query methods each acquire and release their own statement, so
 * callers need no particular call order.
 */
package com.sellelor.wikisdk.core.local.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.sellelor.wikisdk.core.local.db.entity.Note;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements NoteDao over one RoomDatabase: writes go through transactions on that database, and
 * reads query it directly and map cursor rows to Note objects.
 */
public class NoteDao_Impl implements NoteDao {
    /**
     * Database that every statement below is built against and every transaction is opened on; the
     * read methods also query it directly.
     */
    private final RoomDatabase __db;

    /**
     * Writes a whole Note with one INSERT OR REPLACE statement and is used only by insert; the SQL
     * comes from createQuery and the values from bind.
     */
    private final EntityInsertionAdapter __insertionAdapterOfNote;

    /**
     * Reusable statement that removes one note by note_id; deleteById acquires it, binds the id
     * and hands it back with release after the transaction ends.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    /**
     * Reusable statement that removes every row carrying one folder_id, used only by
     * deleteByFolderId.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByFolderId;

    /**
     * Reusable statement that moves rows from one folder_id to another, used only by
     * updateFolderId; its first placeholder is the new folder and its second the old one.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateFolderId;

    /**
     * Only stores the database and builds the four statement objects; each object supplies its SQL
     * text later through createQuery.
     */
    public NoteDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The anonymous subclass supplies the two things the adapter needs: the SQL text, and how
        // a Note fills its placeholders.
        this.__insertionAdapterOfNote = new EntityInsertionAdapter<Note>(__db) {
            public String createQuery() {
                // With OR REPLACE, a row that collides with a stored row on a uniqueness
                // constraint of the table makes SQLite delete the old row and insert this one, so
                // insert also acts as an overwrite. The 26 column names run in the same order as
                // bind positions 1 to 26 below, so adding a column means adding a name, a ? and a
                // bind call together.
                return "INSERT OR REPLACE INTO `Note`(`note_id`,`folder_id`,`title`,`content`,`keywords`,`template_id`,`modified_comment`,`from_type`,`from_id`,`version`,`sort_num`,`type`,`is_edit`,`is_deleted`,`share_at`,`share_user_id`,`created_at`,`created_user_id`,`modified_at`,`modified_user_id`,`serial_num`,`last_modified_user_id`,`last_modified_at`,`sync_state`,`local_last_modified_at`,`action_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills every placeholder from the Note getters. The five text fields (title, content,
            // keywords, modified_comment, from_id) may be null and get bindNull; every other field
            // goes through bindLong, so an int getter value is widened to long.
            public void bind(SupportSQLiteStatement stmt, Note value) {
                // Positions follow the column list: note_id is 1, folder_id is 2, and so on up to
                // action_type at 26. A swapped index would store a value in the wrong column with
                // no error raised.
                stmt.bindLong(1, value.getNote_id());
                stmt.bindLong(2, value.getFolder_id());
                // The null check keeps bindString from receiving null; a missing title is stored
                // as SQL NULL instead.
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                if (value.getContent() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getContent());
                }
                if (value.getKeywords() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getKeywords());
                }
                // template_id sits between keywords and modified_comment in the column list, which
                // is why numeric and text bindings alternate here instead of being grouped.
                stmt.bindLong(6, value.getTemplate_id());
                if (value.getModified_comment() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getModified_comment());
                }
                // from_type at 8 and from_id at 9 are the columns that the queryHasNotesEvents and
                // queryByConf filters compare against.
                stmt.bindLong(8, value.getFrom_type());
                if (value.getFrom_id() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getFrom_id());
                }
                // Positions 10 to 26 are all numeric and are bound without any null check.
                stmt.bindLong(10, value.getVersion());
                stmt.bindLong(11, value.getSort_num());
                stmt.bindLong(12, value.getType());
                // getEdit and getDeleted feed the is_edit and is_deleted columns; most of the read
                // queries below only return rows whose is_deleted is 0.
                stmt.bindLong(13, value.getEdit());
                stmt.bindLong(14, value.getDeleted());
                stmt.bindLong(15, value.getShare_at());
                stmt.bindLong(16, value.getShare_user_id());
                stmt.bindLong(17, value.getCreated_at());
                stmt.bindLong(18, value.getCreated_user_id());
                stmt.bindLong(19, value.getModified_at());
                stmt.bindLong(20, value.getModified_user_id());
                stmt.bindLong(21, value.getSerial_num());
                stmt.bindLong(22, value.getLast_modified_user_id());
                stmt.bindLong(23, value.getLast_modified_at());
                // sync_state at 24 is the column that queryAllNeedSyncNotes tests against 0.
                stmt.bindLong(24, value.getSync_state());
                stmt.bindLong(25, value.getLocal_last_modified_at());
                // action_type fills position 26, the last ? of the insert.
                stmt.bindLong(26, value.getAction_type());
            }
        };
        // Deletes the row by note_id with no is_deleted check, so it also removes rows that the
        // is_deleted filter already hides from queryAll.
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "DELETE FROM Note where note_id = ?";
            }
        };
        // Removes every row of a folder in one statement, whatever their is_deleted or sync_state
        // values.
        this.__preparedStmtOfDeleteByFolderId = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                return "DELETE FROM Note where folder_id = ?";
            }
        };
        this.__preparedStmtOfUpdateFolderId = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                // The first ? is the value written and the second selects which rows change;
                // updateFolderId binds them in that order.
                return "UPDATE Note set folder_id = ? where folder_id = ?";
            }
        };
    }

    /**
     * Hands the whole Note to the insertion adapter inside a transaction of its own. Because of OR
     * REPLACE, a Note whose row collides on a uniqueness constraint replaces the stored row
     * instead of failing.
     */
    public void insert(Note entity) {
        // If the caller already holds a transaction on this database, this one nests inside it, so
        // the write is committed only when the outer transaction is.
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfNote.insert(entity);
            // Success is marked only after the adapter returns, so any exception from binding or
            // executing skips this line, and endTransaction in the finally block then rolls the
            // insert back.
            this.__db.setTransactionSuccessful();
        } finally {
            // Runs on both the normal and the exception path, so the transaction is not left open
            // on the connection.
            this.__db.endTransaction();
        }
    }

    /**
     * Returns how many rows were removed: 1 when a note with that id existed and 0 when none did,
     * so callers can tell a miss from a hit.
     */
    public int deleteById(long noteId) {
        // The shared statement is taken before the transaction and handed back with release in the
        // finally block, so the next call can reuse the compiled SQL.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteById.acquire();
        this.__db.beginTransaction();
        try {
            // Placeholders are numbered from 1, not 0, as SQLite requires.
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, noteId);
            // executeUpdateDelete reports how many rows the DELETE changed; that count becomes the
            // return value once the transaction is marked successful.
            int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            // The value is returned from inside try, but the finally block still ends the
            // transaction and releases the statement before the caller gets it.
            return _result;
        } finally {
            // endTransaction runs before release, so the transaction is committed or rolled back
            // before the statement goes back for reuse.
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteById.release(_stmt);
        }
    }

    /**
     * Deletes all notes of the given folder and returns how many were removed: for example 3 when
     * three rows carry that folder_id, and 0 when none do. Rows are removed whatever their
     * is_deleted or sync_state values.
     */
    public int deleteByFolderId(long folderId) {
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteByFolderId.acquire();
        this.__db.beginTransaction();
        try {
            int _argIndex = 1;
            // The only placeholder is the folder_id whose rows are cleared.
            _stmt.bindLong(_argIndex, folderId);
            int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteByFolderId.release(_stmt);
        }
    }

    /**
     * Moves every note from oldFolderId to newFolderId and returns how many rows changed. For
     * updateFolderId(5, 9) the statement runs as UPDATE Note set folder_id = 9 where folder_id =
     * 5; if four notes had folder 5, the result is 4. When both ids are equal the matching rows
     * are still rewritten and counted.
     */
    public int updateFolderId(long oldFolderId, long newFolderId) {
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateFolderId.acquire();
        this.__db.beginTransaction();
        try {
            int _argIndex = 1;
            // The new id goes to placeholder 1 because it is the SET value; swapping these two
            // binds would move notes in the opposite direction.
            _stmt.bindLong(_argIndex, newFolderId);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, oldFolderId);
            // The count covers the rows that matched the old id in the WHERE clause, and it is
            // read before the transaction commits.
            int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            // As in deleteById, the finally block ends the transaction and releases the statement
            // after this value is chosen.
            return _result;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateFolderId.release(_stmt);
        }
    }

    /**
     * Returns every note whose is_deleted is 0, as a list that is empty when there are none; rows
     * with any other is_deleted value, or NULL, are left out. The SQL has no ORDER BY, so list
     * order is whatever SQLite produces.
     */
    public List<Note> queryAll() {
        String _sql = "SELECT * FROM Note where is_deleted = 0";
        // Takes a pooled query holder sized for zero arguments; release in the finally block
        // returns it to the pool.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Reads run directly on the database with no transaction, unlike the write methods above.
        Cursor _cursor = this.__db.query(_statement);
        try {
            // Each column position is looked up once before the loop instead of once per row.
            // getColumnIndexOrThrow throws when the result lacks the named column, so a renamed
            // column fails here instead of leaving fields unset.
            int _cursorIndexOfNoteId = _cursor.getColumnIndexOrThrow("note_id");
            int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folder_id");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            int _cursorIndexOfKeywords = _cursor.getColumnIndexOrThrow("keywords");
            int _cursorIndexOfTemplateId = _cursor.getColumnIndexOrThrow("template_id");
            int _cursorIndexOfModifiedComment = _cursor.getColumnIndexOrThrow("modified_comment");
            int _cursorIndexOfFromType = _cursor.getColumnIndexOrThrow("from_type");
            int _cursorIndexOfFromId = _cursor.getColumnIndexOrThrow("from_id");
            int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            int _cursorIndexOfSortNum = _cursor.getColumnIndexOrThrow("sort_num");
            int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            int _cursorIndexOfEdit = _cursor.getColumnIndexOrThrow("is_edit");
            int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("is_deleted");
            int _cursorIndexOfShareAt = _cursor.getColumnIndexOrThrow("share_at");
            int _cursorIndexOfShareUserId = _cursor.getColumnIndexOrThrow("share_user_id");
            int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
            int _cursorIndexOfCreatedUserId = _cursor.getColumnIndexOrThrow("created_user_id");
            int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modified_at");
            int _cursorIndexOfModifiedUserId = _cursor.getColumnIndexOrThrow("modified_user_id");
            int _cursorIndexOfSerialNum = _cursor.getColumnIndexOrThrow("serial_num");
            int _cursorIndexOfLastModifiedUserId = _cursor.getColumnIndexOrThrow("last_modified_user_id");
            int _cursorIndexOfLastModifiedAt = _cursor.getColumnIndexOrThrow("last_modified_at");
            int _cursorIndexOfSyncState = _cursor.getColumnIndexOrThrow("sync_state");
            int _cursorIndexOfLocalLastModifiedAt = _cursor.getColumnIndexOrThrow("local_last_modified_at");
            int _cursorIndexOfActionType = _cursor.getColumnIndexOrThrow("action_type");
            // getCount sizes the list to the number of matching rows, so adding items does not
            // make it grow again.
            List<Note> _result = new ArrayList<Note>(_cursor.getCount());
            // The cursor starts before the first row, so the loop visits each row once and ends at
            // once on an empty result, which returns an empty list.
            while (_cursor.moveToNext()) {
                Note _item;
                // A fresh Note for each row; fields are copied through setters in the same order
                // as the column list.
                _item = new Note();
                long _tmpNote_id = _cursor.getLong(_cursorIndexOfNoteId);
                _item.setNote_id(_tmpNote_id);
                long _tmpFolder_id = _cursor.getLong(_cursorIndexOfFolderId);
                _item.setFolder_id(_tmpFolder_id);
                // The five text columns are read with getString; the numeric ones use getLong or
                // getInt to match the setter types.
                String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                String _tmpContent = _cursor.getString(_cursorIndexOfContent);
                _item.setContent(_tmpContent);
                String _tmpKeywords = _cursor.getString(_cursorIndexOfKeywords);
                _item.setKeywords(_tmpKeywords);
                long _tmpTemplate_id = _cursor.getLong(_cursorIndexOfTemplateId);
                _item.setTemplate_id(_tmpTemplate_id);
                String _tmpModified_comment = _cursor.getString(_cursorIndexOfModifiedComment);
                _item.setModified_comment(_tmpModified_comment);
                // from_type, type, is_edit, is_deleted, share_user_id, modified_user_id,
                // sync_state and action_type are read with getInt; the other numeric columns use
                // getLong.
                int _tmpFrom_type = _cursor.getInt(_cursorIndexOfFromType);
                _item.setFrom_type(_tmpFrom_type);
                String _tmpFrom_id = _cursor.getString(_cursorIndexOfFromId);
                _item.setFrom_id(_tmpFrom_id);
                long _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
                _item.setVersion(_tmpVersion);
                long _tmpSort_num = _cursor.getLong(_cursorIndexOfSortNum);
                _item.setSort_num(_tmpSort_num);
                int _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                int _tmpEdit = _cursor.getInt(_cursorIndexOfEdit);
                _item.setEdit(_tmpEdit);
                int _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
                _item.setDeleted(_tmpDeleted);
                long _tmpShare_at = _cursor.getLong(_cursorIndexOfShareAt);
                _item.setShare_at(_tmpShare_at);
                int _tmpShare_user_id = _cursor.getInt(_cursorIndexOfShareUserId);
                _item.setShare_user_id(_tmpShare_user_id);
                long _tmpCreated_at = _cursor.getLong(_cursorIndexOfCreatedAt);
                _item.setCreated_at(_tmpCreated_at);
                long _tmpCreated_user_id = _cursor.getLong(_cursorIndexOfCreatedUserId);
                _item.setCreated_user_id(_tmpCreated_user_id);
                long _tmpModified_at = _cursor.getLong(_cursorIndexOfModifiedAt);
                _item.setModified_at(_tmpModified_at);
                int _tmpModified_user_id = _cursor.getInt(_cursorIndexOfModifiedUserId);
                _item.setModified_user_id(_tmpModified_user_id);
                long _tmpSerial_num = _cursor.getLong(_cursorIndexOfSerialNum);
                _item.setSerial_num(_tmpSerial_num);
                long _tmpLast_modified_user_id = _cursor.getLong(_cursorIndexOfLastModifiedUserId);
                _item.setLast_modified_user_id(_tmpLast_modified_user_id);
                long _tmpLast_modified_at = _cursor.getLong(_cursorIndexOfLastModifiedAt);
                _item.setLast_modified_at(_tmpLast_modified_at);
                int _tmpSync_state = _cursor.getInt(_cursorIndexOfSyncState);
                _item.setSync_state(_tmpSync_state);
                long _tmpLocal_last_modified_at = _cursor.getLong(_cursorIndexOfLocalLastModifiedAt);
                _item.setLocal_last_modified_at(_tmpLocal_last_modified_at);
                int _tmpAction_type = _cursor.getInt(_cursorIndexOfActionType);
                _item.setAction_type(_tmpAction_type);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query holder is released, and both happen even if a
            // column lookup or a row read throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every note whose sync_state is not 0. There is no is_deleted filter, so notes with a
     * nonzero deletion flag come back alongside the others.
     */
    public List<Note> queryAllNeedSyncNotes() {
        // A row whose sync_state is NULL does not satisfy != 0 in SQL and is left out.
        String _sql = "SELECT * FROM Note where sync_state != 0";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Same read pattern as queryAll: no transaction, one pooled holder, column positions
        // resolved once.
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfNoteId = _cursor.getColumnIndexOrThrow("note_id");
            int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folder_id");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            int _cursorIndexOfKeywords = _cursor.getColumnIndexOrThrow("keywords");
            int _cursorIndexOfTemplateId = _cursor.getColumnIndexOrThrow("template_id");
            int _cursorIndexOfModifiedComment = _cursor.getColumnIndexOrThrow("modified_comment");
            int _cursorIndexOfFromType = _cursor.getColumnIndexOrThrow("from_type");
            int _cursorIndexOfFromId = _cursor.getColumnIndexOrThrow("from_id");
            int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            int _cursorIndexOfSortNum = _cursor.getColumnIndexOrThrow("sort_num");
            int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            int _cursorIndexOfEdit = _cursor.getColumnIndexOrThrow("is_edit");
            int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("is_deleted");
            int _cursorIndexOfShareAt = _cursor.getColumnIndexOrThrow("share_at");
            int _cursorIndexOfShareUserId = _cursor.getColumnIndexOrThrow("share_user_id");
            int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
            int _cursorIndexOfCreatedUserId = _cursor.getColumnIndexOrThrow("created_user_id");
            int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modified_at");
            int _cursorIndexOfModifiedUserId = _cursor.getColumnIndexOrThrow("modified_user_id");
            int _cursorIndexOfSerialNum = _cursor.getColumnIndexOrThrow("serial_num");
            int _cursorIndexOfLastModifiedUserId = _cursor.getColumnIndexOrThrow("last_modified_user_id");
            int _cursorIndexOfLastModifiedAt = _cursor.getColumnIndexOrThrow("last_modified_at");
            int _cursorIndexOfSyncState = _cursor.getColumnIndexOrThrow("sync_state");
            int _cursorIndexOfLocalLastModifiedAt = _cursor.getColumnIndexOrThrow("local_last_modified_at");
            int _cursorIndexOfActionType = _cursor.getColumnIndexOrThrow("action_type");
            List<Note> _result = new ArrayList<Note>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                Note _item;
                _item = new Note();
                long _tmpNote_id = _cursor.getLong(_cursorIndexOfNoteId);
                _item.setNote_id(_tmpNote_id);
                long _tmpFolder_id = _cursor.getLong(_cursorIndexOfFolderId);
                _item.setFolder_id(_tmpFolder_id);
                String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                String _tmpContent = _cursor.getString(_cursorIndexOfContent);
                _item.setContent(_tmpContent);
                String _tmpKeywords = _cursor.getString(_cursorIndexOfKeywords);
                _item.setKeywords(_tmpKeywords);
                long _tmpTemplate_id = _cursor.getLong(_cursorIndexOfTemplateId);
                _item.setTemplate_id(_tmpTemplate_id);
                String _tmpModified_comment = _cursor.getString(_cursorIndexOfModifiedComment);
                _item.setModified_comment(_tmpModified_comment);
                int _tmpFrom_type = _cursor.getInt(_cursorIndexOfFromType);
                _item.setFrom_type(_tmpFrom_type);
                String _tmpFrom_id = _cursor.getString(_cursorIndexOfFromId);
                _item.setFrom_id(_tmpFrom_id);
                long _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
                _item.setVersion(_tmpVersion);
                long _tmpSort_num = _cursor.getLong(_cursorIndexOfSortNum);
                _item.setSort_num(_tmpSort_num);
                int _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                int _tmpEdit = _cursor.getInt(_cursorIndexOfEdit);
                _item.setEdit(_tmpEdit);
                // is_deleted is copied into each Note as stored, so callers of this method can see
                // which returned rows carry a nonzero deletion flag.
                int _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
                _item.setDeleted(_tmpDeleted);
                long _tmpShare_at = _cursor.getLong(_cursorIndexOfShareAt);
                _item.setShare_at(_tmpShare_at);
                int _tmpShare_user_id = _cursor.getInt(_cursorIndexOfShareUserId);
                _item.setShare_user_id(_tmpShare_user_id);
                long _tmpCreated_at = _cursor.getLong(_cursorIndexOfCreatedAt);
                _item.setCreated_at(_tmpCreated_at);
                long _tmpCreated_user_id = _cursor.getLong(_cursorIndexOfCreatedUserId);
                _item.setCreated_user_id(_tmpCreated_user_id);
                long _tmpModified_at = _cursor.getLong(_cursorIndexOfModifiedAt);
                _item.setModified_at(_tmpModified_at);
                int _tmpModified_user_id = _cursor.getInt(_cursorIndexOfModifiedUserId);
                _item.setModified_user_id(_tmpModified_user_id);
                long _tmpSerial_num = _cursor.getLong(_cursorIndexOfSerialNum);
                _item.setSerial_num(_tmpSerial_num);
                long _tmpLast_modified_user_id = _cursor.getLong(_cursorIndexOfLastModifiedUserId);
                _item.setLast_modified_user_id(_tmpLast_modified_user_id);
                long _tmpLast_modified_at = _cursor.getLong(_cursorIndexOfLastModifiedAt);
                _item.setLast_modified_at(_tmpLast_modified_at);
                int _tmpSync_state = _cursor.getInt(_cursorIndexOfSyncState);
                _item.setSync_state(_tmpSync_state);
                long _tmpLocal_last_modified_at = _cursor.getLong(_cursorIndexOfLocalLastModifiedAt);
                _item.setLocal_last_modified_at(_tmpLocal_last_modified_at);
                int _tmpAction_type = _cursor.getInt(_cursorIndexOfActionType);
                _item.setAction_type(_tmpAction_type);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the notes of one folder whose is_deleted is 0, as a list that is empty when the
     * folder has none or does not exist.
     */
    public List<Note> queryByFolderId(long folderId) {
        String _sql = "SELECT * FROM Note where folder_id =? and is_deleted = 0";
        // The holder is sized for the one placeholder in the SQL, and it is bound before the query
        // runs because the cursor is produced from the bound statement.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // folderId fills the only ?, which is compared with = against folder_id.
        _statement.bindLong(_argIndex, folderId);
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfNoteId = _cursor.getColumnIndexOrThrow("note_id");
            int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folder_id");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            int _cursorIndexOfKeywords = _cursor.getColumnIndexOrThrow("keywords");
            int _cursorIndexOfTemplateId = _cursor.getColumnIndexOrThrow("template_id");
            int _cursorIndexOfModifiedComment = _cursor.getColumnIndexOrThrow("modified_comment");
            int _cursorIndexOfFromType = _cursor.getColumnIndexOrThrow("from_type");
            int _cursorIndexOfFromId = _cursor.getColumnIndexOrThrow("from_id");
            int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            int _cursorIndexOfSortNum = _cursor.getColumnIndexOrThrow("sort_num");
            int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            int _cursorIndexOfEdit = _cursor.getColumnIndexOrThrow("is_edit");
            int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("is_deleted");
            int _cursorIndexOfShareAt = _cursor.getColumnIndexOrThrow("share_at");
            int _cursorIndexOfShareUserId = _cursor.getColumnIndexOrThrow("share_user_id");
            int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
            int _cursorIndexOfCreatedUserId = _cursor.getColumnIndexOrThrow("created_user_id");
            int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modified_at");
            int _cursorIndexOfModifiedUserId = _cursor.getColumnIndexOrThrow("modified_user_id");
            int _cursorIndexOfSerialNum = _cursor.getColumnIndexOrThrow("serial_num");
            int _cursorIndexOfLastModifiedUserId = _cursor.getColumnIndexOrThrow("last_modified_user_id");
            int _cursorIndexOfLastModifiedAt = _cursor.getColumnIndexOrThrow("last_modified_at");
            int _cursorIndexOfSyncState = _cursor.getColumnIndexOrThrow("sync_state");
            int _cursorIndexOfLocalLastModifiedAt = _cursor.getColumnIndexOrThrow("local_last_modified_at");
            int _cursorIndexOfActionType = _cursor.getColumnIndexOrThrow("action_type");
            List<Note> _result = new ArrayList<Note>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                Note _item;
                _item = new Note();
                long _tmpNote_id = _cursor.getLong(_cursorIndexOfNoteId);
                _item.setNote_id(_tmpNote_id);
                long _tmpFolder_id = _cursor.getLong(_cursorIndexOfFolderId);
                _item.setFolder_id(_tmpFolder_id);
                String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                String _tmpContent = _cursor.getString(_cursorIndexOfContent);
                _item.setContent(_tmpContent);
                String _tmpKeywords = _cursor.getString(_cursorIndexOfKeywords);
                _item.setKeywords(_tmpKeywords);
                long _tmpTemplate_id = _cursor.getLong(_cursorIndexOfTemplateId);
                _item.setTemplate_id(_tmpTemplate_id);
                String _tmpModified_comment = _cursor.getString(_cursorIndexOfModifiedComment);
                _item.setModified_comment(_tmpModified_comment);
                int _tmpFrom_type = _cursor.getInt(_cursorIndexOfFromType);
                _item.setFrom_type(_tmpFrom_type);
                String _tmpFrom_id = _cursor.getString(_cursorIndexOfFromId);
                _item.setFrom_id(_tmpFrom_id);
                long _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
                _item.setVersion(_tmpVersion);
                long _tmpSort_num = _cursor.getLong(_cursorIndexOfSortNum);
                _item.setSort_num(_tmpSort_num);
                int _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                int _tmpEdit = _cursor.getInt(_cursorIndexOfEdit);
                _item.setEdit(_tmpEdit);
                int _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
                _item.setDeleted(_tmpDeleted);
                long _tmpShare_at = _cursor.getLong(_cursorIndexOfShareAt);
                _item.setShare_at(_tmpShare_at);
                int _tmpShare_user_id = _cursor.getInt(_cursorIndexOfShareUserId);
                _item.setShare_user_id(_tmpShare_user_id);
                long _tmpCreated_at = _cursor.getLong(_cursorIndexOfCreatedAt);
                _item.setCreated_at(_tmpCreated_at);
                long _tmpCreated_user_id = _cursor.getLong(_cursorIndexOfCreatedUserId);
                _item.setCreated_user_id(_tmpCreated_user_id);
                long _tmpModified_at = _cursor.getLong(_cursorIndexOfModifiedAt);
                _item.setModified_at(_tmpModified_at);
                int _tmpModified_user_id = _cursor.getInt(_cursorIndexOfModifiedUserId);
                _item.setModified_user_id(_tmpModified_user_id);
                long _tmpSerial_num = _cursor.getLong(_cursorIndexOfSerialNum);
                _item.setSerial_num(_tmpSerial_num);
                long _tmpLast_modified_user_id = _cursor.getLong(_cursorIndexOfLastModifiedUserId);
                _item.setLast_modified_user_id(_tmpLast_modified_user_id);
                long _tmpLast_modified_at = _cursor.getLong(_cursorIndexOfLastModifiedAt);
                _item.setLast_modified_at(_tmpLast_modified_at);
                int _tmpSync_state = _cursor.getInt(_cursorIndexOfSyncState);
                _item.setSync_state(_tmpSync_state);
                long _tmpLocal_last_modified_at = _cursor.getLong(_cursorIndexOfLocalLastModifiedAt);
                _item.setLocal_last_modified_at(_tmpLocal_last_modified_at);
                int _tmpAction_type = _cursor.getInt(_cursorIndexOfActionType);
                _item.setAction_type(_tmpAction_type);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor and holder are released here on every path, including a throw from
            // getColumnIndexOrThrow.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns notes with from_type 1, a from_id different from the empty string, and is_deleted 0.
     * A NULL from_id is excluded as well, because comparing NULL with != yields no match in SQL.
     */
    public List<Note> queryHasNotesEvents() {
        String _sql = "SELECT * FROM Note where from_id != '' and from_type = 1 and is_deleted = 0";
        // No arguments are bound, since all three conditions are literals in the SQL.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfNoteId = _cursor.getColumnIndexOrThrow("note_id");
            int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folder_id");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            int _cursorIndexOfKeywords = _cursor.getColumnIndexOrThrow("keywords");
            int _cursorIndexOfTemplateId = _cursor.getColumnIndexOrThrow("template_id");
            int _cursorIndexOfModifiedComment = _cursor.getColumnIndexOrThrow("modified_comment");
            int _cursorIndexOfFromType = _cursor.getColumnIndexOrThrow("from_type");
            int _cursorIndexOfFromId = _cursor.getColumnIndexOrThrow("from_id");
            int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            int _cursorIndexOfSortNum = _cursor.getColumnIndexOrThrow("sort_num");
            int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            int _cursorIndexOfEdit = _cursor.getColumnIndexOrThrow("is_edit");
            int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("is_deleted");
            int _cursorIndexOfShareAt = _cursor.getColumnIndexOrThrow("share_at");
            int _cursorIndexOfShareUserId = _cursor.getColumnIndexOrThrow("share_user_id");
            int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
            int _cursorIndexOfCreatedUserId = _cursor.getColumnIndexOrThrow("created_user_id");
            int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modified_at");
            int _cursorIndexOfModifiedUserId = _cursor.getColumnIndexOrThrow("modified_user_id");
            int _cursorIndexOfSerialNum = _cursor.getColumnIndexOrThrow("serial_num");
            int _cursorIndexOfLastModifiedUserId = _cursor.getColumnIndexOrThrow("last_modified_user_id");
            int _cursorIndexOfLastModifiedAt = _cursor.getColumnIndexOrThrow("last_modified_at");
            int _cursorIndexOfSyncState = _cursor.getColumnIndexOrThrow("sync_state");
            int _cursorIndexOfLocalLastModifiedAt = _cursor.getColumnIndexOrThrow("local_last_modified_at");
            int _cursorIndexOfActionType = _cursor.getColumnIndexOrThrow("action_type");
            List<Note> _result = new ArrayList<Note>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                Note _item;
                _item = new Note();
                long _tmpNote_id = _cursor.getLong(_cursorIndexOfNoteId);
                _item.setNote_id(_tmpNote_id);
                long _tmpFolder_id = _cursor.getLong(_cursorIndexOfFolderId);
                _item.setFolder_id(_tmpFolder_id);
                String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                String _tmpContent = _cursor.getString(_cursorIndexOfContent);
                _item.setContent(_tmpContent);
                String _tmpKeywords = _cursor.getString(_cursorIndexOfKeywords);
                _item.setKeywords(_tmpKeywords);
                long _tmpTemplate_id = _cursor.getLong(_cursorIndexOfTemplateId);
                _item.setTemplate_id(_tmpTemplate_id);
                String _tmpModified_comment = _cursor.getString(_cursorIndexOfModifiedComment);
                _item.setModified_comment(_tmpModified_comment);
                int _tmpFrom_type = _cursor.getInt(_cursorIndexOfFromType);
                _item.setFrom_type(_tmpFrom_type);
                String _tmpFrom_id = _cursor.getString(_cursorIndexOfFromId);
                _item.setFrom_id(_tmpFrom_id);
                long _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
                _item.setVersion(_tmpVersion);
                long _tmpSort_num = _cursor.getLong(_cursorIndexOfSortNum);
                _item.setSort_num(_tmpSort_num);
                int _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                int _tmpEdit = _cursor.getInt(_cursorIndexOfEdit);
                _item.setEdit(_tmpEdit);
                int _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
                _item.setDeleted(_tmpDeleted);
                long _tmpShare_at = _cursor.getLong(_cursorIndexOfShareAt);
                _item.setShare_at(_tmpShare_at);
                int _tmpShare_user_id = _cursor.getInt(_cursorIndexOfShareUserId);
                _item.setShare_user_id(_tmpShare_user_id);
                long _tmpCreated_at = _cursor.getLong(_cursorIndexOfCreatedAt);
                _item.setCreated_at(_tmpCreated_at);
                long _tmpCreated_user_id = _cursor.getLong(_cursorIndexOfCreatedUserId);
                _item.setCreated_user_id(_tmpCreated_user_id);
                long _tmpModified_at = _cursor.getLong(_cursorIndexOfModifiedAt);
                _item.setModified_at(_tmpModified_at);
                int _tmpModified_user_id = _cursor.getInt(_cursorIndexOfModifiedUserId);
                _item.setModified_user_id(_tmpModified_user_id);
                long _tmpSerial_num = _cursor.getLong(_cursorIndexOfSerialNum);
                _item.setSerial_num(_tmpSerial_num);
                long _tmpLast_modified_user_id = _cursor.getLong(_cursorIndexOfLastModifiedUserId);
                _item.setLast_modified_user_id(_tmpLast_modified_user_id);
                long _tmpLast_modified_at = _cursor.getLong(_cursorIndexOfLastModifiedAt);
                _item.setLast_modified_at(_tmpLast_modified_at);
                int _tmpSync_state = _cursor.getInt(_cursorIndexOfSyncState);
                _item.setSync_state(_tmpSync_state);
                long _tmpLocal_last_modified_at = _cursor.getLong(_cursorIndexOfLocalLastModifiedAt);
                _item.setLocal_last_modified_at(_tmpLocal_last_modified_at);
                int _tmpAction_type = _cursor.getInt(_cursorIndexOfActionType);
                _item.setAction_type(_tmpAction_type);
                _result.add(_item);
            }
            // The list holds one Note per matching row, in SQLite's order, as there is no ORDER
            // BY.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns notes whose folder_id is exactly 0 and whose is_deleted is 0; rows with any other
     * folder_id, including NULL, are not returned.
     */
    public List<Note> queryUnGroupedNotes() {
        String _sql = "SELECT * FROM Note where folder_id = 0 and is_deleted = 0";
        // Zero arguments, because the folder value 0 is written into the SQL text itself.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfNoteId = _cursor.getColumnIndexOrThrow("note_id");
            int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folder_id");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            int _cursorIndexOfKeywords = _cursor.getColumnIndexOrThrow("keywords");
            int _cursorIndexOfTemplateId = _cursor.getColumnIndexOrThrow("template_id");
            int _cursorIndexOfModifiedComment = _cursor.getColumnIndexOrThrow("modified_comment");
            int _cursorIndexOfFromType = _cursor.getColumnIndexOrThrow("from_type");
            int _cursorIndexOfFromId = _cursor.getColumnIndexOrThrow("from_id");
            int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            int _cursorIndexOfSortNum = _cursor.getColumnIndexOrThrow("sort_num");
            int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            int _cursorIndexOfEdit = _cursor.getColumnIndexOrThrow("is_edit");
            int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("is_deleted");
            int _cursorIndexOfShareAt = _cursor.getColumnIndexOrThrow("share_at");
            int _cursorIndexOfShareUserId = _cursor.getColumnIndexOrThrow("share_user_id");
            int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
            int _cursorIndexOfCreatedUserId = _cursor.getColumnIndexOrThrow("created_user_id");
            int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modified_at");
            int _cursorIndexOfModifiedUserId = _cursor.getColumnIndexOrThrow("modified_user_id");
            int _cursorIndexOfSerialNum = _cursor.getColumnIndexOrThrow("serial_num");
            int _cursorIndexOfLastModifiedUserId = _cursor.getColumnIndexOrThrow("last_modified_user_id");
            int _cursorIndexOfLastModifiedAt = _cursor.getColumnIndexOrThrow("last_modified_at");
            int _cursorIndexOfSyncState = _cursor.getColumnIndexOrThrow("sync_state");
            int _cursorIndexOfLocalLastModifiedAt = _cursor.getColumnIndexOrThrow("local_last_modified_at");
            int _cursorIndexOfActionType = _cursor.getColumnIndexOrThrow("action_type");
            List<Note> _result = new ArrayList<Note>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                Note _item;
                _item = new Note();
                long _tmpNote_id = _cursor.getLong(_cursorIndexOfNoteId);
                _item.setNote_id(_tmpNote_id);
                long _tmpFolder_id = _cursor.getLong(_cursorIndexOfFolderId);
                _item.setFolder_id(_tmpFolder_id);
                String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _item.setTitle(_tmpTitle);
                String _tmpContent = _cursor.getString(_cursorIndexOfContent);
                _item.setContent(_tmpContent);
                String _tmpKeywords = _cursor.getString(_cursorIndexOfKeywords);
                _item.setKeywords(_tmpKeywords);
                long _tmpTemplate_id = _cursor.getLong(_cursorIndexOfTemplateId);
                _item.setTemplate_id(_tmpTemplate_id);
                String _tmpModified_comment = _cursor.getString(_cursorIndexOfModifiedComment);
                _item.setModified_comment(_tmpModified_comment);
                int _tmpFrom_type = _cursor.getInt(_cursorIndexOfFromType);
                _item.setFrom_type(_tmpFrom_type);
                String _tmpFrom_id = _cursor.getString(_cursorIndexOfFromId);
                _item.setFrom_id(_tmpFrom_id);
                long _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
                _item.setVersion(_tmpVersion);
                long _tmpSort_num = _cursor.getLong(_cursorIndexOfSortNum);
                _item.setSort_num(_tmpSort_num);
                int _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                int _tmpEdit = _cursor.getInt(_cursorIndexOfEdit);
                _item.setEdit(_tmpEdit);
                int _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
                _item.setDeleted(_tmpDeleted);
                long _tmpShare_at = _cursor.getLong(_cursorIndexOfShareAt);
                _item.setShare_at(_tmpShare_at);
                int _tmpShare_user_id = _cursor.getInt(_cursorIndexOfShareUserId);
                _item.setShare_user_id(_tmpShare_user_id);
                long _tmpCreated_at = _cursor.getLong(_cursorIndexOfCreatedAt);
                _item.setCreated_at(_tmpCreated_at);
                long _tmpCreated_user_id = _cursor.getLong(_cursorIndexOfCreatedUserId);
                _item.setCreated_user_id(_tmpCreated_user_id);
                long _tmpModified_at = _cursor.getLong(_cursorIndexOfModifiedAt);
                _item.setModified_at(_tmpModified_at);
                int _tmpModified_user_id = _cursor.getInt(_cursorIndexOfModifiedUserId);
                _item.setModified_user_id(_tmpModified_user_id);
                long _tmpSerial_num = _cursor.getLong(_cursorIndexOfSerialNum);
                _item.setSerial_num(_tmpSerial_num);
                long _tmpLast_modified_user_id = _cursor.getLong(_cursorIndexOfLastModifiedUserId);
                _item.setLast_modified_user_id(_tmpLast_modified_user_id);
                long _tmpLast_modified_at = _cursor.getLong(_cursorIndexOfLastModifiedAt);
                _item.setLast_modified_at(_tmpLast_modified_at);
                int _tmpSync_state = _cursor.getInt(_cursorIndexOfSyncState);
                _item.setSync_state(_tmpSync_state);
                long _tmpLocal_last_modified_at = _cursor.getLong(_cursorIndexOfLocalLastModifiedAt);
                _item.setLocal_last_modified_at(_tmpLocal_last_modified_at);
                int _tmpAction_type = _cursor.getInt(_cursorIndexOfActionType);
                _item.setAction_type(_tmpAction_type);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks up one note by note_id with no is_deleted filter, so a note with a nonzero deletion
     * flag is still returned. Returns null when no row matches.
     */
    public Note queryById(long noteId) {
        String _sql = "SELECT * FROM Note where note_id =?";
        // One placeholder, bound below to noteId before the query runs.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, noteId);
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfNoteId = _cursor.getColumnIndexOrThrow("note_id");
            int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folder_id");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            int _cursorIndexOfKeywords = _cursor.getColumnIndexOrThrow("keywords");
            int _cursorIndexOfTemplateId = _cursor.getColumnIndexOrThrow("template_id");
            int _cursorIndexOfModifiedComment = _cursor.getColumnIndexOrThrow("modified_comment");
            int _cursorIndexOfFromType = _cursor.getColumnIndexOrThrow("from_type");
            int _cursorIndexOfFromId = _cursor.getColumnIndexOrThrow("from_id");
            int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            int _cursorIndexOfSortNum = _cursor.getColumnIndexOrThrow("sort_num");
            int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            int _cursorIndexOfEdit = _cursor.getColumnIndexOrThrow("is_edit");
            int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("is_deleted");
            int _cursorIndexOfShareAt = _cursor.getColumnIndexOrThrow("share_at");
            int _cursorIndexOfShareUserId = _cursor.getColumnIndexOrThrow("share_user_id");
            int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
            int _cursorIndexOfCreatedUserId = _cursor.getColumnIndexOrThrow("created_user_id");
            int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modified_at");
            int _cursorIndexOfModifiedUserId = _cursor.getColumnIndexOrThrow("modified_user_id");
            int _cursorIndexOfSerialNum = _cursor.getColumnIndexOrThrow("serial_num");
            int _cursorIndexOfLastModifiedUserId = _cursor.getColumnIndexOrThrow("last_modified_user_id");
            int _cursorIndexOfLastModifiedAt = _cursor.getColumnIndexOrThrow("last_modified_at");
            int _cursorIndexOfSyncState = _cursor.getColumnIndexOrThrow("sync_state");
            int _cursorIndexOfLocalLastModifiedAt = _cursor.getColumnIndexOrThrow("local_last_modified_at");
            int _cursorIndexOfActionType = _cursor.getColumnIndexOrThrow("action_type");
            Note _result;
            // moveToFirst returns false on an empty result, which takes the null branch below;
            // when rows exist, only the first one is copied.
            if (_cursor.moveToFirst()) {
                _result = new Note();
                long _tmpNote_id = _cursor.getLong(_cursorIndexOfNoteId);
                _result.setNote_id(_tmpNote_id);
                long _tmpFolder_id = _cursor.getLong(_cursorIndexOfFolderId);
                _result.setFolder_id(_tmpFolder_id);
                String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _result.setTitle(_tmpTitle);
                String _tmpContent = _cursor.getString(_cursorIndexOfContent);
                _result.setContent(_tmpContent);
                String _tmpKeywords = _cursor.getString(_cursorIndexOfKeywords);
                _result.setKeywords(_tmpKeywords);
                long _tmpTemplate_id = _cursor.getLong(_cursorIndexOfTemplateId);
                _result.setTemplate_id(_tmpTemplate_id);
                String _tmpModified_comment = _cursor.getString(_cursorIndexOfModifiedComment);
                _result.setModified_comment(_tmpModified_comment);
                int _tmpFrom_type = _cursor.getInt(_cursorIndexOfFromType);
                _result.setFrom_type(_tmpFrom_type);
                String _tmpFrom_id = _cursor.getString(_cursorIndexOfFromId);
                _result.setFrom_id(_tmpFrom_id);
                long _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
                _result.setVersion(_tmpVersion);
                long _tmpSort_num = _cursor.getLong(_cursorIndexOfSortNum);
                _result.setSort_num(_tmpSort_num);
                int _tmpType = _cursor.getInt(_cursorIndexOfType);
                _result.setType(_tmpType);
                int _tmpEdit = _cursor.getInt(_cursorIndexOfEdit);
                _result.setEdit(_tmpEdit);
                int _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
                _result.setDeleted(_tmpDeleted);
                long _tmpShare_at = _cursor.getLong(_cursorIndexOfShareAt);
                _result.setShare_at(_tmpShare_at);
                int _tmpShare_user_id = _cursor.getInt(_cursorIndexOfShareUserId);
                _result.setShare_user_id(_tmpShare_user_id);
                long _tmpCreated_at = _cursor.getLong(_cursorIndexOfCreatedAt);
                _result.setCreated_at(_tmpCreated_at);
                long _tmpCreated_user_id = _cursor.getLong(_cursorIndexOfCreatedUserId);
                _result.setCreated_user_id(_tmpCreated_user_id);
                long _tmpModified_at = _cursor.getLong(_cursorIndexOfModifiedAt);
                _result.setModified_at(_tmpModified_at);
                int _tmpModified_user_id = _cursor.getInt(_cursorIndexOfModifiedUserId);
                _result.setModified_user_id(_tmpModified_user_id);
                long _tmpSerial_num = _cursor.getLong(_cursorIndexOfSerialNum);
                _result.setSerial_num(_tmpSerial_num);
                long _tmpLast_modified_user_id = _cursor.getLong(_cursorIndexOfLastModifiedUserId);
                _result.setLast_modified_user_id(_tmpLast_modified_user_id);
                long _tmpLast_modified_at = _cursor.getLong(_cursorIndexOfLastModifiedAt);
                _result.setLast_modified_at(_tmpLast_modified_at);
                int _tmpSync_state = _cursor.getInt(_cursorIndexOfSyncState);
                _result.setSync_state(_tmpSync_state);
                long _tmpLocal_last_modified_at = _cursor.getLong(_cursorIndexOfLocalLastModifiedAt);
                _result.setLocal_last_modified_at(_tmpLocal_last_modified_at);
                int _tmpAction_type = _cursor.getInt(_cursorIndexOfActionType);
                _result.setAction_type(_tmpAction_type);
            } else {
                // Null, not an empty Note, signals a missing id, so callers must check before
                // using the result.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Finds one note with from_type 1 whose from_id equals conf_id, or returns null if none
     * matches. There is no is_deleted filter, so a note with a nonzero deletion flag can be
     * returned.
     */
    public Note queryByConf(String conf_id) {
        // limit 0, 1 means offset 0 and at most one row. When several rows match, which one comes
        // first is not fixed, since there is no ORDER BY.
        String _sql = "SELECT * FROM Note where from_type = 1 and from_id = ? limit 0, 1";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null conf_id is bound as SQL NULL; because from_id = NULL is never true in SQL, such a
        // call matches nothing and returns null.
        if (conf_id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, conf_id);
        }
        // The argument is bound before query is called, as the cursor is built from the bound
        // holder.
        Cursor _cursor = this.__db.query(_statement);
        try {
            int _cursorIndexOfNoteId = _cursor.getColumnIndexOrThrow("note_id");
            int _cursorIndexOfFolderId = _cursor.getColumnIndexOrThrow("folder_id");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
            int _cursorIndexOfKeywords = _cursor.getColumnIndexOrThrow("keywords");
            int _cursorIndexOfTemplateId = _cursor.getColumnIndexOrThrow("template_id");
            int _cursorIndexOfModifiedComment = _cursor.getColumnIndexOrThrow("modified_comment");
            int _cursorIndexOfFromType = _cursor.getColumnIndexOrThrow("from_type");
            int _cursorIndexOfFromId = _cursor.getColumnIndexOrThrow("from_id");
            int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            int _cursorIndexOfSortNum = _cursor.getColumnIndexOrThrow("sort_num");
            int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            int _cursorIndexOfEdit = _cursor.getColumnIndexOrThrow("is_edit");
            int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("is_deleted");
            int _cursorIndexOfShareAt = _cursor.getColumnIndexOrThrow("share_at");
            int _cursorIndexOfShareUserId = _cursor.getColumnIndexOrThrow("share_user_id");
            int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
            int _cursorIndexOfCreatedUserId = _cursor.getColumnIndexOrThrow("created_user_id");
            int _cursorIndexOfModifiedAt = _cursor.getColumnIndexOrThrow("modified_at");
            int _cursorIndexOfModifiedUserId = _cursor.getColumnIndexOrThrow("modified_user_id");
            int _cursorIndexOfSerialNum = _cursor.getColumnIndexOrThrow("serial_num");
            int _cursorIndexOfLastModifiedUserId = _cursor.getColumnIndexOrThrow("last_modified_user_id");
            int _cursorIndexOfLastModifiedAt = _cursor.getColumnIndexOrThrow("last_modified_at");
            int _cursorIndexOfSyncState = _cursor.getColumnIndexOrThrow("sync_state");
            int _cursorIndexOfLocalLastModifiedAt = _cursor.getColumnIndexOrThrow("local_last_modified_at");
            int _cursorIndexOfActionType = _cursor.getColumnIndexOrThrow("action_type");
            Note _result;
            // With the LIMIT, the cursor holds zero or one row, and moveToFirst decides between
            // building a Note and returning null.
            if (_cursor.moveToFirst()) {
                _result = new Note();
                long _tmpNote_id = _cursor.getLong(_cursorIndexOfNoteId);
                _result.setNote_id(_tmpNote_id);
                long _tmpFolder_id = _cursor.getLong(_cursorIndexOfFolderId);
                _result.setFolder_id(_tmpFolder_id);
                String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                _result.setTitle(_tmpTitle);
                String _tmpContent = _cursor.getString(_cursorIndexOfContent);
                _result.setContent(_tmpContent);
                String _tmpKeywords = _cursor.getString(_cursorIndexOfKeywords);
                _result.setKeywords(_tmpKeywords);
                long _tmpTemplate_id = _cursor.getLong(_cursorIndexOfTemplateId);
                _result.setTemplate_id(_tmpTemplate_id);
                String _tmpModified_comment = _cursor.getString(_cursorIndexOfModifiedComment);
                _result.setModified_comment(_tmpModified_comment);
                int _tmpFrom_type = _cursor.getInt(_cursorIndexOfFromType);
                _result.setFrom_type(_tmpFrom_type);
                String _tmpFrom_id = _cursor.getString(_cursorIndexOfFromId);
                _result.setFrom_id(_tmpFrom_id);
                long _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
                _result.setVersion(_tmpVersion);
                long _tmpSort_num = _cursor.getLong(_cursorIndexOfSortNum);
                _result.setSort_num(_tmpSort_num);
                int _tmpType = _cursor.getInt(_cursorIndexOfType);
                _result.setType(_tmpType);
                int _tmpEdit = _cursor.getInt(_cursorIndexOfEdit);
                _result.setEdit(_tmpEdit);
                int _tmpDeleted = _cursor.getInt(_cursorIndexOfDeleted);
                _result.setDeleted(_tmpDeleted);
                long _tmpShare_at = _cursor.getLong(_cursorIndexOfShareAt);
                _result.setShare_at(_tmpShare_at);
                int _tmpShare_user_id = _cursor.getInt(_cursorIndexOfShareUserId);
                _result.setShare_user_id(_tmpShare_user_id);
                long _tmpCreated_at = _cursor.getLong(_cursorIndexOfCreatedAt);
                _result.setCreated_at(_tmpCreated_at);
                long _tmpCreated_user_id = _cursor.getLong(_cursorIndexOfCreatedUserId);
                _result.setCreated_user_id(_tmpCreated_user_id);
                long _tmpModified_at = _cursor.getLong(_cursorIndexOfModifiedAt);
                _result.setModified_at(_tmpModified_at);
                int _tmpModified_user_id = _cursor.getInt(_cursorIndexOfModifiedUserId);
                _result.setModified_user_id(_tmpModified_user_id);
                long _tmpSerial_num = _cursor.getLong(_cursorIndexOfSerialNum);
                _result.setSerial_num(_tmpSerial_num);
                long _tmpLast_modified_user_id = _cursor.getLong(_cursorIndexOfLastModifiedUserId);
                _result.setLast_modified_user_id(_tmpLast_modified_user_id);
                long _tmpLast_modified_at = _cursor.getLong(_cursorIndexOfLastModifiedAt);
                _result.setLast_modified_at(_tmpLast_modified_at);
                int _tmpSync_state = _cursor.getInt(_cursorIndexOfSyncState);
                _result.setSync_state(_tmpSync_state);
                long _tmpLocal_last_modified_at = _cursor.getLong(_cursorIndexOfLocalLastModifiedAt);
                _result.setLocal_last_modified_at(_tmpLocal_last_modified_at);
                int _tmpAction_type = _cursor.getInt(_cursorIndexOfActionType);
                _result.setAction_type(_tmpAction_type);
            } else {
                // Reached when no row matched the filter or conf_id was null.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts the notes whose is_deleted is 0 and returns that number. For the same table state it
     * equals the size of the list queryAll returns.
     */
    public int queryNotesNum() {
        // The table is written as note here and as Note elsewhere; SQLite matches table names
        // without regard to case, so both refer to the same table.
        String _sql = "SELECT COUNT(*) FROM note where is_deleted = 0";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        Cursor _cursor = this.__db.query(_statement);
        try {
            // Starts at 0 so that a missing row yields 0, although COUNT(*) returns exactly one
            // row even for an empty table.
            int _result = 0;
            if (_cursor.moveToFirst()) {
                // Column 0 is the only column in the result, the COUNT(*) value, read as an int.
                _result = _cursor.getInt(0);
            }
            return _result;
        } finally {
            // Closing and releasing happen whether or not a count was read.
            _cursor.close();
            _statement.release();
        }
    }
}
