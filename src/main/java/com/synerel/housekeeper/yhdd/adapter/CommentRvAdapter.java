/*
 * Binds a comment feed that mixes two row types. Type 0 is a user comment with an avatar, text,
 * counters, a like marker and a nested picture grid, and type 1 hosts a native express ad view.
 * Each bind picks its branch from the holder's view type, which maps to the layouts registered in
 * the constructor. An ad row gets a dislike dialog whose choice deletes that entry from the
 * adapter's data and refreshes the list. Clicks on the details button and the like text go to the
 * adapter's child click listener, and a picture click opens PhotoViewActivity.
 */
package com.synerel.housekeeper.yhdd.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synerel.housekeeper.yhdd.R;
import com.synerel.housekeeper.yhdd.activity.PhotoViewActivity;
import com.synerel.housekeeper.yhdd.bean.CommentListEntity;
import com.synerel.housekeeper.yhdd.utils.HelpClass;
import com.synerel.housekeeper.yhdd.widgets.DislikeDialog;
import com.synerel.housekeeper.yhdd.widgets.GridDividerItemDecoration1;

import java.util.ArrayList;
import java.util.List;

public class CommentRvAdapter extends BaseMultiItemQuickAdapter<CommentListEntity.ListBean, BaseViewHolder> {

    private Context context;
    private List<CommentListEntity.ListBean> infos;

    public CommentRvAdapter(Context context, List<CommentListEntity.ListBean> data) {
        super(data);
        //多布局
        addItemType(0, R.layout.comment_item_layout);
        // Each item's type must be 0 or 1 to match one of these two layouts.
        addItemType(1, R.layout.comment_ad_item_layout);

        this.context = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, CommentListEntity.ListBean item) {
        switch (helper.getItemViewType()) {
            case 0:
                Glide.with(context).load(item.getHeadlogo())
                        .asBitmap()
                        .error(R.mipmap.icon_head1)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .into((ImageView) helper.getView(R.id.user_head_img));

                // The thumbnails feed the grid, but a click opens the viewer with getPiclist, so
                // both lists should hold the same pictures in the same order. Without thumbnails
                // the grid is emptied, so a recycled row shows no other comment's pictures.
                if (item.getThumbnail() != null) {
                    CommentImgRvAdapter commentImgRvAdapter = new CommentImgRvAdapter(context, item.getThumbnail());
                    //图片列表
                    ArrayList<String> picList = (ArrayList<String>) item.getPiclist();
                    RecyclerView imgRecyclerView = helper.getView(R.id.comment_img_rv);
                    imgRecyclerView.setNestedScrollingEnabled(false);
                    imgRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                    // Decorations stay on a recycled RecyclerView, so adding one only when none
                    // exists keeps the 8 dp white gaps from piling up on each rebind.
                    if (imgRecyclerView.getItemDecorationCount() <= 0)
                        imgRecyclerView.addItemDecoration(new GridDividerItemDecoration1(HelpClass.dip2px(context, 8), context.getResources().getColor(R.color.white)));
                    imgRecyclerView.setAdapter(commentImgRvAdapter);

                    commentImgRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Intent intent = new Intent(context, PhotoViewActivity.class);
                            intent.putStringArrayListExtra("pathList", picList);
                            context.startActivity(intent);
                        }
                    });
                } else {
                    ((RecyclerView) helper.getView(R.id.comment_img_rv)).setAdapter(null);
                }


                helper.setText(R.id.user_name_tv, item.getGoodsname())
                        .setText(R.id.comment_tv, item.getDes())
                        .setText(R.id.nums_tv, item.getReadnums() + "阅读量")
                        .setText(R.id.sign_tv, item.getClicknums())
                        .setText(R.id.comment_time_tv, item.getAgo());

                // These ids report their clicks to the adapter's item-child click listener, not to
                // the row click listener.
                helper.addOnClickListener(R.id.details_btn)
                        .addOnClickListener(R.id.sign_tv);


                // Only a click status of "1" shows the filled marker, and null or any other value
                // shows the empty one.
                if ("1".equals(item.getClick_status())) {
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.sign_true_icon);
                    // setCompoundDrawables draws with the bounds already on the drawable, so they
                    // are set to 38 by 36 pixels first; without them the icon would not show.
                    drawable.setBounds(0, 0, 38, 36);//设置边界
                    TextView signTv = helper.getView(R.id.sign_tv);
                    signTv.setCompoundDrawables(drawable, null, null, null);
                } else {
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.sign_no_icon);
                    drawable.setBounds(0, 0, 38, 36);//设置边界
                    TextView signTv = helper.getView(R.id.sign_tv);
                    signTv.setCompoundDrawables(drawable, null, null, null);
                }


                break;
            case 1:
                FrameLayout adViewGroup = helper.getView(R.id.container);
                // 广告展示
                TTNativeExpressAd ad = item.getNativeExpressAd();
                // bindDislike runs before the attach step, so the dialog is set even when the ad
                // view already has a parent and the attach is skipped.
                bindDislike(ad, true, helper.getAdapterPosition());
                if (adViewGroup != null) {
                    //先清空父容器再看广告
                    View expressADView = ad.getExpressAdView();
                    // An ad view that already has a parent is left where it is. Only a free view
                    // is moved into the cleared container and rendered, so binding the same row
                    // again does not render it a second time.
                    if (expressADView != null && expressADView.getParent() == null) {
                        adViewGroup.removeAllViews();
                        adViewGroup.addView(expressADView);
                        ad.render();
                    }
                }
                break;
        }
    }


    /**
     * Attaches a dislike handler to the ad. With customize set, the handler is a DislikeDialog
     * built from the ad's filter words; otherwise it is the SDK callback, which needs mContext to
     * be an Activity. Either choice removes the item at pos, the position captured when the row
     * was bound, and then redraws every row.
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customize, int pos) {
        if (customize) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            // With no filter words there is nothing to offer, so no dialog is attached.
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(mContext, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    getData().remove(pos);

                    notifyDataSetChanged();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        ad.setDislikeCallback((Activity) mContext, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                //用户选择不喜欢原因后，移除广告展示

                getData().remove(pos);

                notifyDataSetChanged();
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
