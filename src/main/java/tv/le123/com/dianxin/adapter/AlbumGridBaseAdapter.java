/*
 * Builds each album grid cell from a layout and fills it through hooks that subclasses implement
 * over their own lists: name, poster URL, bottom label, score, quality and a float view. getView
 * inflates the cell, cuts the title short, sets the top-left score and quality badge, inserts the
 * subclass's float view, then starts the poster download. Subclasses pick one of the
 * generate*FloatView helpers in getFloatView, and each helper inflates a detail layout for one
 * type. A poster is matched to its ImageView by tagging the view with the URL and searching the
 * activity's decor view when the download callback runs.
 */
package tv.le123.com.dianxin.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import tv.le123.com.dianxin.R;
import tv.le123.com.dianxin.utitls.AsyncImageLoader;
import tv.le123.com.dianxin.utitls.DisplayUtil;

/**
 * AlbumGridAdapter的基类BaseAdapter
 * 
 */
public abstract class AlbumGridBaseAdapter extends BaseAdapter {
	/**
	 * The Context passed in must be an Activity. Its layout inflater builds every cell and float
	 * view, and its window supplies rootView.
	 */
	Activity context;
	/**
	 * Decor view of the activity window. Download callbacks search it for the ImageView tagged
	 * with the finished URL, so only views in this window can receive a late bitmap.
	 */
	View rootView;

	public AlbumGridBaseAdapter(Context context) {
		this.context = (Activity) context;
		rootView = this.context.getWindow().getDecorView();
	}

	public abstract String getImageUrl(int position);

	public abstract String getImageText(int position);

	/**
	 * FLoatView
	 */
	public abstract View getFloatView(int position, View convertView, ViewGroup parent);

