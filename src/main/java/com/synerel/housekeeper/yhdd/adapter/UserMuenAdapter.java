/*
 * Shows the user's row menu in a RecyclerView, each entry as a name and an icon loaded by Glide.
 * On each bind the icon is sized to a square 12% of the screen width and the entry's image is
 * loaded with disk caching turned off. A click handler is attached that reports the bound position
 * to the registered listener. The list given to the constructor is held by reference, so changes
 * to it need a notify call before they show.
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
import com.synerel.housekeeper.yhdd.bean.UserInfoEntity;
import com.synerel.housekeeper.yhdd.utils.HelpClass;

import java.util.List;

public class UserMuenAdapter extends
        RecyclerView.Adapter<UserMuenAdapter.ViewHolder> {

    private Context context;
    private List<UserInfoEntity.UserinfoBean.RowMenuBean> dataInfo;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public UserMuenAdapter(Context context, List<UserInfoEntity.UserinfoBean.RowMenuBean> dataInfo) {
        this.context = context;
        this.dataInfo = dataInfo;
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.user_muen_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        //按屏幕宽度设置图标大小
        int phoneWidth = HelpClass.getPhoneWidth(context);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewHolder.recycle_iv.getLayoutParams();
        // The size is truncated to whole pixels: a 1080-pixel screen gives 129.6, so the icon is
        // 129 by 129.
        linearParams.width = (int) (phoneWidth * 0.12);
        linearParams.height = (int) (phoneWidth * 0.12);
        viewHolder.recycle_iv.setLayoutParams(linearParams);

        final UserInfoEntity.UserinfoBean.RowMenuBean userInfoEntity = dataInfo.get(position);
        viewHolder.mText.setText(userInfoEntity.getName());
        // With DiskCacheStrategy.NONE, Glide writes nothing to its disk cache, so the image is
        // fetched from its source again whenever it is not in memory.
        Glide.with(context).load(userInfoEntity.getImg()).diskCacheStrategy(DiskCacheStrategy.NONE).into(viewHolder.recycle_iv);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click made before a listener is set is ignored.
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

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mText;
        ImageView recycle_iv;

        ViewHolder(View view) {
            super(view);
            mText = view.findViewById(R.id.recycle_tv);
            recycle_iv = view.findViewById(R.id.recycle_iv);
        }
    }

    /**
     * Receives the clicked row view and the position it was bound at.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position, String ad);
    }


}
