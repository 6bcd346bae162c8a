/*
 * Category names returned by CategoryData.getCategoryList; the filter dialog's category picker
 * shows nameList.
 */
package tv.le123.com.dianxin.entity;

import java.util.ArrayList;

public class Category {
	public ArrayList<String> nameList;
}
