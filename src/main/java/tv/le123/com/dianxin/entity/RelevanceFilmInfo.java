/*
 * Holds one related title from a detail answer, with episode state and counts kept as strings; the
 * getters expose only poster, score and quality.
 */
package tv.le123.com.dianxin.entity;

/**
 * A title related to the one on the detail screen.
 */
public class RelevanceFilmInfo {
	public String albumId;
	public String name;
	public String poster;
	public String videoType;
	public String episodeStatus;
	public String episodes;
	public String currentepisode;
	public String score;
	public String quality;
	public String director;
	public String actor;

	public String getPoster() {
		return poster;
	}

	public String getScore() {
		return score;
	}

	public String getQuality() {
		return quality;
	}
}
