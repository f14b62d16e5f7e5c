/*
 * Checks the server for a newer app version and, when one exists, opens the update library's
 * dialog to download it. checkUpdate calls requestVersionInfo, which posts the request and turns a
 * code-100 JSON result into a VersionInfo. checkUpdate then compares that version with the
 * installed one. The isShowMsg flag only controls the loading indicator and user messages, not
 * whether the check runs.
 */
package com.zenvirix.util.version;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;

import app.util.ErrorHandler;
import app.kit.util.NumberUtils;
import app.net2.NetworkRequests;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.utils.AppUtils;
import com.zenvirix.hhsoftlibrarykit.utils.ToastLoadingManager;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.j;
import com.zenroto.shejiaoxuanshang.R;
import com.zenroto.shejiaoxuanshang.model.VersionInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

public class UpdateChecker {
	private static UpdateChecker instance;

	/**
	 * The single instance is created on the first call and reused after that.
	 */
	public static UpdateChecker getInstance() {
		if (instance == null) instance = new UpdateChecker();
		return instance;
	}

	public void checkUpdate(Context context, Activity activity, boolean isShowMsg) {
		//创建更新数据请求
		if (isShowMsg)
			ToastLoadingManager.getInstance().showLoadingById(context, R.string.waiting, false);
		requestVersionInfo((call, response) -> {
			// The loading indicator is dismissed for every server response, whatever its code.
			ToastLoadingManager.getInstance().dismissLoading();
			// A code of 100 means success here, and only then did requestVersionInfo fill
			// response.object.
			if (100 == response.code) {
				VersionInfo info = (VersionInfo) response.object;
				int currentVersionCode = AppUtils.getVersionCode(context);
				// A missing or non-numeric version falls back to 0 and never triggers an update.
				// For example, "12" against an installed 11 opens the dialog, while "11" does not.
				int newVersionCode = NumberUtils.parseInt(info.getEditionNum(), 0);
				if (newVersionCode > currentVersionCode) {
					UpdateAppBean updateAppBean = new UpdateAppBean();
					updateAppBean.setApkFileUrl(info.getDownLoadUrl());
					// The update is forced only when isMustUpdate is exactly "1".
					updateAppBean.setConstraint("1".equals(info.getIsMustUpdate()));
					updateAppBean.setOnlyWifi(false);
					updateAppBean.setUpdate("Yes");
					updateAppBean.setNewVersion(info.getEditionNum());
					updateAppBean.setUpdateLog(info.getUpdateContent());
					showUpdateDialog(context, activity, updateAppBean);
				} else {
					if (isShowMsg)
						ToastLoadingManager.getInstance().showToastById(context, R.string.new_last_version);
				}
			} else {
				if (isShowMsg) {
					ToastLoadingManager.getInstance().showToast(context, response.msg);
				}
			}
		}, (call, throwable) -> {
			if (isShowMsg)
				ErrorHandler.handleRequestFailure(context, call);
		});
	}

	private Call<String> requestVersionInfo(io.reactivex.functions.BiConsumer<Call<String>, HHSoftBaseResponse<VersionInfo>> success,
	                                       io.reactivex.functions.BiConsumer<Call<String>, Throwable> error) {
		Map<String, String> params = new HashMap<>();
		params.put("category", "1");
		// The request posts category 1 to checksoftversion. The parsed result is stored on the
		// response itself, so the success callback receives it through response.object.
		return NetworkRequests.postRawRequest("checksoftversion", params, (call, response) -> {
			if (100 == response.code) {
				JSONObject obj = new JSONObject(response.result);
				VersionInfo info = new VersionInfo();
				info.setUpdateTime(obj.optString("updateTime"));
				info.setIsMustUpdate(obj.optString("isMustUpdate"));
				// The download URL is read from the itunesUrl field.
				info.setDownLoadUrl(obj.optString("itunesUrl"));
				info.setUpdateContent(obj.optString("updateContent"));
				info.setEditionNum(obj.optString("versionNum"));
				info.setEditionName(obj.optString("versionName"));
				response.object = info;
			}
			// The callback runs for every response, including non-100 codes, so checkUpdate can
			// show the server's message.
			success.accept(call, response);
		}, error);
	}

	public void showUpdateDialog(Context context, Activity activity, UpdateAppBean updateAppBean) {
		// The builder is given the activity, an error handler, the APK URL, the theme colour and
		// UpdateAppHttpUtil for network work. It is then built and handed the bean.
		com.vector.update_app.i.a_2 builder = new com.vector.update_app.i.a_2();
		builder.a(activity);
		builder.b();
		builder.b(false);
		builder.b();
		builder.a(new UpdateErrorHandler(this));
		builder.c(updateAppBean.getApkFileUrl());
		builder.a(true);
		builder.a(ContextCompat.getColor(context, R.color.main_base_color));
		builder.a(new UpdateAppHttpUtil());
		builder.a().a("", new j(), updateAppBean);
	}
}
