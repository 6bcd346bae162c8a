package tv.le123.com.dianxin.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A site that carries a title, with its address and its episodes.
 */
public class WebSiteInfo implements Serializable {
	public String sitename;
	public String defaultPlayurl;
	public ArrayList<SeriesInfo> series;
}
