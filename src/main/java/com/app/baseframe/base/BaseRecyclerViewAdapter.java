/*
 * Base for list adapters whose rows all share one layout. onCreateViewHolder inflates
 * getLayoutResourseId() into a BaseRecyclerViewHolder, and onBindViewHolder takes the entry at the
 * position, sets a row click that calls itemViewClickListener, then hands holder and entry to
 * convert. Subclasses supply only the layout, the binding and the click handling.
 */
package com.app.baseframe.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.syderen.drugshop.MainApplication;

import java.util.List;

/**
 * Rows are inflated from getLayoutResourseId() and bound through convert. The list is kept, not
 * copied, so entries the caller adds later show once the adapter is bound again.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {
    /**
     * getApp casts this context's application to MainApplication, so the adapter must be built
     * with a context from this app.
     */
    protected Context mContext;
    private List<T> mList;

    public BaseRecyclerViewAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.mList = list;
    }

    public MainApplication getApp() {
        return (MainApplication) mContext.getApplicationContext();
    }

    protected abstract int getLayoutResourseId();

    public abstract void convert(BaseRecyclerViewHolder holder, T data, int position);

    public abstract void itemViewClickListener(T data, int position);

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the root's layout params are resolved against it.
        return new BaseRecyclerViewHolder(LayoutInflater.from(mContext).inflate(getLayoutResourseId(), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, final int position) {
        final T data = mList.get(position);
        // Set on every bind, because a recycled row view still carries the listener of the entry
        // it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemViewClickListener(data, position);
            }
        });
        convert(holder, data, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the list never asks to bind and mList.get is not
        // reached.
        return mList == null ? 0 : mList.size();
    }
}
