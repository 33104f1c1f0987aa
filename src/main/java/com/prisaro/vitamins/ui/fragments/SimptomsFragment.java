/*
 * Lists every symptom in a multiple-choice list and checks the ones saved for the current profile.
 * The analyze button saves the checked ones and then opens SimptomsAnylizeFragment, which reads
 * that saved selection. mSimptoms and mSimptomsNames run in parallel: list position i shows the
 * name of symptom i, and both the pre-check loop and analyzeClick depend on this to map positions
 * to ids. A hint panel shows until the user closes it, and preferences remember that choice.
 */
package com.prisaro.vitamins.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prisaro.vitamins.R;
import com.prisaro.vitamins.models.Simptom;
import com.prisaro.vitamins.ui.helpers.OnFragmentSetTitleListener;
import com.prisaro.vitamins.ui.helpers.OnFragmentStartListener;
import com.prisaro.vitamins.utils.PrefUtil;

import java.util.ArrayList;
import java.util.List;

public class SimptomsFragment extends Fragment {

    ListView mItemsList;
    /**
     * Kept in the same order as the names given to the adapter, so position i maps to this list's
     * element i.
     */
    List<Simptom> mSimptoms;
    List<String> mSimptomsNames;
    OnFragmentStartListener mOnFragmentStartListener;
    OnFragmentSetTitleListener mOnFragmentSetTitleListener;
    LinearLayout mHint;

    private static final String TAG = "SimptomsFragment";
    private static void log(String msg) {Log.i(TAG, "[SF] " + msg);}
    /**
     * Logs an error when given a throwable, or a warning when it is null.
     */
    private static void log(String msg, Throwable e) {
        if (e != null)
            Log.e(TAG, "[SF] " + msg, e);
        else Log.w(TAG, "[SF] " + msg);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            Activity activity = (Activity) context;
            try {
                mOnFragmentStartListener = (OnFragmentStartListener)activity;
                mOnFragmentSetTitleListener = (OnFragmentSetTitleListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement OnFragmentStartListener, OnFragmentSetTitleListener");
            }
        }
    }

    public static SimptomsFragment newInstance() {
        return new SimptomsFragment();
    }

    public SimptomsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_simptoms, container, false);
        mOnFragmentSetTitleListener.onFragmentSetTitle(getString(R.string.lack_of_symptoms));

        mHint = view.findViewById(R.id.lytNotice);

        TextView txtClose = view.findViewById(R.id.txtHideHint);
        // Closing the hint hides it now and stores the choice, so the check below keeps it hidden
        // on later visits.
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHint.setVisibility(View.GONE);
                PrefUtil.setShowHint(getContext(), false);
            }
        });

        if (!PrefUtil.showHint(getContext())) mHint.setVisibility(View.GONE);

        Button btnSelect = view.findViewById(R.id.btnAnalizeSimptoms);
        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is saved before the analysis screen starts, because that screen
                // reads it from preferences when it builds its view.
                analyzeClick();
                mOnFragmentStartListener.onFragmentStart(SimptomsAnylizeFragment.newInstance());
            }
        });

        mItemsList = view.findViewById(R.id.lvSimptoms);

        mSimptoms = Simptom.getAll();

        mSimptomsNames = new ArrayList<>();
        for (Simptom simptom : mSimptoms) {
            mSimptomsNames.add(simptom.name);
        }

        // The adapter shows only the names. Ids stay in mSimptoms at the same positions.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this.getContext(),
                android.R.layout.simple_list_item_multiple_choice, mSimptomsNames);

        mItemsList.setAdapter(adapter);

        List<Long> selectedSimptomsIds = PrefUtil.getSelectedSimptomsIds(getContext(), getProfileId());

        // With no saved selection, nothing is checked and every row starts cleared.
        if (selectedSimptomsIds != null && selectedSimptomsIds.size() > 0) {
            for (int i = 0; i < mItemsList.getCount(); i++) {
                // Symptom i's id is searched for in the saved list, and on a match row i is
                // checked.
                if (selectedSimptomsIds.contains(mSimptoms.get(i).getId())) {
                    mItemsList.setItemChecked(i, true);
                }
            }
        }

        return view;
    }

    private void analyzeClick() {
        List<Long> selectedSimptoms = new ArrayList<>();
        // A position that was never checked reads as false, so only the checked rows are
        // collected.
        SparseBooleanArray checked = mItemsList.getCheckedItemPositions();
        for (int i = 0; i < mItemsList.getAdapter().getCount(); i++) {
            if (checked.get(i)) {
                selectedSimptoms.add(mSimptoms.get(i).getId()) ;
            }
        }
        // Replaces the profile's saved selection. It saves an empty list when nothing is checked.
        PrefUtil.saveSelectedSimptoms(getContext(), this.getProfileId(), selectedSimptoms);
    }

    /**
     * The profile id is read from preferences on each call, not cached.
     */
    private long getProfileId() {
        return PrefUtil.getCurrentProfileId(this.getContext());
    }
}
