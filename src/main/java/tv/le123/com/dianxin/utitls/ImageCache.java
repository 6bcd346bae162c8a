/*
 * Keeps downloaded images as files under the SD card path plus "/le123". Each file is named from
 * the URL's last path segment, cut at its first dot, plus ".image". getBitmapFromURL reads that
 * file when it exists; otherwise it downloads the image, saves it when there is room, and then
 * trims the folder. Reads and the save path refresh each file's modified time, so the oldest files
 * go first when the folder grows past CACHE_SIZE MB.
 */
package tv.le123.com.dianxin.utitls;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class ImageCache {
    /**
     * Used twice: as the minimum free MB on the card needed to save, and as the folder size limit
     * in MB.
     */
    private static final int CACHE_SIZE = 10;
    private static final int MB_2_BYTE = 1024 * 1024;

    public static Bitmap getBitmapFromCache(String url) {
        String fileCachePath = getImageCachePath(new File(url).getName());
        File cacheFile = new File(fileCachePath);
        if (cacheFile.exists()) {
            return DisplayUtil.getBitmap(fileCachePath, cacheFile);
        } else
            return null;
    }

    public static Bitmap getBitmapFromCache(String url, boolean isRound) {
        String fileCachePath = getImageCachePath(new File(url).getName());
        File cacheFile = new File(fileCachePath);

        try {
            if (cacheFile.exists()) {
                // Touching the file marks it as recently used, so removeCache evicts it later.
                cacheFile.setLastModified(System.currentTimeMillis());
                FileInputStream in = new FileInputStream(cacheFile);
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                if (isRound)
                    bitmap = ImageUtil.getRoundedCornerBitmap(bitmap);
                return bitmap;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Bitmap getBitmapFromURL(String imgURL) {
        String fileCachePath = getImageCachePath(new File(imgURL).getName());
        Bitmap bitmap = null;
        try {

            File cacheFile = new File(fileCachePath);
            // Mount state is checked on every call, unlike AsyncImageLoader's one-time check.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && cacheFile.exists())
                bitmap = DisplayUtil.getBitmap(fileCachePath, cacheFile);
            else {
                URL iconURL = new URL(imgURL);
                HttpURLConnection conn = (HttpURLConnection) iconURL.openConnection();
                conn.connect();
                InputStream is = conn.getInputStream();
                // When the server sends no length (-1), nothing is read and the method returns
                // null.
                int length = conn.getContentLength();
                byte[] imgData = null;
                if (length != -1) {
                    int readLen;
                    ByteArrayOutputStream imgOut = new ByteArrayOutputStream();
                    byte[] temp = new byte[512];
                    int destPos = 0;
                    // Reads in chunks of up to 512 bytes, never past the declared length, and
                    // stops early at end of stream; for example, 1200 bytes are read as 512, 512
                    // and 176.
                    while (destPos < length && (readLen = is.read(temp, 0, Math.min(temp.length, length - destPos))) > 0) {
                        imgOut.write(temp, 0, readLen); // 将temp中的数据写入imgOut中去
                        destPos += readLen;
                    }
                    imgData = imgOut.toByteArray();
                    // Decoded from the bytes themselves when they could not be saved, e.g. with
                    // too little free space.
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) || !saveImageToLocal(imgData, fileCachePath))
                        bitmap = ImageUtil.bytes2Bimap(imgData);
                    else {
                        // Decoded from the saved file, which also refreshes its modified time.
                        bitmap = DisplayUtil.getBitmap(fileCachePath, cacheFile);
                    }

                }
                is.close();
            }
        } catch (Exception e) {
            // Any network, I/O or decode failure ends up here and yields null.
            e.printStackTrace();
        }
        return bitmap;
    }

    private static boolean saveImageToLocal(final byte[] bytes, String fileCachePath) {
        if (TextUtils.isEmpty(fileCachePath))
            return false;
        try {
            File file = new File(fileCachePath);
            if (file.getParentFile() != null) { //有上级目录时
                // Free space is checked only when the path has a parent folder; below 10 MB the
                // bytes are not written.
                int freeSpace = getfreeSpaceOnSd();//先判断内存卡剩余空间大小，少于CACHE_SIZE 则直接返回false
                if (freeSpace < CACHE_SIZE)
                    return false;
                else
                    file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.flush();
            fos.close();
            // Trimming runs after every save, so the folder is checked as it grows.
            removeCache(file.getParentFile().getPath());
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }


    private static String getImageCachePath(String fileName) {

        StringBuilder path = new StringBuilder(getCacheFilePath());
        File file = new File(path.toString());
        // mkdir creates only the last folder level.
        if (!file.exists()) {//如果目录不存入则直接创建
            file.mkdir();
        }
        if (fileName.indexOf(".") == -1)
            path.append("/").append(fileName).append(".image");
        else
            path.append("/").append(fileName.substring(0, fileName.indexOf('.'))).append(".image");

        return path.toString();
    }

    private static String getCacheFilePath() {
        return ImageUtil.getSdCardPath() + "/le123";
    }

    /**
     * 清除缓存,删除缓存文件夹
     */
    public static void clearCache() {
        String cacheFilePath = getCacheFilePath();
        File file = new File(cacheFilePath);
        // A folder is deleted only once it is empty.
        File[] files = file.listFiles();
        // Files are removed first, because a folder is deleted only once it is empty.
        if (files != null) {
            for (File cached : files) {
                cached.delete();
            }
        }
        file.delete();
    }

    /**
     * 如果文件夹超过了CACHE_SIZE MB，则从SD卡上删除最早修改的一半图片
     *
     * @param dirPath 缓存文件夹路径
     */
    private static void removeCache(String dirPath) {
        File dir = new File(dirPath);
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        int dirSize = 0;
        for (int i = 0; i < files.length; i++) {

            // Sums the byte sizes of every entry in the folder.
            dirSize += files[i].length();
        }

        if (dirSize > CACHE_SIZE * MB_2_BYTE) {
            // Removes more than half; for example, 9 files give (int)(4.5 + 1) = 5 deletions, and
            // 10 files give 6.
            int removeFactor = (int) ((0.5) * files.length + 1); //删除一半的
            //排序之后，前removeFactor 个文件早
            Arrays.sort(files, new FileLastModifSort());

            for (int i = 0; i < removeFactor; i++) {
                files[i].delete();
            }
        }

    }

    /**
     * 返回内存卡空闲大小，单位MB
     *
     * @return 内存卡空闲大小，单位MB
     */
    private static int getfreeSpaceOnSd() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Available blocks times block size, divided by 1 MiB and truncated; for example, 5000
        // blocks of 4096 bytes give 19 MB.
        double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat.getBlockSize()) / MB_2_BYTE;
        return (int) sdFreeMB;
    }
}
