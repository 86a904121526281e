package com.ZalneTia.LogCatAdapter.impl;

import android.content.ContextWrapper;

import com.ZalneTia.LogCatAdapter.LogWriter;

import de.velsavio.b;

import java.io.File;

import org.apache.log4j.Level;
import org.apache.log4j.j;

/**
 * Writes log lines through a file appender; every log call does nothing until initialize has
 * succeeded.
 */
public class FileLogger implements LogWriter
{

    private b fileAppender = null;
    private j logger = null;

    
    public FileLogger()
    {
    }

    @Override
    public boolean initialize(ContextWrapper context, String logPath)
    {
        // A null context fails without touching the current logger or appender fields.
        if (context != null)
        {
            if (openLogFile(logPath))
            {
                return true;
            }
            else
            {
                // Clears both fields so a later initialize can try again, because openLogFile
                // refuses while either is set.
                releaseLogger();
                return false;
            }
        }
        
        return false;
    }

    public void releaseLogger()
    {
        logger = null;
        fileAppender = null;
    }
    
    @Override
    public void logInfo(String tag, String text)
    {
        // A null or empty tag or text is dropped silently, as is any call made before the logger
        // exists.
        if (logger == null || fileAppender == null ||
                null == tag || tag.isEmpty() ||
                null == text || text.isEmpty())
        {
            return;
        }
        
        // The tag appears twice: tag "Net" and text "up" give "Net-Net:up".
        logger.d(tag + "-" + tag + ":" + text);
    }
    
    @Override
    public void logDebug(String tag, String text)
    {
        if (logger == null || fileAppender == null ||
                null == tag || tag.isEmpty() ||
                null == text || text.isEmpty())
        {
            return;
        }
        
        logger.a(tag + "-" + tag + ":" + text);
    }

    @Override
    public void logWarn(String tag, String text)
    {
        if (logger == null || fileAppender == null || 
                null == tag || tag.isEmpty() ||
                null == text || text.isEmpty())
        {
            return;
        }
        logger.c(tag + "-" + tag + ":" + text);
    }

    @Override
    public void logError(String tag, String text)
    {
        if (logger == null || fileAppender == null ||
                null == tag || tag.isEmpty() ||
                null == text || text.isEmpty())
        {
            return;
        }

        logger.d(tag + "-" + tag + ":" + text);
    }

    @Override
    public void logFatal(String tag, String text)
    {
        if (logger == null || fileAppender == null ||
                null == tag || tag.isEmpty() ||
                null == text || text.isEmpty())
        {
            return;
        }
        
        logger.b((Object) (tag + "-" + tag + ":" + text));
    }
    
    private boolean openLogFile(String logPath)
    {
        if (null == logPath || logPath.isEmpty())
        {
            return false;
        }
        
        // Refuses to open again while a logger or appender is held, so initialize succeeds only
        // once until releaseLogger runs.
        if (fileAppender != null || logger != null)
        {
            return false;
        }
        
        logger = j.b("QSAppLogs");
        if (logger == null)
        {
            return false;
        }
        
        fileAppender = new b();
        if (null == fileAppender)
        {
            return false;
        }
        
        try
        {
            // set the file log path.
            fileAppender.b(logPath + File.separator + "Log.log");

            // set the log level threshold.
            fileAppender.a(Level.h);

            fileAppender.a("QSAppLogs", Level.h);  // level of the "QSAppLogs" logger
            fileAppender.a("%d %-5p [%c{2}]-[%L] %m%n");  // pattern layout
            
            fileAppender.a(25);  // max backup files
            
            // 1024 * 1024 * 2 = 2,097,152 bytes.
            fileAppender.a(1024L * 1024 * 2); // max file size(2M).
            fileAppender.a(true);

            fileAppender.a();
        }
        catch (Exception e)
        {
            // After a failure here the appender is null while the logger remains set. Log calls
            // then do nothing, and openLogFile refuses to run again until releaseLogger.
            fileAppender = null;
            return true;
        }
        
        return true;
    }
}
