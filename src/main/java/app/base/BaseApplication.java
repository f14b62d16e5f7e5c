/*
 * Application base that runs the subclass's initialize hook on startup, then exposes a
 * LoadModeProvider that asks this application's getLoadMode each time it is queried.
 */
package app.base;

import android.app.Application;

import com.zenvirix.hhsoftlibrarykit.manager.HHSoftLoadViewManager;
import com.zenvirix.hhsoftlibrarykit.proxy.LoadModeProvider;

public abstract class BaseApplication extends Application {
    private LoadModeProvider loadProxy ;

    public LoadModeProvider getLoadProxy() {
        return loadProxy;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Subclass setup runs first, so getLoadProxy returns null while initialize runs.
        initialize();
        loadProxy = new LoadModeProxy(this);
    }

    /**
     * Queried live through LoadModeProxy rather than cached.
     */
    protected abstract HHSoftLoadViewManager.LoadMode getLoadMode();

    protected abstract void initialize();
}
