package tv.le123.com.dianxin.entity;

import java.util.ArrayList;

/**
 * Detail answer of one title: its info, the sites that carry it, its episodes and related titles.
 */
public class Video {
	public ArrayList<VideoInfo> data;
	public ArrayList<WebSiteInfo> webSite;
	public ArrayList<SeriesInfo> series;
	public ArrayList<RelevanceFilmInfo> relevance;
	public ArrayList<RelevanceFilmInfo> directorRelevance;
	public ArrayList<RelevanceFilmInfo> actorRelevance;

	public ArrayList<VideoInfo> getData() {
		return data;
	}

	public ArrayList<RelevanceFilmInfo> getRelevance() {
		return relevance;
	}

	public ArrayList<RelevanceFilmInfo> getDirectorRelevance() {
		return directorRelevance;
	}

	public ArrayList<RelevanceFilmInfo> getActorRelevance() {
		return actorRelevance;
	}
}
