// Stand-in for xUtils 2 (not served): BitmapUtils.display loads an image from an http(s) URL (kept in a disk cache
// under the app's cache dir) or a file path on a background thread, decodes it with BitmapFactory and hands it over
// on the main thread; bitmaps are also kept in a memory cache. clear*Cache empty those caches.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.util.LogUtils;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class BitmapUtils {

    /**
     * The caches and the pool are fixed in this stub: a memory cache of an eighth of the heap,
     * keyed by the URI alone, and three loader threads, with no config methods to change them.
     * xUtils 2's BitmapUtils lets the app set these through its config methods.
     */
    private static final LruCache<String, Bitmap> MEMORY_CACHE =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    private static final ExecutorService LOADER = Executors.newFixedThreadPool(3);

    private static OkHttpClient okHttpClient;

    private final Context context;

    public BitmapUtils(Context context) {
        this.context = context;
    }

    /**
     * Shows the bitmap in the view: as image of an ImageView, else as background.
     */
    public <T extends View> void display(T container, String uri) {
        display(container, uri, null, null);
    }

    public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
        display(container, uri, null, callBack);
    }

    public <T extends View> void display(final T container, final String uri, BitmapDisplayConfig displayConfig,
            BitmapLoadCallBack<T> callBack) {
        final BitmapDisplayConfig config = displayConfig != null ? displayConfig : new BitmapDisplayConfig();
        final BitmapLoadCallBack<T> loadCallBack = callBack != null ? callBack : new BitmapLoadCallBack<T>() {
            @Override
            public void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                    BitmapLoadFrom from) {
                setDrawable(container, new BitmapDrawable(container.getResources(), bitmap));
            }

            @Override
            public void onLoadFailed(T container, String uri, Drawable drawable) {
                if (drawable != null) {
                    setDrawable(container, drawable);
                }
            }
        };
        if (TextUtils.isEmpty(uri)) {
            loadCallBack.onLoadFailed(container, uri, config.getLoadFailedDrawable());
            return;
        }
        Bitmap cached = MEMORY_CACHE.get(uri);
        if (cached != null) {
            loadCallBack.onLoadCompleted(container, uri, cached, config, BitmapLoadFrom.MEMORY_CACHE);
            return;
        }
        if (config.getLoadingDrawable() != null) {
            setDrawable(container, config.getLoadingDrawable());
        }
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        final File diskCacheDir = getDiskCacheDir();
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                BitmapLoadFrom from = BitmapLoadFrom.URI;
                try {
                    File file;
                    if (uri.startsWith("http://") || uri.startsWith("https://")) {
                        file = new File(diskCacheDir, md5(uri));
                        if (file.exists()) {
                            from = BitmapLoadFrom.DISK_CACHE;
                        } else {
                            download(uri, file);
                        }
                    } else {
                        file = new File(uri.startsWith("file://") ? uri.substring("file://".length()) : uri);
                    }
                    if (file.exists()) {
                        bitmap = decode(file, Math.max(metrics.widthPixels, metrics.heightPixels));
                        if (bitmap == null && diskCacheDir.equals(file.getParentFile())) {
                            file.delete();
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    LogUtils.e("load " + uri + " failed: " + e);
                }
                final Bitmap result = bitmap;
                final BitmapLoadFrom resultFrom = from;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            MEMORY_CACHE.put(uri, result);
                            loadCallBack.onLoadCompleted(container, uri, result, config, resultFrom);
                        } else {
                            loadCallBack.onLoadFailed(container, uri, config.getLoadFailedDrawable());
                        }
                    }
                });
            }
        });
    }

    public void clearCache() {
        clearMemoryCache();
        clearDiskCache();
    }

    public void clearMemoryCache() {
        MEMORY_CACHE.evictAll();
    }

    /**
     * Deletes the files at once, on the calling thread, and does not wait for loads still running.
     * xUtils 2 runs its cache clearing as a background task.
     */
    public void clearDiskCache() {
        File[] files = getDiskCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private File getDiskCacheDir() {
        return new File(context.getCacheDir(), "xBitmapCache");
    }

    private static void setDrawable(View container, Drawable drawable) {
        if (container instanceof ImageView) {
            ((ImageView) container).setImageDrawable(drawable);
        } else {
            container.setBackgroundDrawable(drawable);
        }
    }

    private static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
            okHttpClient.setConnectTimeout(15, TimeUnit.SECONDS);
            okHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
        }
        return okHttpClient;
    }

    /**
     * Writes a 2xx body to the file through a temporary file, so that a broken download leaves no cache entry.
     */
    private static void download(String uri, File file) throws IOException {
        Response response = getOkHttpClient().newCall(new Request.Builder().url(uri).build()).execute();
        if (!response.isSuccessful()) {
            response.body().close();
            throw new IOException("HTTP " + response.code());
        }
        file.getParentFile().mkdirs();
        File tmp = new File(file.getPath() + ".tmp");
        InputStream in = response.body().byteStream();
        OutputStream out = new FileOutputStream(tmp);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
            throw new IOException("can't write " + file);
        }
    }

    /**
     * Scales down by powers of two until the larger side fits maxSide (the larger side of the screen).
     */
    private static Bitmap decode(File file, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sampleSize = 1;
        while (maxSide > 0 && Math.max(options.outWidth, options.outHeight) / sampleSize > maxSide) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | IOException e) {
            return String.valueOf(text.hashCode());
        }
    }
}
