/*
 * Builds the three DAOs of one session: it clones each registered DaoConfig so the identity cache
 * belongs to this session alone, sets the requested scope type on it, and registers each DAO under
 * its entity class so the base session's generic insert, load and delete reach the right DAO.
 * clear empties those caches without touching the database.
 */
package com.ixvoro.weiyang.greendao.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * (In the form greenDAO's generator gives it.)
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userBeanDaoConfig;
    private final DaoConfig locationBeanDaoConfig;
    private final DaoConfig historyBeanDaoConfig;

    private final UserBeanDao userBeanDao;
    private final LocationBeanDao locationBeanDao;
    private final HistoryBeanDao historyBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null if DaoMaster did not register this DAO class, and the clone call would
        // then throw, so every DAO used here must be registered there.
        userBeanDaoConfig = daoConfigMap.get(UserBeanDao.class).clone();
        // The clone is made first so this session's cache is separate from any other session's.
        userBeanDaoConfig.initIdentityScope(type);

        locationBeanDaoConfig = daoConfigMap.get(LocationBeanDao.class).clone();
        locationBeanDaoConfig.initIdentityScope(type);

        historyBeanDaoConfig = daoConfigMap.get(HistoryBeanDao.class).clone();
        historyBeanDaoConfig.initIdentityScope(type);

        userBeanDao = new UserBeanDao(userBeanDaoConfig, this);
        locationBeanDao = new LocationBeanDao(locationBeanDaoConfig, this);
        historyBeanDao = new HistoryBeanDao(historyBeanDaoConfig, this);

        registerDao(UserBean.class, userBeanDao);
        registerDao(LocationBean.class, locationBeanDao);
        registerDao(HistoryBean.class, historyBeanDao);
    }
    
    public void clear() {
        // After this, loads read fresh objects from the database, and objects returned earlier are
        // no longer the ones the session hands out.
        userBeanDaoConfig.clearIdentityScope();
        locationBeanDaoConfig.clearIdentityScope();
        historyBeanDaoConfig.clearIdentityScope();
    }

    public UserBeanDao getUserBeanDao() {
        return userBeanDao;
    }

    public LocationBeanDao getLocationBeanDao() {
        return locationBeanDao;
    }

    public HistoryBeanDao getHistoryBeanDao() {
        return historyBeanDao;
    }

}
