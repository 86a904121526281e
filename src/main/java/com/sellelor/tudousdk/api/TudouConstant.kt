package com.sellelor.tudousdk.api

/**
 * 涂豆常量
 */
object TudouConstant {
    /*内部常量*/
    // 是否使用mock接口
    const val IS_MOCK = false
    // 空字符串
    const val EMPTY_STRING = ""
    // long类型空值
    const val EMPTY_LONG = 0L

    // 布尔类型
    // 布尔类型-是
    const val BOOLEAN_TRUE = 1
    // 布尔类型-否
    const val BOOLEAN_FALSE = 0

    // folder常量
    // 逾期的folder id
    const val EXPIRE_FOLDER_ID = -1L
    // 逾期的folder 位置
    const val EXPIRE_FOLDER_POSITION = 0
    // todo的folder id
    const val TODO_FOLDER_ID = 0L
    // todo的folder 位置
    const val TODO_FOLDER_POSITION = 1

    /*自定义事件-涂豆相关统计*/
    // 创建任务
    const val COMMON_TRACK_CREATE = 704
    // 更新任务
    const val COMMON_TRACK_UPDATE = 705
    // 删除任务
    const val COMMON_TRACK_DEL = 706
    // 分享任务到聊天
    const val COMMON_TRACK_SHARE = 707
    // 分享任务取消
    const val COMMON_TRACK_SHARE_DEL = 708
    // 创建报告任务
    const val COMMON_TRACK_REPORT_CREATE = 709
    // 查看报告任务
    const val COMMON_TRACK_REPORT_READ = 710

    /*接口信息*/
    // 当前使用的接口版本
    const val TD_INTERFACE_VERSION = 1
    // 当前使用的客户端类型：客户端类型(1:后台 2:android; 3:ios)、
    const val TD_CLIENT_TYPE = 2

    /*data action*/
    // 创建用户文件夹、任务。
    const val COMMON_DATA_ACTION_CREATE = 1
    // 更新
    const val COMMON_DATA_ACTION_UPDATE = 2
    // 更新名称
    const val COMMON_DATA_ACTION_UP_NAME = 3
    // 更新详情
    const val COMMON_DATA_ACTION_UP_DESC = 4
    // 更新结束时间
    const val COMMON_DATA_ACTION_UP_DEADLINE = 5
    // 迁移到某一文件夹
    const val COMMON_DATA_ACTION_UP_PARENT = 6
    // 更新星标
    const val COMMON_DATA_ACTION_UP_STAR = 8
    // 更新完成状态
    const val COMMON_DATA_ACTION_UP_COMPLETE = 9
    // 更新执行人
    const val COMMON_DATA_ACTION_UP_EXECUTOR = 11
    // 更新排序
    const val COMMON_DATA_ACTION_UP_ORDER = 12
    // 更新排序ORDER_BY
    const val COMMON_DATA_ACTION_UP_TASK_ORDERBY = 28
    // 删除
    const val COMMON_DATA_ACTION_DEL = 14
    // 批量更新已读操作
    const val COMMON_DATA_ACTION_ACKNEW = 19
    // 指派执行人
    const val COMMON_DATA_ACTION_ASSIGN_EXECUTOR = 35
    // 新增备注
    const val COMMON_DATA_ACTION_ADD_REMARK = 34

    /*data type*/
    // 文件夹
    const val COMMON_DATA_TYPE_FOLDER = 2
    // 任务
    const val COMMON_DATA_TYPE_TASK = 5

    // 任务已删除
    const val COMMON_DATA_DELETED_ERROR = 14315

    // 搜索范围-任务
    const val SEARCH_SCOPE_TASK = 93

    // 本地广播内容 -------------------------------------------------------------------------------------------------
    /**
     * 监听任务修改的广播本地对外API-----发送涂豆消息给CHAT
     */
    // 用于过滤创建任务的广播
    val ACTION_NOTIFY_TASK_CREATE = "com.sellelor.tudousdk.notifyTaskCreate"
    // 用于过滤添加联系人选择返回事件的广播
    val ACTION_NOTIFY_TASK_SELECT_CONTACTER = "com.sellelor.tudousdk.notifyTaskSelectContacter"
    // 用于过滤更新任务Remark的广播
    val ACTION_NOTIFY_TASK_UPDATE_REMARK = "com.sellelor.tudousdk.notifyTaskUpdateRemark"
    // 用于过滤更新任务时间的广播
    val ACTION_NOTIFY_TASK_UPDATE_DEADLINE = "com.sellelor.tudousdk.notifyTaskUpdateDeadline"
    // 用于过滤更新任务完成状态的广播
    val ACTION_NOTIFY_TASK_UPDATE_COMPLETE = "com.sellelor.tudousdk.notifyTaskUpdateComplete"
    // 用于过滤更新任务文件夹的广播
    val ACTION_NOTIFY_TASK_UPDATE_FOLDER = "com.sellelor.tudousdk.notifyTaskUpdateFolder"
    // 用于过滤更新任务执行人的广播
    val ACTION_NOTIFY_TASK_UPDATE_EXECUTOR = "com.sellelor.tudousdk.notifyTaskExecutor"
    // 用于过滤更新任务名称的广播
    val ACTION_NOTIFY_TASK_UPDATE_NAME = "com.sellelor.tudousdk.notifyTaskName"
    // 用于过滤更新任务的广播
    val ACTION_NOTIFY_TASK_UPDATE = "com.sellelor.tudousdk.notifyTaskUpdate"
    // 用于过滤移除任务的广播
    val ACTION_NOTIFY_TASK_REMOVE = "com.sellelor.tudousdk.notifyTaskMove"
    // 用于过滤任务变化的广播
    val ACTION_NOTIFY_TASK_CHANGE = "com.sellelor.tudousdk.notifyTaskChange"
    // 用于过滤删除任务的广播
    val ACTION_NOTIFY_TASK_DELETE = "com.sellelor.tudousdk.notifyTaskDelete"
    // 创建任务
    val ACTION_NOTIFY_TASK_CREATE_WITH_DATA = "com.sellelor.tudousdk.notifyTaskCreateWithData"

    // 任务ID  创建任务/更新任务名/备注的时候
    val DATA_NOTIFY_TASK_TASK_ID = "com.sellelor.tudousdk.notifyTask.taskId"
    // 文件夹名称--字符串 创建任务的时候
    val DATA_NOTIFY_TASK_CREATE_FOLDER_NAME = "com.sellelor.tudousdk.notifyTaskCreate.folderName"
    // 联系人userId--长整型  选择联系人的时候带子data
    val DATA_NOTIFY_TASK_SELECT_CONTACTER_USER_ID = "com.sellelor.tudousdk.notifyTaskSelectContacter.userId"

    /*字符串最大长度*/
    // 文件夹名字最大数量
    const val FOLDER_NAME_MAX_ENG_NUM = 40
    // 任务名字最大数量
    const val TASK_NAME_MAX_ENG_NUM = 400
}
