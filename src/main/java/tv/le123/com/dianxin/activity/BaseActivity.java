/*
 * Base for the app's screens: creation sets an RGBA_8888 window format and checks connectivity. If
 * no network is available, it clears isNetAvaible and shows a dialog whose click opens
 * MainHorizontalActivityNew with that flag as an extra. Destruction stops the title bar's timer
 * when the layout has one.
 */
package tv.le123.com.dianxin.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import tv.le123.com.dianxin.R;
import tv.le123.com.dianxin.utitls.UIUtils;
import tv.le123.com.dianxin.utitls.ui.TitleBar;

public class BaseActivity extends Activity {
	
	/**
	 * Starts true and is only ever set to false here, so one failed check stays recorded for this
	 * activity instance.
	 */
	public boolean isNetAvaible = true;
	
	public static final String INTENT_KEY_NETAVAIBLE = "INTENT_KEY_NETAVAIBLE";
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		checkNET();
	}
	
	protected void onResume() {
		super.onResume();
	}
	
	public void checkNET() {
		ConnectivityManager connManager = (ConnectivityManager) this.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		// Returns null when there is no default network, so both the null case and the unavailable
		// case count as offline.
		NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
		if(null == networkInfo || !networkInfo.isAvailable()) {
			isNetAvaible = false;
			generateCheckNetStateDialog();
		}
	}
	
	protected void generateCheckNetStateDialog() {
		// Every click runs startMainIntent, whichever button was pressed.
		UIUtils.showDialog(this, "乐123小提示", "网络不好用，请查看网络连接.",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				startMainIntent();
			}
		});
	}
	
	/**
	 * Kills the whole process, not just this activity.
	 */
	public void exitAPP() { 
        int pid = android.os.Process.myPid(); 
        android.os.Process.killProcess(pid); 
        System.exit(0);
	}
	
	public TitleBar getTitleBar() {
		return (TitleBar)findViewById(R.id.tb_title);
	}
	
	@Override
	protected void onDestroy() {
		// The lookup is null when the layout has no tb_title view, so screens without a title bar
		// skip the timer cancel.
		if(getTitleBar() != null) {
			getTitleBar().cancelTimer();
		}
		super.onDestroy();
	}
	
	/**
	 * 进入设置界面
	 */
	private void enterSettingNet() {
		Intent intentToNetwork = new Intent("/");
        ComponentName componentName = new ComponentName("com.android.settings",
                "com.android.settings.WirelessSettings");
        intentToNetwork.setComponent(componentName);
        intentToNetwork.setAction("android.intent.action.VIEW");
        startActivity(intentToNetwork);
	}

	public void startMainIntent() {
		Intent mIntent = new Intent(this, MainHorizontalActivityNew.class);
		// CLEAR_TOP with SINGLE_TOP finishes activities above an existing main screen and hands it
		// this intent through onNewIntent instead of recreating it.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		mIntent.putExtra(INTENT_KEY_NETAVAIBLE,this.isNetAvaible);
		startActivity(mIntent);
	}
}
