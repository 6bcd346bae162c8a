package tv.le123.com.dianxin.entity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import tv.le123.com.dianxin.utitls.Constants;

/**
 * Query of the album list API. toString gives the query string that AlbumListData appends to its
 * path.
 */
public class AlbumListQueryParam {
	public String platform = Constants.PLATFORM;
	public int vt;
	public String area;
	public String category;
	public String year;
	public String orderBy;
	public int pageIndex;
	public int pageSize;

	@Override
	public String toString() {
		return toString(pageIndex);
	}

	/**
	 * Same query, for the page given instead of this param's own pageIndex.
	 */
	public String toString(int pageIndex) {
		return "?platform=" + encode(platform) + "&vt=" + vt + "&area=" + encode(area)
				+ "&category=" + encode(category) + "&year=" + encode(year) + "&orderBy="
				+ encode(orderBy) + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize;
	}

	private static String encode(String value) {
		try {
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
