/*
 * Holds one search result title with every field as a string, including the episode state and the
 * screen year.
 */
package tv.le123.com.dianxin.entity;

/**
 * A title of the search result list.
 */
public class SuggestList {
	public String albumId;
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
	public String area;
}
