/*
 * Searches the messages of one specified conversation. The constructor stores messageId and
 * chatType and turns on pick mode. searchPage passes both to searchListFiltered, then replaces the
 * result's map body with a flat list of the entries under return_p2p_group_msg. A SessionInfo tap
 * opens ChatHistoryActivity at position 1 for chat types 0 to 3 and at position 0 for any other
 * type.
 */
package com.sellelor.uc.activity.search;

import android.app.Activity;

import com.sellelor.uc.activity.chat.ChatHistoryActivity;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.biz.msgmgr.SessionInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class SearchFromSpecifiedMsg extends SearchFrom {

    private int messageId;
    private int chatType;

    public SearchFromSpecifiedMsg(int messageId, int chatType) {
        // Uses search type 31 with the single specified-message scope.
        super(31, new SearchScope(SearchScopeType.SEARCH_SCOPE_SPECIFIED_MESSAGE));
        this.messageId = messageId;
        this.chatType = chatType;
        setPickMode(true);
    }

    @Override
    public void onItemClick(Activity activity, Object obj) {
        if (obj instanceof SessionInfo) {
            SessionInfo sessionInfo = (SessionInfo) obj;
            // Chat types 0 to 3 open at position 1; any other value falls through to position 0.
            switch (chatType) {
                case 0:
                case 1:
                case 2:
                case 3:
                    ChatHistoryActivity.start(activity, sessionInfo, 1, getKeyword());
                    break;
                default:
                    ChatHistoryActivity.start(activity, sessionInfo, 0, getKeyword());
            }
        }
    }

    @Override
    public ReturnMessage2 search(String keyword) {
        return null;
    }

    @Override
    public ReturnMessage2 searchPage(String keyword, int page, int pageSize) {
        ReturnMessage2 result = UcRequestApi.getInstance().searchListFiltered(keyword, scope, page, pageSize, messageId, chatType);

        return filterP2pGroupMessages(result);
    }

    /**
     * A null body is returned as is; otherwise the body becomes a list, empty when the scope lacks
     * specified messages or the key is absent. A map holding 4 entries under return_p2p_group_msg
     * yields a list of those 4.
     */
    private ReturnMessage2 filterP2pGroupMessages(ReturnMessage2 result) {
        Map<String, Object> body = (Map<String, Object>) result.body;
        List<Object> list = new ArrayList<Object>();
        if (body == null) {
            return result;
        }
        if (scope.includesSpecifiedMessage() && body.containsKey("return_p2p_group_msg")) {
            list.addAll((Collection<? extends Object>) body.get("return_p2p_group_msg"));
        }
        // The map and all its other keys, such as any totals, are dropped, so callers receive a
        // List rather than a Map.
        result.body = list;

        return result;
    }

    @Override
    public boolean searchesMessages() {
        return false;
    }

    @Override
    public boolean searchesGroups() {
        return true;
    }
}
