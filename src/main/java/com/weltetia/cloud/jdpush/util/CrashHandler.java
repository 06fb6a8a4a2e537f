/*
 * Collects information about exceptions that no thread catches. init stores the context, installs
 * the single shared instance as the process-wide default handler, and remembers whichever handler
 * was there before. When a thread dies, uncaughtException passes the throwable to handleException
 * to build crash text, then forwards the same thread and throwable to the remembered handler.
 * saveCrashLog assembles a fuller text, including the throwable's own trace, and hands it to
 * FileLogger.
 */
package com.weltetia.cloud.jdpush.util;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** 
 * 异常处理器，收集未捕获的异常信息 
 */ 
public class CrashHandler implements UncaughtExceptionHandler { 
    
	public static final String TAG = "CrashHandler"; 
 
    private UncaughtExceptionHandler defaultHandler;

    private Context appContext;
 
    /**
     * Created eagerly when the class loads, so getInstance always returns this object and all init
     * state is shared.
     */
    private static CrashHandler INSTANCE = new CrashHandler(); 
     
    /**
     * Each entry becomes a key=value line at the head of the crash text, in HashMap iteration
     * order.
     */
    private Map<String, String> extraInfos = new HashMap<String, String>(); 
    
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss"); 
  
    /** 保证只有一个CrashHandler实例 */ 
    private CrashHandler() {} 
  
    /** 获取CrashHandler实例 ,单例模式 */ 
    public static CrashHandler getInstance() { 
        return INSTANCE; 
    } 
    
    public void init(Context ctx) {
    	this.appContext = ctx;
    	
        // Only the first handler found is kept, so a second init can't hand exceptions back to this.
        UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (defaultHandler == null && current != this) {
            defaultHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
  
    /** 
     * 当UncaughtException发生时会转入该函数来处理 
     */ 
    @Override 
    public void uncaughtException(Thread thread, Throwable ex) { 
        // Local collection runs before forwarding; with no earlier handler recorded, nothing else
        // receives the exception.
        handleException(ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    } 
     
    /** 
     * 自定义错误处理,收集错误信息. 
     *  
     * @param ex 
     * @return true:如果处理了该异常信息;否则返回false. 
     */ 
    private boolean handleException(Throwable ex) { 
        // A null throwable is skipped and reported as unhandled; any other value counts as handled
        // once buildCrashInfo returns.
        if (ex == null) { 
            return false;
        } 
        
        buildCrashInfo(ex);
        
        return true; 
    } 
    
    public void onContextReady(Context ctx) {
    }

    public String buildCrashInfo(Throwable ex) {
        StringBuffer sb = new StringBuffer(); 
        for (Map.Entry<String, String> entry : extraInfos.entrySet()) { 
            String key = entry.getKey(); 
            String value = entry.getValue(); 
            sb.append(key + "=" + value + "\n"); 
        } 
          
        Writer writer = new StringWriter(); 
        PrintWriter printWriter = new PrintWriter(writer); 
        // Only the causes are printed, starting at ex.getCause() and following each getCause()
        // link until null; ex's own trace is not part of this text.
        Throwable cause = ex.getCause(); 
        while (cause != null) { 
            cause.printStackTrace(printWriter); 
            cause = cause.getCause(); 
        } 
        printWriter.close(); 
        sb.append(writer.toString()); 
        
        // 只收集信息，不返回内容
        return null; 
    }

    /**
     * 保存错误信息到日志中
     * 
     * @param ex
     * @return 返回生成的文件名称，出错时返回null
     */ 
    private String saveCrashLog(Throwable ex) { 
        String fileName = null; 
        StringBuffer sb = new StringBuffer(); 
        for (Map.Entry<String, String> entry : extraInfos.entrySet()) { 
            String key = entry.getKey(); 
            String value = entry.getValue(); 
            sb.append(key + "=" + value + "\n"); 
        } 
          
        Writer writer = new StringWriter(); 
        PrintWriter printWriter = new PrintWriter(writer); 
        // Unlike buildCrashInfo, the throwable's own trace comes first, followed by each cause in
        // turn.
        ex.printStackTrace(printWriter); 
        Throwable cause = ex.getCause(); 
        while (cause != null) { 
            cause.printStackTrace(printWriter); 
            cause = cause.getCause(); 
        } 
        printWriter.close(); 
        sb.append(writer.toString()); 
         
        try { 
            long timestamp = System.currentTimeMillis(); 
            String time = dateFormat.format(new Date()); 
            // Gives a name of the form crash-<formatted time>-<epoch millis>.log. The text goes to
            // FileLogger.log under tag "1", and if that throws, the error is logged and null is
            // returned.
            fileName = "crash-" + time + "-" + timestamp+".log"; 
            
            //写入日志
            FileLogger.log("1", sb.toString());
            
        } catch (Exception e) { 
            Log.e(TAG, "an error occured while writing file...", e);
            fileName = null;
        } 
        return fileName; 
    } 
}
