/*
 * Room access to the expression table: a REPLACE insert returning the row id, an unordered full
 * read, and a delete by primary key returning the count removed.
 */
package com.sellelor.uc.base.data

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

@Dao
interface ExpressionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertExpression(expression: Expression): Long

    @Query("SELECT * FROM expression")
    fun getAllExpressions(): List<Expression>

    @Delete
    fun deleteExpression(expression: Expression): Int
}
