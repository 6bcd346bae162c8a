/*
 * Runs a home-screen carousel of top recommendations on a GalleryFlow, with one enlarged picture
 * and its details above it. InitTask loads the list in the background and installs the adapter.
 * Each gallery selection sets top and refreshes the title, score, description and picture with a
 * scale animation. A worker thread running runnable posts a message every 3 s, and handler turns
 * it into a DPAD_RIGHT press on the gallery, so items advance on their own. Left and right key
 * presses pause this through dealWithTime, which restarts it after a quiet spell. isAutoSwitching,
 * isKeyPaused, timeCount and top are shared between the UI thread and these workers.
 */
package tv.le123.com.dianxin.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import tv.le123.com.dianxin.R;
import tv.le123.com.dianxin.adapter.MainHorizontalItemAdapter;
import tv.le123.com.dianxin.entity.TopRecommend;
import tv.le123.com.dianxin.entity.TopRecommendDataEntity;
import tv.le123.com.dianxin.utitls.AsyncImageLoader;
import tv.le123.com.dianxin.utitls.Constants;
import tv.le123.com.dianxin.utitls.DisplayUtil;
import tv.le123.com.dianxin.utitls.UIUtils;
import tv.le123.com.dianxin.utitls.data.TopRecommendData;
import tv.le123.com.dianxin.utitls.ui.CommonBottomBar;
import tv.le123.com.dianxin.utitls.ui.GalleryFlow;

public class MainHorizontalActivityNew extends BaseActivity {

	private static final String TAG = "ABC";
	
	private TextView tvTitle;
	private TextView tvPoint;
	private TextView tvPointShow;
	private TextView tvShortDesc;
	View flowTitleView;
	MainHorizontalItemAdapter adapter;

	/**
	 * One animation instance, reused for every selection.
	 */
	Animation animation;


	private ImageView iv;
	private GalleryFlow mGallery;
	private CommonBottomBar mCommonBottomBar;
	
	/**
	 * Loop condition for runnable; cleared by onStop, Enter on iv and dealWithTime, and set again
	 * by onResume and dealWithTime's timer.
	 */
	private boolean isAutoSwitching = true;
	/**
	 * Marker put in msg.arg1; handler only acts on messages carrying it.
	 */
	private final int TIME_TEPT = 100001;
	private Thread timeThread;
	
	/**
	 * Gallery item size in pixels, set by initImg during initView, before InitTask's onPostExecute
	 * hands it to the adapter.
	 */
	int itemImgWidth;
	int itemImgHeight;
	
	
	/**
	 * onCreate 函数
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_main);
		// initView comes first because it computes itemImgWidth and itemImgHeight, which InitTask
		// uses. initTextView sets tvTitle and tvPoint, which the listeners installed by initView
		// read when they later fire.
		initView();
		initTextView();
		new InitTask().execute();
		animation = getAnimation();
		iv.requestFocus();
		getDen();
	}

	/**
	 * Each item is a sixth of the screen width, e.g. 1920 px gives 320 px; the height keeps the
	 * IMG_MAIN aspect ratio using integer division.
	 */
	private void initImg(){
        DisplayMetrics dm = getResources().getDisplayMetrics(); 
        itemImgWidth = dm.widthPixels / 6;
		itemImgHeight = (itemImgWidth * Constants.IMG_MAIN_HEIGHT) / Constants.IMG_MAIN_WIDTH;
	}
	
	/**
	 * Only logs display metrics; nothing else reads these values.
	 */
	private void getDen(){
		DisplayMetrics dm = getResources().getDisplayMetrics();
		float density = dm.density;
		int densityDPI = dm.densityDpi;
		float xdpi = dm.xdpi;
		float ydpi = dm.ydpi;
		Log.e("ABC  DisplayMetrics", "xdpi=" + xdpi + "; ydpi=" + ydpi);
		Log.e("ABC  DisplayMetrics", "density=" + density + "; densityDPI="
				+ densityDPI);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		Log.e("ABC  DisplayMetrics(111)", "screenWidth=" + screenWidth + "; screenHeight=" + screenHeight);
	}
	
