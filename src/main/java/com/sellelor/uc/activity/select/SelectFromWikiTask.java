/*
 * Reports the selected contacts back to the wiki module. applySelection converts each non-null
 * Contacter into a UserBean of user id, real name and title. It sends that list through the wiki
 * router's sendUserSelectedEvent, then finishes the calling activity. A null or empty selection
 * still sends an empty list, so the receiver is notified even then, but the activity is left open.
 * Confirmation is required, so the base class's dispatch methods route the list to a
 * SelectCallbackListener or targetClass rather than here.
 */
package com.sellelor.uc.activity.select;

import android.app.Activity;
import android.content.Context;

import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.RouteNavigator;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.wikiservice.WikiRouter;
import com.sellelor.wikiservice.bean.UserBean;

import java.util.ArrayList;

public class SelectFromWikiTask extends SelectFromWhere
{
    private static final String logTag4 = "SelectFromWikiTask";
    public ArrayList<Integer> selectedUserIds;
    
    public SelectFromWikiTask(ArrayList<Integer> selectedUserIds)
    {
        super(22, new SelectScope(false, false, true, false, false, true));
        this.selectedUserIds = selectedUserIds;
    }
    
    @Override
    public <T> void applySelection(Context context, ArrayList<T> selectedList)
    {
        if (null != selectedList && selectedList.size() > 0)
        {
            ArrayList<Contacter> selecteList = new ArrayList<Contacter>();
            // Unchecked cast: elements must be Contacter, or the loop throws ClassCastException.
            selecteList.addAll((ArrayList<Contacter>)selectedList);

            ArrayList<UserBean> userBeans = new ArrayList<UserBean>();
            for (Contacter contacter : selecteList)
            {
                // Null entries are skipped, so userBeans can be shorter than the selection; three
                // items with one null send two beans.
                if (contacter != null)
                {
                    UserBean user = new UserBean(contacter.userId, contacter.realName, contacter.title);
                    userBeans.add(user);
                }
            }
            sendUserSelectedEvent(userBeans);
            if (context instanceof Activity)
            {
                ((Activity)context).finish();
            }
        }
        else
        {
            // An empty list is sent so the wiki side still gets an answer when nothing was chosen.
            sendUserSelectedEvent(new ArrayList<UserBean>());
            LogUtil.warn(logTag4, "selected contact is null or size is 0");
        }
    }
    
    private void sendUserSelectedEvent(ArrayList<UserBean> userBeans)
    {
        WikiRouter wikiRouter = RouteNavigator.INSTANCE.getWikiRouter();
        if (wikiRouter != null)
        {
            wikiRouter.sendUserSelectedEvent(userBeans);
        }
        else
        {
            // Without a router the event is dropped and only logged; the activity is still
            // finished when the selection was non-empty.
            LogUtil.warn(logTag4, "wikiRouter is null, invoke sendUserSelectedEvent method failed");
        }
    }
    
    @Override
    public boolean isConfirmRequired()
    {
        return true;
    }
    
    @Override
    public boolean isNavigable()
    {
        return true;
    }
    
    @Override
    public int getMaximumCount()
    {
        // No list size can exceed Integer.MAX_VALUE, so the member limit never triggers.
        return Integer.MAX_VALUE;
    }
}
