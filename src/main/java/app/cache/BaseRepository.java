package app.cache;

import app.dao.DaoSession;

import java.util.List;

import n.a.a.k.i_2;

/**
 * Wraps one DAO and the shared session; write helpers swallow exceptions and report failure as
 * false.
 */
public class BaseRepository<T> {
    public Class<T> entityClass;
    public n.a.a.a<T, Long> dao;
    public DaoSession session;

    public BaseRepository(Class<T> entityClass, n.a.a.a<T, Long> dao) {
        // Takes the session current at construction; a later DbManager reset leaves this field
        // pointing at the old session.
        this.session = DbManager.getInstance().getDaoSession();
        this.entityClass = entityClass;
        this.dao = dao;
    }

    public boolean insert(T entity) {
        try {
            this.session.a(entity);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    public long countWhere(i_2 condition) {
        n.a.a.k.g_2 builder = session.d(this.entityClass);
        builder.q(condition);
        long count = builder.i();
        return count;
    }

    public long countWhereAny(i_2 condition, i_2... moreConditions) {
        n.a.a.k.g_2 builder = session.d(this.entityClass);
        builder.q(condition, moreConditions);
        long count = builder.i();
        return count;
    }

    public boolean exists(T entity) {
        long id = dao.p(entity);
        // -1 is treated as "no key", so an entity whose key is not yet assigned counts as absent.
        if(id == -1) {
            return false;
        } else {
            return true;
        }
    }

    public boolean insertAll(final List<T> entities) {
        try {
            // All inserts run in one transaction, so one failing row rolls back the whole list and
            // false is returned.
            session.f(new Runnable() {
                @Override
                public void run() {
                    for(T entity : entities) {
                        session.c(entity);
                    }
                }
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    public List<T> queryPagedSorted(i_2 condition, int limitNumber, n.a.a.g_2 property, String orderby, i_2... moreConditions) {
        List<T> list = null;
        n.a.a.k.g_2 builder = session.d(this.entityClass);
        builder.q(condition, moreConditions);
        // Only the exact lowercase "asc" sorts ascending; any other value, including "ASC", sorts
        // descending, and a null orderby throws.
        if(orderby.equals("asc")) {
            builder.l(limitNumber);
            builder.n(property);
            list = builder.m();
        } else {
            builder.l(limitNumber);
            builder.p(property);
            list = builder.m();
        }
        return list;
    }

    public List<T> queryPaged(i_2 condition, int limitNumber, n.a.a.g_2 property, i_2... moreConditions) {
        List<T> list = null;
        n.a.a.k.g_2 builder = session.d(this.entityClass);
        builder.q(condition, moreConditions);
        // Always sorts descending by the given property.
        builder.l(limitNumber);
        builder.p(property);
        list = builder.m();
        return list;
    }

    public boolean update(T entity) {
        try {
            session.g(entity);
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