	/**
	 * Restarts auto-advance. onStop clears isAutoSwitching, so the loop ends after its current 3 s
	 * sleep; a loop still in that sleep goes on, and no second one is started beside it.
	 */
	protected void onResume() {
		super.onResume();
		isAutoSwitching = true;
		if (timeThread == null || !timeThread.isAlive()) {
			timeThread=new Thread(runnable);
	        timeThread.start();
		}
	}
	
	public void initTextView(){
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvPoint = (TextView) findViewById(R.id.tv_point);
		tvShortDesc = (TextView) findViewById(R.id.tv_shortdesc);
		tvPointShow = (TextView) findViewById(R.id.tv_point_show);

	}
	
	private void initView() {
		flowTitleView = findViewById(R.id.flow_view_title);
		tvShortDesc = (TextView) findViewById(R.id.tv_shortdesc);
		iv = (ImageView) findViewById(R.id.iv);
		iv.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					tvTitle.setTextColor(getResources().getColor(
							R.color.common_green));
				} else {
					tvTitle.setTextColor(getResources().getColor(R.color.white));
				}

			}

		});
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(MainHorizontalActivityNew.this,
						DetailInfoActivity1.class);
				if (top != null) {
					mIntent.putExtra(
							"INTENT_ALBUM_KEY",
							top.albumId);
				}
				startActivity(mIntent);
			}
		});

		mGallery = (GalleryFlow) findViewById(R.id.gallery);
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id){
				// The gallery starts at position 2000, so positions can exceed the list size and
				// are wrapped; e.g. position 2000 with 7 items gives index 5.
				top = adapter.topRecommendList
						.get(position % adapter.topRecommendList.size());
				String title = top.name;
				String point = top.score;
				SpannableString tss = DisplayUtil.getSpannableString(point,
						getResources().getColor(
								R.color.main_horizontal_tv_oriange),
						DisplayUtil.dip2px(MainHorizontalActivityNew.this, 25),
						DisplayUtil.dip2px(MainHorizontalActivityNew.this, 20));
				String shortDesc = top.shortDesc;

				if (title == null) {
					tvTitle.setText("");
				} else {
					// Titles over 6 characters show their first 6 plus "...".
					if (title.length() > 6) {
						title = title.substring(0, 6) + "...";
					}
					tvTitle.setText(title);
				}
				if (tss == null) {
					tvPoint.setText("");
					tvPointShow.setText("");
				} else {
					tvPoint.setText(tss);
					tvPointShow.setText("分");
				}
				if (shortDesc == null) {
					tvShortDesc.setText("");
				} else {
					tvShortDesc.setText(dealWithTextWidth(shortDesc));
				}
				iv.setAnimation(animation);
				animation.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationEnd(Animation animation) {
								iv.clearAnimation();
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationStart(Animation animation) {
							}

						});
				// The default picture shows until an image is available; a bitmap returned
				// directly is set at once, otherwise the callback sets it when the download ends.
				iv.setBackgroundResource(R.drawable.img_default);
				Bitmap bitmap = AsyncImageLoader.downLoadBitmapFromURL(
						top.pic, false,
						new AsyncImageLoader.ImageDownloadCallBack() {

							@Override
							public void imgDownLoaded(String urlStr,
									Bitmap bitmap) {
								// Only the selected entry's picture: a late download of an
								// earlier one is not shown.
								if (bitmap != null && urlStr.equals(top.pic)) {
									iv.setBackgroundDrawable(new BitmapDrawable(
											bitmap));
								}
							}

						});
				if (bitmap != null) {
					iv.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
				animation.startNow();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				tvTitle.setTextColor(getResources().getColor(R.color.white));
			}

		});

		mCommonBottomBar = (CommonBottomBar) findViewById(R.id.bb_bottom);
		mCommonBottomBar.setLe123BntVisibilty(View.GONE);
		mCommonBottomBar.getSearchButton().setNextFocusUpId(R.id.iv);
		mCommonBottomBar.getCartoonButton().setNextFocusUpId(R.id.iv);
		mCommonBottomBar.getCartoonButton().setNextFocusRightId(R.id.iv_cartoon);
		iv.setNextFocusDownId(R.id.iv_search);
		
		//计算 图片等 尺寸
		initImg();
		// The large picture is 1.25 items wide; with itemImgWidth 320 it is 400 px wide and its
		// left margin is 640 − 25 − 32 = 583 px.
		int ivWidth =itemImgWidth + itemImgWidth/4;
		int ivHeight = ivWidth * Constants.IMG_MAIN_HEIGHT / Constants.IMG_MAIN_WIDTH;
		int ivMargin = itemImgWidth*2 - 25 - itemImgWidth/5/2;
		
	    LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(ivWidth,ivHeight);
	    ivParams.setMargins(ivMargin, 0, 0, 0);
	    iv.setLayoutParams(ivParams);
	    
	    int xie = DisplayUtil.dip2px(this, 70);
	    int titleViewWidth = ivWidth + xie;
		// Keeps the title strip at a 328:58 width-to-height ratio.
		int titleViewHeight =  titleViewWidth * 58 / 328;
		int extra = getResources().getDimensionPixelSize(R.dimen.flow_view_title_extra);
		int titlemargin = itemImgWidth*2 - extra;
		LinearLayout.LayoutParams flowTitleViewParams = new LinearLayout.LayoutParams(titleViewWidth,titleViewHeight);
		flowTitleViewParams.setMargins(titlemargin, 0, 0, 0);
		flowTitleView.setLayoutParams(flowTitleViewParams);
		
		int titlePadding = getResources().getDimensionPixelSize(R.dimen.flow_view_title_padding);
		LinearLayout.LayoutParams tvShortDescParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		tvShortDescParams.setMargins(titlemargin + titlePadding, 0, 0, 0);
		tvShortDesc.setLayoutParams(tvShortDescParams);
		
	}

	protected void onStop() {
		super.onStop();
		this.isAutoSwitching = false;
	}
	/**
	 * Counts 3 s ticks of the key-pause timer since the last left or right press; dealWithTime
	 * resets it.
	 */
	private int timeCount = 0;

	/**
	 * Keeps dealWithTime from starting a second timer thread while one is counting.
	 */
	private boolean isThreadStart = false;

	/**
	 * 分发事件,控制键盘左代表--，右代表++
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		View v = getCurrentFocus();
		Message message = new Message();
		message.arg1 = TIME_TEPT;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			// 判断是否为iv控件
			if (v == iv) {
				// The gallery gets the key even though focus stays on iv, so left and right move
				// the carousel.
				mGallery.dispatchKeyEvent(event);
				this.dealWithTime();
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// 判断是否为iv控件
			if (v == iv) {
				mGallery.dispatchKeyEvent(event);
				this.dealWithTime();
			}
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// 判断是否为iv控件
			if (v == iv) {
				// 停止自动切换
				isAutoSwitching = false;
				Intent mIntent = new Intent(
						MainHorizontalActivityNew.this,
						DetailInfoActivity1.class);
				if (top != null) {
					mIntent.putExtra(
							"INTENT_ALBUM_KEY",
							top.albumId);
				}
				startActivity(mIntent);

			}
			break;
		case KeyEvent.KEYCODE_BACK:
			UIUtils.showConfirmDialog(MainHorizontalActivityNew.this,
					"乐123小提示", "是否要退出应用？",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							exitAPP();
						}
					});
			// Consumes Back so super does not finish the activity; leaving happens only through
			// the confirm dialog.
			return true;
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_UP:
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	
	/**
	 * Entry shown now; null until the first selection, so click and Enter send no album id before
	 * then.
	 */
	private TopRecommend top;
	/**
	 * Text over 50 characters keeps its first 49 plus "...", e.g. 60 characters become 52.
	 */
	private String dealWithTextWidth(String str) {
		if(str.length()>50){
			str = str.substring(0, 49) + "...";
		}
		
		return str;
	}
	
	
	
	/**
	 * Keeps the timer loop running; the loop clears it when it resumes auto-advance.
	 */
	private boolean isKeyPaused = false;

	/**
	 * 按键后暂停自动切换，一段时间无按键后重新启动自动切换
	 */
	private void dealWithTime() {
		timeCount = 0;
		isAutoSwitching = false;
		isKeyPaused = true;
		if (!isThreadStart) {
			isThreadStart = true;
			Thread t = new Thread(new Runnable() {
				public void run() {
					while (isKeyPaused) {
						if (timeCount == 3) {
							isKeyPaused = false;
							isAutoSwitching = true;
							isThreadStart = false;
							// A new auto-advance thread starts only when the previous loop has
							// ended, so two loops never run together.
							if (!timeThread.isAlive()) {
								timeThread=new Thread(runnable);
						        timeThread.start();
							}
						}
						timeCount++;
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			});
			t.start();
		}
	}

	/**
	 * 外部代码调用
	 */
	protected void onNewIntent(Intent intent) {
		// The flag defaults to true, so the app exits only when a caller explicitly sends false.
		if (intent.getExtras() != null) {
			boolean isAvaible = intent
					.getBooleanExtra("INTENT_KEY_NETAVAIBLE", true);
			if (isAvaible == false) {
				exitAPP();
			}
		}
		super.onNewIntent(intent);
	}

	/**
	 * checkDialog
	 */
	protected void generateCheckNetStateDialog() {
		UIUtils.showDialog(MainHorizontalActivityNew.this, "乐123小提示",
				"网络不好用，请查看网络连接.", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						exitAPP();
					}
				});
	}
	
	/**
	 * 图片切换
	 */
	private Handler handler = new Handler() {
		// Created on the UI thread, so handleMessage runs there and can touch the gallery; each
		// message advances one item by injecting a DPAD_RIGHT key-down.
		public void handleMessage(Message msg) {
			if (msg.arg1 == TIME_TEPT) {
				MainHorizontalActivityNew.this.mGallery.dispatchKeyEvent(new KeyEvent(	
			            KeyEvent.ACTION_DOWN,  
			            KeyEvent.KEYCODE_DPAD_RIGHT));  
		
			}
		};
	};
	
	/**
	 * 线程循环调用
	 */
	private Runnable runnable =new Runnable() {
		public void run() {
			// Sends the first advance immediately, then one every 3 s until isAutoSwitching is
			// cleared.
			while(isAutoSwitching){
				Message message = new Message();
				message.arg1 = TIME_TEPT;
				handler.sendMessage(message);
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};
	
	/**
	 * Fetches the list off the UI thread. A null entity or list shows a failure toast and leaves
	 * the gallery without an adapter.
	 */
	class InitTask extends AsyncTask<Void, Void, ArrayList<TopRecommend>> {

		@Override
		protected ArrayList<TopRecommend> doInBackground(Void... arg0) {
			TopRecommendDataEntity topEntity = TopRecommendData.getTopRecommendData();
			return topEntity == null ? null : topEntity.topRecommendList;
		}

		@Override
		protected void onPostExecute(ArrayList<TopRecommend>list) {
			if(list == null){
				UIUtils.showToast(MainHorizontalActivityNew.this, "数据获取失败");
				return;
			}
			adapter = new MainHorizontalItemAdapter(
					MainHorizontalActivityNew.this, list,itemImgWidth,itemImgHeight);
			mGallery.setFadingEdgeLength(-1);
			mGallery.setSpacing(0);
			mGallery.setAdapter(adapter);
			// onItemSelected maps this high start position back to a list index by modulo.
			mGallery.setSelection(2000);
			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}

	}


	/**
	 * Grows the picture from 79.5% to full size about its centre over one second; fillAfter is
	 * false, so the scale is not held after the end.
	 */
	private Animation getAnimation() {
		Animation mAnimation = new ScaleAnimation(0.795f, 1.000f, 0.795f,
				1.000f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mAnimation.setDuration(1000);
		mAnimation.setFillAfter(false);
		return mAnimation;
	}

}
