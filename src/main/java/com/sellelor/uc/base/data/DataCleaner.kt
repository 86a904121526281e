package com.sellelor.uc.base.data

/**
 * 用来统一处理所有数据清除逻辑
 */
fun clearAll() {
    //整个db
    UcDatabase.clearInstance()
    //表情表数据
    ExpressionRepository.clearInstance()
    //AppInfo缓存
    AppInfoRepository.clearInstance()
    //历史使用记录
    HistoryInputRepo.clearInstance()
}
