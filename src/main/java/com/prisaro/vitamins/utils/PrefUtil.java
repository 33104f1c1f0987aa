/*
 * Reads and writes small app settings in the default SharedPreferences: the current profile id,
 * each profile's selected symptom ids stored as JSON, a hint flag and a selected date. Every write
 * uses apply, so the value is saved to disk in the background while later reads in the process
 * already see it.
 */
package com.prisaro.vitamins.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import com.prisaro.vitamins.models.Profile;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Calendar;
import java.util.List;

public class PrefUtil {

    /**
     * Preference keys. The symptom key gets the profile id appended, so each profile keeps its own
     * list.
     */
    private static String CURRENT_PROFILE_ID = "current_profile_id";

    private static String SELECTED_DATE = "selectedDate";
    private static String SHOW_HINT = "showHint";
    private static String SIMPTOMS_PREFIX = "simptoms_";

    public static void saveCurrentProfileId(Context context, long profileId){
        PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit()
                .putLong(CURRENT_PROFILE_ID, profileId)
                .apply();
    }

    public static long getCurrentProfileId(Context context){
        long profileId = PreferenceManager
                .getDefaultSharedPreferences(context)
                .getLong(CURRENT_PROFILE_ID, 0);

        // Zero means no saved choice. The first profile from Profile.getAll is picked and saved so
        // that later calls return it directly. With no profiles, 0 is returned and nothing is
        // stored.
        if(profileId == 0){
            List<Profile> profiles = Profile.getAll();

            if(profiles != null && profiles.size() > 0){
                profileId = profiles.get(0).getId();
                saveCurrentProfileId(context, profileId);
            } else {
                return 0;
            }
        }

        return profileId;
    }

    /**
     * Save selected simptoms list in SharedPreferences as json string
     */
    public static void saveSelectedSimptoms(Context context, long profileId, List<Long> simptomsIds){
        Gson gson = new Gson();
        // The list is saved as a JSON array, e.g. ids 3 and 7 become "[3,7]".
        String json = gson.toJson(simptomsIds);

        PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit()
                .putString(SIMPTOMS_PREFIX + profileId, json)
                .apply();
    }

    /**
     * Get selected simptoms list from SharedPreferences
     */
    public static List<Long> getSelectedSimptomsIds(Context context, long profileId){
        String json = PreferenceManager
                .getDefaultSharedPreferences(context)
                .getString(SIMPTOMS_PREFIX + profileId, "");

        Gson gson = new Gson();
        // With nothing saved, the empty default makes Gson return null, so callers get null rather
        // than an empty list.
        return gson.fromJson(json, new TypeToken<List<Long>>(){}.getType());
    }


    /**
     * Defaults to true, so the hint shows until setShowHint(false) is called.
     */
    public static boolean showHint(Context context){
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getBoolean(SHOW_HINT, true);
    }

    public static void setShowHint(Context context, boolean show){
        PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(SHOW_HINT, show)
                .apply();
    }


    public static Calendar getSelectedDate(Context context){
        Calendar calendar = Calendar.getInstance();
        long millis = PreferenceManager.getDefaultSharedPreferences(context).getLong(SELECTED_DATE, 0);
        // A missing or non-positive value leaves the calendar at the current time.
        if(millis > 0){
            calendar.setTimeInMillis(millis);
        }
        return calendar;
    }

    public static void setSelectedDate(Context context, Calendar selectedDate){
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(SELECTED_DATE, selectedDate.getTimeInMillis()).apply();
    }


}
