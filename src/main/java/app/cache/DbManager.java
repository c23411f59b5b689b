/*
 * Holds the process-wide greenDAO DaoMaster and DaoSession for one encrypted database file and
 * creates them lazily on the first getDaoSession call. init must run first to supply the
 * application context. It also calls reset, which drops the master and the session so that the
 * next getDaoSession opens the database again.
 */
package app.cache;

import android.app.Application;
import android.database.sqlite.SQLiteOpenHelper;

import app.common.constant.AppConfig;
import app.dao.DaoMaster;
import app.dao.DaoSession;

public class DbManager {

    public Application application;
    public DaoMaster daoMaster;
    public DaoSession daoSession;

    public DaoMaster.DevOpenHelper openHelper;

    public static volatile DbManager instance;

    public DbManager() {
        configureDebugMode();
    }

    public static DbManager getInstance() {
        return instance;
    }

    /**
     * Clearing the master as well as the session makes getDaoSession rebuild both; entities cached
     * in the old session's identity scopes are discarded.
     */
    public void reset() {
        daoMaster = null;
        closeHelper();
        clearSession();
    }

    public void clearSession() {
        if(daoSession != null) {
            daoSession.clearIdentityScopes();
            daoSession = null;
        }
    }

    public void closeHelper() {
        SQLiteOpenHelper helper = openHelper;
        if(helper != null) {
            helper.close();
            openHelper = null;
        }
    }

    public DaoMaster createDaoMaster() {
        try{
            if(daoMaster == null) {
                org.greenrobot.greendao.database.DatabaseOpenHelper helper = new DaoMaster.DevOpenHelper(application, "SAMPLE_SQLITE_DB01", null);
                // The database is opened encrypted, keyed by the admin password from AppConfig;
                // any failure here is printed and null is returned.
                daoMaster = new DaoMaster(helper.getEncryptedWritableDb(AppConfig.getInstance().getAdminPassword()));
            }
            return daoMaster;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public DaoSession getDaoSession() {
        if(daoSession == null) {
            if(daoMaster == null) {
                daoMaster = createDaoMaster();
            }
            // A session is created once and then reused until reset or clearSession sets it back
            // to null.
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    public void init(Application application) {
        this.application = application;
        reset();
    }

    public void configureDebugMode() {
        // When the application's debug flag is set, greenDAO logs the SQL and bound values of
        // every query it builds.
        if(cn.fenberex.ridiamonds.Application.debugMode) {
            org.greenrobot.greendao.query.QueryBuilder.LOG_SQL = true;
            org.greenrobot.greendao.query.QueryBuilder.LOG_VALUES = true;
        }
    }

    static {
        instance = new DbManager();
    }
}
