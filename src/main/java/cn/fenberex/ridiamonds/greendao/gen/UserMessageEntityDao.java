package cn.fenberex.ridiamonds.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.dao.DaoSession;
import app.entity.Record;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_MESSAGE_ENTITY", written by hand in the form greenDAO's generator gives its
 * DAOs. UserMessageRepository keeps the rows in one table per id
 * pair and creates those tables itself; this DAO gives it the column names and reads its rows.
 */
public class UserMessageEntityDao extends AbstractDao<Record, Long> {

    public static final String TABLENAME = "USER_MESSAGE_ENTITY";

    /**
     * Properties of entity Record.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MessageId = new Property(1, int.class, "messageId", false, "MESSAGE_ID");
        public final static Property ContentColor = new Property(2, String.class, "contentColor", false, "CONTENT_COLOR");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property MsgType = new Property(4, String.class, "msgType", false, "MSG_TYPE");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property FieldParameter = new Property(6, String.class, "fieldParameter", false, "FIELD_PARAMETER");
        public final static Property Parameter = new Property(7, String.class, "parameter", false, "PARAMETER");
        public final static Property ReceiverId = new Property(8, int.class, "receiverId", false, "RECEIVER_ID");
        public final static Property FromId = new Property(9, int.class, "fromId", false, "FROM_ID");
        public final static Property SenderId = new Property(10, int.class, "senderId", false, "SENDER_ID");
        public final static Property GoodsId = new Property(11, int.class, "goodsId", false, "GOODS_ID");
        public final static Property TagId = new Property(12, int.class, "tagId", false, "TAG_ID");
        public final static Property SendStatus = new Property(13, int.class, "sendStatus", false, "SEND_STATUS");
        public final static Property TagType = new Property(14, String.class, "tagType", false, "TAG_TYPE");
        public final static Property AddTime = new Property(15, long.class, "addTime", false, "ADD_TIME");
        public final static Property IcoImg = new Property(16, String.class, "icoImg", false, "ICO_IMG");
        public final static Property Img = new Property(17, String.class, "img", false, "IMG");
        public final static Property ThumbImg = new Property(18, String.class, "thumbImg", false, "THUMB_IMG");
        public final static Property BdImg = new Property(19, String.class, "bdImg", false, "BD_IMG");
        public final static Property Item_type = new Property(20, int.class, "item_type", false, "ITEM_TYPE");
        public final static Property Url = new Property(21, String.class, "url", false, "URL");
        public final static Property ClassName = new Property(22, String.class, "className", false, "CLASS_NAME");
        public final static Property TypeTitle = new Property(23, String.class, "typeTitle", false, "TYPE_TITLE");
        public final static Property Title = new Property(24, String.class, "title", false, "TITLE");
    }

    public UserMessageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_MESSAGE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MESSAGE_ID\" INTEGER NOT NULL ," + // 1: messageId
                "\"CONTENT_COLOR\" TEXT," + // 2: contentColor
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"MSG_TYPE\" TEXT," + // 4: msgType
                "\"CONTENT\" TEXT," + // 5: content
                "\"FIELD_PARAMETER\" TEXT," + // 6: fieldParameter
                "\"PARAMETER\" TEXT," + // 7: parameter
                "\"RECEIVER_ID\" INTEGER NOT NULL ," + // 8: receiverId
                "\"FROM_ID\" INTEGER NOT NULL ," + // 9: fromId
                "\"SENDER_ID\" INTEGER NOT NULL ," + // 10: senderId
                "\"GOODS_ID\" INTEGER NOT NULL ," + // 11: goodsId
                "\"TAG_ID\" INTEGER NOT NULL ," + // 12: tagId
                "\"SEND_STATUS\" INTEGER NOT NULL ," + // 13: sendStatus
                "\"TAG_TYPE\" TEXT," + // 14: tagType
                "\"ADD_TIME\" INTEGER NOT NULL ," + // 15: addTime
                "\"ICO_IMG\" TEXT," + // 16: icoImg
                "\"IMG\" TEXT," + // 17: img
                "\"THUMB_IMG\" TEXT," + // 18: thumbImg
                "\"BD_IMG\" TEXT," + // 19: bdImg
                "\"ITEM_TYPE\" INTEGER NOT NULL ," + // 20: item_type
                "\"URL\" TEXT," + // 21: url
                "\"CLASS_NAME\" TEXT," + // 22: className
                "\"TYPE_TITLE\" TEXT," + // 23: typeTitle
                "\"TITLE\" TEXT);"); // 24: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_MESSAGE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Record entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getStatus());

        String contentColor = entity.getColor();
        if (contentColor != null) {
            stmt.bindString(3, contentColor);
        }
        stmt.bindLong(4, entity.getPriority());

        String msgType = entity.getTitle();
        if (msgType != null) {
            stmt.bindString(5, msgType);
        }

        String content = entity.getSubtitle();
        if (content != null) {
            stmt.bindString(6, content);
        }

        String fieldParameter = entity.getTag();
        if (fieldParameter != null) {
            stmt.bindString(7, fieldParameter);
        }

        String parameter = entity.getLabel();
        if (parameter != null) {
            stmt.bindString(8, parameter);
        }
        stmt.bindLong(9, entity.getCount());
        stmt.bindLong(10, entity.getLimit());
        stmt.bindLong(11, entity.getOffset());
        stmt.bindLong(12, entity.getTotal());
        stmt.bindLong(13, entity.getPage());
        stmt.bindLong(14, entity.getStatusCode());

        String tagType = entity.getMessage();
        if (tagType != null) {
            stmt.bindString(15, tagType);
        }
        stmt.bindLong(16, entity.getTimestamp());

        String icoImg = entity.getCursor();
        if (icoImg != null) {
            stmt.bindString(17, icoImg);
        }

        String img = entity.getKeyword();
        if (img != null) {
            stmt.bindString(18, img);
        }

        String thumbImg = entity.getUrl();
        if (thumbImg != null) {
            stmt.bindString(19, thumbImg);
        }

        String bdImg = entity.getPath();
        if (bdImg != null) {
            stmt.bindString(20, bdImg);
        }
        stmt.bindLong(21, entity.getVersion());

        String url = entity.getSort();
        if (url != null) {
            stmt.bindString(22, url);
        }

        String className = entity.getRegion();
        if (className != null) {
            stmt.bindString(23, className);
        }

        String typeTitle = entity.getCity();
        if (typeTitle != null) {
            stmt.bindString(24, typeTitle);
        }

        String title = entity.getCountry();
        if (title != null) {
            stmt.bindString(25, title);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Record entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getStatus());

        String contentColor = entity.getColor();
        if (contentColor != null) {
            stmt.bindString(3, contentColor);
        }
        stmt.bindLong(4, entity.getPriority());

        String msgType = entity.getTitle();
        if (msgType != null) {
            stmt.bindString(5, msgType);
        }

        String content = entity.getSubtitle();
        if (content != null) {
            stmt.bindString(6, content);
        }

        String fieldParameter = entity.getTag();
        if (fieldParameter != null) {
            stmt.bindString(7, fieldParameter);
        }

        String parameter = entity.getLabel();
        if (parameter != null) {
            stmt.bindString(8, parameter);
        }
        stmt.bindLong(9, entity.getCount());
        stmt.bindLong(10, entity.getLimit());
        stmt.bindLong(11, entity.getOffset());
        stmt.bindLong(12, entity.getTotal());
        stmt.bindLong(13, entity.getPage());
        stmt.bindLong(14, entity.getStatusCode());

        String tagType = entity.getMessage();
        if (tagType != null) {
            stmt.bindString(15, tagType);
        }
        stmt.bindLong(16, entity.getTimestamp());

        String icoImg = entity.getCursor();
        if (icoImg != null) {
            stmt.bindString(17, icoImg);
        }

        String img = entity.getKeyword();
        if (img != null) {
            stmt.bindString(18, img);
        }

        String thumbImg = entity.getUrl();
        if (thumbImg != null) {
            stmt.bindString(19, thumbImg);
        }

        String bdImg = entity.getPath();
        if (bdImg != null) {
            stmt.bindString(20, bdImg);
        }
        stmt.bindLong(21, entity.getVersion());

        String url = entity.getSort();
        if (url != null) {
            stmt.bindString(22, url);
        }

        String className = entity.getRegion();
        if (className != null) {
            stmt.bindString(23, className);
        }

        String typeTitle = entity.getCity();
        if (typeTitle != null) {
            stmt.bindString(24, typeTitle);
        }

        String title = entity.getCountry();
        if (title != null) {
            stmt.bindString(25, title);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Record readEntity(Cursor cursor, int offset) {
        Record entity = new Record( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // messageId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // contentColor
            cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // msgType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fieldParameter
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // parameter
            cursor.getInt(offset + 8), // receiverId
            cursor.getInt(offset + 9), // fromId
            cursor.getInt(offset + 10), // senderId
            cursor.getInt(offset + 11), // goodsId
            cursor.getInt(offset + 12), // tagId
            cursor.getInt(offset + 13), // sendStatus
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // tagType
            cursor.getLong(offset + 15), // addTime
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // icoImg
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // img
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // thumbImg
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // bdImg
            cursor.getInt(offset + 20), // item_type
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // url
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // title
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // typeTitle
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // className
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Record entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStatus(cursor.getInt(offset + 1));
        entity.setColor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPriority(cursor.getInt(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSubtitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.tag = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.setLabel(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCount(cursor.getInt(offset + 8));
        entity.setLimit(cursor.getInt(offset + 9));
        entity.setOffset(cursor.getInt(offset + 10));
        entity.total = cursor.getInt(offset + 11);
        entity.setPage(cursor.getInt(offset + 12));
        entity.statusCode = cursor.getInt(offset + 13);
        entity.setMessage(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTimestamp(cursor.getLong(offset + 15));
        entity.setCursor(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setKeyword(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setUrl(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setPath(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setVersion(cursor.getInt(offset + 20));
        entity.setSort(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setCountry(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setCity(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setRegion(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
    }

    @Override
    protected final Long updateKeyAfterInsert(Record entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Record entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Record entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
