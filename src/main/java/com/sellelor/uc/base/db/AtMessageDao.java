/*
 * Keeps at_message rows, each linking a to_id, a from_id and a msg_seq, in a raw SQLiteDatabase
 * obtained from DBHelper. The read joins the contacter table so that each AtMessage carries its
 * sender's Contacter. Each public method continues only when the database is non-null and
 * DBHelper.waitForUnlock returns true. It reports success as errorCode 0 and any failure or
 * exception as -1 in a ReturnMessage2. It passes the database back to DBHelper.setDatabase in
 * finally. replaceByToId deletes and reinserts one to_id's rows inside a single transaction.
 */
package com.sellelor.uc.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.msgmgr.AtMessage;

import java.util.ArrayList;
import java.util.List;

public class AtMessageDao
{
    /**
     * Log tag for the error messages below.
     */
    private String tag = AtMessageDao.class.getSimpleName();
    
    protected DBHelper dbHelper;
    
    public AtMessageDao(Context context)
    {
        this.dbHelper = DBHelper.getInstance(context);
    }
    
    /**
     * Reads the 16 columns by position, so the order of the reads must match the select list in
     * selectSql exactly: to_id is column 0, msg_seq is 2, user_account is 3 and site_id is 15.
     */
    private AtMessage cursorToMessage(Cursor cursor)
    {
        if (null == cursor)
        {
            return null;
        }
        
        AtMessage result = new AtMessage();
        
        int index = 0;
        // AtMessage
        result.toId = cursor.getInt(index++); // to_id;
        result.fromId = cursor.getInt(index++); // from_id;
        result.msgSeq = cursor.getLong(index++); // msg_seq;
        
        // Contacter
        Contacter contacter = new Contacter();
        contacter.loginName = (cursor.getString(index++)); // user_account;
        contacter.realName = (cursor.getString(index++)); // real_name;
        contacter.realNameEn = (cursor.getString(index++)); // real_name_en;
        // firstLetter is the uppercased first character of realNameEn when it is A to Z, otherwise
        // "#"; e.g. "alice" gives "A", while "9x", "" or null give "#".
        if (contacter.realNameEn != null && !"".equals(contacter.realNameEn) && contacter.realNameEn.substring(0, 1).toUpperCase().matches("[A-Z]"))
        {
            contacter.firstLetter = contacter.realNameEn.substring(0, 1).toUpperCase();
        }
        else
        {
            contacter.firstLetter = "#";
        }
        contacter.deptId = (cursor.getInt(index++)); // dept_id;
        contacter.department = (cursor.getString(index++)); // dept_name;
        contacter.title = (cursor.getString(index++)); // position;
        // updateTime is taken from the card_version column.
        contacter.updateTime = (cursor.getLong(index++)); // card_version;
        contacter.description = (cursor.getString(index++)); // description;
        contacter.signature = (cursor.getString(index++)); // personal_sign;
        // Only a stored value of 1 marks the contacter as vip.
        contacter.vip = (cursor.getInt(index++) == 1) ? true : false; // my_contacter;
        contacter.avatarLocalPath = (cursor.getString(index++)); // avatar_local_path;
        contacter.avatarUrl = (cursor.getString(index++)); // avatar_url;
        contacter.siteId = (cursor.getInt(index++)); // site_id;
        
        // userId comes from from_id, not from the joined contacter, so it is filled even when the
        // left join finds no contacter row and the contacter's other fields are null.
        contacter.userId = result.fromId;
        result.contacter = (contacter);
        
        return result;
    }
    
    /**
     * The %d is filled with the to_id by String.format in queryByChatSessionId. The left join
     * keeps messages whose sender has no contacter row, and rows are ordered by msg_seq, highest
     * first.
     */
    private String selectSql = new StringBuffer().append("select ").append("am.").append("to_id").append(",")
        .append("am.").append("from_id").append(",").append("am.")
        .append("msg_seq").append(",").append("c.").append("user_account").append(",")
        .append("c.").append("real_name").append(",").append("c.").append("real_name_en").append(",").append("c.")
        .append("dept_id").append(",").append("c.").append("dept_name").append(",").append("c.")
        .append("position").append(",").append("c.").append("card_version").append(",").append("c.")
        .append("description").append(",").append("c.").append("personal_sign").append(",").append("c.")
        .append("my_contacter").append(",")
        .append("c.").append("avatar_local_path").append(",")
        .append("c.").append("avatar_url").append(",")
        .append("c.").append("site_id")
        .append(" from ").append("at_message").append(" am")
        .append(" left join ").append("contacter").append(" c")
        .append(" on am.").append("from_id").append(" = c.").append("userid")
        .append(" where am.").append("to_id").append(" = %d ")
        .append(" order by ").append("msg_seq").append(" DESC ").toString();
    
