package de.velsavio;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Sets log4j up for Android: a rolling log file and, if asked, logcat through LogcatAppender.
 */
public class LogConfigurator {
    private String fileName;
    private String filePattern = "%d - [%p::%c] - %m%n";
    private Level rootLevel = Level.DEBUG;
    private int maxBackupSize = 5;
    private long maxFileSize = 512 * 1024;
    private boolean useLogCatAppender = true;
    private final Map<String, Level> loggerLevels = new HashMap<>();

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setRootLevel(Level level) {
        rootLevel = level;
    }

    public void setLevel(String loggerName, Level level) {
        loggerLevels.put(loggerName, level);
    }

    public void setFilePattern(String filePattern) {
        this.filePattern = filePattern;
    }

    public void setMaxBackupSize(int maxBackupSize) {
        this.maxBackupSize = maxBackupSize;
    }

    public void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public void setUseLogCatAppender(boolean useLogCatAppender) {
        this.useLogCatAppender = useLogCatAppender;
    }

    /**
     * Replaces the root logger's appenders with the file (and logcat) appenders.
     */
    public void configure() throws IOException {
        Logger root = LogManager.getRootLogger();
        root.removeAllAppenders();
        RollingFileAppender file = new RollingFileAppender(new PatternLayout(filePattern), fileName);
        file.setMaxBackupIndex(maxBackupSize);
        file.setMaxFileSize(String.valueOf(maxFileSize));
        file.setImmediateFlush(true);
        root.addAppender(file);
        if (useLogCatAppender) {
            root.addAppender(new LogcatAppender(new PatternLayout("%m%n")));
        }
        root.setLevel(rootLevel);
        for (Map.Entry<String, Level> entry : loggerLevels.entrySet()) {
            Logger.getLogger(entry.getKey()).setLevel(entry.getValue());
        }
    }
}
