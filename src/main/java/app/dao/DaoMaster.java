/*
 * Defines schema version 5 of the greenDAO database. It registers the seven DAO classes whose
 * configs DaoSession clones, and it provides static helpers that create or drop every table. The
 * nested helpers decide what happens when the file is opened: a new database gets all tables, and
 * DevOpenHelper handles a version change by dropping and recreating everything, so stored rows do
 * not survive an upgrade.
 */
package app.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.fenberex.ridiamonds.greendao.gen.CateEntityDao;
import cn.fenberex.ridiamonds.greendao.gen.CustomerListEntityDao;
import cn.fenberex.ridiamonds.greendao.gen.KeyWordsLogEntityDao;
import cn.fenberex.ridiamonds.greendao.gen.MessageDataEntityDao;
import cn.fenberex.ridiamonds.greendao.gen.MessageListEntityDao;
import cn.fenberex.ridiamonds.greendao.gen.NoteDao;
import cn.fenberex.ridiamonds.greendao.gen.UserMessageEntityDao;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends org.greenrobot.greendao.AbstractDaoMaster {
	/** Creates underlying database table using DAOs. */
	public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
		CateEntityDao.createTable(db, ifNotExists);
		CustomerListEntityDao.createTable(db, ifNotExists);
		KeyWordsLogEntityDao.createTable(db, ifNotExists);
		MessageDataEntityDao.createTable(db, ifNotExists);
		MessageListEntityDao.createTable(db, ifNotExists);
		NoteDao.createTable(db, ifNotExists);
		UserMessageEntityDao.createTable(db, ifNotExists);
	}
	
	/** Drops underlying database table using DAOs. */
	public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
		CateEntityDao.dropTable(db, ifExists);
		CustomerListEntityDao.dropTable(db, ifExists);
		KeyWordsLogEntityDao.dropTable(db, ifExists);
		MessageDataEntityDao.dropTable(db, ifExists);
		MessageListEntityDao.dropTable(db, ifExists);
		NoteDao.dropTable(db, ifExists);
		UserMessageEntityDao.dropTable(db, ifExists);
	}
	
	public DaoMaster(org.greenrobot.greendao.database.Database db) {
		super(db, 5);
		// Each registration builds a DaoConfig for that DAO in daoConfigMap, which newSession
		// hands to DaoSession.
		registerDaoClass(CateEntityDao.class);
		registerDaoClass(CustomerListEntityDao.class);
		registerDaoClass(KeyWordsLogEntityDao.class);
		registerDaoClass(MessageDataEntityDao.class);
		registerDaoClass(MessageListEntityDao.class);
		registerDaoClass(NoteDao.class);
		registerDaoClass(UserMessageEntityDao.class);
	}
	
	public DaoSession newSession() {
		// The default uses the Session identity scope, so within one session loading the same key
		// returns the same cached object.
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	public DaoSession newSession(IdentityScopeType type) {
		return new DaoSession(db, type, daoConfigMap);
	}
	
	public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
		public OpenHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory, 5);
		}
		
		@Override
		public void onCreate(org.greenrobot.greendao.database.Database db) {
			Log.i("greenDAO", "Creating tables for schema version 5");
			// ifNotExists is false because this runs only on a fresh database, where none of the
			// tables exist yet.
			createAllTables(db, false);
		}
	}
	
	/** WARNING: Drops all table on Upgrade! */
	public static class DevOpenHelper extends OpenHelper {
		public DevOpenHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory);
		}
		
		@Override
		public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
			Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
			// Dropping with IF EXISTS keeps missing tables from stopping the upgrade; onCreate
			// then rebuilds the current schema.
			dropAllTables(db, true);
			onCreate(db);
		}
	}
}
