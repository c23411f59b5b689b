package cn.fenberex.ridiamonds.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.dao.DaoSession;
import app.entity.ContentType;
import app.entity.ContentTypeConverter;
import app.entity.Element;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "NOTE".
*/
public class NoteDao extends AbstractDao<Element, Long> {

    /**
     * Table name shared by Properties and the create and drop SQL.
     */
    public static final String TABLENAME = "NOTE";

    /**
     * Column properties of the "NOTE" table.
    */
    public static class Properties {
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property Text = new org.greenrobot.greendao.Property(1, String.class, "text", false, "TEXT");
        public final static org.greenrobot.greendao.Property Comment = new org.greenrobot.greendao.Property(2, String.class, "comment", false, "COMMENT");
        /**
         * DATE is held as a java.util.Date but stored as epoch milliseconds in an INTEGER column.
         */
        public final static org.greenrobot.greendao.Property Date = new org.greenrobot.greendao.Property(3, Date.class, "date", false, "DATE");
        public final static org.greenrobot.greendao.Property Type = new org.greenrobot.greendao.Property(4, String.class, "type", false, "TYPE");
    }

    /**
     * Converts ContentType to and from the text stored in TYPE; both the binding and reading paths
     * go through this one instance.
     */
    public final ContentTypeConverter typeConverter = new ContentTypeConverter();


    public NoteDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Prefix applies to both the table and its index.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The key is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite may reuse the rowid of a
        // deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTE\" (" +
        "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
        "\"TEXT\" TEXT NOT NULL ," + // 1: text
        "\"COMMENT\" TEXT," + // 2: comment
        "\"DATE\" INTEGER," + // 3: date
        "\"TYPE\" TEXT);"); // 4: type
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_NOTE_TEXT_DATE_DESC ON \"NOTE\"" +
                " (\"TEXT\" ASC," +
                "\"DATE\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTE\"";
        db.execSQL(sql);
    }

    /** Binds the entity's column values to an Android SQLite statement. */
    @Override
    public final void bindValues(SQLiteStatement stmt, Element entity) {
        // Clearing stops a null comment, date or type from keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // No null check here because TEXT is NOT NULL.
        stmt.bindString(2, entity.getTitle());

        String comment = entity.getContent();
        if (comment != null) {
            stmt.bindString(3, comment);
        }

        Date date = entity.getCreatedAt();
        if (date != null) {
            // Stored as milliseconds, so 1000 ms past the epoch becomes 1000; y rebuilds the Date
            // from the same value.
            stmt.bindLong(4, date.getTime());
        }

        ContentType type = entity.getType();
        if (type != null) {
            // The type is stored by its converted name; fromName in readEntity must accept every string
            // that toName produces.
            stmt.bindString(5, typeConverter.toName(type));
        }
    }

    /** Binds the entity's column values to a database statement. */
    @Override
    public final void bindValues(DatabaseStatement stmt, Element entity) {
        // Clears the values left over from the last entity before the new binds.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getTitle());

        String comment = entity.getContent();
        if (comment != null) {
            stmt.bindString(3, comment);
        }

        Date date = entity.getCreatedAt();
        if (date != null) {
            stmt.bindLong(4, date.getTime());
        }

        ContentType type = entity.getType();
        if (type != null) {
            stmt.bindString(5, typeConverter.toName(type));
        }
    }

    /** Returns the entity's primary key, or null for a null entity. */
    @Override
    public Long getKey(Element entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** Builds an entity from the cursor's current row, starting at the given column offset. */
    @Override
    public Element readEntity(Cursor cursor, int offset) {
        // A NULL DATE or TYPE becomes null on the entity, and the converter is never called with
        // null.
        Element entity = new Element(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // text
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // comment
            cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)), // date
            cursor.isNull(offset + 4) ? null : typeConverter.fromName(cursor.getString(offset + 4)) // type
        );
        return entity;
    }

    /** Reads the primary key from the cursor's current row. */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id comes back as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** Stores the row id assigned on insert as the entity's key. */
    @Override
    public final Long updateKeyAfterInsert(Element entity, long rowId) {
        // The row id is written back so the entity refers to the row just inserted.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public void readEntity(Cursor cursor, Element entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.title = cursor.getString(offset + 1);
        entity.content = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.createdAt = cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3));
        entity.type = cursor.isNull(offset + 4) ? null : typeConverter.fromName(cursor.getString(offset + 4));
    }

    @Override
    public boolean hasKey(Element entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
