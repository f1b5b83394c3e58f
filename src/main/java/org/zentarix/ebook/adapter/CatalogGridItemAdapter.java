/*
 * Fills one volume's chapter grid with a cell per BookCatalogDetail, showing its section as text
 * and tagging the text view with the cell position as a string. updateListView swaps in a new list
 * and redraws the grid.
 */
package org.zentarix.ebook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.zentarix.ebook.R;
import org.zentarix.ebook.entity.BookCatalogDetail;

/**
 * 节的网格适配器
 */
public class CatalogGridItemAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<BookCatalogDetail> catalogue;

    public CatalogGridItemAdapter(Context mContext,
                                  ArrayList<BookCatalogDetail> catalogue) {
        this.mContext = mContext;
        this.catalogue = catalogue;
    }

    @Override
    public int getCount() {
        return catalogue.size();
    }

    @Override
    public Object getItem(int position) {
        return catalogue.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call, so the position tag always matches the item
        // currently shown.
        ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(mContext).inflate(
                R.layout.read_catalogue_grid_item, null);
        holder.chapterName = (TextView) convertView.findViewById(R.id.catalogueChapterTv);
        // Concatenating with an empty string turns the section value into text whatever its type.
        holder.chapterName.setText(catalogue.get(position).getSection()+"");
        // 通过tag记录该节的位置，便于点击事件的触发
        holder.chapterName.setTag(position + "");
        return convertView;
    }

    /**
     * 更新章节数据
     */
    public void updateListView(ArrayList<BookCatalogDetail> datas) {
        // The reference is replaced before notifyDataSetChanged, so the redraw reads the new list.
        this.catalogue = datas;
        notifyDataSetChanged();
    }

    final class ViewHolder {
        TextView chapterName;
    }
}
