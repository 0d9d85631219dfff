/*
 * Serves rows to a list view: getView inflates a row only when no recycled view is offered, stores
 * a ViewHolder as that row's tag, and passes the holder and item to the subclass's convert. The
 * holder caches child views by id, so binding a recycled row again skips findViewById.
 */
package com.ixdelin.normal.base.baseui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter over the caller's own list: changes to that list show after notifyDataSetChanged.
 * Every row inflates layoutId once and is filled by convert.
 */
public abstract class SimpleListAdapter<T> extends BaseAdapter {

    protected final Context context;
    /**
     * Not copied: getCount and getItem read the caller's list on every call. A null list shows
     * zero rows.
     */
    private final List<T> data;
    private final int layoutId;

    public SimpleListAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    protected abstract void convert(ViewHolder holder, T item, int position);

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        // Expects position below getCount(); there is no bounds or null check here.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder made when it was inflated, so its cached
            // child views are reused.
            holder = (ViewHolder) convertView.getTag();
        }
        // convert must set every view it uses, because a recycled row still shows the previous
        // item's values.
        convert(holder, getItem(position), position);
        return convertView;
    }

    /**
     * Holds one row view and caches the child views looked up in it. Colour arguments are colour
     * resource ids.
     */
    public static class ViewHolder {
        private final View convertView;
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View convertView) {
            this.convertView = convertView;
        }

        public View findView(int id) {
            // A lookup that finds nothing is stored as null, and a null read misses the cache, so
            // that id is searched again on every call.
            View view = views.get(id);
            if (view == null) {
                view = convertView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }

        public void setText(int viewId, String text) {
            ((TextView) findView(viewId)).setText(text);
        }

        public void setTextColor(int viewId, int colorRes) {
            ((TextView) findView(viewId)).setTextColor(ContextCompat.getColor(convertView.getContext(), colorRes));
        }

        public void setTextWithBackgroundAndColor(int viewId, String text, int backgroundRes, int colorRes) {
            TextView textView = (TextView) findView(viewId);
            textView.setText(text);
            textView.setBackgroundResource(backgroundRes);
            textView.setTextColor(ContextCompat.getColor(convertView.getContext(), colorRes));
        }

        public void setImageResource(int viewId, int resId) {
            ((ImageView) findView(viewId)).setImageResource(resId);
        }

        public void setOnClickListener(int viewId, View.OnClickListener listener) {
            findView(viewId).setOnClickListener(listener);
        }
    }
}
