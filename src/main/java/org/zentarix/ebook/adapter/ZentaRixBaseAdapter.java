/*
 * Holds a list of items and builds and binds rows through a pluggable ZentaRixViewCreator. For a
 * new row getView asks getViewHolder for a holder, lets the creator create and wire the view, and
 * stores the holder in the view's tag; a recycled row gets its holder back from the tag, and
 * updateView runs on every call. The update and add methods change the cached list, call the
 * beforeUpdateView hook and then notify the list. A creator has to be set before the first
 * getView.
 */
package org.zentarix.ebook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a list of items and hands row creation, holder wiring and binding to a ZentaRixViewCreator.
 * A creator must be set before the first getView.
 */
public abstract class ZentaRixBaseAdapter<E> extends BaseAdapter{

    protected LayoutInflater mInflater;
    /**
     * May be null until first use; getMyDataCache, getData and both add methods create an empty
     * list on demand.
     */
    private List<E> mDataCache;

    public interface ZentaRixViewCreator<E> {

        View createView(LayoutInflater inflater, int position, E item);

        void initView(View view, ViewHolder holder, E item);

        void updateView(ViewHolder holer, int position, E item);
    }

    private ZentaRixViewCreator<E> mCreator;

    public ZentaRixBaseAdapter(Context ctx) {
        this.mInflater = LayoutInflater.from(ctx);
    }

    public ZentaRixBaseAdapter(Context ctx, ZentaRixViewCreator<E> creator) {
        this.mInflater = LayoutInflater.from(ctx);
        this.mCreator = creator;
    }

    public ZentaRixBaseAdapter(LayoutInflater inflater, ZentaRixViewCreator<E> creator) {
        this.mInflater = inflater;
        this.mCreator = creator;
    }

    public void setViewCreator(ZentaRixViewCreator<E> creator) {
        this.mCreator = creator;
    }

    public void setMyDataCache(List<E> datacache) {
        this.mDataCache = datacache;
    }

    public List<E> getMyDataCache() {
        if (this.mDataCache == null) this.mDataCache = new ArrayList<E>();
        return this.mDataCache;
    }

    public List<E> getData(){
        if (this.mDataCache == null) this.mDataCache = new ArrayList<E>();
        return this.mDataCache;
    }

    public void update(List<E> data) {
        // Keeps the caller's list by reference, so later add calls append into that same list.
        this.mDataCache = data;
        this.beforeUpdateView();
        notifyDataSetChanged();
    }

    public void add(List<E> data) {
        if(this.mDataCache == null)this.mDataCache = new ArrayList<E>();
        this.mDataCache.addAll(data);
        this.beforeUpdateView();
        notifyDataSetChanged();
    }

    public void add(E data) {
        if(this.mDataCache == null)this.mDataCache = new ArrayList<E>();
        this.mDataCache.add(data);
        this.beforeUpdateView();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.mDataCache == null ? 0 : this.mDataCache.size();
    }

    @Override
    public E getItem(int position) {
        // A position past the end is clamped to the last item: with three items, position 5
        // returns index 2.
        int pos = position >= this.mDataCache.size() ? this.mDataCache.size() - 1 : position;
        return this.mDataCache == null ? null : this.mDataCache.get(pos);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Creation order matters: the holder exists before initView fills it, and the tag is set
        // so a recycled view can hand the same holder back.
        if (convertView == null) {
            holder = this.getViewHolder();
            convertView = mCreator.createView(this.mInflater, position, this.getItem(position));
            mCreator.initView(convertView, holder, this.getItem(position));
            convertView.setTag(holder);
            // Links the holder to its row so binding code can reach the row view through the
            // holder.
            holder.view = convertView;
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for both new and recycled rows, so it has to set every field it touches.
        mCreator.updateView(holder, position, this.getItem(position));
        return convertView;
    }

    /**
     * Subclasses override this to return their own holder type, which their initView and
     * updateView then cast back.
     */
    public ViewHolder getViewHolder() {
        return new ViewHolder();
    }

    public static class ViewHolder {

        public View view;
    }

    /**
     * Called after each change to the cached list and before the list view is notified.
     */
    protected abstract void beforeUpdateView();
}
