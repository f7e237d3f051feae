/*
 * Room DAO for expansion rows tied to a parent thingId: read all for a thing, bulk insert that
 * replaces rows on a key clash, delete one, or clear a thing's whole set.
 */
package com.calrovik.mybgg.database.daos;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.calrovik.mybgg.database.entities.ExpansionEntity;

import java.util.List;

@Dao
public interface ExpansionDao {

    @Query("SELECT * FROM EXPANSION_THING WHERE thingId = :thingId")
    List<ExpansionEntity> getExpansionsByThingId(long thingId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ExpansionEntity> expansionEntities);

    @Delete
    void delete(ExpansionEntity expansionEntity);

    @Query("DELETE FROM EXPANSION_THING WHERE thingId = :thingId")
    void deleteAllFromThing(long thingId);

}
