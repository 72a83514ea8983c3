/*
 * Binds a list of string maps to rows of an account-detail ListView, one row per map, and reuses
 * inflated rows through a ViewHolder kept in each row's tag. Each row reads the keys "timeline",
 * "gold" and "bk" from its map, and the gold amount sets both the sign prefix and the text colour.
 */
package com.synerel.housekeeper.yhdd.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerel.housekeeper.yhdd.R;

import java.util.HashMap;
import java.util.List;

public class AccountDetailsAdapter extends BaseAdapter {

    private Context context;
    /**
     * One map per row. The list is held by reference, so getCount and getView show whatever the
     * list holds when they are called.
     */
    private List<HashMap<String, String>> dataInfo;

    public AccountDetailsAdapter(Context context, List<HashMap<String, String>> dataInfo) {
        this.context = context;
        this.dataInfo = dataInfo;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return dataInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_accountdetails_listview, null);
            holder = new ViewHolder();
            holder.text_money = convertView.findViewById(R.id.text_money);
            holder.text_time = convertView.findViewById(R.id.text_time);
            holder.text_context = convertView.findViewById(R.id.text_context);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder that was put in its tag when the row was
            // created, so the findViewById calls are not repeated.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.text_time.setText(dataInfo.get(position).get("timeline"));
        // gold must parse as a double, because parseDouble throws on a null or non-numeric value.
        // Only values above zero get a "+" prefix and the black_bg colour: "12.5" shows as
        // "+12.5", while "0" and "-3" are shown as given in title_bg.
        String gold = dataInfo.get(position).get("gold");
        if (Double.parseDouble(gold) > 0) {
            holder.text_money.setText("+" + gold);
            holder.text_money.setTextColor(context.getResources().getColor(R.color.black_bg));
        } else {
            holder.text_money.setText(gold);
            holder.text_money.setTextColor(context.getResources().getColor(R.color.title_bg));
        }

        // An empty "bk" clears the text, so a recycled row does not keep the previous row's.
        if (!TextUtils.isEmpty(dataInfo.get(position).get("bk"))) {
            holder.text_context.setText(dataInfo.get(position).get("bk"));
        } else {
            holder.text_context.setText("");
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView text_money, text_time, text_context;
    }
}
