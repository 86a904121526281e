/*
 * Tracks users' presence in an in-memory map and tells registered listeners about changes.
 * Incoming presence messages go through handleStatusMessage, which records the new PresenceType
 * and posts a listener notification to the UI handler. When the message is about the current user,
 * it also stores the busy flag in ConfigPrefs. requestPresences and reset start a
 * QueryUserStatusTask on ThreadPools.executor. The presence map is guarded by this object's lock
 * through its synchronized methods, but the listener list has no lock.
 */
package com.sellelor.uc.base.presence;

import com.sellelor.imlib.thrift.MessagePresence;
import com.sellelor.imlib.thrift.PresenceType;
import com.sellelor.uc.activity.chat.QueryUserStatusTask;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.util.UiHandler;
import com.sellelor.uc.biz.msgmgr.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserStatusManager
{
    /**
     * Maps a user id to its last known presence; getPresence returns null for an id with no entry.
     */
    private HashMap<Integer, PresenceType> presences = new HashMap<>();

    private List<PresenceListener> listeners;

    private static UserStatusManager instance;

    /**
     * Cached busy flag. Once it is true it is served from memory; while it is false, each
     * isSelfBusy call rereads prefs.
     */
    private boolean selfBusy;

    /**
     * The lazy singleton is guarded by the class lock, so concurrent first calls create one
     * instance.
     */
    public static synchronized UserStatusManager getInstance()
    {
        if (instance == null)
        {
            instance = new UserStatusManager();
        }

        return instance;
    }

    private UserStatusManager()
    {
        listeners = new ArrayList<>(5);
    }

    public boolean isEnabled()
    {
        // loads the current user (from the disk cache if needed); presence is always enabled
        SessionManager2.getInstance().getCurrentUser();

        return true;
    }

    public synchronized PresenceType getPresence(int user)
    {
        return presences.get(user);
    }

    public synchronized void clearPresences()
    {
        presences.clear();
    }

    public synchronized void setPresence(int user, PresenceType type)
    {
        if (!isEnabled())
        {
            return;
        }

        presences.put(user, type);
    }

    public void addListener(PresenceListener listener)
    {
        if (!isEnabled())
        {
            return;
        }

        // Duplicates are detected with equals, so a listener added twice is still notified once
        // per change.
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    public void removeListener(PresenceListener listener)
    {
        listeners.remove(listener);
    }

    public void requestPresences(int[] users)
    {
        if (!isEnabled())
        {
            return;
        }

        new QueryUserStatusTask(null, users, null, false)
                .executeOnExecutor(ThreadPools.executor);
    }

    public void reset()
    {
        if (!isEnabled())
        {
            return;
        }

        // Listeners are dropped along with the presences, so anything that wants updates after a
        // reset must register again.
        listeners.clear();
        clearPresences();
        new QueryUserStatusTask(null, null, null, true)
                .executeOnExecutor(ThreadPools.executor);
    }

    public void handleStatusMessage(Message msg)
    {
        if (msg == null || !isEnabled())
        {
            LogUtil.error("UserStatusManager", "processStatusMsg-> msg is null or no show");
            return;
        }

        // Assumes the content is a MessagePresence; content of another type makes this cast throw
        // ClassCastException.
        final MessagePresence messagePresence = (MessagePresence) msg.content;
        if (messagePresence == null || messagePresence.status == null)
        {
            LogUtil.warn("UserStatusManager", "processStatusMsg->error presence content = %s", messagePresence);
            return;
        }
        int userId = msg.from.userID;

        // The status is mapped again through its numeric value; an unknown value gives null, and
        // the message is then ignored.
        PresenceType presenceType = PresenceType.findByValue(messagePresence.status.getValue());
        if (presenceType != null)
        {
            setPresence(userId, presenceType);
            final List<UserPresence> presenceList = new ArrayList<>(1);
            UserPresence up = new UserPresence(userId, presenceType);
            presenceList.add(up);
            // Listeners run later on the UI handler, after setPresence has already updated the
            // map, so getPresence inside a callback sees the new state.
            UiHandler.getInstance().post(new Runnable()
            {
                @Override
                public void run()
                {
                    UserStatusManager.getInstance().notifyListeners(true, presenceList);
                }
            });

            // if this is self's status
            if (userId == SessionManager2.getInstance().getUserId())
            {
                setSelfPresence(presenceType);
            }
        }
    }

    public void notifyListeners(boolean isAll, List<UserPresence> users)
    {
        for (PresenceListener listener : listeners)
        {
            listener.onPresenceChanged(isAll, users);
        }
    }

    public boolean isSelfBusy()
    {
        if (!selfBusy)
        {
            // The key joins "status" with the user id, such as status42, so each account keeps its
            // own flag.
            selfBusy = ConfigPrefs.getInstance().getBoolean2("status" + SessionManager2.getInstance().getUserId());
        }

        return selfBusy;
    }

    public void setSelfPresence(PresenceType type)
    {
        if (type == null)
        {
            return;
        }

        // Only Busy and Meeting count as busy; every other type stores false.
        selfBusy = (type == PresenceType.Busy || type == PresenceType.Meeting);
        ConfigPrefs.getInstance().putBoolean("status" + SessionManager2.getInstance().getUserId(), selfBusy);
    }

    /**
     * Receives user presence changes.
     */
    public interface PresenceListener
    {
        void onPresenceChanged(boolean isAll, List<UserPresence> users);
    }

    /**
     * A user's presence.
     */
    public static class UserPresence
    {
        public int userId;

        public PresenceType presence;

        public UserPresence(int user, PresenceType presence)
        {
            this.userId = user;
            this.presence = presence;
        }
    }
}