    public ReturnMessage2 queryByChatSessionId(int mChatSessionId)
    {
        ReturnMessage2 result = new ReturnMessage2();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try
        {
            db = this.dbHelper.getReadableDatabase();
            // If the database is missing or waitForUnlock returns false, no query runs and -1 is
            // returned.
            if ((null != db) && this.dbHelper.waitForUnlock(db))
            {
                // %d formats the int directly into the SQL, so no argument binding is used.
                String sql = String.format(selectSql, mChatSessionId);
                
                cursor = db.rawQuery(sql, null);
            }
            else
            {
                result.errorCode = -1;
                return result;
            }
            
            if (null == cursor)
            {
                result.errorCode = -1;
                return result;
            }
            
            List<AtMessage> messages = new ArrayList<AtMessage>();
            // Visits every row; an empty result gives an empty list with errorCode 0.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
            {
                messages.add(cursorToMessage(cursor));
            }
            result.body = messages;
            result.errorCode = 0;
        }
        catch (Exception e)
        {
            LogUtil.error(tag, " queryAtMessageByChatSessionId-> query Exception");
            result.errorCode = -1;
        }
        finally
        {
            if (null != cursor)
            {
                cursor.close();
            }
            
            if (null != db)
            {
                // Runs on every path where a database was obtained, including the early returns
                // and exceptions.
                this.dbHelper.setDatabase(db);
            }
        }
        return result;
    }
    
    public ReturnMessage2 deleteByChatSessionId(int mChatSessionId)
    {
        ReturnMessage2 result = new ReturnMessage2();
        SQLiteDatabase db = null;
        try
        {
            db = this.dbHelper.getWritableDatabase();
            if ((null != db) && this.dbHelper.waitForUnlock(db))
            {
                // The delete count is ignored, so deleting zero rows still reports errorCode 0.
                db.delete("at_message", String.format("to_id = %d", mChatSessionId), null);
                
                result.errorCode = 0;
            }
            else
            {
                result.errorCode = -1;
                return result;
            }
        }
        catch (Exception e)
        {
            LogUtil.error(tag, "delAtMessageByChatSessionId-> db exception");
            result.errorCode = -1;
        }
        finally
        {
            if (null != db)
            {
                this.dbHelper.setDatabase(db);
            }
        }
        
        return result;
    }
    
    public ReturnMessage2 deleteByMessageSeq(int toId, long messageSeq)
    {
        ReturnMessage2 result = new ReturnMessage2();
        SQLiteDatabase db = null;
        try
        {
            db = this.dbHelper.getWritableDatabase();
            if ((null != db) && this.dbHelper.waitForUnlock(db))
            {
                // Both msg_seq and to_id must match for a row to be deleted.
                String wherClause = String.format("msg_seq=%d and to_id=%d ", messageSeq, toId);
                db.delete("at_message", wherClause, null);
                
                result.errorCode = 0;
            }
            else
            {
                result.errorCode = -1;
                return result;
            }
        }
        catch (Exception e)
        {
            LogUtil.error(tag, " delAtMessageByMessageSeq-> db exception!");
            result.errorCode = -1;
        }
        finally
        {
            if (null != db)
            {
                this.dbHelper.setDatabase(db);
            }
        }
        
        return result;
    }
    
    public ReturnMessage2 replaceByToId(int toId, List<AtMessage> atMessages)
    {
        ReturnMessage2 result = new ReturnMessage2();
        SQLiteDatabase db = null;
        try
        {
            db = this.dbHelper.getWritableDatabase();
            // 开始事务
            if ((null != db) && this.dbHelper.waitForUnlock(db))
            {
                // The transaction starts only after the unlock check passes, so the delete and all
                // inserts commit or roll back together.
                db.beginTransaction();
                String wherClause = String.format("to_id= %d", toId);
                db.delete("at_message", wherClause, null);
                
                // An empty list commits the delete alone, which clears every row for this to_id;
                // the return still passes through finally, which ends and commits the transaction.
                if (CollectionUtil.isEmpty(atMessages))
                {
                    db.setTransactionSuccessful();
                    result.errorCode = 0;
                    return result;
                }
                
                // 批量插入
                for (AtMessage message : atMessages)
                {
                    // A duplicate row overwrites the existing one instead of failing.
                    db.insertWithOnConflict("at_message", null, toContentValues(message), SQLiteDatabase.CONFLICT_REPLACE);
                    
                    LogUtil.debug(tag, " insertAtMessageByToId-> rowId = %d");
                }
                
                // Marked successful only after every insert returns; if an insert throws, the
                // catch sets -1 and finally rolls the transaction back.
                db.setTransactionSuccessful();
                result.errorCode = 0;
            }
            else
            {
                result.errorCode = -1;
                return result;
            }
        }
        catch (Exception e)
        {
            LogUtil.error(tag, "delAtMessageByChatSessionId-> db exception");
            result.errorCode = -1;
        }
        finally
        {
            if (null != db)
            {
                // A transaction is open only on the unlock path, so the check keeps endTransaction
                // from running when none was begun; endTransaction commits only if
                // setTransactionSuccessful was called.
                if (db.inTransaction())
                {
                    db.endTransaction();
                }
                
                this.dbHelper.setDatabase(db);
            }
        }
        
        return result;
    }
    
    /**
     * Writes only from_id, msg_seq and the message's own toId; the toId argument of replaceByToId
     * is used only for the delete. The contact fields are not stored here and come from the
     * contacter join when the rows are read.
     */
    private ContentValues toContentValues(AtMessage message)
    {
        if (null == message)
        {
            return null;
        }
        
        ContentValues values = new ContentValues();
        values.put("from_id", message.fromId);
        values.put("msg_seq", message.msgSeq);
        values.put("to_id", message.toId);
        
        return values;
    }
    
}
