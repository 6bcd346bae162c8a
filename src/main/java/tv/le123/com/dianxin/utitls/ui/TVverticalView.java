/*
 * Shows three featured HotStarTV items as text entries beside a large image, a title line and a
 * channel logo. Construction inflates the layout and starts TvTask, whose result fills the entries
 * only when exactly three items come back. Focusing an entry slides floatView to it and, when the
 * slide ends, swaps the image, title and logo for that item, with hotStarTV holding the item last
 * focused or shown. Pictures are cached in drawableMap by URL, and the image switcher's tag holds
 * the URL on display so downloads update it only while still relevant. Enter or a click opens
 * DetailInfoActivity1 for the tagged item.
 */
package tv.le123.com.dianxin.utitls.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.HashMap;

import tv.le123.com.dianxin.R;
import tv.le123.com.dianxin.activity.DetailInfoActivity1;
import tv.le123.com.dianxin.entity.HotStarTV;
import tv.le123.com.dianxin.utitls.AsyncImageLoader;
import tv.le123.com.dianxin.utitls.data.HotStarTVData;

public class TVverticalView extends FrameLayout implements ViewSwitcher.ViewFactory {
	Context context;
	ImageSwitcher imgSwitcher;
	TextView tvTitle;
	ImageView imgTvIcon;
	TextView tvItemOne;
	TextView tvItemTwo;
	TextView tvItemThree;
	View floatView;
	Drawable defaultDrawable;
	/**
	 * Maps picTop URL to drawable; entries start as defaultDrawable and are replaced as bitmaps
	 * arrive.
	 */
	HashMap<String, Drawable> drawableMap = new HashMap<String, Drawable>();
	/**
	 * Top of the last focused entry, used as the start of the next slide.
	 */
	int oldTop = 0;
	OnItemClickedListener onItemClickedListener;
	/**
	 * Replaced by the trimmed result in onPostExecute, or null when loading fails.
	 */
	ArrayList<HotStarTV> tvList = new ArrayList<HotStarTV>();
	/**
	 * Read by the animation end and logo callbacks to know which item is current.
	 */
	HotStarTV hotStarTV;

