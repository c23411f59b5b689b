/*
 * Eagerly built singleton that wraps the keyword-log DAO in a BaseRepository for Comment entities.
 * On class load the constructor first runs the DAO's createTable with the if-not-exists flag, then
 * issues a DROP for the table named KEY_WORDS_LOG.
 */
package app.cache;

import app.entity.Comment;
import cn.fenberex.ridiamonds.greendao.gen.KeyWordsLogEntityDao;

public class KeyWordsLogRepository {

    public BaseRepository<Comment> repository;

    public static volatile KeyWordsLogRepository instance;

    public KeyWordsLogRepository() {

        org.greenrobot.greendao.AbstractDao<Comment, Long> dao = DbManager.getInstance().getDaoSession().getKeyWordsLogEntityDao();

        KeyWordsLogEntityDao.createTable(dao.getDatabase(), true);

        dropTable(dao.getDatabase(), true);

        repository = new BaseRepository<Comment>(Comment.class, dao);
    }

    public static KeyWordsLogRepository getInstance() {
        return instance;
    }

    public BaseRepository<Comment> getRepository() {
        return repository;
    }

    /**
     * With ifExists true the statement is DROP TABLE IF EXISTS "KEY_WORDS_LOG", which also
     * succeeds when the table is absent; with false, a missing table makes execSQL throw.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KEY_WORDS_LOG\"";
        db.execSQL(sql);
    }

    static {
        instance = new KeyWordsLogRepository();
    }
}
