package tv.le123.com.dianxin.adapter;

import tv.le123.com.dianxin.entity.WebSiteInfo;

public class WebSiteAdapter {

	/**
	 * Called with the site that a row picks, to play it or open the episode dialog.
	 */
	public interface showDialog {
		void show(WebSiteInfo info);
	}
}
