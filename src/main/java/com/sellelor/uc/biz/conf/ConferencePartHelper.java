/*
 * Stateless singleton that filters ConferencePart lists: by roleType into a JSON array of userIds,
 * and by partType into contact objects or an int array of userIds. It also loads a conference's
 * parts from ConferenceDAO and checks whether the session user is among them.
 */
package com.sellelor.uc.biz.conf;

import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.db.ConferenceDAO;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.biz.contact.ExternalContact;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ConferencePartHelper {

    /**
     * Created eagerly; the private constructor makes this the only instance.
     */
    private static final ConferencePartHelper INSTANCE = new ConferencePartHelper();

    public static ConferencePartHelper getInstance() {
        return INSTANCE;
    }

    private ConferencePartHelper() {
    }

    /**
     * 将会议与会人数组转换成JSONArray
     *
     * @param parts 与会者列表
     * @param type  参会者类型
     * @return JSONArray
     */
    public JSONArray toJsonArray(List<ConferencePart> parts, int type) {
        JSONArray partArray = new JSONArray();
        for (int i = 0; i < parts.size(); i++) {
            ConferencePart part = parts.get(i);
            // Keeps list order and skips null entries; e.g. roleTypes 1, 2, 1 with type 1 give a
            // two-element array of those parts' userIds.
            if (part != null && part.roleType == type) {
                partArray.put(part.userId);
            }
        }
        return partArray;
    }

    /**
     * 获取会议中所有的会议成员
     *
     * @param confParts 会议参与者列表
     * @return List<Object>
     */
    public List<Object> getContacts(List<ConferencePart> confParts) {
        List<Object> contacts = new ArrayList<Object>();
        for (int i = 0; i < confParts.size(); i++) {
            ConferencePart part = confParts.get(i);
            if (part == null) continue;
            // Only partType 3 and 2 yield contacts, so the result can be shorter than the input;
            // any other type, including 1, is skipped.
            if (part.partType == 3) {
                contacts.add(part.phoneContact);
            } else if (part.partType == 2) {
                contacts.add(new ExternalContact((byte) 2, part.userName));
            }
        }

        return contacts;
    }

    /**
     * 获取与会者类型为1的userId，过滤出来
     *
     * @param confParts 与会者列表
     * @return int[]
     */
    public int[] getUserIds(List<ConferencePart> confParts) {
        List<Integer> idList = new ArrayList<Integer>();
        for (int i = 0; i < confParts.size(); i++) {
            ConferencePart part = confParts.get(i);
            if (part == null) continue;
            // Only partType 1 is collected; getContacts handles types 2 and 3.
            if (part.partType == 1) {
                idList.add(part.userId);
            }
        }
        return StringUtil2.toIntArray(idList);
    }

    /**
     * 当前用户是否在当前会议中
     */
    public boolean isCurrentUserInConference(long confId) {
        ReturnMessage2 ret = DaoFactory.getDao(ConferenceDAO.class).queryConfPartListOf(confId);
        List<ConferencePart> parts = (List<ConferencePart>) ret.data;
        if (CollectionUtil.isEmpty(parts)) {
            return false;
        }
        for (ConferencePart part : parts) {
            // The session user id is read again for each part, and the first match returns true.
            if (part.userId == SessionManager2.getInstance().getUserId()) {
                return true;
            }
        }
        return false;
    }

}
