package tv.le123.com.dianxin.entity;

import tv.le123.com.dianxin.utitls.Constants;

/**
 * Request of one tab of the search result list.
 */
public class SearResultParam {
	public String queryWord;
	public int pageIndex;
	public String pageSize;
	public String platform = Constants.PLATFORM;
	public String videoType;
}
