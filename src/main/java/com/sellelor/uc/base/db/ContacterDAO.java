package com.sellelor.uc.base.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.text.TextUtils;

import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.ContacterDetail;
import com.sellelor.uc.biz.contact.CustomTag;
import com.sellelor.uc.biz.contact.Department;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

/**
 * ClassName: ContacterDAO
 * Description: 联系人表和联系人详细信息表的数据库操作类
 */
public class ContacterDAO  {
    /**
     * Tag given to every LogUtil call in this class, so all log lines from the DAO can be filtered
     * together.
     */
    private static String logTag = "ContacterDAO";
    /**
     * Source of every SQLiteDatabase handle used here; each method passes the handle back through
     * setDatabase once it has finished with it.
     */
    protected DBHelper dbHelper;
    /**
     * Constructor
     *
     * @param context
     */
    public ContacterDAO(Context context) {
        // Takes the helper from DBHelper.getInstance instead of building a new one, so all DAO
        // methods work through whatever helper that factory returns for this context.
        this.dbHelper = DBHelper.getInstance(context);
        LogUtil.info(logTag, "Constructor->create ContacterDAO instance for db: %s", dbHelper);
    }

    /*****************************   contacter表相关begin   **********************************/

    /**
     * 保存或者更新一个联系人
     *
     * @param contacter 联系人是contacter
     * @return ReturnMessage2 errorCode为0表示成功
     */
    public ReturnMessage2 saveOrUpdateContacter(Contacter contacter){
        ReturnMessage2 retMsg = new ReturnMessage2();
        // Precondition: the contacter must be non-null and have a non-empty realName; otherwise
        // nothing is touched and 101 is returned.
        if(contacter != null && !TextUtils.isEmpty(contacter.realName)){
            long result;
            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();
                // A null handle or a failed waitForUnlock ends the call with 155 and no write.
                if (db == null || !dbHelper.waitForUnlock(db)) {
                    retMsg.errorCode = 155;
                } else {
                    // Builds a partial column map in which null strings and non-positive numbers
                    // are left out, so the update below overwrites only the columns that carry
                    // values.
                    ContentValues values = contacterToValues(contacter);
                    // Tries an update first, matching on userid. The count of changed rows decides
                    // the path: 0 means there is no stored row yet, so the insert branch runs.
                    result = db.update("contacter", values, "userid=" + contacter.userId, null);
                    if (result <= 0) {
                        // Falls back to an insert that replaces any conflicting row;
                        // insertWithOnConflict returns the new row id, or -1 on failure, which is
                        // mapped to -1 below.
                        result = db.insertWithOnConflict("contacter", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                        if (result > 0) {
                            // Tags are rewritten only when the detail carries a non-empty tagList.
                            // replaceCustomTags opens its own transaction, and its return code is
                            // not checked, so a tag failure still leaves this call reporting 0.
                            if (contacter.detail != null && !CollectionUtil.isEmpty(contacter.detail.tagList)) {
                                replaceCustomTags(contacter.userId, contacter.detail.tagList);
                            }
                            retMsg.errorCode = 0;
                        } else {
                            retMsg.errorCode = -1;
                        }
                    } else {
                        // The same tag rewrite runs on the update path, so both branches end with
                        // the stored tags matching the supplied list.
                        if (contacter.detail != null && !CollectionUtil.isEmpty(contacter.detail.tagList)) {
                            replaceCustomTags(contacter.userId, contacter.detail.tagList);
                        }
                        retMsg.errorCode = 0;
                    }
                }
            } catch (SQLiteConstraintException ex) {
                LogUtil.warn(logTag, "saveOrUpdateContacter-> constraint exception:", ex);
                retMsg.errorCode = 154;
            } catch (SQLiteFullException e) {
                LogUtil.error(logTag, "saveOrUpdateContacter-> sqlite full exception: %s", e.getMessage());
                retMsg.errorCode = 151;
            }catch (IllegalStateException e) {
                retMsg.errorCode = 150;
                LogUtil.info(logTag, "saveOrUpdateContacterIllegalStateException=>" , e);
            } catch (Exception e) {
                LogUtil.error(logTag, "saveOrUpdateContacter-> db exception: %s", e.getMessage());
                retMsg.errorCode = 156;
            } finally {
                // Runs whenever a handle was obtained, including after an exception or a failed
                // lock wait, so the helper gets the handle back on every path.
                if (db != null) {
                    this.dbHelper.setDatabase(db);
                }
            }
        }else{
            // Reached when the contacter is null or has no realName.
            retMsg.errorCode = 101;
            LogUtil.warn(logTag, "saveOrUpdateContacter->displayName of this user is empty, not save");
        }

        return retMsg;
    }

    /**
     * 更新员工leadid
     * @param supeiord id
     * @return
     */
    public ReturnMessage2 updateContacterLeader(int supeiord, String superiorName,int userId){
        // Sets superior_id and superior_name on one contact row. Success is 0 only when at least
        // one row changed; no matching row gives -1.
        ReturnMessage2 retMsg = new ReturnMessage2();
        ContentValues values = new ContentValues();
        values.put("superior_id", supeiord);
        values.put("superior_name", superiorName);
        int result = 0;
        String selectCond = String.format("", "userid", userId);
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            //判断数据库是否有效
            if (db == null || !dbHelper.waitForUnlock(db)) {
                retMsg.errorCode = 155;
            } else {
                // update returns the number of rows changed, so a userId that is not stored yields
                // 0 here and -1 to the caller.
                result = db.update("contacter", values, selectCond, null);
                if (result > 0) {
                    LogUtil.debug(logTag, "updateContacterLeader->update lead info success");
                    retMsg.errorCode = 0;
                }else{
                    LogUtil.error(logTag, "updateContacterLeader->update lead info failure");
                    retMsg.errorCode = -1;
                }
            }
        } catch (SQLiteConstraintException ex) {
            LogUtil.warn(logTag, "updateContacterLeader-> constraint exception:", ex);
            retMsg.errorCode = 154;
        } catch (SQLiteFullException e) {
            LogUtil.error(logTag, "updateContacterLeader-> sqlite full exception: %s", e.getMessage());
            retMsg.errorCode = 151;
        }catch (IllegalStateException e) {
            retMsg.errorCode = 150;
            LogUtil.info(logTag, "updateContacterLeaderIllegalStateException=>" , e);
        } catch (Exception e) {
            LogUtil.error(logTag, "updateContacterLeader-> db exception: %s", e.getMessage());
            retMsg.errorCode = 156;
        } finally {
            if (db != null) {
                this.dbHelper.setDatabase(db);
            }
        }

