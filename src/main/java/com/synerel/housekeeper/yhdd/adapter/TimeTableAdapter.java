/*
 * Lists the stops of a route in a ListView, one HashMap per stop with sequence, station name,
 * arrival, departure and stop duration. getView fills a cached holder and resets the arrival and
 * departure colours. It then replaces the first row's arrival with an origin label and the last
 * row's departure with a terminus label, both in grey, with the stop time shown as dashes. setData
 * must supply a context before any row is drawn.
 */
package com.synerel.housekeeper.yhdd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerel.housekeeper.yhdd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Describe: 经停站
 */


public class TimeTableAdapter extends BaseAdapter {

    private Context context;
    private List<HashMap<String, String>> datainfo = new ArrayList<>();

    /**
     * A null list is ignored and the current data is kept. Otherwise the list is held by reference
     * and the ListView is told to redraw.
     */
    public void setData(List<HashMap<String, String>> data, Context context) {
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
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder holder = null;
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.timetable_listview_item, null);
            holder = new ViewHolder();

            holder.text_number = contentView.findViewById(R.id.text_number);
            holder.text_StationName = contentView.findViewById(R.id.text_StationName);
            holder.text_ArrivalTime = contentView.findViewById(R.id.text_ArrivalTime);
            holder.text_DepartureTime = contentView.findViewById(R.id.text_DepartureTime);
            holder.text_StopTimes = contentView.findViewById(R.id.text_StopTimes);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        // getItem returns the row map typed as Object, so it is cast back here.
        HashMap<String, String> hashMap = (HashMap<String, String>) getItem(position);

        holder.text_number.setText(hashMap.get("StationSequence"));
        holder.text_StationName.setText(hashMap.get("StationName"));
        holder.text_ArrivalTime.setText(hashMap.get("ArrivalTime"));
        holder.text_DepartureTime.setText(hashMap.get("DepartureTime"));
        holder.text_StopTimes.setText(hashMap.get("StopTimes") + "分钟");

        // The colours are reset on every bind because a recycled view may have been the first or
        // last row and still carry grey text.
        holder.text_ArrivalTime.setTextColor(context.getResources().getColor(R.color.black_bg));
        holder.text_DepartureTime.setTextColor(context.getResources().getColor(R.color.black_bg));

        // This is a separate if, not an else-if with the last-row check. In a one-stop list both
        // branches run, and the same row shows both the origin and the terminus labels.
        if (position == 0) {
            holder.text_ArrivalTime.setText("始发站");
            holder.text_ArrivalTime.setTextColor(context.getResources().getColor(R.color.text4));
            holder.text_StopTimes.setText("— —");
        }

        // Compares against the full list size, so only the final stop gets the terminus label.
        // With 5 stops that is position 4.
        if (datainfo.size() - 1 == position) {
            holder.text_DepartureTime.setText("终点站");
            holder.text_DepartureTime.setTextColor(context.getResources().getColor(R.color.text4));
            holder.text_StopTimes.setText("— —");
        }

        return contentView;
    }


    //抽取的辅助类
    private class ViewHolder {

        private TextView text_number, text_StationName, text_ArrivalTime, text_DepartureTime, text_StopTimes;

    }

}
