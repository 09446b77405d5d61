/*
 * Handles a download-finished broadcast. It renames the file named by the "path" extra to the "pn"
 * extra plus ".pdf", in the same folder, then toasts that name. The toast shows even when nothing
 * exists at "path".
 */
package com.quaroto.crown_rights.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.io.File;

/**
 * PDF下载完成：把下载的文件改名为“专利号.pdf”（通知栏打开的就是这个文件）
 */
public class MyDownloadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		File downloaded = new File(intent.getStringExtra("path"));
		File named = new File(downloaded.getParentFile(), intent.getStringExtra("pn") + ".pdf");
		if (downloaded.exists()) {
			named.delete();// 替换旧的同名文件
			downloaded.renameTo(named);
		}
		Toast.makeText(context, "下载完成：" + named.getName(), Toast.LENGTH_SHORT).show();
	}
}
