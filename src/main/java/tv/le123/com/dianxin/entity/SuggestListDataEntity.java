package tv.le123.com.dianxin.entity;

import java.util.ArrayList;

/**
 * One page of search results, with the result counts of each type.
 */
public class SuggestListDataEntity {
	public int pageSize;
	public int totalrecords;
	public int movie;
	public int tv;
	public int dongman;
	public ArrayList<SuggestList> suggestList;
}
