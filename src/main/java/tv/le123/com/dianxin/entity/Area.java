/*
 * Area names returned by AreaData.getAreaList; the filter dialog's area picker shows nameList.
 */
package tv.le123.com.dianxin.entity;

import java.util.ArrayList;

public class Area {
	public ArrayList<String> nameList;
}
