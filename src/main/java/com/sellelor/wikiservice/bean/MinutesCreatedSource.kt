package com.sellelor.wikiservice.bean

/**
 * 纪要的创建入口, value 为埋点 create_from 的取值
 */
enum class MinutesCreatedSource(val value: String) {
    TITLE_BAR("纪要标题栏"),
    CREATE_BUTTON("纪要新建按钮"),
    CONF_DETAIL("会议详情"),
    MESSAGE("会议消息")
}
