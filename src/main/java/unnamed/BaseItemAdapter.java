/*
 * RecyclerView adapter over a list of T that can show one header view before the items.
 * getItemViewType, getItemCount and onBindViewHolder shift positions by one when the header
 * exists, and the item hooks handle every other row. The list is held by reference, so changes the
 * caller makes to it show up once the adapter is notified.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * List adapter with an optional header row at position 0 (view type -1). The item hooks receive
 * the item index, header already subtracted. Subclasses override one name of each hook pair.
 */
public abstract class BaseItemAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener<T> {
        void onItemClick(T item);
    }

    protected Context context;
    protected ArrayList<T> items;
    protected LayoutInflater inflater;
    protected View headerView;
    protected OnItemClickListener<T> itemClickListener;

    public BaseItemAdapter(Context context, ArrayList<T> items) {
        this(context, items, null);
    }

    public BaseItemAdapter(Context context, ArrayList<T> items, View headerView) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.headerView = headerView;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Subclasses that add their own view types must keep -1 free for the header.
        return headerView != null && position == 0 ? -1 : 0;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty; with a header and 3 items the count is 4.
        return (items != null ? items.size() : 0) + (headerView != null ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -1) {
            // A header without layout params gets the full width and wraps its height.
            if (headerView.getLayoutParams() == null) {
                headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Anonymous subclass because ViewHolder is abstract; this one header view backs the
            // holder.
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (headerView == null) {
            onBindItemViewHolder(holder, position);
        } else if (position > 0) {
            onBindItemViewHolder(holder, position - 1);
        }
    }

    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * The default gives no holder, so a subclass must override this or onCreateItemViewHolder.
     */
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    }
}
