/*
 * Maps Article objects to rows of the CATE_ENTITY SQLite table for greenDAO's AbstractDao, which
 * calls every method here. createTable and dropTable manage the schema, and bindValues copies an
 * Article into a prepared statement for insert or update. readEntity and readKey turn a cursor row
 * back into an Article, and updateKeyAfterInsert writes the new row id back. All of them rely on
 * one column order, ordinals 0 to 11 in Properties, so a column change must be made in Properties,
 * the CREATE statement, both bindValues methods and both readEntity methods together.
 */
package cn.fenberex.ridiamonds.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.dao.DaoSession;
import app.entity.Article;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * Keyed by the Long row id in the _id column; a null id means the Article has no row yet.
 */
public class CateEntityDao extends AbstractDao<Article, Long> {

    /**
     * Must match the table name written into each SQL statement below.
     */
    public static final String TABLENAME = "CATE_ENTITY";

    /**
     * Properties of entity Article.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, property name, primary-key flag and column
         * name. The ordinal is the cursor offset and the ordinal plus one is the bind slot, so
         * Cat_name at ordinal 3 is read from offset+3 and bound at slot 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cat_id = new Property(1, int.class, "cat_id", false, "CAT_ID");
        public final static Property Parent_id = new Property(2, int.class, "parent_id", false, "PARENT_ID");
        public final static Property Cat_name = new Property(3, String.class, "cat_name", false, "CAT_NAME");
        public final static Property Alias_name = new Property(4, String.class, "alias_name", false, "ALIAS_NAME");
        public final static Property Cat_img = new Property(5, String.class, "cat_img", false, "CAT_IMG");
        public final static Property Cat_color = new Property(6, String.class, "cat_color", false, "CAT_COLOR");
        public final static Property Attr_type_id = new Property(7, int.class, "attr_type_id", false, "ATTR_TYPE_ID");
        public final static Property Goods_buy_type = new Property(8, int.class, "goods_buy_type", false, "GOODS_BUY_TYPE");
        public final static Property Versions = new Property(9, int.class, "versions", false, "VERSIONS");
        public final static Property Sort_order = new Property(10, int.class, "sort_order", false, "SORT_ORDER");
        public final static Property Is_select = new Property(11, boolean.class, "is_select", false, "IS_SELECT");
    }

    public CateEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, both the table and its index get IF NOT EXISTS, so running this
        // on a database that already has them does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // int and boolean fields become INTEGER NOT NULL and String fields become nullable TEXT.
        // The unique index on SORT_ORDER makes an insert fail with a constraint error when another
        // row already holds the same getShares() value.
        db.execSQL("CREATE TABLE " + constraint + "\"CATE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CAT_ID\" INTEGER NOT NULL ," + // 1: cat_id
                "\"PARENT_ID\" INTEGER NOT NULL ," + // 2: parent_id
                "\"CAT_NAME\" TEXT," + // 3: cat_name
                "\"ALIAS_NAME\" TEXT," + // 4: alias_name
                "\"CAT_IMG\" TEXT," + // 5: cat_img
                "\"CAT_COLOR\" TEXT," + // 6: cat_color
                "\"ATTR_TYPE_ID\" INTEGER NOT NULL ," + // 7: attr_type_id
                "\"GOODS_BUY_TYPE\" INTEGER NOT NULL ," + // 8: goods_buy_type
                "\"VERSIONS\" INTEGER NOT NULL ," + // 9: versions
                "\"SORT_ORDER\" INTEGER NOT NULL ," + // 10: sort_order
                "\"IS_SELECT\" INTEGER NOT NULL );"); // 11: is_select
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CATE_ENTITY_SORT_ORDER ON \"CATE_ENTITY\" (\"SORT_ORDER\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Article entity) {
        // Clearing first leaves every slot that is not bound below as NULL. Without it, a reused
        // statement would keep the previous entity's value wherever this entity has a null field.
        stmt.clearBindings();

        // A null id leaves slot 1 NULL, so AUTOINCREMENT picks the next row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // getOrder() and getLevel() fill CAT_ID and PARENT_ID. Each getter feeds the column at the
        // ordinal that readEntity reads back into the matching constructor argument or field.
        stmt.bindLong(2, entity.getOrder());
        stmt.bindLong(3, entity.getLevel());

        // Nullable strings are bound only when present, so a null title stays NULL in CAT_NAME and
        // readEntity turns it back into null.
        String cat_name = entity.getTitle();
        if (cat_name != null) {
            stmt.bindString(4, cat_name);
        }

        String alias_name = entity.getSummary();
        if (alias_name != null) {
            stmt.bindString(5, alias_name);
        }

        String cat_img = entity.getAuthor();
        if (cat_img != null) {
            stmt.bindString(6, cat_img);
        }

        String cat_color = entity.getUrl();
        if (cat_color != null) {
            stmt.bindString(7, cat_color);
        }
        stmt.bindLong(8, entity.getViews());
        stmt.bindLong(9, entity.getLikes());
        stmt.bindLong(10, entity.getComments());
        stmt.bindLong(11, entity.getShares());
        // The boolean is stored as 1 or 0 so that IS_SELECT INTEGER NOT NULL is satisfied.
        stmt.bindLong(12, entity.isPinned() ? 1L : 0L);
    }

    /**
     * Binds the same values for greenDAO's DatabaseStatement wrapper; both versions must keep the
     * same slot order.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, Article entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOrder());
        stmt.bindLong(3, entity.getLevel());

        String cat_name = entity.getTitle();
        if (cat_name != null) {
            stmt.bindString(4, cat_name);
        }

        String alias_name = entity.getSummary();
        if (alias_name != null) {
            stmt.bindString(5, alias_name);
        }

        String cat_img = entity.getAuthor();
        if (cat_img != null) {
            stmt.bindString(6, cat_img);
        }

        String cat_color = entity.getUrl();
        if (cat_color != null) {
            stmt.bindString(7, cat_color);
        }
        stmt.bindLong(8, entity.getViews());
        stmt.bindLong(9, entity.getLikes());
        stmt.bindLong(10, entity.getComments());
        stmt.bindLong(11, entity.getShares());
        stmt.bindLong(12, entity.isPinned() ? 1L : 0L);
    }

    /**
     * Returns null for a null entity rather than throwing.
     */
    @Override
    public Long getKey(Article entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public Article readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, so the Article constructor's parameter order must match
        // the ordinals. offset is where this table's columns start in the cursor; with offset 0,
        // CAT_NAME is column 3. NOT NULL columns are read without a null check.
        Article entity = new Article(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // cat_id
                cursor.getInt(offset + 2), // parent_id
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cat_name
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // alias_name
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // cat_img
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // cat_color
                cursor.getInt(offset + 7), // attr_type_id
                cursor.getInt(offset + 8), // goods_buy_type
                cursor.getInt(offset + 9), // versions
                cursor.getInt(offset + 10), // sort_order
                cursor.getShort(offset + 11) != 0 // is_select
        );
        return entity;
    }

    /**
     * Receives the row id SQLite assigned on insert, stores it as the Article's id and returns it
     * as the key.
     */
    @Override
    public final Long updateKeyAfterInsert(Article entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Reads only the _id column and returns null when it is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Refreshes an existing Article in place, in the same column order as the constructor version,
     * mostly by assigning fields directly rather than through setters.
     */
    @Override
    public void readEntity(Cursor cursor, Article entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.order = cursor.getInt(offset + 1);
        entity.level = cursor.getInt(offset + 2);
        entity.title = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.summary = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.author = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.url = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.views = cursor.getInt(offset + 7);
        entity.likes = cursor.getInt(offset + 8);
        entity.comments = cursor.getInt(offset + 9);
        entity.shares = cursor.getInt(offset + 10);
        // Any nonzero stored value reads as true.
        entity.pinned = cursor.getShort(offset + 11) != 0;
    }

    /**
     * Unlike getKey, this dereferences the entity, so the entity must not be null.
     */
    @Override
    public boolean hasKey(Article entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells AbstractDao that Block rows may be updated and refreshed in place
     * rather than treated as read-only.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
