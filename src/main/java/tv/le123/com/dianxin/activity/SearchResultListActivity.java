/*
 * Shows search results for one query word in four tabbed album grids inside a ViewFlipper: all,
 * movie, TV and cartoon. Each grid keeps its own SearResultParam in its view tag. Page turns and
 * first tab focus change that param and start a SearchResultTask, which fetches a page in the
 * background and hands it to the grid. The all-tab result also decides which type tabs become
 * visible. refreshTips caches each tab's last result and writes a highlighted summary line for the
 * focused tab.
 */
package tv.le123.com.dianxin.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.net.URLDecoder;

import tv.le123.com.dianxin.R;
import tv.le123.com.dianxin.adapter.AlbumGridFlipperAdapter;
import tv.le123.com.dianxin.adapter.SearchResultListAdapter;
import tv.le123.com.dianxin.entity.SearResultParam;
import tv.le123.com.dianxin.entity.SuggestList;
import tv.le123.com.dianxin.entity.SuggestListDataEntity;
import tv.le123.com.dianxin.utitls.UIUtils;
import tv.le123.com.dianxin.utitls.data.SuggestListData;
import tv.le123.com.dianxin.utitls.ui.AlbumGridViewFlipper;
import tv.le123.com.dianxin.utitls.ui.CommonBottomBar;
import tv.le123.com.dianxin.utitls.ui.TitleBar;

public class SearchResultListActivity extends BaseActivity {
	private String queryWord;
	SearResultParam oldParam = new SearResultParam();
	private AlbumGridViewFlipper gvAll;
	private AlbumGridViewFlipper gvCartoon;
	private AlbumGridViewFlipper gvMovie;
	private AlbumGridViewFlipper gvTV;
	ViewFlipper flipper;
	ViewGroup tabbtnLayout;
	/**
	 * Last result shown for each tab, stored by refreshTips and used again when the tab regains
	 * focus; each stays null until that tab's first non-empty result arrives.
	 */
	SuggestListDataEntity allResult;
	SuggestListDataEntity movieResult;
	SuggestListDataEntity TVResult;
	SuggestListDataEntity cartooResult;
	private int times=1;
	/**
	 * Id of the tab button whose focus last changed; it is set on focus loss as well as gain.
	 */
	private int currentTab;

	/**
	 * getMyIntent must run before initViews, because each init method copies queryWord into its
	 * grid's param when the param is built.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchresultlist_activity_layout);
		getMyIntent();
		initViews();
	}

	/**
	 * queryWord is only set when the extra is present; if extras exist but the key is missing, a
	 * toast is shown and queryWord stays null.
	 */
	private void getMyIntent() {
		Intent mIntent = getIntent();
		if (mIntent != null && mIntent.getExtras() != null) {
			if (mIntent.getStringExtra("INTENT_QUERYWORD_KEY") != null) {
				queryWord = mIntent.getStringExtra("INTENT_QUERYWORD_KEY");
			} else {
				UIUtils.showToast(SearchResultListActivity.this, "查询关键字不明确,请重新查询");
			}
		}
	}

	private void initViews() {

		flipper = (ViewFlipper) findViewById(R.id.viewflipper);
		tabbtnLayout = (ViewGroup) findViewById(R.id.layout_tab_btn);
		resultTips = (TextView) findViewById(R.id.tv_resulttips);
		CommonBottomBar bottomBar = (CommonBottomBar) findViewById(R.id.bb_bottom);
		bottomBar.setLe123BntVisibilty(View.GONE);
		initAllGV();
		initMovie();
		initTV();
		initCartoon();
		// Focus is requested only after all four grids and tabs are set up, because the focus
		// listener calls hidePageInfo and initTabBtn, which touch every grid and every tab button.
		tabAll.requestFocus();
		TitleBar mTitleBar = (TitleBar) findViewById(R.id.tb_title);
		mTitleBar.setSearchLogo();

	}

