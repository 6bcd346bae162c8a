/*
 * One page of search suggestions, with its page size and total count as ints.
 */
package tv.le123.com.dianxin.entity;

import java.util.ArrayList;

public class SuggestDataEntity {
	public int pageSize;
	public int totalrecords;
	public ArrayList<Suggest> suggestList;
}
