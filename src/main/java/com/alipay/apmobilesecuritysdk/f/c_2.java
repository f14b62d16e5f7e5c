/*
 * Runs the owner's queued tasks on the calling thread, taking from the front of list c until it is
 * empty; any exception stops the loop, and b_2.d(owner) runs afterwards regardless.
 */
package com.alipay.apmobilesecuritysdk.f;

import android.os.Process;

final class c_2 implements Runnable {
    final b_2 a;

    c_2(b_2 owner) {
        this.a = owner;
    }

    @Override
    public final void run() {
        try {
            Process.setThreadPriority(0);
            // Drain the owner's queue, running each task in order
            while (!this.a.c.isEmpty()) {
                Runnable runnable = (Runnable) this.a.c.get(0);
                this.a.c.remove(0);
                if (runnable != null) {
                    runnable.run();
                }
            }
        } catch (Exception e) {
        } finally {
            b_2.d(this.a);
        }
    }
}
