/*
 * Shows seat types as square tiles in a RecyclerView, each built from a HashMap with SeatName,
 * VipSeatPrice and SeatInventory strings. Tiles with stock above zero can be selected, and the
 * tile at selectorPosition is highlighted. Sold-out tiles are grey. The first in-stock row bound
 * while flag is still true becomes the default selection. changeState later moves the selection
 * and redraws every row. Clicks go to the caller's listener, which decides whether to call
 * changeState.
 */
package com.synerel.housekeeper.yhdd.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.utils.HelpClass;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Describe: 电子券详情
 */


public class TicketsDetails_RecycleAdapter extends RecyclerView.Adapter<TicketsDetails_RecycleAdapter.ViewHolder> {

    private Context context;

    private ArrayList<HashMap<String, String>> dataInfo;
    /**
     * -1 means no row is selected. No position matches it until a default is picked or changeState
     * is called.
     */
    private int selectorPosition = -1;
    private OnItemClickListener onItemClickListener;
    /**
     * Stays true until the first in-stock row is bound. Nothing resets it, so the default is
     * picked once per adapter.
     */
    private boolean flag = true;

    public TicketsDetails_RecycleAdapter(Context context, ArrayList<HashMap<String, String>> dataInfo) {
        this.context = context;
        this.dataInfo = dataInfo;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ticketsdetails_recycleview_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.text_SeatName.setText(dataInfo.get(position).get("SeatName"));
        viewHolder.text_Seatprice.setText("￥" + dataInfo.get(position).get("VipSeatPrice"));
        viewHolder.text_Seatnum.setText(dataInfo.get(position).get("SeatInventory") + "张");
        int phoneWidth = HelpClass.getPhoneWidth(context);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewHolder.li_seatlist.getLayoutParams();
        // Width and height are both a third of the screen width minus 40 pixels, so three tiles
        // fit in a row with some margin. A 1080-pixel screen gives squares of 320 pixels.
        linearParams.width = phoneWidth / 3 - 40;
        linearParams.height = phoneWidth / 3 - 40;
        viewHolder.li_seatlist.setLayoutParams(linearParams);

        // Stock is parsed as a double, so "0" and "0.0" both count as sold out. A missing or
        // non-numeric value makes parseDouble throw.
        if (Double.parseDouble(dataInfo.get(position).get("SeatInventory")) > 0) {
            // The default follows the order rows are bound in, not list order, which is usually
            // the first visible in-stock row. If rows 0 and 1 are sold out and row 2 has 5 seats,
            // row 2 is selected.
            if (flag) {
                selectorPosition = position;
                flag = false;
            }
            if (selectorPosition == position) {
                viewHolder.li_seatlist.setBackgroundResource(R.drawable.button_rectangle_yellow);
                viewHolder.text_SeatName.setTextColor(context.getResources().getColor(R.color.title_bg));
                viewHolder.text_Seatprice.setTextColor(context.getResources().getColor(R.color.title_bg));
                viewHolder.text_Seatnum.setTextColor(context.getResources().getColor(R.color.title_bg));
            } else {
                viewHolder.li_seatlist.setBackgroundResource(R.drawable.button_corner_fillwhile_4);
                viewHolder.text_SeatName.setTextColor(context.getResources().getColor(R.color.black_bg));
                viewHolder.text_Seatprice.setTextColor(context.getResources().getColor(R.color.black_bg));
                viewHolder.text_Seatnum.setTextColor(context.getResources().getColor(R.color.black_bg));
            }

        } else {
            viewHolder.li_seatlist.setBackgroundResource(R.drawable.button_rectangle_gray);
            viewHolder.text_SeatName.setTextColor(context.getResources().getColor(R.color.text4));
            viewHolder.text_Seatprice.setTextColor(context.getResources().getColor(R.color.text4));
            viewHolder.text_Seatnum.setTextColor(context.getResources().getColor(R.color.text4));
        }

        viewHolder.li_seatlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is captured at bind time. It stays correct after a selection
                    // change because changeState rebinds every row.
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
     * Any position is accepted. A sold-out position keeps its grey style, because the grey branch
     * never reads selectorPosition.
     */
    public void changeState(int position) {
        selectorPosition = position;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView text_SeatName, text_Seatprice, text_Seatnum;
        private LinearLayout li_seatlist;

        public ViewHolder(View itemView) {
            super(itemView);
            text_SeatName = itemView.findViewById(R.id.text_SeatName);
            text_Seatprice = itemView.findViewById(R.id.text_Seatprice);
            text_Seatnum = itemView.findViewById(R.id.text_Seatnum);
            li_seatlist = itemView.findViewById(R.id.li_seatlist);

        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
}
