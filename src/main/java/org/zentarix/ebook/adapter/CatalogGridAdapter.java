/*
 * Builds the catalogue screen as a list of volume rows, each with a name, an arrow and a nested
 * chapter grid that is filled only when the row is expanded. The group list supplies one row per
 * volume, and the map, keyed by each volume's getId(), supplies that volume's chapters. A volume
 * whose entry is missing or empty gets no arrow and a disabled row. Tapping the row or the arrow
 * flips the same expanded flag kept in the arrow's tag, and each expansion hands the chapters to a
 * new CatalogGridItemAdapter for the nested grid.
 */
package org.zentarix.ebook.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.zentarix.ebook.R;
import org.zentarix.ebook.entity.BookCatalogDetail;
import org.zentarix.ebook.entity.BookClass;

/**
 * 目录grid适配器
 */
public class CatalogGridAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Holds the chapter adapter made by the most recent expansion of any row; each expansion
     * replaces it.
     */
    CatalogGridItemAdapter itemGrideview;
    ArrayList<BookCatalogDetail> groupCatalogue;
    /**
     * Chapter lists keyed by a volume's getId(); a volume's key may be absent.
     */
    HashMap<Integer, ArrayList<BookCatalogDetail>> itemCatalogues;

    public CatalogGridAdapter(Context mContext,
                              ArrayList<BookCatalogDetail> groupCatalogue,
                              HashMap<Integer, ArrayList<BookCatalogDetail>> itemCatalogues) {
        this.mContext = mContext;
        this.itemCatalogues = itemCatalogues;
        this.groupCatalogue = groupCatalogue;
    }

    @Override
    public int getCount() {
        return groupCatalogue.size();
    }

    @Override
    public Object getItem(int position) {
        return groupCatalogue.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so an id follows the position, not the volume.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and holder rather than reusing convertView, so every bound
        // row starts collapsed with the tag set to false.
        ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(mContext).inflate(
                R.layout.read_catalogue_grid_view_item, null);
        holder.chapterArrow = (ImageView) convertView.findViewById(R.id.catalogueVolumeArrowImg);
        // 借助tag来记录箭头状态
        holder.chapterArrow.setTag(Boolean.valueOf(false));
        holder.volumerName = (TextView) convertView
                .findViewById(R.id.catalogueVolumeTv);
        holder.volumerName.setText(groupCatalogue.get(position).getChapter());
        holder.chapterGrid = (GridView) convertView.findViewById(R.id.catalogueChapterGridView);
        // 分卷名称下必须有章节，否则，隐藏箭头
        if (itemCatalogues.get(groupCatalogue.get(position).getId()) != null && itemCatalogues.get(groupCatalogue.get(position).getId()).size() != 0) {
            holder.chapterArrow.setVisibility(View.VISIBLE);
        } else {
            holder.chapterArrow.setVisibility(View.GONE);
            convertView.setEnabled(false);
            holder.chapterArrow.setEnabled(false);
        }
        // 点击 卷节的箭头
        final ImageView chapterArrow = holder.chapterArrow;
        final GridView chapterGrid = holder.chapterGrid;
        final TextView volumerName = holder.volumerName;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((Boolean) (chapterArrow.getTag()) == false) {
                    volumerName.setTextColor(Color.parseColor("#4a97dd"));
                    chapterArrow.setImageResource(R.drawable.catalogue_grid_arrow_down);
                    chapterArrow.setTag(Boolean.valueOf(true));// 展开
                    chapterGrid.setVisibility(View.VISIBLE);
                    // The chapter list is looked up again at click time, so the nested grid shows
                    // the map as it stands at that moment.
                    ArrayList<BookCatalogDetail> itemdata = itemCatalogues.get(groupCatalogue.get(position).getId());
                    itemGrideview = new CatalogGridItemAdapter(mContext, itemdata);
                    chapterGrid.setAdapter(itemGrideview);
                } else {
                    volumerName.setTextColor(Color.parseColor("#383838"));
                    chapterArrow.setImageResource(R.drawable.catalogue_grid_arrow_up);
                    chapterArrow.setTag(Boolean.valueOf(false));// 收起
                    // Collapsing only hides the grid; the adapter set on expansion stays attached
                    // until the next expansion replaces it.
                    chapterGrid.setVisibility(View.GONE);
                }
            }
        });
        // Same toggle as the row listener, so a tap on the arrow expands and collapses the row in
        // the same way.
        holder.chapterArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ((Boolean) (chapterArrow.getTag()) == false) {
                    volumerName.setTextColor(Color.parseColor("#4a97dd"));
                    chapterArrow.setImageResource(R.drawable.catalogue_grid_arrow_down);
                    chapterArrow.setTag(Boolean.valueOf(true));// 展开
                    chapterGrid.setVisibility(View.VISIBLE);
                    ArrayList<BookCatalogDetail> itemdata = itemCatalogues.get(groupCatalogue.get(position).getId());
                    itemGrideview = new CatalogGridItemAdapter(mContext, itemdata);
                    chapterGrid.setAdapter(itemGrideview);
                } else {
                    volumerName.setTextColor(Color.parseColor("#383838"));
                    chapterArrow.setImageResource(R.drawable.catalogue_grid_arrow_up);
                    chapterArrow.setTag(Boolean.valueOf(false));// 收起
                    chapterGrid.setVisibility(View.GONE);
                }
            }
        });
        return convertView;
    }

    /**
     * 更新列表信息
     */
    public void updateListView(ArrayList<BookClass> datas) {
        // Re-runs getView against the lists held since construction, so only changes made inside
        // those same list and map objects appear.
        notifyDataSetChanged();
    }

    final class ViewHolder {
        ImageView chapterArrow;
        GridView chapterGrid;
        TextView volumerName;
    }
}
