/*
 * Runnable posted by HHSoftLoadingCircleView.startAnimation; starts that view's cached
 * AnimationDrawable when the view's queue runs it.
 */
package com.zenvirix.hhsoftlibrarykit.view;

class LoadingStarter implements Runnable {
    final HHSoftLoadingCircleView view;

    LoadingStarter(HHSoftLoadingCircleView hhSoftLoadingCircleView) {
        this.view = hhSoftLoadingCircleView;
    }

    public void run() {
        this.view.animationDrawable.start();
    }
}
