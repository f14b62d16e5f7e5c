/*
 * Builds a share popup with five targets, fills in a default logo image when none is given, and
 * shows the popup at the bottom of the window. When the user picks a target, the popup closes and
 * the share runs on a new thread through HHSoftThirdTools.
 */
package app.common;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;

import app.popup.SharePopup;

import com.zenvirix.hhsoftlibrarykit.third.HHSoftThirdTools;
import com.zenvirix.hhsoftlibrarykit.third.ShareItem;
import com.zenvirix.hhsoftlibrarykit.third.ShareParams;
import com.zenroto.shejiaoxuanshang.R;

import java.util.ArrayList;
import java.util.List;

public class ShareDialogHelper {
    /**
     * 显示分享Dialog<br/>
     * 包含分享到微信、微信朋友圈、qq、qq空间、微博
     *
     * @param context     上下文
     * @param dialogView  dialog显示容器
     * @param shareParams 创建的分享信息
     */
    public static void showShareDialog(Context context, View dialogView, ShareParams shareParams) {
        List<ShareItem> shareItems = new ArrayList<>();
        // Each ShareItem gets the same value, 0 to 4, for both of its first two arguments,
        // together with its label and icon resources.
        ShareItem shareItem = new ShareItem(0, 0, R.string
                .share_wx, R.drawable.share_wx);
        shareItems.add(shareItem);
        shareItem = new ShareItem(1, 1, R.string.share_wx_timeline, R.drawable
                .share_wx_timeline);
        shareItems.add(shareItem);
        shareItem = new ShareItem(2, 2, R.string.share_qq, R.drawable.share_qq);
        shareItems.add(shareItem);
        shareItem = new ShareItem(3, 3, R.string.share_qzone, R.drawable.share_qzone);
        shareItems.add(shareItem);
        shareItem = new ShareItem(4, 4, R.string.share_weibo, R.drawable.share_weibo);
        shareItems.add(shareItem);

        // Only a missing image is replaced. This changes the caller's shareParams object itself,
        // so the logo stays set if the same params are reused.
        if (shareParams.getImage() == null) {
            shareParams.setImage(BitmapFactory.decodeResource(context.getResources(), R.mipmap.share_logo));
        }

        SharePopup sharePopup = new SharePopup(context, shareItems);
        sharePopup.setOnShareSelectListener(which -> {
            sharePopup.dismiss();
            // The share call runs on a new thread rather than on the UI thread, and nothing
            // reports its result back.
            new Thread(() -> HHSoftThirdTools.getInstance().share(which, shareParams)).start();
        });
        sharePopup.showAtLocation(dialogView, Gravity.BOTTOM, 0, 0);
    }
}
