/*
 * Maps Comment objects to rows of the KEY_WORDS_LOG_01 SQLite table for greenDAO's AbstractDao.
 * bindValues writes a Comment into a prepared statement, readEntity and readKey rebuild it from a
 * cursor, and updateKeyAfterInsert stores the id SQLite assigns. Every method shares the column
 * order set by ordinals 0 to 6 in Properties, so a column change must be made in Properties, the
 * SQL, both bindValues methods and both readEntity methods together.
 */
package cn.fenberex.ridiamonds.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.dao.DaoSession;
import app.entity.Comment;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * Keyed by the Long row id in _id; a null id means the Comment has no row yet.
 */
public class KeyWordsLogEntityDao extends AbstractDao<Comment, Long> {

    /**
     * Must match the table name written into each SQL statement below.
     */
    public static final String TABLENAME = "KEY_WORDS_LOG_01";

    /**
     * Properties of entity Comment.
     */
    public static class Properties {
        /**
         * The ordinal is the cursor offset and the ordinal plus one is the bind slot; Tag_type at
         * ordinal 5 is read from offset+5 and bound at slot 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Sort_order = new Property(1, int.class, "sort_order", false, "SORT_ORDER");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property Org_act = new Property(3, String.class, "org_act", false, "ORG_ACT");
        public final static Property Tag_id = new Property(4, int.class, "tag_id", false, "TAG_ID");
        public final static Property Tag_type = new Property(5, String.class, "tag_type", false, "TAG_TYPE");
        public final static Property User_id = new Property(6, int.class, "user_id", false, "USER_ID");
    }

    public KeyWordsLogEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of raising an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"KEY_WORDS_LOG_01\" (" +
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
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KEY_WORDS_LOG_01\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Comment entity) {
        // Clearing first leaves every slot not bound below as NULL, so a reused statement cannot
        // carry a string over from the previous Comment.
        stmt.clearBindings();

        // A null id leaves slot 1 NULL, so AUTOINCREMENT assigns the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // getLikes() fills SORT_ORDER; the getter-to-column pairing follows the ordinals, not the
        // names.
        stmt.bindLong(2, entity.getLikes());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String org_act = entity.getAuthor();
        if (org_act != null) {
            stmt.bindString(4, org_act);
        }
        stmt.bindLong(5, entity.getReplies());

        // getDate() goes to TAG_TYPE as text and stays NULL when absent.
        String tag_type = entity.getDate();
        if (tag_type != null) {
            stmt.bindString(6, tag_type);
        }
        // getRating() fills the last slot, USER_ID, which is NOT NULL.
        stmt.bindLong(7, entity.getRating());
    }

    /**
     * Binds the same values for greenDAO's DatabaseStatement wrapper, in the same slot order.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, Comment entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getLikes());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String org_act = entity.getAuthor();
        if (org_act != null) {
            stmt.bindString(4, org_act);
        }
        stmt.bindLong(5, entity.getReplies());

        String tag_type = entity.getDate();
        if (tag_type != null) {
            stmt.bindString(6, tag_type);
        }
        stmt.bindLong(7, entity.getRating());
    }

    @Override
    public Long getKey(Comment entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public Comment readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, so the Comment constructor's parameters must match the
        // ordinals; the int columns are NOT NULL and are read without a null check.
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

    /**
     * Stores the row id SQLite assigned on insert in the Comment and returns it as the key.
     */
    @Override
    public final Long updateKeyAfterInsert(Comment entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Refreshes an existing Comment in place through setters, in the same column order as the
     * constructor version.
     */
    @Override
    public void readEntity(Cursor cursor, Comment entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLikes(cursor.getInt(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAuthor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReplies(cursor.getInt(offset + 4));
        entity.setDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRating(cursor.getInt(offset + 6));
    }

    /**
     * Unlike getKey, this dereferences the entity, so the entity must not be null.
     */
    @Override
    public boolean hasKey(Comment entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells AbstractDao that Comment rows may be updated and refreshed in place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
