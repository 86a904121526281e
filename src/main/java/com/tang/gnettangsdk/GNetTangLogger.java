/*
 * Static logging facade that forwards messages to the logger object obtained from the native SDK
 * service, with error, info and warning levels each in a plain and an _e variant. Loading this
 * class first touches GNetTangSDKWrapper, whose static initializer loads the native libraries, and
 * only then asks the service for its logger. A shared debug flag, switched by enableDebug and
 * disableDebug, makes every method prefix the message with the caller's source file, line and
 * method name. When no logger was obtained, every call returns without output.
 */
package com.tang.gnettangsdk;

public final class GNetTangLogger {

	private static boolean debug = false;
	private static IGNetTangLogger s_logger = null;
	
	static {
		
		System.out.println(" Init GNetTangLogger");
		
		if (s_logger == null) {
			// Touching the wrapper here forces its native libraries to load before
			// getGNetTangService is called on the next line.
			GNetTangSDKWrapper.getInstance();
			s_logger = GNetTangSDKWrapper.getGNetTangService().getGNetTangLogger();
		}
	}
	
	public static void disableDebug() {
		debug = false;
	}
	
	public static void enableDebug() {
		debug = true;
	}

	public static void error(String msg) {
		if (s_logger != null) {
			if (debug) {
	            final StackTraceElement[] ste = new Throwable().getStackTrace();
	            final StackTraceElement stackTraceElement = ste[1];
	            String className = stackTraceElement.getFileName();
	            int lineNumber = stackTraceElement.getLineNumber();
	            String functionName = stackTraceElement.getMethodName();
	            s_logger.error(className + ":" + lineNumber + " " + functionName + " " + msg);
			}
			else
				s_logger.error(msg);
		}
	}
	
	/**
	 * Same formatting as error, but handed to the logger's error_e entry point instead of error.
	 */
	public static void error_e(String msg) {
		if( s_logger!=null ) {
			if( debug ) {
				final StackTraceElement[] ste = new Throwable().getStackTrace();
				final StackTraceElement stackTraceElement = ste[1];
				String className = stackTraceElement.getFileName();
				int lineNumber = stackTraceElement.getLineNumber();
				String functionName = stackTraceElement.getMethodName();
				s_logger.error_e( className+":"+lineNumber+" "+functionName+
						" "+msg);
			}
			else
				s_logger.error_e( msg );
		}	
	}
	
	public static void info(String msg) {
		if (s_logger != null) {
			if (debug) {
	            final StackTraceElement[] ste = new Throwable().getStackTrace();
	            final StackTraceElement stackTraceElement = ste[1];
	            String className = stackTraceElement.getFileName();
	            int lineNumber = stackTraceElement.getLineNumber();
	            String functionName = stackTraceElement.getMethodName();
	            s_logger.info(className + ":" + lineNumber + " " + functionName + " " + msg);
			}
			else
				s_logger.info(msg);
		}
	}
	
	public static void info_e(String msg) {
		if( s_logger!=null ) {
			if( debug ) {
				final StackTraceElement[] ste = new Throwable().getStackTrace();
				final StackTraceElement stackTraceElement = ste[1];
				String className = stackTraceElement.getFileName();
				int lineNumber = stackTraceElement.getLineNumber();
				String functionName = stackTraceElement.getMethodName();
				s_logger.info_e( className+":"+lineNumber+" "+functionName+
						" "+msg);
			}
			else
				s_logger.info_e( msg );
		}
	}
	
	public static void warn(String msg) {
		if (s_logger != null) {
			if (debug) {
	            final StackTraceElement[] ste = new Throwable().getStackTrace();
	            final StackTraceElement stackTraceElement = ste[1];
	            String className = stackTraceElement.getFileName();
	            int lineNumber = stackTraceElement.getLineNumber();
	            String functionName = stackTraceElement.getMethodName();
	            s_logger.warning(className + ":" + lineNumber + " " + functionName + " " + msg);
			}
			else
				s_logger.warning(msg);
		}
	}
	
	public static void warn_e(String msg) {
		if( s_logger!=null ) {
			if( debug ) {
				final StackTraceElement[] ste = new Throwable().getStackTrace();
				final StackTraceElement stackTraceElement = ste[1];
				String className = stackTraceElement.getFileName();
				int lineNumber = stackTraceElement.getLineNumber();
				String functionName = stackTraceElement.getMethodName();
				s_logger.warning_e( className+":"+lineNumber+" "+functionName+
						" "+msg);
			}
			else
				s_logger.warning_e( msg );
		}
	}
}
