/*
 * Drives the norms screen of MainActivity under Robolectric, with data saved straight to the
 * database before the activity starts. The tests read the vitamin C norm card as "eaten/norm"
 * text. They add, edit and delete eatings through the screen's buttons and spinners, then check
 * both the stored rows and the refreshed card. After every click the main looper is idled so that
 * posted fragment changes and reloads run before the asserts.
 */
package com.prisaro.vitamins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.prisaro.vitamins.models.Category;
import com.prisaro.vitamins.models.Eating;
import com.prisaro.vitamins.models.Product;
import com.prisaro.vitamins.models.Profile;
import com.prisaro.vitamins.models.Vitamin;
import com.prisaro.vitamins.ui.activities.MainActivity;
import com.prisaro.vitamins.ui.adaptors.EatingAdapter;
import com.prisaro.vitamins.ui.fragments.EatingFragment;
import com.prisaro.vitamins.ui.fragments.NormsFragment;
import com.prisaro.vitamins.utils.DateUtil;
import com.prisaro.vitamins.utils.MathUtil;
import com.prisaro.vitamins.utils.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class NormsTest {

    private static final long SPINACH = 14;
    private static final long VITAMIN_C = 10;

    /**
     * Idling after the click lets the save and any fragment switch it posts finish before the
     * caller asserts.
     */
    private static void save(MainActivity main, String grams) {
        ((EditText) main.findViewById(R.id.edtAmount)).setText(grams);
        main.findViewById(R.id.btnSave).performClick();
        TestApp.idle();
    }

    @Test
    public void showsTheDayTotalAgainstTheNormOfTheProfile() {
        Profile anna = TestApp.profile("Анна", Profile.TYPE_WOMAN);
        TestApp.eating(anna, SPINACH, 200, System.currentTimeMillis());
        MainActivity main = TestApp.startMain();

        // Per-100 g amounts scale linearly, so 200 g is twice the stored figure.
        double mg = 2 * Product.getById(SPINACH).getProductAmounMgIn100Gr(VITAMIN_C);
        double norm = Vitamin.getById(VITAMIN_C).normWomanMg;
        // Norm cards are laid out by vitamin id, so id 10 sits at position 9.
        TextView card = TestApp.card(main, R.id.rvNorms, (int) VITAMIN_C - 1);
        assertEquals(MathUtil.formatDouble(mg) + "/" + MathUtil.formatDouble(norm), card.getText().toString());
        // Pins the formatting: 56.2 mg from 200 g means the product holds 28.1 mg per 100 g,
        // against a norm of 75.
        assertEquals("56.2/75", card.getText().toString());
        assertEquals(main.getColor(R.color.colorLevel6), ((ColorDrawable) card.getBackground()).getColor());
        // The eating card shows the grams of the single eating.
        assertEquals("200", TestApp.card(main, R.id.rvEatings, 0).getText().toString());

        // The eating was dated now, so moving to the next day must drop the total to 0. The move
        // must also update the date label and the stored selected date.
        main.findViewById(R.id.btnNextDay).performClick();
        TestApp.idle();

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        assertEquals("0/75", TestApp.vitaminCCard(main));
        assertEquals(DateUtil.millisToDate(main, tomorrow.getTimeInMillis()),
                ((TextView) main.findViewById(R.id.txtDate)).getText().toString());
        assertTrue(DateUtil.isSameDay(tomorrow, PrefUtil.getSelectedDate(main)));
    }

    @Test
    public void aReusedEatingCardShowsNoIconForAProductWithoutOne() {
        Profile anna = TestApp.profile("Анна", Profile.TYPE_WOMAN);
        Product plain = new Product();
        plain.name = "Вода";
        plain.category = Product.getById(SPINACH).category;
        plain.save();
        long now = System.currentTimeMillis();
        TestApp.eating(anna, SPINACH, 100, now);
        TestApp.eating(anna, plain.getId(), 100, now);
        MainActivity main = TestApp.startMain();

        RecyclerView cards = main.findViewById(R.id.rvEatings);
        // Cards follow the order of Eating.getAll. If the first eating's product has no icon, it
        // is the water, and spinach is at position 1.
        int spinach = Eating.getAll(now, anna.getId()).get(0).product.drawable == null ? 1 : 0;
        EatingAdapter.ViewHolder holder = (EatingAdapter.ViewHolder) cards.findViewHolderForAdapterPosition(spinach);
        assertNotNull(holder.drawable.getDrawable());
        ((EatingAdapter) cards.getAdapter()).onBindViewHolder(holder, 1 - spinach);
        assertNull(holder.drawable.getDrawable());
    }

    @Test
    public void addsAnEatingOfAPositiveAmount() {
        TestApp.profile("Анна", Profile.TYPE_WOMAN);
        MainActivity main = TestApp.startMain();
        main.findViewById(R.id.btnAddProduct).performClick();
        TestApp.idle();
        assertTrue(TestApp.shown(main) instanceof EatingFragment);

        Category vegetables = Product.getById(SPINACH).category;
        Spinner categories = main.findViewById(R.id.sprCategory);
        // The category spinner follows Category.getAll order. Picking vegetables must refill the
        // product spinner with exactly that category's products.
        categories.setSelection(Category.getAll().indexOf(vegetables));
        TestApp.idle();
        Spinner products = main.findViewById(R.id.sprProduct);
        assertEquals(Product.getAll(vegetables.getId()).size(), products.getCount());
        for (int i = 0; i < products.getCount(); i++) {
            assertEquals(vegetables, ((Product) products.getItemAtPosition(i)).category);
        }
        products.setSelection(Product.getAll(vegetables.getId()).indexOf(Product.getById(SPINACH)));

        // An empty amount, zero, a negative number and non-numeric text must each leave the error
        // on the field and save nothing.
        for (String wrong : new String[]{"", "0", "-5", "много"}) {
            save(main, wrong);
            assertEquals(main.getString(R.string.number_error),
                    ((EditText) main.findViewById(R.id.edtAmount)).getError().toString());
        }
        assertTrue(Eating.getAll().isEmpty());

        // A valid amount saves one eating and returns to the norms screen with the new total.
        save(main, "200");

        assertEquals(1, Eating.getAll().size());
        assertTrue(TestApp.shown(main) instanceof NormsFragment);
        assertEquals("56.2/75", TestApp.vitaminCCard(main));
    }

    @Test
    public void editsAndDeletesAnEatingFromItsCard() {
        Profile anna = TestApp.profile("Анна", Profile.TYPE_WOMAN);
        Eating eating = TestApp.eating(anna, SPINACH, 100, System.currentTimeMillis());
        MainActivity main = TestApp.startMain();

        RecyclerView cards = main.findViewById(R.id.rvEatings);
        cards.getAdapter().notifyDataSetChanged();
        cards.findViewById(R.id.card_view).performClick();
        // Right after the click the norms screen is still shown, because the fragment change only
        // runs once the looper is idled.
        assertTrue(TestApp.shown(main) instanceof NormsFragment);
        TestApp.idle();

        // The card is looked up afresh, and this click opens the edit form filled from the eating.
        main.findViewById(R.id.rvEatings).findViewById(R.id.card_view).performClick();
        TestApp.idle();
        Spinner categories = main.findViewById(R.id.sprCategory);
        Spinner products = main.findViewById(R.id.sprProduct);
        assertEquals(eating.product.category, categories.getSelectedItem());
        assertEquals(eating.product, products.getSelectedItem());
        assertEquals("100", ((EditText) main.findViewById(R.id.edtAmount)).getText().toString());
        save(main, "400");

        assertEquals(400, Eating.getById(eating.getId()).amountInGr);
        // 400 g is four times the 28.1 mg per 100 g, which gives 112.4, above the norm of 75.
        assertEquals("112.4/75", TestApp.vitaminCCard(main));

        main.findViewById(R.id.rvEatings).findViewById(R.id.card_view).performClick();
        TestApp.idle();
        // Deleting asks for confirmation first; only the dialog's positive button removes the
        // eating.
        main.findViewById(R.id.btnDelete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle();

        assertTrue(Eating.getAll().isEmpty());
        assertEquals("0/75", TestApp.vitaminCCard(main));
    }
}
