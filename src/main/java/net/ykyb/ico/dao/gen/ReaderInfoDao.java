/*
 * Maps ReaderInfo objects to rows of the READER_INFO table. The static methods create and drop the
 * table, the bindValues pair writes an entity into a prepared statement, and readKey and the
 * readEntity pair rebuild data from a cursor at a given column offset. Column positions are shared
 * by the Properties ordinals, the CREATE TABLE order, the bind indexes (ordinal + 1) and the
 * cursor offsets, so all of them must change together. After an insert, the generated row id is
 * written back into the entity, which is how a null id becomes a real key.
 */
package net.ykyb.ico.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "READER_INFO", in the form greenDAO 3.2.2 generates.
 */
public class ReaderInfoDao extends AbstractDao<ReaderInfo, Long> {

    public static final String TABLENAME = "READER_INFO";

    /**
     * Properties of entity ReaderInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 match cursor offsets +0 to +3 and bind indexes 1 to 4. The Id property
         * maps to the _id primary-key column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Tid = new Property(2, int.class, "tid", false, "TID");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
    }


    public ReaderInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement reads CREATE TABLE IF NOT EXISTS "READER_INFO"
        // (...). Calling it on an existing table then does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"READER_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"TID\" INTEGER NOT NULL ," + // 2: tid
                "\"TYPE\" INTEGER NOT NULL );"); // 3: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReaderInfo entity) {
        // Clearing first matters because a null id or uid leaves its slot unbound; without it, a
        // reused statement would keep the previous entity's value in that slot.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        // tid and type are primitives and are always bound, matching their NOT NULL columns.
        stmt.bindLong(3, entity.getTid());
        stmt.bindLong(4, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReaderInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        stmt.bindLong(3, entity.getTid());
        stmt.bindLong(4, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ReaderInfo readEntity(Cursor cursor, int offset) {
        // The id and uid columns are checked with isNull so that SQL NULL comes back as a Java
        // null. The int columns are read directly because the schema declares them NOT NULL.
        ReaderInfo entity = new ReaderInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
                cursor.getInt(offset + 2), // tid
                cursor.getInt(offset + 3) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ReaderInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTid(cursor.getInt(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(ReaderInfo entity, long rowId) {
        // Copies SQLite's new row id into the entity, so an entity inserted with a null id holds
        // its key afterwards and later updates find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ReaderInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ReaderInfo entity) {
        // Unlike getKey, this dereferences entity directly, so it needs a non-null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
