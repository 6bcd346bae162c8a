/*
 * Shows six items from a MainHorizontalItemAdapter in an equal-width horizontal strip and lays two
 * image layers over the third slot: an enlarged copy underneath and a fixed-size, focused copy on
 * top. setAdapter builds the strip and both layers. The top layer then takes the D-pad keys: left
 * or right rotates the adapter's topRecommendList by one and rebuilds the strip through
 * setAdapter2, so a new item sits in the centre. Centre or Enter reports that item as a click, and
 * every key-down reports focus.
 */
package tv.le123.com.dianxin.utitls.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import tv.le123.com.dianxin.adapter.MainHorizontalItemAdapter;
import tv.le123.com.dianxin.utitls.DisplayUtil;

public class MainHorizontalView extends FrameLayout {

	/**
	 * Size of the focused top layer, passed straight to its layout params, so unlike the strip it
	 * does not scale with the screen.
	 */
	public static final int IMAGE_MID_WID = 292;
	public static final int IMAGE_MID_HIG = 350;
	LinearLayout itemLayout;
	/**
	 * Fade that setAdapter2 starts on the top layer. It stays null until the first key-down, and
	 * setAdapter uses that null to decide whether to report the centre item.
	 */
	Animation animation;
	ArrayList<ImageView> imageList = new ArrayList<ImageView>();
	MainHorizontalItemAdapter adapter;
	OnItemChangedListener onItemChangedListener;
	OnFocusChangedListener onFocusChangedListener;
	OnClickedListener onClickedListener;
	/**
	 * Lower enlarged layer and focused top layer over slot 2. Both are created by setAdapter and
	 * are needed by setAdapter2.
	 */
	View bottomImageView;
	View floatView;
	Context context;
	int itemHeight;
	public MainHorizontalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		itemHeight = DisplayUtil.dip2px(context, 250);
		// The view must be inflated with an Activity context, or this cast throws.
		// Derives the height from one sixth of the screen width: a third of that slot, times 4,
		// minus 10. This replaces the dip value set just above.
		itemHeight=DisplayUtil.getScreenWidth((Activity)context)/6/3*4-10;

	}

	/**
	 * Fades from 30 percent to full opacity over 600 ms; the key listener makes a fresh one on
	 * each key-down.
	 */
	private Animation generateAnimation() {
		AlphaAnimation animation = new AlphaAnimation(0.3f, 1f);
		animation.setDuration(600);
		return animation;
	}

	private Animation generateAnimation2() {
		AlphaAnimation animation = new AlphaAnimation(1f, 0.3f);
		animation.setDuration(300);

		return animation;
	}
	private void recyle() {
		if (itemLayout != null) {
			itemLayout.removeAllViews();

		}
	}
	/**
	 * Rebuilds the six strip items in the adapter's current order but leaves the float layers in
	 * place, so setAdapter must have run first. It is called after each rotation.
	 */
	public void setAdapter2(MainHorizontalItemAdapter adapter) {

		itemLayout.removeAllViews();
		for (int i = 0; i < 6; i++) {
			View itemView = adapter.getView(i, null, itemLayout);
			itemLayout.addView(itemView);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, itemHeight);
			params.weight = 1;
			itemView.setLayoutParams(params);
		}
		// Both layers take the background of child 2, the centre slot that they cover.
		bottomImageView.setBackgroundDrawable(itemLayout.getChildAt(2)
				.getBackground());
		floatView.setBackgroundDrawable(itemLayout.getChildAt(2).getBackground());
		floatView.startAnimation(animation);
	}
	/**
	 * Builds the whole view: a new strip, then the two layers over slot 2 through
	 * generateFloatView, and then this view's key and focus handling on the top layer. Set the
	 * listeners before calling it if the initial item-changed report is wanted.
	 */
	public void setAdapter(final MainHorizontalItemAdapter adapter) {
		this.adapter = adapter;
		recyle();
		// A second call replaces the strip and the float layers of the first.
		removeAllViews();
		itemLayout = generateLinearLayout();
		addView(itemLayout);

		for (int i = 0; i < 6; i++) {
			View itemView = adapter.getView(i, null, itemLayout);
			itemLayout.addView(itemView);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, itemHeight);
			params.weight = 1;
			itemView.setLayoutParams(params);
		}

		floatView = generateFloatView(itemLayout.getChildAt(2));
		floatView.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (onFocusChangedListener != null) {
					onFocusChangedListener.onFocusChanged(v, hasFocus);
				}
			}
		});
		floatView.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					animation = generateAnimation();

					if (onFocusChangedListener != null) {
						onFocusChangedListener.onFocusChanged(v, true);
					}
					int lastIndex = adapter.topRecommendList.size() - 1;
					if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

						// Left moves the first element to the end: with [A,B,C,D,E,F,G], A is
						// appended and index 0 removed, giving [B,C,D,E,F,G,A].
						adapter.topRecommendList.add(
								adapter.topRecommendList.size(),
								adapter.topRecommendList.get(0));
						adapter.topRecommendList.remove(0);
						setAdapter2(MainHorizontalView.this.adapter);
						if (onItemChangedListener != null) {
							onItemChangedListener.onItemChanged(adapter.getItem(2));
						}
						return true;
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						// Right moves the last element to the front: [A..G] with lastIndex 6
						// becomes [G,A..G] of size 8, and removing index 7 drops the old G, giving
						// [G,A,B,C,D,E,F].
						adapter.topRecommendList.add(0,
								adapter.topRecommendList.get(lastIndex));
						adapter.topRecommendList.remove(lastIndex + 1);
						setAdapter2(MainHorizontalView.this.adapter);
						if (onItemChangedListener != null) {
							onItemChangedListener
									.onItemChanged(adapter.getItem(2));
						}
						return true;
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
							|| keyCode == KeyEvent.KEYCODE_ENTER) {
						// Without a click listener, Centre and Enter fall through to return false
						// and get default handling.
						if (onClickedListener != null) {
							onClickedListener.onClicked(adapter.getItem(2));
							return true;
						}
					}
				} else {
					// Every action other than key-down, such as key-up, is consumed here.
					return true;
				}
				return false;
			}
		});
		// The initial item-changed report only happens while animation is still null, that is,
		// before any key-down on a top layer.
		if (animation != null) {
			itemLayout.getChildAt(2).getBackground();

		} else if (onItemChangedListener != null) {
			onItemChangedListener.onItemChanged(adapter.getItem(2));
		}
	}

	private LinearLayout generateLinearLayout() {

		Rect rect = new Rect();
		getLocalVisibleRect(rect);
		LinearLayout itemLayout = new LinearLayout(context);
		itemLayout.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		itemLayout.setGravity(Gravity.CENTER_VERTICAL);
		itemLayout.setOrientation(LinearLayout.HORIZONTAL);
		return itemLayout;
	}

	/**
	 * Sizes the layers from one sixth of the screen width. With a width of 1920, itemWidth is 320
	 * and the lower layer is 384 wide, a fifth larger. A left padding of 640 - 32 = 608 places it
	 * from 608 to 992, so it covers slot 2 (640 to 960) with 32 to spare on each side.
	 */
	private View generateFloatView(View itemView) {
		Rect rect = new Rect();
		itemView.getLocalVisibleRect(rect);
		int itemWidth = DisplayUtil.getScreenWidth((Activity) context)
				/ 6;
		int width = itemWidth + itemWidth / 5;
		int height = itemHeight + itemHeight / 5;
		int left = itemWidth * 2 - itemWidth / 10;

		FrameLayout floatViewParent2 = new FrameLayout(context);
		floatViewParent2.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, height));
		floatViewParent2.setPadding(left, 0, 0, 0);
		floatViewParent2.setFocusable(false);
		bottomImageView = generateFloatImageView(itemView, width, height);
		bottomImageView.setFocusable(false);
		floatViewParent2.addView(bottomImageView);
		// Added before the top layer, so it draws underneath it in this FrameLayout.
		addView(floatViewParent2);

		FrameLayout floatViewParent = new FrameLayout(context);
		floatViewParent.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		floatViewParent.setPadding(left, 0, 0, 0);
		floatViewParent.setFocusable(false);
		ImageView imageView = generateFloatImageView(itemView, IMAGE_MID_WID,
				IMAGE_MID_HIG);
		floatViewParent.addView(imageView);
		addView(floatViewParent);

		// Focus goes to the top layer so the D-pad keys reach the listener that setAdapter
		// attaches.
		imageView.requestFocus();
		Rect floatRect = new Rect();
		floatViewParent.getLocalVisibleRect(floatRect);
		// Gives the strip the lower layer's height, a fifth more than an item's.
		itemLayout.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, height));
		itemLayout.invalidate();

		imageView.setAnimation(animation);
		return imageView;
	}

	/**
	 * Copies the item's background drawable and stretches it to the given size with FIT_XY.
	 */
	private ImageView generateFloatImageView(View itemView, int width,
			int height) {
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
		imageView.setBackgroundDrawable(itemView.getBackground());
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setFocusable(true);
		return imageView;
	}

	public interface OnItemChangedListener {

		public void onItemChanged(Object data);
	}

	public interface OnFocusChangedListener {
		public void onFocusChanged(View view, boolean hasFocus);
	}

	public interface OnClickedListener {

		public void onClicked(Object data);
	}

	public void setOnItemChangedListener(
			OnItemChangedListener onItemChangedListener) {
		this.onItemChangedListener = onItemChangedListener;
	}

	public void setOnFocusChangedListener(
			OnFocusChangedListener onFocusChangedListener) {
		this.onFocusChangedListener = onFocusChangedListener;
	}

	public void setOnClickedListener(OnClickedListener onClickedListener) {
		this.onClickedListener = onClickedListener;
	}
}
