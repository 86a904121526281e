/*
 * Writes tagged log lines through a log4j logger named "QSAppLogs", set up by LogConfigurator to
 * write a rolling file and to copy each line to LogCat. initialize has to succeed before any log
 * call has an effect, because every log method silently returns while either field is null or
 * while the tag or text is empty. If the logger is already open, openLogFile refuses to reopen it
 * and initialize then calls releaseLogger. A repeated initialize therefore returns false and
 * leaves logging off until the next call.
 */
package com.ZalneTia.LogCatAdapter.impl;

import android.content.ContextWrapper;

import com.ZalneTia.LogCatAdapter.LogWriter;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class FileLogger implements LogWriter
{

    /**
     * Both fields are non-null only after openLogFile succeeds, and every log method checks both
     * of them.
     */
    private LogConfigurator fileAppender = null;
    private Logger logger = null;

    
    public FileLogger()
    {
    }

    @Override
    public boolean initialize(ContextWrapper context, String logPath)
    {
        if (context != null)
        {
            if (openLogFile(logPath))
            {
                return true;
            }
            else
            {
                // Runs for every openLogFile failure, including the already-open case, so both
                // references are cleared and the next initialize can open again.
                releaseLogger();
                return false;
            }
        }
        
        return false;
    }

    /**
     * Only drops the two references, which turns every log method into a no-op and lets
     * openLogFile pass its reopen guard.
     */
    public void releaseLogger()
    {
        logger = null;
        fileAppender = null;
    }
    
    @Override
    public void logInfo(String tag, String text)
    {
        if (logger == null || fileAppender == null ||
                null == tag || tag.isEmpty() ||
                null == text || text.isEmpty())
        {
            return;
        }
        
        // For example, tag "Net" and text "up" log "Net-Net:up", with the tag written twice; all
        // five log methods use this format.
        logger.info(tag + "-" + tag + ":" + text);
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
        
        logger.debug(tag + "-" + tag + ":" + text);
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
        logger.warn(tag + "-" + tag + ":" + text);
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

        logger.error(tag + "-" + tag + ":" + text);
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
        
        logger.fatal(tag + "-" + tag + ":" + text);
    }
    
    private boolean openLogFile(String logPath)
    {
        if (null == logPath || logPath.isEmpty())
        {
            return false;
        }
        
        // A second open is refused here, which causes initialize to release the logger.
        if (fileAppender != null || logger != null)
        {
            return false;
        }
        
        // The name matches the logger level set below, so this logger gets the DEBUG threshold.
        logger = Logger.getLogger("QSAppLogs");
        if (logger == null)
        {
            return false;
        }
        
        fileAppender = new LogConfigurator();
        if (null == fileAppender)
        {
            return false;
        }
        
        try
        {
            // set the file log path.
            fileAppender.setFileName(logPath + File.separator + "Log.log");

            // set the log level threshold.
            fileAppender.setRootLevel(Level.DEBUG);

            fileAppender.setLevel("QSAppLogs", Level.DEBUG);  // level of the "QSAppLogs" logger
            // Each line holds the date, the level padded to 5 characters, the last two category
            // segments, the line number and the message.
            fileAppender.setFilePattern("%d %-5p [%c{2}]-[%L] %m%n");  // pattern layout
            
            fileAppender.setMaxBackupSize(25);  // max backup files
            
            // The file rolls at 2,097,152 bytes, and up to 25 backups are kept.
            fileAppender.setMaxFileSize(1024L * 1024 * 2); // max file size(2M).
            fileAppender.setUseLogCatAppender(true);

            // Applies every setting above, so it must come after all the setters.
            fileAppender.configure();
        }
        catch (Exception e)
        {
            // After a failure here false is returned, so initialize releases the logger and a
            // later start can try again.
            fileAppender = null;
            return false;
        }
        
        return true;
    }
}
