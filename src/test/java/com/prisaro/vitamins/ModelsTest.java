/*
 * Checks the model queries against the database that TestApp.profile opens. Its preset products,
 * vitamins and symptoms come from the asset data file, which is run when the database is first
 * made. Each test saves its own profiles and eatings through TestApp and compares query results to
 * the saved objects. That works because Model.equals matches rows by Id and table, not by
 * instance.
 */
package com.prisaro.vitamins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prisaro.vitamins.models.Eating;
import com.prisaro.vitamins.models.Product;
import com.prisaro.vitamins.models.Profile;
import com.prisaro.vitamins.models.Simptom;
import com.prisaro.vitamins.models.Vitamin;
import com.prisaro.vitamins.models.VitaminWithSimptoms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    @Test
    public void eatingsOfADayAreThoseOfItsProfileFromMidnightToMidnight() {
        Profile anna = TestApp.profile("Анна", Profile.TYPE_WOMAN);
        Profile petr = TestApp.profile("Пётр", Profile.TYPE_MAN);
        Calendar day = Calendar.getInstance();
        // Calendar.set keeps the milliseconds that getInstance picked up, so the next line zeroes
        // them to get an exact midnight.
        day.set(2026, Calendar.DECEMBER, 31, 0, 0, 0);
        day.set(Calendar.MILLISECOND, 0);
        long midnight = day.getTimeInMillis();
        day.add(Calendar.DAY_OF_YEAR, 1);
        long nextMidnight = day.getTimeInMillis();

        // Five eatings probe the bounds. Exactly midnight and one minute before the next midnight
        // are in the day. The next midnight and one millisecond before midnight are not. The last
        // eating is inside the day but belongs to the other profile.
        Eating first = TestApp.eating(anna, 1, 100, midnight);
        Eating last = TestApp.eating(anna, 2, 100, nextMidnight - 60000);
        TestApp.eating(anna, 3, 100, nextMidnight);
        TestApp.eating(anna, 4, 100, midnight - 1);
        TestApp.eating(petr, 5, 100, midnight + 3600000);

        // Any instant inside the day selects that day; noon is used here.
        List<Eating> eatings = Eating.getAll(midnight + 12 * 3600000, anna.getId());

        assertEquals(Arrays.asList(first, last), eatings);
        assertEquals("Говяжья печень", eatings.get(0).product.name);
        // Asked at the next midnight, the query covers the following day, where only the eating
        // saved at exactly that instant falls.
        assertEquals(1, Eating.getAll(nextMidnight, anna.getId()).size());
    }

    @Test
    public void symptomAnalysisPutsTheVitaminWithMostMatchesFirst() {
        Simptom bleedingGums = Simptom.getById(8);
        Simptom bruises = Simptom.getById(11);
        Simptom colds = Simptom.getById(9);

        List<VitaminWithSimptoms> ranked = Simptom.getRelatedVitaminsWithCount(
                Arrays.asList(colds.getId(), bleedingGums.getId(), bruises.getId()));

        assertEquals("C", ranked.get(0).vitamin.shortname);
        // The first vitamin matches all three chosen symptom ids and the second matches two of
        // them.
        assertEquals(3, ranked.get(0).simptoms.size());
        assertEquals("K", ranked.get(1).vitamin.shortname);
        assertEquals(2, ranked.get(1).simptoms.size());
        assertEquals(4, ranked.size());
        // A null id list gives an empty result instead of failing.
        assertTrue(Simptom.getRelatedVitaminsWithCount(null).isEmpty());
    }

    @Test
    public void productsOfAVitaminComeRichestFirstWithTheirAmount() {
        Vitamin c = Vitamin.getById(10);

        List<Product> products = c.getRelatedProducts();

        assertEquals("Шиповник", products.get(0).name);
        assertEquals(426, products.get(0).getProductAmounMgIn100Gr(c.getId()), 0);
        // Each product must hold at least as much of the vitamin as the one after it, so the list
        // never rises.
        for (int i = 1; i < products.size(); i++) {
            assertTrue(products.get(i - 1).getProductAmounMgIn100Gr(c.getId())
                    >= products.get(i).getProductAmounMgIn100Gr(c.getId()));
        }
        // A product with no amount stored for a vitamin reports 0.
        assertEquals(0, products.get(0).getProductAmounMgIn100Gr(Vitamin.getById(9).getId()), 0);
    }

    @Test
    public void deletingAProfileDeletesItsEatings() {
        Profile anna = TestApp.profile("Анна", Profile.TYPE_WOMAN);
        Profile petr = TestApp.profile("Пётр", Profile.TYPE_MAN);
        TestApp.eating(anna, 1, 100, System.currentTimeMillis());
        Eating kept = TestApp.eating(petr, 1, 100, System.currentTimeMillis());

        // Model.delete issues one DELETE on the profile table, so the first profile's eating can
        // only go with it through a cascading foreign key. Cache turns foreign keys on in
        // onConfigure.
        anna.delete();

        assertEquals(Arrays.asList(kept), Eating.getAll());
        assertEquals(Arrays.asList(petr), Profile.getAll());
    }
}
