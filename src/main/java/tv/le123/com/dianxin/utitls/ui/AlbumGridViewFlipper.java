/*
 * Shows an album grid one page at a time by flipping between two AlbumGridViews in a ViewFlipper,
 * so the next page can be loaded into the hidden grid while the other is on screen. pageIndex is
 * the shown page, pageDataMap caches an adapter for each zero-based page, and each grid's tag
 * records which page it holds. A turn flips straight to the hidden grid if its tag matches the
 * target page. Otherwise a cached adapter goes through setAdapter, or the turn handler is asked to
 * load the page. Reaching a grid's left or right edge clicks the page buttons, and focus listeners
 * swap the button images.
 */
package tv.le123.com.dianxin.utitls.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.HashMap;

import tv.le123.com.dianxin.R;
import tv.le123.com.dianxin.adapter.AlbumGridBaseAdapter;
import tv.le123.com.dianxin.adapter.AlbumGridFlipperAdapter;

public class AlbumGridViewFlipper extends LinearLayout {
    /**
     * The adapter last passed to setAdapter; initPageButton reads its pageCount for the page
     * label, whichever adapter it is given.
     */
    AlbumGridFlipperAdapter flipperAdapter;
    public OnLoadNextPageHandler onLoadNextPageHandler;
    public int pageInfoTextViewId;
    /**
     * -1 means no page is loaded yet, and it is what sends setAdapter down its first-page path.
     */
    public int pageIndex = -1;//当前页码
    public int pageCount = 0;//总页数
    /**
     * Read only by setAdapter's animated branch to choose the flip direction; any value other than
     * TURN_PAGETYPE_PRE animates and prefetches as a forward turn.
     */
    private int currentTurnType = -1;//0:向前翻页；1：向后翻页
    /**
     * -1 means not set; otherwise it is copied to both grids when the first page loads.
     */
    public int nextFocusUpId = -1;
    OnPageChangedHandler onPageChangedHandler;
    OnTurnPageHandler turnPageHandler;
    OnFlipperGridItemClickedListener onFlipperGridItemClickedListener;
    ImageButton btnPre, btnNext;
    Activity context;
    TextView tvPageInfo;
    ViewFlipper viewFlipper;
    public static final int TURN_PAGETYPE_PRE = 0;
    public static final int TURN_PAGETYPE_NEXT = 1;
    public View focusView;//翻页前的焦点元素
    public AlbumGridView gridViewOne, gridViewTwo;
    /**
     * Keys are zero-based page indexes, the same numbering as pageIndex.
     */
    public HashMap<Integer, AlbumGridFlipperAdapter> pageDataMap = new HashMap<Integer, AlbumGridFlipperAdapter>();

    public interface OnPageChangedHandler {
        void onPageChanged(int pageIndex);
    }

    public interface OnTurnPageHandler {
        boolean onLoadPage(boolean isNextPage);
    }

    public interface OnFlipperGridItemClickedListener {
        void onGridItemClicked(Object dataItem);
    }

    public interface OnLoadNextPageHandler {
        void onLoadNextPage();
    }

    /**
     * The context must be an Activity, because it is cast here and later used for its layout
     * inflater, current focus and findViewById. The layout is attached to this view, so initViews
     * can find the flipper, buttons and grids as children.
     */
    public AlbumGridViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (Activity) context;
        this.context.getLayoutInflater().inflate(R.layout.albumgridview_flipper, this, true);
        initViews();
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Returns false when turning back from the first page or forward from the last. With pageCount
     * 5, forward is blocked at pageIndex 4. With nothing loaded (pageIndex -1, pageCount 0), both
     * are blocked: back because no page is before, forward because -1 equals pageCount - 1.
     */
    private boolean checkIsTurnPage(boolean isDoNext) {
        return !((!isDoNext && pageIndex <= 0)
                || (pageIndex == pageCount - 1 && isDoNext));
    }

