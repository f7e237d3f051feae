/*
 * Declares the Room operations on IMAGE_THING, where image rows are grouped by their thingId: a
 * bulk replace-insert, a single delete, and a delete or fetch of all images for one thing.
 */
package com.calrovik.mybgg.database.daos;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.calrovik.mybgg.database.entities.ImageEntity;

import java.util.List;

@Dao
public interface ImageDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ImageEntity> images);

    @Delete
    void delete(ImageEntity image);

    @Query("DELETE FROM IMAGE_THING WHERE thingId = :thingId")
    void deleteAllFromThing(long thingId);

    @Query("SELECT * FROM IMAGE_THING WHERE thingId = :thingId")
    List<ImageEntity> getImagesByThingId(long thingId);
}
