/*
 * Lists vitamins with the amount taken against the daily norm for the current profile, colours
 * each row by how the two compare, and opens a vitamin detail screen on tap. The profile is
 * fetched once in the constructor from the id stored in preferences, and onBindViewHolder uses its
 * type to pick the norm. Taps are handed to the OnFragmentStartListener as a
 * VitaminsInfoDetailFragment carrying the vitamin id.
 */
package com.prisaro.vitamins.ui.adaptors;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prisaro.vitamins.R;
import com.prisaro.vitamins.models.Profile;
import com.prisaro.vitamins.models.VitaminWithAmount;
import com.prisaro.vitamins.ui.fragments.VitaminsInfoDetailFragment;
import com.prisaro.vitamins.ui.helpers.OnFragmentStartListener;
import com.prisaro.vitamins.utils.MathUtil;
import com.prisaro.vitamins.utils.PrefUtil;

import java.util.List;

public class VitaminNormsAdapter extends RecyclerView.Adapter<VitaminNormsAdapter.ViewHolder> {

    private Context context;
    private List<VitaminWithAmount> itemList;
    private OnFragmentStartListener mFragmentStartListener;
    private Profile profile;

    public VitaminNormsAdapter(Context context, List<VitaminWithAmount> itemList, OnFragmentStartListener mFragmentStartListener) {
        this.itemList = itemList;
        this.context = context;
        // The profile is loaded only here, so a profile switch while the adapter lives is not
        // reflected until a new adapter is built.
        profile = Profile.getById(PrefUtil.getCurrentProfileId(context));
        this.mFragmentStartListener = mFragmentStartListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView text;
        public ImageView drawable;
        public CardView cardView;

        ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.txtText);
            drawable = itemView.findViewById(R.id.imgImage);
            cardView = itemView.findViewById(R.id.card_view);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout params on the item layout's root in XML are
        // not applied.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_norm, null);
        final ViewHolder holder = new ViewHolder(view);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, so it names the row's current item
                // even after the list has shifted.
                VitaminWithAmount item = itemList.get(holder.getAdapterPosition());

                Fragment newFragment = VitaminsInfoDetailFragment.newInstance();
                Bundle bundle = new Bundle();
                // The detail fragment receives the id under the "vitaminId" key in its arguments.
                bundle.putLong("vitaminId", item.vitamin.getId());
                newFragment.setArguments(bundle);
                mFragmentStartListener.onFragmentStart(newFragment);
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VitaminWithAmount vitamin = itemList.get(position);
        double normMg;
        // profile.type picks the norm. Any other value, including TYPE_MAN, falls back to the man
        // norm.
        switch (profile.type) {
            case Profile.TYPE_WOMAN:
                normMg = vitamin.vitamin.normWomanMg;
                break;
            case Profile.TYPE_CHILD:
                normMg = vitamin.vitamin.normChildMg;
                break;
            case Profile.TYPE_PREGNANT:
                normMg = vitamin.vitamin.normPregnantMg;
                break;
            default:
                normMg = vitamin.vitamin.normManMg;
        }
        // The row text is the amount, a slash, then the chosen norm, both passed through
        // MathUtil.formatDouble. For example, a woman profile shows the amount over normWomanMg.
        double vitaminMg = vitamin.amount;
        holder.text.setText(MathUtil.formatDouble(vitaminMg) + "/" + MathUtil.formatDouble(normMg));

        // getLevelColor takes the norm first and the amount second. Its result is used as a
        // background resource id.
        int color = MathUtil.getLevelColor(normMg, vitaminMg);
        holder.text.setBackgroundResource(color);

        String drawableStr = vitamin.vitamin.drawable;
        // The image is cleared first, so an empty or unknown drawable name leaves none. Otherwise
        // the icon is looked up as "ic_list_<name>".
        holder.drawable.setImageDrawable(null);
        if (drawableStr == null || drawableStr.equals("")) return;
        int drawable = context.getResources().getIdentifier("ic_list_" + drawableStr, "drawable", context.getPackageName());
        if (drawable>0) {
            holder.drawable.setImageResource(drawable);
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }
}
