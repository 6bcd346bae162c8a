/*
 * Adapts a list of Album entries for the album grid. AlbumGridBaseAdapter builds each cell and
 * calls back here for the poster URL, name, score, quality and hover float view, and this class
 * reads those values from the list by position. The album's videoType picks the float view, so
 * each Album needs a videoType that parses as an int.
 */
package tv.le123.com.dianxin.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import tv.le123.com.dianxin.entity.Album;
import tv.le123.com.dianxin.utitls.Constants;

public class AlbumGridAdapter extends AlbumGridBaseAdapter {
	/**
	 * Holds the same context as the base class, cast to Activity. The base constructor has already
	 * cast it, so any other Context fails there with ClassCastException.
	 */
	Activity context;
	ArrayList<Album> movieList;

	public AlbumGridAdapter(Context context, ArrayList<Album> movieList) {
		super(context);
		this.context = (Activity) context;
		this.movieList = movieList;
	}

	@Override
	public int getCount() {
		return movieList.size();
	}

	@Override
	public Object getItem(int position) {
		return movieList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public String getImageUrl(int position) {
		return movieList.get(position).poster;
	}

	@Override
	public String getImageText(int position) {
		return movieList.get(position).name;
	}

	@Override
	public String getJiText(int position) {
		int episodeStatus = movieList.get(position).episodeStatus; // 全部分集更新状态
		int jiTotalCount = movieList.get(position).episodes; // 总集数
		// Only the total episode count is shown, so episodes 40 gives 共40集全.
		return "共" + jiTotalCount+"集全";
	}

	@Override
	public String getTimeText(int position) {
		return movieList.get(position).screenYear+"年上映";
	}
	
	//----------------------------------添加与ImgLeftTopTv相关的操作--------------------------------------
	@Override
	protected String getscore(int position) {
		return movieList.get(position).score;
	}

	@Override
	protected int getQuality(int position) {
		String quality= movieList.get(position).quality;
		// An empty or null quality maps to -1, which the base reads as no quality badge. Any other
		// value must be a decimal integer, or parseInt throws NumberFormatException.
		return TextUtils.isEmpty(quality)?-1:Integer.parseInt(movieList.get(position).quality);
	}
	
	//----------------------------------添加与FLoadView相关的操作------------------------------------
	@Override
	public View getFloatView(int position, View convertView, ViewGroup parent) {
		Album album = movieList.get(position);
		View floatView = getAlbumFloatView(album);
		return floatView;
	}

	/**
	 * 1 电视剧； 2 电影 ； 3 动漫 ； 其他
	 */
	private View getAlbumFloatView(Album album) {
		View floatView;
		// videoType must parse as an int. A type matching none of the constants gets an empty
		// placeholder View rather than null, so the base still adds a child to the float
		// container.
		int vt = Integer.parseInt(album.videoType);
		switch (vt) {
		case Constants.VT_TELEPLAY:
			floatView = generateTeleplayFloatView(album.episodeStatus + "",album.episodes + "",album.currentepisode + "",album.name,album.screenYear);
			break;
		case Constants.VT_MOVIE:
			floatView = generateMovieFloatView(album.name, album.director,album.actor);
			break;
		case Constants.VT_CARTOON:
			floatView = generateCartoonFloatView(album.name, album.area,album.screenYear);
			break;
		default:
			floatView = new View(context);
			break;
		}
		return floatView;
	}


}
