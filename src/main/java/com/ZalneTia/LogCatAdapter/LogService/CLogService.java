package com.ZalneTia.LogCatAdapter.LogService;

import com.ZalneTia.LogCatAdapter.impl.FileLogger;

/**
 * The service mode's log writer: it writes to the same log4j file as the local mode.
 */
public class CLogService extends FileLogger {
}
