/*
 * Caches a country code string in the default SharedPreferences and refreshes it at most once per
 * 24 hours through an asynchronous POST whose listener writes the result. fetch() only starts the
 * request. getIsoCountry() returns whatever was stored last, and null until a first non-empty
 * response has arrived.
 */
package com.prisaro.vitamins.ad;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import javax.inject.Inject;

public class IsoCountry  {

    /**
     * 24 hours in milliseconds (86 400 000), small enough to compute in int arithmetic before
     * widening to long.
     */
    private static final long RECHECK_PERIOD = 1000*60*60*24;

    public static final String PREF_LAST_ISO_COUNTRY_FETCHED = "pref_last_iso_country_fetched";
    public static final String PREF_ISO_COUNTRY = "pref_iso_country";

    private static final String URL = "https://geo.example/geoip/country.php";

    private final SharedPreferences sharedPreferences;

    @Inject
    public IsoCountry(Application application) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(application);
    }

    public void fetch() {
        // The timestamp is written only together with a non-empty response, so an empty or null
        // reply leaves it unchanged and the next fetch() tries again.
        Long lastRecheck = sharedPreferences.getLong(PREF_LAST_ISO_COUNTRY_FETCHED, 0);
        Long now = System.currentTimeMillis();
        if (now - lastRecheck > RECHECK_PERIOD) {
            AsyncHttpPost asyncHttpPost = new AsyncHttpPost();
            asyncHttpPost.setListener(s -> {
                if (s != null && !s.isEmpty()) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putLong(PREF_LAST_ISO_COUNTRY_FETCHED, System.currentTimeMillis());
                    editor.putString(PREF_ISO_COUNTRY, s);
                    editor.apply();
                }
            });
            asyncHttpPost.execute(URL, "country");
        }
    }

    public String getIsoCountry() {
        return sharedPreferences.getString(PREF_ISO_COUNTRY, null);
    }
}
