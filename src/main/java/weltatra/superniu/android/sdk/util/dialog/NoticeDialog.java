/*
 * Shows a modal notice whose body is a WebView loading the given URL with a signed "User-Agent1"
 * header, and whose title text follows the page title. onCreate inflates the layout, wires the
 * close button and then calls loadContent. loadContent configures the WebView and loads the page,
 * or dismisses the notice at once when there is no network. Taps on links go through
 * createWebViewClient: .apk links go to an outside viewer, links under the configured SDK base
 * URLs reload here with the header, and all others get the default handling.
 */
package weltatra.superniu.android.sdk.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.HashMap;

import weltatra.superniu.android.niusdklib.config.UrlConfig;
import weltatra.superniu.android.niusdklib.device.AppHelper;
import weltatra.superniu.android.niusdklib.device.AppUtil;
import weltatra.superniu.android.niusdklib.device.NetworkUtil;
import weltatra.superniu.android.niusdklib.device.SdkParams;
import weltatra.superniu.android.sdk.util.channelhelper.ChannelHelper;

public class NoticeDialog extends Dialog {
    private Context context;
    private String url;
    private TextView titleView;
    private ImageButton closeButton;
    private WebView webView;
    public NoticeDialog(Context context, String url) {
        super(context, AppHelper.getStyleResId("NiuSuperstyle_dialog"));
        this.context = context;
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppHelper.getLayoutId("niu_super_notice_dialog"));
        this.titleView = (TextView) findViewById(AppHelper.getViewId("niusuper_viewid_mTitleView_view_notice"));
        this.closeButton = (ImageButton) findViewById(AppHelper.getViewId("niusuper_viewid_mCloseView_view_notice"));
        this.webView = ((WebView) findViewById(AppHelper.getViewId("niusuper_viewid_web_container")));
        // Closing dismisses the notice and then calls the channel helper's onGameExit, so the
        // close button does more than hide this dialog.
        this.closeButton.setOnClickListener(new View.OnClickListener(){

            public void onClick(View view) {
                NoticeDialog.this.dismiss();
                ChannelHelper.getInstance().onGameExit();
            }
        });
        loadContent();
    }

    @Override
    public void onBackPressed() {
        // The back key is ignored; the notice is closed with its close button.
    }
    /**
     * This is a field initializer, so it exists before onCreate, but its callback writes to
     * titleView, which is only assigned in onCreate.
     */
    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            titleView.setText(title);
        }
    };
    protected void loadContent() {
        if (AppUtil.isNotNull(this.webView)) {
            this.webView.requestFocus();
            this.webView.getSettings().setUseWideViewPort(true);
            this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            this.webView.getSettings().setSupportZoom(false);
            this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            this.webView.getSettings().setBuiltInZoomControls(false);
            this.webView.setWebViewClient(createWebViewClient());
            this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        }
        this.webView.setWebChromeClient(chromeClient);

        // The network check runs after the WebView is configured; with no network a toast is shown
        // and the dialog is dismissed before any URL is loaded.
        if (!NetworkUtil.isNetworkConnected(context)) {
            AppHelper.showToastUnlessYyb("公告无法显示，网络有问题");
            dismiss();

            return;
        }
        HashMap<String, String> header = new HashMap<>();
        // The signed params are fetched fresh for each load, here and again for SDK links in
        // shouldOverrideUrlLoading.
        header.put("User-Agent1", SdkParams.getSignedParams());
        this.webView.loadUrl(url,header);
    }
    protected WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView not to load the URL itself. The .apk branch
                // hands the link to an ACTION_VIEW intent, and the SDK branch reloads the dialog's
                // webView with the header, so both keep true.
                boolean back = true;
                if (url.endsWith(".apk")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(intent);
                } else if (isUnderBase(url, UrlConfig.getInstance().getInsUrl())||isUnderBase(url, UrlConfig.getInstance().getSdkUrl())||isUnderBase(url, UrlConfig.getInstance().getReportUrl())) {
                    // SDK pages are loaded in this view with the signed header
                    HashMap<String, String> header = new HashMap<>();
                    header.put("User-Agent1", SdkParams.getSignedParams());
                    webView.loadUrl(url, header);
                }else {
                    back = super.shouldOverrideUrlLoading(view, url);
                }
                return back;
            }
        };
    }

    private static boolean isUnderBase(String url, String base) {
        if (url == null || base == null || base.isEmpty() || !url.startsWith(base)) {
            return false;
        }
        if (base.endsWith("/") || url.length() == base.length()) {
            return true;
        }
        // By this point url starts with base and is strictly longer than it, so this index is in
        // range.
        char next = url.charAt(base.length());
        return next == '/' || next == '?' || next == '#';
    }

}
