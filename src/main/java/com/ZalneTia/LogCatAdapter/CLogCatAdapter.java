/*
 * Keeps one process-wide LogWriter behind static log methods. start or restart picks the writer
 * class from the mode, instantiates it reflectively, and calls initialize with a log location.
 * start builds that location under the storage root and creates it, while restart uses the given
 * path as-is. A read-write lock guards the shared logger reference: setup holds the write lock,
 * and log calls hold the read lock only long enough to fetch the reference. Until a writer
 * initializes successfully, every log call returns without output.
 */
package com.ZalneTia.LogCatAdapter;

import android.content.ContextWrapper;

import com.ZalneTia.LogCatAdapter.LogService.CLogService;
import com.ZalneTia.LogCatAdapter.impl.FileLogger;

import java.io.File;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 
 * @title LogCat适配器
 * 
 */
public final class CLogCatAdapter {
	public enum _LOGCAT_MODE_{
		SERVICE_MODE,			//服务模式
		NON_SERVICE_MODE;		//非服务模式
	}
	
	//日志输出级别：debug 需 0，info 需 ≤1，warn 需 ≤2
	private static int logLevel;
	
	private static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
	private static LogWriter logger = null;		//保存服务端Log句柄
	private static String logPath = null;		//LOG文件路径
	
	/**
	 * 启动LOG系统
	 * @param runMode:服务模式
	 * @param context:Activity上下文
	 * @param sLogDir:Log日志目录
	 * @return true:启动成功
	 */
	public static boolean start(_LOGCAT_MODE_ runMode,ContextWrapper context, String sLogDir) {
		//参数检查
		if(context == null || sLogDir == null || sLogDir.isEmpty()) {
			return false;
		}
		
		//判断是否已启动
		if( isInitialized()) {
			return false;
		}
			
		//按服务模式启动服务
		switch (runMode) {
		case SERVICE_MODE:		//远程服务模式
			return initLogger(CLogService.class, context, sLogDir);
			
		case NON_SERVICE_MODE:	//本地模式
		// Any mode other than SERVICE_MODE falls through to the local file writer class.
		default:
			return initLogger(FileLogger.class, context, sLogDir);
		}
	}
	
	/**
	 * 重新启动LOG日志
	 * @param context
	 * @param sLogPath
	 * @return ture:启动成功
	 */
	public static boolean restart(_LOGCAT_MODE_ runMode,ContextWrapper context, String sLogPath) {
		//参数检查
		if(context == null || sLogPath == null || sLogPath.isEmpty()) {
			return false;
		}
		
		//判断是否已启动
		if( isInitialized()) {
			return false;
		}
			
		//按服务模式启动服务
		switch (runMode) {
		case SERVICE_MODE:		//远程服务模式
			return initLoggerWithPath(CLogService.class, context, sLogPath);
			
		case NON_SERVICE_MODE:	//本地模式
		default:
			return initLoggerWithPath(FileLogger.class, context, sLogPath);
		}
	}
	
	/**
	 * @details 日志记录
	 * @param sTag
	 * @param sLog
	 */
	public static void logInfo(String sTag, String sLog) {
		// logLevel starts at 0, so unless it is raised, every level passes, including debug.
		if (logLevel > 1) {
			return;
		}

		LogWriter sLogger = getLogger();
		if (sLogger == null) {
			return;
		}

		sLogger.logInfo(sTag, sLog);
	}

	public static void logDebug(String sTag, String sLog) {
		if (logLevel > 0) {
			return;
		}

		LogWriter sLogger = getLogger();
		if (sLogger == null) {
			return;
		}

		sLogger.logDebug(sTag, sLog);
	}

	public static void logWarn(String sTag, String sLog) {
		if (logLevel > 2) {
			return;
		}

		LogWriter sLogger = getLogger();
		if (sLogger == null) {
			return;
		}

		sLogger.logWarn(sTag, sLog);
	}

	/**
	 * Error and fatal skip the level check and are written whenever a writer exists.
	 */
	public static void logError(String sTag, String sLog) {
		LogWriter sLogger = getLogger();
		if (sLogger == null) {
			return;
		}

		sLogger.logError(sTag, sLog);
	}

