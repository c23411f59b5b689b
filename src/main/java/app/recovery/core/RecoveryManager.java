/*
 * Holds one shared RecoveryManager, created lazily, which carries the application context and a
 * debug flag for the recovery utilities. appContext must be assigned before getContext is called.
 * The nested RecoveryMode enum maps the integer codes 1 to 4 to recovery modes.
 */
package app.recovery.core;

import android.content.Context;

import app.recovery.util.RecoveryUtils;

import java.util.ArrayList;

public class RecoveryManager {

  public static final Object LOCK = new Object();
  public volatile static RecoveryManager instance;
  public Context appContext;
  //是否开启debug模式
  public boolean debug = false;

  public RecoveryManager() {
    RecoveryMode recoveryMode = RecoveryMode.RECOVER_ACTIVITY_STACK;
    new ArrayList<>();
  }

  /**
   * Double-checked locking: the volatile field lets the unlocked first check see a fully built
   * instance, and the second check inside the lock stops two threads from each creating one.
   */
  public static RecoveryManager getInstance() {
    if (instance == null) {
      synchronized (LOCK) {
        if (instance == null) {
          instance = new RecoveryManager();
        }
      }
    }
    return instance;
  }

  public Context getContext() {
    Context context = appContext;
    // Throws RecoveryException while appContext is still null.
    RecoveryUtils.checkNotNull(context, "The context is not initialized");
    return context;
  }

  public boolean isDebug() {
    return debug;
  }


  public enum RecoveryMode {
    /**
     * 程序挂掉后重启应用
     */
    RESTART(1),

    /**
     * 将错误栈信息中所有的Activity都重启
     */
    RECOVER_ACTIVITY_STACK(2),

    /**
     * 将错误栈信息中栈顶的Activity重启
     */
    RECOVER_TOP_ACTIVITY(3),
    /**
     * 程序挂掉后关闭所有的Activity并CLEAR APP
     */
    RESTART_AND_CLEAR(4);
    public int value;

    RecoveryMode(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }

    public static RecoveryMode getMode(int value) {
      switch (value) {
        case 1:
          return RESTART;
        case 2:
          return RECOVER_ACTIVITY_STACK;
        case 3:
          return RECOVER_TOP_ACTIVITY;
        case 4:
          return RESTART_AND_CLEAR;
        // An unknown value, such as 0 or 5, falls back to RECOVER_ACTIVITY_STACK instead of
        // failing.
        default:
          return RECOVER_ACTIVITY_STACK;
      }
    }
  }
}
