/*
 * Shows and dismisses the single CommentDialogFragment returned by getInstance, passing the hint
 * under the "hint" argument. The context must be a FragmentActivity, because it is cast to reach
 * the support fragment manager.
 */
package app.frame.utils.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zenroto.shejiaoxuanshang.view.CommentDialogFragment;

/**
 * 文字输入框：提交的内容以"content"放在Bundle中交给listener
 */
public class InputDialogHelper {

    public static void show(Context context, String hint, CommentDialogFragment.OnCommentSubmitListener listener) {
        Bundle args = new Bundle();
        args.putString("hint", hint);
        // The dialog is shown under the fragment tag "input".
        CommentDialogFragment.getInstance().withArguments(args).withListener(listener)
                .show(((FragmentActivity) context).getSupportFragmentManager(), "input");
    }

    public static void dismiss() {
        // Acts on the same instance that show used.
        CommentDialogFragment.getInstance().dismiss();
    }
}
