/*
 * Populates a ListView of goods from maps with the keys name, des, price and pic, one map per row.
 * setData swaps in a new list and supplies the Context used for inflation and Glide, so rows can
 * only be built after it has been called. Before that, the initial empty list makes the adapter
 * report zero rows. getView follows the convertView-and-tag holder pattern.
 */
package com.synerel.housekeeper.yhdd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.utils.HelpClass;
import com.synerel.housekeeper.yhdd.widgets.CornerTransform;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodsListAdapter extends BaseAdapter {

    private ArrayList<HashMap<String,String>> datainfo = new ArrayList<HashMap<String,String>>();
    private Context context;

    /**
     * A null list is ignored, keeping the current list and context; otherwise the caller's list is
     * kept by reference.
     */
    public void setData(ArrayList<HashMap<String,String>> datainfo,Context context) {
        if (datainfo != null) {
            this.context = context;
            this.datainfo = datainfo;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return datainfo.size();
    }

    @Override
    public Object getItem(int position) {
        return datainfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row is inflated and its four views are looked up once, then cached in the tag so
        // recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.goodlist_listview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.image_pic = convertView.findViewById(R.id.image_pic);
            viewHolder.tv_title = convertView.findViewById(R.id.tv_title);
            viewHolder.tv_des = convertView.findViewById(R.id.tv_des);
            viewHolder.tv_price = convertView.findViewById(R.id.tv_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HashMap<String,String> map = (HashMap<String, String>) getItem(position);
        viewHolder.tv_title.setText(map.get("name"));
        viewHolder.tv_des.setText(map.get("des"));
        // The price string is prefixed with a fullwidth yen sign, e.g. "12.5" shows as "￥12.5".
        viewHolder.tv_price.setText("￥" +map.get("price"));

        //圆角图片，跳过内存缓存
        CornerTransform transformation = new CornerTransform(context, HelpClass.dip2px(context,10));
        // The radius is 10 dp converted to pixels by HelpClass.dip2px; the four flags are passed
        // unchanged to CornerTransform.
        transformation.setExceptCorner(false, false, true, true);
        // The same logo is shown while loading and when the load fails.
        Glide.with(context).load(map.get("pic")).asBitmap()
                .skipMemoryCache(true)
                .placeholder(R.mipmap.img_goodsdetails_log).error(R.mipmap.img_goodsdetails_log)
                .transform(transformation).into(viewHolder.image_pic);
        return convertView;
    }

    /**
     * Holds the four row views found when the row was first inflated.
     */
    private class ViewHolder {
        private ImageView image_pic;
        private TextView tv_price;
        private TextView tv_des;
        private TextView tv_title;
    }
}
