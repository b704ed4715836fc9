/*
 * Maps SearchTag to SEARCH_TAG, with ID as the text primary key and CONTENT beside it. bind clears
 * the statement and fills both columns through a Binder. readEntity reads them back at offset and
 * offset + 1, and the key is always the tag's own id.
 */
package cn.obdarix.key.landlord.orm.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table "SEARCH_TAG", in greenDAO's generated form. */
public class SearchTagDao extends AbstractDao<SearchTag, String> {

    public static final String TABLENAME = "SEARCH_TAG";

    public static class Properties {
        /**
         * The position here must match the bind index minus one and the cursor offset in
         * readEntity.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
    }

    public SearchTagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // ID is NOT NULL, so a tag whose id is null cannot be inserted, because text skips binding
        // it.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"SEARCH_TAG\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"CONTENT\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_TAG\"");
    }

    private static void bind(Binder stmt, SearchTag entity) {
        // Clearing first makes a null content bind as NULL instead of a leftover value.
        stmt.clear();
        stmt.text(1, entity.getId());
        stmt.text(2, entity.getContent());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchTag entity) {
        bind(Binder.of(stmt), entity);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchTag entity) {
        bind(Binder.of(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public SearchTag readEntity(Cursor cursor, int offset) {
        SearchTag entity = new SearchTag();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchTag entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getString(offset));
        // A NULL CONTENT comes back as null, not as an empty string.
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final String updateKeyAfterInsert(SearchTag entity, long rowId) {
        // The SQLite row id is ignored because the key is the tag's own id.
        return entity.getId();
    }

    @Override
    public String getKey(SearchTag entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SearchTag entity) {
        // Expects a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
