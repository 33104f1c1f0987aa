/*
 * Shows vitamin information as a list screen and detail screens inside frame_container.
 * mCurrentFragment records which kind is shown, so Back and the toolbar up button close the
 * activity from the list or return to the list from a detail. Fragments navigate through
 * onFragmentStart. The list is never put on the back stack, while other fragments are.
 */
package com.prisaro.vitamins.ui.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prisaro.vitamins.R;
import com.prisaro.vitamins.ui.fragments.VitaminsInfoDetailFragment;
import com.prisaro.vitamins.ui.fragments.VitaminsInfoListFragment;
import com.prisaro.vitamins.ui.helpers.OnFragmentSetTitleListener;
import com.prisaro.vitamins.ui.helpers.OnFragmentStartListener;

public class VitaminsInfoActivity extends AppCompatActivity implements OnFragmentStartListener,
        OnFragmentSetTitleListener {

    private final static String TAG = "VitaminsInfoActivity";
    /**
     * The last fragment passed to replaceFragment, or the one found in frame_container after
     * recreation; both back handlers branch on its type.
     */
    Fragment mCurrentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vitamins_info);
        // After a recreation the fragment manager has restored the screen that was shown.
        if (savedInstanceState == null) {
            showListFragment();
        } else {
            mCurrentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        }
    }

    private void replaceFragment(Fragment fragment) {
        mCurrentFragment = fragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.frame_container, fragment);
        // Leaving the list off the back stack keeps repeated returns to it from piling up entries.
        if (!(fragment instanceof VitaminsInfoListFragment)) transaction.addToBackStack(null);
        transaction.commit();
    }

    private void showListFragment() {
        Fragment fragment = VitaminsInfoListFragment.newInstance();
        replaceFragment(fragment);
    }

    /**
     * super is never called, so Back with any other fragment type shown does nothing.
     */
    @Override
    public void onBackPressed() {
        if (mCurrentFragment instanceof VitaminsInfoListFragment) {
            finish();
        }
        if (mCurrentFragment instanceof VitaminsInfoDetailFragment) {
            showListFragment();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up button mirrors Back and consumes the event in every case.
        if (id == android.R.id.home) {
            if (mCurrentFragment instanceof VitaminsInfoListFragment) {
                finish();
            }
            if (mCurrentFragment instanceof VitaminsInfoDetailFragment) {
                showListFragment();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFragmentSetTitle(String title) {
        setTitle(title);
    }

    private static void log(String text) {
        Log.i(TAG, "[VIA] " + text);
    }

    /**
     * With a throwable the message is logged as an error with its stack trace, otherwise only as a
     * warning.
     */
    private static void log(String text, Throwable throwable) {
        if (throwable != null) {
            Log.e(TAG, "[VIA] " + text, throwable);
        } else {
            Log.w(TAG, "[VIA] " + text);
        }
    }

    @Override
    public void onFragmentStart(Fragment fragment) {
        replaceFragment(fragment);
    }
}
