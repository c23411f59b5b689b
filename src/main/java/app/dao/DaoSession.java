/*
 * Per-session container that builds one DAO for each of the seven tables from the master's shared
 * configurations. Each configuration is cloned before its identity scope is set up, so every
 * session caches entities apart from other sessions. Entity classes are then mapped to their DAOs,
 * which lets generic session calls such as insert(entity) or queryBuilder(Class) find the right
 * DAO; BaseRepository depends on this mapping.
 */
package app.dao;

import app.entity.Article;
import app.entity.Block;
import app.entity.Comment;
import app.entity.Element;
import app.entity.Picture;
import app.entity.Record;
import app.entity.Style;

import cn.fenberex.ridiamonds.greendao.gen.CateEntityDao;
import cn.fenberex.ridiamonds.greendao.gen.CustomerListEntityDao;
import cn.fenberex.ridiamonds.greendao.gen.KeyWordsLogEntityDao;
import cn.fenberex.ridiamonds.greendao.gen.MessageDataEntityDao;
import cn.fenberex.ridiamonds.greendao.gen.MessageListEntityDao;
import cn.fenberex.ridiamonds.greendao.gen.NoteDao;
import cn.fenberex.ridiamonds.greendao.gen.UserMessageEntityDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends AbstractDaoSession {

    public final org.greenrobot.greendao.internal.DaoConfig cateEntityDaoConfig;
    public final org.greenrobot.greendao.internal.DaoConfig customerListDaoConfig;
    public final org.greenrobot.greendao.internal.DaoConfig keyWordsLogDaoConfig;
    public final org.greenrobot.greendao.internal.DaoConfig messageDataDaoConfig;
    public final org.greenrobot.greendao.internal.DaoConfig messageListDaoConfig;
    public final org.greenrobot.greendao.internal.DaoConfig noteDaoConfig;
    public final org.greenrobot.greendao.internal.DaoConfig userMessageDaoConfig;

    public final CateEntityDao cateEntityDao;
    public final CustomerListEntityDao customerListEntityDao;
    public final KeyWordsLogEntityDao keyWordsLogEntityDao;
    public final MessageDataEntityDao messageDataEntityDao;
    public final MessageListEntityDao messageListEntityDao;
    public final NoteDao noteDao;
    public final UserMessageEntityDao userMessageEntityDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType identityScopeType, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, org.greenrobot.greendao.internal.DaoConfig> daoConfigMap) {
        super(db);

        // Cloning leaves the master's map untouched, and initIdentityScope then gives this copy
        // its own cache of the requested scope type. A DAO class missing from the map would make
        // get return null and throw here.
        cateEntityDaoConfig = daoConfigMap.get(CateEntityDao.class).clone();
        cateEntityDaoConfig.initIdentityScope(identityScopeType);

        customerListDaoConfig = daoConfigMap.get(CustomerListEntityDao.class).clone();
        customerListDaoConfig.initIdentityScope(identityScopeType);

        keyWordsLogDaoConfig = daoConfigMap.get(KeyWordsLogEntityDao.class).clone();
        keyWordsLogDaoConfig.initIdentityScope(identityScopeType);

        messageDataDaoConfig = daoConfigMap.get(MessageDataEntityDao.class).clone();
        messageDataDaoConfig.initIdentityScope(identityScopeType);

        messageListDaoConfig = daoConfigMap.get(MessageListEntityDao.class).clone();
        messageListDaoConfig.initIdentityScope(identityScopeType);

        noteDaoConfig = daoConfigMap.get(NoteDao.class).clone();
        noteDaoConfig.initIdentityScope(identityScopeType);

        userMessageDaoConfig = daoConfigMap.get(UserMessageEntityDao.class).clone();
        userMessageDaoConfig.initIdentityScope(identityScopeType);

        // Each DAO receives its own cloned config and this session.
        cateEntityDao = new CateEntityDao(cateEntityDaoConfig, this);
        customerListEntityDao = new CustomerListEntityDao(customerListDaoConfig, this);
        keyWordsLogEntityDao = new KeyWordsLogEntityDao(keyWordsLogDaoConfig, this);
        messageDataEntityDao = new MessageDataEntityDao(messageDataDaoConfig, this);
        messageListEntityDao = new MessageListEntityDao(messageListDaoConfig, this);
        noteDao = new NoteDao(noteDaoConfig, this);
        userMessageEntityDao = new UserMessageEntityDao(userMessageDaoConfig, this);

        // These pairs decide which DAO handles an entity class; for example, a Block passed to
        // insert goes to customerListEntityDao and so into the customer list table.
        registerDao(Article.class, cateEntityDao);
        registerDao(Block.class, customerListEntityDao);
        registerDao(Comment.class, keyWordsLogEntityDao);
        registerDao(Style.class, messageDataEntityDao);
        registerDao(Picture.class, messageListEntityDao);
        registerDao(Element.class, noteDao);
        registerDao(Record.class, userMessageEntityDao);
    }

    /**
     * Empties every DAO's entity cache so that later loads read rows from the database again;
     * DbManager calls this before it drops its session.
     */
    public void clearIdentityScopes() {
        cateEntityDaoConfig.clearIdentityScope();
        customerListDaoConfig.clearIdentityScope();
        keyWordsLogDaoConfig.clearIdentityScope();
        messageDataDaoConfig.clearIdentityScope();
        messageListDaoConfig.clearIdentityScope();
        noteDaoConfig.clearIdentityScope();
        userMessageDaoConfig.clearIdentityScope();
    }

    /**
     * Getters exist for five of the DAOs; the category and note DAOs are reachable only through
     * their public fields.
     */
    public CustomerListEntityDao getCustomerListEntityDao() {
        return customerListEntityDao;
    }

    public KeyWordsLogEntityDao getKeyWordsLogEntityDao() {
        return keyWordsLogEntityDao;
    }

    public MessageDataEntityDao getMessageDataEntityDao() {
        return messageDataEntityDao;
    }

    public MessageListEntityDao getMessageListEntityDao() {
        return messageListEntityDao;
    }

    public UserMessageEntityDao getUserMessageEntityDao() {
        return userMessageEntityDao;
    }
}
