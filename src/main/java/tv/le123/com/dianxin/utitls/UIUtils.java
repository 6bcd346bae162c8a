/*
 * Helpers for an Activity's window, the soft keyboard, AlertDialog-based dialogs and short toasts.
 * Methods that cast the Context need an Activity, or the cast throws ClassCastException. Each
 * dialog helper shows its dialog at once and returns it, so the caller can dismiss it later.
 */
package tv.le123.com.dianxin.utitls;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import tv.le123.com.dianxin.R;

public class UIUtils {


    /**
     * Clears only the fullscreen flag, so the status bar can show again.
     */
    public static void cancelFullScreen(Context context) {
        final android.view.Window window = ((Activity) context).getWindow();
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Does nothing when no view in the Activity has focus.
     */
    public static void hideSoftInput(Context context) {
        View focusView = ((Activity) context).getCurrentFocus();
        if (focusView != null) {
            InputMethodManager imm = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    /**
     * The returned window is not shown; the caller configures and shows it.
     */
    public static PopupWindow showBlackCoverPopWindow(Context context, View parentView) {
        PopupWindow window = new PopupWindow(context);
        return window;
    }


    /**
     * @param context
     * @param titleText  标题
     * @param text       描述
     * @param onClickLis 确定按钮的监听
     * @return
     */
    public static Dialog showConfirmDialog(Context context, String titleText, String text, DialogInterface.OnClickListener onClickLis) {
        // "Cancel" has no listener, so pressing it only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(text).setPositiveButton("确定", onClickLis).setNegativeButton("取消", null).setTitle(titleText).setMessage(text);

        return builder.show();
    }

    /**
     * @param context
     * @param titleText  标题
     * @param text       描述
     * @param onClickLis 确定按钮的监听
     * @return
     */
    public static Dialog showDialog(Context context, String titleText, String text, DialogInterface.OnClickListener onClickLis) {
        // A single "OK" button that runs onClickLis.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(text).setPositiveButton("确定", onClickLis).setTitle(titleText).setMessage(text);

        return builder.show();
    }

    /**
     * @param context
     * @return
     */
    public static Dialog showLoadingDialog(Context context) {
        // Shows the loading_pre layout inside an otherwise empty AlertDialog.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.loading_pre, null);
		dialog.setView(view);
        dialog.show();
        return dialog;

    }


    /**
     * @param context
     * @return
     */
    public static Dialog showLoadingDialog(Context context, String text) {

        // No buttons, so the caller must dismiss it or the user backs out.
        return new AlertDialog.Builder(context)
                .setMessage(text)
                .show();
    }

    /**
     * @param context
     * @return
     */
    public static Dialog showLoadingDialog(Context context, String title, String text) {

        return new AlertDialog.Builder(context)
                .setMessage(text)
                .setTitle(title)
                .show();
    }

    /**
     * Shows the caller's view as the whole dialog body.
     */
    public static Dialog showMyDialog(Context context, View v) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(v);
        dialog.show();
        return dialog;
    }

    /**
     * Fixed "coming soon" notice with one "OK" button that only closes it.
     */
    public static Dialog showQiDaiDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage("该功能正在努力建设中，敬请期待！").setPositiveButton("确定", null);
        return builder.show();
    }

    public static void showSoftInput(Context context, View focusView) {

    }

    /**
     * @param context
     * @param titleText
     * @param text
     * @param confirmLis        "知道了"按钮的监听
     * @param loseCouponListner "不再提示"按钮的监听
     * @return
     */
    public static Dialog showSpecialConfirmDialog(Context context, String titleText, String text, DialogInterface.OnClickListener confirmLis, DialogInterface.OnClickListener loseCouponListner) {
        // "Got it" and "Don't remind again" each call their own listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setPositiveButton("知道了", confirmLis)
                .setNegativeButton("不再提示", loseCouponListner)
                .setTitle(titleText).setMessage(text);

        return builder.show();
    }

    /**
     * @param context
     * @param resId   toast显示的字符串资源id
     */
    public static Toast showToast(Context context, int resId) {
        // Resolves the string resource before building the toast.
        Toast toast = Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }

    /**
     * @param context
     * @param text    toast显示的信息
     */
    public static Toast showToast(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }

    /**
     * @param context
     * @param text
     * @return 如果旧的不为空,则取消它并返回null；如果为空，则显示新的并返回
     */
    public static Toast showToast(Context context, String text, Toast oldToast) {
        // Acts as a toggle: given an old toast it only cancels it and returns null, otherwise it
        // shows a new one. Passing back each returned value therefore alternates between show and
        // cancel.
        Toast toast = null;
        if (oldToast != null) {
            oldToast.cancel();
        } else {
            toast = Toast.makeText(context, text,
                    Toast.LENGTH_SHORT);
            toast.show();
        }
        return toast;
    }

    /**
     * @param context
     * @param titleText
     * @param text
     * @param confirmLis        "知道了"按钮的监听
     * @param loseCouponListner "不再提示"按钮的监听
     * @return
     */
    public static Dialog showConfirmDialog(Context context, String titleText, String text, DialogInterface.OnClickListener confirmLis, DialogInterface.OnClickListener loseCouponListner) {
        // Same buttons as showSpecialConfirmDialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(text)
                .setPositiveButton("知道了", confirmLis)
                .setNegativeButton("不再提示", loseCouponListner)
                .setTitle(titleText).setMessage(text);

        return builder.show();
    }

    public static int getStatusBarHeight(Context context) {
        Rect frame = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The visible frame's top edge, which matches the status bar height while the bar sits at
        // the top.
        return frame.top;
    }
}
