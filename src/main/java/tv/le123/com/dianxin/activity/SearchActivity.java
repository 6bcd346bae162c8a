/*
 * Runs the keyboard-driven search screen. On creation it fetches recommended letters in the
 * background, and only when they arrive does it build the on-screen keyboard, so typing is not
 * possible before then. Each key appends to the edit text and starts a SearchTask for page 1. The
 * result either fills the paged grid flipper or shows the no-result panel. The handlers share
 * pageIndex, the search state given by which panels are visible, and a map of reusable toasts.
 * Tapping a grid item opens either a star query list or an album detail screen.
 */
package tv.le123.com.dianxin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.HashMap;

import tv.le123.com.dianxin.R;
import tv.le123.com.dianxin.adapter.AlbumGridFlipperAdapter;
import tv.le123.com.dianxin.adapter.SearchGridAdapter;
import tv.le123.com.dianxin.entity.KeyWather;
import tv.le123.com.dianxin.entity.RecommendLetters;
import tv.le123.com.dianxin.entity.Suggest;
import tv.le123.com.dianxin.entity.SuggestDataEntity;
import tv.le123.com.dianxin.entity.TopRecommendDataEntity;
import tv.le123.com.dianxin.utitls.Constants;
import tv.le123.com.dianxin.utitls.UIUtils;
import tv.le123.com.dianxin.utitls.data.RecommendLettersDate;
import tv.le123.com.dianxin.utitls.data.SuggestData;
import tv.le123.com.dianxin.utitls.ui.AlbumGridViewFlipper;
import tv.le123.com.dianxin.utitls.ui.CommonBottomBar;
import tv.le123.com.dianxin.utitls.ui.SearchKeyBoard;
import tv.le123.com.dianxin.utitls.ui.SearchRecommendTop3;
import tv.le123.com.dianxin.utitls.ui.ShowMulImage;
import tv.le123.com.dianxin.utitls.ui.TitleBar;

public class SearchActivity extends BaseActivity {

	private Activity context;
	private SearchKeyBoard mKeyBoard;
	private ShowMulImage mShowMulImage;
	private TitleBar mTitleBar;
	private TextView recordsTV;
	private EditText mEditText;
	private Button searchBTN;
	private CommonBottomBar mBottomBar;
	private AlbumGridViewFlipper flipper;
	private SearchRecommendTop3 top3;
	private static final boolean TOP3TAG = true;
	private View searchResultDIV;
	private View pagesDIV;

	private String pageSize = Constants.SEARCH_PAGE_SIZE;
	private String platform = "tv";
	/**
	 * One-based page number sent with each search. Every keyword change or clear resets it to 1,
	 * and the flipper's turn handler moves it by one in either direction.
	 */
	private int pageIndex = 0;

	/**
	 * Holds at most one Toast per key from toastNameArray, so a repeated message shows the stored
	 * Toast again instead of creating a new one.
	 */
	HashMap<String, Toast> toastControll;
	private final static String soMananyWorkToast = "soMananyWorkToast";
	private final static String noSearchResultToast = "noSearchResultToast";
	private final static String failToGetResutlToast = "failToGetResutlToast";
	private final static String enterKeyWorkFirstToast = "enterKeyWorkFirstToast";

