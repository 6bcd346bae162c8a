/*
 * Shows the detail screen for one album on a TV-style layout. onCreate reads the album key, binds
 * the views, then starts AsyDetailTask. That task fetches a Video off the main thread and, in
 * onPostExecute, fills the poster, score and text fields and sets up the episode chooser. It also
 * fills the three related-film tabs that share one grid, and the rows of playback sites. Fields
 * such as VideoType, video_name and the relevance lists are written there and read later by click
 * and focus handlers. For more than one site, a Timer polls a speed test and hands the sorted
 * result to a Handler, which builds the speed row.
 */
package tv.le123.com.dianxin.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import tv.le123.com.dianxin.R;
import tv.le123.com.dianxin.adapter.DetailGV_Adapter;
import tv.le123.com.dianxin.adapter.WebSiteAdapter;
import tv.le123.com.dianxin.entity.RelevanceFilmInfo;
import tv.le123.com.dianxin.entity.Video;
import tv.le123.com.dianxin.entity.VideoInfo;
import tv.le123.com.dianxin.entity.WebSiteInfo;
import tv.le123.com.dianxin.utitls.AsyncImageLoader;
import tv.le123.com.dianxin.utitls.Constants;
import tv.le123.com.dianxin.utitls.DisplayUtil;
import tv.le123.com.dianxin.utitls.UIUtils;
import tv.le123.com.dianxin.utitls.data.VideoData;
import tv.le123.com.dianxin.utitls.data.WebSiteSpeedPingUtil;
import tv.le123.com.dianxin.utitls.ui.AlbumGridView;
import tv.le123.com.dianxin.utitls.ui.MyTextView;

public class DetailInfoActivity1 extends BaseActivity {

	/**
	 * Extra keys understood by DialogActivity; DIALOG_ACTIVITY_TAG is the request code that
	 * onActivityResult matches when the chosen episode comes back.
	 */
	public static final String DIALOG_ACTIVITY_TITLE = "DIALOG_ACTIVITY_TITLE";

	public static final String DIALOG_ACTIVITY_TOTAL_EPISODE = "DIALOG_ACTIVITY_TOTAL_EPISODE";

	public static final String DIALOG_ACTIVITY_DATA = "DIALOG_ACTIVITY_DATA";

	public static final String DIALOG_ACTIVITY_TOTAL_CURRENT_EPISODE = "DIALOG_ACTIVITY_TOTAL_CURRENT_EPISODE";

	public static final String DIALOG_ACTIVITY_DATA_ARRAY = "DIALOG_ACTIVITY_DATA_ARRAY";

	public static final int DIALOG_ACTIVITY_TAG = 1;

	/**
	 * Tags the note at the end of the definition row, so onPostExecute can find it under
	 * layoutWebSite and hide it when there is at most one site.
	 */
	private static final String TAG_CLEAN = "TAG_CLEAN";

	/**
	 * Album key sent to the detail request; stays "" when the intent carries no extras, and
	 * becomes null if extras exist without INTENT_ALBUM_KEY.
	 */
	String id = "";

	/**
	 * These three are copied from the first VideoInfo in attachDataToConcreteView and sent to
	 * DialogActivity by initDialogActivity.
	 */
	public String video_name = "";

	public String video_Episode = "";

	public String video_currentEpisode = "";

	/**
	 * Set by selectEpisode from the loaded info; stays 0 until then, and initDialogActivity uses
	 * it to choose direct playback or the episode dialog.
	 */
	public int VideoType = 0;

	/*--------------- relevance ------------------*/
	ArrayList<RelevanceFilmInfo> Arrayrelevance;

	/**
	 * Filled by distributeRelevanceData and possibly null; each list backs one tab of the shared
	 * grid.
	 */
	ArrayList<RelevanceFilmInfo> ArraydirectorRelevance;

	ArrayList<RelevanceFilmInfo> ArrayactorRelevance;

	/* --------------- GridView -------------------*/

	DetailGV_Adapter adapter;

	/**
	 * Its tag holds the id of the tab button whose list is shown; the focus listener compares
	 * against it to avoid rebuilding the same list.
	 */
	AlbumGridView gvFilm_relevance;

	/*--------------- Base ------------------*/

	ImageView imgFilm;

	TextView tvFilm_name;

	TextView tvFilm_story;

	TextView tvFilm_director;

	TextView tvFilm_mainactor;

	TextView tvFilm_category;

	TextView tvFilm_zone;

