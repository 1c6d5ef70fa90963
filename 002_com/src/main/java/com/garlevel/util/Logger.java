/*
 * Routes tagged messages, filtered by a bit mask of levels, either to standard output or into a
 * record store, or drops them. log, error and alert each test their own bit of loggingLevel,
 * prefix the message with a level label and pass it to writeLog, which picks the destination from
 * outputMode. Both settings are static and shared by every caller, and a setter takes effect on
 * the next call. In file mode the store is opened on the first write and kept in rs, each message
 * becomes one new record, and the tag is not stored.
 */
package com.garlevel.util;

import javax.microedition.rms.RecordStore;

/**
 * Utility class,Used for logging the information.
 * The information is logged based on the output mode.<p>
 * Example<p>
 * 1.Printed on the console.<p>
 * 2.Saved in an file.<p>
 * Output mode can also be disabled.<p>
 * Use of tag in the functions can be used to add more verbosity <p>
 * </p>
 *
 */
public class Logger {
	
	/**
	 * writeLog compares these by equality; any other value, such as OUTPUTMODE_DISABLED, writes
	 * nothing.
	 */
	public static final int OUTPUTMODE_FILE = 0;
	public static final int OUTPUTMODE_CONSOLE = 1;
	public static final int OUTPUTMODE_DISABLED = 2;
	
	/**
	 * Levels are single bits so they can be OR-ed together; ALL is 1|2|4. For example,
	 * setLoggingLevel(LOGGINGLEVEL_ERROR | LOGGINGLEVEL_ALERT), which is 6, suppresses log but
	 * keeps error and alert.
	 */
	public static final int LOGGINGLEVEL_INFO = 1;
	public static final int LOGGINGLEVEL_ERROR = 2;
	public static final int LOGGINGLEVEL_ALERT = 4;
	public static final int LOGGINGLEVEL_ALL = 7;
	
	private static int loggingLevel = LOGGINGLEVEL_ALL;
	private static int outputMode = OUTPUTMODE_CONSOLE;
	private static final String FILE_PATH = "Logger";
	private static RecordStore rs;
/*
 * ======================================================================
 * public function
 * ======================================================================
 *  */
	
	public static void log(String msg){
		// The one-argument forms use the tag "default".
		log("default",msg);
	}
	
	public static void error(String msg){
		error("default",msg);
	}
	
	public static void alert(String msg){
		alert("default",msg);
	}
	
	public static void log(String tag, String msg){
		// A mask of 0 turns off all three levels, whatever the output mode.
		if((loggingLevel&LOGGINGLEVEL_INFO) != 0){
			msg = "Log:: "+""+msg;
			writeLog(tag, msg);
		}
	}
	
	public static void error(String tag, String msg){
		if((loggingLevel&LOGGINGLEVEL_ERROR) != 0){
			msg = "Error:: "+""+msg;
			writeLog(tag, msg);
		}
	}
	
	public static void alert(String tag, String msg){
		if((loggingLevel&LOGGINGLEVEL_ALERT) != 0){
			msg = "Alert:: "+""+msg;
			writeLog(tag, msg);
		}
	}
	
	public static void setLoggingLevel(int loggingLevel){
		Logger.loggingLevel = loggingLevel;
	}
	
	public static void setOutputMode(int outputMode){
		Logger.outputMode = outputMode;
	}
/*
 * ======================================================================
 * private function
 * ======================================================================
 *  */
	private static void writeLog(String tag, String msg){
		if(outputMode == OUTPUTMODE_CONSOLE){
			writeToConsole(tag, msg);
		}
		else if(outputMode == OUTPUTMODE_FILE){
			writeToFile(msg);
		}
	}
	
	private static void writeToFile(String msg){
		try{
			// Opens the store named by FILE_PATH on first use, creating it if needed; later writes
			// reuse it and it is not closed here.
			if(rs==null){
				rs = RecordStore.openRecordStore(FILE_PATH, true);
			}
			// Bytes use the platform default encoding; any exception from opening or adding is
			// caught and ignored, so that message is lost without notice.
			rs.addRecord(msg.getBytes(), 0, msg.getBytes().length);
		}
		catch (Exception e) {
		}
	}
	
	private static void writeToConsole(String tag, String msg){
		// Tag and message are joined with no separator: tag "net" and message "Log:: up" print
		// "netLog:: up".
		System.out.println(""+tag+msg);
	}

	private static void clear(){
		// Deletes the whole log store by name; deleteRMS ignores any error.
		Util.deleteRMS(FILE_PATH);
	}
}
