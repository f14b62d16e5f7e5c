/*
 * Fragment counterpart of the base activity: it records Retrofit calls by id and cancels them on
 * pause and destroy. It forwards EasyPermissions results for request code 1001 to the
 * onPermissionsReady and onPermissionDenied hooks. getAppContext returns the fragment's host
 * context, which is null while the fragment is not attached.
 */
package app.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;

public class BaseFragment extends Fragment implements EasyPermissions.PermissionCallbacks {
    private Map<String, Call<String>> requests;

    /**
     * Null calls are skipped; a repeated id overwrites the earlier call, which is then no longer
     * cancelled by this fragment.
     */
    public void addRequest(String requestId, Call<String> request) {
        if (request != null) {
            if (requests == null) {
                requests = new HashMap<>();
            }
            requests.put(requestId, request);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T findView(View context, int viewId) {
        return (T) context.findViewById(viewId);
    }

    public Context getAppContext() {
        return getContext();
    }

    @Override
    public void onDestroy() {
        // Cancels each active call and clears the map before the fragment itself is destroyed.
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
    public void onPause() {
        // Cancels without clearing; the entries are removed only in onDestroy.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results with any other code are ignored here, so permission requests meant for these
        // hooks must use 1001.
        if (1001 == requestCode) {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Receives only the granted permissions from EasyPermissions and passes them on for code
        // 1001.
        if (1001 == requestCode) {
            onPermissionsReady(perms);
        }
    }

    protected void onPermissionsReady(List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (1001 == requestCode) {
            onPermissionDenied();
        }
    }

    protected void onPermissionDenied() {

    }
}
