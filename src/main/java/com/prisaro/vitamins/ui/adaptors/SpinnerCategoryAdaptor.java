/*
 * Shows categories in a spinner as a name with an optional icon, in both the closed view and the
 * drop-down rows. getView and getDropDownView both delegate to getCustomView, which inflates a new
 * row on every call instead of reusing convertView.
 */
package com.prisaro.vitamins.ui.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisaro.vitamins.R;
import com.prisaro.vitamins.models.Category;

import java.util.List;

public class SpinnerCategoryAdaptor extends ArrayAdapter<Category> {

    private Context mContext;

    public SpinnerCategoryAdaptor(Context context, int resource, List<Category> objects) {
        super(context, resource, objects);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        Category category = getItem(position);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View spinnerView = inflater.inflate(R.layout.item_text_with_icon, parent, false);

        TextView itemName = spinnerView.findViewById(R.id.txtItemName);
        itemName.setText(category.name);

        String drawableStr = category.drawable;
        // Each row is freshly inflated, so returning early leaves it without an icon and nothing
        // needs clearing. Otherwise the icon is looked up as "ic_list_<name>", and getIdentifier's
        // 0 for a missing drawable is skipped.
        if (drawableStr == null || drawableStr.equals("")) return spinnerView;
        ImageView logo = spinnerView.findViewById(R.id.imgItemLogo);
        int drawable = mContext.getResources().getIdentifier("ic_list_" + drawableStr,"drawable", mContext.getPackageName());
        if (drawable>0) {
            logo.setImageResource(drawable);
        }
        return spinnerView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }
}
