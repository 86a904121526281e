/*
 * A single eager instance holds a volatile sync state for the shared-calendar list.
 * getShareListResult reads the shared user ids from the conference DAO and turns each into a
 * locally stored contact.
 */
package com.sellelor.uc.biz.conf;

import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.ContacterManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 共享日历：共享人列表的同步状态，以及从本地读出的共享人。
 */
public class ConfShareManager {
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final ConfShareManager INSTANCE = new ConfShareManager();

    /** 0：同步失败，1：同步中，2：已同步 */
    private volatile int shareListState;

    public static ConfShareManager getInstance() {
        return INSTANCE;
    }

    /**
     * The field is volatile, so a state written on one thread is seen by reads on others.
     */
    public void setShareListState(int state) {
        shareListState = state;
    }

    /**
     * 本地保存的共享人，body 为共享人的 Contacter 列表。
     */
    public ReturnMessage2 getShareListResult() {
        ReturnMessage2 ids = DaoFactory.getConferenceDAO().queryShareList();
        // A null or failed DAO result is returned as is, without contact lookup.
        if (ids == null || !ids.isSuccess()) {
            return ids;
        }
        List<Contacter> users = new ArrayList<Contacter>();
        if (ids.body != null) {
            // The body is read as a raw list of Integer ids; any other element type fails the
            // cast.
            for (Object id : (List) ids.body) {
                Contacter contacter = ContacterManager.getInstance().getContacterFromLocal((Integer) id);
                // Ids with no local contact are dropped, so the list can be shorter than the id
                // list.
                if (contacter != null) {
                    users.add(contacter);
                }
            }
        }
        // A new success message carries the contacts; the DAO message is not reused.
        ReturnMessage2 result = new ReturnMessage2(0);
        result.body = users;
        return result;
    }

    /**
     * 取消的周期会议，由它分出的单次会议也一并取消。
     */
    public boolean shouldCancelChildConferences(Conference conference) {
        // False for null; true only for a recurrent conference in confState 5.
        return conference != null && conference.isRecurrent && conference.confState == 5;
    }
}
