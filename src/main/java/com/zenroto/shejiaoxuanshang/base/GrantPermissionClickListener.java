package com.zenroto.shejiaoxuanshang.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Grant action of the permission dialog: it closes the dialog and opens this app's settings page.
 * Back on the splash, onResume checks the permissions again.
 */
class GrantPermissionClickListener implements DialogInterface.OnClickListener {
    final SplashActivity activity;

    GrantPermissionClickListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", this.activity.getPackageName(), null));
        this.activity.startActivity(intent);
    }
}
