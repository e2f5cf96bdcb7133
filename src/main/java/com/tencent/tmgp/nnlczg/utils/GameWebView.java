/*
 * A WebView subclass whose settings method turns on JavaScript, script-opened and multiple
 * windows, file access, zoom, wide viewport and overview loading, and disables the cache so
 * content is fetched fresh. The constructors differ: the one taking an attribute set makes the
 * view clickable, and the context-only one sets a background color. Each child is drawn between a
 * canvas save and restore.
 */
package com.tencent.tmgp.nnlczg.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class GameWebView extends WebView {
	@SuppressLint("SetJavaScriptEnabled") public GameWebView(Context context, AttributeSet atts)
	{
		super(context, atts);
		setClickable(true); 
	}

	/**
	 * Reads its settings from this view through getSettings, so it configures the GameWebView it
	 * is called on.
	 */
	public void initWebViewSettings(WebView webview,Context context)
	{
		WebSettings webSetting = this.getSettings();
		webSetting.setAllowFileAccess(true);		
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); 
		webSetting.setSupportZoom(true);
		webSetting.setBuiltInZoomControls(true);
		webSetting.setUseWideViewPort(true);
		webSetting.setSupportMultipleWindows(true);
	
		webSetting.setGeolocationEnabled(true);	
		webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);	
		webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSetting.setLoadWithOverviewMode(true);
		webSetting.setDefaultTextEncodingName("UTF-8");
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
	} 
	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		// Saving before and restoring after each child's draw keeps any clip or transform a child
		// leaves on the canvas from reaching the children drawn after it.
		canvas.save();
		final boolean result = super.drawChild(canvas, child, drawingTime);
		canvas.restore();
	    return result;
	}
	public GameWebView(Context context) {
		super(context);
		this.setBackgroundColor(85621);
	}

	public GameWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
 
}
