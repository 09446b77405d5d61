/*
 * Checks for and installs app updates. checkUpdateInfo posts to Constant.UPDATE and compares the
 * reply's data.versionCode with the installed versionCode. A newer version shows a notice dialog,
 * and choosing update opens a non-cancelable progress dialog and downloads the APK to a fixed path
 * on external storage. Success or failure closes that dialog, and a finished file goes to the
 * system installer.
 */
package com.quaroto.crown_rights.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.quaroto.crown_rights.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;

import java.io.File;

/**
 * 版本更新：询问服务器的最新版本，比已安装的新就提示下载并安装
 */
public class UpDateManger {
    private Context context;
    /**
     * One HttpUtils serves both the version check and the download.
     */
    private HttpUtils httpUtils = new HttpUtils();
    private ProgressBar progressBar;
    private AlertDialog downloadDialog;

    public UpDateManger(Context context) {
        this.context = context;
    }

    public void checkUpdateInfo() {
        httpUtils.send(HttpRequest.HttpMethod.POST, Constant.UPDATE, new RequestParams(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // A missing data object shows no dialog, and a missing versionCode reads as 0,
                    // which is not newer than any installed version of 1 or more. With 12
                    // installed, a server value of 13 shows the dialog and 12 does not.
                    JSONObject data = new JSONObject(responseInfo.result).optJSONObject("data");
                    int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    if (data != null && data.optInt("versionCode") > installed) {
                        showNoticeDialog(data.optString("url"), data.optString("versionName"), data.optString("content"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("tag", "=====检查更新失败" + msg);
            }
        });
    }

    /**
     * url is final so the button's listener can capture it; the negative button has no listener
     * and only closes the dialog.
     */
    private void showNoticeDialog(final String url, String versionName, String content) {
        new AlertDialog.Builder(context).setTitle("发现新版本" + versionName).setMessage(content)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showDownloadDialog(url);
                    }
                }).setNegativeButton("以后再说", null).show();
    }

    private void showDownloadDialog(String url) {
        View view = LayoutInflater.from(context).inflate(R.layout.progress, null);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        downloadDialog = new AlertDialog.Builder(context).setTitle("正在下载新版本").setView(view).setCancelable(false).show();
        String apkPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "quaroto"
                + File.separator + "crown_rights.apk";
        httpUtils.download(url, apkPath, true, true, new RequestCallBack<File>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Multiplies as long before dividing: 3,000,000 of 12,000,000 bytes gives
                // 300,000,000 / 12,000,000 = 25 percent.
                progressBar.setProgress((int) (current * 100 / total));
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                downloadDialog.dismiss();
                installApk(responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                downloadDialog.dismiss();
                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 打开系统安装器
    private void installApk(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required by startActivity when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri apkUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            apkUri = Uri.fromFile(apk);
        }
        // This MIME type marks the data as an Android package, so the system opens the package
        // installer.
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
