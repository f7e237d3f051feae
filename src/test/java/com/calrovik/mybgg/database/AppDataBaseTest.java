/*
 * Checks the Room database that the running application builds, one data area per test: opening
 * and schema validation, news ordering and clearing, players attached to plays, and an item read
 * together with its related rows. Each test writes through the DAOs and reads back through queries
 * that join or order the stored rows, so a failing assertion points at the query or relation
 * behind it.
 */
package com.calrovik.mybgg.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calrovik.mybgg.MyBGGApplication;
import com.calrovik.mybgg.database.daos.ItemInfoDao;
import com.calrovik.mybgg.database.entities.ItemInfoEntity;
import com.calrovik.mybgg.database.entities.ItemInfoMarketEntity;
import com.calrovik.mybgg.database.entities.ItemInfoPrimaryNameEntity;
import com.calrovik.mybgg.database.entities.ItemInfoVersionEntity;
import com.calrovik.mybgg.database.entities.ItemInfoVersionPrimaryNameEntity;
import com.calrovik.mybgg.database.entities.NewsEntity;
import com.calrovik.mybgg.database.entities.PlayEntity;
import com.calrovik.mybgg.database.entities.PlayerEntity;
import com.calrovik.mybgg.database.results.ItemInfoResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppDataBaseTest {
    /**
     * Taken from the application object, so the tests use the same database instance and
     * configuration as the app rather than one built here.
     */
    private final AppDataBase db = ((MyBGGApplication) RuntimeEnvironment.getApplication()).getDataBase();

    @Test
    public void newDatabaseOpensAndValidatesItsTables() {
        // Room validates new tables only in a file that is not empty; on a mismatch it throws.
        RuntimeEnvironment.getApplication().openOrCreateDatabase("app_database.db", 0, null)
                .execSQL("CREATE TABLE room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Asking for the writable database forces Room to open the file and check it; the
        // assertion is only reached if that check did not throw.
        assertTrue(db.getOpenHelper().getWritableDatabase().isOpen());
    }

    @Test
    public void newsComeBackNewestFirstAndAreCleared() {
        // The older row goes in first and each row sets a field the other leaves out, so the reads
        // below prove both the date ordering and that each field stays with its own row.
        db.newsActions().insertAll(NewsEntity.builder().title("old").author("a").date(1).build(),
                NewsEntity.builder().title("new").link("l").date(2).build());
        // Rows come back in descending date order, not insertion order: the date-2 row is at index
        // 0.
        List<NewsEntity> news = db.newsActions().getAll();
        assertEquals("new", news.get(0).getTitle());
        assertEquals("l", news.get(0).getLink());
        assertEquals("a", news.get(1).getAuthor());
        db.newsActions().deleteAll();
        assertTrue(db.newsActions().getAll().isEmpty());
    }

    @Test
    public void playersAreStoredAndDeletedPerPlay() {
        db.playActions().insertAll(PlayEntity.builder().idPlay(7).build(), PlayEntity.builder().idPlay(8).build());
        db.playerActions().insertAll(PlayerEntity.builder().idPlay(7).name("Ann").win(true).build(),
                PlayerEntity.builder().idPlay(7).name("Bob").build(), PlayerEntity.builder().idPlay(8).name("Cy").build());
        // Only the two players inserted with play id 7 come back with that play; the third belongs
        // to play 8.
        assertEquals(2, db.playActions().getPlayById(7).getPlayers().size());
        // Deletion is scoped by play id: after it, play 7 has no players while play 8 keeps its
        // one.
        db.playerActions().deleteAllFromPlay(7);
        assertTrue(db.playActions().getPlayById(7).getPlayers().isEmpty());
        PlayerEntity left = db.playActions().getPlayById(8).getPlayers().get(0);
        assertEquals("Cy", left.getName());
    }

    @Test
    public void itemInfoIsReadWithItsNamesVersionsAndDates() {
        ItemInfoDao dao = db.itemInfoActions();
        // A missing id yields null rather than an empty result.
        assertNull(dao.getById(1));
        Date date = new Date(1500000000000L);
        dao.insertItemInfo(ItemInfoEntity.builder().id(1).description("d").build());
        // Names, markets and versions are linked by item id 1, but the version name below is
        // linked by version id 10.
        dao.insertItemInfoNames(Collections.singletonList(new ItemInfoPrimaryNameEntity(1, "Game")));
        dao.insertItemInfoMarkets(Collections.singletonList(ItemInfoMarketEntity.builder().itemId(1).id(3).date(date).build()));
        dao.insertItemInfoVersions(Collections.singletonList(ItemInfoVersionEntity.builder().itemId(1).id(10).build()));
        // Keyed by version id 10, so it reaches the result only through the nested version
        // relation.
        dao.insertItemVersionInfoNames(Collections.singletonList(new ItemInfoVersionPrimaryNameEntity(10, "First edition")));
        ItemInfoResult result = dao.getById(1);
        assertEquals("d", result.getItemInfo().getDescription());
        assertEquals("Game", result.getNames().get(0).getValue());
        // The stored date must come back equal to the original millisecond value.
        assertEquals(date, result.getMarketData().get(0).getDate());
        assertEquals(10, result.getVersions().get(0).getVersionInfo().getId());
        assertEquals("First edition", result.getVersions().get(0).getNames().get(0).getValue());
        // No video rows were inserted, so this relation comes back as an empty list; a null would
        // fail this line with an exception.
        assertTrue(result.getVideos().isEmpty());
    }
}
