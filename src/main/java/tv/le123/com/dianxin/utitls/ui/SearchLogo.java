/*
 * Shows three recommendation tiles, fetches a top-three list in the background, and puts each
 * entry's picture into the focus layers of its tile. A click on a tile passes that tile's entry to
 * a KeyDAPCenterListener. The middle tile has two views: leso2 sits in the layout, and leso22 is
 * an overlay shown only while leso2 has focus. Both views carry the second entry. Callers may set
 * the listener with init before or after the fetch ends; if none is set by then, the fetch
 * installs a default.
 */
package tv.le123.com.dianxin.utitls.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

import tv.le123.com.dianxin.R;
import tv.le123.com.dianxin.activity.DetailInfoActivity1;
import tv.le123.com.dianxin.entity.TopRecommend;
import tv.le123.com.dianxin.entity.TopRecommendDataEntity;
import tv.le123.com.dianxin.utitls.AsyncImageLoader;
import tv.le123.com.dianxin.utitls.UIUtils;
import tv.le123.com.dianxin.utitls.data.TopRecommendData;

public class SearchLogo extends FrameLayout {
	private Context mContext;
	/**
	 * leso22 mirrors leso2 with the same images and entry, and it is never made focusable itself.
	 */
	private SearchLogoIcon leso1,leso2,leso22,leso3;
	KeyDAPCenterListener confirmListner;
	ArrayList<TopRecommend> datas;
	public SearchLogo(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.seachlogo_ui_layout, this);
		// The task starts before initView, which works because onPostExecute runs on the main
		// thread only after this constructor has returned, by which time the icons have been
		// found.
		new Logo3Task().execute();
		initView();
	}
	/**
	 * Set on leso2, this replaces the icon's own focus listener, so leso2 no longer toggles its
	 * front layer; instead the overlay leso22 is shown, with its front layer visible, while leso2
	 * has focus.
	 */
	private OnFocusChangeListener focus = new OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				
				leso22.setVisibility(View.VISIBLE);
				leso22.setFocus();
			}else {
				leso22.setVisibility(View.GONE);
			}
		}
	};
	private void initView() {
		leso1 = (SearchLogoIcon)findViewById(R.id.leso1);
		leso1.setImageViews(R.drawable.leso1,R.drawable.leso11);
		leso1.requestFocus();
		leso2 = (SearchLogoIcon)findViewById(R.id.leso2);
		leso2.setImageViews(R.drawable.leso2,R.drawable.leso22);
		leso2.setOnFocusChangeListener(focus);
		leso22 = (SearchLogoIcon)findViewById(R.id.leso22);
		leso22.setImageViews(R.drawable.leso2,R.drawable.leso22);
		// Hidden until leso2 gains focus; setFocus here makes its front layer visible ahead of
		// time, and setFocusable(false) makes focus search skip it.
		leso22.setVisibility(View.GONE);
		leso22.setFocus();
		leso22.setFocusable(false);
		leso3 = (SearchLogoIcon)findViewById(R.id.leso3);
		leso3.setImageViews(R.drawable.leso3,R.drawable.leso33);
	}
	private OnClickListener clickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(confirmListner != null){
				confirmListner.doAction((TopRecommend) v.getTag());
			}
		}
	};
	
	
	/**
	 * Expects views in the order leso1, leso22, leso2, leso3: entry 0 goes to the first, entry 1
	 * to both the second and third, and entry 2 to the fourth, each as a tag that clickListener
	 * reads back.
	 */
	private void registerListener(View ...params){
		if(datas == null || datas.size() == 0)
			return;
		if(datas.get(0) != null){
			params[0].setTag(datas.get(0));
			params[0].setOnClickListener(clickListener);
		}
		if(datas.get(1) != null){
			params[1].setTag(datas.get(1));
			params[2].setTag(datas.get(1));
			params[1].setOnClickListener(clickListener);
			params[2].setOnClickListener(clickListener);
		}
		if(datas.get(2) != null){
			params[3].setTag(datas.get(2));
			params[3].setOnClickListener(clickListener);
		}
	}
	private void setTop3Data(final ArrayList<TopRecommend> datas){
		this.datas = datas; 
		// Each picture can be applied twice: from the returned bitmap when it is non-null, and
		// from the callback when it fires; setFocusImageView ignores a null bitmap.
		Bitmap b1 = AsyncImageLoader.downLoadBitmapFromURL(datas.get(0).pic, false, new AsyncImageLoader.ImageDownloadCallBack() {
			
			@Override
			public void imgDownLoaded(String url, Bitmap bitmap) {
				leso1.setFocusImageView(bitmap);
			}
		});
		if(b1 != null){
			leso1.setFocusImageView(b1);
		}
		Bitmap b2 = AsyncImageLoader.downLoadBitmapFromURL(datas.get(1).pic, false, new AsyncImageLoader.ImageDownloadCallBack() {
			
			@Override
			public void imgDownLoaded(String url, Bitmap bitmap) {
				leso2.setFocusImageView(bitmap);
				leso22.setFocusImageView(bitmap);
			}
		});
		if(b2 != null){
			leso2.setFocusImageView(b2);
			leso22.setFocusImageView(b2);
		}
		Bitmap b3 = AsyncImageLoader.downLoadBitmapFromURL(datas.get(2).pic, false, new AsyncImageLoader.ImageDownloadCallBack() {
			
			@Override
			public void imgDownLoaded(String url, Bitmap bitmap) {
				leso3.setFocusImageView(bitmap);
			}
		});
		if(b3 != null){
			 leso3.setFocusImageView(b3);
		}
	}
	
	/**
	 * Shows datas if the fetch has stored them already; otherwise the fetch shows them when it
	 * ends. It replaces the listener the fetch installed, and the fetch keeps this one.
	 */
	public void init(KeyDAPCenterListener confirmListner){
		if (datas != null) {
			setTop3Data(datas);
		}
		this.confirmListner = confirmListner;
	}
	public interface KeyDAPCenterListener{
		public void doAction(TopRecommend re);
	}

	/* 获取top3的异步类 */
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
				UIUtils.showToast(mContext, "没有下载到默认推荐,请重试");
				return;
			}
			setTop3Data(result.topRecommendList);
			SearchLogo.this.datas = result.topRecommendList;
			registerListener(leso1,leso22,leso2,leso3);
			// Default action, unless init has set one: open the detail screen with the clicked
			// entry's albumId under "INTENT_ALBUM_KEY".
			if (SearchLogo.this.confirmListner == null) {
				SearchLogo.this.confirmListner = new KeyDAPCenterListener(){
					@Override
					public void doAction(TopRecommend re) {
						Intent mIntent = new Intent(mContext, DetailInfoActivity1.class);
						mIntent.putExtra("INTENT_ALBUM_KEY", re.albumId);
						mContext.startActivity(mIntent);
					}
				
				};
			}
		}
	}
}
