/*
 * Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.modelmsg.WXMediaMessage: a shared
 * message. Nothing reaches WeChat here, so the media object and the thumbnail are not kept.
 */
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {

    public interface IMediaObject {
    }

    public String title;
    public String description;

    public WXMediaMessage(IMediaObject mediaObject) {
    }

    public final void setThumbImage(Bitmap bitmap) {
    }
}
