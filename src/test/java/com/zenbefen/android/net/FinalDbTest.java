/*
 * Runs FinalDb against a database file opened in setUp on Robolectric's application context, and
 * runs the FavoriteUtil and ReadedUtil helpers that store their records in it. Each test gets its
 * own FinalDb. It saves beans, queries with where clauses it builds itself, updates and deletes,
 * and checks row counts and field values after every step. The helpers are driven only through
 * their public calls, and the tests then look at the rows those calls leave behind.
 */
package com.zenbefen.android.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.ReadedUtil;

import net.tsz.afinal.db.FinalDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * FinalDb's save, query, update and delete as the screens call them (where clauses written by the
 * caller, null for every row), and the local favourite and read records kept in it.
 */
@RunWith(RobolectricTestRunner.class)
public class FinalDbTest {

    /** A bean as the weather screen keeps its cities: a numbered id and text fields. */
    public static class City {
        /**
         * save fills this field with the generated row key (1 for the first row saved), and
         * deleteById matches on it.
         */
        private int id;
        private String city_name;
        private String position;
        private boolean is_located;
    }

    private FinalDb fdb;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // Every test body uses this instance, so each test opens the database afresh before its
        // first call.
        fdb = FinalDb.create(context, "net_test.db", true);
    }

    private static City city(String name, String position) {
        City city = new City();
        city.city_name = name;
        city.position = position;
        return city;
    }

    @Test
    public void saveFindUpdateDelete_asTheCallersWriteThem() {
        City first = city("Hangzhou", "0");
        fdb.save(first);
        fdb.save(city("O'Fallon", "1"));
        // The bean's id was never set, yet it reads 1 after save: save writes the generated key
        // back into the object it was given.
        assertEquals(1, first.id);

        List<City> all = fdb.findAll(City.class);
        assertEquals(2, all.size());
        // findAll returns the rows in insertion order, so index 0 is the first city saved and
        // index 1 carries id 2.
        assertEquals("Hangzhou", all.get(0).city_name);
        assertEquals(2, all.get(1).id);

        // The caller doubles the apostrophe, giving city_name='O''Fallon', which SQL reads as one
        // literal; left single, the quote would end the string early. The cast relies on
        // findAllByWhere returning an ArrayList.
        ArrayList<City> found = (ArrayList<City>) fdb.findAllByWhere(City.class, "city_name='" + "O'Fallon".replace("'", "''") + "'");
        assertEquals(1, found.size());
        assertEquals("1", found.get(0).position);
        // is_located was left at its default when saved, so it reads back false.
        assertFalse(found.get(0).is_located);

        City changed = new City();
        changed.position = "5";
        changed.is_located = true;
        // Only the fields set on this bean change. The lookup on the next line still finds
        // city_name 'Hangzhou', and the id stays 1, so the null name and the zero id of this bean
        // are not written over the row.
        fdb.update(changed, "city_name='Hangzhou'");
        City hangzhou = fdb.findAllByWhere(City.class, "city_name='Hangzhou'").get(0);
        assertEquals("5", hangzhou.position);
        assertTrue(hangzhou.is_located);
        assertEquals(1, hangzhou.id);

        // A double-quoted value matches too, because SQLite takes "Hangzhou" as a string when no
        // column has that name.
        fdb.deleteByWhere(City.class, "city_name=\"Hangzhou\"");
        assertEquals(1, fdb.findAll(City.class).size());
        fdb.deleteById(City.class, 2);
        // A null where clause selects every row; with ids 1 and 2 both deleted, none remain.
        assertEquals(0, fdb.findAllByWhere(City.class, null).size());

        fdb.save(city("Ningbo", "0"));
        // A null where clause in deleteByWhere empties the whole table.
        fdb.deleteByWhere(City.class, null);
        assertTrue(fdb.findAll(City.class).isEmpty());
    }

    @Test
    public void localFavourite_addedFoundAndRemoved() {
        Map<String, String> params = new HashMap<>();
        params.put("id", "42");
        params.put("module_id", "community");
        params.put("title", "A post");
        params.put("pic1", "someone");
        final List<String> told = new ArrayList<>();
        FavoriteUtil.HandleFavor handle = new FavoriteUtil.HandleFavor() {
            @Override
            public void removeFavorite() {
                told.add("removed");
            }

            @Override
            public void addFavorite() {
                told.add("added");
            }
        };

        // false means the item is not yet a favourite, so handlerFavor stores it and calls
        // addFavorite.
        FavoriteUtil.handlerFavor(false, fdb, params, handle);
        assertTrue(FavoriteUtil.isFavor(fdb, "42", "community"));
        // The lookup needs both the id and the module id; the same id under another module is not
        // a favourite.
        assertFalse(FavoriteUtil.isFavor(fdb, "42", "news"));
        // The where clause goes through as written and matches the one community row.
        List<FavorBean> list = FavoriteUtil.getFavorListByWhere(fdb, "module_id='community' or module_id='event'");
        assertEquals(1, list.size());
        assertEquals("A post", list.get(0).getTitle());
        assertEquals("someone", list.get(0).getPic1());
        // The save time is not among the params, so handlerFavor fills it in itself.
        assertFalse(list.get(0).getSave_time().isEmpty());

        // true removes the record and calls removeFavorite, so told holds the two calls in order.
        FavoriteUtil.handlerFavor(true, fdb, params, handle);
        assertFalse(FavoriteUtil.isFavor(fdb, "42", "community"));
        assertEquals("[added, removed]", told.toString());
    }

    @Test
    public void readRecords() {
        assertFalse(ReadedUtil.isReaded(fdb, "news", "9"));
        ReadedUtil.saveReaded(fdb, "news", "9");
        // A second save of the same module and id adds no row, as the count of 1 below shows.
        ReadedUtil.saveReaded(fdb, "news", "9");
        assertTrue(ReadedUtil.isReaded(fdb, "news", "9"));
        assertFalse(ReadedUtil.isReaded(fdb, "video", "9"));
        assertEquals(1, fdb.findAll(ReadedUtil.ReadedBean.class).size());
    }
}
