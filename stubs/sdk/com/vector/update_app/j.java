/*
 * Stand-in for update-app's com.vector.update_app.UpdateCallback (obfuscated j): on a new version
 * it has the manager show the update dialog.
 */
package com.vector.update_app;

public class j {

    protected void hasNewApp(UpdateAppBean updateApp, i updateAppManager) {
        updateAppManager.showDialog();
    }
}
