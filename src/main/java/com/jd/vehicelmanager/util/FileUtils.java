/*
 * Static helpers for storage and files: picking directories on external storage or internal
 * fallbacks, reading an APK's icon, splitting and joining path strings, copying a file without
 * overwriting, and formatting counts, sizes and storage totals. The string helpers split on the
 * last '/' or '.' and return "" when it is missing. copyFile builds its collision-free target
 * names with them.
 */
package com.jd.vehicelmanager.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
	 public static class StorageStats {
		    public long totalBytes;
		    public long availableBytes;
		  }
	/**
	 * Fixed once when the class loads, so mounting or removing the card later does not change it.
	 */
	private static String appDataDir = "";
	private static String secureStoragePath;
	
	static {
		if (isSdCardMounted()) {
		    appDataDir = Environment.getExternalStorageDirectory() + "/JDCar";
		  } else {
		    appDataDir = Environment.getDataDirectory().getAbsolutePath() + "/JDCar";
		  }
	    secureStoragePath = "/mnt/sdcard/.android_secure";
	}
	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	}
	public static String getSdCardPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}
	/**
	 * Exact string comparison: the same directory written with a trailing slash counts as not
	 * secure.
	 */
	public static boolean isNotSecurePath(String path) {
		return !path.equals(secureStoragePath);
	}
	/**
	 * Uses external storage when mounted, else the app cache directory. It creates the directory
	 * if absent and logs the mkdirs result, but returns the path even if creation failed.
	 */
	public static String getMyFileDir(Context context) {
		String myfileDirPath;
	    if (isSdCardMounted()) {
	      myfileDirPath = Environment.getExternalStorageDirectory() + File.separator + "myfile";
	    } else {
	      myfileDirPath = context.getCacheDir().getAbsolutePath() + File.separator + "myfile";
	    }
	    File myfileDir = new File(myfileDirPath);
	    if (!myfileDir.exists()) {
	      Log.e("file","文件不存在  创建文件    "+myfileDir.mkdirs());
	    }else{
	    	Log.e("file","文件存在");
	    }
	    return myfileDirPath;
	}
	public static Drawable getApkIcon(Context context, String apkPath) {
	    PackageManager pm = context.getPackageManager();
	    PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
	    if (info != null) {
	      ApplicationInfo appInfo = info.applicationInfo;
	      // Pointing both source paths at the archive lets loadIcon read the icon from that APK
	      // file itself.
	      appInfo.sourceDir = apkPath;
	      appInfo.publicSourceDir = apkPath;
	      try {
	        return appInfo.loadIcon(pm);
	      } catch (OutOfMemoryError e) {
	        // icon too large to load; fall through to null
	      }
	    }
	    return null;
	  }
	/**
	 * Takes the text after the last dot: "a.tar.gz" gives "gz", "readme" gives "".
	 */
	public static String getFileExtension(String fileName) {
	    int dotpos = fileName.lastIndexOf('.');
	    return (dotpos != -1) ? fileName.substring(dotpos + 1, fileName.length()) : "";
	  }
	/**
	 * A name without a dot yields "" rather than the whole name, and ".hidden" also yields "".
	 */
	public static String getFileBaseName(String fileName) {
	    int dotpos = fileName.lastIndexOf('.');
	    return (dotpos != -1) ? fileName.substring(0, dotpos) : "";
	  }
	/**
	 * For "/sdcard/a/b.jpg" it returns "/sdcard/a". For "/b.jpg", or a name with no slash, it
	 * returns "".
	 */
	public static String getParentPath(String pathName) {
	    int slashpos = pathName.lastIndexOf('/');
	    return (slashpos != -1) ? pathName.substring(0, slashpos) : "";
	  }
	public static String getFileName(String pathName) {
	    int slashpos = pathName.lastIndexOf('/');
	    return (slashpos != -1) ? pathName.substring(slashpos + 1) : "";
	  }
	/**
	 * Adds a separator only when one is missing, so "dir/" and "dir" both give "dir/name".
	 */
	public static String joinPath(String parentPath, String fileName) {
	    if (parentPath.endsWith(File.separator)) {
	      return parentPath + fileName;
	    } else {
	      return parentPath + File.separator + fileName;
	    }
	  }

	  /**
	   * Returns the new file's path, or null when the source is missing or is a directory, when
	   * the directory or file cannot be created, or when an I/O error occurs.
	   */
	  public static String copyFile(String sourcePath, String destPath) {
	    FileInputStream in = null;
	    FileOutputStream out = null;
	    File file = new File(sourcePath);
	    if ((!file.exists()) || file.isDirectory()) {
	      Log.v("info", "copyFile: file not exist or is directory, " + sourcePath);
	      return null;
	    }

	    try {
	      in = new FileInputStream(file);
	      String destPathName = null;
	      File destDir = new File(destPath);
	      if (destDir.exists() || destDir.mkdirs()) {
	        destPathName = joinPath(destPath, file.getName());
	        File destFile = new File(destPathName);
	        // Numbers duplicates until a free name is found: "a.jpg" becomes "a 1.jpg", then "a
	        // 2.jpg". A name without a dot becomes "a 1".
	        for (int count = 1; destFile.exists(); ++count) {
	          destPathName = joinPath(destPath, (file.getName().lastIndexOf('.') != -1) ? getFileBaseName(file.getName()) + " " + count + "." + getFileExtension(file.getName()) : file.getName() + " " + count);
	          destFile = new File(destPathName);
	        }
	        // A false result means the name exists after all, so the method gives up instead of
	        // overwriting.
	        if (destFile.createNewFile()) {
	          out = new FileOutputStream(destFile);
	        } else {
	          return null;
	        }

	        byte[] buffer = new byte[102400];
	        int count = 0;
	        while ((count = in.read(buffer, 0, buffer.length)) != -1) {
	          out.write(buffer, 0, count);
	        }

	        return destPathName;
	      } else {
	        return null;
	      }
	    } catch (FileNotFoundException e) {
	      Log.e("info", "copyFile: file not found, " + sourcePath);
	      e.printStackTrace();
	    } catch (IOException ioe) {
	      Log.e("info", "copyFile: " + ioe.toString());
	    } finally {
	      // Runs on every return inside the try, including the null returns, so the input stream
	      // opened before those checks gets closed.
	      try {
	        if (in != null) {
	          in.close();
	        }
	        if (out != null) {
	          out.close();
	        }
	      } catch (IOException ioe2) {
	        ioe2.printStackTrace();
	      }
	    }
	    return null;
	  }

	  /**
	   * Groups digits by the default locale, e.g. 1234567 gives "1,234,567" in an English locale.
	   */
	  public static String formatNumber(long num) {
	    return String.format("%,d", num);
	  }

	  /**
	   * Picks the largest unit reached and shows one decimal up to 100 of it, none above that:
	   * 1536 gives "1.5 KB", 157286400 gives "150 MB", 500 gives "500 B".
	   */
	  public static String formatFileSize(long fileSize) {
	    long MB = 1024 * 1024;
	    long GB = MB * 1024;
	    float sizeMB = 0;
	    if (fileSize >= GB) {
	      float tempSizeGB = (float) fileSize / GB;
	      return String.format("%.1f GB", tempSizeGB);
	    } else if (fileSize >= MB) {
	      sizeMB = (float) fileSize / MB;
	      return String.format(sizeMB > 100 ? "%.0f MB" : "%.1f MB", sizeMB);
	    } else if (fileSize >= 1024) {
	      float sizeKB = (float) fileSize/1024;
	      return String.format(sizeKB > 100 ? "%.0f KB" : "%.1f KB", sizeKB);
	    }
	    return String.format("%d B", fileSize);
	  }

	  /**
	   * Returns null when the card is not mounted or StatFs rejects the path. The products are
	   * taken in long, so large cards do not overflow int.
	   */
	  public static StorageStats getStorageStats() {
	    String state = Environment.getExternalStorageState();
	    if (!state.equals(Environment.MEDIA_MOUNTED)) return null;
	    File pathFile = Environment.getExternalStorageDirectory();

	    try {
	      android.os.StatFs statFs = new android.os.StatFs(pathFile.getPath());
	      long nTotalBlocks = statFs.getBlockCount();
	      long nBlocSize = statFs.getBlockSize();
	      long nAvailaBlock = statFs.getAvailableBlocks();
	      long nFreeBlock = statFs.getFreeBlocks();
	      StorageStats stats = new StorageStats();
	      stats.totalBytes = nTotalBlocks * nBlocSize;
	      stats.availableBytes = nAvailaBlock * nBlocSize;
	     
	      return stats;
	    } catch (IllegalArgumentException e) {
	      Log.e("info", e.toString());
	    }
	    return null;
	  }
}
