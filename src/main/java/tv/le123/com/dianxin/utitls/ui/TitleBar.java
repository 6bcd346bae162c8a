/*
 * A title bar view that shows the city from LocationUtils and updates a clock. A Timer posts the
 * current time, formatted as "yyyy-MM-dd HH:mm", every 25 seconds to a main-thread Handler. On
 * each tick the Handler checks connectivity. With no available network it stops the timer and
 * hides the info area; otherwise it shows the area and writes the time. A nested AsyncTask renders
 * a Weather result, choosing an icon through WeatherEnum and loading it from assets.
 */
package tv.le123.com.dianxin.utitls.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import tv.le123.com.dianxin.R;
import tv.le123.com.dianxin.entity.Weather;
import tv.le123.com.dianxin.entity.WeatherEnum;
import tv.le123.com.dianxin.utitls.LocationUtils;
import tv.le123.com.dianxin.utitls.UIUtils;

public class TitleBar extends LinearLayout{

	Date mDate;
	DateFormat mDateFormat;
	private Timer mTimer;
	private TextView weatherText;
	private ImageView weahterIcon;
	private Context mContext;
	private TextView mTextView;
	Handler mHandler;
	private String city;
	private String IP;
	
	/**
	 * Runs on the Timer's own thread, so it only formats the time and hands it to mHandler; views
	 * are touched on the Handler's thread.
	 */
	private TimerTask task = new TimerTask() {
		public void run() {
			try {
				mDate = new Date();
				mDateFormat = new DateFormat();
				SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Message message = new Message();
				message.what = 1;
				message.obj = sdf.format(mDate);
				mHandler.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.title_bar, this);
		mTextView = (TextView) findViewById(R.id.tv_time);
		// The time view stays hidden, so later setText calls change its text but not what the user
		// sees.
		mTextView.setVisibility(View.GONE);
		initTimer();
		getWeatherInfo();

	}
	
	private void getWeatherInfo(){
		weahterIcon = (ImageView) findViewById(R.id.img_weather);
		weatherText = (TextView) findViewById(R.id.tv_weather);
		city = LocationUtils.cityName;
		TextView cityTV = (TextView) findViewById(R.id.tv_position);
		cityTV.setText(city);
		IP = getIP();
		// A null or empty address from LocationUtils is stored as "", so IP is never null after
		// construction.
		IP = TextUtils.isEmpty(IP) ? "" : IP;
	}
	
	private String getIP(){
		return LocationUtils.getLocalIpAddress();
	}
	
	private void initTimer() {
		mTimer = new Timer();
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1: {
					// without a network the timer stops and the info area is hidden
					try {
						ConnectivityManager connManager = (ConnectivityManager) mContext
								.getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo networkInfo = connManager
								.getActiveNetworkInfo();
						// The break leaves the switch and skips the time update; a cancelled Timer
						// cannot be rescheduled, so this view gets no more ticks.
						if (networkInfo == null || networkInfo.isAvailable() == false) {
							mTimer.cancel();
							hideInfo();
							break;
						}else{
							showInfo();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Reached when the network is available, or when the connectivity lookup
					// threw.
					mTextView.setText(msg.obj.toString());
				}
				default:
					super.handleMessage(msg);
				}
			}
		};
		// Fires at once, then every 25000 ms, so the shown minute lags the clock by at most 25 s.
		// Scheduled once mHandler exists, so the first tick is not lost.
		mTimer.schedule(task, 0, 25000);
	}

	/**
	 * Timer.cancel is final; nothing in this class creates a new timer afterwards.
	 */
	public void cancelTimer() {
		mTimer.cancel();
	}

	private class DownWeatherData extends AsyncTask<Void, Void, Weather> {
		@Override
		protected Weather doInBackground(Void... params) {
			return null;
		}

		protected void onPostExecute(Weather result) {
			if (result == null) {
				UIUtils.showToast(mContext, "获取天气失败");
			} else {
				if (result.weather != null) {

					TextView textView = (TextView) findViewById(R.id.tv_position);
					textView.setText(" "+result.cityName+" ");

					// For "A转B", split gives ["A", "B"]. Only "A" chooses the icon, while the text
					// shows the whole string. If part 0 is empty, as in "转B", the icon is hidden.
					if (result.weather.contains("转")) {
						String[] twoWeather = result.weather.split("转");
						if (!TextUtils.isEmpty(twoWeather[0])) {
							String str = getIconName(twoWeather[0]);
							if (str != null) {
								weahterIcon.setImageBitmap(getImageFromAssetFile(str));
								weahterIcon.setVisibility(View.VISIBLE);
							} else {
								weahterIcon.setVisibility(View.GONE);
							}
						} else {
							weahterIcon.setVisibility(View.GONE);
						}
					} else {
						String str = getIconName(result.weather);
						if (str != null) {
							weahterIcon.setImageBitmap(getImageFromAssetFile(str));
							weahterIcon.setVisibility(View.VISIBLE);
						} else {
							weahterIcon.setVisibility(View.GONE);
						}
					}
					// Weather and temperature are joined with spaces, with a trailing space.
					weatherText.setText(result.weather+" "+result.temperature+" ");
					super.onPostExecute(result);
				}
			}
		}
	}

	/**
	 * Returns the first non-null icon name, taking WeatherEnum values in declaration order, or
	 * null when no value matches.
	 */
	private String getIconName(String weather) {
		for (WeatherEnum we : WeatherEnum.values()) {
			String str = we.getWeathcIcon(weather);
			if (str != null)
				return str;
		}
		return null;
	}

	/**
	 * Reads "<name>.png" from assets. Any failure is swallowed and yields null, which the caller
	 * passes straight to setImageBitmap.
	 */
	private Bitmap getImageFromAssetFile(String string) {
		Bitmap image = null;
		try {
			AssetManager am = mContext.getAssets();
			InputStream is = am.open(string + ".png");
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
		}
		return image;
	}

	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE.
	 */
	public void setLogoVisibility(int visible) {
		findViewById(R.id.img_title).setVisibility(visible);
	}

	public void setSearchLogo() {
		findViewById(R.id.img_title).setBackgroundResource(R.drawable.logo_search);
	}
	
	public void setNaviLogo() {
		findViewById(R.id.img_title).setBackgroundResource(R.drawable.logo);
	}
	
	private void showInfo(){
		findViewById(R.id.layout_info).setVisibility(View.VISIBLE);
	}
	
	/**
	 * INVISIBLE keeps the info area's space, so the rest of the bar does not shift when the
	 * network drops.
	 */
	private void hideInfo(){
		findViewById(R.id.layout_info).setVisibility(View.INVISIBLE);
	}
	
}
