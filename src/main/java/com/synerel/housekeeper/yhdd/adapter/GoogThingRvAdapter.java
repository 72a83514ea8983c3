/*
 * Shows a row of icon-and-name entries in a RecyclerView. Each icon is sized from screen width,
 * and a click callback reports the bound position. The data is the caller's list, held by
 * reference, and getItemCount reads its size on every call, so the caller must notify the adapter
 * after changing it. Listeners are stored through setters and read when a click happens, so they
 * can be set before or after binding.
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
import com.synerel.housekeeper.yhdd.bean.GoodThingEntity1;
import com.synerel.housekeeper.yhdd.utils.HelpClass;

import java.util.List;

public class GoogThingRvAdapter extends RecyclerView.Adapter <GoogThingRvAdapter.ViewHolder> {

    private Context context;
    private List<GoodThingEntity1.IconlistBean> dataInfo;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    //构造函数
    public GoogThingRvAdapter(Context context,List<GoodThingEntity1.IconlistBean> dataInfo) {
        this.context = context;
        this.dataInfo = dataInfo;
        this.notifyDataSetChanged();
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_item1, parent, false);
        // 创建一个ViewHolder
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,final int position) {
        // The icon size is a fixed share of screen width: height 15.2% and width 12.5%. For
        // example, 1080 px gives (int)164.16 = 164 by 135.
        int phoneWidth = HelpClass.getPhoneWidth(context);
        // The cast requires recycle_iv's parent in recycleview_item1 to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.recycle_iv.getLayoutParams();

        lp.height = (int)(phoneWidth*0.152);
        lp.width = (int)(phoneWidth*0.125);
        holder.recycle_iv.setLayoutParams(lp);
        GoodThingEntity1.IconlistBean iconlistBean = dataInfo.get(position);
        holder.mText.setText(iconlistBean.getName());
        // The cart logo serves as both placeholder and error image, and nothing is kept in Glide's
        // disk cache.
        Glide.with(context).load(iconlistBean.getPic()).placeholder(R.mipmap.img_shoppcart_log)
                .error(R.mipmap.img_shoppcart_log).diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.recycle_iv);
        // A new listener is set on every bind and closes over the position passed in. A click
        // therefore reports the index the row had when it was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so clicks made before a listener is registered are
                // dropped.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataInfo.size();
    }


    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mText;
        ImageView recycle_iv;
        ViewHolder(View view){
            super(view);
            mText =  view.findViewById(R.id.recycle_tv);
            recycle_iv =  view.findViewById(R.id.recycle_iv);
        }
    }

    /**
     * Receives the clicked item view and its adapter position as of the last bind.
     */
    public static interface OnItemClickListener {
        void onItemClick(View view , int position);
    }
    public static interface OnItemLongClickListener {
        void onItemLongClick(View view , int position,String msg);
    }
}
