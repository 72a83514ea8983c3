/*
 * Parsed comment rows with the poster's head picture, text, read and like counts and pictures.
 * ListBean implements the adapter library's multi-item interface, so the value of getItemType
 * decides whether a row is laid out as a comment or as an express ad.
 */
package com.synerel.housekeeper.yhdd.bean;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class CommentListEntity {
    /** A comment (itemType 0) or an express ad row (1). */
    public static class ListBean implements MultiItemEntity {
        private int itemType;
        /**
         * transient keeps the live ad object out of Java serialization and out of JSON mappers
         * that skip transient fields.
         */
        private transient TTNativeExpressAd nativeExpressAd;
        private String headlogo;
        private String goodsname;
        private String des;
        private String readnums;
        private String clicknums;
        private String ago;
        /** "1": the user has liked it. */
        private String click_status;
        private List<String> thumbnail;
        /** Full-size pictures, in the order of thumbnail. */
        private List<String> piclist;

        /**
         * The adapter library calls this for each row and inflates the layout registered for the
         * returned type.
         */
        @Override
        public int getItemType() { return itemType; }

        public TTNativeExpressAd getNativeExpressAd() { return nativeExpressAd; }

        public String getHeadlogo() { return headlogo; }

        public String getGoodsname() { return goodsname; }

        public String getDes() { return des; }

        public String getReadnums() { return readnums; }

        public String getClicknums() { return clicknums; }

        public String getAgo() { return ago; }

        public String getClick_status() { return click_status; }

        public List<String> getThumbnail() { return thumbnail; }

        public List<String> getPiclist() { return piclist; }
    }
}
