/*
 * Sets up the picker for forwarding a conference. The constructor records the conference, the
 * forward type and the source type, and applySelection passes the whole selection to a
 * ConferenceExcludeTask run on the background executor.
 */
package com.sellelor.uc.activity.select;

import android.content.Context;

import com.sellelor.uc.activity.conf.ConferenceExcludeTask;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.conf.Conference;

import java.util.ArrayList;

public class SelectFromConfForward extends SelectFromWhere {
    private static final long serialVersionUID = -6292803582708521339L;
    private Conference conference;
    private int forwardType;
    private int sourceType = 0;

    public SelectFromConfForward() {
        super(7, new SelectScope(false, true, true, true, true, true));
    }

    /**
     * showPhoneAddrBook fills the fifth SelectScope slot, which the no-argument constructor always
     * sets to true.
     */
    public SelectFromConfForward(int forwardType, Conference conference, int sourceType, boolean showPhoneAddrBook) {
        super(7, new SelectScope(false, true, true, true, showPhoneAddrBook, true));
        this.forwardType = forwardType;
        this.conference = conference;
        this.sourceType = sourceType;
    }

    @Override
    public <T> void applySelection(Context context, ArrayList<T> selectedList) {
        // The list is passed on without a size or empty check, and the task is not awaited, so
        // this method returns before the forward finishes.
        ConferenceExcludeTask conferenceAddTask = new ConferenceExcludeTask(context, sourceType, conference, forwardType, (ArrayList) selectedList, false, true, null);
        conferenceAddTask.executeOnExecutor(ThreadPools.BACKGROUND_EXECUTOR);
    }

}
