/*
 * Lists plain text entries for one chapter group and colours the row of the chapter currently
 * being read. The match uses the reading screen's static group and child positions together with
 * the group index given at construction, so each group's adapter colours at most one row.
 */
package org.zentarix.ebook.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.zentarix.ebook.R;
import org.zentarix.ebook.ReadInterfaceActivity;

public class BookSimpleAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Each adapter keeps its own list, so the adapters of several chapter groups show their own
     * entries.
     */
    public ArrayList<String> itemLists;

    /**
     * Compared with the reading screen's current group so only the adapter of that group marks a
     * row.
     */
    private int groupPosition = 0;

    public BookSimpleAdapter(Context mContext, ArrayList<String> itemLists, int groupPosition) {
        this.mContext = mContext;
        this.itemLists = itemLists;
        this.groupPosition = groupPosition;
    }

    @Override
    public int getCount() {
        return itemLists.size();
    }

    @Override
    public Object getItem(int position) {
        return itemLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // Each row is inflated fresh; convertView is not reused.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.bookstore_rank_item, null);
        holder.itemText = (TextView) convertView.findViewById(R.id.tv_rank_item);
        holder.itemText.setText(itemLists.get(position));
        // Both positions must match: with groupPosition 2 and the reader at group 2, child 5, row
        // 5 is blue and every other row dark grey; an adapter for group 1 leaves all rows grey.
        if (ReadInterfaceActivity.currentReadChilildPosition==position && groupPosition==ReadInterfaceActivity.currentReadGroupPosition) {
            holder.itemText.setTextColor(Color.parseColor("#4a97dd"));
        } else {
            holder.itemText.setTextColor(Color.parseColor("#383838"));
        }
        return convertView;
    }

    final class ViewHolder {

        TextView itemText;
    }
}
