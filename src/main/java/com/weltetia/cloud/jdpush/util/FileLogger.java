/*
 * Appends debug entries to one text file on external storage and optionally to logcat. log builds
 * an entry headed with the file, method and line of a stack frame. It then sends the entry to
 * logcat and/or the file according to AppInfo's checks on appContext; the two static flags set by
 * setLogEnabled are not read there. writeToFile keeps one RandomAccessFile open across calls and
 * appends under the class lock.
 */
package com.weltetia.cloud.jdpush.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *用于在外置SD卡存储应用的日志信息
 *
 */
public class FileLogger {

	public static boolean consoleLogEnabled = false;

	public static boolean fileLogEnabled = false;

	public static RandomAccessFile logWriter = null;

	public static Context appContext = null;

	public final static String logFilePath = Environment.getExternalStorageDirectory() + "/JDPush_log.txt";

	/**
	 *  开启或关闭日志
	 */
	public static void setLogEnabled(boolean isConsoleLogEnabled,Boolean isFileLogEnabled) {
		consoleLogEnabled = isConsoleLogEnabled;
		// A null Boolean throws here on unboxing; when file logging is on, the file is created if
		// absent and a creation failure is ignored.
		fileLogEnabled = isFileLogEnabled;
		
		if (fileLogEnabled) {
			File file = new File(logFilePath);
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException ex) {
					//ignore, maybe SD card absent
				}
			}
		}
	}

	public static void log(String tag, String... text) {


            String str="";
            StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
            // Frame 3 is read without a length check, so the header names whichever frame sits
            // three below the top of the current stack.
            str +="\n\n文件名："+stacks[3].getFileName()+"\n函数名："+stacks[3].getMethodName()+"\n行号："+stacks[3].getLineNumber();

                str+="\nContent:";
                for (String s:text)
                {
                    str+=" ";
                    str+=s;
                }

		if (AppInfo.isConsoleLogEnabled(appContext)) {
			Log.v("jdpush", str);
		}

		if (AppInfo.isFileLogEnabled(appContext)) {
			writeToFile(str);
		}
	}

	public static synchronized void writeToFile(String logBody) {
		try {
			// open existing file. read/write
			if (logWriter == null) {
				logWriter = new RandomAccessFile(logFilePath, "rw");
			}

			// goto end of file
			long fileLength = logWriter.length();
			// Seeking to the current length before each write makes every entry an append, even
			// though the same file handle is reused.
			logWriter.seek(fileLength);

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy MM dd HH mm ss");
			Date date = new Date();
			logWriter.writeBytes("________________________" + sdf.format(date) + "\r\n");
			// The separator goes through writeBytes, which keeps only the low byte of each char,
			// while the body is encoded with the platform default charset so non-ASCII text
			// survives.
			logWriter.write(logBody.getBytes());
			logWriter.writeBytes("\r\n");

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
