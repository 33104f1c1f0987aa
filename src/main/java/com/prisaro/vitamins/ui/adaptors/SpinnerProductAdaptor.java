/*
 * Shows products in a spinner as a name with an optional icon, for both the selected item and each
 * drop-down entry. Both getView and getDropDownView go through getCustomView, which builds a new
 * view from item_text_with_icon on each call and ignores convertView.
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
import com.prisaro.vitamins.models.Product;

import java.util.List;

public class SpinnerProductAdaptor extends ArrayAdapter<Product> {

    private Context mContext;

    public SpinnerProductAdaptor(Context context, int resource, List<Product> objects) {
        super(context, resource, objects);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        Product product = getItem(position);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View spinnerView = inflater.inflate(R.layout.item_text_with_icon, parent, false);

        TextView itemName = spinnerView.findViewById(R.id.txtItemName);
        itemName.setText(product.name);

        String drawableStr = product.drawable;
        // Because the row is newly inflated, an empty or null drawable name simply returns it with
        // no icon. A name is mapped to "ic_list_<name>", and a result of 0 from getIdentifier
        // means there is no such drawable, so nothing is set.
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
