/*
 * Shows an album catalogue in up to three tabs, each with a grid view flipper that pages through
 * album results. Each grid keeps its own AlbumListQueryParam in its view tag, and the AsyncTasks
 * change that object in place, fetch through AlbumListData, and give the grid a paging adapter.
 * Tab focus listeners set currentTab, which decides which tab's filter labels and option lists the
 * filter dialog, onActivityResult and the tasks read or write. A filter button shows an animated
 * prompt on focus and starts MyDialogActivity for a result. onActivityResult stores the chosen
 * filter and reruns the query through AlbumFilterTask, which restores the earlier filter when
 * nothing is found.
 */
package tv.le123.com.dianxin.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;

import tv.le123.com.dianxin.R;
import tv.le123.com.dianxin.adapter.AlbumGridAdapter;
import tv.le123.com.dianxin.adapter.AlbumGridFlipperAdapter;
import tv.le123.com.dianxin.entity.Album;
import tv.le123.com.dianxin.entity.AlbumListDataEntity;
import tv.le123.com.dianxin.entity.AlbumListQueryParam;
import tv.le123.com.dianxin.utitls.Constants;
import tv.le123.com.dianxin.utitls.DisplayUtil;
import tv.le123.com.dianxin.utitls.UIUtils;
import tv.le123.com.dianxin.utitls.ViewFactoryUtils;
import tv.le123.com.dianxin.utitls.data.AlbumListData;
import tv.le123.com.dianxin.utitls.ui.AlbumGridViewFlipper;
import tv.le123.com.dianxin.utitls.ui.AlbumGridViewFlipper.OnFlipperGridItemClickedListener;
import tv.le123.com.dianxin.utitls.ui.AlbumGridViewFlipper.OnLoadNextPageHandler;
import tv.le123.com.dianxin.utitls.ui.AlbumGridViewFlipper.OnTurnPageHandler;
import tv.le123.com.dianxin.utitls.ui.CommonBottomBar;

public class AlbumListActivity extends BaseActivity {

    /**
     * The tab constants are the tabs' view ids, so currentTab, which the focus listeners set to a
     * view id, can be matched against them in the switches below.
     */
    private static final int TAB_NEW = R.id.tab_new;
    private static final int TAB_HOT = R.id.tab_hot;

    /**
     * Only initHeight uses this id, to give the teleplay tab its taller flipper height; the filter
     * switches have no case for it.
     */
    private static final int TAB_WEISHI = R.id.tab_hotstarttv;

    /**
     * Outer flipper whose children are picked by tab: index 0 for the teleplay tab, 1 for the new
     * grid and 2 for the hot grid.
     */
    ViewFlipper flipper;

    /**
     * Read from the intent with -1 as default and passed to MyDialogActivity;
     * Constants.VT_TELEPLAY also adds the third tab.
     */
    int videoType;
    View tabViewOfNew;
    View tabViewOfHot;
    View tabViewOfTeleplayHot;
    ViewGroup tabbtnLayout;

    AlbumGridViewFlipper newGridFlipper;
    AlbumGridViewFlipper hotGridFlipper;


    Button btn_storey;//筛选btn
    TextView tvStoreySelect;
    TextView tvStoreyGuding;
    ImageView iv;
    private PopupWindow mPopupWindow;//对应弹出筛选弹框的弹窗

    /**
     * Option lists returned by MyDialogActivity for each tab, sent back to it on the next open
     * only when that tab's area list is non-null and non-empty.
     */
    private ArrayList<String> yearsListHot;
    private ArrayList<String> areaListHot;
    private ArrayList<String> categoryListHot;
    private ArrayList<String> yearsListNew;
    private ArrayList<String> areaListNew;
    private ArrayList<String> categoryListNew;

