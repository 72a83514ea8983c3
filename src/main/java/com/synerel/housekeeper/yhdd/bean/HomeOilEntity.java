package com.synerel.housekeeper.yhdd.bean;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/** Reply of gaslist and of favorite list: a page of stations and the banners. */
public class HomeOilEntity extends BaseResponse {
    private List<ListBean> list;
    private List<BannerlistBean> bannerlist;

    public List<ListBean> getList() { return list; }

    public List<BannerlistBean> getBannerlist() { return bannerlist; }

    /** A station (itemType 0) or an express ad row the screen inserts (1). */
    public static class ListBean implements MultiItemEntity {
        private int itemType;
        private transient TTNativeExpressAd nativeExpressAd;
        private String gasId;
        private String gasName;
        private String gasAddress;
        private String gasLogo;
        /** Kilometres from the user. */
        private String distance;
        /** The app's price and the pump price, per litre of the chosen oil. */
        private String price;
        private String priceGun;
        /** 1: a favourite of the user. */
        private int fav;
        private String source;
        /** Navigation page; jumpurl, when set, replaces the station detail screen. */
        private String navurl;
        private String jumpurl;

        @Override
        public int getItemType() { return itemType; }

        public void setItemType(int itemType) { this.itemType = itemType; }

        public TTNativeExpressAd getNativeExpressAd() { return nativeExpressAd; }

        public void setNativeExpressAd(TTNativeExpressAd nativeExpressAd) { this.nativeExpressAd = nativeExpressAd; }

        public String getGasId() { return gasId; }

        public String getGasName() { return gasName; }

        public String getGasAddress() { return gasAddress; }

        public String getGasLogo() { return gasLogo; }

        public String getDistance() { return distance; }

        public String getPrice() { return price; }

        public String getPriceGun() { return priceGun; }

        public int getFav() { return fav; }

        public void setFav(int fav) { this.fav = fav; }

        public String getSource() { return source; }

        public String getNavurl() { return navurl; }

        public String getJumpurl() { return jumpurl; }
    }

    public static class BannerlistBean {
        private String pic;
        private String url;

        public String getPic() { return pic; }

        public String getUrl() { return url; }
    }
}
