package tv.le123.com.dianxin.utitls;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import tv.le123.com.dianxin.R;

public class DisplayUtil {
    
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     * @param context 上下文
     * @param dpValue dp值
     * @return 返回dp值对应的px值
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative input: 11dp
        // at density 1.5 gives 16.5 + 0.5 = 17px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    
    /**
     * 根据手机的分辨率从 px 的单位 转成为 dp dip
     * @param context 上下文
     * @param pxValue px值
     * @return 返回px值对应的dp值
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 17px at density 1.5 gives 11.33 + 0.5, which truncates to
        // 11dp.
        return (int) (pxValue / scale + 0.5f);
    }
    
    /**
     * 获取屏幕的高度
     * @param context 上下文
     * @return 返回屏幕的高度
     */
    @SuppressWarnings("deprecation")
    public static int getScreenHeight(Activity context){
        // The context must be an Activity, since the size comes from its WindowManager.
        return context.getWindowManager().getDefaultDisplay().getHeight();
    }

    /**
     * 获取屏幕的宽度
     * @param context 上下文
     * @return 返回屏幕的宽度
     */
    @SuppressWarnings("deprecation")
    public static int getScreenWidth(Activity context){
        return context.getWindowManager().getDefaultDisplay().getWidth();
    }

    /**
     * 从SDcard 上获取图片
     * @param fileCachePath SD卡上的项目下图片路径
     * @param defaultDir 缓存的图片文件
     * @return 图片位图
     */
    public static Bitmap getBitmap(String fileCachePath, File defaultDir){
        // Touching the modified time marks the file as recently used, so the oldest-first trim in
        // ImageCache deletes it later.
        defaultDir.setLastModified(System.currentTimeMillis());
        FileInputStream fs = null;
        Bitmap bitmap = null;
        try {
            fs = new FileInputStream(defaultDir);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Returns null when the file cannot be opened or decoded; errors are only printed.
        if (fs != null) {
            try {
                bitmap = BitmapFactory.decodeFileDescriptor(fs.getFD());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fs != null) {
                    try {
                        fs.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * 获取一个SpannableString对象
     * @param point
     * @return
     */
    public static SpannableString getDefaultSpannableString(Context context, String point, int colorResId){
        // Both size arguments are 40dp converted to pixels for the current density.
        SpannableString defaultSpannableString = DisplayUtil.getSpannableString2(point, context.getResources().getColor(colorResId), DisplayUtil.dip2px(context, 40), DisplayUtil.dip2px(context, 40));
        return defaultSpannableString;
    }


    /**
     * 获取一个SpannableString对象,当原始分数的长度为1的时候(例如7)，增加一个小数点和0，变成7.0
     * @param point 原始分数
     * @param bigPointSize 整数字体大小
     * @param smallPointSize 小数点后面的字符大小
     * @return 经过大小设置的点的spanableString
     */
    public static SpannableString getSpannableString2(String point, int color, int bigPointSize, int smallPointSize){
        SpannableString tss;
        // Null or empty input gives a null result, so callers must check before calling setText.
        if(TextUtils.isEmpty(point)){
            tss = null;
        }else {
            // A single character is padded to one decimal place, "7" becoming "7.0"; longer
            // strings are kept as they are.
            point = point.length() == 1 ? point + ".0" : point;

            tss = new SpannableString(point);

            // The colour covers the first two characters, as in getSpannableString. The large size
            // covers only the first character, for example the "7" in "7.0", and the small size
            // what follows the point.
            tss.setSpan(new ForegroundColorSpan(color),0,2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tss.setSpan(new AbsoluteSizeSpan(bigPointSize),0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tss.setSpan(new AbsoluteSizeSpan(smallPointSize),2,point.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return tss;
    }

    /**
     * 获取一个SpannableString对象,当原始分数的长度为1的时候(例如7)，增加一个小数点和0，变成7.0
     * 前两个字符使用指定颜色
     * @param point 原始分数
     * @param bigPointSize 整数字体大小
     * @param smallPointSize 小数点后面的字符大小
     * @return 经过大小设置的点的spanableString
     */
    public static SpannableString getSpannableString(String point, int color, int bigPointSize, int smallPointSize){
        SpannableString tss;
        if(TextUtils.isEmpty(point)){
            tss = null;
        }else {
            point = point.length() == 1 ? point + ".0" : point;

            tss = new SpannableString(point);
            // The colour covers the first two characters, e.g. "7." in "7.0".
            tss.setSpan(new ForegroundColorSpan(color),0,2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tss.setSpan(new AbsoluteSizeSpan(bigPointSize),0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tss.setSpan(new AbsoluteSizeSpan(smallPointSize),2,point.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return tss;
    }


    /*
     * 搜索词格式转换
     */
    public static  SpannableStringBuilder setSearchStyle(String keyword, Context context,int start, int end) {
        // start and end must lie within keyword, or setSpan throws. EXCLUSIVE_INCLUSIVE also
        // colours text inserted right at end.
        SpannableStringBuilder style = new SpannableStringBuilder(keyword);
        style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.le_1_color)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }
}
