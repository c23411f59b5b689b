/*
 * Generic greenDAO access layer for one entity type. Writes go through the shared DaoSession,
 * which picks the DAO by the entity's class, and reads build QueryBuilder queries on the stored
 * entity class. Write methods catch every exception, print it and return false instead of
 * throwing. The session is fetched once from DbManager when the repository is built, so a
 * repository keeps using that session even after DbManager resets and creates a new one.
 */
package app.cache;

import app.dao.DaoSession;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class BaseRepository<T> {
    public Class<T> entityClass;
    public org.greenrobot.greendao.AbstractDao<T, Long> dao;
    public DaoSession session;

    public BaseRepository(Class<T> entityClass, org.greenrobot.greendao.AbstractDao<T, Long> dao) {
        this.session = DbManager.getInstance().getDaoSession();
        this.entityClass = entityClass;
        this.dao = dao;
    }

    /**
     * The session routes the entity to the DAO registered for its class, so T must be one of the
     * entity classes DaoSession registers.
     */
    public boolean insert(T entity) {
        try {
            this.session.insert(entity);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    public boolean delete(T entity) {
        try {
            this.session.delete(entity);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Builds a fresh query on entityClass with a single condition and returns how many rows match,
     * without loading any entities.
     */
    public long countWhere(WhereCondition condition) {
        org.greenrobot.greendao.query.QueryBuilder builder = session.queryBuilder(this.entityClass);
        builder.where(condition);
        return builder.count();
    }

    /**
     * greenDAO's where joins the first condition and the extra ones with AND, so a row is counted
     * only when it matches all of them.
     */
    public long countWhereAny(WhereCondition condition, WhereCondition... moreConditions) {
        org.greenrobot.greendao.query.QueryBuilder builder = session.queryBuilder(this.entityClass);
        builder.where(condition, moreConditions);
        return builder.count();
    }

    public boolean exists(T entity) {
        long id = dao.insert(entity);
        if(id == -1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * All entities are written inside one transaction with insertOrReplace, so a row whose key
     * already exists is overwritten. If any write throws, runInTx rolls back the whole batch and
     * false is returned. An empty list commits nothing and returns true.
     */
    public boolean insertAll(final List<T> entities) {
        try {
            session.runInTx(new Runnable() {
                @Override
                public void run() {
                    for(T entity : entities) {
                        session.insertOrReplace(entity);
                    }
                }
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Only the exact lowercase string "asc" gives ascending order; "ASC", "desc" or any other
     * value sorts descending, and a null orderby throws before the query runs. limitNumber caps
     * the result, so 10 returns at most the first ten rows after sorting.
     */
    public List<T> queryPagedSorted(WhereCondition condition, int limitNumber, org.greenrobot.greendao.Property property, String orderby, WhereCondition... moreConditions) {
        List<T> list = null;
        org.greenrobot.greendao.query.QueryBuilder builder = session.queryBuilder(this.entityClass);
        builder.where(condition, moreConditions);
        if(orderby.equals("asc")) {
            builder.limit(limitNumber);
            builder.orderAsc(property);
            list = builder.list();
        } else {
            builder.limit(limitNumber);
            builder.orderDesc(property);
            list = builder.list();
        }
        return list;
    }

    /**
     * Same as queryPagedSorted with a fixed direction: conditions are ANDed, rows are sorted by
     * property from highest to lowest, and at most limitNumber are returned.
     */
    public List<T> queryPaged(WhereCondition condition, int limitNumber, org.greenrobot.greendao.Property property, WhereCondition... moreConditions) {
        List<T> list = null;
        org.greenrobot.greendao.query.QueryBuilder builder = session.queryBuilder(this.entityClass);
        builder.where(condition, moreConditions);
        builder.limit(limitNumber);
        builder.orderDesc(property);
        list = builder.list();
        return list;
    }

    public boolean update(T entity) {
        try {
            session.update(entity);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    public static DaoSession getSession(BaseRepository repository) {
        return repository.session;
    }
}
