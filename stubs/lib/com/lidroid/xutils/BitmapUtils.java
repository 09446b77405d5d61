// Replacement for xUtils 2 (com.lidroid.xutils), which no registry serves: written from this app's callers.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows pictures from addresses in ImageViews: the loading image at once, then the picture,
 * fetched off the main thread into the disk-cache folder and decoded within the maximum size, or
 * the failed image.
 */
public class BitmapUtils {
	private final File diskCache;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final Map<ImageView, String> shown = new WeakHashMap<ImageView, String>();
	private LruCache<String, Bitmap> memoryCache;
	private int maxWidth = Integer.MAX_VALUE, maxHeight = Integer.MAX_VALUE;
	private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	private int loadingImage, loadFailedImage;
	private int threadPoolSize = 3;
	private ExecutorService executor;

	/**
	 * The context argument is ignored in this stub, and the cache folder is exactly diskCachePath.
	 */
	public BitmapUtils(Context context, String diskCachePath) {
		diskCache = new File(diskCachePath);
	}

	public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
		// Android's LruCache counts entries here because sizeOf is not overridden, so the cache
		// keeps at most 32 pictures whatever their size; xUtils sizes its memory cache in bytes.
		memoryCache = enabled ? new LruCache<String, Bitmap>(32) : null;
		return this;
	}

	public BitmapUtils configDefaultBitmapMaxSize(int width, int height) {
		maxWidth = width;
		maxHeight = height;
		return this;
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
		return this;
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
		return this;
	}

	public BitmapUtils configThreadPoolSize(int size) {
		threadPoolSize = size;
		return this;
	}

	public void display(final ImageView view, final String url) {
		shown.put(view, url);
		Bitmap cached = memoryCache == null ? null : memoryCache.get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		view.setImageResource(loadingImage);
		if (executor == null) {
			executor = Executors.newFixedThreadPool(threadPoolSize, runnable -> {
				Thread thread = new Thread(runnable, "BitmapUtils");
				thread.setDaemon(true);
				return thread;
			});
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				main.post(new Runnable() {
					@Override
					public void run() {
						if (!url.equals(shown.get(view))) {
							return;// the view shows another address by now
						}
						if (bitmap == null) {
							view.setImageResource(loadFailedImage);
						} else {
							if (memoryCache != null) {
								memoryCache.put(url, bitmap);
							}
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap load(String url) {
		// The disk cache has no size limit and no expiry: once a file is written for an address,
		// it is reused for that address until a failed decode deletes it; xUtils bounds its disk
		// cache in size.
		File file = new File(diskCache, Integer.toHexString(url.hashCode()));
		try {
			if (!file.exists()) {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				if (connection.getResponseCode() / 100 != 2) {
					return null;
				}
				diskCache.mkdirs();
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
				out.close();
				in.close();
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getPath(), options);
			options.inSampleSize = 1;
			while (options.outWidth / options.inSampleSize > maxWidth
					|| options.outHeight / options.inSampleSize > maxHeight) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inPreferredConfig = bitmapConfig;
			return BitmapFactory.decodeFile(file.getPath(), options);
		} catch (Exception e) {
			file.delete();
			return null;
		}
	}
}
