/*
 * Inflates an item layout holding a lower and an upper image. Once show is called with a non-zero
 * resource id, it binds a bitmap to the lower image and the resource to the upper one. The upper
 * image clears its picture while focused, restores it when focus leaves, and passes a D-pad centre
 * press to the click listener.
 */
package tv.le123.com.dianxin.utitls.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import tv.le123.com.dianxin.R;

public class MulImageView extends FrameLayout {
	private ImageView ivBelow;
	private ImageView ivUp;
	private OnImageItemOnClickListener onImageItemOnClickListener;

	public MulImageView(Context context) {
		this(context, null);
	}

	public MulImageView(Context context, AttributeSet attrs) {

		super(context, attrs);
		LayoutInflater flater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		flater.inflate(R.layout.itemview_image, this, true);
	}

	/**
	 * The click listener is called without a null check, so it must be set before any centre
	 * press. The press fires on every action except key-up, which covers key-down and repeats.
	 */
	private void initView(final int imageResID, Bitmap bitmapBelow) {
		ivUp = (ImageView) findViewById(R.id.iv_up);
		ivBelow = (ImageView) findViewById(R.id.iv_below);
		ivBelow.setImageBitmap(bitmapBelow);
		ivUp.setImageResource(imageResID);
		ivUp.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					((ImageView) v).setImageResource(0);
				} else {
					((ImageView) v).setImageResource(imageResID);

				}
			}
		});
		ivUp.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() != KeyEvent.ACTION_UP) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
						onImageItemOnClickListener.onImageItemOnClick(v);
						return true;
					}
				}
				return false;
			}
		});

	}

	/**
	 * An id of 0 skips everything, so the views stay unbound and ivUp and ivBelow stay null.
	 */
	public void show(int id,Bitmap bitmap, boolean isRequestFouces) {
		if(id !=0){
			initView(id,bitmap);
			if (isRequestFouces) {
				// Posting puts the focus request behind the messages already queued on the UI
				// thread.
				ivBelow.post(new Runnable() {

					@Override
					public void run() {
						ivUp.requestFocus();

					}
				});

			}
		}
	}
	
	public void setOnImageItemOnClickListener(
			OnImageItemOnClickListener onImageItemOnClickListener) {
		this.onImageItemOnClickListener = onImageItemOnClickListener;
	}

	public interface OnImageItemOnClickListener {
		public void onImageItemOnClick(View view);
	}

	/**
	 * Needs an earlier show with a non-zero id, or ivBelow is still null.
	 */
	public void setRequestFouces() {
		 ivBelow.post(new Runnable() {
		 
		 @Override
		 public void run() {
		 ivUp.requestFocus();
		
		 }
		 });
	}
}
