/*
 * Keeps an ordered list of activities in a process-wide singleton and finishes them in bulk or by
 * class. The newest activity sits at the end of the list, which every method treats as the top of
 * the stack. Activities join through addActivity and leave through removeActivity, or through the
 * finish methods, which usually take them out of the list as they finish them. The list is a plain
 * ArrayList with no locking around it. getActivities hands out that same list object.
 */
package com.sellelor.uc.base.common;

import android.app.Activity;
import android.content.Context;

import com.sellelor.uc.base.log.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps track of the open activities.
 */
@Deprecated
public class ActivityStack
{

    private static final String TAG = "ActivityStack";

    private ActivityStack()
    {
        activities = new ArrayList<Activity>();
    }

    /**
     * The holder creates the instance the first time getInstance touches InstanceHolder, and class
     * initialization runs that creation once.
     */
    private static class InstanceHolder
    {
        private static ActivityStack instance = new ActivityStack();
    }

    public static ActivityStack getInstance()
    {
        return InstanceHolder.instance;
    }

    private List<Activity> activities;


    public void addActivity(Activity activity)
    {
        activities.add(activity);
        LogUtil.debug(TAG + "-->addActivity", "activity=" + activity.getLocalClassName() + "  listSize=" + activities.size());
    }

    public void removeActivity(Activity activity)
    {
        activities.remove(activity);
        LogUtil.debug(TAG + "-->removeActivity", "activity=" + activity.getLocalClassName() + " listSize=" + activities.size());
    }

    /**
     * Returns the most recently added activity still in the list, or null when the list is empty.
     */
    public Context getTopActivity()
    {
        if (activities != null && activities.size() > 0)
        {
            return activities.get(activities.size() - 1);
        }
        return null;
    }

    /**
     * finish all activities
     *
     * @param isForce not used
     */
    public void finishAll(boolean isForce)
    {
        if (activities == null)
            return;
        // Removing through the iterator before calling finish keeps the loop valid; removing from
        // the list directly would make the next step throw ConcurrentModificationException.
        Iterator<Activity> it = activities.iterator();

        while (it.hasNext())
        {
            Activity act = it.next();
            it.remove();
            act.finish();
        }
    }

    public List<Activity> getActivities()
    {
        return activities;
    }

    /**
     * finish指定的activity
     *
     * @param clazz
     */
    public void finishActivity(Class clazz)
    {
        if (activities == null)
            return;
        int size = activities.size();
        // Scans from the top down, so only the newest instance of clazz is finished: [A, B, A]
        // with A finishes the last A and leaves [A, B]. Classes are compared exactly, so a
        // subclass does not match.
        for (int i = size - 1; i >= 0; i--)
        {
            if (activities.get(i).getClass() == clazz)
            {
                Activity activity = activities.get(i);
                activities.remove(i);
                activity.finish();
                break;
            }
        }
    }

    /**
     * finish指定的activity
     */
    public void finishActivities(List<Class> list)
    {
        if (activities == null || list == null)
        {
            return;
        }
        // Each activity is checked against every class in the list, and a match is finished and
        // removed through the iterator.
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext())
        {
            Activity act = it.next();
            for (Class clazz : list)
            {
                if (act.getClass() == clazz)
                {
                    act.finish();
                    it.remove();
                }
            }
        }
    }

    /***
     * 结束指定类名的Activity
     */

    public void finishActivitiesOf(Context context)
    {
        // Walks down from the top while activities share the class name of context, finishing each
        // one, and stops at the first different class: [A, B, B] with a B context finishes both Bs
        // and leaves A alone. This loop does not remove the finished activities from the list.
        List<Activity> activities = this.getActivities();

        int count = activities.size();
        String className = context.getClass().getName();
        for (int i = count - 1; i >= 0; i--)
        {
            Activity activity = activities.get(i);
            if (activity.getClass().getName().equals(className))
            {
                activity.finish();
            }
            else
            {
                break;
            }
        }
    }

    /**
     * Removes activities from the top of the stack until one of the given class is on top.
     *
     * @param clazz
     */
    public void finishAbove(Class clazz)
    {
        if (activities == null)
            return;
        int count = activities.size();

        // The size is re-read on each pass, so i always points at the current top. Removed
        // activities are finished; [A, B, C] with A removes C, then B.
        for (int i = count - 1; i < activities.size() && i >= 0; i = activities.size() - 1)
        {
            if (activities.get(i).getClass() == clazz)
                return;
            Activity activity = activities.remove(i);
            activity.finish();

        }
    }
}
