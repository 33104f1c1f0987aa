/*
 * Shows the vitamins linked to the symptoms the current profile has saved as selected, in the form
 * Simptom.getRelatedVitaminsWithCount gives them, as a vertical list. The selection is read from
 * preferences each time the view is created, so it shows what SimptomsFragment saved before it
 * opened this screen. A tap on a row opens VitaminsInfoDetailFragment with that row's vitamin id
 * under "vitaminId", and a long tap does nothing. onAttach takes the start and title listeners
 * from the host activity.
 */
package com.prisaro.vitamins.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisaro.vitamins.R;
import com.prisaro.vitamins.models.Simptom;
import com.prisaro.vitamins.models.VitaminWithSimptoms;
import com.prisaro.vitamins.ui.adaptors.SimptomsAnylizeAdapter;
import com.prisaro.vitamins.ui.helpers.OnFragmentSetTitleListener;
import com.prisaro.vitamins.ui.helpers.OnFragmentStartListener;
import com.prisaro.vitamins.ui.helpers.RecyclerItemClickListener;
import com.prisaro.vitamins.utils.PrefUtil;

import java.util.List;

public class SimptomsAnylizeFragment extends Fragment {

    OnFragmentStartListener mOnFragmentStartListener;
    OnFragmentSetTitleListener mOnFragmentSetTitleListener;

    private static final String TAG = "SimptomsAnylizeFragment";
    private static void log(String msg) {Log.i(TAG, "[SAF] " + msg);}
    /**
     * A null throwable logs a warning. A non-null one logs an error with its stack trace.
     */
    private static void log(String msg, Throwable e) {
        if (e != null)
            Log.e(TAG, "[SAF] " + msg, e);
        else Log.w(TAG, "[SAF] " + msg);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both listeners must come from the same activity. A host missing either interface fails
        // at once.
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

    public static SimptomsAnylizeFragment newInstance() {
        return new SimptomsAnylizeFragment();
    }

    public SimptomsAnylizeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_simptoms_analize, container, false);
        mOnFragmentSetTitleListener.onFragmentSetTitle(getString(R.string.lack_of_symptoms));

        // The selection is stored per profile, so switching profiles shows a different analysis.
        List<Long> selectedSimptomsIds = PrefUtil.getSelectedSimptomsIds(getContext(), getProfileId());

        RecyclerView recyclerView = view.findViewById(R.id.rvVitaminsSimptoms);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // Final so that the click listener can read it. A tapped position is used as an index into
        // this same list, which the adapter was given.
        final List<VitaminWithSimptoms> vitsSims = Simptom.getRelatedVitaminsWithCount(selectedSimptomsIds);

        recyclerView.setAdapter(new SimptomsAnylizeAdapter(vitsSims));

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(
                getContext(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Fragment fragment = VitaminsInfoDetailFragment.newInstance();
                Bundle bundle = new Bundle();
                // The detail screen gets only the vitamin id and looks up the rest itself from
                // "vitaminId".
                bundle.putLong("vitaminId", vitsSims.get(position).vitamin.getId());
                fragment.setArguments(bundle);
                mOnFragmentStartListener.onFragmentStart(fragment);
            }

            @Override
            public void onLongItemClick(View view, int position) { }
        }));

        return view;
    }

    /**
     * Reads the current profile id from preferences each time it is called.
     */
    private long getProfileId() {
        return PrefUtil.getCurrentProfileId(this.getContext());
    }
}
