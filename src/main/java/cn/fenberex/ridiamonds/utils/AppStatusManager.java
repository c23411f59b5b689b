package cn.fenberex.ridiamonds.utils;

/**
 * The app's run state: -1 once the chosen site has changed and the screens must start afresh.
 */
public class AppStatusManager {

    private static final AppStatusManager instance = new AppStatusManager();

    private int appStatus = 0;

    public static AppStatusManager getInstance() {
        return instance;
    }

    public void setAppStatus(int status) {
        this.appStatus = status;
    }
}
