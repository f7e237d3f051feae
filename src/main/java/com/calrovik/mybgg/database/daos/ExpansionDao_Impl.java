/*
 * Implements ExpansionDao over the EXPANSION_THING table using prepared SQLite statements. The
 * constructor builds three reusable pieces tied to the database: an insert-or-replace adapter that
 * binds all 21 columns of an ExpansionEntity, a delete adapter keyed on expansionId plus thingId,
 * and a shared DELETE-by-thingId statement. Each write method runs in its own transaction that
 * commits only if the work finishes, and the query method maps every cursor row back into a new
 * ExpansionEntity through its setters.
 */
package com.calrovik.mybgg.database.daos;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calrovik.mybgg.database.entities.ExpansionEntity;

import java.util.ArrayList;
import java.util.List;

public final class ExpansionDao_Impl implements ExpansionDao {
    /**
     * Database that every adapter and statement is bound to; writes open transactions on it and
     * the read runs its cursor against it.
     */
    private final RoomDatabase __db;

    /**
     * Built once and reused; inserting a List runs the INSERT OR REPLACE statement once per
     * entity.
     */
    private final EntityInsertionAdapter<ExpansionEntity> __insertionAdapterOfExpansionEntity;

    /**
     * Deletes by the pair expansionId and thingId, so an entity only needs those two fields set to
     * remove its row.
     */
    private final EntityDeletionOrUpdateAdapter<ExpansionEntity> __deletionAdapterOfExpansionEntity;

