/*
 * Lays out navigation categories as cells, each showing a name and an icon. The icon is resized on
 * every bind to a square of 0.117 times the screen width, and every entry gets a cell. A tap calls
 * this class's own OnItemClickListener with the position the cell was bound at. A long-click
 * listener can be stored through its setter.
 */
package com.synerel.housekeeper.yhdd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.bean.OptimizationEntity;
import com.synerel.housekeeper.yhdd.utils.HelpClass;

import java.util.List;

public class OptimizationMuenAdapter extends RecyclerView.Adapter<OptimizationMuenAdapter.ViewHolder> {

    /**
     * Stored as the caller's list, read by both getItemCount and onBindViewHolder. Changes appear
     * only after the caller notifies the adapter.
     */
    private List<OptimizationEntity.NavcateBean> dataInfo;
    /**
     * May be null and is checked at tap time, so it can be set before or after binding.
     */
    private OptimizationMuenAdapter.OnItemClickListener onItemClickListener;
    private OptimizationMuenAdapter.OnItemLongClickListener onItemLongClickListener;
    private Context context;

    public void setOnItemClickListener(OptimizationMuenAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public void setOnItemLongClickListener(OptimizationMuenAdapter.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }


    public OptimizationMuenAdapter(Context context, List<OptimizationEntity.NavcateBean> dataInfo) {
        this.context = context;
        this.dataInfo = dataInfo;
        notifyDataSetChanged();
    }


    @Override
    public OptimizationMuenAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is not attached here, because RecyclerView adds each holder's view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.good_thing_rv_layout, parent, false);
        return new OptimizationMuenAdapter.ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final OptimizationMuenAdapter.ViewHolder holder, final int position) {

        int width = HelpClass.getPhoneWidth(context);
        // The cast needs recycle_iv's parent in good_thing_rv_layout to be a LinearLayout, or it
        // throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.recycle_iv.getLayoutParams();
        // Truncated to an int: a width of 720 gives 720 * 0.117 = 84.24, so the icon is an 84 by
        // 84 square.
        layoutParams.width = layoutParams.height = (int) (width * 0.117);
        holder.recycle_iv.setLayoutParams(layoutParams);

        // The position always lies within the list because getItemCount returns its size.
        OptimizationEntity.NavcateBean navcateBean = dataInfo.get(position);

        holder.mText.setText(navcateBean.getName());
        // SOURCE keeps only the downloaded original on disk, so every bind resizes it again but
        // does not download it again.
        Glide.with(context).load(navcateBean.getPic()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.recycle_iv);

        //为item添加点击的监听器
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is the one captured at bind time. After inserts or removals
                    // without a rebind, it can differ from the cell's current place.
                    onItemClickListener.onItemClick(v, position);
                }

            }
        });
    }


    //返回数据的总个数
    @Override
    public int getItemCount() {
        // An empty list shows no cells.
        return dataInfo.size();
    }


    /**
     * Looks up the label and icon views once for each inflated cell, so later binds skip the view
     * search.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mText;//显示图片下面的文本
        ImageView recycle_iv;

        ViewHolder(View v) {
            super(v);
            mText = v.findViewById(R.id.recycle_tv);
            recycle_iv = v.findViewById(R.id.recycle_iv);
        }
    }

    /**
     * This is the type setOnItemClickListener accepts. It receives the tapped view and its bound
     * position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position, String text);
    }
}
