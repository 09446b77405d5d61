// Replacement for xUtils 2 (com.lidroid.xutils), which no registry serves: written from this app's callers.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One request, run off the main thread; its callback is told on the main thread. With a target
 * file the answer is written there (a download), else it is read as UTF-8 text.
 */
public class HttpHandler<T> implements Runnable {
	private final HttpRequest.HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final String target;
	private final RequestCallBack<T> callBack;
	private final Handler main = new Handler(Looper.getMainLooper());

	public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, String target,
			RequestCallBack<T> callBack) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.target = target;
		this.callBack = callBack;
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
	}

	@Override
	@SuppressWarnings("unchecked")
	public void run() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			if (method == HttpRequest.HttpMethod.POST) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write((params == null ? "" : params.encoded()).getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			int code = connection.getResponseCode();
			if (code / 100 != 2) {
				fail(new HttpException("HTTP " + code + " " + connection.getResponseMessage(), null));
				connection.disconnect();
				return;
			}
			InputStream in = connection.getInputStream();
			final Object result;
			if (target == null) {
				ByteArrayOutputStream text = new ByteArrayOutputStream();
				copy(in, text, -1);
				result = new String(text.toByteArray(), StandardCharsets.UTF_8);
			} else {
				File file = new File(target).getAbsoluteFile();
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				copy(in, out, connection.getContentLengthLong());
				out.close();
				result = file;
			}
			in.close();
			main.post(new Runnable() {
				@Override
				public void run() {
					callBack.onSuccess(new ResponseInfo<T>((T) result));
				}
			});
		} catch (IOException e) {
			fail(new HttpException(String.valueOf(e.getMessage()), e));
		}
	}

	private void copy(InputStream in, OutputStream out, final long total) throws IOException {
		byte[] buffer = new byte[8192];
		long current = 0;
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
			current += n;
			// Progress is only reported for downloads whose length the server sends; text answers
			// pass -1 and get no onLoading, and isUploading is always false, unlike xUtils, which
			// also reports text reads and uploads.
			if (total >= 0) {
				final long done = current;
				main.post(new Runnable() {
					@Override
					public void run() {
						callBack.onLoading(total, done, false);
					}
				});
			}
		}
	}

	private void fail(final HttpException error) {
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, error.getMessage());
			}
		});
	}
}
