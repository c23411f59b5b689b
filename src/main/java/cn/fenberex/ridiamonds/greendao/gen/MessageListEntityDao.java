package cn.fenberex.ridiamonds.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.dao.DaoSession;
import app.entity.Picture;

import n.a.a.a;
import n.a.a.g_2;
import n.a.a.h.c_2;

/** 
 * DAO for table "MESSAGE_LIST_ENTITY".
*/
public class MessageListEntityDao extends a<Picture, Long> {

    /**
     * Table name shared by Properties and the SQL in createTable and dropTable.
     */
    public static final String TABLENAME = "MESSAGE_LIST_ENTITY";

    /**
     * Column properties of the "MESSAGE_LIST_ENTITY" table.
    */
    public static class Properties {
        public final static g_2 Id = new g_2(0, Long.class, "id", true, "_id");
        /**
         * MESSAGETYPE is the only NOT NULL text column in this table, so it is bound and read
         * without a null check.
         */
        public final static g_2 Messagetype = new g_2(1, String.class, "messagetype", false, "MESSAGETYPE");
        public final static g_2 Message_id = new g_2(2, int.class, "message_id", false, "MESSAGE_ID");
        public final static g_2 Title = new g_2(3, String.class, "title", false, "TITLE");
        public final static g_2 Type_title_color = new g_2(4, String.class, "type_title_color", false, "TYPE_TITLE_COLOR");
        public final static g_2 Content_color = new g_2(5, String.class, "content_color", false, "CONTENT_COLOR");
        public final static g_2 Type = new g_2(6, int.class, "type", false, "TYPE");
        public final static g_2 Content = new g_2(7, String.class, "content", false, "CONTENT");
        public final static g_2 Field_parameter = new g_2(8, String.class, "field_parameter", false, "FIELD_PARAMETER");
        public final static g_2 Sender_id = new g_2(9, int.class, "sender_id", false, "SENDER_ID");
        public final static g_2 Is_zizhi = new g_2(10, int.class, "is_zizhi", false, "IS_ZIZHI");
        public final static g_2 Sender_name = new g_2(11, String.class, "sender_name", false, "SENDER_NAME");
        public final static g_2 Tag_id = new g_2(12, int.class, "tag_id", false, "TAG_ID");
        public final static g_2 Tag_type = new g_2(13, String.class, "tag_type", false, "TAG_TYPE");
        public final static g_2 Add_time = new g_2(14, long.class, "add_time", false, "ADD_TIME");
        public final static g_2 Message_num = new g_2(15, int.class, "message_num", false, "MESSAGE_NUM");
        public final static g_2 PortraitImg = new g_2(16, String.class, "PortraitImg", false, "PORTRAIT_IMG");
        public final static g_2 User_id = new g_2(17, int.class, "user_id", false, "USER_ID");
        public final static g_2 RankName = new g_2(18, String.class, "rankName", false, "RANK_NAME");
    }


    /**
     * All state belongs to the base DAO.
     */
    public MessageListEntityDao(n.a.a.j.a config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(n.a.a.h.a db, boolean ifNotExists) {
        // Prefix used by both the CREATE TABLE and the CREATE INDEX, so one flag governs both
        // statements.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals and the bind indexes one to one.
        db.b("CREATE TABLE " + constraint + "\"MESSAGE_LIST_ENTITY\" (" +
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
        db.b("CREATE UNIQUE INDEX " + constraint + "IDX_MESSAGE_LIST_ENTITY_ADD_TIME__id_DESC" +
                " ON \"MESSAGE_LIST_ENTITY\"" +
                " (\"ADD_TIME\" ASC," +
                "\"_id\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(n.a.a.h.a db, boolean ifExists) {
        // Dropping the table also drops its index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_LIST_ENTITY\"";
        db.b(sql);
    }

    /** Binds the entity's column values to an Android SQLite statement. */
    @Override
    public final void d(SQLiteStatement stmt, Picture entity) {
        // Clearing first stops a skipped null bind from carrying over the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite assigns the AUTOINCREMENT key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound without a null check because the column is NOT NULL; a null here fails the bind
        // instead of storing NULL.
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
        // Parameter 15 is ADD_TIME, ordinal 14, which the unique index covers.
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

    /** Binds the entity's column values to a database statement. */
    @Override
    public final void e(c_2 stmt, Picture entity) {
        // Clears the values left over from the last entity; it mirrors clearBindings in d.
        stmt.d();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.c(1, id);
        }
        // As in d, no null check, matching the NOT NULL MESSAGETYPE column.
        stmt.a(2, entity.getUrl());
        stmt.c(3, entity.getWidth());
 
        String title = entity.getAlt();
        if (title != null) {
            stmt.a(4, title);
        }
 
        String type_title_color = entity.getBorderColor();
        if (type_title_color != null) {
            stmt.a(5, type_title_color);
        }
 
        String content_color = entity.getTextColor();
        if (content_color != null) {
            stmt.a(6, content_color);
        }
        stmt.c(7, entity.getRotation());
 
        String content = entity.getPath();
        if (content != null) {
            stmt.a(8, content);
        }
 
        String field_parameter = entity.getThumbnail();
        if (field_parameter != null) {
            stmt.a(9, field_parameter);
        }
        stmt.c(10, entity.getQuality());
        stmt.c(11, entity.getScale());
 
        String sender_name = entity.getFilter();
        if (sender_name != null) {
            stmt.a(12, sender_name);
        }
        stmt.c(13, entity.getOpacity());
 
        String tag_type = entity.getFormat();
        if (tag_type != null) {
            stmt.a(14, tag_type);
        }
        stmt.c(15, entity.getSize());
        stmt.c(16, entity.getDuration());
 
        String PortraitImg = entity.getName();
        if (PortraitImg != null) {
            stmt.a(17, PortraitImg);
        }
        stmt.c(18, entity.getPosition());
 
        String rankName = entity.getTitle();
        if (rankName != null) {
            stmt.a(19, rankName);
        }
    }

    /** Returns the entity's primary key, or null for a null entity. */
    @Override
    public Long l(Picture entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** Builds an entity from the cursor's current row, starting at the given column offset. */
    @Override 
    public Picture y(Cursor cursor, int offset) {
        // Reads at offset plus ordinal; the NOT NULL text column at ordinal 1 is read without an
        // isNull check.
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
    public Long z(Cursor cursor, int offset) {
        // A NULL _id comes back as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /** Stores the row id assigned on insert as the entity's key. */
    @Override
    public final Long D(Picture entity, long rowId) {
        // The new row id is written back onto the entity after insert.
        entity.setId(rowId);
        return rowId;
    }
    
}
