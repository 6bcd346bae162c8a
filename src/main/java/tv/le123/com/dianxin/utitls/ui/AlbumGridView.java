/*
 * Builds a TV-style grid of adapter item views, with colNum cells per horizontal row stacked in a
 * vertical LinearLayout, and one floating highlight view that slides from the previously focused
 * cell to the newly focused one. setAdapter creates the rows and attaches click, key and focus
 * listeners to each item. On the first focus, the focus listener creates the float view; after
 * that it calls moveFloatView. moveFloatView turns cell indices into pixel offsets with
 * getFloatViewX/Y and runs a TranslateAnimation. When that ends, it reveals the cell's float
 * content and notifies listeners. The callbacks share viewFocused, floatView, focusIndex,
 * toCellIndexTemp and isAnim, and setFocusByIndex clears isAnim so the next move jumps and reports
 * focus.
 */
package tv.le123.com.dianxin.utitls.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import tv.le123.com.dianxin.R;
import tv.le123.com.dianxin.adapter.AlbumGridBaseAdapter;

public class AlbumGridView extends FrameLayout {
	Activity context;
	LinearLayout rootLayout;
	LinearLayout colLayout;
	/**
	 * Static, so it is shared by every instance, and all row, column and offset arithmetic in this
	 * class divides by it.
	 */
	public static int colNum = 7;
	/**
	 * The constructor replaces this default with the grid_cell_spacing dimension.
	 */
	public int cellSpacing = 13;
	private static final int ROWSPACNG_ADD = 10;
	
	ViewGroup floatView;
	View convertView;
	private View viewFocused;
	public OnGridViewFocusChangedListener onGridViewFocusChangedListener;
	public OnGridViewHorizontalEndListener onGridViewHorizontalEndListener;
	
	/**
	 * Holds -1 when no cell is focused; it is set on focus gain and reset by clear or when focus
	 * leaves the grid.
	 */
	public int focusIndex = -1;
	private static final int TAG_ANIM_FLAG = 0;
	ViewGroup floatViewItemContainer;
	int itemWidth;
	int itemHeight;
	
	public boolean isDefaultFocusable =  false;
	/**
	 * Applied only to first-row items, so it must be set before setAdapter.
	 */
	public int nextFocusUpId = -1;
	/**
	 * When false, the next moveFloatView gets no duration and reports the focus change;
	 * onAnimationEnd sets it back to true.
	 */
	private boolean isAnim = true;

