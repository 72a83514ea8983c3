/*
 * Binds every PrivilegeNewEntity entry to a cell showing its name and a round icon. Each icon is
 * sized from the screen width and drawn over a circle filled with the entry's backcolor. No cap is
 * applied to the count. Taps are reported to a listener typed as
 * MyRecyclerViewAdapter.OnItemClickListener, so callers share the listener type with that adapter.
 */
package com.synerel.housekeeper.yhdd.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.bean.PrivilegeNewEntity;
import com.synerel.housekeeper.yhdd.utils.HelpClass;
import com.synerel.housekeeper.yhdd.widgets.RoundImageView;

import java.util.List;

public class MyRecyclerViewAdapter1 extends RecyclerView.Adapter<MyRecyclerViewAdapter1.ViewHolder> {

    private List<PrivilegeNewEntity.ListBeanXX.ListBeanX> dataInfo;
    /**
     * May be null and is read only when a tap happens. Its type comes from MyRecyclerViewAdapter,
     * not from this class's own nested interface.
     */
    private MyRecyclerViewAdapter.OnItemClickListener onItemClickListener;
    private MyRecyclerViewAdapter.OnItemLongClickListener onItemLongClickListener;
    private Context context;

    public void setOnItemClickListener(MyRecyclerViewAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public void setOnItemLongClickListener(MyRecyclerViewAdapter.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }


    public MyRecyclerViewAdapter1(Context context, List<PrivilegeNewEntity.ListBeanXX.ListBeanX> dataInfo) {
        this.context = context;
        this.dataInfo = dataInfo;
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_item1, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        int width = HelpClass.getPhoneWidth(context);
        // The cast needs the icon's parent in recycleview_item1 to be a LinearLayout, or it throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.recycle_iv.getLayoutParams();
        // The side is truncated to an int: a width of 1080 gives 1080 * 0.117 = 126.36, so the
        // square is 126 by 126.
        layoutParams.width = layoutParams.height = (int) (width * 0.117);
        holder.recycle_iv.setLayoutParams(layoutParams);

        PrivilegeNewEntity.ListBeanXX.ListBeanX listBeanX = dataInfo.get(position);

        holder.mText.setText(listBeanX.getName());
        // Color.parseColor throws IllegalArgumentException for a string it does not accept, such
        // as one missing the leading '#'. A bad backcolor therefore fails the whole bind.
        holder.recycle_iv.setCircleBackgroundColor(Color.parseColor(listBeanX.getBackcolor()));
        // ALL keeps both the downloaded original and the resized result in the disk cache, so
        // rebinding a cell rarely downloads again.
        Glide.with(context).load(listBeanX.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.recycle_iv);

        //为item添加点击的监听器
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is the one captured when the cell was bound.
                    onItemClickListener.onItemClick(v, position);
                }

            }
        });
    }


    //返回数据的总个数
    @Override
    public int getItemCount() {
        // Every entry gets a cell. An empty list shows nothing.
        return dataInfo.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mText;//显示图片下面的文本
        /**
         * findViewById is generic here, so R.id.recycle_iv in recycleview_item1 must be a
         * RoundImageView or the assignment throws ClassCastException.
         */
        RoundImageView recycle_iv;

        ViewHolder(View v) {
            super(v);
            mText = v.findViewById(R.id.recycle_tv);
            recycle_iv = v.findViewById(R.id.recycle_iv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position, String text);
    }
}
