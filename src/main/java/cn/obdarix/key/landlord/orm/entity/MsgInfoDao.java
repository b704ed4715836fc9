/*
 * Maps MsgInfo to MSG_INFO, whose text primary key comes from the message itself. bind writes the
 * seven columns through a Binder, and readEntity reads them back from the cursor at the same
 * positions counted from offset.
 */
package cn.obdarix.key.landlord.orm.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table "MSG_INFO", in greenDAO's generated form. */
public class MsgInfoDao extends AbstractDao<MsgInfo, String> {

    public static final String TABLENAME = "MSG_INFO";

    public static class Properties {
        /**
         * The first Property argument is the column position. It must equal the bind index minus
         * one and the cursor offset used in readEntity; if they drift, values land in the wrong
         * fields.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Context = new Property(2, String.class, "context", false, "CONTEXT");
        public final static Property UserPhone = new Property(3, String.class, "userPhone", false, "USER_PHONE");
        public final static Property CreationTime = new Property(4, String.class, "creationTime", false, "CREATION_TIME");
        public final static Property Source = new Property(5, String.class, "source", false, "SOURCE");
        public final static Property IsRead = new Property(6, Boolean.class, "isRead", false, "IS_READ");
    }

    public MsgInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes the call a no-op when the table is already there. Because ID is NOT
        // NULL, inserting a message whose id is null fails, since text leaves that column unbound.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"MSG_INFO\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"TITLE\" TEXT," +
                "\"CONTEXT\" TEXT," +
                "\"USER_PHONE\" TEXT," +
                "\"CREATION_TIME\" TEXT," +
                "\"SOURCE\" TEXT," +
                "\"IS_READ\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG_INFO\"");
    }

    private static void bind(Binder stmt, MsgInfo entity) {
        // Clearing first means any field skipped below binds as NULL, rather than as a value left
        // from an earlier bind of the same statement.
        stmt.clear();
        stmt.text(1, entity.getId());
        stmt.text(2, entity.getTitle());
        stmt.text(3, entity.getContext());
        stmt.text(4, entity.getUserPhone());
        stmt.text(5, entity.getCreationTime());
        stmt.text(6, entity.getSource());
        // isRead true binds 1 and false binds 0. null binds nothing, so the column becomes NULL
        // and readEntity later returns null, not false.
        if (entity.getIsRead() != null) stmt.number(7, entity.getIsRead() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MsgInfo entity) {
        bind(Binder.of(stmt), entity);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MsgInfo entity) {
        bind(Binder.of(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column, ID, which sits at offset itself.
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public MsgInfo readEntity(Cursor cursor, int offset) {
        MsgInfo entity = new MsgInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MsgInfo entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContext(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreationTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSource(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Any nonzero value reads as true: stored 1 gives true, stored 0 gives false, and NULL
        // gives null.
        entity.setIsRead(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(MsgInfo entity, long rowId) {
        // The key is the message's own id, so the SQLite row id passed in is ignored.
        return entity.getId();
    }

    @Override
    public String getKey(MsgInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(MsgInfo entity) {
        // Expects a non-null entity; getKey above tolerates null instead.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
