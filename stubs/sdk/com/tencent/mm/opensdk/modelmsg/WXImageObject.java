/*
 * Stand-in for the WeChat open SDK's com.tencent.mm.opensdk.modelmsg.WXImageObject: an image to share.
 */
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {

    public WXImageObject(Bitmap image) {
    }
}
