/*
 * Builds view animations: vertical slides and free moves from TranslateAnimation, a rotation, and
 * four push-in and push-out animations loaded from anim resources. Each call returns a new
 * Animation for the caller to start on a view.
 */
package tv.le123.com.dianxin.utitls;

import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import tv.le123.com.dianxin.R;

/**
 * 动画工具类
 */
public class AnimationUtils {

	/**
	 * 沿y轴的移动动画
	 * @param fromYDelta 来源位置以自己的高度为基础的坐标
	 * @param toYDelta 去向位置以自己的高度为基础的坐标
	 * @return 位移动画
	 */
	public static Animation getVerticalAnimation(float fromYDelta,float toYDelta){
		// Deltas are fractions of the view's own height, with no horizontal change; for example, 0
		// to 1 moves it down by exactly its height, and -1 to 0 slides it in from above.
		Animation ani = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, fromYDelta,
                Animation.RELATIVE_TO_SELF, toYDelta);
		
		ani.setDuration(500);
		// Fill-after keeps the view drawn at toYDelta once the 500 ms run ends, instead of
		// snapping back.
		ani.setFillAfter(true);
		return ani;
	}
	
	public static Animation getPushLeftInAnima(Context context) {

		// Timing and offsets come from the XML anim resource.
		return android.view.animation.AnimationUtils.loadAnimation(context, R.anim.push_left_in);
	}

	public static Animation getPushLeftOutAnima(Context context) {

		return android.view.animation.AnimationUtils.loadAnimation(context, R.anim.push_left_out);
	}

	public static Animation getPushRightOutAnima(Context context) {

		return android.view.animation.AnimationUtils.loadAnimation(context, R.anim.push_right_out);
	}

	public static Animation getPushRightInAnima(Context context) {

		return android.view.animation.AnimationUtils.loadAnimation(context, R.anim.push_right_in);
	}

    /**
     * 平滑移动动画，参数按 TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta) 的顺序传入
     * @param oldx x轴起始偏移
     * @param oldy x轴结束偏移
     * @param newx y轴起始偏移
     * @param newy y轴结束偏移
     * @return 位移动画
     */
    public static Animation getSmoothMove(float oldx, float oldy, float newx, float newy) {
        // This constructor takes absolute pixel offsets and sets no duration or fill, so both are
        // left to the caller.
        Animation mAnimation = new TranslateAnimation(
                oldx, oldy, newx, newy);
        return mAnimation;
    }

    /**
     * 旋转动画
     *
     * @param fromDegrees 开始角度
     * @param toDegrees   结束角度
     * @param pivotXValue 旋转中心x轴坐标。
     * @param pivotYValue 旋转中心y轴坐标
     * @return 旋转动画
     */
    public static Animation getRotateAnimatio(float fromDegrees, float toDegrees, float pivotXValue, float pivotYValue) {
        Animation mAnimation = new RotateAnimation(fromDegrees, toDegrees, pivotXValue, pivotYValue);
        mAnimation.setFillAfter(true);
        mAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        // A 1 ms duration with fill-after makes the view appear turned to toDegrees almost at once
        // and stay there; the pivot values are absolute pixels.
        mAnimation.setDuration(1);

        return mAnimation;
    }
}
