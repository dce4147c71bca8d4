/*
 * Keeps one greenDAO DaoSession on the "weiyang_db" database per application context; getInstance
 * stores the application context, and getWriteDaoSession opens the database and builds the session
 * on its first call, then reuses it.
 */
package com.ixvoro.weiyang.greendao;

import android.content.Context;

import com.ixvoro.weiyang.greendao.bean.DaoMaster;
import com.ixvoro.weiyang.greendao.bean.DaoSession;

/**
 * 本地数据库 (greenDAO): 登录的账号, 定位城市, 搜索历史。
 */
public class DBManager {
    private final static String dbName = "weiyang_db";
    private static DBManager mInstance;
    private final Context context;
    private final DaoMaster.DevOpenHelper openHelper;
    private DaoSession daoSession;

    private DBManager(Context context) {
        this.context = context;
        openHelper = new DaoMaster.DevOpenHelper(context, dbName, null);
    }

    /**
     * 获取单例引用 (按 Application 保存; 换了 Application, 如测试里重启, 就重新打开)
     */
    public static DBManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        synchronized (DBManager.class) {
            // A different application context replaces the whole instance, so a new helper and
            // session are built for it.
            if (mInstance == null || mInstance.context != app) {
                mInstance = new DBManager(app);
            }
        }
        return mInstance;
    }

    /**
     * 可写的会话
     */
    public synchronized DaoSession getWriteDaoSession() {
        // The first call opens the writable database, which creates the tables on a fresh install;
        // synchronized so two threads cannot each build a session.
        if (daoSession == null) {
            DaoMaster daoMaster = new DaoMaster(openHelper.getWritableDatabase());
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }
}
