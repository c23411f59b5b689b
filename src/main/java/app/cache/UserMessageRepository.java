/*
 * Stores Record entities in per-partition copies of a user-message table, one table per pair of
 * ints, using hand-built SQL instead of the DAO's own table. switchPartition must be called first:
 * it sets the shared tableName and creates that table and its index if they are missing.
 * insertMessages and queryMessages then use whichever partition was selected last, and switching
 * affects every caller of the singleton.
 */
package app.cache;

import android.database.Cursor;

import app.entity.Record;
import cn.fenberex.ridiamonds.greendao.gen.UserMessageEntityDao;

import java.util.ArrayList;
import java.util.List;

public class UserMessageRepository {

    public int partitionMajor = 0;
    public int partitionMinor = 0;
    /**
     * Empty until switchPartition runs; every statement in this class reads the table name from
     * this field.
     */
    public String tableName = "";
    public UserMessageEntityDao dao;

    public static volatile UserMessageRepository instance;

    public UserMessageRepository() {
        dao = DbManager.getInstance().getDaoSession().getUserMessageEntityDao();

        new BaseRepository<Record>(Record.class, dao);
    }

    /**
     * Creates the partition table with an autoincrement _id key and runs before the index
     * statement because the index needs the table to exist. ifNotExists adds IF NOT EXISTS to both
     * statements, so calling this again for the same table does nothing.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        String sql = "CREATE TABLE " + constraint + "\"" + instance.tableName + "\" " +
                "(\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"MESSAGE_ID\" INTEGER NOT NULL ," +
                "\"CONTENT_COLOR\" TEXT,\"TYPE\" INTEGER NOT NULL ,\"MSG_TYPE\" TEXT," +
                "\"CONTENT\" TEXT,\"FIELD_PARAMETER\" TEXT,\"PARAMETER\" TEXT," +
                "\"RECEIVER_ID\" INTEGER NOT NULL ,\"FROM_ID\" INTEGER NOT NULL ," +
                "\"SENDER_ID\" INTEGER NOT NULL ,\"GOODS_ID\" INTEGER NOT NULL ," +
                "\"TAG_ID\" INTEGER NOT NULL ,\"SEND_STATUS\" INTEGER NOT NULL ," +
                "\"TAG_TYPE\" TEXT,\"ADD_TIME\" INTEGER NOT NULL ," +
                "\"ICO_IMG\" TEXT,\"IMG\" TEXT,\"THUMB_IMG\" TEXT,\"BD_IMG\" TEXT," +
                "\"ITEM_TYPE\" INTEGER NOT NULL ,\"URL\" TEXT,\"CLASS_NAME\" TEXT," +
                "\"TYPE_TITLE\" TEXT,\"TITLE\" TEXT);";
        db.execSQL(sql);
        // The index is on FROM_ID and allows several rows with the same sender in one partition.
        sql = "CREATE INDEX " + constraint + "IDX_USER_MESSAGE_ENTITY_SENDER_ID ON \"" + instance.tableName + "\"" +
                " (\"FROM_ID\" ASC);";
        db.execSQL(sql);
    }

    // Each pair of ids gets its own table.
    public static UserMessageRepository switchPartition(int major, int minor) {
        instance.partitionMajor = major;
        instance.partitionMinor = minor;

        // For example, major 12 and minor 7 select USER_MESSAGE_ENTITY01_12_7, and calling again
        // with the same pair reuses that table.
        instance.tableName = "USER_MESSAGE_ENTITY01" + "_" + String.valueOf(instance.partitionMajor) + "_" + String.valueOf(instance.partitionMinor);

        createTable(instance.dao.getDatabase(), true);
        return instance;
    }

    /**
     * Writes all records with one multi-row INSERT, so the rows are added together or not at all.
     * An empty list returns false without touching the database. A null list or an SQL error is
     * printed and returns false.
     */
    public boolean insertMessages(List<Record> entities) {
        try {
            String prefix = buildInsertPrefix();
            String actual = "";
            if(entities.size() > 0) {
                for(int i = 0; i < entities.size(); i++) {
                    // The first record opens the statement with the prefix and later ones append a
                    // comma and their tuple, so two records give INSERT INTO ... VALUES
                    // (...),(...).
                    if(i == 0) {
                        actual = prefix + buildValueTuple(entities.get(i));
                    } else {
                        actual += "," + buildValueTuple(entities.get(i));
                    }
                }
                instance.dao.getDatabase().execSQL(actual);
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Reads one page from the current partition, newest MessageId first and one row per MessageId;
     * pages below 1 count as 1. Page 2 with paySize 15 gives limit 15,15. Errors are printed and
     * return null.
     */
    public List<Record> queryMessages(int currentpage, int paySize) {
        try {
            if(currentpage <= 1) {
                currentpage = 1;
            }
            List<Record> list = new ArrayList<Record>();

            String tb = instance.tableName;
            String groupby = UserMessageEntityDao.Properties.MessageId.columnName;
            // where 1 is always true, so no rows are filtered before grouping.
            String sql = "SELECT * FROM "+tb+" where 1 group by "+groupby+" order by "+groupby+" desc limit "+(currentpage-1)*paySize+","+paySize;
            Cursor cursor = instance.dao.getDatabase().rawQuery(sql, null);
            try {
                while (cursor.moveToNext())
                {
                    list.add(dao.readEntity(cursor, 0));
                }
            } finally {
                cursor.close();
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Lists 24 target columns and leaves out _id so SQLite assigns the key; buildValueTuple must
     * emit its values in exactly this order.
     */
    public final String buildInsertPrefix() {
        String sql = "INSERT INTO " + instance.tableName + " (" +
                UserMessageEntityDao.Properties.MessageId.columnName + "," + UserMessageEntityDao.Properties.ContentColor.columnName + "," +
                UserMessageEntityDao.Properties.Type.columnName + "," + UserMessageEntityDao.Properties.MsgType.columnName + "," +
                UserMessageEntityDao.Properties.Content.columnName + "," + UserMessageEntityDao.Properties.FieldParameter.columnName + "," +
                UserMessageEntityDao.Properties.Parameter.columnName + "," + UserMessageEntityDao.Properties.ReceiverId.columnName + "," +
                UserMessageEntityDao.Properties.FromId.columnName + "," + UserMessageEntityDao.Properties.SenderId.columnName + "," +
                UserMessageEntityDao.Properties.GoodsId.columnName + "," + UserMessageEntityDao.Properties.TagId.columnName + "," +
                UserMessageEntityDao.Properties.SendStatus.columnName + "," + UserMessageEntityDao.Properties.TagType.columnName + "," +
                UserMessageEntityDao.Properties.AddTime.columnName + "," + UserMessageEntityDao.Properties.IcoImg.columnName + "," +
                UserMessageEntityDao.Properties.Img.columnName + "," + UserMessageEntityDao.Properties.ThumbImg.columnName + "," +
                UserMessageEntityDao.Properties.BdImg.columnName + "," + UserMessageEntityDao.Properties.Item_type.columnName + "," +
                UserMessageEntityDao.Properties.Url.columnName + "," + UserMessageEntityDao.Properties.ClassName.columnName + "," +
                UserMessageEntityDao.Properties.TypeTitle.columnName + "," + UserMessageEntityDao.Properties.Title.columnName + ") VALUES ";
        return sql;
    }

    /**
     * Writes 24 values in the prefix's column order: numbers go in bare, and text values go
     * through escape and sit inside single quotes.
     */
    public final String buildValueTuple(Record entity) {
        String sql = "(" + entity.getStatus() + ",'" + escape(entity.getColor()) + "'," +
                entity.getPriority() + ",'" + escape(entity.getTitle()) + "','" +
                escape(entity.getSubtitle()) + "','" + escape(entity.getTag()) + "','" +
                escape(entity.getLabel()) + "'," + entity.getCount() + "," +
                entity.getLimit() + "," + entity.getOffset() + "," +
                entity.getTotal() + "," + entity.getPage() + "," +
                entity.getStatusCode() + ",'" + escape(entity.getMessage()) + "'," +
                entity.getTimestamp() + ",'" + escape(entity.getCursor()) + "','" +
                escape(entity.getKeyword()) + "','" + escape(entity.getUrl()) + "','" +
                escape(entity.getPath()) + "'," + entity.getVersion() + "," +
                "'" + escape(entity.getSort()) + "'," +
                "'" + escape(entity.getRegion()) + "'," +
                "'" + escape(entity.getCity()) + "'," +
                "'" + escape(entity.getCountry()) + "')";
        return sql;
    }

    // Doubles single quotes so a value stays inside its SQL string literal.
    private static String escape(Object value) {
        // String.valueOf turns a null value into the text null, which is then stored as that
        // string.
        return String.valueOf(value).replace("'", "''");
    }

    static {
        instance = new UserMessageRepository();
    }
}
