/*
 * Maps Style objects to rows of the MESSAGE_DATA_ENTITY SQLite table for greenDAO's AbstractDao,
 * which drives the calls. The nested Properties give each column an ordinal. createTable lays the
 * columns out in that order, both bindValues overloads write entity getters to 1-based parameters
 * at ordinal plus one, and both readEntity overloads read them back at cursor offset plus ordinal.
 * An insert leaves the id unbound when it is null, so SQLite picks the row id, and
 * updateKeyAfterInsert then copies that id into the entity. getKey, readKey and hasKey all rely on
 * the same nullable Long id in column 0.
 */
package cn.fenberex.ridiamonds.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.dao.DaoSession;
import app.entity.Style;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "MESSAGE_DATA_ENTITY".
*/
public class MessageDataEntityDao extends AbstractDao<Style, Long> {

    /**
     * The quoted table name in createTable and dropTable repeats this constant, so renaming the
     * table means changing all three places.
     */
    public static final String TABLENAME = "MESSAGE_DATA_ENTITY";

    /**
     * Column properties of the "MESSAGE_DATA_ENTITY" table.
    */
    public static class Properties {
        /**
         * Each property's first argument is its zero-based column ordinal; binding uses ordinal plus
         * one, and readEntity reads the cursor at offset plus ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive int properties map to NOT NULL columns, so readEntity reads them without an
         * isNull check.
         */
        public final static Property Message_id = new Property(1, int.class, "message_id", false, "MESSAGE_ID");
        /**
         * String properties map to nullable TEXT columns, so every write of them is guarded by a
         * null check and every read by cursor.isNull.
         */
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Type_title = new Property(3, String.class, "type_title", false, "TYPE_TITLE");
        public final static Property Type_title_color = new Property(4, String.class, "type_title_color", false, "TYPE_TITLE_COLOR");
        public final static Property Content_color = new Property(5, String.class, "content_color", false, "CONTENT_COLOR");
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
        public final static Property TypeName = new Property(7, String.class, "typeName", false, "TYPE_NAME");
        public final static Property Content = new Property(8, String.class, "content", false, "CONTENT");
        public final static Property Field_parameter = new Property(9, String.class, "field_parameter", false, "FIELD_PARAMETER");
        public final static Property Parameter = new Property(10, String.class, "parameter", false, "PARAMETER");
        public final static Property Receiver_id = new Property(11, int.class, "receiver_id", false, "RECEIVER_ID");
        public final static Property Sender_id = new Property(12, int.class, "sender_id", false, "SENDER_ID");
        public final static Property Goods_id = new Property(13, int.class, "goods_id", false, "GOODS_ID");
        public final static Property Tag_id = new Property(14, int.class, "tag_id", false, "TAG_ID");
        public final static Property Tag_type = new Property(15, String.class, "tag_type", false, "TAG_TYPE");
        /**
         * Add_time is the only primitive long property; it is bound with bindLong and read with
         * getLong, so values beyond the int range survive, while the int columns are read with
         * getInt.
         */
        public final static Property Add_time = new Property(16, long.class, "add_time", false, "ADD_TIME");
        public final static Property Only_img = new Property(17, String.class, "only_img", false, "ONLY_IMG");
        public final static Property Url = new Property(18, String.class, "url", false, "URL");
        public final static Property Item_type = new Property(19, int.class, "item_type", false, "ITEM_TYPE");
        public final static Property ClassName = new Property(20, String.class, "className", false, "CLASS_NAME");
    }


