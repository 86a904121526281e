/*
 * Hands out one shared instance per DAO or settings type. Each instance is created on first use
 * with the application context and stored in SessionManager2's memory cache under the class name.
 * Each getter locks on its own class object, checks the cache and creates and stores an instance
 * on a miss, so two threads asking for the same type don't both build one. The cache holds soft
 * references, so an instance can be collected under memory pressure, and a later call then builds
 * a new one. getDao does the same for any class with a public single-Context constructor, through
 * reflection.
 */
package com.sellelor.uc.base.common;

import android.content.Context;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.base.db.ConferenceDAO;
import com.sellelor.uc.base.db.ContacterDAO;
import com.sellelor.uc.base.db.DiscussionDAO;
import com.sellelor.uc.base.db.MessageDAO;
import com.sellelor.uc.base.db.SessionInfoDAO;
import com.sellelor.uc.base.db.TimestampDAO;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.biz.settings.LoginManager;
import com.sellelor.uc.biz.settings.SettingsHelper;

import java.lang.reflect.Constructor;

/**
 * Creates DAO instances and keeps them in the memory cache.
 */
public class DaoFactory
{
    public static MessageDAO getMessageDAO()
    {
        // Locking on MessageDAO.class also serializes with getDao(MessageDAO.class), which locks
        // on the same object and uses the same cache key.
        synchronized (MessageDAO.class)
        {
            Object message = SessionManager2.getInstance().getMemoryCache(MessageDAO.class.getName());
            if (message != null)
            {
                return (MessageDAO) message;
            }
            MessageDAO messageDAO = new MessageDAO(MyApplication.getAppContext());
            SessionManager2.getInstance().putMemoryCache(MessageDAO.class.getName(), messageDAO);
            return messageDAO;
        }
    }

    public static ContacterDAO getContacterDAO()
    {
        synchronized (ContacterDAO.class)
        {
            Object contacterDAO = SessionManager2.getInstance().getMemoryCache(ContacterDAO.class.getName());
            if (contacterDAO != null)
            {
                return (ContacterDAO) contacterDAO;
            }
            ContacterDAO simpleContact = new ContacterDAO(MyApplication.getAppContext());
            SessionManager2.getInstance().putMemoryCache(ContacterDAO.class.getName(), simpleContact);
            return simpleContact;
        }
    }

    public static DiscussionDAO getDiscussionDAO()
    {
        synchronized (DiscussionDAO.class)
        {
            Object dao = SessionManager2.getInstance().getMemoryCache(DiscussionDAO.class.getName());
            if (dao != null)
            {
                return (DiscussionDAO) dao;
            }
            DiscussionDAO discussionDAO = new DiscussionDAO(MyApplication.getAppContext());
            SessionManager2.getInstance().putMemoryCache(DiscussionDAO.class.getName(), discussionDAO);
            return discussionDAO;
        }
    }

    public static ConferenceDAO getConferenceDAO()
    {
        synchronized (ConferenceDAO.class)
        {
            Object dao = SessionManager2.getInstance().getMemoryCache(ConferenceDAO.class.getName());
            if (dao != null)
            {
                return (ConferenceDAO) dao;
            }
            ConferenceDAO confDAO = new ConferenceDAO(MyApplication.getAppContext());
            SessionManager2.getInstance().putMemoryCache(ConferenceDAO.class.getName(), confDAO);
            LogUtil.info("AppFactory", "getConferenceDAO->create a new confDAO: %s", confDAO);
            return confDAO;
        }
    }


    public static SessionInfoDAO getSessionInfoDAO()
    {
        synchronized (SessionInfoDAO.class)
        {
            Object simpleMessage = SessionManager2.getInstance().getMemoryCache(SessionInfoDAO.class.getName());
            if (simpleMessage != null)
            {
                return (SessionInfoDAO) simpleMessage;
            }
            SessionInfoDAO simpleMessageDAO = new SessionInfoDAO(MyApplication.getAppContext());
            SessionManager2.getInstance().putMemoryCache(SessionInfoDAO.class.getName(), simpleMessageDAO);
            return simpleMessageDAO;
        }
    }


    /**
     * SettingsHelper is built with its no-argument constructor; otherwise this follows the same
     * cache-or-create steps as the DAO getters.
     */
    public static SettingsHelper getSettings()
    {
        synchronized (SettingsHelper.class)
        {
            Object simpleSettings = SessionManager2.getInstance().getMemoryCache(SettingsHelper.class.getName());
            if (simpleSettings!=null)
            {
                return (SettingsHelper) simpleSettings;
            }
            SettingsHelper settings = new SettingsHelper();
            SessionManager2.getInstance().putMemoryCache(SettingsHelper.class.getName(), settings);
            return settings;
        }
    }

    /**
     * Nothing is cached here; the call returns LoginManager's own singleton.
     */
    public static LoginManager getSettingsManager()
    {
        return LoginManager.getInstance();
    }

    public static TimestampDAO getTimestampDAO()
    {
        synchronized (TimestampDAO.class)
        {
            Object timestampDAO = SessionManager2.getInstance().getMemoryCache(TimestampDAO.class.getName());
            if (timestampDAO != null)
            {
                return (TimestampDAO) timestampDAO;
            }
            TimestampDAO timestampDao = new TimestampDAO(MyApplication.getAppContext());
            SessionManager2.getInstance().putMemoryCache(TimestampDAO.class.getName(), timestampDao);
            return timestampDao;
        }
    }

    public static <T> T getDao(Class<T> clazz)
    {
        // A null class returns null before synchronized, which would throw on a null lock object.
        if (clazz == null)
        {
            return null;
        }
        synchronized (clazz)
        {
            try
            {
                Object o = SessionManager2.getInstance().getMemoryCache(clazz.getName());
                if (o == null)
                {
                    // getConstructor finds only public constructors, so the class must declare a
                    // public constructor that takes exactly one Context. Otherwise
                    // NoSuchMethodException goes to the catch below and the method returns null.
                    Constructor<T> declaredConstructor = clazz.getConstructor(new Class[]{Context.class});
                    o = declaredConstructor.newInstance(MyApplication.getAppContext());
                    if (o != null)
                    {
                        SessionManager2.getInstance().putMemoryCache(clazz.getName(), o);
                    }
                }
                // The cast to T is unchecked because of erasure, so a mismatched cached object
                // would fail at the caller's assignment rather than here.
                return (T) o;
            }
            catch (Exception e)
            {
                // Any failure, including a constructor that throws, is logged and reported as
                // null, so callers must handle a null result.
                e.printStackTrace();
                LogUtil.error("AppFactory", "getDBDao->get db dao error!" + e.toString());
                return null;
            }
        }
    }

}
