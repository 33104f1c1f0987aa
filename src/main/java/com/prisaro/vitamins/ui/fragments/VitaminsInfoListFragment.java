/*
 * Lists all vitamins from a database cursor and opens a detail screen for the tapped one. The host
 * activity serves as both the title setter and the fragment starter, and both are stored in
 * onAttach. onCreateView sets the title, wires the click handler and attaches a cursor adapter,
 * and onDestroyView releases that cursor.
 */
package com.prisaro.vitamins.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.prisaro.vitamins.R;
import com.prisaro.vitamins.models.Vitamin;
import com.prisaro.vitamins.ui.adaptors.VitaminsInfoListAdapter;
import com.prisaro.vitamins.ui.helpers.OnFragmentSetTitleListener;
import com.prisaro.vitamins.ui.helpers.OnFragmentStartListener;

public class VitaminsInfoListFragment extends Fragment {

    OnFragmentStartListener mOnFragmentStartListener;
    OnFragmentSetTitleListener mOnFragmentSetTitleListener;

    ListView mItemsList;


    public VitaminsInfoListFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if(context instanceof Activity){
            Activity activity = (Activity)context;
            try {
                mOnFragmentStartListener = (OnFragmentStartListener) activity;
                // Both casts sit in one try, so a host missing either interface fails here with
                // one message naming both.
                mOnFragmentSetTitleListener = (OnFragmentSetTitleListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement OnFragmentStartListener, OnFragmentSetTitleListener");
            }
        }
    }

    public static VitaminsInfoListFragment newInstance() {
        return new VitaminsInfoListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vitamins_info_list, container, false);

        mOnFragmentSetTitleListener.onFragmentSetTitle(getString(R.string.vitamins_info));

        mItemsList = view.findViewById(R.id.lvVitaminsInfoList);

        mItemsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row view's tag holds the vitamin id as a Long, set by the adapter. The
                // position and id parameters are not used.
                long vitaminId = (Long) view.getTag();

                Fragment fragment = VitaminsInfoDetailFragment.newInstance();
                Bundle bundle = new Bundle();
                // This key must match the one VitaminsInfoDetailFragment reads, or the detail
                // screen gets id 0.
                bundle.putLong("vitaminId", vitaminId);
                fragment.setArguments(bundle);
                mOnFragmentStartListener.onFragmentStart(fragment);
            }
        });

        // The cursor covers every vitamin, and the adapter holds it until onDestroyView swaps it
        // out.
        VitaminsInfoListAdapter adapter = new VitaminsInfoListAdapter(getContext(),
                Vitamin.fetchCursorForAll());

        mItemsList.setAdapter(adapter);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the cursor; onCreateView opens a new one when the view is created again.
        ((VitaminsInfoListAdapter) mItemsList.getAdapter()).changeCursor(null);
    }
}
