/*
 * Binds a list of vitamins, each with the symptoms matched to it, to RecyclerView rows. Each row
 * shows the vitamin name, a multi-line summary of those symptoms and an optional icon. The list
 * passed to the constructor is held as given, so its size and order decide the rows.
 */
package com.prisaro.vitamins.ui.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisaro.vitamins.R;
import com.prisaro.vitamins.models.Simptom;
import com.prisaro.vitamins.models.VitaminWithSimptoms;

import java.util.List;

public class SimptomsAnylizeAdapter extends RecyclerView.Adapter<SimptomsAnylizeAdapter.ViewHolder> {
    private List<VitaminWithSimptoms> vitaminsWithSimptoms;

    public SimptomsAnylizeAdapter(List<VitaminWithSimptoms> myDataset) {
        vitaminsWithSimptoms = myDataset;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView vitaminName;
        private TextView vitaminSubtext;
        private ImageView vitaminLogo;

        public ViewHolder(View v) {
            super(v);

            vitaminName = v.findViewById(R.id.txtItemName);
            vitaminSubtext = v.findViewById(R.id.txtItemSecondary);
            vitaminLogo = v.findViewById(R.id.imgItemLogo);
        }
    }

    @Override
    public SimptomsAnylizeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the row layout's params apply but
        // the RecyclerView attaches the view itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_vitamin_simptom, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SimptomsAnylizeAdapter.ViewHolder holder, int position) {
        // The context comes from the bound view, since the adapter keeps none of its own.
        Context context = holder.vitaminName.getContext();

        VitaminWithSimptoms vitaminWithSimptoms = vitaminsWithSimptoms.get(position);
        holder.vitaminName.setText(vitaminWithSimptoms.vitamin.name);

        // The summary starts with the count line, then adds one line per symptom joined by the
        // system line separator. For two symptoms that gives three lines: the count header
        // followed by each formatted symptom name.
        String subText = context.getString(R.string.simptoms_count, String.valueOf(vitaminWithSimptoms.simptoms.size()));
        for (Simptom simptom : vitaminWithSimptoms.simptoms) {
            subText += System.getProperty("line.separator");
            subText += context.getString(R.string.o_simptom, simptom.name);
        }
        holder.vitaminSubtext.setText(subText);

        String drawableStr = vitaminWithSimptoms.vitamin.drawable;
        // The logo is cleared first, so an empty or unknown drawable name leaves none. Otherwise the
        // icon is looked up as "ic_list_<name>".
        holder.vitaminLogo.setImageDrawable(null);
        if (drawableStr == null || drawableStr.equals("")) return;
        int drawable = context.getResources().getIdentifier("ic_list_" + drawableStr, "drawable", context.getPackageName());
        if (drawable>0) {
            holder.vitaminLogo.setImageResource(drawable);
        }
    }

    @Override
    public int getItemCount() {
        return vitaminsWithSimptoms.size();
    }
}
