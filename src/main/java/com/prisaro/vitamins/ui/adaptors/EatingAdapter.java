package com.prisaro.vitamins.ui.adaptors;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prisaro.vitamins.R;
import com.prisaro.vitamins.models.Eating;
import com.prisaro.vitamins.ui.fragments.EatingFragment;
import com.prisaro.vitamins.ui.helpers.OnFragmentStartListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the amount in grams for each Eating entry. Tapping a card opens EatingFragment through the
 * listener.
 */
public class EatingAdapter extends RecyclerView.Adapter<EatingAdapter.ViewHolder> {

    private Context context;
    private List<Eating> itemList = new ArrayList<>();
    private OnFragmentStartListener mFragmentStartListener;

    public EatingAdapter(Context context, List<Eating> itemList, OnFragmentStartListener mFragmentStartListener) {
        // Stores the given list itself, so the caller's later changes show up once the adapter is
        // notified.
        this.itemList = itemList;
        this.context = context;
        this.mFragmentStartListener = mFragmentStartListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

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
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_norm, null);
        final ViewHolder holder = new ViewHolder(view);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not at bind time, so it stays correct after
                // rows move. While the list is being updated there is none, and the tap is ignored.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Eating eating = itemList.get(holder.getAdapterPosition());
                Toast.makeText(v.getContext(), eating.product.name + " " + eating.amountInGr + " г.", Toast.LENGTH_SHORT).show();

                Fragment newFragment = EatingFragment.newInstance();
                Bundle bundle = new Bundle();
                // EatingFragment reads the row id under the key "eatingId".
                bundle.putLong("eatingId", eating.getId());
                newFragment.setArguments(bundle);
                mFragmentStartListener.onFragmentStart(newFragment);
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        Eating eating = itemList.get(position);
        holder.text.setText(String.valueOf(eating.amountInGr));

        String drawableStr = eating.product.drawable;
        // The image is cleared first, so a reused row keeps no icon of its last product when this
        // one has no drawable name or an unknown one.
        holder.drawable.setImageDrawable(null);
        if (drawableStr == null || drawableStr.equals("")) return;
        // The name maps to the resource "ic_list_<name>". getIdentifier returns 0 when no such
        // drawable exists.
        int drawable = context.getResources().getIdentifier("ic_list_" + drawableStr,"drawable", context.getPackageName());
        if (drawable>0) {
            holder.drawable.setImageResource(drawable);
        }

     }

    @Override
    public int getItemCount() {
        return itemList.size();
    }
}