    /**
     * Wires both page buttons and both grids; the two grids get the same listeners, so either one
     * can be the shown page.
     */
    private void initViews() {
        viewFlipper = (ViewFlipper) this.findViewById(R.id.viewflipper);
        btnPre = (ImageButton) this.findViewById(R.id.ibtn_pre_page);

        btnPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a turn handler the button does nothing, even if pages are cached.
                if (turnPageHandler != null) {
                    if (!checkIsTurnPage(false))
                        return;
                    currentTurnType = TURN_PAGETYPE_PRE;
                    // The index moves first so that the cache lookup and the tag test below use
                    // the target page.
                    pageIndex--;
                    AlbumGridFlipperAdapter flipperAdapter = pageDataMap.get(pageIndex);
                    AlbumGridView currentGridView = getNextGridView();

                    // The hidden grid already shows the previous page, so no reload is needed: the
                    // flipper flips back and the same cell position gets the focus on the new
                    // page.
                    if (currentGridView.getTag() != null && Integer.parseInt(currentGridView.getTag().toString()) == pageIndex) {
                        // Read before the flip, while the current grid is still the one being
                        // left.
                        int focusIndex = getCurrentGridView().focusIndex;
                        initPageButton(flipperAdapter.gridBaseAdapter);
                        viewFlipper.setInAnimation(context, R.anim.push_right_in);
                        viewFlipper.setOutAnimation(context, R.anim.push_right_out);
                        holdFocus();
                        viewFlipper.showPrevious();
                        if (focusView != null) {
                            focusView.requestFocus();
                        }
                        getCurrentGridView().setFocusByIndex(focusIndex);
                    } else if (flipperAdapter != null) {
                        setAdapter(flipperAdapter);
                        if (focusView != null) {
                            focusView.requestFocus();
                        }
                    } else if (!turnPageHandler.onLoadPage(false)) {
                        // Nothing is loaded, so the page stays where it was.
                        pageIndex++;
                    }
                }
            }
        });
        btnNext = (ImageButton) this.findViewById(R.id.ibtn_next_page);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (turnPageHandler != null) {
                    if (!checkIsTurnPage(true))
                        return;
                    AlbumGridView currentGridView = getCurrentGridView();
                    AlbumGridView nextGridView = getNextGridView();

                    // The target is pageIndex + 1, but pageIndex only moves once the page is known
                    // to be shown or loadable.
                    AlbumGridFlipperAdapter flipperAdapter = pageDataMap.get(pageIndex + 1);
                    // The hidden grid already holds the next page, so it is flipped in with the
                    // cell position from the current grid.
                    if (nextGridView.getTag() != null && Integer.parseInt(nextGridView.getTag().toString()) == pageIndex + 1) {
                        int focusIndex = currentGridView.focusIndex;
                        pageIndex++;
                        viewFlipper.setInAnimation(context, R.anim.push_left_in);
                        viewFlipper.setOutAnimation(context, R.anim.push_left_out);
                        holdFocus();
                        viewFlipper.showNext();
                        if (flipperAdapter != null)
                            initPageButton(flipperAdapter.gridBaseAdapter);
                        nextGridView.setFocusByIndex(focusIndex);
                    } else {
                        currentTurnType = TURN_PAGETYPE_NEXT;
                        // pageIndex must advance before setAdapter, which caches the adapter under
                        // pageIndex and tags the grid with it.
                        if (flipperAdapter != null) {//预存有下页的数据，直接加载
                            pageIndex++;
                            setAdapter(flipperAdapter);
                        } else {//否则进行加载下页数据
                            // A true result means a next page exists and the index moves now;
                            // nothing is flipped here, so the page only appears through a later
                            // setAdapter call.
                            boolean isHasNextPage = turnPageHandler.onLoadPage(true);
                            if (isHasNextPage)
                                pageIndex++;
                        }
                    }
                }
            }
        });

        gridViewOne = (AlbumGridView) this.findViewById(R.id.gridview_one);
        gridViewOne.isDefaultFocusable = true;
        gridViewOne.setOnGridItemClickedListener(new AlbumGridView.OnGridItemClickedListener() {
            @Override
            public void onGridItemClicked(Object dataItem) {
                if (onFlipperGridItemClickedListener != null)
                    onFlipperGridItemClickedListener.onGridItemClicked(dataItem);
            }
        });
        // Orientation 0 is the left edge and turns back; any other value turns forward.
        gridViewOne.setOnGridViewHorizontalEndListener(new AlbumGridView.OnGridViewHorizontalEndListener() {

            @Override
            public void onHorizontalEnd(int orientation, int position) {
                if (orientation == 0)
                    btnPre.performClick();
                else {
                    // Before the forward click, the hidden grid's focusIndex is set to the cell
                    // position where the edge was reached.
                    AlbumGridView albumNextView = getNextGridView();
                    albumNextView.focusIndex = position;
                    btnNext.performClick();
                }
            }
        });
        gridViewOne.setOnGridViewFocusChangedListener(onGridViewFocusChangedListener);
        gridViewOne.setOnLastCellFocusChangeListener(onLastCellFocusChangeListener);

        gridViewTwo = (AlbumGridView) this.findViewById(R.id.gridview_two);
        gridViewTwo.isDefaultFocusable = true;
        gridViewTwo.setOnGridItemClickedListener(new AlbumGridView.OnGridItemClickedListener() {
            @Override
            public void onGridItemClicked(Object dataItem) {
                if (onFlipperGridItemClickedListener != null)
                    onFlipperGridItemClickedListener.onGridItemClicked(dataItem);
            }
        });
        gridViewTwo.setOnGridViewHorizontalEndListener(new AlbumGridView.OnGridViewHorizontalEndListener() {

            @Override
            public void onHorizontalEnd(int orientation, int position) {
                if (orientation == 0)
                    btnPre.performClick();
                else {
                    AlbumGridView albumNextView = getNextGridView();
                    albumNextView.focusIndex = position;
                    btnNext.performClick();
                }
            }
        });
        gridViewTwo.setOnGridViewFocusChangedListener(onGridViewFocusChangedListener);
        gridViewTwo.setOnLastCellFocusChangeListener(onLastCellFocusChangeListener);
    }

    //gridview获取焦点时，设置向左翻页、向右翻页的图片焦点
    AlbumGridView.OnGridViewFocusChangedListener onGridViewFocusChangedListener = new AlbumGridView.OnGridViewFocusChangedListener() {

        @Override
        public void onGridViewFocusChanged(boolean hasFocus, int position) {
            // Both images are reset first, so only the edge cases below show a pressed arrow.
            btnNext.setImageResource(R.drawable.btn_turn_2_right_selector);
            btnPre.setImageResource(R.drawable.btn_turn_2_left_selector);
            if (hasFocus) {
                // With colNum 5, positions 0, 5 and 10 are in the first column, and 4, 9 and 14
                // meet the last-column test below because (4 + 1) % 5 == 0.
                if (position == 0 || position % AlbumGridView.colNum == 0) {
                    // The left arrow is never highlighted on the first page, since there is
                    // nothing to turn back to.
                    if (pageIndex > 0) {
                        // After 100 ms the focus is read again from the activity, and the arrow is
                        // pressed only if the focused cell's tag is still in the first column.
                        btnPre.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                View view = context.getCurrentFocus();
                                if (view != null && view.getTag() != null) {
                                    int cellIndex = Integer.parseInt(view.getTag().toString());
                                    if ((cellIndex == 0 || cellIndex % AlbumGridView.colNum == 0))
                                        btnPre.setImageResource(R.drawable.btn_left_pressed);
                                }
                            }
                        }, 100);
                        btnNext.setImageResource(R.drawable.btn_turn_2_right_selector);
                    }
                } else if ((position + 1) % AlbumGridView.colNum == 0) {
                    btnNext.setImageResource(R.drawable.btn_right_pressed);
                    btnPre.setImageResource(R.drawable.btn_turn_2_left_selector);
                }
            }
        }
    };
    //边缘cell焦点变化时，更新向左翻页、向右翻页按钮的图片
    AlbumGridView.OnLastCellFocusChangeListener onLastCellFocusChangeListener = new AlbumGridView.OnLastCellFocusChangeListener() {

        @Override
        public void onLastCellFocusChanged(boolean hasFocus, int orientation) {
            // Orientation 0 is the left edge; the delayed check sets the pressed image only if the
            // focused cell is still in the first column and this is not the first page.
            if (orientation == 0) {
                btnPre.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        View view = context.getCurrentFocus();
                        if (view != null && view.getTag() != null) {
                            int cellIndex = Integer.parseInt(view.getTag().toString());
                            if ((cellIndex == 0 || cellIndex % AlbumGridView.colNum == 0))
                                btnPre.setImageResource(hasFocus && pageIndex > 0 ? R.drawable.btn_left_pressed : R.drawable.btn_turn_2_left_selector);
                        }
                    }
                }, 100);
            } else {
                // On the last page a right-edge change leaves the next button's image untouched.
                if (pageIndex >= pageCount - 1 && orientation == 1) {
                    return;
                }
                if (hasFocus) {
                    btnNext.setImageResource(R.drawable.btn_right_pressed);
                } else {
                    btnNext.setImageResource(R.drawable.btn_turn_2_right_selector);
                    btnPre.setImageResource(R.drawable.btn_turn_2_left_selector);
                }
            }
        }
    };

    /**
     * A null adapter changes nothing, so calls made with no data leave the label and buttons as
     * they were.
     */
    private void initPageButton(AlbumGridBaseAdapter adapter) {
        if (adapter != null) {
            // A pageInfoTextViewId of 0 means there is no page label. Otherwise the label is
            // looked up once in the activity and kept in tvPageInfo.
            if (pageInfoTextViewId != 0) {
                if (tvPageInfo == null) {
                    tvPageInfo = (TextView) context.findViewById(pageInfoTextViewId);
                    if (tvPageInfo != null)
                        tvPageInfo.setTextAppearance(context, R.style.page_info_style);
                }
                if (tvPageInfo != null)
                    tvPageInfo.setText(pageIndex + 1 + "/" + flipperAdapter.pageCount + "页");
            }
            //如果当前页的item数小于最大值，则隐藏翻页按钮
            if (adapter.getCount() < AlbumGridView.colNum && pageIndex < 1) {
                btnPre.setVisibility(View.INVISIBLE);
                btnNext.setVisibility(View.INVISIBLE);
            } else {
                btnPre.setVisibility(View.VISIBLE);
                btnNext.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * GONE also frees the label's layout space. This and the next two methods act only after
     * initPageButton has found the label.
     */
    public void hidePageInfoTextView() {
        if (tvPageInfo != null)
            tvPageInfo.setVisibility(GONE);
    }

    /**
     * INVISIBLE hides the label but keeps its space.
     */
    public void hidePagesInfoTextView() {
        if (tvPageInfo != null)
            tvPageInfo.setVisibility(INVISIBLE);
    }

    public void showPageInfoTextView() {
        if (tvPageInfo != null)
            tvPageInfo.setVisibility(VISIBLE);
    }

    /**
     * Setting pageIndex back to -1 makes the next setAdapter load straight into the first grid
     * without animation. The grids forget their pages, which belong to the old data.
     */
    public void resetPageInfo() {
        pageIndex = -1;
        gridViewOne.setTag(null);
        gridViewTwo.setTag(null);
        btnPre.setImageResource(R.drawable.btn_turn_2_left_selector);
        btnNext.setImageResource(R.drawable.btn_turn_2_right_selector);
        pageDataMap.clear();
        pageCount = 0;
    }

    /**
     * Takes a one-based page number: addAdapter(2, a) stores under key 1, which the next button
     * looks up from pageIndex 0.
     */
    public void addAdapter(int pageIndex, AlbumGridFlipperAdapter flipperAdapter) {
        pageDataMap.put(pageIndex - 1, flipperAdapter);
    }

    //预加载下一页
    private void loadNextPage() {
        // On the last page, or before any page is loaded, no prefetch is asked for.
        if (!checkIsTurnPage(true))
            return;
        if (onLoadNextPageHandler != null)
            onLoadNextPageHandler.onLoadNextPage();
    }

    /**
     * setAdapter(null) resets the paging state and empties both grids; the label is then set to
     * zero pages.
     */
    public void clear() {
        pageDataMap.clear();
        setAdapter(null);
        if (tvPageInfo != null)
            tvPageInfo.setText("0/0页");
    }

    public void setAdapter(AlbumGridFlipperAdapter flipperAdapter) {
        //清空翻页效果
        viewFlipper.clearAnimation();
        viewFlipper.setAnimation(null);
        viewFlipper.setInAnimation(null);
        viewFlipper.setOutAnimation(null);

        this.flipperAdapter = flipperAdapter;
        // No adapter, or one with no pages, resets the paging and empties both grids.
        // initPageButton changes nothing when the adapter is null.
        if (flipperAdapter == null || flipperAdapter.pageCount < 1) {
            this.resetPageInfo();
            gridViewOne.clear();
            gridViewTwo.clear();
            initPageButton(flipperAdapter != null ? flipperAdapter.gridBaseAdapter : null);
            return;
        } else
            setVisibility(View.VISIBLE);
        // The adapter's page count is the upper bound for turning.
        pageCount = flipperAdapter.pageCount;
        AlbumGridBaseAdapter adapter = flipperAdapter.gridBaseAdapter;
        //第一页直接加载，无翻页效果
        if (pageIndex == -1) {
            pageIndex = 0;
            getCurrentGridView().setTag(pageIndex);
            if (nextFocusUpId != -1) {
                gridViewOne.nextFocusUpId = nextFocusUpId;
                gridViewTwo.nextFocusUpId = nextFocusUpId;

            }
            gridViewOne.setAdapter(adapter);
            gridViewOne.setTag(pageIndex);
            viewFlipper.setDisplayedChild(0);
            initPageButton(adapter);
            pageDataMap.put(pageIndex, flipperAdapter);
            // As soon as the first page shows, the next page is asked for so that a later forward
            // turn can find it cached.
            loadNextPage();
        } else {
            // 在另一个gridview中加载该页，并带翻页效果切换
            pageDataMap.put(pageIndex, flipperAdapter);
            initPageButton(adapter);
            // The hidden grid receives the new page and its tag before the flip brings it on
            // screen.
            AlbumGridView currentGridView = getNextGridView();
            currentGridView.setTag(pageIndex);
            currentGridView.setAdapter(adapter);
            holdFocus();
            if (currentTurnType == TURN_PAGETYPE_PRE) {
                viewFlipper.setInAnimation(context, R.anim.push_right_in);
                viewFlipper.setOutAnimation(context, R.anim.push_right_out);
                viewFlipper.showPrevious();
            } else {
                viewFlipper.setInAnimation(context, R.anim.push_left_in);
                viewFlipper.setOutAnimation(context, R.anim.push_left_out);
                viewFlipper.showNext();
                // Only forward turns prefetch the following page.
                loadNextPage();
            }
        }
    }

    /**
     * Hiding the grid that holds the focus would hand the focus to the window's first view (a
     * tab, which switches the screen), so the flipper holds it while the grids swap, until the
     * new page's cell takes it (setFocusByIndex).
     */
    private void holdFocus() {
        if (hasFocus()) {
            setFocusable(true);
            requestFocus();
        }
    }

    /**
     * Once the flipper loses focus it stops being focusable, so holdFocus makes it focusable only
     * while the grids swap.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (!gainFocus) {
            setFocusable(false);
        }
    }

    /**
     * Child 0 is gridViewOne, so the displayed child picks the shown grid.
     */
    private AlbumGridView getCurrentGridView() {
        int displayChild = viewFlipper.getDisplayedChild();
        return (displayChild == 0 ? gridViewOne : gridViewTwo);
    }

    /**
     * Returns gridViewTwo for any displayed child other than 1, so it is the grid the current one
     * is not.
     */
    private AlbumGridView getNextGridView() {
        int displayChild = viewFlipper.getDisplayedChild();
        return (displayChild == 1 ? gridViewOne : gridViewTwo);
    }

    public void setOnPageChangedHandler(OnPageChangedHandler onPageChangedHandler) {
        this.onPageChangedHandler = onPageChangedHandler;
    }

    /**
     * The page buttons and the grid-edge turns do nothing until this handler is set.
     */
    public void setOnTurnPageHandler(OnTurnPageHandler turnPageHandler) {
        this.turnPageHandler = turnPageHandler;
    }

    /**
     * Called from loadNextPage after the first page loads and after each forward setAdapter,
     * unless the last page is shown.
     */
    public void setOnLoadNextPageHandler(OnLoadNextPageHandler onLoadNextPageHandler) {
        this.onLoadNextPageHandler = onLoadNextPageHandler;
    }

    public void setOnFlipperGridItemClickedListener(OnFlipperGridItemClickedListener onFlipperGridItemClickedListener) {
        this.onFlipperGridItemClickedListener = onFlipperGridItemClickedListener;
    }

    private void switchDirectionBtn() {
        if (pageIndex > 1)
            btnPre.setImageResource(R.drawable.btn_left_pressed);
        if (pageIndex < pageCount - 1)
            btnNext.setImageResource(R.drawable.btn_right_pressed);
        if (pageIndex == pageCount - 1)
            btnNext.setImageResource(R.drawable.btn_turn_2_right_selector);
        if (pageIndex == 1)
            btnPre.setImageResource(R.drawable.btn_turn_2_left_selector);
    }
}
