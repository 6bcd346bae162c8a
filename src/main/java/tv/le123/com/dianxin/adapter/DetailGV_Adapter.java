/*
 * Supplies related-film entries (RelevanceFilmInfo) to the album grid base adapter, which calls
 * these hooks for each position to build a cell. Unlike the album adapter, it accepts a null list
 * in getCount, and its teleplay and cartoon float views get no year or area.
 */
package tv.le123.com.dianxin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import tv.le123.com.dianxin.entity.RelevanceFilmInfo;
import tv.le123.com.dianxin.utitls.Constants;
import tv.le123.com.dianxin.utitls.ui.AlbumGridView;

public class DetailGV_Adapter extends AlbumGridBaseAdapter {
	ArrayList<RelevanceFilmInfo> relevanceArraylist;
	AlbumGridView gv;
	/**
	 * Shadows the base class's Activity field with the plain Context passed in. The placeholder
	 * View in the float switch is built from it.
	 */
	Context context;
	
	public DetailGV_Adapter(Context context, ArrayList<RelevanceFilmInfo> relevanceArraylist, AlbumGridView gv) {
		super(context);
		this.context = context;
		this.relevanceArraylist = relevanceArraylist;
		this.gv = gv;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells.
		return relevanceArraylist == null ? 0 : relevanceArraylist.size();
	}

	@Override
	public Object getItem(int position) {
		return relevanceArraylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public String getImageUrl(int position) {
		return relevanceArraylist.get(position).getPoster();
	}

	@Override
	public String getImageText(int position) {
		return relevanceArraylist.get(position).name;
	}

	@Override
	public String getJiText(int position) {
		// episodes is a string here and must be a decimal integer, so "24" gives 共24集.
		int jiTotalCount = Integer.parseInt(relevanceArraylist.get(position).episodes); // 总集数
		return "共" + jiTotalCount+"集";
	}

	// ----------------------------------添加与ImgLeftTopTv相关的操作--------------------------------------
	@Override
	protected String getscore(int position) {
		return relevanceArraylist.get(position).getScore();
	}

	@Override
	protected int getQuality(int position) {
		String quality= relevanceArraylist.get(position).getQuality();
		return TextUtils.isEmpty(quality)?-1:Integer.parseInt(relevanceArraylist.get(position).getQuality());
	}
	
	// ----------------------------------添加与FLoadView相关的操作------------------------------------
	@Override
	public View getFloatView(int position, View convertView, ViewGroup parent) {
		RelevanceFilmInfo rvfi = relevanceArraylist.get(position);
		View floatView = getAlbumFloatView(rvfi);
		return floatView;
	}

	private View getAlbumFloatView(RelevanceFilmInfo album) {
		View floatView;
		int vt = Integer.parseInt(album.videoType);
		switch (vt) {
			case Constants.VT_TELEPLAY:
				// Passing null as the year makes generateTeleplayFloatView skip the year line.
				floatView = generateTeleplayFloatView(album.episodeStatus + "",album.episodes + "",album.currentepisode + ""
						,album.name,null);
				break;
			case Constants.VT_MOVIE:
				floatView = generateMovieFloatView(album.name, album.director,album.actor);
				break;
			case Constants.VT_CARTOON:
				// No area or year is passed, so the cartoon float view leaves its year line as
				// inflated.
				floatView = generateCartoonFloatView(album.name, null,null);
				break;
			default:
				// Unknown types get an empty View, so the float container still gets a child.
				floatView = new View(context);
				break;
		}
		return floatView;
	}
}