	@Override
	public int getCount() {
		// Defaults for an empty adapter. The subclasses here override these three to read their
		// own lists.
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Image下面的文字 X集
	 */
	protected String getImageTextBottom(int position) {
		// An empty string means no bottom label. getView only reveals tv_img_text_bottom when this
		// returns non-empty text.
		return "";
	}

	/**
	 * float spanned简介的"共X集全"
	 */
	public String getJiText(int position) {
		return "";
	}
	
	/**
	 * float spanned name 2013年 上映
	 */
	public String getTimeText(int position) {
		return "";
	}

	//----------------------------------添加与ImgLeftTopTv相关的操作--------------------------------------
	protected  String getscore(int position){
		return "";
	}
	protected  int getQuality(int position){
		// -1 means no quality. initScoreQuality treats any other value as an HD marker.
		return -1;
	}
	/**
	 * 检测score是否有效
	 */
	private boolean isScoreValid(String score){
		// A score counts only when it is non-null, not blank after trimming, and not exactly "0"
		// or "0.0". For example, "8.5" is valid and "0.0" is not.
		return (score!=null&&!score.trim().equals(""))&&!score.equals("0")&&!score.equals("0.0")?true:false;
	}
	/**
	 * 初始化左上角的评分和清晰度标识
	 */
	private void initScoreQuality(TextView contentView,int position) {
		String score=getscore(position);
		int quality=getQuality(position);
		System.out.println(score);
		// With neither a valid score nor a quality, the badge is left as inflated. Otherwise one
		// of three backgrounds is used: score only shows the score text, quality only shows an
		// empty HD badge, and both show the score on the combined background.
		if(isScoreValid(score)||quality!=-1){
			contentView.setVisibility(View.VISIBLE);
			if(isScoreValid(score)&&quality==-1){
				contentView.setBackgroundResource(R.drawable.grid_item_score_bg);
				contentView.setText(DisplayUtil.getDefaultSpannableString(context, score, android.R.color.white));
			}else if(!isScoreValid(score)&&quality!=-1){
				contentView.setText("");
				contentView.setBackgroundResource(R.drawable.grid_item_hd_bg);
			}else if(isScoreValid(score)&&quality!=-1){
				contentView.setText(DisplayUtil.getDefaultSpannableString(context, score, android.R.color.white));
				contentView.setBackgroundResource(R.drawable.grid_item_score_hd_bg);
			}
		}
	}
	//----------------------------------------------------------------------------------
	/**
	 * 初始化FLoatContent的字体
	 */
	private void initFloatContent(View itemView,int position) {
		TextView tvFloatName=(TextView)itemView.findViewById(R.id.tv_item_float_name);
		tvFloatName.setText(getImageText(position));
		TextView tvFloatJi=(TextView)itemView.findViewById(R.id.tv_item_float_ji);
		tvFloatJi.setText(getJiText(position));
		TextView tvFloatTime=(TextView)itemView.findViewById(R.id.tv_item_float_time);
		tvFloatTime.setText(getTimeText(position));
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh cell is inflated on every call. convertView is not reused here and is only
		// passed on to getFloatView.
		View itemView = context.getLayoutInflater().inflate(R.layout.album_grid_item, null);
		final ImageView imageView = (ImageView) itemView.findViewById(R.id.img);
		TextView tvTest = (TextView) itemView.findViewById(R.id.tv_img_text);
		String text = getImageText(position);
		// getImageText must not return null. Titles longer than five characters are cut, so a
		// seven-character name keeps its first five.
		if (text.length() > 5) {
			text = text.substring(0, 5);
		}
		tvTest.setText(text);
		String bottomText = getImageTextBottom(position);
		if (!TextUtils.isEmpty(bottomText)) {
			TextView tvBottom = (TextView) itemView.findViewById(R.id.tv_img_text_bottom);
			tvBottom.setVisibility(View.VISIBLE);
			tvBottom.setText(bottomText);
		}
		//获取加载的URL
		String url = getImageUrl(position);
		// The tag must be set before the download starts, because the callback finds this
		// ImageView by its URL tag.
		imageView.setTag(url);
		//左上角显示评分
		TextView leftTopTv=(TextView)itemView.findViewById(R.id.img_left_top);
		initScoreQuality(leftTopTv,position);
		
		// generate float view.
		ViewGroup floatViewContent = (ViewGroup) itemView.findViewById(R.id.float_item_content);
		// The float container is cleared first, then given at most one view. A null from
		// getFloatView leaves it empty.
		floatViewContent.removeAllViews();
		View floatView = getFloatView(position, convertView, parent);
		if (floatView != null) {
			floatViewContent.addView(floatView);// 放入内容：
		}
		// 下载图片
		Bitmap bitmap = AsyncImageLoader.downLoadBitmapFromURL(url, false, new AsyncImageLoader.ImageDownloadCallBack() {

			@Override
			public void imgDownLoaded(String url, Bitmap bitmap) {
				// findViewWithTag returns the first view in the decor tree with an equal tag, so a
				// view tagged with another URL is left alone. If nothing matches or the bitmap is
				// null, nothing changes.
				ImageView imageView = (ImageView) rootView.findViewWithTag(url);
				if (imageView != null && bitmap != null) {
					imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
			}
		});
		// A bitmap returned at once is used immediately. Otherwise the default image stays until
		// the callback supplies one.
		if (bitmap != null) {
			imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
		} else {
			imageView.setBackgroundResource(R.drawable.img_default);
		}
		return itemView;
	}

	protected View generateMovieFloatView(String name, String director, String actor) {
		View floatView = context.getLayoutInflater().inflate(R.layout.album_grid_float_view_movie, null);
		TextView tvName = (TextView) floatView.findViewById(R.id.tv_name);
		tvName.setText(name);
		TextView tvDirector = (TextView) floatView.findViewById(R.id.tv_director);
		tvDirector.setText("导演：" + director);
		//有时候可能是null的。。。不做处理也没关系
		if (!TextUtils.isEmpty(actor)) {
			System.out.println("actor" + actor);
			ViewGroup layoutActor = (ViewGroup) floatView.findViewById(R.id.layout_actor);
			actor.split(" ");
			((TextView) layoutActor.getChildAt(0)).setText("演员：" + actor);
		}
		return floatView;
	}

	protected View generateCartoonFloatView(String name,String area, String screenYear) {
		View floatView = context.getLayoutInflater().inflate(R.layout.album_grid_float_view_cartoon, null);
		TextView tvName = (TextView) floatView.findViewById(R.id.tv_name);
		tvName.setText(name);
		TextView tvArea=(TextView)floatView.findViewById(R.id.tv_area);
		tvArea.setText(area);
		// Without a year, tv_screen_year keeps whatever the layout gives it.
		if (!TextUtils.isEmpty(screenYear))
			((TextView)floatView.findViewById(R.id.tv_screen_year)).setText(screenYear);
		return floatView;
	}

	/**
	 * @param episodeStatus 1 全部集更新，其他为未全部更新
	 * @param episodes 全部的集数
	 * @param currentepisode 当前的集数
	 * @param name 名称
	 * @param screenYear 年份
	 */
	protected View generateTeleplayFloatView(String episodeStatus, String episodes, String currentepisode,String name, String screenYear) {
		View floatView = context.getLayoutInflater().inflate(R.layout.album_grid_float_view_teleplay, null);
		// setView
		TextView tvName = (TextView) floatView.findViewById(R.id.tv_name);
		tvName.setText(name);
		// Callers build these strings by concatenation, so a null field arrives as the text
		// "null"; for episodeStatus this is rejected like an empty value. If any of the three
		// values is missing, tv_info is not set.
		if(!TextUtils.isEmpty(episodeStatus)&&!"null".equals(episodeStatus)&&!TextUtils.isEmpty(episodes)&&!TextUtils.isEmpty(currentepisode)){
			String s = "";
			// episodeStatus must parse as an int, and 1 means complete. So "1" with episodes "40"
			// gives 共40集, while "0" with currentepisode "12" gives 更新至12集.
			if (Integer.parseInt(episodeStatus) == 1) {
				s = "共" + episodes + "集";
			} else {
				s = "更新至" + currentepisode + "集";
			}
			TextView tvInfo = (TextView)floatView.findViewById(R.id.tv_info);
			tvInfo.setText(s);
		}
		if(!TextUtils.isEmpty(screenYear))
			((TextView)floatView.findViewById(R.id.tv_screen_year)).setText(screenYear+"上映");
		return floatView;
	}

	protected View generateStarFloatView(String name) {
		View floatView = context.getLayoutInflater().inflate(R.layout.album_grid_float_view_star, null);
		TextView tvName = (TextView) floatView.findViewById(R.id.tv_star_name);
		tvName.setText(name);
		return floatView;
	}

	protected View generateTVFloatView(String name, String tvPic, String episodes, String tvname, String tags) {
		View floatView = context.getLayoutInflater().inflate(R.layout.album_grid_float_view_tv, null);
		TextView tvName = (TextView) floatView.findViewById(R.id.tv_name);
		tvName.setText(name);
		TextView TVName = (TextView) floatView.findViewById(R.id.tv_tvname);
		TVName.setText("同步" + tvname);
		TextView tvJi = (TextView) floatView.findViewById(R.id.tv_ji);
		tvJi.setText("共" + episodes + "集");
		TextView tvTag = (TextView) floatView.findViewById(R.id.tv_tags);
		tvTag.setText(tags + "");
		final ImageView imageView = (ImageView) floatView.findViewById(R.id.img_tv);
		// Uses the same URL-tag lookup as the poster in getView, here for the channel image inside
		// the float view.
		imageView.setTag(tvPic);
		Bitmap bitmap = AsyncImageLoader.downLoadBitmapFromURL(tvPic, false, new AsyncImageLoader.ImageDownloadCallBack() {

			@Override
			public void imgDownLoaded(String url, Bitmap bitmap) {
				ImageView imageView = (ImageView) rootView.findViewWithTag(url);
				if (imageView != null && bitmap != null) {
					imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
			}
		});
		if (bitmap != null) {
			imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
		} else {
			imageView.setBackgroundResource(R.drawable.img_default);
		}
		return floatView;
	}
	
	protected View generateOtherFloatView(int episodeStatus, int episodes, int currentepisode, String name,
			String director, String actor) {
		View floatView = context.getLayoutInflater().inflate(R.layout.album_grid_float_view2, null);
		// setView
		TextView tvName = (TextView) floatView.findViewById(R.id.tv_name);
		tvName.setText(name);
		String s = "";
		// Same complete-versus-updating rule as the teleplay view, but on ints, with no check for
		// missing values.
		if (episodeStatus == 1) {
			s = "共" + episodes + "集";
		} else {
			s = "更新至" + currentepisode + "集";
		}
		TextView tvJiInfo = (TextView) floatView.findViewById(R.id.tv_ji_info);
		tvJiInfo.setText(s);
		return floatView;
	}
}
