/*
 * Adapts the application to LoadModeProvider, forwarding each getLoadMode call to
 * BaseApplication's abstract getLoadMode, so the answer is never cached here.
 */
package app.base;

import com.zenvirix.hhsoftlibrarykit.manager.HHSoftLoadViewManager;
import com.zenvirix.hhsoftlibrarykit.proxy.LoadModeProvider;

class LoadModeProxy implements LoadModeProvider {
    @Override
    public HHSoftLoadViewManager.LoadMode getLoadMode() {
        return provider.getLoadMode();
    }

    final BaseApplication provider;

    LoadModeProxy(BaseApplication provider) {
        this.provider = provider;
    }
}
