/*
 * Eagerly built singleton that adds the Is_zizhi column to MESSAGE_LIST_ENTITY when the stored
 * table definition lacks it, then wraps the DAO in a BaseRepository for Picture entities. Like the
 * other repositories, it runs on class load and needs DbManager to be usable by then.
 */
package app.cache;

import android.database.Cursor;

import app.entity.Picture;
import cn.fenberex.ridiamonds.greendao.gen.MessageListEntityDao;

public class MessageListRepository {

    public BaseRepository<Picture> repository;

    public static volatile MessageListRepository instance;

    public MessageListRepository() {

        org.greenrobot.greendao.AbstractDao<Picture, Long> dao = DbManager.getInstance().getDaoSession().getMessageListEntityDao();

        // Add the column if the table does not have it yet.
        Cursor c = dao.getDatabase().rawQuery("select count(*) from sqlite_master where name = 'MESSAGE_LIST_ENTITY' and sql like '%" + MessageListEntityDao.Properties.Is_zizhi.columnName + "%'", null);
        // count(*) is 1 when the table's CREATE text in sqlite_master contains the column name and
        // 0 otherwise, and that count decides whether ALTER TABLE runs.
        c.moveToFirst();
        if(c.getLong(0) == 0){
            dao.getDatabase().execSQL("ALTER TABLE MESSAGE_LIST_ENTITY ADD " + MessageListEntityDao.Properties.Is_zizhi.columnName + " INTEGER");
        }

        repository = new BaseRepository<Picture>(Picture.class, dao);
    }

    public static MessageListRepository getInstance() {
        return instance;
    }

    public BaseRepository<Picture> getRepository() {
        return repository;
    }

    static {
        instance = new MessageListRepository();
    }
}
