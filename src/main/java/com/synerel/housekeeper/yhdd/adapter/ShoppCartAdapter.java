/*
 * Feeds a ListView with shopping-cart rows, each a HashMap of strings read by the keys name,
 * price, nums, des and pic. setData swaps in a new list and context and asks the list to redraw.
 * getView inflates a row view only once, keeps its child views in a ViewHolder stored as the
 * view's tag, and refills those views on every call. The ViewHolder also listens to the plus and
 * minus buttons and passes the row position and the current count to the add/close listener.
 * setData must run before any row is drawn, because inflation and image loading both use the
 * stored context.
 */
package com.synerel.housekeeper.yhdd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.callback.OnClickAddCloseListenter;
import com.synerel.housekeeper.yhdd.callback.OnClickDeleteListenter;
import com.synerel.housekeeper.yhdd.callback.OnClickListenterModel;
import com.synerel.housekeeper.yhdd.callback.OnViewItemClickListener;
import com.synerel.housekeeper.yhdd.utils.HelpClass;
import com.synerel.housekeeper.yhdd.widgets.CornerTransform;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Describe: 生活超市
 */


public class ShoppCartAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<HashMap<String, String>> datainfo = new ArrayList<>();
    private OnViewItemClickListener mOnItemClickListener = null;
    private OnClickListenterModel onClickListenterModel = null;
    private OnClickDeleteListenter onClickDeleteListenter = null;
    private OnClickAddCloseListenter onClickAddCloseListenter = null;

    /**
     * A null list is ignored, so the previous data and context stay in place. The given list is
     * kept by reference, so later changes to it appear after the next notify.
     */
    public void setData(ArrayList<HashMap<String, String>> data, Context context) {
        if (data != null) {
            this.context = context;
            datainfo = data;
            this.notifyDataSetChanged();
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
    public View getView(final int position, View contentView, ViewGroup parent) {
        ViewHolder holder = null;
        if (contentView == null) {

            // A holder is built once for each inflated view. It then comes back through the tag
            // for every later position that view shows.
            contentView = LayoutInflater.from(context).inflate(R.layout.listview_shoppcart_item, null);
            holder = new ViewHolder(contentView, position);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }
        // 复用的行需要更新为当前位置
        holder.position = position;
        holder.textView.setText(datainfo.get(position).get("name"));
        holder.tvMoney.setText("¥ " + datainfo.get(position).get("price"));
        holder.btnNum.setText(datainfo.get(position).get("nums"));
        holder.item_chlid_content.setText(datainfo.get(position).get("des"));

        /**
         * 图片的四周加上圆角
         */
        CornerTransform cornerTransform = new CornerTransform(context, HelpClass.dip2px(context, 10));
        //四个角都不排除：
        cornerTransform.setExceptCorner(false, false, false, false);
        // A new CornerTransform with a 10dp radius is built on every bind. Glide loads the pic
        // value as a bitmap and skips the memory cache, so each bind loads the image again. It
        // shows the cart logo while loading and on error, and rounds all four corners.
        Glide.with(context).load(datainfo.get(position).get("pic"))
                .asBitmap()
                .skipMemoryCache(true)
                .placeholder(R.mipmap.img_shoppcart_log)
                .error(R.mipmap.img_shoppcart_log)
                .transform(cornerTransform)
                .into(holder.img);
        return contentView;
    }

    //抽取的辅助类
    class ViewHolder implements View.OnClickListener {

        private TextView textView;
        private TextView tvMoney;
        private Button button;
        private View frontView;
        private Button btnAdd;
        private Button btnClose;
        private Button btnNum;
        /**
         * getView resets this on every bind, so a click reports the row the view currently shows,
         * not the row it was first created for.
         */
        private int position;
        private ImageView img;
        private TextView item_chlid_content;

        /**
         * Looks up the row's child views once. The holder itself is the click listener for the
         * plus and minus buttons.
         */
        public ViewHolder(View view, int position) {
            this.position = position;
            img = view.findViewById(R.id.item_chlid_image);
            textView = view.findViewById(R.id.item_chlid_name);
            button = view.findViewById(R.id.btn_delete);
            frontView = view.findViewById(R.id.id_front);
            tvMoney = view.findViewById(R.id.item_chlid_money);
            item_chlid_content = view.findViewById(R.id.item_chlid_content);

            btnAdd = view.findViewById(R.id.item_chlid_add);
            btnAdd.setOnClickListener(this);
            btnNum = view.findViewById(R.id.item_chlid_num);
            btnClose = view.findViewById(R.id.item_chlid_close);
            btnClose.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_chlid_add://+

                    // Type 2 means a plus press and type 1 a minus press. The count is parsed from
                    // the number button's text, so "3" is passed as 3. The add/close listener must
                    // be set before any press, and the text must be a whole number; otherwise this
                    // call throws.
                    onClickAddCloseListenter.onItemClick(v, 2, position, Integer.valueOf(btnNum.getText().toString()));
                    break;
                case R.id.item_chlid_close://-

                    // Same call as the plus case, but with type 1 and the count as shown before
                    // the change.
                    onClickAddCloseListenter.onItemClick(v, 1, position, Integer.valueOf(btnNum.getText().toString()));
                    break;
            }
        }


    }


    public void setOnItemClickListener(OnViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnClickListenterModel(OnClickListenterModel onClickListenterModel) {
        this.onClickListenterModel = onClickListenterModel;
    }

    /**
     * 设置删除监听器
     *
     * @param onClickDeleteListenter
     */
    public void setOnClickDeleteListenter(OnClickDeleteListenter onClickDeleteListenter) {
        this.onClickDeleteListenter = onClickDeleteListenter;
    }


    /**
     * 设置+和-监听器
     *
     * @param onClickAddCloseListenter
     */
    public void setOnClickAddCloseListenter(OnClickAddCloseListenter onClickAddCloseListenter) {
        this.onClickAddCloseListenter = onClickAddCloseListenter;
    }


}
