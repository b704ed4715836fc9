/*
 * Lets one bind routine per DAO serve both statement kinds that greenDAO passes in. of wraps
 * either a DatabaseStatement or an SQLiteStatement in the same three calls.
 */
package cn.obdarix.key.landlord.orm.entity;

import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;

/** Binds a DAO's values to either kind of statement greenDAO hands it; a null leaves the column NULL. */
abstract class Binder {
    abstract void clear();

    abstract void bindString(int index, String value);

    abstract void number(int index, long value);

    /**
     * Skipping a null only yields NULL if clear ran first. Otherwise the statement would keep
     * whatever an earlier bind left at that index.
     */
    void text(int index, String value) {
        if (value != null) bindString(index, value);
    }

    static Binder of(DatabaseStatement stmt) {
        return new Binder() {
            void clear() { stmt.clearBindings(); }
            void bindString(int index, String value) { stmt.bindString(index, value); }
            void number(int index, long value) { stmt.bindLong(index, value); }
        };
    }

    static Binder of(SQLiteStatement stmt) {
        return new Binder() {
            void clear() { stmt.clearBindings(); }
            void bindString(int index, String value) { stmt.bindString(index, value); }
            void number(int index, long value) { stmt.bindLong(index, value); }
        };
    }
}
