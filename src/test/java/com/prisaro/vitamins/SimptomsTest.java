/*
 * Drives the symptom checklist and its analysis screen through MainActivity. Items are checked by
 * their position in Simptom.getAll. Fresh activities are then started to show that the checks are
 * kept for each profile and that a hidden hint stays hidden. The analysis test taps the top-ranked
 * vitamin with real touch events and expects its detail screen.
 */
package com.prisaro.vitamins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisaro.vitamins.models.Profile;
import com.prisaro.vitamins.models.Simptom;
import com.prisaro.vitamins.models.Vitamin;
import com.prisaro.vitamins.ui.activities.MainActivity;
import com.prisaro.vitamins.ui.fragments.SimptomsAnylizeFragment;
import com.prisaro.vitamins.ui.fragments.VitaminsInfoDetailFragment;
import com.prisaro.vitamins.utils.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class SimptomsTest {

    private static ListView openSimptoms(MainActivity main) {
        // The screen is reached by clicking the view that shows the menu text, the way a user
        // would.
        TestApp.clickText(main, main.getString(R.string.vitamins_simptoms));
        return main.findViewById(R.id.lvSimptoms);
    }

    private static void check(ListView list, long simptomId) {
        // List positions follow the order of Simptom.getAll, so the id is mapped to its index
        // there.
        int position = Simptom.getAll().indexOf(Simptom.getById(simptomId));
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
    }

    /**
     * Sends a down and an up at the same point 50 ms apart. Handlers that watch touches rather
     * than performClick then see a single tap.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestApp.idle();
    }

    @Test
    public void keepsTheChecksOfEachProfileAndTheHiddenHint() {
        Profile anna = TestApp.profile("Анна", Profile.TYPE_WOMAN);
        Profile petr = TestApp.profile("Пётр", Profile.TYPE_MAN);
        // The current profile is stored before the activity starts, so the first profile's checks
        // are the ones loaded.
        PrefUtil.saveCurrentProfileId(TestApp.app(), anna.getId());
        MainActivity main = TestApp.startMain();
        ListView list = openSimptoms(main);
        check(list, 1);
        check(list, 9);
        TestApp.clickText(main, main.getString(R.string.hide_hint));
        assertEquals(View.GONE, main.findViewById(R.id.lytNotice).getVisibility());
        TestApp.clickText(main, main.getString(R.string.analize));

        // A new activity reads the checks back: exactly the two items ticked before.
        list = openSimptoms(TestApp.startMain());
        assertEquals(2, list.getCheckedItemCount());
        assertTrue(list.isItemChecked(Simptom.getAll().indexOf(Simptom.getById(9))));
        // The notice is looked up through the list's parent, since the fresh activity's screen
        // holds it.
        assertEquals(View.GONE, ((View) list.getParent()).findViewById(R.id.lytNotice).getVisibility());

        // With the second profile current, none of the first profile's checks appear.
        PrefUtil.saveCurrentProfileId(TestApp.app(), petr.getId());
        assertEquals(0, openSimptoms(TestApp.startMain()).getCheckedItemCount());
    }

    @Test
    public void analysisListsTheSharedVitaminFirstAndOpensItsDetail() {
        TestApp.profile("Анна", Profile.TYPE_WOMAN);
        MainActivity main = TestApp.startMain();
        ListView list = openSimptoms(main);
        check(list, 1);
        check(list, 9);
        TestApp.clickText(main, main.getString(R.string.analize));

        assertTrue(TestApp.shown(main) instanceof SimptomsAnylizeFragment);
        RecyclerView analysis = main.findViewById(R.id.rvVitaminsSimptoms);
        // Symptoms 1 and 9 relate to three vitamins. The first row is vitamin 1, which counts both
        // symptoms and lists symptom 9 by name.
        assertEquals(3, analysis.getAdapter().getItemCount());
        View first = analysis.getChildAt(0);
        Vitamin a = Vitamin.getById(1);
        assertEquals(a.name, ((TextView) first.findViewById(R.id.txtItemName)).getText().toString());
        String lines = ((TextView) first.findViewById(R.id.txtItemSecondary)).getText().toString();
        assertTrue(lines.startsWith(main.getString(R.string.simptoms_count, "2")));
        assertTrue(lines.contains(main.getString(R.string.o_simptom, Simptom.getById(9).name)));

        // Tapping the middle of the first row must open that vitamin's detail and set the title to
        // its name.
        tap(analysis, first.getWidth() / 2f, first.getHeight() / 2f);

        assertTrue(TestApp.shown(main) instanceof VitaminsInfoDetailFragment);
        assertEquals(a.name, main.getTitle().toString());
    }
}
