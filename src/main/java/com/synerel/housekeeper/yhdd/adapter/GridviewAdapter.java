/*
 * Supplies a GridView with one image per URL string, each cell sized from the screen width. The
 * caller's list is held by reference and its size is read on every getCount call, so changes to it
 * need a notifyDataSetChanged from outside.
 */
package com.synerel.housekeeper.yhdd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.utils.HelpClass;

import java.util.ArrayList;

public class GridviewAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> list;

    public GridviewAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // Inflated against the grid with attachToRoot false, so the grid adds the row itself.
            // The holder keeps the image view for reuse.
            view = LayoutInflater.from(context).inflate(R.layout.item_gridview, viewGroup, false);
            holder = new ViewHolder();
            holder.image = view.findViewById(R.id.gridview_imageView);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Width is a third of the screen width and height is 60 px less, using integer division.
        // For example, 1080 gives 360 by 300 and 1000 gives 333 by 273. The cast requires
        // gridview_imageView to sit in a RelativeLayout.
        int phoneWidth = HelpClass.getPhoneWidth(context);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
        lp.height = phoneWidth / 3 -60;
        lp.width = phoneWidth / 3;
        holder.image.setLayoutParams(lp);
        // The cart logo stands in while loading and on error, and nothing is written to the disk
        // cache.
        Glide.with(context).load(list.get(position)).placeholder(R.mipmap.img_shoppcart_log)
                .error(R.mipmap.img_shoppcart_log)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.image);

        return view;
    }

    public class ViewHolder {
        public ImageView image;
    }
}
