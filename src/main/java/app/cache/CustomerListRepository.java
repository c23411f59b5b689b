/*
 * Eagerly built singleton that brings the CUSTOMER_LIST_ENTITY table up to the columns its DAO
 * expects, then wraps the DAO in a BaseRepository for Block entities. The static initializer runs
 * the constructor when the class is first loaded. DbManager must therefore be able to open the
 * database by then, which needs the application passed to init.
 */
package app.cache;

import android.database.Cursor;

import app.entity.Block;
import cn.fenberex.ridiamonds.greendao.gen.CustomerListEntityDao;

public class CustomerListRepository {

    public BaseRepository<Block> repository;

    public static volatile CustomerListRepository instance;

    public CustomerListRepository() {

        org.greenrobot.greendao.AbstractDao<Block, Long> dao = DbManager.getInstance().getDaoSession().getCustomerListEntityDao();

        // Add each column that the table does not have yet.
        Cursor c = dao.getDatabase().rawQuery("select count(*) from sqlite_master where name = 'CUSTOMER_LIST_ENTITY' and sql like '%" + CustomerListEntityDao.Properties.Is_zizhi.columnName + "%'", null);
        // Each check counts the sqlite_master rows whose stored CREATE statement text contains the
        // column name. A count of 0 means the column is missing, so ALTER TABLE adds it. Running
        // the constructor again finds the column and changes nothing.
        c.moveToFirst();
        if(c.getLong(0) == 0){
            dao.getDatabase().execSQL("ALTER TABLE CUSTOMER_LIST_ENTITY ADD " + CustomerListEntityDao.Properties.Is_zizhi.columnName + " INTEGER");
        }

        Cursor cprice = dao.getDatabase().rawQuery("select count(*) from sqlite_master where name = 'CUSTOMER_LIST_ENTITY' and sql like '%" + CustomerListEntityDao.Properties.Sale_price.columnName + "%'", null);
        cprice.moveToFirst();
        if(cprice.getLong(0) == 0){
            dao.getDatabase().execSQL("ALTER TABLE CUSTOMER_LIST_ENTITY ADD " + CustomerListEntityDao.Properties.Sale_price.columnName + " REAL");
        }

        Cursor cp = dao.getDatabase().rawQuery("select count(*) from sqlite_master where name = 'CUSTOMER_LIST_ENTITY' and sql like '%" + CustomerListEntityDao.Properties.Is_wanshan.columnName + "%'", null);
        cp.moveToFirst();
        if(cp.getLong(0) == 0){
            dao.getDatabase().execSQL("ALTER TABLE CUSTOMER_LIST_ENTITY ADD " + CustomerListEntityDao.Properties.Is_wanshan.columnName + " REAL");
        }

        // The repository is built only after the columns exist, so its first query already sees
        // the full table.
        repository = new BaseRepository<Block>(Block.class, dao);
    }

    public static CustomerListRepository getInstance() {
        return instance;
    }

    public BaseRepository<Block> getRepository() {
        return repository;
    }

    static {
        instance = new CustomerListRepository();
    }
}