	public AlbumGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be an Activity, because getCurrentFocus and getLayoutInflater are
		// called on it; any other Context fails this cast.
		this.context = (Activity)context;
		int itemRoundPadding = context.getResources().getDimensionPixelSize(R.dimen.bg_around_padding);
		itemWidth = context.getResources().getDimensionPixelSize(R.dimen.grid_image_width);
		// The cell size includes the surrounding padding on both sides: a 200px image with 10px
		// padding gives itemWidth 220.
		itemWidth += itemRoundPadding * 2;
		itemHeight = context.getResources().getDimensionPixelSize(R.dimen.grid_image_height);
		itemHeight += itemRoundPadding * 2;
		cellSpacing = context.getResources().getDimensionPixelSize(R.dimen.grid_cell_spacing);
	}
	
	public static final int ORIENTATION_UP = 0;
    public static final int ORIENTATION_RIGHT = 1;
    public static final int ORIENTATION_BOTTOM = 2;
    public static final int ORIENTATION_LEFT = 2;

	/**
	 * Focus callbacks return early until setAdapter has built every item, so focus changes during
	 * construction do not move the float view.
	 */
	boolean isLoaded = false;
	
	// 平移
	TranslateAnimation anim;
	
	private void recyle() {
		rootLayout.removeAllViews();
	}

	@SuppressWarnings("rawtypes")
	public void setAdapter(final AlbumGridBaseAdapter adapter) {
		// Drops the old rows and float view; with floatView null, the next focus gain creates a
		// new float view without animating.
		removeAllViews();
		floatView = null;
		rootLayout = new LinearLayout(context);
		rootLayout.setLayoutParams(new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		addView(rootLayout);

		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			// Starts a new row every colNum items: with colNum 7, rows begin at 0, 7, 14, and rows
			// after the first get a cellSpacing top margin.
			if (i == 0 || (i % colNum == 0)) {
				colLayout = generateColLayout();
				if (i >= colNum) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(0, cellSpacing, 0, 0);
					colLayout.setLayoutParams(params);
				}
				rootLayout.addView(colLayout);
			}
			View itemView = adapter.getView(i, null, colLayout); // 可以在各个item定制焦点变换效果
			// The tag is the cell index, which moveFloatView and the key listener parse back with
			// Integer.parseInt.
			itemView.setTag(i);
			if(i < colNum && nextFocusUpId != -1)
				
				itemView.setNextFocusUpId(nextFocusUpId);
			
			// Clicks are taken on the img_around child, not on the item root, and pass the adapter
			// item at this position.
			itemView.findViewById(R.id.img_around).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onGridItemClickedListener != null) {
						onGridItemClickedListener.onGridItemClicked(adapter.getItem(position));
					}
				}
			});
			
			
			// Every cell except the last in its row gets a right margin; with colNum 7, cells 6
			// and 13 get none.
			if ((i + 1) % colNum != 0) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, cellSpacing, 0);
				itemView.setLayoutParams(params);
			}
			
			itemView.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean isSwallow = false;
					
					if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						if (v.getTag() != null) {
							int tag = Integer.parseInt(v.getTag().toString());
							// float view still moving: swallow keys on the row edges
							if (tag != toCellIndexTemp) {
								if (tag == 0 || tag % colNum == 0 || (tag + 1) % colNum == 0) {
									isSwallow = true;
								}
								return isSwallow;
							}
						}
					
						// Only ACTION_DOWN reaches the edge listener. Direction 0 means left at
						// the first column and 1 means right at the last column, and the key is
						// consumed.
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							if (onGridViewHorizontalEndListener != null) {
								if (position % colNum == 0 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
									onGridViewHorizontalEndListener.onHorizontalEnd(0, position);
									isSwallow = true;
								} else if ((position + 1) % colNum == 0 && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
									onGridViewHorizontalEndListener.onHorizontalEnd(1, position);
									isSwallow = true;
								}
								
								
							}
						}
					}
					
					return isSwallow;
				}
			});
			
			itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(final View v, boolean hasFocus) {
					if(!isLoaded)
						return;
					
					// On losing focus, the animation is stopped, the float view and this cell's
					// float content are hidden, and the text layout is shown again.
					if (!hasFocus) {
						if(anim != null)
							anim.cancel();
						if (floatView != null) {
							floatView.clearAnimation();
							floatView.setVisibility(View.GONE);
						}
						viewFocused = v;
						viewFocused.findViewById(R.id.float_item_content).setVisibility(View.GONE);
						
						View itemFloatContent = viewFocused.findViewById(R.id.float_item_content);
						itemFloatContent.setVisibility(View.GONE);
						itemFloatContent.clearAnimation();
						
						// After 100ms, a focused view whose id is not img_around means focus has
						// left the grid: the loss is reported as (false, -1) and floatView is
						// nulled so the next entry starts fresh. A null current focus does
						// nothing.
						v.postDelayed(new Runnable() {
							@Override
							public void run() {
								if(floatView != null && context.getCurrentFocus() != null && context.getCurrentFocus().getId() != R.id.img_around ) {
									floatView.setVisibility(View.GONE);
									if (onGridViewFocusChangedListener != null) {
										onGridViewFocusChangedListener.onGridViewFocusChanged(false, -1);
										focusIndex = -1;
									}
									viewFocused = null;
									floatView = null;
								}
								
							}
						}, 100);// 排除getCurrentFocus的时序问题
						
						v.findViewById(R.id.grid_text_layout).setVisibility(View.VISIBLE);
						
					} else {
						focusIndex = position;
						// On the first focus gain, viewFocused is this same view, so the move goes
						// from v to v without animating.
						if (floatView == null) {
							Rect rect = new Rect();
							v.getLocalVisibleRect(rect);
							floatView = (ViewGroup) generateFloatView(rect.width(), rect.height());
							floatView.setVisibility(View.VISIBLE);
							viewFocused = v;
							moveFloatView(v, false);
						} else {
							floatView.setVisibility(View.VISIBLE);
							moveFloatView(v, isAnim);
						}
					}
				}
			});
			colLayout.addView(itemView);
		}
		isLoaded = true;
		
		// Restores the earlier focus after a rebuild, but only if isDefaultFocusable is set and a
		// cell had focus.
		if (adapter.getCount() > 0 && focusIndex != -1 && isDefaultFocusable) {
			setFocusByIndex(focusIndex);
		}
	}
	
	@SuppressWarnings("deprecation")
	public void setFocusByIndex(int index) {
		focusIndex = index;
		final int position;
		
		int row = 0;
		if (focusIndex < colNum) {
			row = 0;
		} else {
			row = focusIndex / colNum;
		}
		
		// A page with fewer rows clamps the row to its last one.
		final ViewGroup row1 = (ViewGroup) rootLayout.getChildAt(Math.min(row, rootLayout.getChildCount() - 1));
		
		int col = 0;
		if (focusIndex < colNum) {
			col = focusIndex;
		} else {
			col = focusIndex % colNum;
		}
		
		if (row1.getChildCount() - 1 < col) {
			position = row1.getChildCount() - 1;
		} else {
			position = col;
		}
		// Posted so requestFocus runs after the pending layout; isAnim is cleared first so the
		// resulting move jumps and reports focus.
		row1.post(new Runnable() {
			@Override
			public void run() {
				isAnim = false;
				
				if (row1.getChildAt(position) != null) {
					row1.getChildAt(position).requestFocus();
				}
			}
		});
		
	}

	/**
	 * The index of the cell the float view last reached, updated in onAnimationEnd and compared by
	 * the key listener.
	 */
	int toCellIndexTemp = 0;
	private void moveFloatView(View v, final boolean isAnim) {
		Rect rect = new Rect();
		viewFocused.getLocalVisibleRect(rect);
		// The move runs from the cell in viewFocused to v, using each view's tag as its index.
		final int fromCellIndex = Integer.parseInt(viewFocused.getTag().toString());
		final int toCellIndex = Integer.parseInt(v.getTag().toString());

		int fromX = getFloatViewX(fromCellIndex, itemWidth);
		int toX = getFloatViewX(toCellIndex, itemWidth);
		int fromY = getFloatViewY(fromCellIndex, itemHeight);
		int toY = getFloatViewY(toCellIndex, itemHeight);

		// 平移
		anim = new TranslateAnimation(fromX, toX, fromY, toY);
		if (isAnim) {
			// Without this duration the TranslateAnimation keeps its default of zero, so the float
			// view jumps.
			anim.setDuration(500);
		}
		
		anim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				// The previous cell's float content is hidden while the highlight travels.
				viewFocused.findViewById(R.id.float_item_content).setVisibility(View.GONE);
				
				View itemFloatContent = viewFocused.findViewById(R.id.float_item_content);
				itemFloatContent.setVisibility(View.GONE);
				itemFloatContent.clearAnimation();
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				toCellIndexTemp = toCellIndex;		
				
				viewFocused = v;
				viewFocused.findViewById(R.id.grid_text_layout).setVisibility(View.INVISIBLE);
				
				View itemFloatContent = viewFocused.findViewById(R.id.float_item_content);
				itemFloatContent.setVisibility(View.VISIBLE);
				
				// The destination cell's float content fades from 0.3 to full opacity over 400ms
				// and stays opaque through fillAfter.
				AlphaAnimation anim = new AlphaAnimation(0.3f, 1.0f);
				
				anim.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
					}
				});
				
				anim.setDuration(400);
				anim.setFillAfter(true);
				itemFloatContent.startAnimation(anim);
				
				// Adding 1 makes %colNum==0 pick out the last column: with colNum 7, cell 6
				// becomes 7.
				int tempToCellIndex = toCellIndex + 1;
				int tempFromCellIndex = fromCellIndex + 1;
				
				// Only non-animated moves report focus, which means the first focus gain and moves
				// started by setFocusByIndex.
				if (!isAnim) {
					if (onGridViewFocusChangedListener != null) {
						onGridViewFocusChangedListener.onGridViewFocusChanged(true, toCellIndex);
					}
				}
				
				if (!isAnim) {
					AlbumGridView.this.isAnim = true;
				}
				
				// moves within the left column are not reported
				if (!((toCellIndex == 0 && fromCellIndex % colNum == 0)
						|| (toCellIndex % colNum == 0 && (fromCellIndex == 0 || (fromCellIndex % colNum == 0))))) {
					// With colNum 7: a move from 5 to 6 reports (true, RIGHT), 6 to 5 reports
					// (false, RIGHT), and 7 to 8 reports (false, RIGHT) because the move leaves
					// the first column.
					if (tempToCellIndex % colNum == 0 || (tempFromCellIndex % colNum == 0 && toCellIndex != 0)
							|| (fromCellIndex == 0 && toCellIndex % colNum != 0) 
							|| (fromCellIndex % colNum == 0 && toCellIndex != 0)) {
						if (onLastCellFocusChangeListener != null) 
							onLastCellFocusChangeListener
									.onLastCellFocusChanged(tempToCellIndex % colNum == 0 ? true : false, ORIENTATION_RIGHT);
					} else if (toCellIndex == 0 || toCellIndex % colNum == 0 || fromCellIndex == 0) {
						if (onLastCellFocusChangeListener != null) 
							onLastCellFocusChangeListener
									.onLastCellFocusChanged(toCellIndex == 0 || toCellIndex % colNum == 0 ? true : false, ORIENTATION_UP);
					}
				}
			}
		});

		// fillAfter keeps the float view drawn at the destination offset after the translation
		// ends.
		anim.setFillAfter(true);
		floatView.startAnimation(anim);

	}
	
	/**
	 * x is column × (width + spacing): with cell 10 and colNum 7, column 3, width 220 and spacing
	 * 20, x is 720.
	 */
	private int getFloatViewX(int cellIndex, int cellWidth) {
		int x = 0;
		x = cellIndex % colNum * cellWidth + cellIndex % colNum * cellSpacing;
		return x;

	}

	/**
	 * y is row × (height + spacing), which matches the cellSpacing top margin given to each row
	 * after the first.
	 */
	private int getFloatViewY(int cellIndex, int cellHeight) {
		int y = 0;
		y = cellIndex / colNum * cellHeight + cellIndex / colNum * cellSpacing;
		return y;
	}

	private LinearLayout generateColLayout() {
		LinearLayout l = new LinearLayout(context);
		l.setOrientation(LinearLayout.HORIZONTAL);
		l.setGravity(Gravity.LEFT);
		l.setLayoutParams(new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return l;
	}
	
	/**
	 * Reuses an existing child with id grid_float_view, or inflates one sized to the item
	 * dimensions and adds it after rootLayout so it draws above the rows. The w and h arguments
	 * are not used.
	 */
	private View generateFloatView(int w, int h) {
		int width = itemWidth;
		int height = itemHeight;
		View floatView = findViewById(R.id.grid_float_view);
		if (floatView == null) {
			floatView = context.getLayoutInflater().inflate(R.layout.album_gridview_floatview, null);
			floatView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
			addView(floatView);
		}
		return floatView;
	}

	public interface OnGridItemClickedListener {
		public void onGridItemClicked(Object item);
	}
	
	public void setOnLastCellFocusChangeListener(OnLastCellFocusChangeListener onLastCellFocusChangeListener) {
		this.onLastCellFocusChangeListener = onLastCellFocusChangeListener;
	}

	public interface OnGridViewFocusChangedListener {
		public void onGridViewFocusChanged(boolean hasFocus, int position);
	}
	
	public interface OnLastCellFocusChangeListener {
		public void onLastCellFocusChanged(boolean isLastCell, int orientation);
	}
	
	public void setOnGridItemClickedListener(OnGridItemClickedListener onGridItemClickedListener) {
		this.onGridItemClickedListener = onGridItemClickedListener;
	}
	
	public void setOnGridViewFocusChangedListener(OnGridViewFocusChangedListener onGridViewFocusChangedListener) {
		this.onGridViewFocusChangedListener = onGridViewFocusChangedListener;
	}
	
	public void setOnGridViewHorizontalEndListener(OnGridViewHorizontalEndListener onGridViewHorizontalEndListener) {
		this.onGridViewHorizontalEndListener = onGridViewHorizontalEndListener;
	}

	OnLastCellFocusChangeListener onLastCellFocusChangeListener;
	OnGridItemClickedListener onGridItemClickedListener;

    public interface OnGridViewHorizontalEndListener{
        /** direction  0左 右1 **/
        void onHorizontalEnd(int direction, int position);
    }
    
    /**
     * Removes the rows and float view. setAdapter must run again before setFocusByIndex, because
     * rootLayout no longer has children.
     */
    public void clear() {
    	removeAllViews();
    	focusIndex = -1;
    	setTag(null);
    }
}
