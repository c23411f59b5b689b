/*
 * Static helpers for crash recovery: they wipe files from the app's internal and external data
 * directories, raise RecoveryException on a null value, check whether an Intent resolves to an
 * activity, and read the app's label. The directory helpers get their context from the
 * RecoveryManager singleton, so it must be set up first.
 */
package app.recovery.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import app.recovery.core.RecoveryManager;
import app.recovery.error.RecoveryException;

import java.io.File;
import java.util.List;

public class RecoveryUtils {

  /**
   * Deletes the files under dir recursively but keeps dir and every subdirectory. It returns true
   * whenever dir is an existing directory, however many deletions failed.
   */
  public static boolean deleteDir(File dir) {
    if (dir != null
        && dir.isDirectory()
        && dir.exists()) {
      File[] files = dir.listFiles();
      int length = files.length;
      for (int i = 0; i < length; ++i) {
        File file = files[i];
        if (file != null) {
          if (file.isFile()
              && file.exists()) {
            boolean deleted = file.delete();
            // The outcome of each deletion is logged, and it shows only in debug mode.
            RecoveryLog.logError(file.getName() + (deleted ? " delete success!" : " delete failed!"));
          } else if (file.isDirectory()
              && file.exists()) {
            deleteDir(file);
          }
        }
      }
      return true;
    } else {
      return false;
    }
  }

  public static void clearCache() {
    // Internal data first, then external; a null external directory makes deleteDir return false
    // without doing anything.
    deleteDir(getDataDir());
    deleteDir(getExternalDataDir());
  }

  public static <T> T checkNotNull(T t, String s) {
    if (t == null) {
      throw new RecoveryException(String.valueOf(s));
    } else {
      return t;
    }
  }

  // Parent of the external cache dir, or null when external storage is not mounted
  public static File getExternalDataDir() {
    File cacheDir = !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? null : RecoveryManager.getInstance().getContext().getExternalCacheDir();
    return cacheDir != null ? cacheDir.getParentFile() : null;
  }

  public static File getDataDir() {
    // For the package com.example.app this builds "/data/data/com.example.app".
    return new File(File.separator + "data" + File.separator + "data" + File.separator + RecoveryManager.getInstance().getContext().getPackageName());
  }

  public static boolean isIntentAvailable(Context context, Intent intent) {
    if (context != null && intent != null) {
      // MATCH_DEFAULT_ONLY counts only activities in the default category. A null context or null
      // intent gives false.
      List list = context.getApplicationContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
      return list.size() > 0;
    } else {
      return false;
    }
  }

  public static String getAppName(Context context) {
    PackageManager packageManager = null;
    ApplicationInfo applicationInfo ;
    Context appContext = context;
    if (!(context instanceof Application)) appContext=context.getApplicationContext();//如果context不是Application, 则将context转换为Application级别的Context
    try {
      packageManager = appContext.getPackageManager();
      applicationInfo = packageManager.getApplicationInfo(appContext.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) {
      applicationInfo = null;
    }
    CharSequence name = packageManager.getApplicationLabel(applicationInfo);//有时候Name为null,这里判读
    return name == null ? "" : (String) name;
  }
}
