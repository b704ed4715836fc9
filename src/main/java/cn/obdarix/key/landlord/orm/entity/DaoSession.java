/*
 * Builds one MsgInfoDao and one SearchTagDao per session from the master's configs. Each is
 * registered under its entity class, so the session's generic calls route MsgInfo and SearchTag to
 * the right DAO.
 */
package cn.obdarix.key.landlord.orm.entity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/** The DAOs of one session, in greenDAO's generated form. */
public class DaoSession extends AbstractDaoSession {

    private final MsgInfoDao msgInfoDao;
    private final SearchTagDao searchTagDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The config is cloned because the master's map is shared by every session it opens, and
        // each session sets the identity scope on its own copy. A DAO class absent from the map
        // would make get return null and clone throw.
        DaoConfig msgInfoDaoConfig = daoConfigMap.get(MsgInfoDao.class).clone();
        msgInfoDaoConfig.initIdentityScope(type);
        DaoConfig searchTagDaoConfig = daoConfigMap.get(SearchTagDao.class).clone();
        searchTagDaoConfig.initIdentityScope(type);
        msgInfoDao = new MsgInfoDao(msgInfoDaoConfig, this);
        searchTagDao = new SearchTagDao(searchTagDaoConfig, this);
        registerDao(MsgInfo.class, msgInfoDao);
        registerDao(SearchTag.class, searchTagDao);
    }

    public MsgInfoDao getMsgInfoDao() {
        return msgInfoDao;
    }

    public SearchTagDao getSearchTagDao() {
        return searchTagDao;
    }
}
