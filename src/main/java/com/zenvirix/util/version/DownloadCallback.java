/*
 * Adapts a file download listener to the update library's download callback, forwarding progress,
 * start, failure and the finished file.
 */
package com.zenvirix.util.version;

import com.vector.update_app.HttpManager;

import java.io.File;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

class DownloadCallback extends c.e.a.a.b.e {
	final UpdateAppHttpUtil util;
	final HttpManager.b_2 callBack;

	DownloadCallback(UpdateAppHttpUtil updateAppHttpUtil, String destFileDir, String destFileName, HttpManager.b_2 callback) {
		// The destination directory and file name go to the base class, which receives the
		// downloaded File later passed to the listener.
		super(destFileDir, destFileName);
		this.util = updateAppHttpUtil;
		this.callBack = callback;
	}

	@Override
	public void a(float progress, long total, int i) {
		callBack.a(progress, total);
	}

	@Override
	public void a(Request request, int i) {
		// The base class's handling runs first, and then the listener's no-argument a() is called.
		super.a(request, i);
		callBack.a();
	}

	@Override
	public void a(Call call, Response response, Exception e, int i) {
		callBack.a(a(e, response));
	}

	@Override
	public void a(File response, int i) {
		callBack.a(response);
	}
}
