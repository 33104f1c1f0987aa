/*
 * Shared helpers for the Robolectric tests: they save profiles and eatings as fixtures, start
 * MainActivity, run the main looper and find views by id or shown text. profile opens the database
 * on the first call of a test, so it must come before eating or any query. startMain runs
 * AsyncTasks inline and idles the looper, so the screen's data is loaded when it returns.
 */
package com.prisaro.vitamins;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.activeandroid.ActiveAndroid;
import com.prisaro.vitamins.models.Eating;
import com.prisaro.vitamins.models.Product;
import com.prisaro.vitamins.models.Profile;
import com.prisaro.vitamins.ui.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Fixtures and view driving shared by the tests. */
public final class TestApp {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private TestApp() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    public static Profile profile(String name, int type) {
        // Sets up the database provider for this application if that has not been done yet. Later
        // calls return at once, so it is called on every profile save.
        ActiveAndroid.initialize(app());
        Profile profile = new Profile();
        profile.name = name;
        profile.type = type;
        profile.save();
        return profile;
    }

    /**
     * The product is loaded by id from the preset data. The date is in epoch milliseconds, the
     * scale Eating.getAll compares against day bounds.
     */
    public static Eating eating(Profile profile, long productId, int grams, long date) {
        Eating eating = new Eating();
        eating.profile = profile;
        eating.product = Product.getById(productId);
        eating.amountInGr = grams;
        eating.date = date;
        eating.save();
        return eating;
    }

    /** Starts MainActivity with its AsyncTasks run in place, so the norms are ready on return. */
    public static MainActivity startMain() {
        // Runs every AsyncTask on the calling thread, so background loads finish inside setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Runs every task queued on the paused main looper, including posted fragment transactions.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** The text of a card (a norm or an eating) at the position of the norms screen's list. */
    public static TextView card(MainActivity main, int recyclerId, int position) {
        RecyclerView list = main.findViewById(recyclerId);
        // findViewByPosition only finds a laid-out row, so the position must be on screen.
        return list.getLayoutManager().findViewByPosition(position).findViewById(R.id.txtText);
    }

    /** The "amount/norm" card of vitamin C, the tenth vitamin. */
    public static String vitaminCCard(MainActivity main) {
        return card(main, R.id.rvNorms, 9).getText().toString();
    }

    public static TextView findText(View view, String text) {
        // contentEquals compares the CharSequence itself, so styled text still matches plain
        // strings.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            // Searches depth-first in child order and returns the first match, or null if none.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the nearest clickable view holding the text, as a tap on it would. */
    public static void clickText(FragmentActivity activity, String text) {
        // The text must be on screen. Labels are often inside a clickable row, so the search
        // climbs parents until one takes clicks.
        View view = findText(activity.getWindow().getDecorView(), text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }
}
