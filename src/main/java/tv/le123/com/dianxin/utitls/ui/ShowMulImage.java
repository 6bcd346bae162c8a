/*
 * Shows three MulImageViews with default drawables, fetches the top-three recommendations in the
 * background, then puts each entry's picture into its view and wires the clicks. Entry 0 goes to
 * mMulImageView, entry 1 to mMulImageView1 and entry 2 to mMulImageView2, both for pictures and
 * for clicks. A click opens the detail screen with that entry's albumId. Until the fetch ends, the
 * views show only their defaults and have no item listener from this class; an empty list shows a
 * toast and a null result does nothing.
 */
package tv.le123.com.dianxin.utitls.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import tv.le123.com.dianxin.R;
import tv.le123.com.dianxin.activity.DetailInfoActivity1;
import tv.le123.com.dianxin.entity.TopRecommend;
import tv.le123.com.dianxin.entity.TopRecommendDataEntity;
import tv.le123.com.dianxin.utitls.AsyncImageLoader;
import tv.le123.com.dianxin.utitls.UIUtils;
import tv.le123.com.dianxin.utitls.data.TopRecommendData;

public class ShowMulImage extends RelativeLayout {

	private MulImageView mMulImageView2,mMulImageView,mMulImageView1;
	private Context context;



	public ShowMulImage(Context context) {
		this(context, null);
	}

	public ShowMulImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		layoutInflater.inflate(R.layout.view_mul_image, this);
		initView();
		// The container itself does not take focus; setRequestFouces hands focus to the first
		// image instead.
		this.setFocusable(false);

		// Started last, after the views are found; onPostExecute runs on the main thread once the
		// constructor has returned.
		new Logo3Task().execute();
	}
	private void initView() {
		mMulImageView = (MulImageView) findViewById(R.id.mul_image);
		mMulImageView1 = (MulImageView) findViewById(R.id.mul_image1);
		mMulImageView2 = (MulImageView) findViewById(R.id.mul_image2);
		
		int upImageResID = R.drawable.leso1;
		int upImageResID1 = R.drawable.leso2;
		int upImageResID2 = R.drawable.leso3;
		
		mMulImageView.show(upImageResID, null, true);
		mMulImageView1.show(upImageResID1, null, false);
		mMulImageView2.show(upImageResID2,null,true);
		
	}
	public void setRequestFouces(){
		mMulImageView.setRequestFouces();
	}
	/**
	 * An overload that takes the entry list rather than View.setOnClickListener; each listener
	 * captures datas and reads its fixed index on click.
	 */
	private void setOnClickListener(final ArrayList<TopRecommend> datas){
		mMulImageView.setOnImageItemOnClickListener(new MulImageView.OnImageItemOnClickListener() {
			@Override
			public void onImageItemOnClick(View v) {
				Intent mIntent = new Intent(context, DetailInfoActivity1.class);
				mIntent.putExtra("INTENT_ALBUM_KEY", datas.get(0).albumId);
				context.startActivity(mIntent);
			}
		});
		mMulImageView1.setOnImageItemOnClickListener(new MulImageView.OnImageItemOnClickListener() {
			@Override
			public void onImageItemOnClick(View v) {
				Intent mIntent = new Intent(context, DetailInfoActivity1.class);
				mIntent.putExtra("INTENT_ALBUM_KEY", datas.get(1).albumId);
				context.startActivity(mIntent);
			}
		});
		mMulImageView2.setOnImageItemOnClickListener(new MulImageView.OnImageItemOnClickListener() {
			@Override
			public void onImageItemOnClick(View v) {
				Intent mIntent = new Intent(context, DetailInfoActivity1.class);
				mIntent.putExtra("INTENT_ALBUM_KEY", datas.get(2).albumId);
				context.startActivity(mIntent);
			}
		});
	}
	
	
	
	/**
	 * Each view is shown again with its default drawable plus the bitmap, once from a non-null
	 * return and again from the callback when it fires, so the picture is set whichever way it
	 * arrives.
	 */
	private void setTop3Data(final ArrayList<TopRecommend> datas){
		Bitmap b1 = AsyncImageLoader.downLoadBitmapFromURL(datas.get(0).pic, false, new AsyncImageLoader.ImageDownloadCallBack() {
			
			@Override
			public void imgDownLoaded(String url, Bitmap bitmap) {
				
				mMulImageView.show(R.drawable.leso1, bitmap, true);
			}
		});
		if(b1 != null){
			mMulImageView.show(R.drawable.leso1, b1, true);
		}
		Bitmap b2 = AsyncImageLoader.downLoadBitmapFromURL(datas.get(1).pic, false, new AsyncImageLoader.ImageDownloadCallBack() {
			
			@Override
			public void imgDownLoaded(String url, Bitmap bitmap) {
				mMulImageView1.show(R.drawable.leso2, bitmap, false);
			}
		});
		if(b2 != null){
			mMulImageView1.show(R.drawable.leso2, b2, false);
		}
		Bitmap b3 = AsyncImageLoader.downLoadBitmapFromURL(datas.get(2).pic, false, new AsyncImageLoader.ImageDownloadCallBack() {
			
			@Override
			public void imgDownLoaded(String url, Bitmap bitmap) {
				 mMulImageView2.show(R.drawable.leso3, bitmap, false);
			}
		});
		if(b3 != null){
			mMulImageView2.show(R.drawable.leso3, b3, false);
		}
	}
	
	
	private class Logo3Task extends AsyncTask<Void, Void, TopRecommendDataEntity> {

		@Override
		protected TopRecommendDataEntity doInBackground(Void... params) {
			return TopRecommendData.getTop3RecommendData();
		}

		@Override
		protected void onPostExecute(TopRecommendDataEntity result) {
			if (result == null) {
				return;
			}
			if (result.topRecommendList == null || result.topRecommendList.size() == 0) {
				UIUtils.showToast(context, "没有下载到默认推荐,请重试");
				return;
			}
			// Both calls read indices 0 to 2 of the same list.
			setTop3Data(result.topRecommendList);
			setOnClickListener(result.topRecommendList);
		}
	}	
}
