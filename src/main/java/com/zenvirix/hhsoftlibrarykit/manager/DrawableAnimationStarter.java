/*
 * Starts the owner's current frame animation when run; the owner view posts it to its loading
 * image.
 */
package com.zenvirix.hhsoftlibrarykit.manager;

/**
 * 启动加载动画
 */
class DrawableAnimationStarter implements Runnable {

    /** 所属加载视图 */
    final DrawableLoadView owner;

    /**
     * @param owner 所属加载视图
     */
    DrawableAnimationStarter(DrawableLoadView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.animation.start();
    }

}
