/*
 * Binds a list of strings to a RecyclerView, one built-in single-line text row per entry, position
 * for position.
 */
package com.prisaro.vitamins.ui.adaptors;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One plain text row for each string of the list.
 */
public class StringAdapter extends RecyclerView.Adapter<StringAdapter.ViewHolder> {

    /**
     * Held by reference: the caller's list is read on each bind and count, so changes to it show
     * once the adapter is notified.
     */
    private List<String> itemList;

    public StringAdapter(List<String> itemList) {
        this.itemList = itemList;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            // text1 is the id of the only TextView in the platform's simple_list_item_1 layout
            // inflated below.
            text = itemView.findViewById(android.R.id.text1);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.text.setText(itemList.get(position));
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }
}