	/**
	 * cancelToastsByControl cancels only the keys listed here, so a Toast stored under any other
	 * key would never be cancelled.
	 */
	private String[] toastNameArray = { soMananyWorkToast, noSearchResultToast,
			failToGetResutlToast, enterKeyWorkFirstToast };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity_layout);
		context = this;
		initView();
		// initSearchKeyBoard runs only when this task returns non-null letters; a null result
		// leaves the keyboard uninitialised and shows a retry toast.
		new ReLetthersAsyncTask().execute();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (mShowMulImage != null) {
			mShowMulImage.setRequestFouces();
		}
	}

	private void initView() {
		toastControll = new HashMap<String, Toast>();
		mShowMulImage = (ShowMulImage) findViewById(R.id.show_mul_image);
		pagesDIV = findViewById(R.id.layout_pagetips);
		top3 = (SearchRecommendTop3) findViewById(R.id.srt_top3);
		top3.setVisibility(View.GONE);
		searchResultDIV = findViewById(R.id.layout_searchresult);
		searchResultDIV.setVisibility(View.GONE);
		mTitleBar = (TitleBar) findViewById(R.id.tb_title);
		mTitleBar.setSearchLogo();
		mTitleBar.setLogoVisibility(View.GONE);
		recordsTV = (TextView) findViewById(R.id.tv_searchresults);
		mEditText = (EditText) findViewById(R.id.edt_searchedit);
		searchBTN = (Button) findViewById(R.id.btn_confirmsearch);
		searchBTN.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intentToSearchResultList();
			}
		});
		mBottomBar = (CommonBottomBar) findViewById(R.id.bb_bottom);
		mBottomBar.setSearchBntVisibilty(View.GONE);
		pageIndex = 1;
		platform = "YOUR_PLATFORM_KEY";
		flipper = (AlbumGridViewFlipper) findViewById(R.id.af_gridviewflipper);
		flipper.gridViewOne.cellSpacing = getResources()
				.getDimensionPixelSize(R.dimen.search_image_paddings);
		flipper.gridViewTwo.cellSpacing = getResources()
				.getDimensionPixelSize(R.dimen.search_image_paddings);
		flipper.setOnFlipperGridItemClickedListener(new AlbumGridViewFlipper.OnFlipperGridItemClickedListener() {

			@Override
			public void onGridItemClicked(Object dataItem) {
				// The cast assumes every flipper item is a Suggest, as the grid is always built
				// from result.suggestList; a null item is ignored.
				Suggest suggest = (Suggest) dataItem;
				if (suggest != null) {
					// A non-empty starId opens a star search using the URL-encoded name, while any
					// other item opens album details by albumId.
					if (!TextUtils.isEmpty(suggest.starId)) {
						Intent mIntent = new Intent(context,
								SearchResultListActivity.class);
						mIntent.putExtra("INTENT_QUERYWORD_KEY",
								URLEncoder.encode(suggest.name));
						mIntent.putExtra("INTENT_STAR_QUERY",
								"INTENT_STAR_QUERY");
						startActivity(mIntent);
					} else {
						Intent mIntent = new Intent(context,
								DetailInfoActivity1.class);
						mIntent.putExtra("INTENT_ALBUM_KEY",
								suggest.albumId);
						startActivity(mIntent);
					}
				}
			}
		});
		flipper.setOnTurnPageHandler(new AlbumGridViewFlipper.OnTurnPageHandler() {

			@Override
			public boolean onLoadPage(boolean isDoNext) {
				// The page number changes before the task starts, because SearchTask reads
				// pageIndex when it is made.
				if (!isDoNext) {
					pageIndex--;
				} else {
					pageIndex++;
				}
				new SearchTask().execute();
				return true;
			}

		});
		flipper.pageInfoTextViewId = R.id.tv_pages;
	}

	private void intentToSearchResultList() {
		// Lowercasing cannot change emptiness, so only truly empty text is rejected;
		// whitespace-only text passes here even though SearchTask trims it.
		if (TextUtils.isEmpty(mEditText.getText().toString().toLowerCase())) {
			UIUtils.showToast(context, "请输入您要搜索的关键字！");
		} else if (top3.getVisibility() == View.VISIBLE) {
			UIUtils.showToast(context, "无搜索结果!");
		}else{
			Intent mIntent = new Intent(SearchActivity.this,SearchResultListActivity.class);
			// The plain search passes the lowercased text without URL-encoding, unlike the star
			// path.
			mIntent.putExtra("INTENT_QUERYWORD_KEY",mEditText.getText().toString().toLowerCase());
			startActivity(mIntent);
		}
	}
	private void initSearchKeyBoard(RecommendLetters result) {
		SearchKeyBoard.DeleteListener delete = new SearchKeyBoard.DeleteListener() {
			@Override
			public void doAction() {
				String s = mEditText.getText().toString();
				// Empty text makes delete a no-op. With two or more characters the last one is
				// dropped and the search restarts from page 1. With exactly one, the text is
				// cleared and the image panel is restored without searching.
				if (s.length() != 0) {
					if (s.length() != 1) {
						mEditText.setText(s.substring(0,
								(s.length() - 1)));
						pageIndex = 1;
						flipper.resetPageInfo();
						flipper.clear();
						new SearchTask().execute();
					} else {
						mEditText.setText("");
						// The panel swap happens only if results are currently shown, so deleting
						// on the start screen changes no visibility.
						if(mShowMulImage.getVisibility() == View.GONE){
							mShowMulImage.setVisibility(View.VISIBLE);
							mTitleBar.setLogoVisibility(View.GONE);
							searchResultDIV.setVisibility(View.GONE);
							flipper.clear();
						}
					}
				}
			};
		};
		SearchKeyBoard.CleanListener clean = new SearchKeyBoard.CleanListener() {
			@Override
			public void doAction() {
				// Clean resets text, the record count, the page and the grid; it switches back to
				// the image panel only if that panel is hidden.
				mEditText.setText("");
				recordsTV.setText("");
				pageIndex = 1;
				flipper.clear();
				flipper.resetPageInfo();
				if(mShowMulImage.getVisibility() == View.GONE){
					mShowMulImage.setVisibility(View.VISIBLE);
					mTitleBar.setLogoVisibility(View.GONE);
					searchResultDIV.setVisibility(View.GONE);
					top3.setVisibility(View.GONE);
				}
			}
		};
		SearchKeyBoard.SearChListener search = new SearchKeyBoard.SearChListener() {
			@Override
			public void doAction() {
				intentToSearchResultList();
			}
		};
		mKeyBoard = (SearchKeyBoard) context
				.findViewById(R.id.skb_keyboard);
		// The keyboard gets delete, clean and search actions, a watcher for typed characters, and
		// the fetched letters that it shows.
		mKeyBoard.init(delete, clean, search, new MyKeyWather(),result);
	}

	private class MyKeyWather extends KeyWather {
		@Override
		public void textChange(CharSequence s) {
			cancelToastsByControl();
			// Length is measured before s is appended. For example, with 23 characters and the
			// no-result panel showing, the key is dropped and the too-many toast appears. With
			// results showing there is no limit.
			if (mEditText.getText().toString().toLowerCase().length() > 22
					&& top3.getVisibility() == View.VISIBLE) {
				if (!chechToastAtControl(soMananyWorkToast)) {
					toastControll.put(
							soMananyWorkToast,
							UIUtils.showToast(context, "您输入的关键字太多了，请删除几个或重新检索！"));
				} else {
					toastControll.get(soMananyWorkToast).show();
				}
			} else {
				// The first accepted key swaps the image panel for the result area and logo.
				if(mShowMulImage.getVisibility() == View.VISIBLE){
					mShowMulImage.setVisibility(View.GONE);
					mTitleBar.setLogoVisibility(View.VISIBLE);
					searchResultDIV.setVisibility(View.VISIBLE);
				}
				mEditText.setText(mEditText.getText().toString() + s);
				if (TextUtils.isEmpty(mEditText.getText().toString()
						.toLowerCase())) {
					UIUtils.showToast(context, "请输入您要搜索的关键字！");
				} else {
					// Each new keyword searches from page 1 with the page display reset.
					pageIndex = 1;
					flipper.resetPageInfo();
					new SearchTask().execute();
				}
			}
		}
	}

	/**
	 * True only when a Toast has already been stored under this key.
	 */
	public boolean chechToastAtControl(String keyOfValue) {
		return toastControll.get(keyOfValue) != null;
	}

	/**
	 * remove the Toast which has showed at the screen
	 */
	public void cancelToastsByControl() {
		// An empty map means no toast has been stored yet, so there is nothing to cancel.
		if (toastControll.size() == 0)
			return;
		for (String tips : toastNameArray) {
			Toast mToast = toastControll.get(tips);
			if (mToast != null)
				mToast.cancel();
		}
	}

	private class ReLetthersAsyncTask extends
			AsyncTask<String, Void, RecommendLetters> {

		@Override
		protected RecommendLetters doInBackground(String... arg0) {
			return RecommendLettersDate.getRecommendLetters();
		}

		@Override
		protected void onPostExecute(RecommendLetters result) {
			cancelToastsByControl();
			if (result == null) {
				UIUtils.showToast(context, "没有得到推荐关键字,请重试");
			} else {
				initSearchKeyBoard(result);
				super.onPostExecute(result);
			}
		}

	}

	private class SearchTask extends
			AsyncTask<Void, Void, SuggestDataEntity> {

		// Read on the UI thread when the task is made, not by the worker while keys still change
		// them.
		String searchText = mEditText.getText().toString().trim()
				.toLowerCase();
		String page = pageIndex + "";

		@Override
		protected SuggestDataEntity doInBackground(Void... arg0) {
			// The worker reads only fields captured when the task was made, plus pageSize and
			// platform.
			return SuggestData.getSuggestDataEntity(searchText, page, pageSize, platform);
		}

		@Override
		protected void onPostExecute(SuggestDataEntity result) {
			cancelToastsByControl();
			// A null result means the fetch failed: the failure toast is shown and the current
			// grid is left as it was.
			if (result == null) {
				if (!chechToastAtControl(failToGetResutlToast)) {
					toastControll
							.put(failToGetResutlToast,
									UIUtils.showToast(context, "下载数据失败，请重试！"));
				} else {
					toastControll.get(failToGetResutlToast).show();
				}
			} else if (result.suggestList == null
					|| result.suggestList.size() == 0) {
				flipper.clear();
				// The no-result toast appears only when moving from results to no results; further
				// empty searches while top3 is visible just refresh its tips.
				if (top3.getVisibility() == View.GONE) {
					if (!chechToastAtControl(noSearchResultToast)) {
						toastControll.put(noSearchResultToast,
								UIUtils.showToast(context, "无搜索结果!"));
					} else {
						toastControll.get(noSearchResultToast).show();
					}
				}
				top3.setVisibility(View.VISIBLE);
				searchResultDIV.setBackgroundDrawable(null);
				// The tip text is read from the edit text at post time, which may differ from the
				// searchText this task searched if keys were pressed meanwhile.
				top3.refreshNoResutlTips(mEditText.getText().toString()
						.trim());
				flipper.setVisibility(View.GONE);
				pagesDIV.setVisibility(View.GONE);
				flipper.clearAnimation();
			} else {
				SearchGridAdapter adapter = new SearchGridAdapter(context,
						result.suggestList);
				// This rounds the page count up. For example, 25 records with a page size of 10
				// gives 25/10 = 2, and since 25 != 20 the count becomes 3.
				int pages = result.totalrecords / result.pageSize;
				if (result.totalrecords != result.pageSize * pages) {
					pages++;
				}
				AlbumGridFlipperAdapter albumGridFlipperAdapter = new AlbumGridFlipperAdapter(
						pages, adapter);
				top3.setVisibility(View.GONE);
				pagesDIV.setVisibility(View.VISIBLE);
				searchResultDIV.setBackgroundResource(R.drawable.searchlistbg);
				flipper.setAdapter(albumGridFlipperAdapter);
				flipper.setVisibility(View.VISIBLE);
				// The total count shown is result.totalrecords, not the size of the current page.
				recordsTV.setText("共有" + result.totalrecords + "个结果");
				super.onPostExecute(result);
			}
		}
	}

	TopRecommendDataEntity mTop3DataEntity;

}
