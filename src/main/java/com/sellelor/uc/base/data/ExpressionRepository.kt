/*
 * Keeps the local expression table in step with a list of changes and reads it back reversed,
 * through one shared instance that clearInstance lets be rebuilt.
 */
package com.sellelor.uc.base.data

import com.sellelor.uc.base.log.LogUtil

class ExpressionRepository private constructor(private val expressionDao: ExpressionDao) {

    fun getExpressions(): List<Expression> {
        val list = expressionDao.getAllExpressions().toMutableList()
        // The query has no ORDER BY, so this reverses whatever order SQLite returns.
        list.reverse()
        LogUtil.info(expressionTag, "getExpressions -> list = $list")
        return list
    }

    fun saveExpressions(expressions: List<Expression>?) {
        if (expressions == null || expressions.isEmpty()) {
            return
        }

        for (expression in expressions) {
            // Status 1 upserts the item, and any other status deletes the row with its primary
            // key; items apply in list order, so statuses 1 then 0 for the same id leave it
            // deleted.
            if (expression.status == 1) {
                expressionDao.insertExpression(expression)
                LogUtil.info(expressionTag, "saveExpressions -> insert $expression")
            } else {
                expressionDao.deleteExpression(expression)
                LogUtil.info(expressionTag, "saveExpressions -> delete $expression")
            }
        }
    }

    companion object ExpressionRepositoryProvider {

        private const val expressionTag = "ExpressionRepo"

        @Volatile
        private var instance: ExpressionRepository? = null

        fun getInstance(expressionDao: ExpressionDao): ExpressionRepository {
            return instance ?: synchronized(this@ExpressionRepositoryProvider) {
                instance ?: ExpressionRepository(expressionDao).also {
                    instance = it
                }
            }
        }

        fun clearInstance() {
            instance = null
        }
    }
}
