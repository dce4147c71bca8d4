/*
 * Maps LocationBean to the table LOCATION_BEAN with eight columns: _id, two city pairs, the chosen
 * city's id and the coordinates. Writes go through bindValues and reads through readKey and
 * readEntity, and both use the Properties ordinals 0 to 7 as cursor offsets and the ordinal plus
 * one as bind index. updateKeyAfterInsert stores the new row id in the entity, so saving the same
 * object again updates that row. AppContext loads this table with loadAll and keeps the first row;
 * nothing in this class limits the table to one row.
 */
package com.ixvoro.weiyang.greendao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;

/** 
 * DAO for table "LOCATION_BEAN".
 * (In the form greenDAO's generator gives it.)
 */
public class LocationBeanDao extends AbstractDao<LocationBean, Long> {

    public static final String TABLENAME = "LOCATION_BEAN";

    /**
     * Properties of entity LocationBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals are the cursor offsets used by readEntity; the bind index is the ordinal plus
         * one, e.g. Latitude, ordinal 6, is bound at 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property City = new Property(1, String.class, "city", false, "CITY");
        public final static Property CityCode = new Property(2, String.class, "cityCode", false, "CITY_CODE");
        public final static Property Setcity = new Property(3, String.class, "setcity", false, "SETCITY");
        public final static Property SetcityCode = new Property(4, String.class, "setcityCode", false, "SETCITY_CODE");
        public final static Property Cityid = new Property(5, String.class, "cityid", false, "CITYID");
        public final static Property Latitude = new Property(6, String.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(7, String.class, "longitude", false, "LONGITUDE");
    }


    public LocationBeanDao(DaoConfig config) {
        super(config);
    }
    
    public LocationBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column but the key is TEXT, so coordinates are kept as strings such as the
        // String.valueOf(double) values MainActivity sets.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCATION_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CITY\" TEXT," + // 1: city
                "\"CITY_CODE\" TEXT," + // 2: cityCode
                "\"SETCITY\" TEXT," + // 3: setcity
                "\"SETCITY_CODE\" TEXT," + // 4: setcityCode
                "\"CITYID\" TEXT," + // 5: cityid
                "\"LATITUDE\" TEXT," + // 6: latitude
                "\"LONGITUDE\" TEXT);"); // 7: longitude
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Used by DaoMaster.dropAllTables during an upgrade, with ifExists true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCATION_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocationBean entity) {
        // Clearing first keeps a null field from inheriting the value bound for the previous
        // entity on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so insert makes a new row with an id SQLite chooses.
            stmt.bindLong(1, id);
        }
 
        String city = entity.getCity();
        if (city != null) {
            // Each null text field is skipped and stored as NULL, which readEntity turns back into
            // null.
            stmt.bindString(2, city);
        }
 
        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(3, cityCode);
        }
 
        String setcity = entity.getSetcity();
        if (setcity != null) {
            stmt.bindString(4, setcity);
        }
 
        String setcityCode = entity.getSetcityCode();
        if (setcityCode != null) {
            stmt.bindString(5, setcityCode);
        }
 
        String cityid = entity.getCityid();
        if (cityid != null) {
            stmt.bindString(6, cityid);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            // Bound at 7, one past its ordinal 6; swapping this with the longitude index would
            // store the coordinates in each other's columns.
            stmt.bindString(7, latitude);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(8, longitude);
        }
    }

    // Same bindings as above, through greenDAO's wrapper of the SQLiteStatement.
    @Override
    protected final void bindValues(SQLiteStatement stmt, LocationBean entity) {
        // Passes the platform statement through greenDAO's wrapper so both forms share one set of
        // bindings.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 0 because _id has ordinal 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LocationBean readEntity(Cursor cursor, int offset) {
        // The argument order must match the constructor's parameter order as well as the ordinals;
        // e.g. offset + 5 is cityid and goes sixth.
        LocationBean entity = new LocationBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // city
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cityCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // setcity
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // setcityCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // cityid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // latitude
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // longitude
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LocationBean entity, int offset) {
        // Fills an existing object in place, so the LocationBean kept by AppContext can take
        // reloaded values without being swapped out.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCity(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCityCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSetcity(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSetcityCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCityid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLatitude(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLongitude(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LocationBean entity, long rowId) {
        // rowId equals _id because an INTEGER PRIMARY KEY column is SQLite's rowid.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LocationBean entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LocationBean entity) {
        // An entity without an id counts as not yet stored; the entity must not be null here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets update calls change the stored city row.
        return true;
    }
    
}
