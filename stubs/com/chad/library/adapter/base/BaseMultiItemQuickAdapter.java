// Stand-in for the com.chad.library list-adapter library: one layout per item type, chosen by the item.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(0, data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int pos) {
        return mData.get(pos).getItemType();
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        return mLayoutInflater.inflate(layouts.get(viewType), parent, false);
    }
}
