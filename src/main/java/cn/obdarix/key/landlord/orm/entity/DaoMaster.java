/*
 * Registers MsgInfoDao and SearchTagDao under one schema version and opens sessions over a single
 * Database. createAllTables and dropAllTables handle those same two tables, and DevOpenHelper
 * calls them when SQLite creates or upgrades the file.
 */
package cn.obdarix.key.landlord.orm.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** The schema of the local store and its sessions, in greenDAO's generated form. */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number makes DevOpenHelper.onUpgrade drop both tables on the next open, so
     * every stored message and search tag is lost.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        MsgInfoDao.createTable(db, ifNotExists);
        SearchTagDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        MsgInfoDao.dropTable(db, ifExists);
        SearchTagDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(MsgInfoDao.class);
        registerDaoClass(SearchTagDao.class);
    }

    public DaoSession newSession() {
        // With Session scope, loading the same key twice within one DaoSession returns the same
        // cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Drops all tables and creates them anew when the schema version changes. */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false is used because SQLite calls onCreate only for a fresh file, where neither
            // table exists yet.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // ifExists is true so that a file missing a table still reaches onCreate, which then
            // rebuilds both.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
