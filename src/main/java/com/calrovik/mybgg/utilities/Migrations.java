/*
 * Holds Room schema migrations for the local game database; each one runs raw SQL to move the
 * schema up one version. Room chains them by their start and end versions, so a database at
 * version 1 runs 1→2, 2→3 and 3→4 in that order, whatever order they are declared in. Each
 * migration's SQL must leave the tables matching what Room expects at the target version, or Room
 * rejects the database when it opens.
 */
package com.calrovik.mybgg.utilities;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migrations {

    /**
     * -------------------------------------------------------------------------------------
     * v3 - v4
     * -------------------------------------------------------------------------------------
     *
     * - New Table LENT_GAME
     */
    public final static Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            String sqlQuery;
            // The composite primary key on gameId, userId and startAt lets the same game and user
            // appear in more than one row, as long as their start times differ.
            sqlQuery = "CREATE TABLE 'LENT_GAME' ('gameId' INTEGER NOT NULL, 'userId' TEXT NOT NULL, 'to' TEXT, 'startAt' INTEGER NOT NULL, 'endsAt' INTEGER, 'name' TEXT, 'nameToOrder' TEXT, 'thumbnail' TEXT, PRIMARY KEY('gameId', 'userId', 'startAt'))";
            database.execSQL(sqlQuery);
        }
    };

    /**
     * -------------------------------------------------------------------------------------
     * v2 - v3
     * -------------------------------------------------------------------------------------
     *
     * - ADD wishListPriority INTEGER(3)
     * - ADD privateData INTEGER(0)
     * - ADD quantity TEXT("")
     * - ADD pricePaid TEXT("")
     * - ADD priceCurrent TEXT("")
     * - ADD location TEXT("")
     * - ADD pcCurrency TEXT("")
     * - ADD ppCurrency TEXT("")
     * - ADD adquiredFrom TEXT("")
     * - ADD adquisitionDate TEXT("")
     * - ADD privateComment TEXT("")
     * - ADD ranks TEXT("")
     */
    public final static Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            String sqlQuery;
            // SQLite requires a non-null default when ALTER TABLE adds a NOT NULL column, so
            // existing rows get 3 here and 0 for privateData below.
            sqlQuery = "ALTER TABLE 'COLLECTION_GAME' ADD COLUMN 'wishListPriority' INTEGER NOT NULL DEFAULT 3";
            database.execSQL(sqlQuery);
            sqlQuery = "ALTER TABLE 'COLLECTION_GAME' ADD COLUMN 'privateData' INTEGER NOT NULL DEFAULT 0";
            database.execSQL(sqlQuery);
            // The text columns stay nullable, and existing rows receive an empty string. Each
            // ALTER adds one column because SQLite's ADD COLUMN takes only one column per
            // statement.
            sqlQuery = "ALTER TABLE 'COLLECTION_GAME' ADD COLUMN 'quantity' TEXT DEFAULT ''";
            database.execSQL(sqlQuery);
            sqlQuery = "ALTER TABLE 'COLLECTION_GAME' ADD COLUMN 'pricePaid' TEXT DEFAULT ''";
            database.execSQL(sqlQuery);
            sqlQuery = "ALTER TABLE 'COLLECTION_GAME' ADD COLUMN 'priceCurrent' TEXT DEFAULT ''";
            database.execSQL(sqlQuery);
            sqlQuery = "ALTER TABLE 'COLLECTION_GAME' ADD COLUMN 'location' TEXT DEFAULT ''";
            database.execSQL(sqlQuery);
            sqlQuery = "ALTER TABLE 'COLLECTION_GAME' ADD COLUMN 'pcCurrency' TEXT DEFAULT ''";
            database.execSQL(sqlQuery);
            sqlQuery = "ALTER TABLE 'COLLECTION_GAME' ADD COLUMN 'ppCurrency' TEXT DEFAULT ''";
            database.execSQL(sqlQuery);
            sqlQuery = "ALTER TABLE 'COLLECTION_GAME' ADD COLUMN 'adquiredFrom' TEXT DEFAULT ''";
            database.execSQL(sqlQuery);
            sqlQuery = "ALTER TABLE 'COLLECTION_GAME' ADD COLUMN 'adquisitionDate' TEXT DEFAULT ''";
            database.execSQL(sqlQuery);
            sqlQuery = "ALTER TABLE 'COLLECTION_GAME' ADD COLUMN 'privateComment' TEXT DEFAULT ''";
            database.execSQL(sqlQuery);
            sqlQuery = "ALTER TABLE 'COLLECTION_GAME' ADD COLUMN 'ranks' TEXT DEFAULT ''";
            database.execSQL(sqlQuery);
        }
    };

    /**
     * -------------------------------------------------------------------------------------
     * v1 - v2
     * -------------------------------------------------------------------------------------
     *
     * - ADD bggRating TEXT("N/A")
     */
    public final static Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Existing collection rows receive the text 'N/A' in the new column.
            String sqlQuery = "ALTER TABLE 'COLLECTION_GAME' ADD COLUMN 'bggRating' TEXT DEFAULT 'N/A'";
            database.execSQL(sqlQuery);
        }
    };
    
}
