/*
 * Binds rows of a vitamin cursor to list items showing the name, a capitalised slogan and an
 * optional icon, and tags each row view with its record id. Flags of 0 register no content
 * observer, so the owner must swap in a new cursor when the data changes.
 */
package com.prisaro.vitamins.ui.adaptors;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.prisaro.vitamins.R;
import com.prisaro.vitamins.utils.StringUtil;

public class VitaminsInfoListAdapter extends CursorAdapter {
    static final String TAG = "ProfileCursorAdapter";

    public VitaminsInfoListAdapter(Context context, Cursor cursor) {
        super(context, cursor, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_vitaminsinfolist, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The cursor must have Id, name, slogan and drawable columns, or getColumnIndexOrThrow
        // throws IllegalArgumentException. The id is stored in the view tag, boxed as a Long, for
        // click handlers to read back.
        long id = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        view.setTag(id);
        TextView tvName = view.findViewById(R.id.txtItemName);
        String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        tvName.setText(name);

        TextView slogan = view.findViewById(R.id.txtItemSecondary);
        String sloganStr = cursor.getString(cursor.getColumnIndexOrThrow("slogan"));
        // A null or empty slogan sets empty text, so a reused row shows no slogan left over from
        // its previous cursor row.
        if (sloganStr != null && !sloganStr.equals("")) {
            slogan.setText(StringUtil.capitalize(sloganStr));
        } else {
            slogan.setText("");
        }

        String drawableStr = cursor.getString(cursor.getColumnIndexOrThrow("drawable"));
        ImageView logo = view.findViewById(R.id.imgItemLogo);
        // The logo is cleared first because row views are reused between rows.
        logo.setImageDrawable(null);
        if (drawableStr == null || drawableStr.equals("")) return;
        int drawable = context.getResources().getIdentifier("ic_list_" + drawableStr,"drawable", context.getPackageName());
        if (drawable>0) {
            logo.setImageResource(drawable);
        }

    }
}
