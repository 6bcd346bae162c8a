package tv.le123.com.dianxin.entity;

/**
 * A search suggestion: a title, or a star when starId is set.
 */
public class Suggest {
	public String albumId;
	public String starId;
	public String name;
	public String poster;
	public String videoType;
	public String episodeStatus;
	public String episodes;
	public String currentepisode;
	public String screenYear;
	public String score;
	public String quality;
	public String director;
	public String actor;
	public String areaname;
}
