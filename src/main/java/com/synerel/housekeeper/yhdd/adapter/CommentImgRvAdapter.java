/*
 * Shows a list of image addresses, one picture per row, and CommentRvAdapter creates it for each
 * comment's thumbnail grid.
 */
package com.synerel.housekeeper.yhdd.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.yhdd.R;

import java.util.List;

public class CommentImgRvAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context context;

    public CommentImgRvAdapter(Context context, List<String> data) {
        super(R.layout.comment_img_item_layout, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        // thumbnail(0.5f) first shows a half-size version while the full bitmap loads, and ALL
        // caches both the source and the resized result on disk.
        Glide.with(context).load(item).asBitmap().thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().dontAnimate().into((ImageView) helper.getView(R.id.img_iv));
    }


}
