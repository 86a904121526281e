/*
 * Decides what happens when a contact-selection screen finishes. Each entry point first rejects
 * lists longer than getMaximumCount. It then either calls the subclass's applySelection directly
 * or, when isConfirmRequired returns true, hands the list to the SelectCallbackListener activity
 * found last in the ActivityStack, or opens targetClass. Subclasses set selectType and scope
 * through the protected constructor and override the hooks; by default these allow navigation and
 * select-all, require no confirmation and impose no limit. loadExtraData fills the preselected
 * user and group ids that the two getters return; until it runs they are null unless a subclass
 * sets them.
 */
package com.sellelor.uc.activity.select;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.activity.contact.OrganizationActivity;
import com.sellelor.uc.base.common.ActivityStack;
import com.sellelor.uc.base.common.ContactListHolder;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.biz.contact.Discussion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Because the class is Serializable, every non-transient field added here must itself be
 * serializable, or writing an instance throws NotSerializableException.
 */
public abstract class SelectFromWhere implements Serializable
{
    private static String logTag = "SelectFromWhere";
    /**
     * Fixed so that instances serialized earlier still deserialize after compatible changes;
     * changing it makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 6345148611847852440L;

    public SelectScope scope;

    /**
     * Set only through the protected constructor; both wiki subclasses pass 22.
     */
    protected int selectType;

    /* target class which route to when user finished select operation */
    public Class targetClass;
    
    /**
     * Null when the Intent given to loadExtraData lacks the matching extra, because
     * getIntArrayExtra returns null for a missing key.
     */
    protected int[] defaultSelectedUserIds;
    protected int[] defaultSelectedGroupIds;
    
    protected SelectFromWhere()
    {
    }

    protected SelectFromWhere(int selectType, SelectScope scope)
    {
        this.selectType = selectType;
        this.scope = scope;
    }

    /**
     * Hands the selection to a callback listener, the target class or applySelection
     * @param fromActivity context the selection was made in
     * @param selectedList selected items
     */
    public final <T> void dispatchSelection(Context fromActivity, ArrayList<T> selectedList)
    {
        // An over-limit list shows the toast and stops here: nothing is applied and no activity is
        // finished.
        if (isOverMaximumMemberCount(fromActivity, selectedList))
        {
            return;
        }

        if(isConfirmRequired())
        {
            if (null == targetClass)
            {
                List<Activity> activities = ActivityStack.getInstance().getActivities();
                SelectCallbackListener listener = null;
                // Walks from the end of the list backward, so the matching activity nearest the
                // end wins; this is the same search as findSelectCallbackListener.
                for (int i = activities.size() - 1; i >= 0; i--)
                {
                    Activity activity = activities.get(i);
                    if (activity instanceof SelectCallbackListener)
                    {
                        listener = (SelectCallbackListener)activity;
                        break;
                    }
                }

                if (null != listener)
                {
                    listener.applySelection(fromActivity, selectedList);
                }
                else
                {
                    LogUtil.error(logTag, "not found SelectCallbackListener instance");
                }

                // Runs whether or not a listener was found, so the selection screens close even
                // when the list was only logged as undeliverable.
                ActivityStack.getInstance().finishActivitiesOf(fromActivity);
            }
            else
            {
                Intent intent = new Intent(fromActivity, targetClass);
                // CLEAR_TOP together with SINGLE_TOP makes an existing targetClass instance in the
                // task get this intent in onNewIntent instead of being recreated, with everything
                // above it cleared.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                // The selection itself is kept in ContactListHolder; only the value that
                // updateItems returns travels in the intent.
                intent.putExtra("extra_large_data_sync_count", ContactListHolder.getInstance().updateItems(selectedList));
                // The cast picks the Serializable overload of putExtra for the list.
                intent.putExtra("extra_phone_contacter_list", (Serializable) SelectedDataStore.getInstance().getPhoneContacters());
                fromActivity.startActivity(intent);

                ActivityStack.getInstance().finishAbove(targetClass);
            }
        }
        else
        {
            // Without confirmation the subclass handles the list itself; this branch finishes no
            // activities.
            applySelection(fromActivity, selectedList);
        }
    }

    /**
     * Confirm selectedList
     */
    public final <T> void confirmSelection(Context distContext, ArrayList<T> selectedList)
    {
        if (isOverMaximumMemberCount(distContext, selectedList))
        {
            return;
        }

        if (isConfirmRequired())
        {
            SelectCallbackListener listener = findSelectCallbackListener();
            if (null != listener)
            {
                listener.applySelection(distContext, selectedList);
            }
            else
            {
                LogUtil.error(logTag, " listener "+" is null ");
            }

            // Unlike dispatchSelection, only the passed activity is finished; a non-Activity
            // context leaves every screen open.
            if (distContext instanceof Activity)
            {
                ((Activity)distContext).finish();
            }
        }
        else
        {
            applySelection(distContext, selectedList);
        }
    }

    /**
     * Confirm selectedList and finish the activities above SelectContacterActivity
     */
    public final <T> void confirmAndBackToContacter(Context distContext, ArrayList<T> selectedList)
    {
    	if (isOverMaximumMemberCount(distContext, selectedList))
        {
            return;
        }

        if (isConfirmRequired())
        {
            SelectCallbackListener listener = findSelectCallbackListener();
            if (null != listener)
            {
                listener.applySelection(distContext, selectedList);
            }
            else
            {
                LogUtil.error(logTag, " listener "+" is null ");
            }

            // Unwinds the stack down to SelectContacterActivity, which stays open.
            finishActivitiesUntil("SelectContacterActivity");
        }
        else
        {
            applySelection(distContext, selectedList);
        }
    }    
    
  
    
