/*
 * Holds one WeChat SDK handle for the whole app, created on the first getInstance from the
 * application context and registered under APP_ID. shareByWeixin turns a ShareContentWebpage into
 * a webpage message with a 120x120 thumbnail decoded from a drawable resource. It sends the
 * message to the SDK, choosing the chat or Moments scene from shareType. ShareContentWebpage is an
 * inner class, so it is created from a manager instance, as in manager.new
 * ShareContentWebpage(...).
 */
package com.synerel.housekeeper.yhdd.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** Shares a web page to a WeChat chat (type 0) or to Moments (type 1). */
public class WeixinShareManager {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Set once, under the class lock in getInstance, and never cleared.
     */
    private static WeixinShareManager instance;
    private final Context context;
    private final IWXAPI wxApi;

    private WeixinShareManager(Context context) {
        // Keeps the application context, so the singleton holds no activity.
        this.context = context.getApplicationContext();
        wxApi = WXAPIFactory.createWXAPI(this.context, APP_ID);
        wxApi.registerApp(APP_ID);
    }

    public static synchronized WeixinShareManager getInstance(Context context) {
        // Only the first caller's context is used; the context passed in later calls is ignored.
        if (instance == null) instance = new WeixinShareManager(context);
        return instance;
    }

    /** Returns what the SDK's sendReq returns (false when WeChat did not take the request). */
    public boolean shareByWeixin(ShareContentWebpage content, int shareType) {
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(content.url));
        msg.title = content.title;
        msg.description = content.content;
        // decodeResource returns null when the resource is not a decodable bitmap, and the message
        // then goes without a thumbnail.
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), content.pictureResource);
        if (thumb != null) {
            // Scaled to exactly 120x120 whatever the source's aspect ratio.
            msg.setThumbImage(Bitmap.createScaledBitmap(thumb, 120, 120, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp gives successive requests different transaction ids.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Any shareType other than 1 goes to a chat.
        req.scene = shareType == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return wxApi.sendReq(req);
    }

    public class ShareContentWebpage {
        final String title;
        final String content;
        final String url;
        final int pictureResource;

        public ShareContentWebpage(String title, String content, String url, int pictureResource) {
            this.title = title;
            this.content = content;
            this.url = url;
            this.pictureResource = pictureResource;
        }
    }
}
