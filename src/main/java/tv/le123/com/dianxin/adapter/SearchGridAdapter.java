/*
 * Feeds search suggestions (Suggest) into the album grid base adapter and, unlike the other grid
 * adapters, fills the label under each poster. An entry with a starId is treated as a star: it is
 * labeled 明星 and gets the cartoon float layout with 明星 as its area. Other entries are labeled and
 * given a float view by their videoType. An entry without a videoType is labeled as type 1 but
 * gets no float view.
 */
package tv.le123.com.dianxin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import tv.le123.com.dianxin.entity.Suggest;
import tv.le123.com.dianxin.utitls.Constants;

public class SearchGridAdapter extends AlbumGridBaseAdapter {
	ArrayList<Suggest> suggestList;

	public SearchGridAdapter(Context context, ArrayList<Suggest> suggestList) {
		super(context);
		this.suggestList = suggestList;
	}

	@Override
	public int getCount() {
		return suggestList.size();
	}

	@Override
	public Object getItem(int position) {
		return suggestList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public String getImageUrl(int position) {
		return suggestList.get(position).poster;
	}

	@Override
	public String getImageText(int position) {
		return suggestList.get(position).name;
	}

	// ----------------------------------添加与ImgLeftTopTv相关的操作--------------------------------------
	@Override
	protected String getscore(int position) {
		return suggestList.get(position).score;
	}

	@Override
	protected int getQuality(int position) {
		String quality = suggestList.get(position).quality;
		return TextUtils.isEmpty(quality) ? -1 : Integer.parseInt(suggestList.get(position).quality);
	}

	@Override
	protected String getImageTextBottom(int position) {
		String str;
		// A missing videoType falls back to type 1 for the label only. getAlbumFloatView still
		// returns null for such an entry.
		if (TextUtils.isEmpty(suggestList.get(position).videoType))
			str = 1 + "";
		else
			str = suggestList.get(position).videoType;
		// new Integer(str) parses the string and is unboxed to int, so a non-numeric videoType
		// throws NumberFormatException. A non-empty starId overrides the type label.
		return TextUtils.isEmpty(suggestList.get(position).starId) ? getVidoeType(new Integer(str)) : "明星";
	}

	@Override
	public String getTimeText(int position) {
		// Defers to the base, which returns an empty string.
		return super.getTimeText(position);
	}

	// ----------------------------------添加与Float相关的操作--------------------------------------
	@Override
	public View getFloatView(int position, View convertView, ViewGroup parent) {
		return getAlbumFloatView(suggestList.get(position));
	}

	private View getAlbumFloatView(Suggest album) {
		View view;
		if (!TextUtils.isEmpty(album.starId)) {
			// Passing an empty year makes generateCartoonFloatView skip the year line, so a star
			// shows only its name and 明星.
			view = generateCartoonFloatView(album.name, "明星", "");//明星不用显示时间了
		} else if (TextUtils.isEmpty(album.videoType)) {
			// null tells the base getView to leave the float container empty.
			view = null;
		} else {
			int vt = Integer.parseInt(album.videoType);
			switch (vt) {
				case Constants.VT_TELEPLAY:
					view = generateTeleplayFloatView(album.episodeStatus + "", album.episodes + "",album.currentepisode + ""
														,album.name,album.screenYear);
					break;
				case Constants.VT_MOVIE:
					view = generateMovieFloatView(album.name, album.director,album.actor);
					break;
				case Constants.VT_CARTOON:
					view = generateCartoonFloatView(album.name, album.areaname,album.screenYear);
					break;
				default:
					view = new View(context);
					break;
			}
		}
		return view;
	}

	/**
	 * 1:电视剧 2：电影 3：动漫
	 */
	private String getVidoeType(int type) {
		String s;
		switch (type) {
			case Constants.VT_TELEPLAY:
				s = "电视剧";
				break;
			case Constants.VT_MOVIE:
				s = "电影";
				break;
			case Constants.VT_CARTOON:
				s = "动漫";
				break;
			default:
				// Any other type gives an empty label, which the base getView does not reveal.
				s = "";
				break;
		}
		return s;
	}
}