	/**
	 * Resets every tab button to the normal background, so the focused tab can then set its own
	 * pressed background and be the only one shown as pressed.
	 */
	private void initTabBtn() {
		for (int i = 0; i < tabbtnLayout.getChildCount(); i++) {
			tabbtnLayout.getChildAt(i).setBackgroundResource(R.drawable.tab_btn_normal);
		}

	}

	/**
	 * Sets the flipper's parent to full width and a fixed height, and centres the flipper inside
	 * it at its wrapped size.
	 */
	private void initHeight(int tabViewId) {
		int height = getResources().getDimensionPixelSize(R.dimen.grid_two_line_height);
		View flipperParent = findViewById(R.id.layout_flipper_parent);
		// Only the tab_hotstarttv id gets a fixed 460 pixel height; every other id keeps the
		// grid_two_line_height dimension.
		if (tabViewId == R.id.tab_hotstarttv) {
			height = 460;
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		flipperParent.setLayoutParams(params);

		RelativeLayout.LayoutParams paramsFlipper = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		paramsFlipper.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Keeping the flipper unfocusable leaves focus with the tab buttons and the grids inside
		// it.
		flipper.setFocusable(false);
		flipper.setLayoutParams(paramsFlipper);
		flipperParent.invalidate();

	}

	/**
	 * The all-results tab button, assigned in initAllGV and focused at the end of initViews.
	 */
	View tabAll;

	private void initAllGV() {
		gvAll = (AlbumGridViewFlipper) findViewById(R.id.gv_allresult);
		gvAll.setOnTurnPageHandler(new AlbumGridViewFlipper.OnTurnPageHandler() {

			@Override
			public boolean onLoadPage(boolean isDoNext) {
				// The tag holds the same param object that SearchResultTask reads, so moving
				// pageIndex here changes which page the new task requests; for example, page 1
				// with isDoNext true becomes 2 and is sent as "2".
				SearResultParam param = (SearResultParam) gvAll.getTag();
				if (!isDoNext) {
					param.pageIndex--;
				} else {
					param.pageIndex++;
				}
				new SearchResultTask().execute(gvAll);
				return true;
			}
		});
		gvAll.nextFocusUpId = R.id.btn_resultall;
		gvAll.pageInfoTextViewId = R.id.tv_pageinfo_new;
		gvAll.setOnFlipperGridItemClickedListener(new AlbumGridViewFlipper.OnFlipperGridItemClickedListener() {

			@Override
			public void onGridItemClicked(Object dataItem) {
				Intent intent = new Intent(SearchResultListActivity.this, DetailInfoActivity1.class);
				intent.putExtra("INTENT_ALBUM_KEY", ((SuggestList) dataItem).albumId);
				startActivity(intent);

			}
		});
		// The all grid sends an empty videoType; onPostExecute uses that empty value to recognise
		// the all-tab result. Only this param sets platform.
		SearResultParam allParam = new SearResultParam();
		allParam.pageIndex = 1;
		allParam.pageSize = "14";
		allParam.queryWord = queryWord;
		allParam.videoType = "";
		allParam.platform = "YOUR_PLATFORM_ID";
		gvAll.setTag(allParam);
		tabAll = findViewById(R.id.btn_resultall);
		tabAll.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On this tab initHeight runs on every focus change, while the other three tabs
				// call it only when they gain focus.
				currentTab = R.id.btn_resultall;
				initHeight(R.id.btn_resultall);
				if (hasFocus) {
					initTabBtn();
					v.setBackgroundResource(R.drawable.tab_btn_pressed);
					hidePageInfo();
					gvAll.showPageInfoTextView();
				}
				if (hasFocus) {
					// Child index 0 of the flipper is shown for this tab; movie, TV and cartoon
					// use 1, 2 and 3.
					flipper.setDisplayedChild(0);
					if (gvAll.pageIndex == -1) {
						// A fetch starts only when the grid reports pageIndex -1; otherwise the
						// cached allResult is shown again through refreshTips.
						new SearchResultTask().execute(gvAll);
					}
					refreshTips(gvAll, allResult);
				}
			}
		});
	}

	private void initMovie() {
		gvMovie = (AlbumGridViewFlipper) findViewById(R.id.gv_moveresult);
		gvMovie.pageInfoTextViewId = R.id.tv_pageinfo_hot;
		gvMovie.setOnTurnPageHandler(new AlbumGridViewFlipper.OnTurnPageHandler() {

			@Override
			public boolean onLoadPage(boolean isDoNext) {
				SearResultParam param = (SearResultParam) gvMovie.getTag();
				if (!isDoNext) {
					param.pageIndex--;
				} else {
					param.pageIndex++;
				}
				new SearchResultTask().execute(gvMovie);
				return true;
			}
		});
		// Same setup as the all grid, except that videoType is "2" and no platform is set.
		SearResultParam movieParam = new SearResultParam();
		movieParam.pageIndex = 1;
		movieParam.pageSize = "14";
		movieParam.queryWord = queryWord;
		movieParam.videoType = "2";
		gvMovie.setTag(movieParam);
		gvMovie.setOnFlipperGridItemClickedListener(new AlbumGridViewFlipper.OnFlipperGridItemClickedListener() {

			@Override
			public void onGridItemClicked(Object dataItem) {
				Intent intent = new Intent(SearchResultListActivity.this, DetailInfoActivity1.class);
				intent.putExtra("INTENT_ALBUM_KEY", ((SuggestList) dataItem).albumId);
				startActivity(intent);
			}
		});
		gvMovie.nextFocusUpId = R.id.btn_resultmove;

		tabMovie = findViewById(R.id.btn_resultmove);
		tabMovie.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				currentTab = R.id.btn_resultmove;
				if (hasFocus) {
					initHeight(R.id.btn_resultmove);
					initTabBtn();
					v.setBackgroundResource(R.drawable.tab_btn_pressed);
					hidePageInfo();
					gvMovie.showPageInfoTextView();
				}
				if (hasFocus) {

					flipper.setDisplayedChild(1);
					if (gvMovie.pageIndex == -1) {
						v.setBackgroundResource(R.drawable.tab_btn_pressed);
						new SearchResultTask().execute(gvMovie);
					}
					refreshTips(gvMovie, movieResult);
				}
			}
		});

	}

	private void initTV() {
		gvTV = (AlbumGridViewFlipper) findViewById(R.id.gv_tvresult);
		gvTV.pageInfoTextViewId = R.id.tv_pageinfo_tv;
		gvTV.setOnTurnPageHandler(new AlbumGridViewFlipper.OnTurnPageHandler() {

			@Override
			public boolean onLoadPage(boolean isDoNext) {
				SearResultParam param = (SearResultParam) gvTV.getTag();
				if (!isDoNext) {
					param.pageIndex--;
				} else {
					param.pageIndex++;
				}
				new SearchResultTask().execute(gvTV);
				return true;
			}
		});
		// TV grid param; it differs from the movie one only in videoType "1".
		SearResultParam tvParam = new SearResultParam();
		tvParam.pageIndex = 1;
		tvParam.pageSize = "14";
		tvParam.queryWord = queryWord;
		tvParam.videoType = "1";
		gvTV.setTag(tvParam);
		gvTV.setOnFlipperGridItemClickedListener(new AlbumGridViewFlipper.OnFlipperGridItemClickedListener() {

			@Override
			public void onGridItemClicked(Object dataItem) {
				Intent intent = new Intent(SearchResultListActivity.this, DetailInfoActivity1.class);
				intent.putExtra("INTENT_ALBUM_KEY", ((SuggestList) dataItem).albumId);
				startActivity(intent);

			}
		});
		gvTV.nextFocusUpId = R.id.btn_resulttv;
		tabTV = findViewById(R.id.btn_resulttv);
		tabTV.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				currentTab = R.id.btn_resulttv;
				if (hasFocus) {
					initHeight(R.id.btn_resulttv);
					initTabBtn();
					v.setBackgroundResource(R.drawable.tab_btn_pressed);
					hidePageInfo();
					gvTV.showPageInfoTextView();
				}
				if (hasFocus) {
					flipper.setDisplayedChild(2);
					if (gvTV.pageIndex == -1) {
						v.setBackgroundResource(R.drawable.tab_btn_pressed);
						new SearchResultTask().execute(gvTV);
					}
					refreshTips(gvTV, TVResult);
				}
			}
		});

	}

	private void initCartoon() {
		gvCartoon = (AlbumGridViewFlipper) findViewById(R.id.gv_cartooresult);
		gvCartoon.pageInfoTextViewId = R.id.tv_pageinfo_cartoon;
		gvCartoon.setOnTurnPageHandler(new AlbumGridViewFlipper.OnTurnPageHandler() {

			@Override
			public boolean onLoadPage(boolean isDoNext) {
				SearResultParam param = (SearResultParam) gvCartoon.getTag();
				if (!isDoNext) {
					param.pageIndex--;
				} else {
					param.pageIndex++;
				}
				new SearchResultTask().execute(gvCartoon);
				return true;
			}
		});
		// Cartoon grid param, with videoType "3".
		SearResultParam cartoonParam = new SearResultParam();
		cartoonParam.pageIndex = 1;
		cartoonParam.pageSize = "14";
		cartoonParam.queryWord = queryWord;
		cartoonParam.videoType = "3";
		gvCartoon.setTag(cartoonParam);
		gvCartoon.setOnFlipperGridItemClickedListener(new AlbumGridViewFlipper.OnFlipperGridItemClickedListener() {

			@Override
			public void onGridItemClicked(Object dataItem) {
				Intent intent = new Intent(SearchResultListActivity.this, DetailInfoActivity1.class);
				intent.putExtra("INTENT_ALBUM_KEY", ((SuggestList) dataItem).albumId);
				startActivity(intent);

			}
		});
		gvCartoon.nextFocusUpId = R.id.btn_resultcartoon;
		tabCartoon = findViewById(R.id.btn_resultcartoon);
		tabCartoon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				currentTab = R.id.btn_resultcartoon;
				if (hasFocus) {
					initHeight(R.id.btn_resultcartoon);
					initTabBtn();
					v.setBackgroundResource(R.drawable.tab_btn_pressed);
					hidePageInfo();
					gvCartoon.showPageInfoTextView();
				}
				if (hasFocus) {
					flipper.setDisplayedChild(3);
					if (gvCartoon.pageIndex == -1) {
						v.setBackgroundResource(R.drawable.tab_btn_pressed);
						new SearchResultTask().execute(gvCartoon);
					}
					refreshTips(gvCartoon, cartooResult);
				}
			}
		});

	}

	View tabCartoon;
	View tabMovie;
	View tabTV;

	/**
	 * A new instance is created for every fetch. It reads the grid's tag param off the UI thread
	 * and fills that grid on the UI thread, with a loading dialog open in between.
	 */
	private class SearchResultTask extends AsyncTask<AlbumGridViewFlipper, Void, SuggestListDataEntity> {
		AlbumGridViewFlipper avf;
		SearResultParam param;
		Dialog mDialog;

		@Override
		protected SuggestListDataEntity doInBackground(AlbumGridViewFlipper... params) {

			// avf and param are stored as fields so onPostExecute can reach the same grid and
			// param after the background call returns.
			avf = params[0];
			param = (SearResultParam) avf.getTag();
			SuggestListDataEntity entity = SuggestListData.getSuggestDataListEntity(param.queryWord,
					param.pageIndex + "", param.pageSize, param.platform, param.videoType);
			return entity;
		}

		@Override
		protected void onPostExecute(SuggestListDataEntity result) {
			super.onPostExecute(result);
			// The dialog opened in onPreExecute is dismissed before any branch, so it closes on
			// failure, on an empty list and on success alike.
			mDialog.dismiss();
			if (result == null) {
				UIUtils.showToast(SearchResultListActivity.this, "数据加载失败,请重试");
			} else if (result.suggestList == null || result.suggestList.size() == 0) {
				UIUtils.showToast(SearchResultListActivity.this, "没有搜到");
			} else {
				SearchResultListAdapter adapter = new SearchResultListAdapter(SearchResultListActivity.this,
						result.suggestList);
				// round the page count up when the last page is partial
				int pages = result.totalrecords / result.pageSize;
				// Worked example: 30 records with pageSize 14 gives 30 / 14 = 2, and 14 * 2 = 28
				// is not 30, so pages becomes 3; with 28 records it stays 2.
				if (result.pageSize * pages != result.totalrecords) {
					pages++;
				}
				AlbumGridFlipperAdapter albumGridFlipperAdapter = new AlbumGridFlipperAdapter(pages, adapter);
				// Only the all-tab query, whose videoType is empty, decides tab visibility, since
				// its result carries the per-type counts.
				if (TextUtils.isEmpty(param.videoType)) {
					setTabVisibility(result);
				}
				avf.setAdapter(albumGridFlipperAdapter);
				avf.showPageInfoTextView();
				refreshTips(avf, result);
			}
		}

		@Override
		protected void onPreExecute() {
			mDialog = UIUtils.showLoadingDialog(SearchResultListActivity.this);
			super.onPreExecute();
		}

	}

	/**
	 * Shows the cartoon, movie and TV tabs whose counts are positive; a tab that is already
	 * visible is never hidden here.
	 */
	public void setTabVisibility(SuggestListDataEntity result) {
		if (result.dongman > 0) {
			tabCartoon.setVisibility(View.VISIBLE);
		}
		if (result.movie > 0) {
			tabMovie.setVisibility(View.VISIBLE);
		}
		if (result.tv > 0) {
			tabTV.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides the page info of all four grids so that only the focused tab's grid shows its own
	 * afterwards.
	 */
	private void hidePageInfo() {
		gvMovie.hidePageInfoTextView();
		gvAll.hidePageInfoTextView();
		gvTV.hidePageInfoTextView();
		gvCartoon.hidePageInfoTextView();
	}

	private TextView resultTips;

	/**
	 * A null result does nothing, so a tab whose fetch has not yet succeeded leaves the current
	 * tip text unchanged.
	 */
	private void refreshTips(View avf, SuggestListDataEntity result) {
		if (result != null) {
			String tabName = null;
			// The grid's view id picks the tab name used as the tip prefix and the cache field the
			// result is stored in; the all grid uses an empty name.
			switch (avf.getId()) {
			case R.id.gv_allresult:
				allResult = result;
				tabName = "";
				break;
			case R.id.gv_moveresult:
				tabName = "电影";
				movieResult = result;
				break;
			case R.id.gv_tvresult:
				tabName = "电视剧";
				TVResult = result;
				break;
			case R.id.gv_cartooresult:
				tabName = "动漫";
				cartooResult = result;
				break;
			default:
				break;
			}
			// A word containing "%" is URL-decoded for both the text and the highlight, so the
			// span length matches the characters actually shown between the quotes.
			if (queryWord.contains("%")) {
				String txt = String.format("%1$s \"%2$s\" 共搜索到%3$s个结果", tabName, URLDecoder.decode(queryWord), result.totalrecords);
				resultTips.setText(setStyle(txt, URLDecoder.decode(queryWord)));
			} else {
				String txt = String.format("%1$s \"%2$s\" 共搜索到%3$s个结果", tabName, queryWord, result.totalrecords);
				resultTips.setText(setStyle(txt, queryWord));
			}
		}
	}

	/**
	 * Colours the quoted query word with le_1_color, starting at the first double quote in text
	 * and running for the word plus both quotes.
	 */
	private SpannableStringBuilder setStyle(String text, String queryWord) {
		SpannableStringBuilder style = new SpannableStringBuilder(text);
		// With tabName "电影" and word "abc", the text is 电影 "abc" …, so the first quote is at index 3.
		// The end is 3 + 2 + 3 = 8, covering "abc" with its quotes. For the all tab, tabName is empty
		// and the quote sits at index 1.
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.le_1_color)), text.indexOf("\""),
				text.indexOf("\"") + 2 + queryWord.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		return style;

	}

}
