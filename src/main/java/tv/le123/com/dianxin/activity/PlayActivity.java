package tv.le123.com.dianxin.activity;

import android.os.Bundle;
import android.webkit.WebView;

import tv.le123.com.dianxin.R;
import tv.le123.com.dianxin.utitls.Constants;

/**
 * Plays a title: its play URL is a page of the site that carries it, shown in a WebView.
 */
public class PlayActivity extends BaseActivity {

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_activity_layout);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(getIntent().getStringExtra(Constants.INTENT_PLAY_URL));
	}
}
