package cn.fenberex.ridiamonds.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.dao.DaoSession;
import app.entity.Comment;

import n.a.a.a;
import n.a.a.g_2;
import n.a.a.h.c_2;

/**
 * Maps entity Comment to the table named in TABLENAME, which differs from the class name, with a
 * Long key. Positions 0 to 6 must match across all mapping code below.
 */
public class KeyWordsLogEntityDao extends a<Comment, Long> {

    /**
     * Every SQL string in this class repeats this exact name. A different table name would leave
     * the existing rows behind under the old one.
     */
    public static final String TABLENAME = "KEY_WORDS_LOG_01";

    /**
     * Properties of entity Comment.
     */
    public static class Properties {
        /**
         * The first argument is the column position. Binds use it plus one, so User_id at 6 binds
         * to parameter 7.
         */
        public final static g_2 Id = new g_2(0, Long.class, "id", true, "_id");
        public final static g_2 Sort_order = new g_2(1, int.class, "sort_order", false, "SORT_ORDER");
        public final static g_2 Content = new g_2(2, String.class, "content", false, "CONTENT");
        public final static g_2 Org_act = new g_2(3, String.class, "org_act", false, "ORG_ACT");
        public final static g_2 Tag_id = new g_2(4, int.class, "tag_id", false, "TAG_ID");
        public final static g_2 Tag_type = new g_2(5, String.class, "tag_type", false, "TAG_TYPE");
        public final static g_2 User_id = new g_2(6, int.class, "user_id", false, "USER_ID");
    }

    public KeyWordsLogEntityDao(n.a.a.j.a config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(n.a.a.h.a db, boolean ifNotExists) {
        // The same prefix lets creation be repeated on an existing schema. There is no index here,
        // so duplicate sort_order values are allowed.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.b("CREATE TABLE " + constraint + "\"KEY_WORDS_LOG_01\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SORT_ORDER\" INTEGER NOT NULL ," + // 1: sort_order
                "\"CONTENT\" TEXT," + // 2: content
                "\"ORG_ACT\" TEXT," + // 3: org_act
                "\"TAG_ID\" INTEGER NOT NULL ," + // 4: tag_id
                "\"TAG_TYPE\" TEXT," + // 5: tag_type
                "\"USER_ID\" INTEGER NOT NULL );"); // 6: user_id
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(n.a.a.h.a db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KEY_WORDS_LOG_01\"";
        db.b(sql);
    }

    @Override
    public final void d(SQLiteStatement stmt, Comment entity) {
        // Required because the null strings for content, org_act and tag_type are skipped rather
        // than bound. Clearing makes them NULL instead of leftovers from a previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // When the id is null, the key stays NULL and SQLite assigns the AUTOINCREMENT row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getSort_order());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String org_act = entity.getOrg_act();
        if (org_act != null) {
            stmt.bindString(4, org_act);
        }
        stmt.bindLong(5, entity.getTag_id());

        String tag_type = entity.getTag_type();
        if (tag_type != null) {
            stmt.bindString(6, tag_type);
        }
        stmt.bindLong(7, entity.getUser_id());
    }

    @Override
    public final void e(c_2 stmt, Comment entity) {
        // Same binding sequence as the SQLiteStatement variant. Keep both in step.
        stmt.d();

        Long id = entity.getId();
        if (id != null) {
            stmt.c(1, id);
        }
        stmt.c(2, entity.getSort_order());

        String content = entity.getContent();
        if (content != null) {
            stmt.a(3, content);
        }

        String org_act = entity.getOrg_act();
        if (org_act != null) {
            stmt.a(4, org_act);
        }
        stmt.c(5, entity.getTag_id());

        String tag_type = entity.getTag_type();
        if (tag_type != null) {
            stmt.a(6, tag_type);
        }
        stmt.c(7, entity.getUser_id());
    }

    @Override
    public Long l(Comment entity) {
        // A null entity yields a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public Comment y(Cursor cursor, int offset) {
        // Arguments are in constructor order, read from the offset plus the column position. The
        // int fields are read without null checks because their columns are NOT NULL.
        Comment entity = new Comment(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // sort_order
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // org_act
                cursor.getInt(offset + 4), // tag_id
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // tag_type
                cursor.getInt(offset + 6) // user_id
        );
        return entity;
    }

    @Override
    public final Long D(Comment entity, long rowId) {
        // Puts the row id SQLite assigned back on the entity, so it can be updated or deleted by
        // key later.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long z(Cursor cursor, int offset) {
        // Reads only the key column. A NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
