/*
 * Eagerly built singleton over the MESSAGE_DATA_ENTITY table for Style entities. A BaseRepository
 * handles generic reads and writes. queryMessages runs a hand-written paged SQL query and turns
 * each row into an entity with the DAO's readEntity.
 */
package app.cache;

import android.database.Cursor;

import app.entity.Style;
import cn.fenberex.ridiamonds.greendao.gen.MessageDataEntityDao;

import java.util.ArrayList;
import java.util.List;

public class MessageDataRepository {

    public MessageDataEntityDao messageDataDao;
    public BaseRepository<Style> repository;

    public static volatile MessageDataRepository instance;

    public MessageDataRepository() {

        messageDataDao = DbManager.getInstance().getDaoSession().getMessageDataEntityDao();

        repository = new BaseRepository<Style>(Style.class, messageDataDao);
    }

    public static MessageDataRepository getInstance() {
        return instance;
    }

    public BaseRepository<Style> getRepository() {
        return repository;
    }

    /**
     * Returns one page of rows for a receiver, a sender and a type name, newest message id first,
     * with one row per message id because of the GROUP BY. Page numbers below 1 are treated as 1.
     * An empty tag returns an empty list, and any exception, including one from a null tag, is
     * printed and yields null.
     */
    public List<Style> queryMessages(int currentpage, int pageSize, String tag, int sender_id, int receiver_id) {
        try {
            if(currentpage <= 1) {
                currentpage = 1;
            }
            List<Style> list = new ArrayList<Style>();
            if(tag.isEmpty()) {
                return list;
            }
            org.greenrobot.greendao.database.Database db = instance.messageDataDao.getDatabase();
            String receiverColumn = MessageDataEntityDao.Properties.Receiver_id.columnName;
            String tagname = MessageDataEntityDao.Properties.TypeName.columnName;
            String senderColumn = MessageDataEntityDao.Properties.Sender_id.columnName;
            String message_id = MessageDataEntityDao.Properties.Message_id.columnName;
            // Only the tag is bound as a parameter; the ids are ints and are written into the
            // text. The offset is (page-1)*pageSize, so page 3 with pageSize 20 gives limit 40,20,
            // which is rows 41 to 60.
            String sql = "SELECT * FROM MESSAGE_DATA_ENTITY where "+receiverColumn+"='"+receiver_id+"' and "+tagname+"=? and "+senderColumn+"='"+sender_id+"' group by "+message_id+" order by "+message_id+" desc limit "+(currentpage-1)*pageSize+","+pageSize;
            Cursor cursor = db.rawQuery(sql, new String[]{tag});
            try {
                while (cursor.moveToNext())
                {
                    // readEntity at offset 0 maps the columns in the order SELECT * returns them,
                    // which has to match the DAO's column order.
                    Style object = messageDataDao.readEntity(cursor, 0);
                    list.add(object);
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

    static {
        instance = new MessageDataRepository();
    }
}
