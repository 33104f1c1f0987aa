/*
 * Exercises MainActivity's navigation drawer: its items, switching the current profile from the
 * header, the store links, the about screen and the articles web view. A tall h1000dp screen is
 * configured, and NavigateUpShadow replaces Activity.navigateUpTo so closing the articles screen
 * can be checked through the intent it stores.
 */
package com.prisaro.vitamins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.prisaro.vitamins.models.Profile;
import com.prisaro.vitamins.ui.activities.AboutActivity;
import com.prisaro.vitamins.ui.activities.MainActivity;
import com.prisaro.vitamins.ui.activities.WebViewActivity;
import com.prisaro.vitamins.utils.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp", shadows = DrawerTest.NavigateUpShadow.class)
public class DrawerTest {

    /** Robolectric's Activity leaves navigateUpTo to the system; this keeps its intent and leaves. */
    @Implements(Activity.class)
    public static class NavigateUpShadow extends ShadowActivity {
        /**
         * Static, so it outlives the activity and can be read after the activity has finished.
         */
        static Intent sUpIntent;

        @Implementation
        protected boolean navigateUpTo(Intent upIntent) {
            sUpIntent = upIntent;
            // finish makes the screen leave, which the test checks through isFinishing.
            finish();
            return true;
        }
    }

    @Test
    public void switchesProfileFromTheDrawerHeader() {
        // Two profiles of different types, so switching visibly changes the norm card.
        Profile anna = TestApp.profile("Анна", Profile.TYPE_WOMAN);
        Profile petr = TestApp.profile("Пётр", Profile.TYPE_MAN);
        PrefUtil.saveCurrentProfileId(TestApp.app(), anna.getId());
        MainActivity main = TestApp.startMain();
        // Each drawer item label must appear somewhere in the window, found by its text.
        for (int item : new int[]{R.string.vitamins_norms, R.string.vitamins_simptoms, R.string.info,
                R.string.articles, R.string.without_ads, R.string.add_review, R.string.other_apps,
                R.string.about_project}) {
            assertNotNull(TestApp.findText(main.getWindow().getDecorView(), main.getString(item)));
        }
        // The card text for a woman profile; after switching to a man it must change.
        assertEquals("0/75", TestApp.vitaminCCard(main));

        // Clicking the current profile's name in the header opens the profile list with the edit
        // and add entries.
        TestApp.clickText(main, "Анна");
        assertNotNull(TestApp.findText(main.getWindow().getDecorView(), main.getString(R.string.edit_current_profile)));
        assertNotNull(TestApp.findText(main.getWindow().getDecorView(), main.getString(R.string.profile_add)));
        TestApp.clickText(main, "Пётр");

        assertEquals((long) petr.getId(), PrefUtil.getCurrentProfileId(main));
        assertEquals("0/90", TestApp.vitaminCCard(main));
    }

    @Test
    public void opensTheStoreLinks() {
        TestApp.profile("Анна", Profile.TYPE_WOMAN);
        MainActivity main = TestApp.startMain();

        // Each store item only starts a view intent; getNextStartedActivity takes them off in
        // order, so each is read right after its click.
        TestApp.clickText(main, main.getString(R.string.add_review));
        Intent review = shadowOf(main).getNextStartedActivity();
        TestApp.clickText(main, main.getString(R.string.other_apps));
        Intent otherApps = shadowOf(main).getNextStartedActivity();

        assertEquals(Intent.ACTION_VIEW, review.getAction());
        assertEquals("market://details?id=com.prisaro.vitamins", review.getDataString());
        assertEquals("market://search?q=pub:" + main.getString(R.string.dev_name), otherApps.getDataString());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheSite() {
        TestApp.profile("Анна", Profile.TYPE_WOMAN);
        MainActivity main = TestApp.startMain();
        TestApp.clickText(main, main.getString(R.string.about_project));
        // About is opened by an explicit intent to AboutActivity, and the activity is then built
        // from that same intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals("v.1.8.9", ((TextView) about.findViewById(R.id.txtVersion)).getText().toString());
        TestApp.clickText(about, about.getString(R.string.go_to_site));

        Intent site = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(about.getString(R.string.site_url), site.getDataString());
    }

    @Test
    public void articlesLoadTheBundledPageOrTheGivenOneAndCloseItemLeaves() {
        TestApp.profile("Анна", Profile.TYPE_WOMAN);
        MainActivity main = TestApp.startMain();
        TestApp.clickText(main, main.getString(R.string.articles));
        Intent intent = shadowOf(main).getNextStartedActivity();

        WebViewActivity articles = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = articles.findViewById(R.id.webView);
        // With no URL extra the articles screen loads the page bundled in the app's assets.
        assertEquals("file:///android_asset/menu.html", shadowOf(webView).getLastLoadedUrl());
        // clickMenuItem calls the options item handler directly, so no menu has to be opened.
        shadowOf(articles).clickMenuItem(R.id.action_close);
        assertTrue(articles.isFinishing());
        // The up intent must point back to MainActivity.
        assertEquals(MainActivity.class.getName(), NavigateUpShadow.sUpIntent.getComponent().getClassName());

        // Given PARAM_URL, that address is loaded instead of the bundled page.
        intent = new Intent(main, WebViewActivity.class).putExtra(WebViewActivity.PARAM_URL, "https://example.org/a.html");
        articles = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        webView = articles.findViewById(R.id.webView);
        assertEquals("https://example.org/a.html", shadowOf(webView).getLastLoadedUrl());
    }
}