    /**
     * All setup is passed to AbstractDao; the class keeps no instance fields of its own.
     */
    public MessageDataEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS", so calling it
        // when the table already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals, because reads are positional: moving
        // TYPE after CONTENT would make offset 6 load CONTENT's value into the type field.
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_DATA_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MESSAGE_ID\" INTEGER NOT NULL ," + // 1: message_id
                "\"TITLE\" TEXT," + // 2: title
                "\"TYPE_TITLE\" TEXT," + // 3: type_title
                "\"TYPE_TITLE_COLOR\" TEXT," + // 4: type_title_color
                "\"CONTENT_COLOR\" TEXT," + // 5: content_color
                "\"TYPE\" INTEGER NOT NULL ," + // 6: type
                "\"TYPE_NAME\" TEXT," + // 7: typeName
                "\"CONTENT\" TEXT," + // 8: content
                "\"FIELD_PARAMETER\" TEXT," + // 9: field_parameter
                "\"PARAMETER\" TEXT," + // 10: parameter
                "\"RECEIVER_ID\" INTEGER NOT NULL ," + // 11: receiver_id
                "\"SENDER_ID\" INTEGER NOT NULL ," + // 12: sender_id
                "\"GOODS_ID\" INTEGER NOT NULL ," + // 13: goods_id
                "\"TAG_ID\" INTEGER NOT NULL ," + // 14: tag_id
                "\"TAG_TYPE\" TEXT," + // 15: tag_type
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 16: add_time
                "\"ONLY_IMG\" TEXT," + // 17: only_img
                "\"URL\" TEXT," + // 18: url
                "\"ITEM_TYPE\" INTEGER NOT NULL ," + // 19: item_type
                "\"CLASS_NAME\" TEXT);"); // 20: className
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false the statement is DROP TABLE "MESSAGE_DATA_ENTITY", and SQLite
        // reports an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_DATA_ENTITY\"";
        db.execSQL(sql);
    }

    /** Binds the entity's column values to an Android SQLite statement. */
    @Override
    public final void bindValues(SQLiteStatement stmt, Style entity) {
        // The statement may be reused for many entities, so clearing first resets every parameter
        // to NULL. Without it, a null title would leave the previous entity's title bound at index
        // 3.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, so on insert the INTEGER PRIMARY KEY column
            // receives a new row id from SQLite.
            stmt.bindLong(1, id);
        }
        // Primitive getters are bound with no null check because they cannot be null, which
        // matches the NOT NULL columns; here getFontSize fills MESSAGE_ID, ordinal 1, at index 2.
        stmt.bindLong(2, entity.getFontSize());
 
        String title = entity.getColor();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String type_title = entity.getFontFamily();
        if (type_title != null) {
            stmt.bindString(4, type_title);
        }
 
        String type_title_color = entity.getTextColor();
        if (type_title_color != null) {
            stmt.bindString(5, type_title_color);
        }
 
        String content_color = entity.getBackgroundColor();
        if (content_color != null) {
            stmt.bindString(6, content_color);
        }
        stmt.bindLong(7, entity.getLineHeight());
 
        String typeName = entity.getAlign();
        if (typeName != null) {
            stmt.bindString(8, typeName);
        }
 
        String content = entity.getLink();
        if (content != null) {
            stmt.bindString(9, content);
        }
 
        String field_parameter = entity.getTitle();
        if (field_parameter != null) {
            stmt.bindString(10, field_parameter);
        }
 
        String parameter = entity.getFontWeight();
        if (parameter != null) {
            stmt.bindString(11, parameter);
        }
        // Four consecutive NOT NULL int columns, RECEIVER_ID through TAG_ID, take indexes 12 to
        // 15, which are ordinals 11 to 14 plus one.
        stmt.bindLong(12, entity.getMarginTop());
        stmt.bindLong(13, entity.getMarginBottom());
        stmt.bindLong(14, entity.getMaxWidth());
        stmt.bindLong(15, entity.getPaddingTop());
 
        String tag_type = entity.getPadding();
        if (tag_type != null) {
            stmt.bindString(16, tag_type);
        }
        // getUpdated's value goes to ADD_TIME, ordinal 16, the column that readEntity reads back
        // with getLong.
        stmt.bindLong(17, entity.getUpdated());
 
        String only_img = entity.getFont();
        if (only_img != null) {
            stmt.bindString(18, only_img);
        }
 
        String url = entity.getExtra();
        if (url != null) {
            stmt.bindString(19, url);
        }
        stmt.bindLong(20, entity.getOrder());
 
        String className = entity.getMimeType();
        if (className != null) {
            // Index 21 is the last parameter, ordinal 20 plus one; adding a column would need a
            // new index here and in the other overload.
            stmt.bindString(21, className);
        }
    }

    /** Binds the entity's column values to a database statement. */
    @Override
    public final void bindValues(DatabaseStatement stmt, Style entity) {
        // Same duty as clearBindings in the other bindValues: it clears the values left over from
        // the last entity before the new binds.
        stmt.clearBindings();
 
        // Both overloads bind the same getters to the same indexes, one for Android's
        // SQLiteStatement and one for greenDAO's DatabaseStatement, so any change to one must be
        // made to the other.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getFontSize());
 
        String title = entity.getColor();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String type_title = entity.getFontFamily();
        if (type_title != null) {
            stmt.bindString(4, type_title);
        }
 
        String type_title_color = entity.getTextColor();
        if (type_title_color != null) {
            stmt.bindString(5, type_title_color);
        }
 
        String content_color = entity.getBackgroundColor();
        if (content_color != null) {
            stmt.bindString(6, content_color);
        }
        stmt.bindLong(7, entity.getLineHeight());
 
        String typeName = entity.getAlign();
        if (typeName != null) {
            stmt.bindString(8, typeName);
        }
 
        String content = entity.getLink();
        if (content != null) {
            stmt.bindString(9, content);
        }
 
        String field_parameter = entity.getTitle();
        if (field_parameter != null) {
            stmt.bindString(10, field_parameter);
        }
 
        String parameter = entity.getFontWeight();
        if (parameter != null) {
            stmt.bindString(11, parameter);
        }
        stmt.bindLong(12, entity.getMarginTop());
        stmt.bindLong(13, entity.getMarginBottom());
        stmt.bindLong(14, entity.getMaxWidth());
        stmt.bindLong(15, entity.getPaddingTop());
 
        String tag_type = entity.getPadding();
        if (tag_type != null) {
            stmt.bindString(16, tag_type);
        }
        stmt.bindLong(17, entity.getUpdated());
 
        String only_img = entity.getFont();
        if (only_img != null) {
            stmt.bindString(18, only_img);
        }
 
        String url = entity.getExtra();
        if (url != null) {
            stmt.bindString(19, url);
        }
        stmt.bindLong(20, entity.getOrder());
 
        String className = entity.getMimeType();
        if (className != null) {
            stmt.bindString(21, className);
        }
    }

    /** Returns the entity's primary key, or null for a null entity. */
    @Override
    public Long getKey(Style entity) {
        // A null entity yields null instead of throwing, and an unsaved entity also yields null
        // through its null id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** Builds an entity from the cursor's current row, starting at the given column offset. */
    @Override 
    public Style readEntity(Cursor cursor, int offset) {
        // Arguments follow column order, so the Style constructor receives its 21 values in
        // ordinal order. With offset 0 the id comes from column 0 and className from column 20;
        // with offset 21 they come from columns 21 and 41.
        Style entity = new Style(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // message_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type_title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type_title_color
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content_color
            cursor.getInt(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // typeName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // content
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // field_parameter
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // parameter
            cursor.getInt(offset + 11), // receiver_id
            cursor.getInt(offset + 12), // sender_id
            cursor.getInt(offset + 13), // goods_id
            cursor.getInt(offset + 14), // tag_id
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // tag_type
            cursor.getLong(offset + 16), // add_time
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // only_img
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // url
            cursor.getInt(offset + 19), // item_type
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // className
        );
        return entity;
    }

    /** Reads the primary key from the cursor's current row. */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only column offset plus 0; a NULL id yields null rather than 0, so a missing key
        // stays distinguishable from a real one.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /** Stores the row id assigned on insert as the entity's key. */
    @Override
    public final Long updateKeyAfterInsert(Style entity, long rowId) {
        // Called after an insert with SQLite's new row id. For example, a Style inserted with a
        // null id that receives rowId 5 afterwards returns 5 from getId, and hasKey becomes true.
        entity.setId(rowId);
        return rowId;
    }
    

    /**
     * Refills an existing Style in place instead of building a new one, using the same ordinals as
     * the constructing readEntity; a change to column order must be mirrored in both.
     */
    @Override
    public void readEntity(Cursor cursor, Style entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFontSize(cursor.getInt(offset + 1));
        entity.setColor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFontFamily(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTextColor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBackgroundColor(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLineHeight(cursor.getInt(offset + 6));
        entity.setAlign(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLink(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTitle(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFontWeight(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMarginTop(cursor.getInt(offset + 11));
        entity.setMarginBottom(cursor.getInt(offset + 12));
        entity.setMaxWidth(cursor.getInt(offset + 13));
        entity.setPaddingTop(cursor.getInt(offset + 14));
        entity.setPadding(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUpdated(cursor.getLong(offset + 16));
        entity.setFont(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setExtra(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setOrder(cursor.getInt(offset + 19));
        // mimeType is assigned as a field directly, while the other 20 columns go through setters.
        entity.mimeType = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
    }

    @Override
    public boolean hasKey(Style entity) {
        // A Style with a null id counts as unsaved; one inserted through this DAO has had its id
        // set by updateKeyAfterInsert and so counts as keyed.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true for every Style; the Long id is writable through setId, as
        // updateKeyAfterInsert shows.
        return true;
    }

}
