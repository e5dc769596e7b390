/*
 * Builds one session from the master's config map. It clones the ReaderInfoDao config, gives the
 * clone an identity scope of the requested type, and creates and registers the single
 * ReaderInfoDao bound to this session, which getReaderInfoDao returns.
 */
package net.ykyb.ico.dao.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session of the schema, in the form greenDAO 3.2.2 generates: hands out the entity DAOs.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig readerInfoDaoConfig;

    private final ReaderInfoDao readerInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps this session's identity scope off the shared map entry.
        readerInfoDaoConfig = daoConfigMap.get(ReaderInfoDao.class).clone();
        readerInfoDaoConfig.initIdentityScope(type);

        readerInfoDao = new ReaderInfoDao(readerInfoDaoConfig, this);

        registerDao(ReaderInfo.class, readerInfoDao);
    }

    public ReaderInfoDao getReaderInfoDao() {
        return readerInfoDao;
    }

}
