/*
 * Base activity that tracks Retrofit calls by id and cancels them when the screen pauses or is
 * destroyed. It routes EasyPermissions results for request code 1000 to two empty hooks and
 * delivers Handler messages to onMessage. onCreate must run first: it sets the context returned by
 * getContext and creates the handler, so both are null before it. Subclasses override
 * onPermissionsReady, onPermissionDenied and onMessage instead of the library callbacks.
 */
package app.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;

public class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Calls keyed by caller-chosen id; created lazily on the first non-null call, so it stays null
     * if none is added.
     */
    private Map<String, Call<String>> requests;
    private Context context;

    /**
     * A null call is ignored; reusing an id replaces the stored call, and only the stored one is
     * cancelled later.
     */
    protected void addRequest(String requestId, Call<String> request) {
        if (request != null) {
            if (requests == null) {
                requests = new HashMap<>();
            }
            requests.put(requestId, request);
        }
    }

    public Context getContext() {
        return context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        handler = new MainHandler(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels every still-active call, then clears the map so the activity holds no call
        // references after destruction.
        if (requests != null && requests.size() > 0) {
            Set<Map.Entry<String, Call<String>>> entrys = requests.entrySet();
            Iterator<Map.Entry<String, Call<String>>> iter = entrys.iterator();
            while (iter.hasNext()) {
                Call<String> value = iter.next().getValue();
                if (value != null && !value.isCanceled()) {
                    value.cancel();
                }
            }
            requests.clear();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Cancels active calls but keeps the entries, so onDestroy later finds them already
        // cancelled and only clears the map.
        if (requests != null && requests.size() > 0) {
            Set<Map.Entry<String, Call<String>>> entrys = requests.entrySet();
            Iterator<Map.Entry<String, Call<String>>> iter = entrys.iterator();
            while (iter.hasNext()) {
                Call<String> value = iter.next().getValue();
                if (value != null && !value.isCanceled()) {
                    value.cancel();
                }
            }
        }
        super.onPause();
    }

    protected boolean hasPermissions(String[] permissions) {
        return EasyPermissions.hasPermissions(getContext(), permissions);
    }

    protected void requestPermissions(String message, String[] permissions) {
        // Uses code 1000, the only code the callbacks below forward to the hooks.
        EasyPermissions.requestPermissions(BaseActivity.this, message, 1000, permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for code 1000 are handed to EasyPermissions, which then calls
        // onPermissionsGranted or onPermissionsDenied on this activity.
        if (1000 == requestCode) {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (1000 == requestCode) {
            onPermissionsReady(perms);
        }
    }

    protected void onPermissionsReady(List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (1000 == requestCode) {
            onPermissionDenied();
        }
    }

    protected void onPermissionDenied() {

    }

    protected Handler handler;

    /**
     * Holds the activity weakly and skips onMessage once it has been collected.
     */
    private class MainHandler extends Handler {
        private WeakReference<BaseActivity> activityRef;

        public MainHandler(BaseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() != null) {
                onMessage(msg);
            }
        }
    }

    protected void onMessage(Message message) {

    }

    @SuppressWarnings("unchecked")
    public <T> T findView(View context, int viewId) {
        return (T) context.findViewById(viewId);
    }
}
