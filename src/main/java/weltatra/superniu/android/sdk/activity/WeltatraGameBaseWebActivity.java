/*
 * Base for web screens. initViews finds the web view by id and applies shared settings, and
 * subclasses supply the client through createWebViewClient. getExtraHeaders supplies a signed
 * header map for loads that need it.
 */
package weltatra.superniu.android.sdk.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import weltatra.superniu.android.niusdklib.device.AppHelper;
import weltatra.superniu.android.niusdklib.device.AppUtil;
import weltatra.superniu.android.niusdklib.device.SdkParams;

public abstract class WeltatraGameBaseWebActivity extends NiuSuperBaseActivity implements
		View.OnClickListener {

	private static final String TAG = WeltatraGameBaseWebActivity.class.getSimpleName();
	protected WebView webView;
	/* 参数头 */
	private Map<String, String> headers;

	/**
	 * 请求连接时添加额外的HTTP HEADERS
	 */
	protected Map<String, String> getExtraHeaders() {
		// The map is built once, and the header value is read only on the first call, so later
		// changes to the signed params do not reach it.
		if (headers == null) {
			headers = new HashMap<String, String>();
		}
		if (!headers.containsKey("User-Agent1")) {
			headers.put("User-Agent1", SdkParams.getSignedParams());
		}
		return headers;
	}

	/**
	 * 根据需要实现自己的WebViewClient
	 */
	protected abstract WebViewClient createWebViewClient();

	protected void initViews() {
		webView = (WebView) findViewById(AppHelper.getViewId("niusuper_web_container"));
		// If the layout lacks the view, nothing is configured and getWebView returns null.
		if (AppUtil.isNotNull(webView)) {
			webView.requestFocus();
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
			// 禁用缩放
			webView.getSettings().setSupportZoom(false);
			// 启用插件
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			// 不显示缩放控件
			webView.getSettings().setBuiltInZoomControls(false);
			// 指定WebViewClient
			webView.setWebViewClient(createWebViewClient());
			webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		}
	}

	@Override
	public void onClick(View v) {
		
	}
	
	public WebView getWebView(){
		return webView;
	}

}
