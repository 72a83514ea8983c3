/*
 * Binds a list of string maps to a grid of icon-and-label cells and shows at most eight of them.
 * Each bind resizes the icon to a square worked out from the screen width. The last shown cell
 * gets a fixed label and image; every other cell takes its label from "name" and its picture from
 * "pic". Taps go to the listener set through setOnItemClickListener, along with the bound
 * position.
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
import com.synerel.housekeeper.yhdd.utils.HelpClass;

import java.util.ArrayList;
import java.util.HashMap;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

    /**
     * Stored as the caller's list, so later changes to it show only after the caller notifies the
     * adapter.
     */
    private ArrayList<HashMap<String, String>> dataInfo;
    /**
     * May be null. It is read at tap time, not at bind time, so a listener set later still gets
     * taps on cells that are already bound.
     */
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private Context context;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }


    public MyRecyclerViewAdapter(Context context, ArrayList<HashMap<String, String>> dataInfo) {
        this.context = context;
        this.dataInfo = dataInfo;
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycleview_item, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        int width = HelpClass.getPhoneWidth(context);

        // The cast needs the image's parent in recycleview_item to be a LinearLayout, or it throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.recycle_iv.getLayoutParams();
        // Integer maths: a width of 1080 gives 1080 / 5 = 216, minus 80, so the icon is a 136 by
        // 136 square.
        layoutParams.width = layoutParams.height = width / 5 - 80;
        holder.recycle_iv.setLayoutParams(layoutParams);

        // This is fetched for the last cell too, which ignores it. It stays in range because
        // getItemCount never exceeds the list size.
        HashMap<String, String> stringHashMap = dataInfo.get(position);

        // The last shown cell is the "more" tile, also when the list holds more entries than
        // the 8 cells shown.
        if (position == getItemCount() - 1) {
            holder.mText.setText("更多");
            holder.recycle_iv.setImageResource(R.mipmap.more_img);
        } else {
            holder.mText.setText(stringHashMap.get("name"));
            // The placeholder shows while the image loads and again if loading fails. NONE skips
            // the disk cache, so a picture not held in memory is downloaded again.
            Glide.with(context).load(stringHashMap.get("pic")).placeholder(R.mipmap.img_shoppcart_log).error(R.mipmap.img_shoppcart_log).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.recycle_iv);
        }

        //为item添加点击的监听器
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is the one captured at bind time, so the fixed last cell
                    // reports getItemCount() - 1.
                    onItemClickListener.onItemClick(v, position);
                }

            }
        });
    }


    //返回数据的总个数
    @Override
    public int getItemCount() {
        // Caps the grid at 8 cells: with 10 entries only 8 show, the last of them the "more" tile.
        return dataInfo.size() > 7 ? 8 : dataInfo.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mText;//显示图片下面的文本
        ImageView recycle_iv;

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