	public TVverticalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.tv_vertical_view, this, true);
		initViews();
	}

	/**
	 * The Enter key handler calls this with null after onClickListener has run.
	 */
	public interface OnItemClickedListener {
		public void onItemClicked(Object item);
	}

	public void setOnItemClickedListener(OnItemClickedListener listener) {
		this.onItemClickedListener = listener;
	}

	private void initViews() {
		floatView = findViewById(R.id.tv_float_view);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		imgTvIcon = (ImageView) findViewById(R.id.img_tvicon);
		tvItemOne = (TextView) findViewById(R.id.tv_item_1);
		tvItemOne.setOnFocusChangeListener(new OnItemFocusChangeListener());
		tvItemOne.setOnKeyListener(onKeyListenerHandler);
		tvItemOne.setOnClickListener(onClickListener);
		tvItemTwo = (TextView) findViewById(R.id.tv_item_2);
		tvItemTwo.setOnFocusChangeListener(new OnItemFocusChangeListener());
		tvItemTwo.setOnKeyListener(onKeyListenerHandler);
		tvItemTwo.setOnClickListener(onClickListener);
		tvItemThree = (TextView) findViewById(R.id.tv_item_3);
		tvItemThree.setOnFocusChangeListener(new OnItemFocusChangeListener());
		tvItemThree.setOnKeyListener(onKeyListenerHandler);
		tvItemThree.setOnClickListener(onClickListener);
		defaultDrawable = context.getResources().getDrawable(
				R.drawable.default_img);
		imgSwitcher = (ImageSwitcher) findViewById(R.id.img_switcher);
		Animation shortAnimIn = android.view.animation.AnimationUtils
				.loadAnimation(this.context, android.R.anim.fade_in);
		shortAnimIn.setDuration(400);
		Animation shortAnimOut = android.view.animation.AnimationUtils
				.loadAnimation(this.context, android.R.anim.fade_out);
		shortAnimOut.setDuration(400);
		imgSwitcher.setInAnimation(shortAnimIn);
		imgSwitcher.setOutAnimation(shortAnimOut);
		// The switcher builds its image views through makeView.
		imgSwitcher.setFactory(this);
		// Loading starts here, so the entries are filled asynchronously after construction.
		new TvTask().execute();
	}

	class TvTask extends AsyncTask<Void, Void, ArrayList<HotStarTV>> {

		@Override
		protected ArrayList<HotStarTV> doInBackground(Void... params) {
			// Assigns the full list to the field on the background thread; onPostExecute then
			// replaces it with the trimmed list.
			tvList = HotStarTVData.getHotStarTVList();
			if (tvList == null) {
				return null;
			} else {
				// Keeps at most the first three items; example: five items give items 0 to 2,
				// while two items are returned as they are.
				if (tvList.size() > 3) {
					ArrayList<HotStarTV> result = new ArrayList<HotStarTV>();
					for (int i = 0; i < 3; i++) {
						result.add(tvList.get(i));
					}
					return result;
				} else {
					return tvList;
				}

			}
		}

		@Override
		protected void onPostExecute(ArrayList<HotStarTV> result) {
			super.onPostExecute(result);
			tvList = result;
			// Fewer than three items leave the entries unfilled, though tvList still holds them.
			if (result != null && result.size() == 3) {
				showData(result);
			}
		}
	}

	class OnItemFocusChangeListener implements OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Losing focus hides the highlight; gaining focus on an entry animates it in from
			// oldTop.
			if (!hasFocus) {
				floatView.clearAnimation();
				floatView.setBackgroundDrawable(null);
			} else {
				int index = getSelectedIndex(v);
				// hotStarTV is only updated once exactly three items are loaded; a failed load
				// leaves no list.
				if (tvList != null && tvList.size() == 3) {
					hotStarTV = tvList.get(index);
				}
				// Example: moving from an entry at top 0 to one at top 80 animates floatView from
				// 0 to 80, fillAfter keeps it there, and oldTop becomes 80 for the next move.
				int destTop = v.getTop();
				TranslateAnimation anim = new TranslateAnimation(0, 0, oldTop,
						destTop);
				floatView.setBackgroundResource(R.drawable.tvselected);
				anim.setDuration(400);
				anim.setFillAfter(true);
				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						if (hotStarTV != null) {
							// The switch is skipped when the switcher already shows this item's
							// picture, avoiding a needless fade.
							if (imgSwitcher.getTag() == null
									|| !imgSwitcher.getTag().toString()
											.equals(hotStarTV.picTop)) {
								// Falls back to default_img if the URL has no map entry.
								Drawable d = drawableMap.get(hotStarTV.picTop);
								if (d != null) {
									imgSwitcher.setImageDrawable(d);
								} else {
									imgSwitcher.setImageDrawable(context
											.getResources().getDrawable(
													R.drawable.default_img));
								}
								imgSwitcher.setTag(hotStarTV.picTop);
								tvTitle.setText(hotStarTV.name + " "
										+ hotStarTV.tags + " "
										+ hotStarTV.tvName);
								setTvIcon(hotStarTV);
							}
						}
					}
				});
				floatView.startAnimation(anim);
				oldTop = destTop;
			}
		}
	}

	/**
	 * Maps entry view ids to list positions; any id other than the second or third entry gives 0.
	 */
	private int getSelectedIndex(View v) {
		int index = 0;
		if (v.getId() == R.id.tv_item_2) {
			index = 1;
		} else if (v.getId() == R.id.tv_item_3) {
			index = 2;
		}
		return index;
	}

	View.OnKeyListener onKeyListenerHandler = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean result = false;
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& keyCode == KeyEvent.KEYCODE_ENTER) {
				// Enter runs the same action as a click and is consumed; other keys pass through.
				onClickListener.onClick(v);
				if (onItemClickedListener != null) {
					onItemClickedListener.onItemClicked(null);
				}
				result = true;
			}
			return result;
		}
	};

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Tags are set in showData, so clicks before data loads do nothing.
			if(v.getTag()!= null){
				Intent intent = new Intent(context, DetailInfoActivity1.class);
				// The album id goes to DetailInfoActivity1 under INTENT_ALBUM_KEY.
				String id= ((HotStarTV) v.getTag()).albumId;
				intent.putExtra("INTENT_ALBUM_KEY", id);
				context.startActivity(intent);
			}
			
		}
	};

	private void setTvIcon(HotStarTV hotStarTV) {
		String tvlogo = hotStarTV.tvPic;
		// Clears the previous logo first so an empty tvPic leaves no stale logo.
		imgTvIcon.setBackgroundDrawable(null);
		if (!TextUtils.isEmpty(tvlogo)) {
			Bitmap b = AsyncImageLoader.downLoadBitmapFromURL(tvlogo, false,
					new AsyncImageLoader.ImageDownloadCallBack() {
						@Override
						public void imgDownLoaded(String tvLogo, Bitmap bitmap) {
							// Logo is applied when the callback delivers a bitmap for the item
							// still shown.
							if (bitmap != null && tvLogo.equals(TVverticalView.this.hotStarTV.tvPic)) {
								imgTvIcon
										.setBackgroundDrawable(new BitmapDrawable(
												bitmap));
							}
						}
					});
			// A bitmap returned directly is applied at once; otherwise the callback sets it.
			if (b != null) {
				imgTvIcon.setBackgroundDrawable(new BitmapDrawable(b));
			}
		}
	}

	/**
	 * Supplies each switcher child: a full-size ImageView stretched with FIT_XY and starting on
	 * the default picture.
	 */
	@Override
	public View makeView() {
		ImageView imgage = new ImageView(context);
		imgage.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		imgage.setScaleType(ImageView.ScaleType.FIT_XY);
		imgage.setImageDrawable(defaultDrawable);
		return imgage;
	}

	/**
	 * Cuts names to their first five characters for the entries; example: a seven-character name
	 * keeps five, while the title still shows the full name.
	 */
	private String getName(String name) {
		if (name.length() > 5) {
			return name.substring(0, 5);
		} else {
			return name;
		}
	}

	/**
	 * Tags each entry with its item for clicks, shows the first item's title and logo, and seeds
	 * drawableMap with the default picture for each URL before loading.
	 */
	private void showData(ArrayList<HotStarTV> result) {
		HotStarTV hotStarTVOne = result.get(0);
		HotStarTV hotStarTVTwo = result.get(1);
		HotStarTV hotStarTVThree = result.get(2);
		tvItemOne.setText(getName(hotStarTVOne.name));
		tvItemOne.setTag(hotStarTVOne);
		tvItemTwo.setText(getName(hotStarTVTwo.name));
		tvItemTwo.setTag(hotStarTVTwo);
		tvItemThree.setText(getName(hotStarTVThree.name));
		tvItemThree.setTag(hotStarTVThree);
		tvTitle.setText(hotStarTVOne.name + " " + hotStarTVOne.tags + " "
				+ hotStarTVOne.tvName);
		setTvIcon(hotStarTVOne);
		drawableMap.put(hotStarTVOne.picTop, defaultDrawable);
		drawableMap.put(hotStarTVTwo.picTop, defaultDrawable);
		drawableMap.put(hotStarTVThree.picTop, defaultDrawable);
		loadImage(result);
	}

	private void loadImage(ArrayList<HotStarTV> result) {
		// A bitmap returned directly goes into the map at once; one delivered through the callback
		// is stored too and also shown if the switcher's tag still names that URL.
		for (int i = 0; i < 3; i++) {
			final HotStarTV tv = result.get(i);
			Bitmap b = AsyncImageLoader.downLoadBitmapFromURL(tv.picTop, false,
					new AsyncImageLoader.ImageDownloadCallBack() {
						@Override
						public void imgDownLoaded(String imgUrl, Bitmap bitmap) {
							if (bitmap != null) {
								drawableMap.put(imgUrl, new BitmapDrawable(
										bitmap));
								if (imgSwitcher.getTag() != null
										&& imgSwitcher.getTag().toString()
												.equals(imgUrl)) {
									imgSwitcher.setImageDrawable(drawableMap
											.get(imgUrl));
								}
							}
						}
					});
			if (b != null) {
				drawableMap.put(tv.picTop, new BitmapDrawable(b));
			}
		}
		// If no entry has been focused yet, the first item is the one shown.
		if (hotStarTV == null) {
			hotStarTV = tvList.get(0);
		}
		Drawable d = drawableMap.get(hotStarTV.picTop);
		if (d != null) {
			imgSwitcher.setImageDrawable(d);
		}
		// The tag records the displayed URL for the focus and download checks.
		imgSwitcher.setTag(hotStarTV.picTop);
	}
}
