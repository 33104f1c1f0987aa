/*
 * Shows one vitamin's details: it reads the vitamin's id from the fragment arguments, loads that
 * vitamin, asks the host activity to set the title to its name, and fills text fields, a
 * background image and two vertical lists of related symptoms and products. The host is stored as
 * the title listener in onAttach, which the lifecycle runs before onCreateView. The id arrives
 * under the "vitaminId" key that VitaminsInfoListFragment writes.
 */
package com.prisaro.vitamins.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisaro.vitamins.R;
import com.prisaro.vitamins.models.Product;
import com.prisaro.vitamins.models.Simptom;
import com.prisaro.vitamins.models.Vitamin;
import com.prisaro.vitamins.ui.adaptors.StringAdapter;
import com.prisaro.vitamins.ui.helpers.OnFragmentSetTitleListener;
import com.prisaro.vitamins.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class VitaminsInfoDetailFragment extends Fragment {
    private final static String TAG = "VitaminsInfoDetailFragment";

    private OnFragmentSetTitleListener mOnFragmentSetTitleListener;

    ListView mItemsList;

    public VitaminsInfoDetailFragment() {
    }

    public static VitaminsInfoDetailFragment newInstance() {
        return new VitaminsInfoDetailFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement the interface fails at attach time with a
        // ClassCastException naming the activity.
        if(context instanceof Activity){
            Activity activity = (Activity)context;
            try {
                mOnFragmentSetTitleListener = (OnFragmentSetTitleListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement OnFragmentSetTitleListener");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vitamins_info_detail, container, false);

        // A missing argument gives id 0, which is passed to the lookup unchanged.
        Vitamin vitamin = Vitamin.getById(getVitaminId());
        // Without a vitamin the bare layout is returned and the title is not set.
        if(vitamin == null || getActivity() == null) {
            return view;
        }

        mOnFragmentSetTitleListener.onFragmentSetTitle(vitamin.name);

        if(vitamin.drawable != null && !vitamin.drawable.equals("")) {
            ImageView img = view.findViewById(R.id.imgBackground);
            // The resource name is built from the drawable field, e.g. "c" gives "ic_list_c".
            // getIdentifier returns 0 when no such drawable exists, so the layout's own image
            // stays.
            int drawable = getContext().getResources().getIdentifier("ic_list_" + vitamin.drawable, "drawable", getContext().getPackageName());
            if (drawable > 0)
                img.setImageResource(drawable);
        }


        TextView txtSlogan = view.findViewById(R.id.txtSlogan);
        TextView txtForWhat = view.findViewById(R.id.txtForWhat);
        TextView txtSources = view.findViewById(R.id.txtSources);

        TextView txtNormMan = view.findViewById(R.id.txtNormMan);
        TextView txtNormWoman = view.findViewById(R.id.txtNormWoman);
        TextView txtNormChild = view.findViewById(R.id.txtNormChild);
        TextView txtNormPregnant = view.findViewById(R.id.txtNormPregnant);

        // An empty slogan hides its view so that no blank line takes up space.
        if(vitamin.slogan.equals("")) {
            txtSlogan.setVisibility(View.GONE);
        } else {
            txtSlogan.setText(StringUtil.capitalize(vitamin.slogan));
        }

        txtForWhat.setText(vitamin.forWhat);
        txtSources.setText(vitamin.sources);

        // Each norm is turned into text with String.valueOf and inserted into a format string
        // resource, so the unit and wording live in the resources.
        txtNormMan.setText(getString(R.string.norm_man, String.valueOf(vitamin.normManMg)));
        txtNormWoman.setText(getString(R.string.norm_woman, String.valueOf(vitamin.normWomanMg)));
        txtNormChild.setText(getString(R.string.norm_child, String.valueOf(vitamin.normChildMg)));
        txtNormPregnant.setText(getString(R.string.norm_pregnant, String.valueOf(vitamin.normPregnantMg)));

        // Each related symptom becomes one formatted line for a StringAdapter in a vertical
        // RecyclerView.
        List<String> simptoms = new ArrayList<>();
        for (Simptom simptom : vitamin.getRelatedSimptoms()){
            simptoms.add(getString(R.string.o_simptom, simptom.name));
        }
        RecyclerView rvSimptoms = view.findViewById(R.id.rvSimptoms);
        rvSimptoms.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        rvSimptoms.setAdapter(new StringAdapter(simptoms));

        List<String> products = new ArrayList<>();
        for (Product product : vitamin.getRelatedProducts()){
            // The amount is the product's content of this vitamin per 100 g, so one product shows
            // different amounts on different vitamins' screens.
            products.add(getString(R.string.o_product, product.name,
                    String.valueOf(product.getProductAmounMgIn100Gr(vitamin.getId()))));
        }
        RecyclerView rvProducts = view.findViewById(R.id.rvProducts);
        rvProducts.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        rvProducts.setAdapter(new StringAdapter(products));

        return view;
    }

    /**
     * Returns 0 when the fragment was created without arguments or without the "vitaminId" key.
     */
    private long getVitaminId(){
        if(getArguments() != null){
            return getArguments().getLong("vitaminId", 0);
        }
        return 0;
    }

    private static void log(String msg){
        Log.i(TAG, "[VDIF] " + msg);
    }

    /**
     * With a throwable the message is logged as an error with its stack trace. Without one it is
     * logged as a warning.
     */
    private static void log(String msg, Throwable e){
        if (e != null) {
            Log.e(TAG, "[VDIF] " + msg, e);
        } else {
            Log.w(TAG, "[VDIF] " + msg);
        }
    }

}
