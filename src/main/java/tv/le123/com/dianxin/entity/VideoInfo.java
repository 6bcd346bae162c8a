/*
 * Holds the main info of one title from a detail answer, with every field as a string: names,
 * people, category, area, description, episode counts and a play URL. isEmpty tells whether an
 * entry names a title at all, and the getters return the raw fields.
 */
package tv.le123.com.dianxin.entity;

import android.text.TextUtils;

public class VideoInfo {
	public String albumId;
	public String name;
	public String videoType;
	public String poster;
	public String score;
	public String director;
	public String actor;
	public String categry;
	public String area;
	public String shortDesc;
	public String episodes;
	public String currentepisode;
	public String playurl;

	/**
	 * An entry without a name carries no title.
	 */
	public boolean isEmpty() {
		// TextUtils.isEmpty is true for both a null name and a zero-length one, so an absent JSON
		// name and a blank one count alike.
		return TextUtils.isEmpty(name);
	}

	public String getName() {
		return name;
	}

	public String getVideoType() {
		return videoType;
	}

	public String getPoster() {
		return poster;
	}

	public String getDirector() {
		return director;
	}

	public String getActor() {
		return actor;
	}

	public String getArea() {
		return area;
	}

	public String getShortDesc() {
		return shortDesc;
	}
}