        return retMsg;
    }

    /**
     * 更新部门内除上级本人外所有员工的上级信息
     * @param supeiord id
     * @return
     */
    public ReturnMessage2 updateSuperiorInDept(int supeiord, String superiorName,int deptId){
        // Gives every member of a department the same superior, except the superior's own row.
        ReturnMessage2 retMsg = new ReturnMessage2();
        ContentValues values = new ContentValues();
        values.put("superior_id", supeiord);
        values.put("superior_name", superiorName);
        int result = 0;
        // With deptId 12 and supeiord 34 the clause reads "dept_id = 12 and userid != 34", so the
        // superior is never made their own superior.
        String selectCond = String.format("%s = %d and %s != %d", "dept_id", deptId, "userid", supeiord);
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            //判断数据库是否有效
            if (db == null || !dbHelper.waitForUnlock(db)) {
                retMsg.errorCode = 155;
            } else {
                result = db.update("contacter", values, selectCond, null);
                // A department whose only stored member is the superior matches no rows and
                // returns -1.
                if (result > 0) {
                    LogUtil.debug(logTag, "saveOrUpdateContacter->update lead info success");
                    retMsg.errorCode = 0;
                }else{
                    LogUtil.error(logTag, "saveOrUpdateContacter->update lead info failure");
                    retMsg.errorCode = -1;
                }
            }
        } catch (SQLiteConstraintException ex) {
            LogUtil.warn(logTag, "saveOrUpdateContacter-> constraint exception:", ex);
            retMsg.errorCode = 154;
        } catch (SQLiteFullException e) {
            LogUtil.error(logTag, "saveOrUpdateContacter-> sqlite full exception: %s", e.getMessage());
            retMsg.errorCode = 151;
        }catch (IllegalStateException e) {
            retMsg.errorCode = 150;
            LogUtil.warn(logTag, "saveOrUpdateContacterIllegalStateException=>" , e);
        } catch (Exception e) {
            LogUtil.error(logTag, "saveOrUpdateContacter-> db exception: %s", e.getMessage());
            retMsg.errorCode = 156;
        } finally {
            if (db != null) {
                this.dbHelper.setDatabase(db);
            }
        }

        return retMsg;
    }

    /**
     * 批量保存或者更新联系人
     * 先更新，更新不到则插入或替换
     */
    public ReturnMessage2 saveOrUpdateContacterList(List<Contacter> contacterList) {
        // Updates each contact that already has a row and inserts a full row for each one that
        // does not, all in one transaction.
        ReturnMessage2 retMsg = new ReturnMessage2();
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            if (db != null && dbHelper.waitForUnlock(db)) {
                // One transaction covers the whole list, so an exception on any contact rolls back
                // the contacts written before it as well.
                db.beginTransaction();
                int all = 0;
                for (Contacter contacter : contacterList) {
                    // A contact with an empty realName is skipped with a warning and not counted;
                    // the rest of the list still goes through.
                    if (TextUtils.isEmpty(contacter.realName)) {
                        LogUtil.warn(logTag, "saveOrUpdateContacterList->displayName of this user[%d] is empty, not save", contacter.userId);
                    } else {
                        // The update uses the partial values from contacterToValues, so stored
                        // columns whose fields are null or non-positive keep their old values.
                        int result = db.update("contacter", contacterToValues(contacter), "userid=" + contacter.userId, null);
                        if (result <= 0) {
                            // When the contact has no detail, a new ContacterDetail supplies the
                            // detail columns, so the inserted row gets that object's default field
                            // values instead of failing on null.
                            ContacterDetail detail = contacter.detail != null ? contacter.detail : new ContacterDetail();
                            // Arguments bind by position to the 29 placeholders of
                            // insertContacterSql; the order of this array and the column list must
                            // change together.
                            db.execSQL(insertContacterSql, new Object[]{
                                    contacter.userId, contacter.loginName, contacter.realName, contacter.nickname,
                                    contacter.createTime, contacter.mobile, contacter.avatarUrl, contacter.updateTime,
                                    contacter.department, contacter.signature, detail.age, contacter.avatarLocalPath,
                                    contacter.title, detail.email, detail.account, detail.name,
                                    detail.gender, detail.address, detail.createTime,
                                    detail.updateTime, detail.level, detail.type, detail.enabled,
                                    contacter.gender, detail.extra, detail.accountFlag,
                                    detail.accountState, (detail.signature == null ? "" : detail.signature),
                                    contacter.productStatus
                            });
                        }
                        // Counts every contact that was not skipped, whether it was updated or
                        // inserted, so the logged total is not a count of inserts alone.
                        all++;
                    }
                }
                // Reached only after the whole loop completes; without it endTransaction would
                // discard every write in the batch.
                db.setTransactionSuccessful();
                retMsg.errorCode = 0;
                LogUtil.debug(logTag, "saveOrUpdateContacterList -> insert rows = %d", all);
            } else {
                LogUtil.debug(logTag, "saveOrUpdateContacterList->db is null or locked");
                retMsg.errorCode = 155;
            }
        } catch (SQLiteConstraintException ex) {
            LogUtil.warn(logTag, "saveOrUpdateContacterList-> constraint exception:", ex);
            retMsg.errorCode = 154;
        } catch (SQLiteFullException e) {
            LogUtil.error(logTag, "saveOrUpdateContacterList-> sqlite full exception: %s", e.getMessage());
            retMsg.errorCode = 151;
        } catch (IllegalStateException e) {
            retMsg.errorCode = 150;
            LogUtil.warn(logTag, "saveOrUpdateContacterListIllegalStateException=>" , e);
        } catch (Exception e) {
            LogUtil.warn(logTag, "saveOrUpdateContacterList-> exception", e);
            retMsg.errorCode = 156;
        } finally {
            if (db != null) {
                try {
                    // endTransaction is called only while a transaction is open, which is not the
                    // case when the lock wait failed. Cleanup exceptions are swallowed so they
                    // cannot replace the code already set.
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }
                    this.dbHelper.setDatabase(db);
                } catch (Exception ex) {

                }
            }
        }
        return retMsg;
    }

    /**
     * Full-row insert for the contacter table with 29 columns and 29 placeholders. It pairs fields
     * with columns the same way contacterToValues does, apart from ldap_flag, which only this
     * insert writes.
     */
    private static final String insertContacterSql =
            "insert or replace into " + "contacter" + "(" +
                    "userid" + ',' + "user_account" + ',' + "real_name" + ',' + "real_name_en" + ',' +
                    "dept_id" + ',' + "dept_name" + ',' + "position" + ',' + "card_version" + ',' +
                    "description" + ',' + "personal_sign" + ',' + "fellow_num" + ',' + "avatar_local_path" + ',' +
                    "avatar_url" + ',' + "workphone" + ',' + "mobilephone" + ',' + "email" + ',' +
                    "superior_id" + ',' + "superior_name" + ',' + "birthday" + ',' + "employed_date" + ',' +
                    "" + ',' + "role" + ',' + "ldap_flag" + ',' + "site_id" + ',' +
                    "pbx_number" + ',' + "pbx_status" + ',' + "todo_task_status" + "," +
                    "real_name_en_full" + "," + "open_product_status" +
                    ") values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * 批量保存组织成员，保存前先删除该组织下的原有成员
     */
    public ReturnMessage2 saveOrUpdateStaffList(List<Contacter> contacterList) {
        // Replaces the stored staff of one organization with the given list inside a single
        // transaction.
        ReturnMessage2 retMsg = new ReturnMessage2();
        SQLiteDatabase db = null;

        try {
            db = this.dbHelper.getWritableDatabase();
            if (db != null && dbHelper.waitForUnlock(db)) {
                db.beginTransaction();
                int all = 0;

                // Only the first entry's createTime is used as the org_id to clear, so the list
                // should hold the staff of a single organization. Because the delete shares the
                // transaction with the inserts, a failure later on restores the old staff rows.
                if (contacterList != null && contacterList.size() > 0) {
                    String whereClause = "org_id" + "=" + contacterList.get(0).createTime;
                    db.delete("organization_staff", whereClause, null);
                }

                // An empty list deletes nothing and still commits with code 0.
                for (Contacter contacter : contacterList) {
                    if (TextUtils.isEmpty(contacter.realName)) {
                        LogUtil.warn(logTag, "saveOrUpdateStaffList->displayName of this user[%d] is empty, not save", contacter.userId);
                    } else {
                        // Binding follows insertStaffSql: level goes to is_admin, updateTime to
                        // card_version, title to avatar, gender to site_id, detail.name to email
                        // and createTime to org_id.
                        db.execSQL(insertStaffSql, new Object[]{
                                contacter.userId, contacter.loginName, contacter.realName, contacter.avatarUrl,
                                contacter.detail.account, contacter.level, contacter.updateTime, contacter.title,
                                contacter.gender, contacter.detail.name ,contacter.createTime
                        });
                        // Counts rows written; contacts skipped for an empty realName are not
                        // included.
                        all++;
                    }
                }
                db.setTransactionSuccessful();
                retMsg.errorCode = 0;
                LogUtil.debug(logTag, "saveOrUpdateStaffList -> insert rows = %d", all);
            } else {
                LogUtil.debug(logTag, "saveOrUpdateStaffList->db is null or locked");
                retMsg.errorCode = 155;
            }
        } catch (SQLiteConstraintException ex) {
            LogUtil.warn(logTag, "saveOrUpdateStaffList-> constraint exception:", ex);
            retMsg.errorCode = 154;
        } catch (SQLiteFullException e) {
            LogUtil.error(logTag, "saveOrUpdateStaffList-> sqlite full exception: %s", e.getMessage());
            retMsg.errorCode = 151;
        } catch (IllegalStateException e) {
            retMsg.errorCode = 150;
            LogUtil.warn(logTag, "saveOrUpdateStaffList->IllegalStateException=>" , e);
        } catch (Exception e) {
            LogUtil.warn(logTag, "saveOrUpdateStaffList-> exception", e);
            retMsg.errorCode = 156;
        } finally {
            if (db != null) {
                try {
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }
                    this.dbHelper.setDatabase(db);
                } catch (Exception ex) {

                }
            }
        }
        return retMsg;
    }

    /**
     * Eleven columns bound by saveOrUpdateStaffList. The same order appears in the projections of
     * queryStaffListByIds and querySonStaffList and in the indices read by cursorToStaff, so a
     * stored row reads back into the fields it was written from.
     */
    private static final String insertStaffSql =
            "insert or replace into " + "organization_staff" + "(" +
                    "user_id" + ',' + "user_account" + ',' + "display_name" + ',' +
                    "position" + ',' + "mobile" + ',' +
                    "is_admin" + ',' + "card_version" + ',' +
                    "avatar" + ',' + "site_id" + ',' + "email" + ',' + "org_id" +
                    ") values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    /**
     * 自定义标签表字段结构
     */
    private static final String[] tagColumns = {
            "",
            "label",
            "state",
            "value",
            "scope",
            "type",
    };

    /**
     * Seven positional placeholders bound by saveCustomTags in the order tagId, tagName, state,
     * userId, tagValue, scope, type. This writes to user_detail_extend, not to the
     * user_detail_tags table used by replaceCustomTags and queryUserTags.
     */
    private static final String insertCustomTagSql =
            "insert or replace into " + "user_detail_extend" + "(" +
            "" + ',' + "label" + ',' + "state" + ',' +
            "userid" + ',' + "value" + ',' +
            "scope" + ',' + "type" + ") values(?, ?, ?, ?, ?, ?, ?)";

    /**
     * 联系人人表字段结构
     */
    private static final String[] contacterColumns = {
            "", "", "", "", "",
            "", "", "", "", "",
            "", "", "", ""
    };

    /**
     * 联系人详细信息表字段结构
     */
    private static final String[] contacterDetailColumns = {
            "", "", "", "", "", "", "", "", "", "", "", "", "", ""
        };

    /**
     * 联系人表和联系人详细信息表字段结构拼接
     */
    private static final String[] combinedColumns = (String[]) ArrayUtils.addAll(contacterColumns,    contacterDetailColumns);



    /////////////////////////////组织架构 表////////////////////////////////////////////////////////
    /**
     * 保存部门关系
     * @param deptId
     * @param userIds
     * @return
     */
    public ReturnMessage2 saveDeptStaffRelation(long deptId, int[] userIds){
        // Rewrites the full set of user ids linked to one department.
        ReturnMessage2 retMsg = new ReturnMessage2();
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            if (db != null && dbHelper.waitForUnlock(db)) {
                // The delete and all inserts share one transaction, so readers of
                // dept_staff_relation see either the old links or the complete new set.
                db.beginTransaction();
                // Clears the department's existing links first, so ids missing from userIds are
                // unlinked.
                db.execSQL(deleteDeptStaffSql, new Object[] { deptId });
                for(int userId : userIds) {
                    // Each insert uses "or ignore", so a row that hits a constraint is skipped
                    // instead of aborting the batch.
                    db.execSQL(insertDeptStaffSql, new Object[] {
                            deptId, userId
                    });
                }
                db.setTransactionSuccessful();
            } else {
                retMsg.errorCode = 155;
            }
        } catch (SQLiteConstraintException ex) {
            LogUtil.warn(logTag, "saveDeptStaffRelation-> constraint exception:", ex);
            retMsg.errorCode = 154;
        } catch (SQLiteFullException e) {
            LogUtil.error(logTag, "saveDeptStaffRelation-> sqlite full exception: %s", e.getMessage());
            retMsg.errorCode = 151;
        } catch (Exception e) {
            LogUtil.error(logTag, "saveDeptStaffRelation-> db exception: %s", e.getMessage());
            retMsg.errorCode = 156;
        } finally {
            if (db != null) {
                try {
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }
                    this.dbHelper.setDatabase(db);
                } catch (Exception ex) {

                }
            }
        }
        return retMsg;
    }

    /**
     * Link insert used by saveDeptStaffRelation; conflicting rows are dropped silently.
     */
    private static final String insertDeptStaffSql = "insert or ignore into " + "dept_staff_relation" + "(" +
            "deptid" + "," + "userid" + ") values(?,?)";

    /**
     * Removes every link row for one department id.
     */
    private static final String deleteDeptStaffSql = "DELETE FROM " + "dept_staff_relation" + " WHERE " + "deptid" + " = ?";

    /**
     * 根据id列表查询联系人列表
     * @param contacterIds
     * @return
     */
    public ReturnMessage2 queryStaffListByIds(int[] contacterIds){
        // A null or empty id array returns -1 without opening the database.
        if(contacterIds != null && contacterIds.length > 0){
            String selectCond = String.format("", "user_id", StringUtil2.join(contacterIds));
            String[] columns = {
                    "user_id",
                    "user_account",
                    "display_name",
                    "position",
                    "mobile",
                    "is_admin",
                    "card_version",
                    "avatar",
                    "site_id",
                    "email",
                    "org_id"
            };

            ReturnMessage2 retMsg = new ReturnMessage2();
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = this.dbHelper.getReadableDatabase();
                if (db == null || !dbHelper.waitForUnlock(db)) {
                    LogUtil.warn(logTag, "queryStaffListByIds->db is null or locked");
                    retMsg.errorCode = 155;
                } else {
                    // Reads organization_staff rows in the column order that cursorToStaff
                    // expects.
                    cursor = db.query("organization_staff", columns, selectCond, null, null, null, null);
                    // An empty result and a null cursor both give 157, so callers see "nothing
                    // found" the same way in both cases.
                    if (cursor != null && cursor.moveToFirst()) {
                        List<Contacter> result = new ArrayList<>(cursor.getCount());
                        do {
                            // Each row becomes a Contacter plus a ContacterDetail that holds the
                            // mobile and email columns.
                            Contacter contacter = this.cursorToStaff(cursor);
                            result.add(contacter);
                        } while (cursor.moveToNext());
                        retMsg.errorCode = 0;
                        retMsg.body = result;
                    } else {
                        LogUtil.warn(logTag, "queryStaffListByIds->cursor is null or move to first fail");
                        retMsg.errorCode = 157;
                    }
                }
            } catch (IllegalStateException e) {
                retMsg.errorCode = 150;
                LogUtil.warn(logTag, "queryStaffListByIds->IllegalStateException=>" , e);
            } catch (Exception e) {
                LogUtil.warn(logTag, "queryStaffListByIds->exception" , e);
                retMsg.errorCode = 156;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    this.dbHelper.setDatabase(db);
                }
            }
            return retMsg;
        }else{
            return new ReturnMessage2(-1);
        }
    }

    /////////////////////////////tag表////////////////////////////////////////////////////////

    /**
     * 更新用户的一个自定义标签的值
     * @param customTag
     * @return
     */
    public ReturnMessage2 updateCustomTag(CustomTag customTag) {
        // Changes tag_value for one user's tag identified by user id and tag id.
        ReturnMessage2 retMsg = new ReturnMessage2();
        // A null tag returns 101 before any database access.
        if (customTag == null) {
            LogUtil.debug(logTag, "updateTags->param is empty");
            return new ReturnMessage2(101);
        }

        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            if (db != null && dbHelper.waitForUnlock(db)) {
                db.beginTransaction();
                ContentValues values = new ContentValues();
                values.put("tag_value", customTag.tagValue);
                // For userId 7 and tagId 3 the clause becomes "user_id = 7 and tag_id = 3".
                String where = String.format("%s = %d and %s = %d", "user_id", customTag.userId,
                        "tag_id", customTag.tagId);
                // update returns the count of changed rows, which is never negative.
                int result = db.update("user_detail_tags", values, where, null);
                if (result >= 0) {
                    retMsg.errorCode = 0;
                }
                db.setTransactionSuccessful();
                LogUtil.info(logTag, "updateTags->update custom tag successful,user_id = %d,tagValue =s%", customTag.userId, customTag.tagValue);
                // errorCode is set to 0 here whatever the update count was, so a tag row that does
                // not exist still reports success.
                retMsg.errorCode = 0;
            } else {
                LogUtil.error(logTag, "updateTags->db is null or locked");
                retMsg.errorCode = 155;
            }
        }  catch (SQLException e) {
            LogUtil.warn(logTag, "updateTags->sql exception", e);
            retMsg.errorCode = 156;
        } catch (IllegalStateException e) {
            retMsg.errorCode = 150;
            LogUtil.warn(logTag, "updateTags->IllegalStateException=>" , e);
        } catch (Exception e) {
            LogUtil.warn(logTag, "updateTags->exception", e);
            retMsg.errorCode = 156;
        } finally {
            if (db != null) {
                try {
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }
                    this.dbHelper.setDatabase(db);
                } catch (Exception ex) {

                }
            }
        }
        return retMsg;
    }

    /**
     * 先删除该用户的所有标签，再插入新的标签列表
     * @param userId
     * @param data
     * @return
     */
    public ReturnMessage2 replaceCustomTags(int userId, List<CustomTag> data) {
        ReturnMessage2 retMsg = new ReturnMessage2();
        // Requires a positive userId and a non-empty list; otherwise returns 101 without touching
        // the database.
        if (userId <= 0 || data == null || data.size() <= 0) {
            LogUtil.debug(logTag, "saveOrUpdateTags->param is empty, userId = " + userId + ",data = " + data);
            return new ReturnMessage2(101);
        }

        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            if (db != null && dbHelper.waitForUnlock(db)) {
                db.beginTransaction();
                // Deletes every stored tag of the user before the inserts in the same transaction,
                // so if any insert throws, the rollback brings the deleted tags back.
                db.delete("user_detail_tags", "user_id"+"="+userId, null);
                String insertSQL = "insert into " + "user_detail_tags" + "("
                        + "tag_id" + ','
                        + "tag_name" + ','
                        + "tag_value" + ','
                        + "is_edit" + ','
                        + "tag_order" + ','
                        + "user_id" + ','
                        + "tag_value_length" + ','
                        + "tag_code" +
                            ") values(?, ?, ?, ?, ?, ?, ?, ?)";
                // The delete uses the userId parameter while each insert stores tag.userId, so the
                // tags are expected to carry that same user id. A plain insert is used here, so an
                // exception from it is caught as 156 and rolls back the whole replacement.
                for (CustomTag tag : data) {
                    db.execSQL(insertSQL, new Object[]{
                            tag.tagId, tag.tagName, tag.tagValue, tag.isEdit,
                            tag.tagOrder, tag.userId, tag.tagValueLength, tag.tagCode
                    });
                }
                db.setTransactionSuccessful();
                retMsg.errorCode = 0;
            } else {
                LogUtil.error(logTag, "saveOrUpdateTags->db is null or locked");
                retMsg.errorCode = 155;
            }
        }  catch (SQLException e) {
            LogUtil.warn(logTag, "saveOrUpdateTags->sql exception", e);
            retMsg.errorCode = 156;
        } catch (IllegalStateException e) {
            retMsg.errorCode = 150;
            LogUtil.warn(logTag, "saveOrUpdateTags->IllegalStateException=>" , e);
        } catch (Exception e) {
            LogUtil.warn(logTag, "saveOrUpdateTags->exception", e);
            retMsg.errorCode = 156;
        } finally {
            if (db != null) {
                try {
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }
                    this.dbHelper.setDatabase(db);
                } catch (Exception ex) {

                }
            }
        }
        return retMsg;
    }

    /**
     * 批量插入或替换自定义标签
     * @return
     */
    public ReturnMessage2 saveCustomTags(Collection<CustomTag> data) {
        // Writes a collection of tags with "insert or replace"; a null or empty collection returns
        // 101.
        ReturnMessage2 retMsg = new ReturnMessage2();
        if (data == null || data.size() <= 0) {
            LogUtil.debug(logTag, "saveOrUpdateCustomTags->param is empty, data = " + data);
            return new ReturnMessage2(101);
        }

        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            if (db != null && dbHelper.waitForUnlock(db)) {
                db.beginTransaction();
                // All tags go in one transaction; a failure on any of them undoes the others.
                for (CustomTag customTag : data) {
                    db.execSQL(insertCustomTagSql, new Object[]{
                            customTag.tagId, customTag.tagName, customTag.state,
                            customTag.userId, customTag.tagValue, customTag.scope,
                            customTag.type});
                }
                db.setTransactionSuccessful();
                retMsg.errorCode = 0;
            } else {
                LogUtil.error(logTag, "saveCustomTags->db is null or locked");
                retMsg.errorCode = 155;
            }
        }  catch (SQLException e) {
            LogUtil.warn(logTag, "saveCustomTags->sql exception", e);
            retMsg.errorCode = 156;
        } catch (IllegalStateException e) {
            retMsg.errorCode = 150;
            LogUtil.warn(logTag, "saveCustomTagsIllegalStateException=>" , e);
        } catch (Exception e) {
            LogUtil.warn(logTag, "saveCustomTags->exception", e);
            retMsg.errorCode = 156;
        } finally {
            if (db != null) {
                try {
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }
                    this.dbHelper.setDatabase(db);
                } catch (Exception ex) {

                }
            }
        }
        return retMsg;
    }

    /**
     * 查谈一个用户的Tag列表
     * @param userId
     * @return List<CustomTag>
     */
    public ReturnMessage2 queryUserTags(int userId) {
        // Loads one user's tags in the order given by the order clause.
        String selectCond = String.format("", "user_id", userId);
        String order = String.format("", "tag_order");
        ReturnMessage2 retMsg = new ReturnMessage2();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.dbHelper.getReadableDatabase();
            // Unlike most readers here, a null handle and a failed lock wait both report 157
            // rather than 155.
            if (db != null) {
                if (dbHelper.waitForUnlock(db)) {
                    // Seven columns are projected; the loop reads indices 0 to 5 into the tag
                    // fields.
                    cursor = db.query("user_detail_tags", new String[]{
                            "tag_id", "tag_name",
                            "tag_value", "is_edit",
                            "tag_value_length", "tag_code", "tag_order"
                    }, selectCond, null, null, null, order);
                    // No stored tags gives 157, which queryFullContacter treats as a contact
                    // without tags rather than as an error.
                    if (cursor != null && cursor.moveToFirst()) {
                        List<CustomTag> result = new ArrayList<>(cursor.getCount());
                        do {
                            CustomTag tag =new CustomTag();
                            tag.tagId = cursor.getInt(0);
                            tag.tagName = cursor.getString(1);
                            tag.tagValue = cursor.getString(2);
                            tag.isEdit = cursor.getInt(3);
                            tag.tagValueLength = cursor.getInt(4);
                            tag.tagCode = cursor.getString(5);
                            result.add(tag);
                        } while (cursor.moveToNext());
                        retMsg.errorCode = 0;
                        retMsg.body = result;
                    } else {
                        LogUtil.debug(logTag, "queryUserTags->cursor access error");
                        retMsg.errorCode = 157;
                    }
                } else {
                    LogUtil.warn(logTag, "queryUserTags->db is null");
                    retMsg.errorCode = 157;
                }
            } else {
                LogUtil.warn(logTag, "queryUserTags->db is null");
                retMsg.errorCode = 157;
            }
        } catch (IllegalStateException e) {
            retMsg.errorCode = 150;
            LogUtil.warn(logTag, "queryUserTags IllegalStateException=>" , e);
        } catch (Exception e) {
            LogUtil.debug(logTag, "queryUserTags->exception", e);
            retMsg.errorCode = 156;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                this.dbHelper.setDatabase(db);
            }
        }
        return retMsg;
    }

    /////////////////////////////contacter/////////////////////////////////
    /**
     * 批量插入联系人（去重）
     * 如果存在就不保存
     * @return
     */
    public ReturnMessage2 saveContacterList(List<Contacter> contacterList) {
        // Inserts each contact only when it does not conflict with an existing row, leaving stored
        // rows untouched.
        ReturnMessage2 retMsg = new ReturnMessage2();
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            if (db != null && dbHelper.waitForUnlock(db)) {
                db.beginTransaction();
                ContentValues values = null;
                for (Contacter contacter : contacterList) {
                    values = contacterToValues(contacter);
                    // CONFLICT_IGNORE makes insertWithOnConflict return -1 for a contact that
                    // already exists; that contact is logged and the loop continues, so the batch
                    // still ends with 0.
                    long ret = db.insertWithOnConflict(
                            "contacter", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                    if (ret <= 0) {
                        LogUtil.warn(logTag, "saveContacterList->save contacter failure: %s", contacter);
                    }
                }
                db.setTransactionSuccessful();
                retMsg.errorCode = 0;
            } else {
                LogUtil.debug(logTag, "saveContacterList->db is null or locked");
                retMsg.errorCode = 155;
            }
        } catch (SQLiteConstraintException ex) {
            LogUtil.warn(logTag, "saveContacterList-> constraint exception:", ex);
            retMsg.errorCode = 154;
        } catch (SQLiteFullException e) {
            LogUtil.error(logTag, "saveContacterList-> sqlite full exception: %s", e.getMessage());
            retMsg.errorCode = 151;
        } catch (IllegalStateException e) {
            retMsg.errorCode = 150;
            LogUtil.warn(logTag, "saveContacterListIllegalStateException=>" , e);
        } catch (Exception e) {
            LogUtil.warn(logTag, "saveContacterList-> exception", e);
            retMsg.errorCode = 156;
        } finally {
            if (db != null) {
                try {
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }
                    this.dbHelper.setDatabase(db);
                } catch (Exception ex) {

                }
            }
        }
        return retMsg;
    }

    /**
     *获取联系人用户ids
     */
    public ReturnMessage2 queryContacterUserIds() {
        // Collects the userid column of the contacter rows chosen by the selection clause into an
        // int array.
        ReturnMessage2 retMsg = new ReturnMessage2();
        String selectClause = String.format("", "my_contacter");
        String[] columns = { "userid" };
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.dbHelper.getReadableDatabase();
            if(db == null || !dbHelper.waitForUnlock(db)){
                retMsg.errorCode = 155;
            }else{
                cursor = db.query("contacter", columns, selectClause, null, null, null, null);
                if(cursor != null && cursor.moveToFirst()){
                    // The array is sized from the cursor count, so it matches the number of rows
                    // returned exactly.
                    int[] userIds = new int[cursor.getCount()];
                    int i = 0;
                    do {
                        userIds[i] = cursor.getInt(0);
                        i++;
                    } while (cursor.moveToNext());
                    retMsg.errorCode = 0;
                    retMsg.body = userIds;
                    LogUtil.debug(logTag, "queryContacterUserIds->query Contacter Ids success");
                }else{
                    // 158 marks an empty result or a null cursor; no array is set in the body.
                    retMsg.errorCode = 158;
                    LogUtil.warn(logTag, "queryContacterUserIds->query Contacter Ids failure, cursor is null or move to first failure");
                }
            }
        }catch (IllegalStateException e) {
            retMsg.errorCode = 150;
            LogUtil.warn(logTag, "queryContacterUserIdsIllegalStateException=>" , e);
        } catch (Exception e) {
            LogUtil.error(logTag, "queryContacterUserIds->exception: %s", e.getMessage());
            retMsg.errorCode = 156;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                this.dbHelper.setDatabase(db);
            }
        }
        return retMsg;
    }

    /**
     * 根据Id查询联系人信息
     * @param contacter userid
     * @return Contacter 联系人的基本信息
     */
    public ReturnMessage2 queryContacter(int contacter) {
        // Returns the first matching contact row as a Contacter, or 157 when none is found.
        String selectCond = String.format("", "userid", contacter);
        ReturnMessage2 retMsg = new ReturnMessage2();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.dbHelper.getReadableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db)) {
                LogUtil.warn(logTag, "queryContacter->db is null or locked");
                retMsg.errorCode = 155;
            } else {
                // contacterColumns holds 14 entries, matching indices 0 to 13 read by
                // cursorToContacter; changing the array requires changing that method as well.
                cursor = db.query("contacter", contacterColumns,
                        selectCond, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // Only the first row is used even if the selection matches more than one.
                    Contacter user = this.cursorToContacter(cursor);
                    retMsg.errorCode = 0;
                    retMsg.body = user;
                } else {
                    LogUtil.warn(logTag, "queryContacter->cursor is null or move to first fail");
                    retMsg.errorCode = 157;
                }
            }
        }catch (IllegalStateException e) {
            retMsg.errorCode = 150;
            LogUtil.warn(logTag, "queryContacterIllegalStateException=>" , e);
        } catch (Exception e) {
            LogUtil.warn(logTag, "queryContacter->exception", e);
            retMsg.errorCode = 156;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                this.dbHelper.setDatabase(db);
            }
        }
        return retMsg;
    }

    /**
     * 根据部门Id查询部门成员的userid列表
     * @param deptId
     * @return 成员userid数组
     */
    public ReturnMessage2 queryStaffUserIds(long deptId) {
        // Reads the user ids linked to a department, as written by saveDeptStaffRelation.
        ReturnMessage2 retMsg = new ReturnMessage2();
        String selectClause = String.format("", "deptid", deptId);
        String[] columns = { "userid" };
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.dbHelper.getReadableDatabase();
            if(db == null || !dbHelper.waitForUnlock(db)){
                retMsg.errorCode = 155;
            }else{
                cursor = db.query("dept_staff_relation", columns, selectClause, null, null, null, null);
                if(cursor != null && cursor.moveToFirst()){
                    // Sized from the cursor count so every linked id fits; no links gives 158
                    // below.
                    int[] userIds = new int[cursor.getCount()];
                    int i = 0;
                    do {
                        userIds[i] = cursor.getInt(0);
                        i++;
                    } while (cursor.moveToNext());
                    retMsg.errorCode = 0;
                    retMsg.body = userIds;
                    LogUtil.debug(logTag, "queryStaffUserIds->query staff Ids success");
                }else{
                    retMsg.errorCode = 158;
                    LogUtil.warn(logTag, "queryStaffUserIds->query staff Ids failure, cursor is null or move to first failure");
                }
            }
        }catch (IllegalStateException e) {
            retMsg.errorCode = 150;
            LogUtil.warn(logTag, "queryStaffUserIds->IllegalStateException=>" , e);
        } catch (Exception e) {
            LogUtil.error(logTag, "queryStaffUserIds->exception: %s", e.getMessage());
            retMsg.errorCode = 156;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                this.dbHelper.setDatabase(db);
            }
        }
        return retMsg;
    }

    /**
     * 根据Id查询联系人详细信息
     * @param contacter userid
     * @return ContacterDetail 联系人的详细信息
     */
    public ReturnMessage2 queryContacterDetail(int contacter) {
        // Non-positive ids are rejected with 101 before any query.
        if(contacter <= 0){
            return new ReturnMessage2(101);
        }

        String selectCond = String.format("", "userid", contacter);
        ReturnMessage2 retMsg = new ReturnMessage2();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.dbHelper.getReadableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db)) {
                retMsg.errorCode = 155;
            } else {
                // contacterDetailColumns holds 14 entries, read by index 0 to 13 in
                // cursorToContacterDetail.
                cursor = db.query("contacter", contacterDetailColumns,
                        selectCond, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    ContacterDetail detail = this.cursorToContacterDetail(cursor);
                    retMsg.errorCode = 0;
                    retMsg.body = detail;
                } else {
                    retMsg.errorCode = 157;
                }
            }
        } catch (IllegalStateException e) {
            retMsg.errorCode = 150;
            LogUtil.warn(logTag, "queryContacterDetail IllegalStateException=>" , e);
        } catch (Exception e) {
            LogUtil.warn(logTag, "queryConacterDetail->exception", e);
            retMsg.errorCode = 156;
        } finally {
            // Closing the cursor and returning the handle are each wrapped in their own try, so a
            // failure there cannot stop the other step or change the return code.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }

            if (db != null) {
                try {
                    this.dbHelper.setDatabase(db);
                } catch (Exception e) {
                }
            }
        }

        return retMsg;
    }

    /**
     * 根据userId查询联系人发
     * @param userId
     * @return FullContacter 联系人的全部信息
     */
    public ReturnMessage2 queryFullContacter(int userId) {
        // Non-positive ids return 101 without any query.
        if(userId <= 0){
            return new ReturnMessage2(101);
        }
        // The basic row is required; its failure code, such as 157 for an unknown user, is passed
        // back unchanged.
        ReturnMessage2 contacterResult = queryContacter(userId);
        if(!contacterResult.isSuccess()){
            return contacterResult;
        }
        // The detail is required too; each query opens and returns its own handle, so the three
        // reads are not done in one transaction.
        ReturnMessage2 contacterDetailResult = queryContacterDetail(userId);
        if(!contacterDetailResult.isSuccess()){
            return contacterDetailResult;
        }

        // Tags are optional: when the tag query fails or finds nothing, tagList is null and the
        // call still succeeds.
        ReturnMessage2 tagResult = queryUserTags(userId);
        List<CustomTag> tagList = tagResult.isSuccess() ? (List<CustomTag>)tagResult.body : null;

        ReturnMessage2 result = new ReturnMessage2();
        result.errorCode = 0;
        Contacter contacter = (Contacter)contacterResult.body;
        // The detail and tags are attached to the Contacter from the first query, which becomes
        // the body.
        contacter.detail = (ContacterDetail)contacterDetailResult.body;
        contacter.detail.tagList = tagList;
        result.body = contacter;
        return result;
    }

    /**
     * 查询联系人列表（不包含当前用户自己）
     *
     * @return 联系人列表
     */
    public ReturnMessage2 queryContacterList() {
        // Lists contacts chosen by the selection clause and sorted by the order clause, leaving
        // out the signed-in user.
        String selectClause = String.format("", "my_contacter");
        String orderClause = String.format("", "real_name_en");
        ReturnMessage2 retMsg = new ReturnMessage2();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.dbHelper.getReadableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db)) {
                LogUtil.warn(logTag, "queryContacterList->db is null or locked");
                retMsg.errorCode = 155;
            } else {
                cursor = db.query("contacter", contacterColumns, selectClause, null, null, null, orderClause);
                if (cursor != null && cursor.moveToFirst()) {
                    List<Contacter> result = new ArrayList<Contacter>(cursor.getCount());
                    // The current user id is read from SessionManager2 once per query and compared
                    // with each row.
                    int mineId = SessionManager2.getInstance().getUserId();
                    do {
                        Contacter contacter = this.cursorToContacter(cursor);
                        // When the only matching row is the user's own, the result is an empty
                        // list with code 0, while no rows at all gives 157.
                        if(mineId != contacter.userId){
                            result.add(contacter);
                        }
                    } while (cursor.moveToNext());
                    retMsg.errorCode = 0;
                    retMsg.body = result;
                    LogUtil.info(logTag, "queryContacterList->contacterList count:" + result.size());
                } else {
                    LogUtil.debug(logTag, "queryContacterList->cursor access error");
                    retMsg.errorCode = 157;
                }
            }
        } catch (IllegalStateException e) {
            retMsg.errorCode = 150;
            LogUtil.warn(logTag, "queryContacterListIllegalStateException=>" , e);
        } catch (Exception e) {
            LogUtil.debug(logTag, "queryContacterList->exception", e);
            retMsg.errorCode = 156;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                this.dbHelper.setDatabase(db);
            }
        }
        return retMsg;
    }

    /**
     * 根据Id查询联系人信息
     *
     * @param ids 联系人idlist
     * @return 联系人列表
     */
    public ReturnMessage2 queryContactersByUserIds(int[] ids) {
        // A null or empty array returns 101 without opening the database.
        if(ids != null && ids.length > 0){
            StringBuilder selectCond = new StringBuilder();
            selectCond.append("userid").append("");
            for(int userId : ids){
                // Each id is followed by a comma; for ids {5, 9} this appends "5,9," and the next
                // two lines turn it into "5,9)".
                selectCond.append(userId).append(',');
            }
            // Removes the trailing comma left by the loop before the closing parenthesis is added.
            selectCond.deleteCharAt(selectCond.length()-1);
            selectCond.append(')');
            String orderClause = String.format("", "real_name_en");

            ReturnMessage2 retMsg = new ReturnMessage2();
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = this.dbHelper.getReadableDatabase();
                if (db == null || !dbHelper.waitForUnlock(db)) {
                    LogUtil.warn(logTag, "queryContacterList->db is null or locked");
                    retMsg.errorCode = 155;
                } else {
                    cursor = db.query("contacter", contacterColumns,
                            selectCond.toString(), null, null, null, orderClause);
                    if (cursor != null && cursor.moveToFirst()) {
                        List<Contacter> result = new ArrayList<Contacter>(cursor.getCount());

                        do {
                            Contacter contacter = this.cursorToContacter(cursor);
                            result.add(contacter);
                        } while (cursor.moveToNext());
                        retMsg.errorCode = 0;
                        retMsg.body = result;
                    } else {
                        LogUtil.debug(logTag, "queryContacterList->cursor access error");
                        retMsg.errorCode = 157;
                    }
                }
            } catch (IllegalStateException e) {
                retMsg.errorCode = 150;
                LogUtil.warn(logTag, "queryContacterListIllegalStateException=>" , e);
            } catch (Exception e) {
                LogUtil.debug(logTag, "queryContacterList->exception", e);
                retMsg.errorCode = 156;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    this.dbHelper.setDatabase(db);
                }
            }
            return retMsg;
        }else{
            LogUtil.warn(logTag, "queryContactersByUserIds-> param of userIds is null or length less than 0");
            return new ReturnMessage2(101);
        }
    }

    /**
     * 更新联系人的个性签名
     *
     * @param userId 联系人的userid
     * @param sign   个性签名内容
     */
    public ReturnMessage2 updatePersonSign(int userId, String sign) {
        // Writes personal_sign for one contact.
        ReturnMessage2 retMsg = new ReturnMessage2();
        ContentValues values = new ContentValues();
        String selectCond = String.format("", "userid", userId);
        values.put("personal_sign", sign);
        int result = 0;
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            if (db != null && dbHelper.waitForUnlock(db)) {
                result = db.update("contacter", values, selectCond, null);
                // Any non-negative count counts as success, so a user with no row still gets 0;
                // 159 is set only for a negative result.
                if (result >= 0) {
                    retMsg.errorCode = 0;
                } else {
                    LogUtil.error(logTag, "updatePersonSign-> update row: %d ", result);
                    retMsg.errorCode = 159;
                }
            } else {
                retMsg.errorCode = 155;
            }
        } catch (SQLiteConstraintException ex) {
            LogUtil.warn(logTag, "updatePersonSign-> constraint exception", ex);
            retMsg.errorCode = 154;
        }catch (IllegalStateException e) {
            retMsg.errorCode = 150;
            LogUtil.warn(logTag, "updatePersonSign=>" , e);
        } catch (Exception e) {
            LogUtil.warn(logTag, "updatePersonSign-> db exception", e);
            retMsg.errorCode = 156;
        } finally {
            if (db != null) {
                this.dbHelper.setDatabase(db);
            }
        }
        return retMsg;
    }

    /**
     * 设置单个联系人的常用联系人标记，是-》1，否-》0
     */
    public void setMyContacter(int userId, boolean isMine) {
        // Marks or unmarks one contact in my_contacter. Returns nothing, so failures are visible
        // only in the log.
        ContentValues values = new ContentValues();
        // The flag is stored as 1 for true and 0 for false.
        values.put("my_contacter", isMine ? 1 : 0);
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            if (db != null && dbHelper.waitForUnlock(db)) {
                String selectCond = String.format("", "userid", userId);
                int result = db.update("contacter", values, selectCond.toString(), null);
                if (result >= 0) {
                    LogUtil.info(logTag, "setMyContacter-> update row: %d ", result);
                }
            }
        } catch (IllegalStateException e) {
            LogUtil.warn(logTag, "setMyContacter=>" , e);
        } catch (SQLiteConstraintException ex) {
            LogUtil.warn(logTag, "setMyContacter-> constraint exception", ex);
        } catch (Exception e) {
            LogUtil.warn(logTag, "setMyContacter-> db exception", e);
        } finally {
            if (db != null) {
                this.dbHelper.setDatabase(db);
            }
        }
    }

    /**
     * 批量设置联系人的常用联系人标记，是-》1，否-》0
     */
    public void setMyContacterFlag(int[] contacterIds, boolean isMine) {
        // A null or empty array returns early and logs an error.
        if(contacterIds == null || contacterIds.length <= 0){
            LogUtil.error(logTag, "setMyContacterFlag->param of contacterIds is null");
            return;
        }
        ReturnMessage2 retMsg = new ReturnMessage2();
        ContentValues values = new ContentValues();
        values.put("my_contacter", isMine ? 1 : 0);
        StringBuilder selectCond = new StringBuilder();
        // Builds an id list for the where clause; the trailing comma is turned into the closing
        // parenthesis.
        selectCond.append("userid").append("");
        for(int userId : contacterIds){
            selectCond.append(userId).append(',');
        }
        // With ids {3, 4} the loop leaves "3,4," and setCharAt turns the last comma into ')',
        // giving "3,4)".
        selectCond.setCharAt(selectCond.length()-1, ')');
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            if (db != null && dbHelper.waitForUnlock(db)) {
                // One update sets the flag on all listed contacts at once. The outcome is only
                // logged because the method returns nothing.
                int result = db.update("contacter", values, selectCond.toString(), null);
                if (result >= 0) {
                    retMsg.errorCode = 0;
                    LogUtil.info(logTag, "setMyContacterFlag-> update row: %d ", result);
                } else {
                    retMsg.errorCode = 159;
                }
            } else {
                retMsg.errorCode = 155;
            }
        } catch (IllegalStateException e) {
            retMsg.errorCode = 150;
            LogUtil.warn(logTag, "setMyContacterFlag->" , e);
        } catch (SQLiteConstraintException ex) {
            LogUtil.warn(logTag, "setMyContacterFlag-> constraint exception", ex);
            retMsg.errorCode = 154;
        } catch (Exception e) {
            LogUtil.warn(logTag, "setMyContacterFlag-> db exception", e);
            retMsg.errorCode = 156;
        } finally {
            if (db != null) {
                this.dbHelper.setDatabase(db);
            }
        }
    }

    /**
     * 更新联系人的头像
     *
     * @param userId      联系人userid
     * @param avatarPath 头像path
     */
    public ReturnMessage2 updateHeadPortrait(int userId, String avatarPath) {
        // Requires a positive userId and a non-empty path; otherwise returns 101 without a write.
        if(userId > 0 && !TextUtils.isEmpty(avatarPath)){
            ReturnMessage2 retMsg = new ReturnMessage2();
            String selectCond = String.format("", "userid", userId);
            ContentValues values = new ContentValues();
            values.put("avatar_local_path", avatarPath);
            SQLiteDatabase db = null;
            try {
                db = this.dbHelper.getWritableDatabase();
                if (db != null && dbHelper.waitForUnlock(db)) {
                    int result = db.update("contacter", values, selectCond, null);
                    // No matching row gives -1, so callers can tell an unknown user from a
                    // database error.
                    if (result > 0) {
                        retMsg.errorCode = 0;
                    } else {
                        LogUtil.debug(logTag, "updateHeadPortrait->error count = %d", result);
                        retMsg.errorCode = -1;
                    }
                } else {
                    LogUtil.debug(logTag, "updateHeadPortrait->db is null or locked");
                    retMsg.errorCode = 155;
                }
            }catch (IllegalStateException e) {
                retMsg.errorCode = 150;
                LogUtil.warn(logTag, "updateHeadPortraitIllegalStateException=>" , e);
            }  catch (Exception e) {
                LogUtil.warn(logTag, "updateHeadPortrait-> db exception", e);
                retMsg.errorCode = 156;
            } finally {
                if (db != null) {
                    this.dbHelper.setDatabase(db);
                }
            }
            return retMsg;
        }else{
            LogUtil.debug(logTag, "updateHeadPortrait->userId = %d, avatarUrl = %s", userId, avatarPath);
            return new ReturnMessage2(101);
        }

    }

    /**
     * 根据userID列表查询本地不存在的联系人
     *
     * @param vids
     * @return 本地不存在的userid数组
     */
    public int[] queryLocalNotExistsIds(int[] vids) {
        // A null or empty input is returned as given.
        if(vids != null && vids.length > 0){
            int[] notExistsIds = null;
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                // All ids go into one IN clause, so a single query finds which of them are stored.
                String selection = "userid in (" + StringUtil2.join(vids) + ")";
                String[] columns = new String[]{"userid"};

                db = this.dbHelper.getReadableDatabase();
                if (db == null || !dbHelper.waitForUnlock(db)) {
                    LogUtil.warn(logTag, "queryLocalNotExistsIds->db is null");
                } else {
                    cursor = db.query("contacter", columns, selection, null, null, null, null);
                    if (cursor != null) {
                        // Starts from the full input and removes each id found in the table. For
                        // input {1, 2, 3} with rows 1 and 3 stored, the result is {2}.
                        int ids[] = vids;
                        if (cursor.moveToFirst()) {
                            do {
                                // removeElement drops only the first occurrence per call, so an id
                                // given twice in the input keeps one copy after one matching row.
                                ids = ArrayUtils.removeElement(ids, cursor.getInt(0));
                            } while (cursor.moveToNext());
                        } else {
                            // No stored rows leaves ids equal to the input, meaning none of them
                            // exist locally.
                            LogUtil.warn(logTag, "queryLocalNotExistsIds->cursor move to first fail");
                        }
                        notExistsIds = ids;
                    } else {
                        LogUtil.warn(logTag, "queryLocalNotExistsIds->cursor is null");
                    }
                }
            } catch (Exception e) {
                LogUtil.error(logTag, "queryLocalNotExistsIds->exception: %s", e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    this.dbHelper.setDatabase(db);
                }
            }
            // Null means the answer is unknown, because the database was unavailable or an
            // exception occurred; an empty array means every id is stored.
            return notExistsIds;
        }else{
            LogUtil.warn(logTag, "queryLocalNotExistsIds->invalid param of userids null");
            return vids;
        }

    }

    /**
     * Fills a Contacter from a row projected with contacterColumns, reading by index, so this
     * method and that array must change together.
     */
    private Contacter cursorToContacter(Cursor cursor) {
        Contacter contacter = new Contacter();
        contacter.userId = cursor.getInt(0);
        contacter.loginName = cursor.getString(1);
        contacter.realName = cursor.getString(2);

        contacter.nickname = cursor.getString(3);
        // The pinyin key is the uppercased first character of the nickname when it matches the
        // pattern; otherwise, and for a null or empty nickname, the key is "#".
        if (contacter.nickname != null && !"".equals(contacter.nickname)) {
            // substring(0, 1) cannot fail here because the nickname was checked to be non-empty.
            String frist = contacter.nickname.substring(0, 1).toUpperCase();
            if (frist.matches("")) {
                contacter.pinyin = contacter.nickname.substring(0, 1)
                        .toUpperCase();
            } else {
                contacter.pinyin = "#";
            }
        } else {
            contacter.pinyin = "#";
        }
        contacter.createTime = cursor.getInt(4);
        contacter.mobile = cursor.getString(5);
        contacter.avatarUrl = cursor.getString(6);
        contacter.updateTime = cursor.getLong(7);
        contacter.department = cursor.getString(8);
        contacter.signature = cursor.getString(9);
        // Only a stored 1 sets vip; any other value, including 0, leaves it false.
        contacter.vip = cursor.getInt(10) == 1 ? true : false;
        contacter.avatarLocalPath = cursor.getString(11);
        contacter.title = cursor.getString(12);
        contacter.gender = cursor.getInt(13);
        return contacter;
    }

    /**
     * Fills a ContacterDetail from a row projected with contacterDetailColumns, index 0 to 13, so
     * the projection order must match.
     */
    private ContacterDetail cursorToContacterDetail(Cursor cursor) {
        ContacterDetail detail = new ContacterDetail();
        detail.email = cursor.getString(0);
        detail.account = cursor.getString(1);
        detail.name = cursor.getString(2);
        detail.gender = cursor.getInt(3);
        detail.address = cursor.getString(4);
        detail.age = cursor.getInt(5);
        detail.createTime = cursor.getLong(6);
        detail.updateTime = cursor.getLong(7);
        detail.level = cursor.getInt(8);
        detail.extra = cursor.getString(9);
        detail.accountFlag = cursor.getInt(10);
        detail.accountState = cursor.getInt(11);
        detail.signature = cursor.getString(12);
        detail.version = cursor.getInt(13);
        return detail;
    }

    private ContentValues contacterToValues(Contacter contacter) {
        if (contacter != null && contacter.userId > 0) {
            ContentValues values = new ContentValues();
            values.put("userid", contacter.userId);
            values.put("user_account", contacter.loginName);
            // Only a positive gender is stored, in site_id; 0 leaves the stored value unchanged.
            if(contacter.gender > 0){
                values.put("site_id", contacter.gender);
            }

            if (contacter.realName != null) {
                values.put("real_name", contacter.realName);
            }

            if (contacter.nickname != null) {
                values.put("real_name_en", contacter.nickname);
            }
            // createTime is stored in dept_id, and a value of 0 is not written.
            if(contacter.createTime > 0L){
                values.put("dept_id", contacter.createTime);
            }

            if (contacter.mobile != null) {
                values.put("dept_name", contacter.mobile);
            }
            if (contacter.avatarUrl != null) {
                values.put("position", contacter.avatarUrl);
            }
            if (contacter.updateTime >0L) {
                values.put("card_version", contacter.updateTime);
            }
            if (contacter.department != null) {
                values.put("description", contacter.department);
            }
            if (contacter.signature != null) {
                values.put("personal_sign", contacter.signature);
            }
            if (contacter.avatarLocalPath != null) {
                values.put("avatar_local_path", contacter.avatarLocalPath);
            }
            if (contacter.title != null) {
                values.put("avatar_url", contacter.title);
            }
            // Written even when 0, so each save resets open_product_status to the given value.
            values.put("open_product_status", contacter.productStatus);
            // Without a detail none of the detail columns are included, so an update leaves all of
            // them unchanged.
            if (contacter.detail != null) {
                if (contacter.detail.email != null) {
                    values.put("workphone", contacter.detail.email);
                }
                if (contacter.detail.account != null) {
                    values.put("mobilephone", contacter.detail.account);
                }
                if (contacter.detail.name != null) {
                    values.put("email", contacter.detail.name);
                }
                // Written without a check, so saving any contact that has a detail overwrites
                // superior_id, even with 0.
                values.put("superior_id", contacter.detail.gender);
                if (contacter.detail.address != null) {
                    values.put("superior_name", contacter.detail.address);
                }
                values.put("fellow_num", contacter.detail.age);
                if (contacter.detail.createTime > 0L) {
                    values.put("birthday", contacter.detail.createTime);
                }
                if (contacter.detail.updateTime > 0L) {
                    values.put("employed_date", contacter.detail.updateTime);
                }

                if(!TextUtils.isEmpty(contacter.detail.extra)){
                    values.put("pbx_number", contacter.detail.extra);
                }

                values.put("pbx_status", contacter.detail.accountFlag);
                values.put("role", contacter.detail.type);
                values.put("", contacter.detail.level);
                values.put("todo_task_status", contacter.detail.accountState);
                if(!TextUtils.isEmpty(contacter.detail.signature)){
                    values.put("real_name_en_full", contacter.detail.signature);
                }
            }
            return values;
        }
        LogUtil.error(logTag, "contacter is null or userID equal or less than 0");
        return null;
    }

    /////////////////////////// 同步部门 相关  dept/////////////////////////////////////////////////

    /**
     * 批量保存或者更新部门
     * 先删除同一上级部门下的部门，再逐个插入，插入失败则更新（保留原缓存时间）
     */
    public ReturnMessage2 saveOrUpdateDeptList(List<Department> deptList) {
        // Replaces the stored children of one parent department in a single transaction.
        ReturnMessage2 retMsg = new ReturnMessage2();
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            if (db != null && dbHelper.waitForUnlock(db)) {
                db.beginTransaction();
                // The parent id comes from the last entry, so the list is expected to share one
                // parent. An empty list throws inside get, is reported as 156 and changes nothing.
                String whereClause = "parent_id" + "=" + deptList.get(deptList.size() - 1).parentId;
                db.delete("department", whereClause, null);
                int all = 0;
                for (Department dept : deptList) {
                    ContentValues values = new ContentValues();
                    values.put("dept_id", dept.deptId);
                    values.put("dept_name", dept.deptName);
                    values.put("parent_id", dept.parentId);
                    values.put("staff_number", dept.totalNum);
                    values.put("cache_time", dept.updateTime);
                    // Insert with CONFLICT_IGNORE; a returned -1 means the row conflicted with one
                    // already stored and was not written.
                    long ret = db.insertWithOnConflict(
                            "department", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                    if (ret <= 0) {
                        // On the fallback update, cache_time is removed from the values so the
                        // stored cache time survives; the other four columns are refreshed.
                        values.remove("cache_time");
                        ret = db.update("department", values, "dept_id" + "=" + dept.deptId, null);
                        if (ret > 0) {
                            // all counts only the fallback updates, not new inserts. If 3
                            // departments are inserted and 1 is updated, the log shows 1.
                            all++;
                        }
                    }
                }
                db.setTransactionSuccessful();
                retMsg.errorCode = 0;
                LogUtil.debug(logTag, "saveOrUpdateDeptList -> insert rows = %d", all);
            } else {
                LogUtil.debug(logTag, "saveOrUpdateDeptList->db is null or locked");
                retMsg.errorCode = 155;
            }
        } catch (SQLiteConstraintException ex) {
            LogUtil.warn(logTag, "saveOrUpdateDeptList-> constraint exception:", ex);
            retMsg.errorCode = 154;
        } catch (SQLiteFullException e) {
            LogUtil.error(logTag, "saveOrUpdateDeptList-> sqlite full exception: %s", e.getMessage());
            retMsg.errorCode = 151;
        } catch (IllegalStateException e) {
            retMsg.errorCode = 150;
            LogUtil.warn(logTag, "saveOrUpdateDeptList->IllegalStateException=>" , e);
        } catch (Exception e) {
            LogUtil.warn(logTag, "saveOrUpdateDeptList-> exception", e);
            retMsg.errorCode = 156;
        } finally {
            if (db != null) {
                try {
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }
                    this.dbHelper.setDatabase(db);
                } catch (Exception ex) {

                }
            }
        }
        return retMsg;
    }

    /**
     * 更新部门的缓存时间
     * @param deptId depiId
     * @param cacheTime
     * @return
     */
    public ReturnMessage2 updateDeptCacheTime(long deptId, long cacheTime) {
        // Sets cache_time for one department. Only SQLException is turned into a code here; other
        // exceptions leave the method after the finally block has run.
        ReturnMessage2 retMsg = new ReturnMessage2();
        String selectCond = String.format("", "dept_id", deptId);
        ContentValues values = new ContentValues();
        values.put("cache_time", cacheTime);
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            if (db != null && dbHelper.waitForUnlock(db)) {
                int result = db.update("department", values, selectCond, null);
                // No matching department gives -1.
                if (result > 0) {
                    retMsg.errorCode = 0;
                    LogUtil.info(logTag, "updateDeptCacheTime->update depid = %d success, cacheTime = %d", deptId, cacheTime);
                } else {
                    LogUtil.warn(logTag, "updateDeptCacheTime->Error result = %d", result);
                    retMsg.errorCode = -1;
                }
            } else {
                LogUtil.error(logTag, "updateDeptCacheTime->db is null or locked");
                retMsg.errorCode = 155;
            }
        } catch (SQLException e) {
            LogUtil.warn(logTag, "updateDeptCacheTime-> sql exception", e);
            retMsg.errorCode = 156;
        } finally {
            // The values are cleared in the finally block once the update has been attempted,
            // whatever the outcome.
            values.clear();
            if (db != null) {
                this.dbHelper.setDatabase(db);
            }
        }
        return retMsg;
    }

    /**
     * 根据上级部门id，返回所有子部门
     *
     * @param parentId
     * @return 部门列表
     */
    public ReturnMessage2 querySonDepartmentList(long parentId) {
        String selectCond = String.format("", "parent_id", parentId);
        // Column order must match the indices 0 to 4 read by cursorToDepartment.
        String[] columns = {
                "dept_id",
                "dept_name",
                "parent_id",
                "staff_number",
                "cache_time"
        };

        ReturnMessage2 retMsg = new ReturnMessage2();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.dbHelper.getReadableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db)) {
                LogUtil.warn(logTag, "querySonDepartmentList->db is null or locked");
                retMsg.errorCode = 155;
            } else {
                cursor = db.query("department", columns, selectCond, null, null, null, null);
                // No child departments gives 157 instead of an empty list.
                if (cursor != null && cursor.moveToFirst()) {
                    List<Department> result = new ArrayList<>(cursor.getCount());
                    do {
                        Department department = this.cursorToDepartment(cursor);
                        result.add(department);
                    } while (cursor.moveToNext());
                    retMsg.errorCode = 0;
                    retMsg.body = result;
                } else {
                    LogUtil.warn(logTag, "querySonDepartmentList->cursor is null or move to first fail");
                    retMsg.errorCode = 157;
                }
            }
        } catch (IllegalStateException e) {
            retMsg.errorCode = 150;
            LogUtil.warn(logTag, "querySonDepartmentList->IllegalStateException=>" , e);
        } catch (Exception e) {
            LogUtil.warn(logTag, "querySonDepartmentList->exception", e);
            retMsg.errorCode = 156;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                this.dbHelper.setDatabase(db);
            }
        }
        return retMsg;
    }

    /**
     * 根据id返回部门信息
     *
     * @param deptId
     * @return 部门信息
     */
    public ReturnMessage2 queryDepartmentInfo(long deptId) {
        String selectCond = String.format("", "dept_id", deptId);
        String[] columns = {
                "dept_id",
                "dept_name",
                "parent_id",
                "staff_number",
                "cache_time"
        };

        ReturnMessage2 retMsg = new ReturnMessage2();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.dbHelper.getReadableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db)) {
                LogUtil.warn(logTag, "queryDepartmentInfo->db is null or locked");
                retMsg.errorCode = 155;
            } else {
                cursor = db.query("department", columns, selectCond, null, null, null, null);
                // Only the first matching row is used.
                if (cursor != null && cursor.moveToFirst()) {
                    Department department = this.cursorToDepartment(cursor);
                    retMsg.errorCode = 0;
                    retMsg.body = department;
                } else {
                    LogUtil.warn(logTag, "queryDepartmentInfo->cursor is null or move to first fail");
                    retMsg.errorCode = 157;
                }
            }
        } catch (IllegalStateException e) {
            retMsg.errorCode = 150;
            LogUtil.warn(logTag, "queryDepartmentInfo->IllegalStateException=>" , e);
        } catch (Exception e) {
            LogUtil.warn(logTag, "queryDepartmentInfo->exception", e);
            retMsg.errorCode = 156;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                this.dbHelper.setDatabase(db);
            }
        }
        return retMsg;
    }

    /**
     * 根据orgId，返回所有子联系人
     *
     * @param orgId
     * @return
     */
    public ReturnMessage2 querySonStaffList(long orgId) {
        String selectCond = String.format("", "org_id", orgId);
        // Same column order as insertStaffSql, which cursorToStaff relies on when it reads by
        // index.
        String[] columns = {
                "user_id",
                "user_account",
                "display_name",
                "position",
                "mobile",
                "is_admin",
                "card_version",
                "avatar",
                "site_id",
                "email",
                "org_id"
        };

        ReturnMessage2 retMsg = new ReturnMessage2();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.dbHelper.getReadableDatabase();
            if (db == null || !dbHelper.waitForUnlock(db)) {
                LogUtil.warn(logTag, "querySonStaffList->db is null or locked");
                retMsg.errorCode = 155;
            } else {
                cursor = db.query("organization_staff", columns, selectCond, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    List<Contacter> result = new ArrayList<>(cursor.getCount());
                    do {
                        Contacter contacter = this.cursorToStaff(cursor);
                        result.add(contacter);
                    } while (cursor.moveToNext());
                    retMsg.errorCode = 0;
                    retMsg.body = result;
                } else {
                    LogUtil.warn(logTag, "querySonStaffList->cursor is null or move to first fail");
                    retMsg.errorCode = 157;
                }
            }
        } catch (IllegalStateException e) {
            retMsg.errorCode = 150;
            LogUtil.warn(logTag, "querySonStaffList->IllegalStateException=>" , e);
        } catch (Exception e) {
            LogUtil.warn(logTag, "querySonStaffList->exception", e);
            retMsg.errorCode = 156;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                this.dbHelper.setDatabase(db);
            }
        }
        return retMsg;
    }

    /**
     * Reads dept_id, dept_name, parent_id, staff_number and cache_time by position from the
     * projections used in the two department queries.
     */
    private Department cursorToDepartment(Cursor cursor) {
        Department department = new Department();
        department.deptId = cursor.getInt(0);
        department.deptName = cursor.getString(1);
        department.parentId = cursor.getInt(2);
        department.totalNum = cursor.getInt(3);
        department.updateTime = cursor.getLong(4);
        return department;
    }

    /**
     * Reverses the binding in saveOrUpdateStaffList: index 4 fills detail.account, 5 level, 6
     * updateTime, 7 title, 8 gender, 9 detail.name and 10 createTime. The new detail is attached
     * so callers can read the mobile and email columns.
     */
    private Contacter cursorToStaff(Cursor cursor) {
        Contacter contacter = new Contacter();
        ContacterDetail detail = new ContacterDetail();
        contacter.userId = cursor.getInt(0);
        contacter.loginName = cursor.getString(1);
        contacter.realName = cursor.getString(2);

        contacter.avatarUrl = cursor.getString(3);
        detail.account = cursor.getString(4);
        contacter.level = cursor.getInt(5);
        contacter.updateTime = cursor.getLong(6);
        contacter.title = cursor.getString(7);
        contacter.gender = cursor.getInt(8);
        detail.name = cursor.getString(9);
        contacter.createTime = cursor.getInt(10);

        contacter.detail = detail;
        return contacter;
    }

}
