/*
 * Reads the path list in initVariables. The ViewPager is backed by an inline PagerAdapter that
 * builds one ImageView per page and has Glide load the path into it with fitCenter scaling. The
 * view is removed when the pager drops the page. No title is set.
 */
package com.synerel.housekeeper.yhdd.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.synerel.housekeeper.yhdd.BaseActivity;
import com.synerel.housekeeper.yhdd.R;

import java.util.List;

/** The pictures of the pathList extra, one page each. */
public class PhotoViewActivity extends BaseActivity {
    private List<String> pathList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
    }

    @Override
    protected void initVariables() {
        pathList = getIntent().getStringArrayListExtra("pathList");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ViewPager photoVp = findViewById(R.id.photo_vp);
        photoVp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A missing extra gives zero pages, so instantiateItem is never called with a null
                // list.
                return pathList == null ? 0 : pathList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView img = new ImageView(PhotoViewActivity.this);
                Glide.with(PhotoViewActivity.this).load(pathList.get(position)).fitCenter().into(img);
                // The view must be added to the container before it is returned, or the page stays
                // blank.
                container.addView(img);
                return img;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so comparing
                // identity is enough.
                return view == object;
            }
        });
    }
}
