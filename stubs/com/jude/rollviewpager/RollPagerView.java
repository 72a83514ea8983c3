// Stands in for rollviewpager's RollPagerView: a ViewPager that auto-plays, with a hint view and item clicks.
package com.jude.rollviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;

public class RollPagerView extends FrameLayout {
    private static final int PLAY_DELAY = 3000;

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PagerAdapter adapter;
    private ColorPointHintView hintView;
    private OnItemClickListener itemClickListener;
    private boolean attached;

    private final Runnable playNext = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                int next = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(next >= count ? 0 : next, next < count);
            }
            handler.postDelayed(this, PLAY_DELAY);
        }
    };

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateHint();
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        // The attrs go only to FrameLayout; the library also reads its own XML attributes, such as
        // play delay and hint gravity, which are ignored here, so the delay is always 3000 ms and
        // the hint sits bottom-centre.
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null) hintView.setCurrent(realPosition(position));
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /** A null hint view removes the current one. */
    public void setHintView(ColorPointHintView hint) {
        if (hintView != null) removeView(hintView);
        hintView = hint;
        if (hint != null) {
            int margin = (int) (8 * getResources().getDisplayMetrics().density);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            lp.bottomMargin = margin;
            addView(hint, lp);
            updateHint();
        }
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) adapter.unregisterDataSetObserver(observer);
        adapter = newAdapter;
        viewPager.setAdapter(newAdapter);
        if (newAdapter != null) newAdapter.registerDataSetObserver(observer);
        if (newAdapter instanceof LoopPagerAdapter) viewPager.setCurrentItem(((LoopPagerAdapter) newAdapter).startPosition(), false);
        updateHint();
        restartPlay();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Called by LoopPagerAdapter when a page is tapped, with the real position. */
    public void performItemClick(int realPosition) {
        if (itemClickListener != null) itemClickListener.onItemClick(realPosition);
    }

    private int realPosition(int position) {
        if (adapter instanceof LoopPagerAdapter) {
            int real = ((LoopPagerAdapter) adapter).getRealCount();
            return real == 0 ? 0 : position % real;
        }
        return position;
    }

    private void updateHint() {
        if (hintView == null || adapter == null) return;
        hintView.initView(adapter instanceof LoopPagerAdapter
                ? ((LoopPagerAdapter) adapter).getRealCount() : adapter.getCount());
        hintView.setCurrent(realPosition(viewPager.getCurrentItem()));
    }

    private void restartPlay() {
        handler.removeCallbacks(playNext);
        if (attached) handler.postDelayed(playNext, PLAY_DELAY);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(playNext);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            restartPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        restartPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        handler.removeCallbacks(playNext);
        super.onDetachedFromWindow();
    }
}
