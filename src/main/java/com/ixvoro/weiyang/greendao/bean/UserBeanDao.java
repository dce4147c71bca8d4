/*
 * Maps UserBean objects to rows of the USER_BEAN table for greenDAO. Each field has a fixed
 * ordinal in Properties. That ordinal is its column position in createTable and its cursor offset
 * in readEntity, and it is one less than its parameter index in bindValues, so all four must
 * change together. bindValues puts id at index 1. A null id leaves that parameter NULL, so SQLite
 * assigns the key, and updateKeyAfterInsert then copies the new row id back into the entity.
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
 * DAO for table "USER_BEAN".
 * (In the form greenDAO's generator gives it.)
 */
public class UserBeanDao extends AbstractDao<UserBean, Long> {

    public static final String TABLENAME = "USER_BEAN";

    /**
     * Properties of entity UserBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal, which is also the column's cursor offset, and the
         * last is the SQL column name, here _id; the true flag marks the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Wy_user_id = new Property(2, String.class, "wy_user_id", false, "WY_USER_ID");
        public final static Property Rank_id = new Property(3, String.class, "rank_id", false, "RANK_ID");
        public final static Property Phone = new Property(4, String.class, "phone", false, "PHONE");
        public final static Property Parent_user_id = new Property(5, String.class, "parent_user_id", false, "PARENT_USER_ID");
        public final static Property Nickname = new Property(6, String.class, "nickname", false, "NICKNAME");
        public final static Property Is_smm = new Property(7, String.class, "is_smm", false, "IS_SMM");
        public final static Property User_pic = new Property(8, String.class, "user_pic", false, "USER_PIC");
        public final static Property User_account = new Property(9, String.class, "user_account", false, "USER_ACCOUNT");
        public final static Property Sex = new Property(10, String.class, "sex", false, "SEX");
        public final static Property Avatar = new Property(11, String.class, "avatar", false, "AVATAR");
        public final static Property Openid = new Property(12, String.class, "openid", false, "OPENID");
        public final static Property Info = new Property(13, String.class, "info", false, "INFO");
    }


    /**
     * Builds the DAO from a config alone; the next constructor also passes a DaoSession to the
     * base class.
     */
    public UserBeanDao(DaoConfig config) {
        super(config);
    }
    
    public UserBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "USER_BEAN"
        // (...), so running it on a database that already has the table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order. _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite
        // does not reuse the id of a deleted row, and every other column is nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"WY_USER_ID\" TEXT," + // 2: wy_user_id
                "\"RANK_ID\" TEXT," + // 3: rank_id
                "\"PHONE\" TEXT," + // 4: phone
                "\"PARENT_USER_ID\" TEXT," + // 5: parent_user_id
                "\"NICKNAME\" TEXT," + // 6: nickname
                "\"IS_SMM\" TEXT," + // 7: is_smm
                "\"USER_PIC\" TEXT," + // 8: user_pic
                "\"USER_ACCOUNT\" TEXT," + // 9: user_account
                "\"SEX\" TEXT," + // 10: sex
                "\"AVATAR\" TEXT," + // 11: avatar
                "\"OPENID\" TEXT," + // 12: openid
                "\"INFO\" TEXT);"); // 13: info
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserBean entity) {
        // The statement is reused across entities, and null fields skip their bind call; clearing
        // first makes every skipped parameter NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so on insert SQLite chooses the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // The bind index is the Properties ordinal plus one: uid has ordinal 1 and binds at 2, and
        // info has ordinal 13 and binds at 14.
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String wy_user_id = entity.getWy_user_id();
        if (wy_user_id != null) {
            stmt.bindString(3, wy_user_id);
        }
 
        String rank_id = entity.getRank_id();
        if (rank_id != null) {
            stmt.bindString(4, rank_id);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(5, phone);
        }
 
        String parent_user_id = entity.getParent_user_id();
        if (parent_user_id != null) {
            stmt.bindString(6, parent_user_id);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(7, nickname);
        }
 
        String is_smm = entity.getIs_smm();
        if (is_smm != null) {
            stmt.bindString(8, is_smm);
        }
 
        String user_pic = entity.getUser_pic();
        if (user_pic != null) {
            stmt.bindString(9, user_pic);
        }
 
        String user_account = entity.getUser_account();
        if (user_account != null) {
            stmt.bindString(10, user_account);
        }
 
        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(11, sex);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(12, avatar);
        }
 
        String openid = entity.getOpenid();
        if (openid != null) {
            stmt.bindString(13, openid);
        }
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(14, info);
        }
    }

    // Same bindings as above, through greenDAO's wrapper of the SQLiteStatement.
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, and the key sits at
        // offset + 0; a NULL there gives null instead of a call to getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserBean readEntity(Cursor cursor, int offset) {
        // Each argument reads column offset + ordinal in constructor order, and a NULL column
        // gives a null field; with offset 0, for example, nickname comes from column 6.
        UserBean entity = new UserBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // wy_user_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // rank_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phone
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // parent_user_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // nickname
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // is_smm
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // user_pic
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // user_account
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // sex
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // avatar
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // openid
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // info
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserBean entity, int offset) {
        // Fills an existing entity in place, using the same offsets as the constructor form above;
        // every field, id included, is overwritten, and NULL columns set the field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWy_user_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRank_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setParent_user_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNickname(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIs_smm(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUser_pic(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUser_account(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSex(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAvatar(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setOpenid(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setInfo(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserBean entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, SQLite's row id is the key itself; storing it on
        // the entity lets later updates and deletes find this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserBean entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserBean entity) {
        // True once the entity carries an id, which is the case after an insert or when it was
        // read from the table.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates on UserBean rows.
        return true;
    }
    
}
