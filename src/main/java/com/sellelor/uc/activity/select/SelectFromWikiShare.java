/*
 * Shares a wiki note with the selected contacts. applySelection turns each Contacter's user id
 * into a Long, passes the ids with noteId to the wiki router's shareNote, then finishes the
 * calling activity. Because isConfirmRequired returns true, the base class's dispatch methods hand
 * the list to a SelectCallbackListener or targetClass instead; finishSelectActivities still calls
 * applySelection directly.
 */
package com.sellelor.uc.activity.select;

import android.app.Activity;
import android.content.Context;

import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.RouteNavigator;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.wikiservice.WikiRouter;

import java.util.ArrayList;
import java.util.List;

public class SelectFromWikiShare extends SelectFromWhere
{
    private static final String logTag = "SelectFromWikiShare";

    private long noteId;

    public SelectFromWikiShare(long noteId)
    {
        super(22, new SelectScope(false, false, true, false, false, true));
        
        this.noteId = noteId;
    }

    /**
     * Leaves noteId at its default of 0, which is what shareNote then receives.
     */
    public SelectFromWikiShare()
    {
        super(22, new SelectScope(false, false, true, false, false, true));
    }

    @Override
    public <T> void applySelection(Context context, ArrayList<T> selectedList)
    {
        if (null != selectedList && selectedList.size() > 0)
        {
            ArrayList<Contacter> selecteList = new ArrayList<Contacter>();
            // Unchecked cast: the list must hold Contacter elements, or reading one below throws
            // ClassCastException.
            selecteList.addAll((ArrayList<Contacter>)selectedList);

            List<Long> userIds = new ArrayList<Long>();
            Contacter contacter;
            for (int i = 0, size = selecteList.size(); i < size; i++)
            {
                contacter = selecteList.get(i);
                // Goes through the id's text form, so any id whose string is a valid long
                // converts, for example 42 becomes 42L; other text throws NumberFormatException.
                userIds.add(Long.parseLong(String.valueOf(contacter.getUserId())));
            }
            
            WikiRouter wikiRouter = RouteNavigator.INSTANCE.getWikiRouter();
            if (wikiRouter != null)
            {
                wikiRouter.shareNote(noteId, 1, 1, userIds);
            }
            else
            {
                LogUtil.warn(logTag, "wikiRouter is null, invoke shareNote method failed");
            }

            // Finishes only when the caller passed an Activity; an empty selection finishes
            // nothing.
            if (context instanceof Activity)
            {
                ((Activity)context).finish();
            }
        }
        else
        {
            LogUtil.warn(logTag, "selected contact is null or size is 0");
        }
    }

    @Override
    public boolean isConfirmRequired()
    {
        return true;
    }

    @Override
    public int getMaximumCount()
    {
        // No list size can exceed Integer.MAX_VALUE, so the limit never triggers.
        return Integer.MAX_VALUE;
    }
}
