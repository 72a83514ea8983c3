/*
 * Pages through a fixed set of caller-built guide views. It sets each page's image from a parallel
 * drawable array and wires its btn_login text to a jump callback. The views are created outside
 * and reused: instantiateItem adds the view for a position and returns it as its key, destroyItem
 * removes that same view, and isViewFromObject matches them by identity.
 */
package com.synerel.housekeeper.yhdd.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.housekeeper.yhdd.R;

import java.util.List;

public class GuildAdapter extends PagerAdapter {

    private Context _context;
    private int[] _dataSource;
    private List<View> _views;
    private JumpClickListener jumpClickListener;

    public interface  JumpClickListener{
         void onClickListener(View view);
    }
    public void setJumpClickListener(JumpClickListener jumpClickListener) {
        this.jumpClickListener = jumpClickListener;
    }

    public GuildAdapter(Context context, int[] drawableIDList, List<View> views) {
        this._context = context;
        this._dataSource = drawableIDList;
        this._views = views;
    }

    @Override
    public int getCount() {
        // A null view list makes size() throw, and the catch turns that into zero pages.
        try {
            return _views.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(_views.get(position));

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The position indexes both _views and _dataSource, so the drawable array needs at least
        // as many entries as there are views. Every view must contain imbt_temp1 and btn_login.
        View view = _views.get(position);
        ImageView img = view.findViewById(R.id.imbt_temp1);
        LinearLayout linearLayout = view.findViewById(R.id.li_welcome);

        TextView button = view.findViewById(R.id.btn_login);
        img.setImageResource(_dataSource[position]);
        // A fresh listener is attached each time the page is instantiated, replacing the earlier
        // one. It reads jumpClickListener at click time, so the callback may be set after pages
        // exist.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 if(jumpClickListener!=null)
                     jumpClickListener.onClickListener(view);
            }
        });
        // The view must not already have a parent; the removal in destroyItem is what lets it be
        // added again later.
        container.addView(view);
        return view;

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