    /**
     * Finishes activities from the end of the list backward until one whose simple class name
     * equals clazzName; that one is kept. If none matches, every activity in the list is finished.
     * Matching on the simple name also matches same-named classes in other packages.
     */
    protected void finishActivitiesUntil(String clazzName)
    {
        List<Activity> activities = ActivityStack.getInstance().getActivities();
        for (int i = activities.size() - 1; i >= 0; i--)
        {
            Activity activity = activities.get(i);            
            if (activity.getClass().getSimpleName().equals(clazzName))
            {
                break;
            }
            activity.finish();
        }
    }

    /**
     * Applies the selection at once, skipping the limit check and isConfirmRequired. It then
     * closes screens by caller: from SelectedListActivity it finishes that and every
     * OrganizationActivity; from OrganizationActivity with isStopchaterCancel true it finishes
     * every OrganizationActivity and SelectContacterActivity; otherwise it calls
     * finishActivitiesOf(context).
     */
    public final <T> void finishSelectActivities(Context context, ArrayList<T> selectedList, boolean isStopchaterCancel){
    	// The application context is passed, so subclasses that finish the context only when it is
    	// an Activity (as both wiki subclasses do) finish nothing here.
    	applySelection(MyApplication.getAppContext().getApplicationContext(), selectedList);
    	if (context instanceof SelectedListActivity)
        {
            ActivityStack.getInstance().finishActivity(SelectedListActivity.class);
            List<Activity> activities = ActivityStack.getInstance().getActivities();
            for (int i = activities.size() - 1; i >= 0; i--)
            {
                Activity activity = activities.get(i);
                // Exact class comparison, so subclasses of OrganizationActivity are left open.
                if (activity.getClass() == OrganizationActivity.class)
                {
                    activity.finish();
                }
            }
        }else if(isStopchaterCancel && context instanceof OrganizationActivity){
        	
        	List<Activity> activities = ActivityStack.getInstance().getActivities();
            for (int i = activities.size() - 1; i >= 0; i--)
            {
                Activity activity = activities.get(i);
                if (activity.getClass() == OrganizationActivity.class || activity.getClass() == SelectContacterActivity.class)
                {
                    activity.finish();
                }
            }
        	
        }else{
	        ActivityStack.getInstance().finishActivitiesOf(context);
        }
    	
    }
    
    /**
     * Receives an untyped list; each subclass casts the elements to the type it expects.
     */
    public abstract <T> void applySelection(Context context, ArrayList<T> selectedList);

    /**
     * select a Discussion
     * @param  context
     * @param  discussion discussion you selected
     */
    public void onDiscussionSelected(Context context, Discussion discussion)
    {
    }

    /**
     * data must be non-null; each array is replaced, so a missing key clears a value set earlier.
     */
    public void loadExtraData(Intent data)
    {
    	defaultSelectedUserIds = data.getIntArrayExtra("extra_userid_list");
		defaultSelectedGroupIds = data.getIntArrayExtra("extra_groupid_list");
		LogUtil.info(logTag, "loadExtraData->defaultSelectedUserIds = %s, defaultSelectedGroupIds = %s",
				StringUtil2.intArrayToString(defaultSelectedUserIds),  StringUtil2.intArrayToString(defaultSelectedGroupIds));
    }

    public boolean isConfirmRequired()
    {
        // False makes every dispatch entry point call applySelection directly.
        return false;
    }

    public boolean isNavigable()
    {
        return true;
    }

    /**
     * whether support select all contacters
     */
    public boolean isSelectAllAllowed()
    {
        return true;
    }

    /**
     * Gets maximum member count
     */
    public int getMaximumCount()
    {
        // Any negative value disables the limit in isOverMaximumMemberCount.
        return -1;
    }

    public String getOverLimitMessage()
    {
        return "";
    }

    /**
     * Returns null when no activity in the stack implements SelectCallbackListener.
     */
    private SelectCallbackListener findSelectCallbackListener()
    {
        List<Activity> activities = ActivityStack.getInstance().getActivities();
        SelectCallbackListener listener = null;
        for (int i = activities.size() - 1; i >= 0; i--)
        {
            Activity activity = activities.get(i);
            if (activity instanceof SelectCallbackListener)
            {
                listener = (SelectCallbackListener)activity;
                break;
            }
        }
        return listener;
    }
    
    public int[] getDefaultSelectedUserIds()
	{
		return defaultSelectedUserIds;
	}
    
    public int[] getDefaultSelectedGroupIds()
	{
		return defaultSelectedGroupIds;
	}

    /**
     * Returns false for a null list or a negative limit. For example, with a limit of 5, six items
     * log, show the over-limit toast and return true, while five return false.
     */
    public <T> boolean isOverMaximumMemberCount(Context distContext, ArrayList<T> selectedList)
    {
        if (selectedList == null)
        {
            return false;
        }

        int maximumCount = getMaximumCount();
        if (maximumCount < 0)
        {
            return false;
        }

        int count = selectedList.size();
        if (count > maximumCount)
        {
            LogUtil.info(logTag, "isOverMaximumMemberCount->selected size: %d, maximumCount: %d", count, maximumCount);
            Toast.makeText(distContext, getOverLimitMessage(), Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
    }
    
    public boolean isSelectionEnabled()
    {
        return true;
    }

}
