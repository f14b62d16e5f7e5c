/*
 * Adapts a POST request listener to the update library's callback. A successful body string goes
 * to b, and on failure the inherited a(e, response) result goes to a.
 */
package com.zenvirix.util.version;

import com.vector.update_app.HttpManager;

import okhttp3.Call;
import okhttp3.Response;

class AsyncPostCallback extends c.e.a.a.b.f {
	final UpdateAppHttpUtil util;
	final HttpManager.a_2 callBack;

	AsyncPostCallback(UpdateAppHttpUtil updateAppHttpUtil, HttpManager.a_2 callback) {
		this.util = updateAppHttpUtil;
		this.callBack = callback;
	}

	@Override
	public void a(Call call, Response response, Exception e, int i) {
		callBack.a(a(e, response));
	}

	@Override
	public void a(String response, int i) {
		callBack.b(response);
	}
}
