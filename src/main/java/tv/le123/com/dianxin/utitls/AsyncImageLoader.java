/*
 * Loads bitmaps by URL through three tiers: an in-memory map of soft references, the disk cache in
 * ImageCache, and a background download. A memory or disk hit is returned at once. A miss returns
 * null and starts an AsyncTask, whose result is rounded if asked, stored in the map and handed to
 * the callback on the UI thread.
 */
package tv.le123.com.dianxin.utitls;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class AsyncImageLoader {
    /**
     * Shared by every call and by every download task; a soft reference lets the system reclaim a
     * bitmap under memory pressure.
     */
    private static HashMap<String, SoftReference<Bitmap>> imageCache = null;
    private static boolean isSdCardExists; /* 表示sdcard是否存在 */

    static {
        imageCache = new HashMap<String, SoftReference<Bitmap>>();
        // Read once when the class loads, so a card mounted or removed later is not noticed here.
        isSdCardExists = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    public static Bitmap downLoadBitmapFromURL(String imgUrl, boolean isRound, ImageDownloadCallBack downloadCallBack) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(imgUrl)) {
            // URLs without a dot are skipped and yield null without any download.
            if (imgUrl.indexOf(".") != -1) {
                // A hit needs the key, a reference not yet cleared, and a bitmap that has not been
                // recycled.
                if (imageCache.containsKey(imgUrl) && null != imageCache.get(imgUrl).get() && !imageCache.get(imgUrl).get().isRecycled()) {
                    bitmap = imageCache.get(imgUrl).get();
                } else {
                    if (isSdCardExists) {
                        bitmap = ImageCache.getBitmapFromCache(imgUrl);
                        if (null != bitmap) {
                            if (isRound)
                                bitmap = ImageUtil.getRoundedCornerBitmap(bitmap);
                            imageCache.put(imgUrl, new SoftReference<Bitmap>(bitmap));
                            return bitmap;
                        }
                    }
                    // The download runs off the UI thread, and this call still returns null.
                    new ImageDownloadTask(downloadCallBack, isRound).execute(imgUrl);
                }
            }
        }
        return bitmap;
    }


    public interface ImageDownloadCallBack {
        void imgDownLoaded(String url, Bitmap bmp);
    }


    static class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {
        ImageDownloadCallBack callback;
        boolean isRound;
        String url;

        public ImageDownloadTask(ImageDownloadCallBack callback, boolean isRound) {
            this.callback = callback;
            this.isRound = isRound;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result != null && isRound)
                result = ImageUtil.getRoundedCornerBitmap(result);
            // A failed download is stored as a reference to null, which the lookup above treats as
            // a miss.
            imageCache.put(url, new SoftReference<Bitmap>(result));
            if (callback != null) {
                callback.imgDownLoaded(url, result);
            }
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Kept for onPostExecute, which needs the URL for the cache key and the callback.
            url = params[0];
            return ImageCache.getBitmapFromURL(url);

        }
    }

}