    /**
     * Filter labels currently chosen on each tab, kept as shown to the user; AlbumTask maps any
     * label containing 全部 to an empty query value, and the focus listeners treat an empty year as
     * no filter chosen yet.
     */
    String yearHot = "";
    String yearNew = "";
    String areaHot = "";
    String areaNew = "";
    String categoryNew = "";
    String categoryHot = "";
    /**
     * The *Old labels hold the last filter that returned albums and start as 全部; AlbumFilterTask
     * restores them when a new filter finds nothing.
     */
    String yearNewOld = "全部";//存放全部
    String areaNewOld = "全部";
    String categoryNewOld = "全部";
    String yearHotOld = "全部";//存放全部
    String areaHotOld = "全部";
    String categoryHotOld = "全部";
    /**
     * Used as the request code for every startActivityForResult call, and onActivityResult only
     * acts when requestCode equals it.
     */
    private int resultCodes = 10000;
    /**
     * Stays 0 until a tab gains focus; 0 and the teleplay tab id match no case in the switches, so
     * they skip filter handling.
     */
    private int currentTab;//在新片和最热中所在Tab值


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.album_list);

        initViews();
    }


    /**
     * Wires the filter button, sets up both grids, then focuses a tab; that focus runs the tab's
     * listener, which picks the outer child and starts the first load.
     */
    private void initViews() {
        flipper = (ViewFlipper) findViewById(R.id.viewflipper);
        tabbtnLayout = (ViewGroup) findViewById(R.id.layout_tab_btn);
        btn_storey = (Button) findViewById(R.id.btn_storey_album);
        btn_storey.setOnKeyListener(keyListener);
        btn_storey.setOnClickListener(clickListener);
        btn_storey.setOnFocusChangeListener(btnFocusListener);
        tvStoreySelect = (TextView) findViewById(R.id.tv_storey_selectcontent);
        tvStoreyGuding = (TextView) findViewById(R.id.tv_storey_guding);
        // The fixed label stays blank until a tab with a chosen filter gains focus and writes 您已选择
        // into it.
        tvStoreyGuding.setText("");
        CommonBottomBar commonBottomBar = (CommonBottomBar) findViewById(R.id.bb_bottom);
        commonBottomBar.setLe123BntVisibilty(View.GONE);

        // 加载Tab的内容，两 tab 分别请求数据
        initNew();
        initHot();
        // Both grids must be built first, because the focus requested below runs listeners that
        // touch newGridFlipper and hotGridFlipper.
        videoType = getIntent().getIntExtra("INTENT_KEY_VT", -1);
        // For teleplays the third tab is shown and focused; otherwise the hot tab takes focus and
        // loads its first page.
        if (videoType == Constants.VT_TELEPLAY) {
            teleplayHot();
            tabViewOfTeleplayHot.requestFocus();
        } else {
            tabViewOfHot.requestFocus();
        }
    }


    /**
     * Resets every child of the tab bar to the normal background, so the caller can then mark only
     * the focused tab as pressed.
     */
    private void initTabBtn() {
        for (int i = 0; i < tabbtnLayout.getChildCount(); i++) {
            tabbtnLayout.getChildAt(i).setBackgroundResource(R.drawable.tab_btn_normal);
        }
    }

    /**
     * Unlike the other tabs, this tab starts no data task: it hides both page info views and the
     * filter controls and shows outer child 0.
     */
    private void teleplayHot() {
        tabViewOfTeleplayHot = findViewById(R.id.tab_hotstarttv);
        tabViewOfTeleplayHot.setVisibility(View.VISIBLE);
        tabViewOfTeleplayHot.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    currentTab = R.id.tab_hotstarttv;
                    initHeight(R.id.tab_hotstarttv);
                    initTabBtn();
                    v.setBackgroundResource(R.drawable.tab_btn_pressed);

                    newGridFlipper.hidePageInfoTextView();
                    hotGridFlipper.hidePageInfoTextView();
                    flipper.setDisplayedChild(0);
                    btn_storey.setVisibility(View.GONE);
                    tvStoreySelect.setVisibility(View.GONE);
                    tvStoreyGuding.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Swaps the flipper parent's height by tab and recentres the flipper; each call builds new
     * layout params instead of adjusting the old ones.
     */
    private void initHeight(int tabViewId) {
        int height = getResources().getDimensionPixelSize(R.dimen.grid_two_line_height);
        View flipperParent = findViewById(R.id.layout_flipper_parent);
        // Every tab but the teleplay one uses the two-line grid height.
        if (tabViewId == TAB_WEISHI) {
            height = getResources().getDimensionPixelSize(R.dimen.hot_tv_height);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
        flipperParent.setLayoutParams(params);
        // 动态布局
        RelativeLayout.LayoutParams paramsFlipper=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsFlipper.addRule(RelativeLayout.CENTER_IN_PARENT);
        // setMargins takes pixels, so this top gap is 30px whatever the screen density.
        paramsFlipper.setMargins(0, 30, 0, 0);
        // Keeps the outer flipper from taking focus itself, so D-pad focus goes to the grids and
        // tabs.
        flipper.setFocusable(false);
        flipper.setLayoutParams(paramsFlipper);
    }

    /**
     * Sets up the new grid, sorted by pickupTime, and the new tab's focus listener that shows it
     * as outer child 1.
     */
    private void initNew() {
        newGridFlipper = (AlbumGridViewFlipper) findViewById(R.id.gridviewflipper_new);

        newGridFlipper.setOnTurnPageHandler(new OnTurnPageHandler() {

            @Override
            public boolean onLoadPage(boolean isDoNext) {
                // The param lives in the flipper's tag and is what AlbumTask sends. Its one-based
                // page follows the flipper's zero-based pageIndex, which the next button raises
                // only after this returns and the previous button lowers before.
                AlbumListQueryParam param = (AlbumListQueryParam) newGridFlipper.getTag();
                // For example, on page 1 (pageIndex 0) next sends 0 + 2 = 2; on page 3 (pageIndex
                // 2) previous first lowers pageIndex to 1 and sends 1 + 1 = 2.
                if (!isDoNext) {
                    param.pageIndex = newGridFlipper.pageIndex + 1;
                } else {
                    param.pageIndex = newGridFlipper.pageIndex + 2;
                }
                // AlbumTask replaces the grid's adapter with the page fetched for param.pageIndex.
                new AlbumTask().execute(newGridFlipper);
                return true;
            }
        });

        // This id lets the flipper find its page info view, which the tab listeners show or hide.
        newGridFlipper.pageInfoTextViewId = R.id.tv_pageinfo_new;

        newGridFlipper.nextFocusUpId = R.id.tab_new;
        // Clicked items are cast to Album, so the grid adapter's data items must be Album objects;
        // the album id is passed to DetailInfoActivity1 under INTENT_ALBUM_KEY.
        newGridFlipper.setOnFlipperGridItemClickedListener(new OnFlipperGridItemClickedListener() {
            @Override
            public void onGridItemClicked(Object dataItem) {
                Intent intent = new Intent(AlbumListActivity.this, DetailInfoActivity1.class);
                intent.putExtra("INTENT_ALBUM_KEY", ((Album) dataItem).albumId);
                startActivity(intent);
            }
        });
        // Prefetches the page after the current one in the background, with no loading dialog; see
        // AlbumTaskLoadData.
        newGridFlipper.setOnLoadNextPageHandler(new OnLoadNextPageHandler() {
            @Override
            public void onLoadNextPage() {
                new AlbumTaskLoadData().execute(newGridFlipper);
            }
        });

        // This param object is the only query state for the new grid, and every task reads and
        // changes it through the grid's tag.
        AlbumListQueryParam newParam = generateDefaultAlbumListQueryParam("pickupTime");
        newGridFlipper.setTag(newParam);

        tabViewOfNew = findViewById(R.id.tab_new);
        // Unlike the hot tab, this listener sets currentTab and the height on focus loss as well
        // as on gain.
        tabViewOfNew.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                currentTab = R.id.tab_new;
                initHeight(R.id.tab_new);

                if (hasFocus) {
                    initTabBtn();
                    v.setBackgroundResource(R.drawable.tab_btn_pressed);
                    newGridFlipper.showPageInfoTextView();
                    hotGridFlipper.hidePageInfoTextView();
                    btn_storey.setVisibility(View.VISIBLE);
                    tvStoreySelect.setVisibility(View.VISIBLE);
                    tvStoreyGuding.setVisibility(View.VISIBLE);
                    // The filter labels are shared by both tabs: any hot selection text is cleared
                    // first, then this tab's own selection is written if one exists.
                    if (!TextUtils.isEmpty(yearHot)) {
                        tvStoreyGuding.setText("");
                        tvStoreySelect.setText("");
                    }
                    if (!TextUtils.isEmpty(yearNew)) {
                        tvStoreyGuding.setText("您已选择");
                        // The three labels are joined with four spaces, e.g. 动作, 美国 and 2015 show
                        // as "动作    美国    2015".
                        tvStoreySelect.setText(categoryNew + "    " + areaNew + "    " + yearNew);
                    }

                }
                if (hasFocus) {
                    flipper.setDisplayedChild(1);
                    // A pageIndex of -1 means the grid has not loaded yet, so the first page is
                    // fetched only on the first focus.
                    if (newGridFlipper.pageIndex == -1) {
                        new AlbumTask().execute(newGridFlipper);
                    }
                }
            }
        });
    }

    // 最热Tab 请求数据 适配器填充并显示
    private void initHot() {
        // Mirrors initNew for the hot grid, sorted by playCount and shown as outer child 2.
        hotGridFlipper = (AlbumGridViewFlipper) findViewById(R.id.gridviewflipper_hot);

        hotGridFlipper.pageInfoTextViewId = R.id.tv_pageinfo_hot;
        hotGridFlipper.nextFocusUpId = R.id.tab_hot;
        hotGridFlipper.setOnTurnPageHandler(new OnTurnPageHandler() {

            @Override
            public boolean onLoadPage(boolean isDoNext) {
                AlbumListQueryParam param = (AlbumListQueryParam) hotGridFlipper.getTag();
                if (!isDoNext) {
                    param.pageIndex = hotGridFlipper.pageIndex + 1;
                } else {
                    param.pageIndex = hotGridFlipper.pageIndex + 2;
                }
                new AlbumTask().execute(hotGridFlipper);
                return true;
            }
        });

        hotGridFlipper.setOnLoadNextPageHandler(new OnLoadNextPageHandler() {

            @Override
            public void onLoadNextPage() {
                new AlbumTaskLoadData().execute(hotGridFlipper);
            }
        });

        // Separate default param for this grid, so paging and filters on one tab never change the
        // other tab's query.
        AlbumListQueryParam hotParam = generateDefaultAlbumListQueryParam("playCount");

        hotGridFlipper.setTag(hotParam);
        hotGridFlipper.setOnFlipperGridItemClickedListener(new OnFlipperGridItemClickedListener() {
            @Override
            public void onGridItemClicked(Object dataItem) {
                Intent intent = new Intent(AlbumListActivity.this, DetailInfoActivity1.class);
                intent.putExtra("INTENT_ALBUM_KEY", ((Album) dataItem).albumId);
                startActivity(intent);
            }
        });

        tabViewOfHot = findViewById(R.id.tab_hot);

        tabViewOfHot.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                currentTab = R.id.tab_hot;
                // This listener sets currentTab on focus loss too, but changes the height and the
                // shared labels only on gain.
                if (hasFocus) {
                    initHeight(R.id.tab_hot);
                    initTabBtn();
                    v.setBackgroundResource(R.drawable.tab_btn_pressed);
                    hotGridFlipper.showPageInfoTextView();
                    newGridFlipper.hidePageInfoTextView();
                    btn_storey.setVisibility(View.VISIBLE);
                    tvStoreySelect.setVisibility(View.VISIBLE);
                    tvStoreyGuding.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(yearNew)) {
                        tvStoreyGuding.setText("");
                        tvStoreySelect.setText("");
                    }

                    if (!TextUtils.isEmpty(yearHot)) {
                        tvStoreyGuding.setText("您已选择");
                        tvStoreySelect.setText(categoryHot + "    " + areaHot + "    " + yearHot);
                    }
                }
                if (hasFocus) {
                    flipper.setDisplayedChild(2);
                    if (hotGridFlipper.pageIndex == -1) {
                        v.setBackgroundResource(R.drawable.tab_btn_pressed);
                        new AlbumTask().execute(hotGridFlipper);
                    }
                }
            }
        });
    }


    /**
     * Builds a tab's starting query with empty filters and the default page index and size; vt
     * reads the same intent extra as videoType but falls back to Constants.VT_TELEPLAY instead of
     * -1.
     */
    private AlbumListQueryParam generateDefaultAlbumListQueryParam(String orderBy) {
        AlbumListQueryParam param = new AlbumListQueryParam();
        param.area = "";
        param.category = "";
        param.orderBy = orderBy;
        param.pageIndex = Constants.DEFAULT_PAGE_INDEX;
        param.pageSize = Constants.DEFAULT_PAGE_SIZE;
        param.vt = getIntent().getIntExtra("INTENT_KEY_VT", Constants.VT_TELEPLAY);
        param.year = "";

        return param;
    }


    //重写回调函数 完成筛选的逻辑
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result carrying a non-empty category is applied. The labels are stored for the
        // current tab as chosen, with 全部 intact for display, and only the query copies are
        // blanked.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == resultCodes) {
            String categoryText = data.getStringExtra("category");
            if (categoryText != null && !categoryText.equals("")) {
                String category = data.getStringExtra("category");
                String area = data.getStringExtra("area");
                String year = data.getStringExtra("year");
                boolean downIsChanged = data.getBooleanExtra("isChanged", false);

                switch (currentTab) {
                    case TAB_HOT:
                        yearHot = year;
                        areaHot = area;
                        categoryHot = category;//给text赋值数据
                        areaListHot = data.getStringArrayListExtra("areaList");
                        categoryListHot = data.getStringArrayListExtra("categoryList");
                        yearsListHot = data.getStringArrayListExtra("yearsList");
                        break;
                    case TAB_NEW:
                        yearNew = year;
                        areaNew = area;
                        categoryNew = category;//给text赋值数据
                        areaListNew = data.getStringArrayListExtra("areaList");
                        categoryListNew = data.getStringArrayListExtra("categoryList");
                        yearsListNew = data.getStringArrayListExtra("yearsList");
                        break;
                }
                if ("全部".equals(category)) {
                    category = "";
                }
                if ("全部".equals(year)) {
                    year = "";
                }
                if ("全部".equals(area)) {
                    area = "";
                }
                // Without the isChanged flag the labels and lists are still stored, but no query
                // runs until the grid next loads through AlbumTask.
                if (downIsChanged) {
                    // The filter button is visible only on the new and hot tabs, whose outer
                    // children are grid flippers, so the current child is cast to one.
                    AlbumGridViewFlipper currentGridFlipper = (AlbumGridViewFlipper) flipper.getCurrentView();
                    AlbumListQueryParam currentParam = (AlbumListQueryParam) currentGridFlipper.getTag();

                    // Changing a filter always restarts from page 1 of the shared param. oldParam keeps
                    // the param as it was, for a filter that finds nothing.
                    oldParam.pageIndex = currentParam.pageIndex;
                    oldParam.category = currentParam.category;
                    oldParam.area = currentParam.area;
                    oldParam.year = currentParam.year;
                    currentParam.pageIndex = 1;
                    currentParam.category = category;
                    currentParam.area = area;
                    currentParam.year = year;

                    // AlbumFilterTask uses the param just rewritten, not the per-tab labels that
                    // AlbumTask reads.
                    new AlbumFilterTask().execute(currentGridFlipper);
                }

            }
        }
    }

    /**
     * Runs a filter query with a loading dialog; an empty result rolls the param and labels back,
     * and a non-empty one makes the new labels the fallback and replaces the grid's pages.
     */
    class AlbumFilterTask extends AsyncTask<AlbumGridViewFlipper, Void, AlbumListDataEntity> {
        Dialog dialog;
        AlbumGridViewFlipper albumGridViewFlipper;

        @Override
        protected AlbumListDataEntity doInBackground(AlbumGridViewFlipper... params) {
            // The grid is kept in a field so onPostExecute updates the same grid the query was
            // made for.
            albumGridViewFlipper = params[0];
            AlbumListQueryParam param = (AlbumListQueryParam) albumGridViewFlipper.getTag();
            return AlbumListData.getAlbumListDataEntity(param);
        }

        @Override
        protected void onPostExecute(AlbumListDataEntity result) {
            super.onPostExecute(result);
            // The dialog from onPreExecute is closed before any check, so each outcome, failure
            // included, removes it.
            dialog.dismiss();
            if (result == null) {
                UIUtils.showToast(AlbumListActivity.this, "获取数据失败");
            } else {
                // An empty pageSize is treated as a failed fetch; this also keeps the page count
                // below from parsing an empty divisor.
                if (TextUtils.isEmpty(result.pageSize)) {
                    UIUtils.showToast(AlbumListActivity.this, "获取数据失败!");
                } else {
                    if (result.albumList == null || result.albumList.size() == 0) {
                        UIUtils.showToast(AlbumListActivity.this, "搜索无结果");
                        // The list still shows the old filter's pages, so its param goes back too.
                        AlbumListQueryParam param = (AlbumListQueryParam) albumGridViewFlipper.getTag();
                        param.pageIndex = oldParam.pageIndex;
                        param.category = oldParam.category;
                        param.area = oldParam.area;
                        param.year = oldParam.year;
                        //设置文字显示状态
                        tvStoreyGuding.setText("您已选择");
                        switch (currentTab) {
                            case TAB_HOT://最热
                                categoryHot = categoryHotOld;
                                areaHot = areaHotOld;
                                yearHot = yearHotOld;//把当前筛选选择恢复到初始状态
                                tvStoreySelect.setText(categoryHotOld + "    " + areaHotOld + "    " + yearHotOld);//对text进行还原
                                Log.e("log", "yearOld:" + yearHotOld + "areaOld:" + areaHotOld + "categoryOld:" + categoryHotOld);
                                break;
                            case TAB_NEW://新片
                                categoryNew = categoryNewOld;
                                areaNew = areaNewOld;
                                yearNew = yearNewOld;//把当前筛选选择恢复到初始状态
                                tvStoreySelect.setText(categoryNewOld + "    " + areaNewOld + "    " + yearNewOld);//对text进行还原
                                Log.e("log", "yearOld:" + yearNewOld + "areaOld:" + areaNewOld + "categoryOld:" + categoryNewOld);
                                break;
                        }
                        return;
                    } else {
                        //设置text值显示
                        tvStoreyGuding.setText("您已选择");
                        switch (currentTab) {
                            case TAB_HOT:
                                // Success makes the current labels the fallback that a later empty
                                // result would restore.
                                yearHotOld = yearHot;
                                areaHotOld = areaHot;
                                categoryHotOld = categoryHot;//对old进行储存
                                tvStoreySelect.setText(categoryHotOld + "    " + areaHotOld + "    " + yearHotOld);//对text进行赋值
                                Log.e("log", "yearOld:" + yearHotOld + "areaOld:" + areaHotOld + "categoryOld:" + categoryHotOld);
                                break;
                            case TAB_NEW:
                                yearNewOld = yearNew;
                                areaNewOld = areaNew;
                                categoryNewOld = categoryNew;//对old进行储存
                                tvStoreySelect.setText(categoryNewOld + "    " + areaNewOld + "    " + yearNewOld);//对text进行赋值
                                Log.e("log", "yearOld:" + yearNewOld + "areaOld:" + areaNewOld + "categoryOld:" + categoryNewOld);
                                break;
                        }
                    }
                    AlbumGridAdapter adapter = new AlbumGridAdapter(AlbumListActivity.this, result.albumList);
                    // The count stays 0 when totalrecords is empty; it is passed to the adapter as
                    // is.
                    int pageCount = 0;
                    if (!TextUtils.isEmpty(result.totalrecords) && !TextUtils.isEmpty(result.totalrecords)) {
                        // Rounded up, so a partial last page counts: 30 records at page size 14
                        // give 3 pages, and no records give 0, which is raised to 1. parseInt
                        // throws on a non-numeric string, and pageSize is only checked for
                        // emptiness.
                        pageCount = (Integer.parseInt(result.totalrecords) + Integer.parseInt(result.pageSize) - 1) / Integer.parseInt(result.pageSize);
                        if (pageCount == 0) {
                            pageCount = 1;
                        }
                    }
                    AlbumGridFlipperAdapter flipperAdapter = new AlbumGridFlipperAdapter(pageCount, adapter);
                    // The page info is reset before the new adapter goes in because the filtered
                    // query restarted at page 1; AlbumTask does not do this.
                    albumGridViewFlipper.resetPageInfo();
                    albumGridViewFlipper.setAdapter(flipperAdapter);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = UIUtils.showLoadingDialog(AlbumListActivity.this);
        }

    }

    /**
     * Loads a page for first display and for page turns, with a loading dialog; the grid's adapter
     * is replaced only when the result holds albums.
     */
    class AlbumTask extends AsyncTask<AlbumGridViewFlipper, Void, AlbumListDataEntity> {
        Dialog dialog;
        AlbumGridViewFlipper albumGridViewFlipper;

        @Override
        protected AlbumListDataEntity doInBackground(AlbumGridViewFlipper... params) {
            albumGridViewFlipper = params[0];
            AlbumListQueryParam param = (AlbumListQueryParam) albumGridViewFlipper.getTag();
            // Copies the labels of whichever tab currentTab names when the task runs into the
            // param; any label containing 全部 becomes an empty value, and with no matching case the
            // param keeps its current filter.
            switch (currentTab) {
                case TAB_HOT:
                    param.year = yearHot.contains("全部") ? "" : yearHot;
                    param.area = areaHot.contains("全部") ? "" : areaHot;
                    param.category = categoryHot.contains("全部") ? "" : categoryHot;
                    break;
                case TAB_NEW:
                    param.year = yearNew.contains("全部") ? "" : yearNew;
                    param.area = areaNew.contains("全部") ? "" : areaNew;
                    param.category = categoryNew.contains("全部") ? "" : categoryNew;
                    break;
            }
            return AlbumListData.getAlbumListDataEntity(param);
        }

        @Override
        protected void onPostExecute(AlbumListDataEntity result) {
            super.onPostExecute(result);

            // The dialog is dismissed only while the activity is not finishing.
            if (AlbumListActivity.this != null && !AlbumListActivity.this.isFinishing()) {
                dialog.dismiss();
            }
            if (result == null) {
                UIUtils.showToast(AlbumListActivity.this, "获取数据失败");
            } else {
                if (TextUtils.isEmpty(result.pageSize)) {
                    UIUtils.showToast(AlbumListActivity.this, "获取数据失败");
                } else {
                    if (result.albumList == null || result.albumList.size() == 0) {
                        // On an empty page the grid keeps its current adapter and only a toast is
                        // shown.
                        UIUtils.showToast(AlbumListActivity.this, "暂无数据请重试");
                        return;
                    }
                    AlbumGridAdapter adapter = new AlbumGridAdapter(AlbumListActivity.this, result.albumList);
                    int pageCount = 0;
                    if (!TextUtils.isEmpty(result.totalrecords) && !TextUtils.isEmpty(result.totalrecords)) {
                        // Same rounded-up count as the filter task: 28 records at page size 14
                        // give (28 + 13) / 14 = 2 pages.
                        pageCount = (Integer.parseInt(result.totalrecords) + Integer.parseInt(result.pageSize) - 1) / Integer.parseInt(result.pageSize);
                        if (pageCount == 0) {
                            pageCount = 1;
                        }
                    }
                    AlbumGridFlipperAdapter flipperAdapter = new AlbumGridFlipperAdapter(pageCount, adapter);
                    albumGridViewFlipper.setAdapter(flipperAdapter);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = UIUtils.showLoadingDialog(AlbumListActivity.this);
        }
    }

    /**
     * Silent prefetch of the next page: no dialog, no toast, and any failed or empty result is
     * ignored.
     */
    class AlbumTaskLoadData extends AsyncTask<AlbumGridViewFlipper, Void, AlbumListDataEntity> {
        Dialog dialog;
        AlbumGridViewFlipper albumGridViewFlipper;
        int pageIndex;

        @Override
        protected AlbumListDataEntity doInBackground(AlbumGridViewFlipper... params) {
            albumGridViewFlipper = params[0];
            AlbumListQueryParam param = (AlbumListQueryParam) albumGridViewFlipper.getTag();
            // pageIndex is zero-based, so one is added for the current one-based page and one more
            // for the next: on page 1 (pageIndex 0) it fetches page 2.
            pageIndex = albumGridViewFlipper.pageIndex + 1 + 1;
            // The page number is passed next to the param, and the field keeps it for
            // onPostExecute even if the grid's pageIndex moves meanwhile.
            return AlbumListData.getAlbumListDataEntity(param, pageIndex);
        }

        @Override
        protected void onPostExecute(AlbumListDataEntity result) {
            super.onPostExecute(result);
            if (result != null) {
                if (!TextUtils.isEmpty(result.pageSize) && (result.albumList != null && result.albumList.size() != 0)) {
                    AlbumGridAdapter adapter = new AlbumGridAdapter(AlbumListActivity.this, result.albumList);

                    int pageCount = 0;
                    if (!TextUtils.isEmpty(result.totalrecords) && !TextUtils.isEmpty(result.totalrecords)) {
                        pageCount = (Integer.parseInt(result.totalrecords) + Integer.parseInt(result.pageSize) - 1) / Integer.parseInt(result.pageSize);

                        if (pageCount == 0) {
                            pageCount = 1;
                        }
                    }
                    AlbumGridFlipperAdapter flipperAdapter = new AlbumGridFlipperAdapter(pageCount, adapter);
                    // The result is added under the fetched page number instead of replacing the
                    // grid's adapter.
                    albumGridViewFlipper.addAdapter(pageIndex, flipperAdapter);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

// 筛选弹窗界面的代码

    private final String NULLSTRING = "    ";
    /**
     * Snapshot of the current param taken before a filter change, shared by both tabs; only its
     * page index and three filter fields are used.
     */
    AlbumListQueryParam oldParam = new AlbumListQueryParam();

    /**
     * Two-step click on the filter button: with times at 1 it shows a fresh prompt and sets times
     * to 2; with times at 2 it opens the filter dialog and sets times back to 1.
     */
    OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (times == 1) {
                times += 1;
                View view1 = ViewFactoryUtils.inFlateView(AlbumListActivity.this, R.layout.popupwindow);
                iv = (ImageView) view1.findViewById(R.id.album_list_strory_prompt);
                // Grows the prompt from nothing to full size around its bottom centre (pivot 0.5
                // across, 1.0 down) over 500ms; fillAfter keeps it at full size.
                Animation mAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
                mAnimation.setDuration(500);
                mAnimation.setFillAfter(true);

                iv.setAnimation(mAnimation);
                // Clicking the prompt image opens the filter dialog directly, with the same extras
                // as the second click.
                iv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AlbumListActivity.this, MyDialogActivity.class);
                        intent.putExtra("videoType", videoType);

                        // The option lists are sent only when the tab's area list is non-null and
                        // non-empty; otherwise the dialog gets only videoType.
                        switch (currentTab) {
                            case TAB_HOT:
                                if (areaListHot != null && areaListHot.size() != 0) {
                                    intent.putExtra("categoryList", categoryListHot);
                                    intent.putExtra("areaList", areaListHot);
                                    intent.putExtra("yearsList", yearsListHot);
                                }
                                break;
                            case TAB_NEW:
                                if (areaListNew != null && areaListNew.size() != 0) {
                                    intent.putExtra("categoryList", categoryListNew);
                                    intent.putExtra("areaList", areaListNew);
                                    intent.putExtra("yearsList", yearsListNew);
                                }
                                break;
                        }

                        // The request code must be resultCodes, or onActivityResult ignores the
                        // result.
                        startActivityForResult(intent, resultCodes);
                        if (mPopupWindow.isShowing() && mPopupWindow != null) {
                            mPopupWindow.dismiss();
                        }
                    }
                });

                // The prompt that the focus opened goes before this one takes its place.
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                mPopupWindow = new PopupWindow(view1, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                mAnimation.startNow();
                showPop(v);
            } else if (times == 2) {
                // Resetting times lets the next click show the prompt again.
                times = 1;
                // The animation is cleared on the image held in iv, the one from the latest prompt
                // built by focus or by a click.
                iv.clearAnimation();
                if (mPopupWindow.isShowing() && mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                Intent intent = new Intent(AlbumListActivity.this, MyDialogActivity.class);
                intent.putExtra("videoType", videoType);

                switch (currentTab) {
                    case TAB_HOT:
                        if (areaListHot != null && areaListHot.size() != 0) {
                            intent.putExtra("categoryList", categoryListHot);
                            intent.putExtra("areaList", areaListHot);
                            intent.putExtra("yearsList", yearsListHot);
                        }
                        break;
                    case TAB_NEW:
                        if (areaListNew != null && areaListNew.size() != 0) {
                            intent.putExtra("categoryList", categoryListNew);
                            intent.putExtra("areaList", areaListNew);
                            intent.putExtra("yearsList", yearsListNew);
                        }
                        break;
                }

                startActivityForResult(intent, resultCodes);
                if (mPopupWindow.isShowing() && mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }

        }
    };

    OnKeyListener keyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            // Only the key-down of DPAD_CENTER or ENTER on the filter button opens the dialog, and
            // that key is consumed, so no click follows on key-up. Other keys continue to default
            // handling.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Only the filter button has this listener; the check keeps the key handling tied
                // to that button.
                if (v == btn_storey) {//点击确定
                    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                        Intent intent = new Intent(AlbumListActivity.this, MyDialogActivity.class);
                        intent.putExtra("videoType", videoType);

                        // Same extras as the click path, so every way of opening the dialog sends
                        // the current tab's lists.
                        switch (currentTab) {
                            case TAB_HOT:
                                if (areaListHot != null && areaListHot.size() != 0) {
                                    intent.putExtra("categoryList", categoryListHot);
                                    intent.putExtra("areaList", areaListHot);
                                    intent.putExtra("yearsList", yearsListHot);
                                }
                                break;
                            case TAB_NEW:
                                if (areaListNew != null && areaListNew.size() != 0) {
                                    intent.putExtra("categoryList", categoryListNew);
                                    intent.putExtra("areaList", areaListNew);
                                    intent.putExtra("yearsList", yearsListNew);
                                }
                                break;
                        }

                        startActivityForResult(intent, resultCodes);
                        if (mPopupWindow.isShowing() && mPopupWindow != null) {
                            mPopupWindow.dismiss();
                        }
                        return true;
                    }
                }
            }
            return false;
        }
    };
    /**
     * Click state for the filter button: 1 means the next click shows the prompt, 2 means it opens
     * the dialog.
     */
    private int times = 1;
    //筛选按钮焦点事件
    OnFocusChangeListener btnFocusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                View view = ViewFactoryUtils.inFlateView(AlbumListActivity.this, R.layout.popupwindow);
                iv = (ImageView) view.findViewById(R.id.album_list_strory_prompt);
                Animation mAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
                mAnimation.setDuration(500);
                mAnimation.setFillAfter(true);
                iv.setAnimation(mAnimation);

                // A new PopupWindow is made on every focus gain, and the field then points at it.
                mPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mAnimation.startNow();
                showPop(v);
            } else {
                iv.clearAnimation();
                if (mPopupWindow.isShowing() && mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        }
    };

    //弹框设置位置
    private void showPop(View v) {
        //修改显示位置
        int xOff = -(DisplayUtil.dip2px(this, 65) - v.getWidth() / 2);
        int popImgHeight = DisplayUtil.dip2px(this, 80);
        // showAsDropDown places the popup below its anchor, so this negative offset lifts it above
        // the button; with a 50px-high button and dip2px returning 80, yOff = -(50 + 80 - 3) =
        // -127, leaving a 3px overlap.
        int yOff = -(v.getHeight() + popImgHeight - 3);
        mPopupWindow.showAsDropDown(v, xOff, yOff);
    }

}
