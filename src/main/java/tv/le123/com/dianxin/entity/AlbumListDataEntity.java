/*
 * Holds one album-list answer: its page size and total count as strings, and its titles.
 */
package tv.le123.com.dianxin.entity;

import java.util.ArrayList;

public class AlbumListDataEntity {
	public String pageSize;
	public String totalrecords;
	public ArrayList<Album> albumList;
}
