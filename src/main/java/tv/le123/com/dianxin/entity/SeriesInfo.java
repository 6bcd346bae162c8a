package tv.le123.com.dianxin.entity;

import java.io.Serializable;

/**
 * One episode of a site: its number and play URL.
 */
public class SeriesInfo implements Serializable {
	public String episodeIndex;
	public String playurl;
}
