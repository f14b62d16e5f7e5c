/*
 * Stops the manager's loading animation whenever its dialog closes, including outside-touch
 * cancels that bypass dismissLoading.
 */
package com.zenvirix.hhsoftlibrarykit.utils;

import android.content.DialogInterface;

class LoadingDismissListener implements DialogInterface.OnDismissListener {
	final ToastLoadingManager manager;

	LoadingDismissListener(ToastLoadingManager manager) {
		this.manager = manager;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (manager.loadingView != null) {
			manager.loadingView.stopAnimation();
		}
	}
}
