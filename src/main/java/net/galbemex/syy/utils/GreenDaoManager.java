/*
 * Holds one open helper for syy.db and hands every caller the same cached DaoSession.
 */
package net.galbemex.syy.utils;

import android.content.Context;

import net.ykyb.ico.dao.gen.DaoMaster;
import net.ykyb.ico.dao.gen.DaoSession;

/**
 * greenDAO 入口：App 启动时 init，数据库在第一次 getDaoSession 时才打开。
 */
public class GreenDaoManager {

    private static final String DB_NAME = "syy.db";

    private static GreenDaoManager mInstance;

    private final DaoMaster.DevOpenHelper mHelper;
    private DaoSession mDaoSession;

    private GreenDaoManager(Context context) {
        mHelper = new DaoMaster.DevOpenHelper(context, DB_NAME);
    }

    public static void init(Context context) {
        // Uses the application context, so the singleton keeps no activity alive.
        mInstance = new GreenDaoManager(context.getApplicationContext());
    }

    public static GreenDaoManager getInstance() {
        // Returns null until init has run.
        return mInstance;
    }

    /**
     * synchronized so that two first calls on different threads cannot build two sessions.
     */
    public synchronized DaoSession getDaoSession() {
        if (mDaoSession == null) {
            mDaoSession = new DaoMaster(mHelper.getWritableDb()).newSession();
        }
        return mDaoSession;
    }
}
