/*
 * Maps Picture objects to rows of the MESSAGE_LIST_ENTITY table for greenDAO's AbstractDao.
 * Properties fix each column's ordinal. createTable builds the columns in that order plus a unique
 * index on ADD_TIME and _id, bindValues writes getters to parameter ordinal plus one, and the
 * readEntity overloads read the cursor at offset plus ordinal. The id is left unbound when null so
 * SQLite assigns one, and updateKeyAfterInsert writes it back to the entity. MESSAGETYPE is the
 * only text column declared NOT NULL, and the code binds and reads it without null handling.
 */
package cn.fenberex.ridiamonds.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.dao.DaoSession;
import app.entity.Picture;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "MESSAGE_LIST_ENTITY".
*/
public class MessageListEntityDao extends AbstractDao<Picture, Long> {

    /**
     * The quoted name in createTable and dropTable must stay equal to this constant.
     */
    public static final String TABLENAME = "MESSAGE_LIST_ENTITY";

    /**
     * Column properties of the "MESSAGE_LIST_ENTITY" table.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Messagetype is the one String property whose column is NOT NULL, so it is bound and read
         * without the null guards the other strings get.
         */
        public final static Property Messagetype = new Property(1, String.class, "messagetype", false, "MESSAGETYPE");
        public final static Property Message_id = new Property(2, int.class, "message_id", false, "MESSAGE_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Type_title_color = new Property(4, String.class, "type_title_color", false, "TYPE_TITLE_COLOR");
        public final static Property Content_color = new Property(5, String.class, "content_color", false, "CONTENT_COLOR");
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
        public final static Property Content = new Property(7, String.class, "content", false, "CONTENT");
        public final static Property Field_parameter = new Property(8, String.class, "field_parameter", false, "FIELD_PARAMETER");
        public final static Property Sender_id = new Property(9, int.class, "sender_id", false, "SENDER_ID");
        public final static Property Is_zizhi = new Property(10, int.class, "is_zizhi", false, "IS_ZIZHI");
        public final static Property Sender_name = new Property(11, String.class, "sender_name", false, "SENDER_NAME");
        public final static Property Tag_id = new Property(12, int.class, "tag_id", false, "TAG_ID");
        public final static Property Tag_type = new Property(13, String.class, "tag_type", false, "TAG_TYPE");
        /**
         * Add_time is long, unlike the other primitive properties, so it is read with getLong
         * while they use getInt.
         */
        public final static Property Add_time = new Property(14, long.class, "add_time", false, "ADD_TIME");
        public final static Property Message_num = new Property(15, int.class, "message_num", false, "MESSAGE_NUM");
        public final static Property PortraitImg = new Property(16, String.class, "PortraitImg", false, "PORTRAIT_IMG");
        public final static Property User_id = new Property(17, int.class, "user_id", false, "USER_ID");
        public final static Property RankName = new Property(18, String.class, "rankName", false, "RANK_NAME");
    }


