/*
 * Keeps one process-wide holder of a CRemoteControllerModel behind static methods guarded by a
 * read-write lock. init creates the holder and then initialises the model with the context and
 * version string. getRCModel hands out that model through its interface, and unInit shuts the
 * model down and drops the holder. The calls are meant to run as init, then any number of
 * getRCModel, then unInit; before init and after unInit, getRCModel yields null.
 */
package com.FenteFen.RemoteControllerModel;

import android.content.Context;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * RemoteControllerModel创建器，采用单件模式，保证单例。
 */
public final class CModelCreator
{
    /*------------------------------begin 单件模式------------------------------*/
    /**
     * 单件模式实例锁
     */
    private static final ReentrantReadWriteLock f_clInstanceLock = new ReentrantReadWriteLock();

    /**
     * 单件模式实例
     */
    private static CModelCreator s_clInstance = null;

    /**
     * 创建单件模式实例
     * @return 如果创建成功，返回true；否则，返回false。
     */
    private static boolean createInstance()
    {
        // Becomes true only when this call created the instance, so a second init without unInit
        // returns false and does not initialise the model again.
        boolean bCreateFlag = false;

        // The unlocked check skips the lock when an instance already exists; the second check
        // under the write lock stops two threads that both passed the first check from each
        // creating one.
        if (null != f_clInstanceLock && null == s_clInstance)
        {
            f_clInstanceLock.writeLock().lock();
            if (null == s_clInstance)
            {
                s_clInstance = new CModelCreator();
                if (null != s_clInstance)
                {
                    bCreateFlag = true;
                }
            }
            f_clInstanceLock.writeLock().unlock();

        }

        return bCreateFlag;
    }

    /**
     * 销毁单件模式实例
     */
    private static void destroyInstance()
    {
        if (null != f_clInstanceLock)
        {
            f_clInstanceLock.writeLock().lock();
            // Only the reference is cleared here; unInit shuts the model down before calling this.
            s_clInstance = null;
            f_clInstanceLock.writeLock().unlock();
        }
    }

    /**
     * 获得单件模式实例
     * @return 如果实例存在，返回实例的引用；否则，返回null；
     */
    private static CModelCreator getInstance()
    {
        CModelCreator clRet = null;

        // The read lock lets many readers in at once while keeping out a concurrent create or
        // destroy.
        f_clInstanceLock.readLock().lock();
        if (null != s_clInstance)
        {
            clRet = s_clInstance;
        }
        f_clInstanceLock.readLock().unlock();

        return clRet;
    }
    /*------------------------------end 单件模式------------------------------*/

    /**
     * RemoteControllerModel属性（采用聚合方式引入）
     */
    private CRemoteControllerModel m_clRCModel = new CRemoteControllerModel();

    /**
     * 构造函数
     */
    private CModelCreator()
    {
    }

    /**
     * 初始化
     * @param clContext android应用上下文
     * @param strProductVersion 传入的产品版本号字符串。
     * @return 如果初始化成功，返回true；否则，返回false。
     */
    public static boolean init(Context clContext, String strProductVersion)
    {
        boolean bRetFlag = false;

        // If the model's own init fails, the holder still stays in place, so getRCModel returns a
        // model whose init reported false until unInit clears it.
        if (true == createInstance())
        {
            CModelCreator clThisRef = getInstance();
            if (null != clThisRef)
            {
                bRetFlag = clThisRef.executeInit(clContext, strProductVersion);
            }
        }

        return bRetFlag;
    }

    /**
     * 反初始化
     */
    public static void unInit()
    {
        CModelCreator clThisRef = getInstance();
        if (null != clThisRef)
        {
            // Shutdown runs before the reference is cleared, so the model is still reachable while
            // it unregisters and stops.
            clThisRef.executeUnInit();
            destroyInstance();
        }
    }

    /**
     * 获得RemoteControllerModel
     * @return 如果获得成功、返回RemoteControllerModel的接口；否则，返回null。
     */
    public static IRemoteControllerModel getRCModel()
    {
        CModelCreator clThisRef = getInstance();
        if (null != clThisRef)
        {
            // Every caller gets this same model object until unInit.
            return clThisRef.m_clRCModel;
        }
        else
        {
            return null;
        }
    }

    /**
     * 执行初始化
     * @param clContext/strProductVersion 参考init
     * @return 参考init
     */
    private boolean executeInit(Context clContext, String strProductVersion)
    {
        boolean bRetFlag = false;

        /* 执行RemoteControllerModel初始化 */
        if (null != this.m_clRCModel)
        {
            bRetFlag = this.m_clRCModel.init(clContext, strProductVersion);
        }

        return bRetFlag;
    }

    /**
     * 执行反初始化
     */
    private void executeUnInit()
    {
        /* 执行RemoteControllerModel反初始化 */
        if (null != this.m_clRCModel)
        {
            this.m_clRCModel.unInit();
        }
    }
}
