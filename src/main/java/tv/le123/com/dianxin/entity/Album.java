package tv.le123.com.dianxin.entity;

/**
 * One title of a channel list, as the album list API gives it.
 */
public class Album {
	public String albumId;
	public String name;
	public String poster;
	public String videoType;
	public int episodeStatus;
	public int episodes;
	public String currentepisode;
	public String screenYear;
	public String score;
	public String quality;
	public String director;
	public String actor;
	public String area;
}
