/*
 * Stand-in for update-app's com.vector.update_app.listener.ExceptionHandler under the obfuscated
 * name its caller uses (a(Exception) = onException).
 */
package com.vector.update_app.a;

public interface a_2 {

    void a(Exception e);
}