    /**
     * All setup passes to AbstractDao; the class adds no instance state.
     */
    public MessageListEntityDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The same prefix is reused by the index statement, so with ifNotExists true both
        // statements do nothing on an existing schema instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must follow the Property ordinals because reads are positional, and
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows. The unique index on
        // ADD_TIME and _id never rejects a row on its own account, since _id alone is already
        // unique, and it orders rows by ADD_TIME.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_LIST_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MESSAGETYPE\" TEXT NOT NULL ," + // 1: messagetype
                "\"MESSAGE_ID\" INTEGER NOT NULL ," + // 2: message_id
                "\"TITLE\" TEXT," + // 3: title
                "\"TYPE_TITLE_COLOR\" TEXT," + // 4: type_title_color
                "\"CONTENT_COLOR\" TEXT," + // 5: content_color
                "\"TYPE\" INTEGER NOT NULL ," + // 6: type
                "\"CONTENT\" TEXT," + // 7: content
                "\"FIELD_PARAMETER\" TEXT," + // 8: field_parameter
                "\"SENDER_ID\" INTEGER NOT NULL ," + // 9: sender_id
                "\"IS_ZIZHI\" INTEGER NOT NULL ," + // 10: is_zizhi
                "\"SENDER_NAME\" TEXT," + // 11: sender_name
                "\"TAG_ID\" INTEGER NOT NULL ," + // 12: tag_id
                "\"TAG_TYPE\" TEXT," + // 13: tag_type
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 14: add_time
                "\"MESSAGE_NUM\" INTEGER NOT NULL ," + // 15: message_num
                "\"PORTRAIT_IMG\" TEXT," + // 16: PortraitImg
                "\"USER_ID\" INTEGER NOT NULL ," + // 17: user_id
                "\"RANK_NAME\" TEXT);"); // 18: rankName
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_MESSAGE_LIST_ENTITY_ADD_TIME__id_DESC" +
                " ON \"MESSAGE_LIST_ENTITY\"" +
                " (\"ADD_TIME\" ASC," +
                "\"_id\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false the SQL is DROP TABLE "MESSAGE_LIST_ENTITY", which fails when the
        // table is absent; dropping the table also drops its index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_LIST_ENTITY\"";
        db.execSQL(sql);
    }

    /** Binds the entity's column values to an Android SQLite statement. */
    @Override
    public final void bindValues(SQLiteStatement stmt, Picture entity) {
        // Clearing makes every skipped nullable parameter NULL for this entity, instead of keeping
        // what the previous entity bound to the same reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving parameter 1 NULL lets SQLite assign the INTEGER PRIMARY KEY on insert.
            stmt.bindLong(1, id);
        }
        // There is no null check, matching the NOT NULL MESSAGETYPE column; a null getUrl makes
        // Android's SQLiteStatement.bindString throw IllegalArgumentException, so the write fails
        // before it reaches SQLite.
        stmt.bindString(2, entity.getUrl());
        // getWidth fills MESSAGE_ID, ordinal 2, at index 3; primitive values are bound directly
        // since they cannot be null.
        stmt.bindLong(3, entity.getWidth());
 
        String title = entity.getAlt();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String type_title_color = entity.getBorderColor();
        if (type_title_color != null) {
            stmt.bindString(5, type_title_color);
        }
 
        String content_color = entity.getTextColor();
        if (content_color != null) {
            stmt.bindString(6, content_color);
        }
        stmt.bindLong(7, entity.getRotation());
 
        String content = entity.getPath();
        if (content != null) {
            stmt.bindString(8, content);
        }
 
        String field_parameter = entity.getThumbnail();
        if (field_parameter != null) {
            stmt.bindString(9, field_parameter);
        }
        // SENDER_ID and IS_ZIZHI, ordinals 9 and 10, take indexes 10 and 11.
        stmt.bindLong(10, entity.getQuality());
        stmt.bindLong(11, entity.getScale());
 
        String sender_name = entity.getFilter();
        if (sender_name != null) {
            stmt.bindString(12, sender_name);
        }
        stmt.bindLong(13, entity.getOpacity());
 
        String tag_type = entity.getFormat();
        if (tag_type != null) {
            stmt.bindString(14, tag_type);
        }
        // getSize is bound to ADD_TIME, ordinal 14, at index 15, and is read back with getLong
        // into setSize, so it keeps its full long range.
        stmt.bindLong(15, entity.getSize());
        stmt.bindLong(16, entity.getDuration());
 
        String PortraitImg = entity.getName();
        if (PortraitImg != null) {
            stmt.bindString(17, PortraitImg);
        }
        stmt.bindLong(18, entity.getPosition());
 
        String rankName = entity.getTitle();
        if (rankName != null) {
            // Index 19 is the final parameter, ordinal 18 plus one.
            stmt.bindString(19, rankName);
        }
    }

    /** Binds the entity's column values to a database statement. */
    @Override
    public final void bindValues(DatabaseStatement stmt, Picture entity) {
        // Clears the values left over from the last entity; it mirrors the other bindValues.
        stmt.clearBindings();
 
        // Apart from the statement type, this overload repeats the other binding step for step, so
        // a change to an index or getter must be made in both.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // As in the other bindValues, no null check, matching the NOT NULL MESSAGETYPE column.
        stmt.bindString(2, entity.getUrl());
        stmt.bindLong(3, entity.getWidth());
 
        String title = entity.getAlt();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String type_title_color = entity.getBorderColor();
        if (type_title_color != null) {
            stmt.bindString(5, type_title_color);
        }
 
        String content_color = entity.getTextColor();
        if (content_color != null) {
            stmt.bindString(6, content_color);
        }
        stmt.bindLong(7, entity.getRotation());
 
        String content = entity.getPath();
        if (content != null) {
            stmt.bindString(8, content);
        }
 
        String field_parameter = entity.getThumbnail();
        if (field_parameter != null) {
            stmt.bindString(9, field_parameter);
        }
        stmt.bindLong(10, entity.getQuality());
        stmt.bindLong(11, entity.getScale());
 
        String sender_name = entity.getFilter();
        if (sender_name != null) {
            stmt.bindString(12, sender_name);
        }
        stmt.bindLong(13, entity.getOpacity());
 
        String tag_type = entity.getFormat();
        if (tag_type != null) {
            stmt.bindString(14, tag_type);
        }
        stmt.bindLong(15, entity.getSize());
        stmt.bindLong(16, entity.getDuration());
 
        String PortraitImg = entity.getName();
        if (PortraitImg != null) {
            stmt.bindString(17, PortraitImg);
        }
        stmt.bindLong(18, entity.getPosition());
 
        String rankName = entity.getTitle();
        if (rankName != null) {
            stmt.bindString(19, rankName);
        }
    }

    /** Returns the entity's primary key, or null for a null entity. */
    @Override
    public Long getKey(Picture entity) {
        // A null entity gives null, and so does an unsaved one whose id is still null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** Builds an entity from the cursor's current row, starting at the given column offset. */
    @Override 
    public Picture readEntity(Cursor cursor, int offset) {
        // Arguments go in ordinal order; with offset 0 the id is column 0 and rankName column 18,
        // while with offset 19 they move to columns 19 and 37.
        Picture entity = new Picture(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // messagetype
            cursor.getInt(offset + 2), // message_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type_title_color
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content_color
            cursor.getInt(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // content
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // field_parameter
            cursor.getInt(offset + 9), // sender_id
            cursor.getInt(offset + 10), // is_zizhi
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // sender_name
            cursor.getInt(offset + 12), // tag_id
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // tag_type
            cursor.getLong(offset + 14), // add_time
            cursor.getInt(offset + 15), // message_num
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // PortraitImg
            cursor.getInt(offset + 17), // user_id
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // rankName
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
    public final Long updateKeyAfterInsert(Picture entity, long rowId) {
        // For example, inserting a Picture with a null id into a table that never held rows yields
        // rowId 1, so afterwards getId returns 1 and hasKey is true.
        entity.setId(rowId);
        return rowId;
    }
    

    /**
     * Refills an existing Picture in place using the same ordinals as the constructing readEntity;
     * a change to column order must be mirrored here.
     */
    @Override
    public void readEntity(Cursor cursor, Picture entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.getString(offset + 1));
        entity.setWidth(cursor.getInt(offset + 2));
        entity.setAlt(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // borderColor, textColor, rotation and filter are assigned as fields directly, while the
        // other columns go through setters.
        entity.borderColor = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.textColor = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.rotation = cursor.getInt(offset + 6);
        entity.setPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setThumbnail(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setQuality(cursor.getInt(offset + 9));
        entity.setScale(cursor.getInt(offset + 10));
        entity.filter = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.setOpacity(cursor.getInt(offset + 12));
        entity.setFormat(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Column 14 is ADD_TIME, read as long to match how getSize was bound.
        entity.setSize(cursor.getLong(offset + 14));
        entity.setDuration(cursor.getInt(offset + 15));
        entity.setName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPosition(cursor.getInt(offset + 17));
        entity.setTitle(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
    }

    @Override
    public boolean hasKey(Picture entity) {
        // An entity with a null id counts as not yet stored; after an insert through this DAO,
        // updateKeyAfterInsert has set the id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true in every case; Picture's id is writable through setId, which
        // updateKeyAfterInsert uses.
        return true;
    }

}
