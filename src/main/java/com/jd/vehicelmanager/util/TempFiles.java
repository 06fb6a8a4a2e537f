/*
 * Manages scratch files in a temp directory on external storage: it builds names from the clock,
 * saves rotated bitmaps as JPEG, hands out audio paths, and measures sizes and free space.
 * getTempDirPath is shared by the saving and audio helpers. It returns "" when the directory
 * cannot be checked or has 20 MB or less free, and those helpers append their names to whatever it
 * returns.
 */
package com.jd.vehicelmanager.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;

public class TempFiles {
	public static String saveBitmap(Bitmap mSource,String mPath,int angle){
	    String mPath1 = "";   
	    if(mPath.indexOf("/")>=0){   
	      // Keeps only the last segment, so "/a/b/photo.jpg" becomes "photo.jpg".
	      mPath=mPath.substring(mPath.lastIndexOf("/")+1);   
	    }
	    Bitmap   mBmp   =   mSource; 
	    if(mBmp   !=   null)
	    {
	        mBmp=BitmapSampler.rotateBitmap(mBmp, angle);
	        mPath1 = getTempDirPath() + generateFileName() + mPath;   
	        File mFile = new File(mPath1);   
	        OutputStream outStream = null;   
	        try {   
	            outStream = new FileOutputStream(mFile);   
	            mBmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);   
	            outStream.flush();
	        } catch (IOException e) {   
	            // "" signals failure to callers, both for a null source and for a failed write or
	            // close.
	            mPath1 = "";
	            e.printStackTrace();   
	        } finally {
	            if (outStream != null) {
	                try {
	                    outStream.close();
	                } catch (IOException e) {
	                    mPath1 = "";
	                    e.printStackTrace();
	                }
	            }
	        }   
	    }        
	    return mPath1;   
	}
	
	public static String generateFileName() {
		Calendar calendar = Calendar.getInstance();
	    String year = String.valueOf(calendar.get(Calendar.YEAR));
	    String month = String.valueOf(calendar.get(Calendar.MONTH));
	    String day = String.valueOf(calendar.get(Calendar.DATE) + 1);
	    String hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
	    String min = String.valueOf(calendar.get(Calendar.MINUTE));
	    
	    StringBuffer sb = new StringBuffer();
	    // Day, hour and minute are joined without padding, so the prefix is not fixed-width. The
	    // millisecond count after "a" separates names made within the same minute.
	    sb.append(day+hour+min); 
	    sb.append("a");
	    sb.append(System.currentTimeMillis());
	    
	    return sb.toString();
	}
	
	/**
	 * Returns 0 for a missing path or a directory.
	 */
	public static long getFileSize(String path) {
		long size = 0;
		File file = new File(path);
		if (file.isFile()) {
			size = file.length();
		}
		return size;
	}
	
	public static boolean hasEnoughSpace(File file) {
	    StatFs fs = new StatFs(file.getPath());
	    long blockSize = fs.getBlockSize();
	    long bavailableBlocks = fs.getAvailableBlocks();
	    // Integer division truncates to whole megabytes and the test is strict: 5120 available
	    // blocks of 4096 bytes is exactly 20 MB, which returns false.
	    long freeSize = blockSize * bavailableBlocks/1024/1024;
	    if (freeSize > 20) {
	    	
	      return true;
	    } else {
	      return false;
	    }
	}
	
	
	public static String getTempDirPath() {
		
		String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/car/temp/";
	    File newdir = new File(dirPath);
	    try{
	    	// The directory is created only when storage is mounted. If StatFs then throws on the
	    	// path, the catch below turns that into "".
	    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && !newdir.isDirectory()) {
	    		newdir.mkdirs();
	    	}
	    	if (hasEnoughSpace(newdir)) {
	    		return dirPath;
	    	}
	    }catch(Exception e){
	    	Log.e("err", e.getMessage());  
	    }
	    return "";
	}
	
	public static String getTempAudioPath() {
		
		String audioName = generateFileName() + ".mp3";
	    String audioPath = getTempDirPath() + audioName;
	    File audioFile = new File(audioPath);
	    // A leftover file with the same generated name is removed, so the caller gets a free path.
	    if (audioFile.isFile()) {
	      deleteRecursive(audioFile);
	    }
	    return audioPath;
	}
	
	public static void deleteRecursive(File fileOrDirectory) {
	    // Children are deleted first because File.delete fails on a non-empty directory. A null
	    // listFiles result leads straight to deleting the directory itself.
	    if (fileOrDirectory.isFile()) {
	      fileOrDirectory.delete();
	    } else if (fileOrDirectory.isDirectory()) {
	      File[] list = fileOrDirectory.listFiles();
	      if (list == null || list.length == 0) {
	        fileOrDirectory.delete();
	        return;
	      }
	      for (File child : list) {
	        deleteRecursive(child);
	      }
	      fileOrDirectory.delete();
	    }
	}
}
