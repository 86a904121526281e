/*
 * Contract that each log backend implements: initialize once with a context and a log location,
 * returning false on failure, then five level-specific write methods. getPrefix exposes the
 * storage root that the adapter builds log directories under.
 */
package com.ZalneTia.LogCatAdapter;

import android.content.ContextWrapper;

import com.ZalneTia.LogCatAdapter.storage.LogStorage;

public interface LogWriter {
	public boolean initialize(ContextWrapper context, String sLogDir);
	
	public void logInfo(String sTag, String sLog);
	
	public void logDebug(String sTag, String sLog);
	
	public void logWarn(String sTag, String sLog);
	
	public void logError(String sTag, String sLog);
	
	public void logFatal(String sTag, String sLog);

	/**
	 * The folder that the log and model folders are made in.
	 */
	public static String getPrefix() {
		return LogStorage.getRootDirectory();
	}
}
