// Stand-in for the BaseRecyclerViewAdapterHelper library (com.chad.library), written for this app.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Adapter whose rows use a layout chosen by each item's type. Register every type the data can
 * report with addItemType; an unregistered type fails when its row is created.
 *
 * @param <T> the item type
 * @param <K> the view holder type; must be BaseViewHolder
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    /** Uses the given layout for rows whose item reports this type. */
    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mData.size()) {
            return mData.get(position).getItemType();
        }
        return super.getItemViewType(position);
    }

    @Override
    protected int getLayoutId(int viewType) {
        int index = layouts.indexOfKey(viewType);
        if (index < 0) {
            throw new IllegalStateException("No layout registered for item type " + viewType);
        }
        return layouts.valueAt(index);
    }
}