	public static void logFatal(String sTag, String sLog) {
		LogWriter sLogger = getLogger();
		if (sLogger == null) {
			return;
		}

		sLogger.logFatal(sTag, sLog);
	}
	
	private static boolean initLogger(Class<? extends LogWriter> cls, ContextWrapper context, String sLogDir) {
		boolean bRet = false;

		// 判断参数是否合法
		if (isInitialized() || context == null) {
			return bRet;
		}

		// 生成保存日志路径
		logPath = createLogPath(sLogDir);
		if (logPath == null) {
			return bRet;
		}

		// 启动工作模式
		lock.writeLock().lock();

		// 判断服务对象是否创建
		if (logger == null) {
			try {
				logger = cls.newInstance();
				
				// 启动日志服务
				if (logger != null) {
					// A writer whose initialize returns false is dropped, so isInitialized stays
					// false and a later start can retry. Reflection failures leave bRet false in
					// the same way.
					if (!(bRet = logger.initialize(context, logPath))) {
						logger = null;
					}
				}

			} catch (InstantiationException e) {
			} catch (IllegalAccessException e) {
			}
		}

		lock.writeLock().unlock();

		return bRet;
	}
	
	private static boolean initLoggerWithPath(Class<? extends LogWriter> cls, ContextWrapper context, String sLogPath) {
		boolean bRet = false;

		// 判断参数是否合法
		if (isInitialized() || context == null) {
			return bRet;
		}

		// 生成保存日志路径
		logPath = sLogPath;
		if (logPath == null) {
			return bRet;
		}

		// 启动工作模式
		lock.writeLock().lock();

		// 判断服务对象是否创建
		if (logger == null) {
			try {
				logger = cls.newInstance();
				
				// 启动日志服务
				if (logger != null) {
					if (!(bRet = logger.initialize(context, logPath))) {
						logger = null;
					}
				}

			} catch (InstantiationException e) {
			} catch (IllegalAccessException e) {
			}
		}

		lock.writeLock().unlock();

		return bRet;
	}
	
	/**
	 * 检查LOG系统是否初始化
	 * @return true:是
	 */
	private static boolean isInitialized() {		
		lock.readLock().lock();
		
		boolean bInit = (logger != null);
		
		lock.readLock().unlock();

		return bInit;
	}
	
	private static LogWriter getLogger() {		
		LogWriter tmpLogger = null;
		
		lock.readLock().lock();

		if (logger != null) {
			tmpLogger = logger;
		}

		lock.readLock().unlock();

		return tmpLogger;
	}
	
	/**
	 * 生成Log存储目录
	 */
	private static String createLogPath(String sLogDir) {
		// 检查参数
		if (sLogDir == null || sLogDir.isEmpty()) {
			return null;
		}

		// 创建目录
		String sLogPath = com.ZalneTia.LogCatAdapter.storage.LogStorage.getRootDirectory() + sLogDir;
		return ensureDirectory(sLogPath) ? sLogPath : null;
	}
	
	/**
	 * 检查目录,若不存在，则尝试创建目录
	 * 
	 * @param sPath
	 * @return true:目录存在或创建成功
	 */
	private static boolean ensureDirectory(String sPath) {
		if (sPath == null || sPath.isEmpty()) {
			return false;
		}
		
		File file = new File(sPath);
		if (file.exists() && file.isDirectory()) {
			return true;
		}
		
		// mkdirs gets a second attempt before the method gives up. Both attempts return false if a
		// plain file already occupies the path, so that case yields false.
		if (!file.mkdirs()) {
			if (!file.mkdirs()) {
				return false;
			}
		}
		
		return true;
	}
	
	public static StringBuffer getStackTraceText(Throwable e) {
		// A null throwable gives an empty buffer. Otherwise the message comes first, printed as
		// "null" when absent, followed by one tab-indented line per stack frame; causes are not
		// included.
		StringBuffer sSB = new StringBuffer(300);

		if (e == null) {
			return sSB;
		}

		sSB.append(e.getMessage());
		sSB.append("\n");

		StackTraceElement element[] = e.getStackTrace();
		for (StackTraceElement stackTraceElement : element) {
			sSB.append("\t");
			sSB.append(stackTraceElement.toString());
			sSB.append("\n");
		}

		return sSB;
	}
}
