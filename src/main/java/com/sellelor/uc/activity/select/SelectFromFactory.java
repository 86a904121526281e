/*
 * Creates a new SelectFromWhere for a numeric selection type, with a fresh object on each call.
 * Types 2, 5 and 8 only log a warning. They return null, as does any unlisted value such as 10,
 * 11, 13 or 18 to 20, so callers must handle a null result.
 */
package com.sellelor.uc.activity.select;

import com.sellelor.uc.base.log.LogUtil;

/**
 * 根据类型生成数据源对象
 * 
 *
 */
public class SelectFromFactory {

    public static SelectFromWhere create(int type) {
        switch (type) {
            case 1:
                return new SelectFromStartChat();
            case 2:
                LogUtil.warn("SelectFromUtil", "createSelectFromByType->can't generate groupchat selectfrom");
                // A break rather than a return leads to the null return after the switch.
                break;
            case 3:
                return new SelectFromSingleChatAdd();
            case 4:
                return new SelectFromGrpAddMember();
            case 5:
                LogUtil.warn("SelectFromUtil", "createSelectFromByType->can't generate msgforward selectfrom");
                break;
            case 6:
                return new SelectFromSystemShare();
            case 7:
                return new SelectFromConfForward();
            case 8:
                LogUtil.warn("SelectFromUtil", "createSelectFromByType->can't generate confpartAdd selectfrom");
                break;
            case 9:
                return new SelectFromCloudAddMember();
            case 12:
                return new SelectFromMFAddMember();
            case 14:
                return new SelectFromTaskExecutor();
            case 15:
                return new SelectFromTaskAttentions();
            case 16:
                return new SelectFromTaskManager();
            case 17:
                return new SelectFromTaskInboxRuleManager();
            case 21:
                return new SelectFromTudouExecutor();
            case 22:
                return new SelectFromWikiShare();
            case 23:
                return new SelectFromTaskTracker();
            default:
                // Unknown types are logged as errors, while the three known but unsupported types
                // are logged as warnings.
                LogUtil.error("SelectFromUtil", "createSelectFromByType->unknown select type: %d", type);
                break;
        }
        return null;
    }
}
