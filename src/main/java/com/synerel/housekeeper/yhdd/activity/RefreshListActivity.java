/*
 * Base screen for a pull-to-refresh list whose rows come from one configured request key, parsed
 * by Gson into the reply type E. A subclass passes the title, key, reply class, empty-state image
 * and text, and the paged flag to the constructor. It supplies the adapter through newAdapter and
 * picks the rows out of a successful reply through rows. loadData sends the request, and a
 * successful reply goes through rows into setData. done stops the spinner after each handled reply
 * or failure and, for a paged list, turns load-more back on. For paging, pageNum advances only
 * after a page arrives, and isRefresh decides whether rows replace or extend the list.
 */
package com.synerel.housekeeper.yhdd.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.synerel.housekeeper.yhdd.BaseActivity;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.bean.BaseResponse;
import com.synerel.housekeeper.yhdd.utils.HelpInfo;
import com.synerel.housekeeper.yhdd.utils.ToastUtil;
import com.synerel.housekeeper.yhdd.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.yhdd.utils.okhttp.RequestParams;
import com.synerel.housekeeper.yhdd.utils.okhttp.UrlConfigManager;

import java.util.List;

/**
 * A pull-to-refresh list of the rows of one key's reply (parsed with Gson into E). A paged list
 * sends "page" and loads the next page at the bottom; the others load all at once.
 */
public abstract class RefreshListActivity<T, E extends BaseResponse> extends BaseActivity {
    private final String title, key, emptyText;
    private final Class<E> type;
    private final int emptyImage;
    /**
     * When false, no page parameter is sent and each reply replaces the whole list.
     */
    private final boolean paged;
    private SwipeRefreshLayout refreshLayout;
    protected BaseQuickAdapter<T, ?> adapter;
    /**
     * Next page to request. Only setData advances it, so a failed page is asked for again with the
     * same number.
     */
    private int pageNum = 1;
    /**
     * Rows in a full page; a shorter page ends loading more.
     */
    private int pageSize = 20;
    /**
     * True while the pending request is a refresh, which replaces the rows; false for a load-more,
     * which appends. It starts true so the first load replaces.
     */
    private boolean isRefresh = true;

    protected RefreshListActivity(String title, String key, Class<E> type, int emptyImage, String emptyText, boolean paged) {
        this.title = title;
        this.key = key;
        this.type = type;
        this.emptyImage = emptyImage;
        this.emptyText = emptyText;
        this.paged = paged;
    }

    /**
     * Called once in initViews. The returned adapter then gets the empty view and, for a paged
     * list, the load-more listener.
     */
    protected abstract BaseQuickAdapter<T, ?> newAdapter();

    /** The rows of a successful reply. */
    protected abstract List<T> rows(E entity);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refresh_list);
        setTitleShow(title);
    }

    @Override
    protected void initViews(Bundle inState) {
        super.initViews(inState);
        RecyclerView listRv = findViewById(R.id.list_rv);
        refreshLayout = findViewById(R.id.refreshlayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_3));
        listRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = newAdapter();
        // Shared empty-state layout with its button hidden; the adapter shows it while it has no
        // rows.
        View emptyview = getLayoutInflater().inflate(R.layout.layout_empty_list, null);
        ((ImageView) emptyview.findViewById(R.id.image_nodata)).setImageResource(emptyImage);
        ((TextView) emptyview.findViewById(R.id.text_nodata)).setText(emptyText);
        emptyview.findViewById(R.id.button_nodata).setVisibility(View.GONE);
        adapter.setEmptyView(emptyview);
        listRv.setAdapter(adapter);
        // Only a paged list gets a load-more footer.
        if (paged) {
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    isRefresh = false;
                    loadData();
                }
            }, listRv);
        }
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (paged) {
                    isRefresh = true;
                    pageNum = 1;
                    // Load-more is switched off during a refresh so a footer request cannot run
                    // alongside page 1; done switches it back on.
                    adapter.setEnableLoadMore(false);
                }
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        RequestParams params = new RequestParams();
        // A non-paged list sends no page parameter.
        if (paged) params.addBodyParameter("page", pageNum + "");
        HttpUtilNew.send(this, UrlConfigManager.getURLData(this, key), params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                ToastUtil.showShort(RefreshListActivity.this, "网络异常，请稍后尝试");
                if (paged) adapter.loadMoreFail();
                done();
            }

            @Override
            public void onResponse(String response) {
                // Parses the whole reply straight into E. A null result, for example from an empty
                // body, gets the network toast.
                E entity = new Gson().fromJson(response, type);
                if (entity == null) {
                    ToastUtil.showShort(RefreshListActivity.this, "网络异常，请稍后尝试");
                } else if (entity.getResult() == 0) {
                    setData(rows(entity));
                } else if (entity.getResult() == 97) {
                    HelpInfo.relogin(RefreshListActivity.this);
                } else {
                    ToastUtil.showShort(RefreshListActivity.this, entity.getMsg());
                }
                // A paged list marks the footer failed for any reply that brought no rows, so its
                // retry asks again for the unchanged pageNum.
                if (paged && (entity == null || entity.getResult() != 0)) adapter.loadMoreFail();
                done();
            }
        });
    }

    private void done() {
        refreshLayout.setRefreshing(false);
        // Undoes the setEnableLoadMore(false) made at the start of a refresh.
        if (paged) adapter.setEnableLoadMore(true);
    }

    private void setData(List<T> list) {
        if (!paged) {
            adapter.setNewData(list);
            return;
        }
        // pageNum moves on only once a page has arrived.
        pageNum++;
        int size = list == null ? 0 : list.size();
        // A refresh replaces the rows even with an empty or null list, while a load-more appends
        // only a non-empty one.
        if (isRefresh) {
            adapter.setNewData(list);
        } else if (size > 0) {
            adapter.addData(list);
        }
        // For example, 12 rows against 20 ends the list. After a refresh the end footer is hidden
        // (loadMoreEnd(true)); after a load-more it stays visible.
        if (size < pageSize)
            adapter.loadMoreEnd(isRefresh);
        else
            adapter.loadMoreComplete();
    }
}
