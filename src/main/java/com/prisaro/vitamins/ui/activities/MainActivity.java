/*
 * Hosts the main screen: with no stored current profile it sends the user to AccountActivity to
 * create one and finishes, otherwise it builds a navigation drawer with a profile header and shows
 * the norms fragment in frame_container. Ads and the donate dialog run only while noADS is 0 and
 * an hour has passed since installation. initializeBilling connects the billing client and queries
 * in-app purchases. handlePurchases turns those purchases into noADS, stores it under "noADS" in
 * the default SharedPreferences, and hides or loads the banner. startPurchase launches the store
 * flow, and its outcome returns through purchasesUpdatedListener into the same handlePurchases
 * path.
 */
package com.prisaro.vitamins.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.activeandroid.ActiveAndroid;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.prisaro.vitamins.R;
import com.prisaro.vitamins.ad.AdController;
import com.prisaro.vitamins.ad.InterstitialAdController;
import com.prisaro.vitamins.ad.IsoCountry;
import com.prisaro.vitamins.models.Profile;
import com.prisaro.vitamins.ui.fragments.NormsFragment;
import com.prisaro.vitamins.ui.fragments.SimptomsFragment;
import com.prisaro.vitamins.ui.helpers.OnFragmentSetTitleListener;
import com.prisaro.vitamins.ui.helpers.OnFragmentStartListener;
import com.prisaro.vitamins.utils.DateUtil;
import com.prisaro.vitamins.utils.MathUtil;
import com.prisaro.vitamins.utils.PrefUtil;
import com.google.android.gms.ads.AdView;
import com.mikepenz.itemanimators.AlphaCrossFadeAnimator;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.holder.StringHolder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileSettingDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.nativeads.NativeAdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class MainActivity extends AppCompatActivity implements OnFragmentStartListener, OnFragmentSetTitleListener {

    private static final String TAG = "MainActivity";
    /**
     * Used for both the edit-profile and add-profile screens; onActivityResult rebuilds the header
     * when such a request returns RESULT_OK.
     */
    private static final int REQUEST_PROFILE = 1;
    private static final int REQUEST_CREATE_FIRST_PROFILE = 2;

    /**
     * onProfileChanged treats any header identifier below ITEM_PROFILE_ADD as a real profile id,
     * so these values must stay above every profile id stored in the database.
     */
    private static final int ITEM_PROFILE_ADD = 100000;
    private static final int ITEM_PROFILE_EDIT = 100001;
    private static final int ITEM_NORMS = 100002;
    private static final int ITEM_SIMPTOMS = 100003;
    private static final int ITEM_INFOS = 100004;
    private static final int ITEM_NOADS = 100005;
    private static final int ITEM_REVIEW = 100006;
    private static final int ITEM_OTHER_APPS = 100007;
    private static final int ITEM_ABOUT = 100008;
    private static final int ITEM_ARTICLES = 100009;

    // Ads and the donate prompt wait one hour after installation.
    final static long ADS_DELAY_MILLIS = 1000 * 60 * 60;

    private BillingClient billingClient;
    /**
     * Must equal the store product id: startPurchase queries details for it, and handlePurchases
     * only switches ads off for purchases that contain it.
     */
    private final String SKU_NOADS = "noads";

    private SharedPreferences prefs;
    private AdController mAdController;
    private InterstitialAdController mInterstitialAdController;

    private Drawer result = null;

    private AccountHeader headerResult = null;

    /**
     * The OK branch passes only the purchases delivered with this update, so handlePurchases
     * recomputes noADS from that list alone.
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
        // If an item is purchased in app, a purchases update gets posted here.
        // You can use the purchases to grant the item to the users.

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            handlePurchases(purchases);

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            Toast.makeText(MainActivity.this, R.string.action_noads_fail, Toast.LENGTH_LONG).show();
        } else {
            // Handle any other error codes.
            Toast.makeText(MainActivity.this, R.string.action_noads_fail, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * firstLaunch and firstAdShow are one-shot flags; each is consumed by the first call to
     * isFistLaunch or isFistAdShow on this instance.
     */
    private boolean firstLaunch = true;

    private boolean firstAdShow = true;

    /**
     * 1 once a PURCHASED "noads" purchase has been seen, otherwise 0. It is read from preferences
     * at startup and rewritten only when handlePurchases finds a different value.
     */
    private int noADS = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActiveAndroid.initialize(this);

        // A stored id of zero or less means no profile exists yet, so this instance is finished
        // instead of building the UI.
        if (PrefUtil.getCurrentProfileId(this) <= 0) {
            Timber.d("PrefUtil.getCurrentProfileId(this) <= 0");
            Toast.makeText(this, R.string.please_create_profile, Toast.LENGTH_LONG).show();
            Intent intent = new Intent(MainActivity.this, AccountActivity.class);
            intent.setAction(AccountActivity.FIRST_ACCOUNT);
            startActivity(intent);
            finish();
        } else {
            setContentView(R.layout.activity_main);

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            headerResult = new AccountHeaderBuilder()
                    .withActivity(this)
                    .withTranslucentStatusBar(true)
                    .withHeaderBackground(R.drawable.header)
                    .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                        @Override
                        public boolean onProfileChanged(View view, IProfile profile, boolean current) {
                            // The three checks are separate ifs, but the identifiers are disjoint.
                            // 100001 is edit, 100000 is add, and anything lower is a profile
                            // database id.
                            if (profile instanceof IDrawerItem && profile.getIdentifier() == ITEM_PROFILE_EDIT) {
                                Intent intent = new Intent(MainActivity.this, AccountActivity.class);
                                // The edit screen receives the current stored id, so it always
                                // edits the active profile rather than the one tapped.
                                intent.putExtra(AccountActivity.KEY_PROFILE_ID, PrefUtil.getCurrentProfileId(MainActivity.this));
                                startActivityForResult(intent, REQUEST_PROFILE);
                            }

                            if (profile instanceof IDrawerItem && profile.getIdentifier() == ITEM_PROFILE_ADD) {
                                Intent intent = new Intent(MainActivity.this, AccountActivity.class);
                                startActivityForResult(intent, REQUEST_PROFILE);
                            }

                            // Selecting a profile persists its id and reloads the norms fragment
                            // without a back-stack entry, so the new profile's data replaces the
                            // old screen.
                            if (profile instanceof IDrawerItem && profile.getIdentifier() < ITEM_PROFILE_ADD) {
                                PrefUtil.saveCurrentProfileId(MainActivity.this, profile.getIdentifier());
                                showNormsFragment(false);
                            }

                            // Returning false leaves the header's own profile-switch handling in
                            // place.
                            return false;
                        }
                    })
                    .withSavedInstance(savedInstanceState)
                    .withTextColor(Color.WHITE)
                    .build();

            // Fills the header before the drawer is built, so setActiveProfile further down can
            // find the stored profile id among the items.
            updateProfilesList();

            //create the drawer and remember the `Drawer` result object
            result = new DrawerBuilder()
                    .withActivity(this)
                    .withToolbar(toolbar)
                    .withHasStableIds(true)
                    .withItemAnimator(new AlphaCrossFadeAnimator())
                    .withAccountHeader(headerResult)
                    .addDrawerItems(
                            new PrimaryDrawerItem().withName(R.string.vitamins_norms).withIcon(R.drawable.ic_multiline_chart).withIdentifier(ITEM_NORMS).withSelectable(true),
                            new PrimaryDrawerItem().withName(R.string.vitamins_simptoms).withIcon(R.drawable.ic_local_hospital).withIdentifier(ITEM_SIMPTOMS).withSelectable(true),
                            new PrimaryDrawerItem().withName(R.string.info).withDescription(R.string.about_vitamins_and_minerals).withIcon(R.drawable.ic_local_library).withIdentifier(ITEM_INFOS).withSelectable(false),
                            new PrimaryDrawerItem().withName(R.string.articles).withIcon(R.drawable.ic_chrome_reader_mode).withIdentifier(ITEM_ARTICLES).withSelectable(false),
                            new DividerDrawerItem(),
                            new PrimaryDrawerItem().withName(R.string.without_ads).withDescription(R.string.donate_developers).withIcon(R.drawable.ic_attach_money).withIdentifier(ITEM_NOADS).withSelectable(false),
                            new PrimaryDrawerItem().withName(R.string.add_review).withIcon(R.drawable.ic_question_answer).withIdentifier(ITEM_REVIEW).withSelectable(false),
                            new PrimaryDrawerItem().withName(R.string.other_apps).withIcon(R.drawable.ic_devices_other).withIdentifier(ITEM_OTHER_APPS).withSelectable(false),
                            new DividerDrawerItem(),
                            new PrimaryDrawerItem().withName(R.string.about_project).withIcon(R.drawable.ic_help_outline).withIdentifier(ITEM_ABOUT).withSelectable(false)
                    )
                    .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                        @Override
                        public boolean onItemClick(View view, int position, com.mikepenz.materialdrawer.model.interfaces.IDrawerItem drawerItem) {
                            // Items that open another activity only set intent, which is started
                            // once after all checks. Norms and symptoms instead swap fragments and
                            // add a back-stack entry.
                            Intent intent = null;
                            if (drawerItem != null) {
                                if (drawerItem.getIdentifier() == ITEM_INFOS) {
                                    intent = new Intent(MainActivity.this, VitaminsInfoActivity.class);
                                }
                                if (drawerItem.getIdentifier() == ITEM_SIMPTOMS) {
                                    showSimptomsFragment(true);
                                }
                                if (drawerItem.getIdentifier() == ITEM_NORMS) {
                                    showNormsFragment(true);

                                }
                                if (drawerItem.getIdentifier() == ITEM_REVIEW) {
                                    String appPackageName = getPackageName();
                                    try {
                                        // The market: scheme opens the store app. When no activity
                                        // handles it, ActivityNotFoundException falls back to the
                                        // web URL for the same package.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                    } catch (android.content.ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                    }
                                }

                                if (drawerItem.getIdentifier() == ITEM_OTHER_APPS) {
                                    String devName = getString(R.string.dev_name);
                                    try {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + devName)));
                                    } catch (android.content.ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:" + devName)));
                                    }
                                }

                                if (drawerItem.getIdentifier() == ITEM_NOADS) {
                                    showDonateMessage();
                                }

                                if (drawerItem.getIdentifier() == ITEM_ABOUT) {
                                    intent = new Intent(MainActivity.this, AboutActivity.class);
                                }

                                if (drawerItem.getIdentifier() == ITEM_ARTICLES) {
                                    intent = new Intent(MainActivity.this, WebViewActivity.class);
                                }

                                if (intent != null) startActivity(intent);

                            }
                            // Returning false leaves the drawer's default click handling, such as
                            // closing the drawer, in place.
                            return false;
                        }
                    })
                    .withSavedInstance(savedInstanceState)
                    .withShowDrawerOnFirstLaunch(true)
                    .build();

            if (PrefUtil.getCurrentProfileId(this) > 0) {
                headerResult.setActiveProfile(PrefUtil.getCurrentProfileId(this));
            }
            result.updateBadge(4, new StringHolder("10"));

            // The first fragment is committed without a back-stack entry, so Back from it reaches
            // onBackPressed's final branch and leaves the activity.
            showNormsFragment(false);
        }

        // Runs on both branches. It feeds the installation-time checks that gate ads and the
        // donate dialog.
        DateUtil.setInstallationTimeMillis(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Both ad controllers get a flag that is true only when the fetched ISO country code is
        // exactly "RU".
        IsoCountry isoCountry = new IsoCountry(getApplication());
        isoCountry.fetch();
        String countryIsoCode = isoCountry.getIsoCountry();
        mAdController = new AdController(this.getApplication(),
                findViewById(R.id.adView),
                findViewById(R.id.adViewYa),
                findViewById(R.id.native_ad_container),
                "RU".equals(countryIsoCode));
        mInterstitialAdController = new InterstitialAdController(this.getApplication(), "RU".equals(countryIsoCode));

        if(PrefUtil.getCurrentProfileId(this) > 0) {
            // The last stored purchase state decides ads until billing reports otherwise, so ads
            // stay off offline after a purchase.
            noADS = prefs.getInt("noADS", 0);
            if (noADS == 0 && DateUtil.isTimeMillisFromInstallationPassed(this, ADS_DELAY_MILLIS)) {
                Timber.d("noADS == 0");
                mAdController.loadAd();
                mInterstitialAdController.loadInterstitialAd();
            }

            // All four conditions must hold: an hour has passed, this is not the first run, the
            // random draw hits 1, and ads are not disabled.
            if (DateUtil.isTimeMillisFromInstallationPassed(this, ADS_DELAY_MILLIS)
                    && prefs.getBoolean("NotFirstRun", false) // if it's not first run
                    && MathUtil.randInt(1, 6) == 1 // probability
                    && noADS == 0) {
                showDonateMessage();
            }
            // The flag is written after the check, so the very first run can never show the
            // dialog.
            prefs.edit().putBoolean("NotFirstRun", true).apply();

            initializeBilling();
        }
    }

    /**
     * Recomputes the ad state from scratch. adsState stays 0 unless some purchase is in PURCHASED
     * state and lists SKU_NOADS, so pending purchases do not count. For example, with noADS stored
     * as 1 and an empty list returned, adsState is 0: the preference is rewritten to 0 and the
     * banner is loaded again if an hour has passed.
     */
    private void handlePurchases(List<Purchase> purchases) {
        Timber.d("purchases: " + purchases);
        int adsState = 0;
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            List<String> skus = purchase.getSkus();

            Timber.d("purchase.getSkus() " + purchase.getSkus());
            for (String sku: skus) {
                if (sku.equals(SKU_NOADS)) {
                    adsState = 1;
                    // Every matching purchase is sent for acknowledgement, and acknowledgePurchase
                    // skips those already acknowledged.
                    acknowledgePurchase(purchase);
                }
            }
        }
        // Preferences and the banner change only when the computed state differs from the current
        // one, so repeated queries with the same result do nothing.
        if (adsState != noADS) {
            noADS = adsState;
            prefs.edit().putInt("noADS", noADS).apply();

            if (noADS == 1) {
                mAdController.hideAd();
            } else {
                if (noADS == 0 && DateUtil.isTimeMillisFromInstallationPassed(getApplicationContext(), ADS_DELAY_MILLIS))
                    mAdController.loadAd();
            }
        }
    }

    private void acknowledgePurchase(Purchase purchase) {
        // Returns early for an already acknowledged purchase or before initializeBilling has
        // created a client. The acknowledgement result is only logged.
        if (purchase.isAcknowledged() || billingClient == null) {
            return;
        }
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.acknowledgePurchase(params,
                ackResult -> Timber.d("acknowledgePurchase responseCode %d", ackResult.getResponseCode()));
    }

    /**
     * Creates the client with purchasesUpdatedListener and pending purchases enabled, then
     * connects. On a successful setup it queries existing INAPP purchases, so noADS is reconciled
     * with the store on each launch that has a profile.
     */
    public void initializeBilling() {

        billingClient = BillingClient.newBuilder(this).setListener(purchasesUpdatedListener).enablePendingPurchases().build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Timber.d("billingResult.getResponseCode() %d", billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    PurchasesResponseListener purchasesResponseListener = (billingResult_, purchases) -> {
                        handlePurchases(purchases);

                    };
                    billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, purchasesResponseListener);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });

    }

    /**
     * Returns true on the first call only and false afterwards for the life of this instance.
     */
    private boolean isFistLaunch() {
        if (firstLaunch) {
            firstLaunch = false;
            return true;
        }
        return false;
    }

    private boolean isFistAdShow() {
        if (firstAdShow) {
            firstAdShow = false;
            return true;
        }
        return false;
    }

    /**
     * Called on every fragment navigation. Beyond the random draw, it requires ads enabled and the
     * one-hour delay to have passed.
     */
    private void requestNewInterstitial() {
        // Show only with a random chance
        if(MathUtil.randInt(0, 2) == 0
                && noADS == 0
                && DateUtil.isTimeMillisFromInstallationPassed(this, ADS_DELAY_MILLIS)) {
            Timber.d("showInterstitial");
            mInterstitialAdController.showInterstitialAd(this);
        }
    }

    public void showSimptomsFragment(boolean addToStack) {
        replaceFragment(SimptomsFragment.newInstance(), addToStack);
    }

    public void showNormsFragment(boolean addToStack) {
        replaceFragment(NormsFragment.newInstance(), addToStack);
    }

    /**
     * Clears and rebuilds every header entry. Each profile uses its database id as identifier, and
     * an icon is set only for a non-empty photo string. The edit and add setting items are
     * appended last, after all profiles.
     */
    public void updateProfilesList() {
        headerResult.clear();
        for (Profile profile : Profile.getAll()) {
            IProfile<ProfileDrawerItem> item = new ProfileDrawerItem()
                    .withNameShown(true)
                    .withName(profile.name)
                    .withEmail(profile.getType(this))
                    .withIdentifier(profile.getId());

            if (profile.photo != null && !profile.photo.isEmpty()) {
                item.withIcon(Uri.parse(profile.photo));
            }

            headerResult.addProfiles(item);
        }

        headerResult.addProfiles(
                new ProfileSettingDrawerItem().withName(getString(R.string.edit_current_profile)).withIcon(R.drawable.ic_edit).withIdentifier(ITEM_PROFILE_EDIT),
                new ProfileSettingDrawerItem().withName(getString(R.string.profile_add)).withIcon(R.drawable.ic_add).withIdentifier(ITEM_PROFILE_ADD)
        );
    }

    private void replaceFragment(Fragment fragment) {
        replaceFragment(fragment, true);
    }

    /**
     * Replaces whatever is in frame_container. With addToStack the previous fragment is kept on
     * the back stack, so Back pops to it.
     */
    private void replaceFragment(Fragment fragment, boolean addToStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_container, fragment);

        if (addToStack) {
            transaction.addToBackStack(null);
        }

        transaction.commit();
    }

    @Override
    public void onFragmentSetTitle(String title) {
        setTitle(title);
    }

    @Override
    public void onFragmentStart(Fragment fragment) {
        // Fragments request navigation through this callback. The new fragment is always pushed
        // onto the back stack and may be followed by an interstitial.
        replaceFragment(fragment);
        requestNewInterstitial();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //add the values which need to be saved from the drawer to the bundle
        Bundle outState2 = result.saveInstanceState(outState);

        //add the values which need to be saved from the accountHeader to the bundle
        super.onSaveInstanceState(headerResult.saveInstanceState(outState2));
    }

    @Override
    public void onBackPressed() {
        //close the drawer first, then pop the back stack, otherwise close the activity
        if (result != null && result.isDrawerOpen()) {
            result.closeDrawer();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The positive button goes straight to startPurchase; cancelling only dismisses the dialog.
     */
    public void showDonateMessage() {
        new AlertDialog.Builder(this, R.style.MyAlertDialogTheme).setMessage(R.string.please_donate)
                .setCancelable(true)
                .setPositiveButton(R.string.action_disable_ads, (dialog, i) -> startPurchase())
                .setNegativeButton(R.string.cancel, (dialog, i) -> dialog.dismiss()).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        Timber.d("onActivityResult " + requestCode + " " + resultCode);

        // After a profile screen returns OK the header is rebuilt. If a current profile still
        // exists it is activated and norms are reloaded; otherwise the activity restarts and
        // onCreate redirects to profile creation.
        if (requestCode == REQUEST_PROFILE && resultCode == Activity.RESULT_OK) {
            updateProfilesList();
            if (PrefUtil.getCurrentProfileId(this) > 0) {
                headerResult.setActiveProfile(PrefUtil.getCurrentProfileId(this));
                showNormsFragment(false);
            } else {
                finish();
                startActivity(getIntent());
            }
        }

        // Restarting makes onCreate run again, now taking the branch that builds the drawer for
        // the newly created profile.
        if (requestCode == REQUEST_CREATE_FIRST_PROFILE && resultCode == Activity.RESULT_OK) {
            finish();
            startActivity(getIntent());
        }


        // With RESULT_OK the "INAPP_PURCHASE_DATA" extra must parse as JSON containing
        // "productId". Only then are ads hidden and noADS=1 stored; a parse failure shows the
        // failure toast.
        if (requestCode == 1001) {
            String purchaseData = intent.getStringExtra("INAPP_PURCHASE_DATA");

            if (resultCode == RESULT_OK) {
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    jo.getString("productId");

                    noADS = 1;
                    mAdController.hideAd();

                    Toast.makeText(this, R.string.action_noads_ok, Toast.LENGTH_LONG).show();

                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                    editor.putInt("noADS", noADS);
                    editor.apply();

                }
                catch (JSONException e) {
                    Toast.makeText(this, R.string.action_noads_fail, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Queries store details for SKU_NOADS, then launches the purchase flow with the first details
     * entry whose sku matches. The outcome arrives asynchronously in purchasesUpdatedListener. Any
     * exception thrown while building or sending the query, such as a null billingClient before
     * initializeBilling has run, shows the failure toast instead.
     */
    public void startPurchase() {

        try {

            List<String> skuList = new ArrayList<>();
            skuList.add(SKU_NOADS);

            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
            SkuDetailsResponseListener listener = (billingResult, skuDetailsList) -> {
                if (skuDetailsList != null) {
                    for (SkuDetails skuDetails : skuDetailsList) {
                        Timber.d(" skuDetails.getSku() = " + skuDetails.getSku());
                        String sku = skuDetails.getSku();
                        if (SKU_NOADS.equals(sku)) {

                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetails)
                                    .build();
                            BillingResult responseCode = billingClient.launchBillingFlow(MainActivity.this, billingFlowParams);
                            Timber.d(" billingClient responseCode=" + responseCode.getResponseCode());
                            break;
                        }
                    }
                }
            };
            billingClient.querySkuDetailsAsync(params.build(), listener);

        } catch (Exception e) {
            Toast.makeText(this, R.string.action_noads_fail, Toast.LENGTH_LONG).show();
            Timber.e(e);
        }

    }

}
