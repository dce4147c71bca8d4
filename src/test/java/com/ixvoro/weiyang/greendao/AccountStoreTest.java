/*
 * Checks that the logged-in account and the chosen city survive a simulated restart through the
 * greenDAO database. A missing account or city reads as a bean with null fields, never as null.
 * restart drops the session's cached entities and the in-memory values, then reruns
 * AppContext.onCreate, so what the tests read afterwards can only come from the stored rows.
 */
package com.ixvoro.weiyang.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixvoro.weiyang.AppContext;
import com.ixvoro.weiyang.greendao.bean.DaoSession;
import com.ixvoro.weiyang.greendao.bean.LocationBean;
import com.ixvoro.weiyang.greendao.bean.UserBean;
import com.ixvoro.weiyang.greendao.bean.UserBeanDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The logged-in account as the login screens store it (clear the table, insert) and as AppContext
 * restores it at the next start; logged out it is an empty account, never null.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class AccountStoreTest {

    /** A restart: what is in memory is gone, the application starts again from the database. */
    private static void restart(AppContext app) {
        // Clearing the DaoSession empties greenDAO's identity scope, so entities are read again
        // from the tables instead of being returned from memory.
        DBManager.getInstance(app).getWriteDaoSession().clear();
        app.setAccount(null);
        app.setLocationBean(null);
        app.onCreate();
    }

    @Test
    public void storedAccountIsRestoredAfterRestart() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        // A fresh application has no stored user, yet getAccount is not null; only its uid is.
        assertNull(app.getAccount().getUid());

        UserBeanDao dao = DBManager.getInstance(app).getWriteDaoSession().getUserBeanDao();
        UserBean user = new UserBean();
        user.setUid("1001");
        user.setRank_id("12");
        user.setInfo("{\"id\":\"1001\",\"token\":\"t\"}");
        // Follows the login screens' order: the table is cleared first so the only stored row is
        // this user. insert returns the new row id, which is positive on success.
        dao.deleteAll();
        assertTrue(dao.insert(user) > 0);
        app.setAccount(user);

        // FourFragment updates the stored row found by uid
        UserBean stored = dao.queryBuilder().where(UserBeanDao.Properties.Uid.eq("1001")).build().unique();
        // The change is made on the row fetched by uid and written back with update, so the
        // restart below must pick up the new nickname.
        stored.setNickname("小明");
        dao.update(stored);

        restart(app);
        assertEquals("1001", AppContext.getInstance().getAccount().getUid());
        assertEquals("12", AppContext.getInstance().getAccount().getRank_id());
        assertEquals("小明", AppContext.getInstance().getAccount().getNickname());
    }

    @Test
    public void afterLogoutAccountIsEmptyAndChosenCityStays() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        DaoSession session = DBManager.getInstance(app).getWriteDaoSession();
        UserBean user = new UserBean();
        user.setUid("1002");
        session.getUserBeanDao().insert(user);
        LocationBean city = new LocationBean();
        city.setSetcity("杭州");
        city.setCityid("330100");
        session.getLocationBeanDao().insert(city);

        // Setting's logout
        session.getUserBeanDao().deleteAll();
        app.setAccount(null);
        // After setAccount(null), getAccount still returns an object, only with a null uid.
        assertNull(app.getAccount().getUid());

        restart(app);
        assertNull(AppContext.getInstance().getAccount().getUid());
        // Logout deleted only the user rows, so the city name and its id come back from the
        // location row after the restart.
        assertEquals("杭州", AppContext.getInstance().getLocationBean().getSetcity());
        assertEquals("330100", AppContext.getInstance().getLocationBean().getCityid());
    }

    @Test
    public void withNoStoredCityTheTabsGetAnEmptyLocation() {
        AppContext app = (AppContext) RuntimeEnvironment.getApplication();
        // With no stored location, getLocationBean returns an object whose fields are null, so the
        // bean itself needs no null check.
        assertNull(app.getLocationBean().getCityid());
        assertNull(app.getLocationBean().getSetcity());
    }
}
