/*
 * Measures how fast each site answers and orders the sites by that time. getSpeed starts one
 * AsyncTask per site that pings the host of its default play URL in the background. On the main
 * thread, each task then appends a one-entry map of site to milliseconds to the static webVector.
 * getSpeedSortWebSite sorts that vector ascending by time and flattens it into a site list.
 * Because results arrive asynchronously, the list includes only pings finished so far, and nothing
 * here clears the vector between rounds.
 */
package tv.le123.com.dianxin.utitls.data;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import tv.le123.com.dianxin.entity.WebSiteInfo;

public class WebSiteSpeedPingUtil {
	// 创建容器，用来装源地址和响应值
	public static Vector<HashMap<WebSiteInfo, Float>> webVector = new Vector<HashMap<WebSiteInfo, Float>>();

	/**
	 * 通过异步线程ping不同的源地址，获取相应时间
	 * 
	 * @param webSites
	 */
	public static void getSpeed(ArrayList<WebSiteInfo> webSites) {
		for (final WebSiteInfo wi : webSites) {
			// 异步线程，分别ping源地址
			new AsyncTask<Void, Void, HashMap<WebSiteInfo, Float>>() {
				@Override
				protected HashMap<WebSiteInfo, Float> doInBackground(
						Void... params) {
					String mDefaultPlayUrl = wi.defaultPlayurl;
					String speed = ping(mDefaultPlayUrl);
					// An empty result, from no reply line, a timeout or a failed command, counts
					// as 1000.0 ms. That places such a site after every host that replied faster.
					if (TextUtils.isEmpty(speed)) {
						// 默认空地址响应时间
						speed = "1000.0";
					}
					// 把数据添加到HashMap中
					HashMap<WebSiteInfo, Float> item = new HashMap<WebSiteInfo, Float>();
					// If the text is not a float, the map stays empty but is still added, and the
					// comparator treats an empty map as equal to any other.
					try {
						item.put(wi, Float.parseFloat(speed));
					} catch (NumberFormatException e) {
					}
					return item;
				}

				@Override
				protected void onPostExecute(HashMap<WebSiteInfo, Float> result) {
					// 添加到容器vector中
					webVector.add(result);
					super.onPostExecute(result);
				}
			}.execute();
		}
	}

	/**
	 * ping源地址响应时间，返回数据
	 * 
	 * @param url
	 * @return
	 */
	private static String ping(String url) {
		Process process = null;
		InputStream input = null;
		InputStreamReader reader = null;
		BufferedReader buffer = null;
		// Pings the host of the site's address: -c 1 sends a single packet, and -W 1 waits at most
		// one second for its reply.
		String ping = "ping -c 1 -i 0.2 -W 1 " + Uri.parse(url).getHost();
		System.out.println(ping);
		try {
			process = Runtime.getRuntime().exec(ping);
			input = process.getInputStream();
			reader = new InputStreamReader(input);
			buffer = new BufferedReader(reader, 8192);
			// Skips ping's header line. The reply line, such as "64 bytes from ...: icmp_seq=1
			// ttl=53 time=23.4 ms", follows, and the split below yields "23.4".
			buffer.readLine();
			String line;
			// 截取出time的值
			while ((line = buffer.readLine()) != null) {
				if (line.contains("time=")) {
					return line.split("time=")[1].split(" ms")[0].trim();
				}
			}
			// No line with "time=", as when the single packet gets no reply within a second,
			// yields null.
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Nothing to release when the command could not be started.
			if (process != null) {
				process.destroy();
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 根据HashMap中的speed排序
	 */
	public static Vector<HashMap<WebSiteInfo, Float>> getwebSiteSortBySpeed() {
		// 比较函数
		Collections.sort(webVector,
				new Comparator<HashMap<WebSiteInfo, Float>>() {
					@Override
					public int compare(HashMap<WebSiteInfo, Float> item1,
							HashMap<WebSiteInfo, Float> item2) {
						int result = 0;
						Iterator<Map.Entry<WebSiteInfo, Float>> iterator1 = item1
								.entrySet().iterator();
						Iterator<Map.Entry<WebSiteInfo, Float>> iterator2 = item2
								.entrySet().iterator();
						// An empty map on either side leaves result 0, so such entries count as
						// equal to everything.
						if (iterator1.hasNext() && iterator2.hasNext()) {
							Map.Entry<WebSiteInfo, Float> entry1 = iterator1
									.next();
							Map.Entry<WebSiteInfo, Float> entry2 = iterator2
									.next();
							// Float.compareTo gives ascending order. For example, 23.4 against
							// 1000.0 is negative, so the faster site comes first.
							result = entry1.getValue()
									.compareTo(entry2.getValue());
						}
						// 按升序排列
						return result;
					}
				});
		return webVector;
	}

	/**
	 * 返回按照响应时间顺序排序的源地址列表
	 * 
	 * @return
	 */
	public static ArrayList<WebSiteInfo> getSpeedSortWebSite() {
		// Sorts the shared webVector in place, so the loop below reads it in speed order; the
		// returned reference is that same vector.
		getwebSiteSortBySpeed();
		ArrayList<WebSiteInfo> datas = new ArrayList<WebSiteInfo>();
		for (HashMap<WebSiteInfo, Float> hs : webVector) {
			// 用于测试排序，所以将结果打印
			Iterator<Map.Entry<WebSiteInfo, Float>> iterator = hs.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Map.Entry<WebSiteInfo, Float> entry = iterator.next();
				// 打印结果
				Log.e("website speed", entry.getKey().sitename + "  the speed: "
						+ entry.getValue());
				// Each map holds at most one entry, so this adds one site per finished ping, and
				// empty maps add none.
				datas.add(entry.getKey());
			}
		}
		return datas;
	}

}