	LinearLayout layoutScore;

	RatingBar rbScore;

	TextView tvScoreMain;

	/*--------------- Tab ------------------*/

	Button tvPerhaps_like_film;

	Button tvDirector_Relevance;

	Button tvActor_Relevance;

	/*--------------- AboutPlay ------------------*/

	Button btnStart;

	Button btnEpisodeChoose;

	LinearLayout layoutLoading;

	RelativeLayout layoutWebSite;

	LinearLayout layoutSpeed;

	LinearLayout layoutDefinition;

	TextView tvCurrent;

	/**
	 * getMyIntent must run before initTask because the task reads id, and initViews before it
	 * because onPostExecute writes into the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_info_layout);
		getMyIntent();
		initViews();
		initTask();
	}

	private void initViews() {
		initBaseInfoView();
		initAboutPlayView();
		initGridView();
		initRelevanceTabView();
	}

	private void initGridView() {
		gvFilm_relevance = (AlbumGridView) findViewById(R.id.gv_film_relevance);
		// Marks the first tab as active from the start, matching the list initRelevanceVideo
		// loads, so focusing that tab does not rebuild it.
		gvFilm_relevance.setTag(R.id.btn_perhaps_like_film);
	}

	private void initAboutPlayView() {
		btnStart = (Button) findViewById(R.id.btn_start);
		btnStart.requestFocus();
		btnEpisodeChoose = (Button) findViewById(R.id.btn_choose_episode);
		layoutLoading = (LinearLayout) findViewById(R.id.layout_loading);
		layoutWebSite = (RelativeLayout) findViewById(R.id.layout_website);
		layoutSpeed = (LinearLayout) findViewById(R.id.layout_speed);
		layoutDefinition = (LinearLayout) findViewById(R.id.layout_definition);
	}

	private void initBaseInfoView() {
		imgFilm = (ImageView) findViewById(R.id.img_film_img);
		tvFilm_name = (TextView) findViewById(R.id.tv_file_name);
		tvFilm_director = (TextView) findViewById(R.id.tv_file_director);
		tvFilm_mainactor = (TextView) findViewById(R.id.tv_file_mainactor);
		tvFilm_category = (TextView) findViewById(R.id.tv_file_type);
		tvFilm_zone = (TextView) findViewById(R.id.tv_file_zone);
		tvFilm_story = (TextView) findViewById(R.id.tv_file_story);
		layoutScore = (LinearLayout) findViewById(R.id.layout_file_score);
		rbScore = (RatingBar) findViewById(R.id.rb_file_score);
		tvScoreMain = (TextView) findViewById(R.id.tv_file_score_main);
		tvCurrent = (TextView) findViewById(R.id.tv_current);
	}

	private void initRelevanceTabView() {
		// Each tab switches the grid both on gaining focus and on click; both paths end in
		// chooseGridViewContext.
		tvPerhaps_like_film = (Button) findViewById(R.id.btn_perhaps_like_film);
		tvPerhaps_like_film.setOnFocusChangeListener(onFocusChangeListener);
		tvPerhaps_like_film.setOnClickListener(GridViewItemClickListener);

		tvDirector_Relevance = (Button) findViewById(R.id.btn_director_Relevance);
		tvDirector_Relevance.setOnFocusChangeListener(onFocusChangeListener);
		tvDirector_Relevance.setOnClickListener(GridViewItemClickListener);

		tvActor_Relevance = (Button) findViewById(R.id.btn_actor_Relevance);
		tvActor_Relevance.setOnFocusChangeListener(onFocusChangeListener);
		tvActor_Relevance.setOnClickListener(GridViewItemClickListener);
	}

	private void initTask() {
		new AsyDetailTask().execute();
	}

	private void getMyIntent() {
		Intent intent = getIntent();
		if (intent.getExtras() != null) {
			id = intent.getStringExtra("INTENT_ALBUM_KEY");
		}
	}

	/**
	 * Plays the first entry of result.data; onPostExecute calls this only after checking that data
	 * is non-empty.
	 */
	private void setPlayListener(final Video result) {
		btnStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DetailInfoActivity1.this, PlayActivity.class);
				intent.putExtra("INTENT_PLAY_URL", result.data.get(0).playurl);
				startActivity(intent);
			}
		});
	}

	/**
	 * Any exception while building the speed row is printed and dropped, so the handler still
	 * swaps the loading view for the website area.
	 */
	private void postTestSpeed(ArrayList<WebSiteInfo> data) {
		try {
			generateTestingSpeed(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds at most six site labels: i starts at 6 and is decremented before the test, so the
	 * first six sites see 5 down to 0, and the seventh sees -1 and is skipped. With eight sites,
	 * six labels plus the note are added. The note is added even when the list is empty.
	 */
	private void generateDefination(final Video result) {
		final ArrayList<WebSiteInfo> definitionArray = getDefinitionArray(result.webSite);
		int i = 6;
		for (WebSiteInfo webinfo : definitionArray) {
			i--;
			final WebSiteInfo temp = webinfo;
			if (i >= 0) {
				MyTextView tv1 = new MyTextView(DetailInfoActivity1.this);
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				tv1.setLayoutParams(params2);
				tv1.setText(webinfo.sitename);
				int paddding = getResources().getDimensionPixelSize(R.dimen.video_detail_website_padding);
				// Bottom padding is half and top padding a third of the dimension, e.g. 12 gives
				// 12, 4, 12, 6.
				tv1.setPadding(paddding, paddding / 3, paddding, paddding / 2);
				tv1.init();
				tv1.setTextSize(getResources().getDimensionPixelSize(R.dimen.video_detail_from_size));
				tv1.setFocusable(true);
				tv1.setClickable(true);
				tv1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// temp is a per-iteration final copy, so each label opens its own site.
						initDialogActivity(temp);
					}
				});
				layoutDefinition.addView(tv1);
			}
		}

		TextView tvNote4 = new TextView(DetailInfoActivity1.this);
		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tvNote4.setLayoutParams(params4);
		tvNote4.setText("（按清晰度排序）");
		tvNote4.setTextSize(getResources().getDimension(R.dimen.video_detail_from_size));
		tvNote4.setTag(TAG_CLEAN);
		layoutDefinition.addView(tvNote4);
	}

	/**
	 * For a movie the first entry in the site's series plays at once. Other types open
	 * DialogActivity for a result, which comes back through onActivityResult as PLAYURL.
	 */
	private void initDialogActivity(final WebSiteInfo info) {
		if (VideoType == Constants.VT_MOVIE) {
			Intent intent = new Intent(DetailInfoActivity1.this, PlayActivity.class);
			intent.putExtra("INTENT_PLAY_URL", info.series.get(0).playurl);
			startActivity(intent);
		} else {
			Intent intent = new Intent(DetailInfoActivity1.this, DialogActivity.class);
			intent.putExtra(DIALOG_ACTIVITY_TITLE, video_name);
			intent.putExtra(DIALOG_ACTIVITY_TOTAL_EPISODE, video_Episode);
			intent.putExtra(DIALOG_ACTIVITY_TOTAL_CURRENT_EPISODE, video_currentEpisode);
			intent.putExtra(DIALOG_ACTIVITY_DATA, info);
			startActivityForResult(intent, DIALOG_ACTIVITY_TAG);
		}
	}

	/**
	 * Returns the same list, so the definition row follows the order of result.webSite. A missing
	 * list gives an empty one, so the row still gets its note.
	 */
	private ArrayList<WebSiteInfo> getDefinitionArray(ArrayList<WebSiteInfo> webSiteArray) {
		return webSiteArray != null ? webSiteArray : new ArrayList<WebSiteInfo>();
	}

	/**
	 * Clears the highlight on all three tabs, so chooseGridViewContext can then highlight only the
	 * chosen one.
	 */
	private void setDefauleTabBtn() {
		tvPerhaps_like_film.setBackgroundResource(R.drawable.video_btn_normal);
		tvDirector_Relevance.setBackgroundResource(R.drawable.video_btn_normal);
		tvActor_Relevance.setBackgroundResource(R.drawable.video_btn_normal);
	}

	/**
	 * For a known tab id, this records the id in the grid tag and highlights the tab. It gives the
	 * grid a new adapter over that tab's list and sets nextFocusUpId, so pressing up from the grid
	 * returns to that tab. Any other id leaves every tab unhighlighted and the grid unchanged.
	 */
	public void chooseGridViewContext(View v) {

		setDefauleTabBtn();
		switch (v.getId()) {
		case R.id.btn_perhaps_like_film:
			gvFilm_relevance.setTag(R.id.btn_perhaps_like_film);
			tvPerhaps_like_film.setBackgroundResource(R.drawable.video_btn_focus);
			adapter = new DetailGV_Adapter(DetailInfoActivity1.this, Arrayrelevance, gvFilm_relevance);
			gvFilm_relevance.nextFocusUpId = R.id.btn_perhaps_like_film;
			gvFilm_relevance.setAdapter(adapter);
			break;
		case R.id.btn_director_Relevance:
			gvFilm_relevance.nextFocusUpId = R.id.btn_director_Relevance;
			gvFilm_relevance.setTag(R.id.btn_director_Relevance);
			tvDirector_Relevance.setBackgroundResource(R.drawable.video_btn_focus);
			adapter = new DetailGV_Adapter(DetailInfoActivity1.this, ArraydirectorRelevance, gvFilm_relevance);
			adapter.notifyDataSetChanged();
			gvFilm_relevance.setAdapter(adapter);
			break;
		case R.id.btn_actor_Relevance:
			gvFilm_relevance.nextFocusUpId = R.id.btn_actor_Relevance;
			gvFilm_relevance.setTag(R.id.btn_actor_Relevance);
			tvActor_Relevance.setBackgroundResource(R.drawable.video_btn_focus);
			adapter = new DetailGV_Adapter(DetailInfoActivity1.this, ArrayactorRelevance, gvFilm_relevance);
			adapter.notifyDataSetChanged();
			gvFilm_relevance.setAdapter(adapter);
			break;
		default:
			break;
		}
	}

	/**
	 * Maps the type constants to the Chinese labels for TV series, movie and animation; any other
	 * value gives "".
	 */
	private String getVidoeType(int type) {
		String s = "";
		switch (type) {
		case Constants.VT_TELEPLAY:
			s = "电视剧";
			break;
		case Constants.VT_MOVIE:
			s = "电影";
			break;
		case Constants.VT_CARTOON:
			s = "动漫";
			break;
		}
		return s;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			switch (requestCode) {
			case DIALOG_ACTIVITY_TAG:
				if (data.getExtras() != null) {
					String playurl = data.getExtras().getString("PLAYURL");
					Intent intent = new Intent(DetailInfoActivity1.this, PlayActivity.class);
					intent.putExtra("INTENT_PLAY_URL", playurl);
					startActivity(intent);
				}
				break;
			}
		}
	}

	/**
	 * Uses the same six-label cap as generateDefination, over the list already sorted by speed.
	 * Its note carries no TAG_CLEAN, so it is never hidden by that lookup.
	 */
	private void generateTestingSpeed(ArrayList<WebSiteInfo> result) {
		int j = 6;
		for (WebSiteInfo webinfo : result) {
			j--;
			final WebSiteInfo temp = webinfo;
			if (j >= 0) {
				MyTextView tv1 = new MyTextView(DetailInfoActivity1.this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				tv1.setLayoutParams(params);
				tv1.setFocusable(true);
				tv1.setPadding(5, 5, 5, 5);
				tv1.setText(webinfo.sitename);
				tv1.setTextSize(getResources().getDimension(R.dimen.video_detail_from_size));
				tv1.init();
				tv1.setClickable(true);
				tv1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						initDialogActivity(temp);
					}
				});
				layoutSpeed.addView(tv1);
			}
		}

		TextView tvNote1 = new TextView(DetailInfoActivity1.this);
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tvNote1.setLayoutParams(params3);
		tvNote1.setText("（按速度排序）");
		tvNote1.setTextSize(getResources().getDimension(R.dimen.video_detail_from_size));
		layoutSpeed.addView(tvNote1);
	}

	/**
	 * The grid first shows the "perhaps like" list. Picking an item opens a new detail screen for
	 * that albumId and finishes this one, so related-film hops do not stack up.
	 */
	private void initRelevanceVideo() {
		adapter = new DetailGV_Adapter(DetailInfoActivity1.this, Arrayrelevance, gvFilm_relevance);
		gvFilm_relevance.setOnGridItemClickedListener(new AlbumGridView.OnGridItemClickedListener() {

			@Override
			public void onGridItemClicked(Object dataItem) {
				Intent intent = new Intent(DetailInfoActivity1.this, DetailInfoActivity1.class);
				intent.putExtra("INTENT_ALBUM_KEY", ((RelevanceFilmInfo) dataItem).albumId);
				startActivity(intent);
				finish();
			}
		});

		gvFilm_relevance.setAdapter(adapter);
	}

	/**
	 * On focus gain, the tab's id is compared with the Integer stored in the grid tag via its
	 * string form. The grid is rebuilt only when focus lands on a different tab.
	 */
	View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				if (v.getId() != Integer.parseInt(gvFilm_relevance.getTag().toString())) {
					chooseGridViewContext(v);
				}
			}
		}
	};

	/**
	 * A click rebuilds the grid even for the tab already shown.
	 */
	View.OnClickListener GridViewItemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			chooseGridViewContext(v);
		}
	};

	private void distributeRelevanceData(Video result) {
		ArrayactorRelevance = result.getActorRelevance();
		ArraydirectorRelevance = result.getDirectorRelevance();
		Arrayrelevance = result.getRelevance();
	}

	private void setRelevanceViewVisibilty() {
		setTabViewVisibility(Arrayrelevance, tvPerhaps_like_film);
		setTabViewVisibility(ArraydirectorRelevance, tvDirector_Relevance);
		setTabViewVisibility(ArrayactorRelevance, tvActor_Relevance);
	}

	/**
	 * A null or empty list hides its tab with GONE, so it takes no space in the tab row.
	 */
	private void setTabViewVisibility(ArrayList<RelevanceFilmInfo> tabData, View tab) {
		if (tabData == null || tabData.size() == 0) {
			tab.setVisibility(View.GONE);
		} else {
			tab.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * onPreExecute shows a loading dialog on the main thread, and doInBackground fetches the
	 * detail for id off it. onPostExecute runs on the main thread and does all the view work.
	 */
	class AsyDetailTask extends AsyncTask<String, Void, Video> {

		Dialog dialog;

		@Override
		protected void onPreExecute() {
			dialog = UIUtils.showLoadingDialog(DetailInfoActivity1.this);
		}

		@Override
		protected Video doInBackground(String... params) {
			return VideoData.getDeatilInformation("YOUR_APP_KEY", id);
		}

		@Override
		protected void onPostExecute(Video result) {

			// Dismisses the loading dialog only while the activity is not finishing.
			if (DetailInfoActivity1.this != null && !DetailInfoActivity1.this.isFinishing()) {
				dialog.dismiss();
			}

			// The screen stays empty with a toast in three cases: no result ("failed to get
			// data"), no data list ("data incomplete"), or an empty first item ("no data yet").
			if (result == null) {
				UIUtils.showToast(DetailInfoActivity1.this, "获取数据失败");
				return;
			} else {

				if (result.getData() != null && result.getData().size() != 0) {
					VideoInfo info = result.getData().get(0);
					if (info.isEmpty()) {
						UIUtils.showToast(DetailInfoActivity1.this, "暂无数据");
						return;
					}
				} else {
					UIUtils.showToast(DetailInfoActivity1.this, "数据不全");
					return;
				}
			}

			// Order matters here. selectEpisode runs after attachDataToConcreteView so it can hide
			// the score for series, and distributeRelevanceData must fill the lists before the tab
			// visibility and the grid read them.
			VideoInfo info = result.getData().get(0);
			attachDataToConcreteView(info);
			selectEpisode(result, info);
			distributeRelevanceData(result);
			setRelevanceViewVisibilty();
			initRelevanceVideo();
			setPlayListener(result);
			try {
				generateDefination(result);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// With zero or one site there is nothing to rank, so the website area shows at once
			// and the definition note is hidden. Otherwise the loading view shows while speeds are
			// measured.
			if (result.webSite == null || result.webSite.size() <= 1) {

				layoutWebSite.setVisibility(View.VISIBLE);
				layoutWebSite.findViewWithTag(TAG_CLEAN).setVisibility(View.GONE);
			} else {
				layoutLoading.setVisibility(View.VISIBLE);
				testSpeedMesaggeLogic(result);
			}
		}
	}

	private void selectEpisode(final Video result, final VideoInfo info) {
		// Integer.parseInt throws NumberFormatException if the type string is not a number.
		VideoType = Integer.parseInt(info.getVideoType());
		switch (VideoType) {
		// Series and animation get the episode chooser and lose the score. Movies keep the
		// defaults.
		case Constants.VT_TELEPLAY:
		case Constants.VT_CARTOON:
			btnEpisodeChoose.setVisibility(View.VISIBLE);
			btnEpisodeChoose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DetailInfoActivity1.this, DialogActivity.class);
					intent.putExtra(DIALOG_ACTIVITY_TITLE, info.name);
					intent.putExtra(DIALOG_ACTIVITY_TOTAL_EPISODE, info.episodes);
					intent.putExtra(DIALOG_ACTIVITY_DATA_ARRAY, result.series);
					intent.putExtra(DIALOG_ACTIVITY_TOTAL_CURRENT_EPISODE, info.currentepisode);
					startActivityForResult(intent, DIALOG_ACTIVITY_TAG);
				}
			});
			layoutScore.setVisibility(View.GONE);
			// Equal strings mean the run is complete. For example, episodes "40" and
			// currentepisode "40" give "共40集全" (all 40 episodes), while "32" of "40" gives
			// "更新至32集" (updated to episode 32).
			if (info.episodes.equals(info.currentepisode)) {
				tvCurrent.setText("共" + info.currentepisode + "集全");
			} else {
				tvCurrent.setText("更新至" + info.currentepisode + "集");
			}
			tvCurrent.setVisibility(View.VISIBLE);
			break;
		case Constants.VT_MOVIE:
			break;
		}
	}

	private void attachDataToConcreteView(VideoInfo info) {
		if (info.getPoster() != null) {
			// Sets whatever the loader returns at once, then replaces it when the callback
			// delivers a non-null bitmap.
			imgFilm.setImageBitmap(AsyncImageLoader.downLoadBitmapFromURL(info.getPoster(), false, new AsyncImageLoader.ImageDownloadCallBack() {

				@Override
				public void imgDownLoaded(String url, Bitmap bitmap) {
					if (bitmap != null) {
						imgFilm.setImageBitmap(bitmap);
					}
				}
			}));
		}

		// "" and "0.0" count as no score. Otherwise the ten-point score is halved for the rating
		// bar, so "8.6" shows 4.3 stars, and parseFloat throws on non-numeric text.
		if (!info.score.equals("") && !info.score.equals("0.0")) {
			layoutScore.setVisibility(View.VISIBLE);
			rbScore.setRating(Float.parseFloat(info.score) / 2);
			tvScoreMain.setText(DisplayUtil.getSpannableString(info.score, getResources().getColor(R.color.main_horizontal_tv_oriange),
					DisplayUtil.dip2px(DetailInfoActivity1.this, 25), DisplayUtil.dip2px(DetailInfoActivity1.this, 20)));
		} else {
			layoutScore.setVisibility(View.GONE);
		}

		video_name = info.getName();
		video_Episode = info.episodes;
		video_currentEpisode = info.currentepisode;
		tvFilm_name.setText(info.getName());
		tvFilm_director.setText(info.getDirector());
		tvFilm_mainactor.setText(info.getActor());
		tvFilm_category.setText(info.categry);
		tvFilm_zone.setText(info.getArea());
		String desc = info.getShortDesc().trim();
		// Text over 50 characters keeps its first 49 plus six dots, e.g. 60 characters become 55.
		if (desc.length() > 50) {
			desc = desc.substring(0, 49) + "......";
		}
		tvFilm_story.setText(desc);

	}

	/**
	 * Starts pinging every site, then a Timer checks every 10 ms, from no delay, whether the
	 * shared webVector holds one entry per site. When it does, the sorted list is taken and the
	 * vector is cleared for the next test. The list is posted as message 1 to a Handler created on
	 * the main thread, because onPostExecute calls this method there.
	 */
	private void testSpeedMesaggeLogic(final Video result) {
		final Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// On the main thread, this builds the speed row, then replaces the loading
					// view with the website area.
					postTestSpeed((ArrayList<WebSiteInfo>) msg.obj);
					layoutLoading.setVisibility(View.GONE);
					layoutWebSite.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}
		};

		final Timer timer = new Timer();
		WebSiteSpeedPingUtil.getSpeed(result.webSite);
		// poll until every site has reported its speed
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				if (WebSiteSpeedPingUtil.webVector.size() == result.webSite.size()) {
					message.what = 1;
					message.obj = WebSiteSpeedPingUtil.getSpeedSortWebSite();
					WebSiteSpeedPingUtil.webVector.removeAllElements();
					mHandler.sendMessage(message);
					timer.cancel();
				}
			}
		}, 0, 10);
	}

	/**
	 * Callback for WebSiteAdapter that routes a chosen site into the same play-or-dialog logic as
	 * the site labels.
	 */
	WebSiteAdapter.showDialog showd = new WebSiteAdapter.showDialog() {

		@Override
		public void show(WebSiteInfo info) {
			initDialogActivity(info);
		}
	};

}
