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

import n.a.a.c_2;
import n.a.a.i.d_2;

public class DaoSession extends c_2 {

    public final n.a.a.j.a cateEntityDaoConfig;
    public final n.a.a.j.a customerListDaoConfig;
    public final n.a.a.j.a keyWordsLogDaoConfig;
    public final n.a.a.j.a messageDataDaoConfig;
    public final n.a.a.j.a messageListDaoConfig;
    public final n.a.a.j.a noteDaoConfig;
    public final n.a.a.j.a userMessageDaoConfig;

    public final CateEntityDao cateEntityDao;
    public final CustomerListEntityDao customerListEntityDao;
    public final KeyWordsLogEntityDao keyWordsLogEntityDao;
    public final MessageDataEntityDao messageDataEntityDao;
    public final MessageListEntityDao messageListEntityDao;
    public final NoteDao noteDao;
    public final UserMessageEntityDao userMessageEntityDao;

    /**
     * Fails with a NullPointerException if any DAO class was not registered in the map passed in.
     */
    public DaoSession(n.a.a.h.a db, d_2 identityScopeType, Map<Class<? extends n.a.a.a<?, ?>>, n.a.a.j.a> daoConfigMap) {
        super(db);

        // Each config is cloned so this session's identity scope does not leak into other sessions
        // sharing the master's config map.
        cateEntityDaoConfig = daoConfigMap.get(CateEntityDao.class).clone();
        cateEntityDaoConfig.e(identityScopeType);

        customerListDaoConfig = daoConfigMap.get(CustomerListEntityDao.class).clone();
        customerListDaoConfig.e(identityScopeType);

        keyWordsLogDaoConfig = daoConfigMap.get(KeyWordsLogEntityDao.class).clone();
        keyWordsLogDaoConfig.e(identityScopeType);

        messageDataDaoConfig = daoConfigMap.get(MessageDataEntityDao.class).clone();
        messageDataDaoConfig.e(identityScopeType);

        messageListDaoConfig = daoConfigMap.get(MessageListEntityDao.class).clone();
        messageListDaoConfig.e(identityScopeType);

        noteDaoConfig = daoConfigMap.get(NoteDao.class).clone();
        noteDaoConfig.e(identityScopeType);

        userMessageDaoConfig = daoConfigMap.get(UserMessageEntityDao.class).clone();
        userMessageDaoConfig.e(identityScopeType);

        // The DAOs are built only after every config has its scope set, so each DAO starts with
        // the scope chosen for this session.
        cateEntityDao = new CateEntityDao(cateEntityDaoConfig, this);
        customerListEntityDao = new CustomerListEntityDao(customerListDaoConfig, this);
        keyWordsLogEntityDao = new KeyWordsLogEntityDao(keyWordsLogDaoConfig, this);
        messageDataEntityDao = new MessageDataEntityDao(messageDataDaoConfig, this);
        messageListEntityDao = new MessageListEntityDao(messageListDaoConfig, this);
        noteDao = new NoteDao(noteDaoConfig, this);
        userMessageEntityDao = new UserMessageEntityDao(userMessageDaoConfig, this);

        // Entity classes are registered against DAOs by position; an entity handed to the session
        // is routed to the DAO paired with its class here, so a mismatched pair sends rows to the
        // wrong table.
        e(Article.class, cateEntityDao);
        e(Block.class, customerListEntityDao);
        e(Comment.class, keyWordsLogEntityDao);
        e(Style.class, messageDataEntityDao);
        e(Picture.class, messageListEntityDao);
        e(Element.class, noteDao);
        e(Record.class, userMessageEntityDao);
    }

    /**
     * Empties each DAO's cache of loaded entities, so later reads go back to the database instead
     * of returning stale cached objects.
     */
    public void clearIdentityScopes() {
        cateEntityDaoConfig.b();
        customerListDaoConfig.b();
        keyWordsLogDaoConfig.b();
        messageDataDaoConfig.b();
        messageListDaoConfig.b();
        noteDaoConfig.b();
        userMessageDaoConfig.b();
    }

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