    /**
     * One compiled statement reused across calls; acquire hands it out and release returns it, so
     * every use must pair the two.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllFromThing;

    public ExpansionDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfExpansionEntity = new EntityInsertionAdapter<ExpansionEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a row whose key matches an existing one overwrite it instead of
                // failing; the 21 placeholders follow the column list order, which the bind method
                // must match position by position.
                return "INSERT OR REPLACE INTO `EXPANSION_THING` (`expansionId`,`thingId`,`usersRated`,`average`,`averageWeight`,`numOwned`,`numPrevOwned`,`numTrading`,`numWanting`,`numWish`,`numComments`,`yearPublished`,`rank`,`name`,`postDate`,`linkId`,`linkType`,`objectType`,`itemState`,`href`,`images`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ExpansionEntity value) {
                // Numeric getters are bound without a null check, while each String getter is
                // checked first because bindString does not accept null, so a null String becomes
                // SQL NULL.
                stmt.bindLong(1,value.getExpansionId());
                stmt.bindLong(2,value.getThingId());
                // usersRated and the count columns through rank are bound as doubles, the same
                // type the query later reads them back as.
                stmt.bindDouble(3,value.getUsersRated());
                stmt.bindDouble(4,value.getAverage());
                stmt.bindDouble(5,value.getAverageWeight());
                stmt.bindDouble(6,value.getNumOwned());
                stmt.bindDouble(7,value.getNumPrevOwned());
                stmt.bindDouble(8,value.getNumTrading());
                stmt.bindDouble(9,value.getNumWanting());
                stmt.bindDouble(10,value.getNumWish());
                stmt.bindDouble(11,value.getNumComments());
                // Position 12, yearPublished, is a String among numeric columns, so it gets the
                // null check that rank at 13 does not.
                if (value.getYearPublished() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12,value.getYearPublished());
                }
                stmt.bindDouble(13,value.getRank());
                if (value.getName() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14,value.getName());
                }
                if (value.getPostDate() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15,value.getPostDate());
                }
                if (value.getLinkId() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16,value.getLinkId());
                }
                if (value.getLinkType() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17,value.getLinkType());
                }
                if (value.getObjectType() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18,value.getObjectType());
                }
                if (value.getItemState() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19,value.getItemState());
                }
                if (value.getHref() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20,value.getHref());
                }
                if (value.getImages() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21,value.getImages());
                }
            }
        };
        // The DELETE runs once per handled entity; both key values must match for a row to go, and
        // no match simply changes nothing.
        this.__deletionAdapterOfExpansionEntity = new EntityDeletionOrUpdateAdapter<ExpansionEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `EXPANSION_THING` WHERE `expansionId` = ? AND `thingId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ExpansionEntity value) {
                stmt.bindLong(1,value.getExpansionId());
                stmt.bindLong(2,value.getThingId());
            }
        };
        // Holds the thingId-wide delete; its single placeholder is filled afresh on each call.
        this.__preparedStmtOfDeleteAllFromThing = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM EXPANSION_THING WHERE thingId = ?";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(List<ExpansionEntity> expansionEntities) {
        // Throws if the calling thread is inside a suspending transaction, since this blocking
        // method must not run there.
        __db.assertNotSuspendingTransaction();
        // The whole list is written in one transaction: setTransactionSuccessful is reached only
        // after every row is inserted, so an exception skips it and endTransaction rolls the batch
        // back. An empty list commits an empty transaction.
        __db.beginTransaction();
        try {
            __insertionAdapterOfExpansionEntity.insert(expansionEntities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(ExpansionEntity expansionEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Runs the delete for this one entity; the affected-row count that handle returns is
            // not used.
            __deletionAdapterOfExpansionEntity.handle(expansionEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAllFromThing(long thingId) {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, so it returns to the shared slot even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFromThing.acquire();
        int _argIndex = 1;
        // thingId fills the only placeholder, e.g. deleteAllFromThing(42) runs DELETE FROM
        // EXPANSION_THING WHERE thingId = 42 and removes every expansion stored for that thing.
        _stmt.bindLong(_argIndex, thingId);
        __db.beginTransaction();
        try {
            // The deleted-row count is discarded, so clearing a thing with no rows is not an
            // error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllFromThing.release(_stmt);
        }
    }

    @Override
    public List<ExpansionEntity> getExpansionsByThingId(long thingId) {
        final String _sql = "SELECT * FROM EXPANSION_THING WHERE thingId = ?";
        // Takes a pooled query object sized for one bound argument; it must be released after use,
        // which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, thingId);
        __db.assertNotSuspendingTransaction();
        // Runs outside any explicit transaction; false keeps the cursor as returned instead of
        // copying it, and null passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once before the loop; a missing column throws
            // instead of reading the wrong field, so the SELECT * result must keep every name used
            // here.
            final int _cursorIndexOfExpansionId = CursorUtil.getColumnIndexOrThrow(_cursor, "expansionId");
            final int _cursorIndexOfThingId = CursorUtil.getColumnIndexOrThrow(_cursor, "thingId");
            final int _cursorIndexOfUsersRated = CursorUtil.getColumnIndexOrThrow(_cursor, "usersRated");
            final int _cursorIndexOfAverage = CursorUtil.getColumnIndexOrThrow(_cursor, "average");
            final int _cursorIndexOfAverageWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "averageWeight");
            final int _cursorIndexOfNumOwned = CursorUtil.getColumnIndexOrThrow(_cursor, "numOwned");
            final int _cursorIndexOfNumPrevOwned = CursorUtil.getColumnIndexOrThrow(_cursor, "numPrevOwned");
            final int _cursorIndexOfNumTrading = CursorUtil.getColumnIndexOrThrow(_cursor, "numTrading");
            final int _cursorIndexOfNumWanting = CursorUtil.getColumnIndexOrThrow(_cursor, "numWanting");
            final int _cursorIndexOfNumWish = CursorUtil.getColumnIndexOrThrow(_cursor, "numWish");
            final int _cursorIndexOfNumComments = CursorUtil.getColumnIndexOrThrow(_cursor, "numComments");
            final int _cursorIndexOfYearPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "yearPublished");
            final int _cursorIndexOfRank = CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPostDate = CursorUtil.getColumnIndexOrThrow(_cursor, "postDate");
            final int _cursorIndexOfLinkId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkId");
            final int _cursorIndexOfLinkType = CursorUtil.getColumnIndexOrThrow(_cursor, "linkType");
            final int _cursorIndexOfObjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "objectType");
            final int _cursorIndexOfItemState = CursorUtil.getColumnIndexOrThrow(_cursor, "itemState");
            final int _cursorIndexOfHref = CursorUtil.getColumnIndexOrThrow(_cursor, "href");
            final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
            // Presized to the cursor's row count; when no row matches thingId the method returns
            // an empty list, never null.
            final List<ExpansionEntity> _result = new ArrayList<ExpansionEntity>(_cursor.getCount());
            // Each row becomes a fresh ExpansionEntity filled through its setters, in the same
            // column order the insert binds.
            while(_cursor.moveToNext()) {
                final ExpansionEntity _item;
                _item = new ExpansionEntity();
                final long _tmpExpansionId;
                _tmpExpansionId = _cursor.getLong(_cursorIndexOfExpansionId);
                _item.setExpansionId(_tmpExpansionId);
                final long _tmpThingId;
                _tmpThingId = _cursor.getLong(_cursorIndexOfThingId);
                _item.setThingId(_tmpThingId);
                final double _tmpUsersRated;
                _tmpUsersRated = _cursor.getDouble(_cursorIndexOfUsersRated);
                _item.setUsersRated(_tmpUsersRated);
                final double _tmpAverage;
                _tmpAverage = _cursor.getDouble(_cursorIndexOfAverage);
                _item.setAverage(_tmpAverage);
                final double _tmpAverageWeight;
                _tmpAverageWeight = _cursor.getDouble(_cursorIndexOfAverageWeight);
                _item.setAverageWeight(_tmpAverageWeight);
                final double _tmpNumOwned;
                _tmpNumOwned = _cursor.getDouble(_cursorIndexOfNumOwned);
                _item.setNumOwned(_tmpNumOwned);
                final double _tmpNumPrevOwned;
                _tmpNumPrevOwned = _cursor.getDouble(_cursorIndexOfNumPrevOwned);
                _item.setNumPrevOwned(_tmpNumPrevOwned);
                final double _tmpNumTrading;
                _tmpNumTrading = _cursor.getDouble(_cursorIndexOfNumTrading);
                _item.setNumTrading(_tmpNumTrading);
                final double _tmpNumWanting;
                _tmpNumWanting = _cursor.getDouble(_cursorIndexOfNumWanting);
                _item.setNumWanting(_tmpNumWanting);
                final double _tmpNumWish;
                _tmpNumWish = _cursor.getDouble(_cursorIndexOfNumWish);
                _item.setNumWish(_tmpNumWish);
                final double _tmpNumComments;
                _tmpNumComments = _cursor.getDouble(_cursorIndexOfNumComments);
                _item.setNumComments(_tmpNumComments);
                final String _tmpYearPublished;
                // String columns come back as null for SQL NULL, so a null stored by the insert
                // reaches the entity as null again.
                _tmpYearPublished = _cursor.getString(_cursorIndexOfYearPublished);
                _item.setYearPublished(_tmpYearPublished);
                final double _tmpRank;
                _tmpRank = _cursor.getDouble(_cursorIndexOfRank);
                _item.setRank(_tmpRank);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpPostDate;
                _tmpPostDate = _cursor.getString(_cursorIndexOfPostDate);
                _item.setPostDate(_tmpPostDate);
                final String _tmpLinkId;
                _tmpLinkId = _cursor.getString(_cursorIndexOfLinkId);
                _item.setLinkId(_tmpLinkId);
                final String _tmpLinkType;
                _tmpLinkType = _cursor.getString(_cursorIndexOfLinkType);
                _item.setLinkType(_tmpLinkType);
                final String _tmpObjectType;
                _tmpObjectType = _cursor.getString(_cursorIndexOfObjectType);
                _item.setObjectType(_tmpObjectType);
                final String _tmpItemState;
                _tmpItemState = _cursor.getString(_cursorIndexOfItemState);
                _item.setItemState(_tmpItemState);
                final String _tmpHref;
                _tmpHref = _cursor.getString(_cursorIndexOfHref);
                _item.setHref(_tmpHref);
                final String _tmpImages;
                _tmpImages = _cursor.getString(_cursorIndexOfImages);
                _item.setImages(_tmpImages);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query sit in finally, so an exception
            // while mapping a row still frees both.
            _cursor.close();
            _statement.release();
        }
    }
}
