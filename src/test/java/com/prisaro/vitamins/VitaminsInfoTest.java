/*
 * Follows the info menu item from MainActivity into VitaminsInfoActivity. It checks the vitamin
 * list, one vitamin's detail with its norms, symptoms and products, and that the detail survives
 * recreation. It ends by checking that Back first returns to the list and then finishes the
 * activity.
 */
package com.prisaro.vitamins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisaro.vitamins.models.Profile;
import com.prisaro.vitamins.ui.activities.MainActivity;
import com.prisaro.vitamins.ui.activities.VitaminsInfoActivity;
import com.prisaro.vitamins.ui.fragments.VitaminsInfoDetailFragment;
import com.prisaro.vitamins.ui.fragments.VitaminsInfoListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VitaminsInfoTest {

    private static String text(VitaminsInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Rows of these lists are bare TextViews, and the holder must already be bound for its
     * position.
     */
    private static String row(VitaminsInfoActivity activity, int recyclerId, int position) {
        RecyclerView list = activity.findViewById(recyclerId);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    @Test
    public void listsTheVitaminsAndShowsTheDetailOfOne() {
        TestApp.profile("Анна", Profile.TYPE_WOMAN);
        MainActivity main = TestApp.startMain();
        TestApp.clickText(main, main.getString(R.string.info));
        // Robolectric records the started intent instead of launching it, so the activity is built
        // by hand from that intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<VitaminsInfoActivity> controller = Robolectric.buildActivity(VitaminsInfoActivity.class, intent).setup();
        VitaminsInfoActivity info = controller.get();

        ListView list = info.findViewById(R.id.lvVitaminsInfoList);
        // All 13 preset vitamins are listed.
        assertEquals(13, list.getCount());
        assertEquals("Витамин B1 (тиамин)", ((TextView) list.getChildAt(1).findViewById(R.id.txtItemName)).getText().toString());
        assertEquals("Витамин бодрости", ((TextView) list.getChildAt(1).findViewById(R.id.txtItemSecondary)).getText().toString());

        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        TestApp.idle();

        assertTrue(TestApp.shown(info) instanceof VitaminsInfoDetailFragment);
        assertEquals("Витамин B1 (тиамин)", info.getTitle().toString());
        assertEquals("Витамин бодрости", text(info, R.id.txtSlogan));
        // Norms are filled into the string resources as formatted numbers.
        assertEquals(info.getString(R.string.norm_man, "1.2"), text(info, R.id.txtNormMan));
        assertEquals(info.getString(R.string.norm_pregnant, "1.4"), text(info, R.id.txtNormPregnant));
        assertEquals(5, ((RecyclerView) info.findViewById(R.id.rvSimptoms)).getAdapter().getItemCount());
        assertEquals("• Быстрая утомляемость", row(info, R.id.rvSimptoms, 0));
        // Products come richest first: 1.48 mg at the top and 0.087 mg at position 5, the last of
        // six.
        assertEquals(6, ((RecyclerView) info.findViewById(R.id.rvProducts)).getAdapter().getItemCount());
        assertEquals("• Семена подсолнечника: 1.48 мг в 100 г", row(info, R.id.rvProducts, 0));
        assertEquals("• Апельсин: 0.087 мг в 100 г", row(info, R.id.rvProducts, 5));

        // Recreation, as on a configuration change, must restore the detail fragment with its
        // content.
        info = controller.recreate().get();
        assertTrue(TestApp.shown(info) instanceof VitaminsInfoDetailFragment);
        assertEquals("Витамин бодрости", text(info, R.id.txtSlogan));

        // The first Back pops the detail and shows the list again.
        info.onBackPressed();
        TestApp.idle();
        assertTrue(TestApp.shown(info) instanceof VitaminsInfoListFragment);
        // With no detail left, Back finishes the activity.
        info.onBackPressed();
        assertTrue(info.isFinishing());
    }
}
