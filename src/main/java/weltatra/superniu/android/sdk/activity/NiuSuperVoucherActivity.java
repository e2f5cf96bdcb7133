/*
 * Runs a payment page inside a web view and turns its callbacks into an Alipay payment. On
 * creation it reads the order from the launching intent and posts an encrypted, signed order form
 * to the pay URL. The page calls back through a JavaScript bridge. A pay callback becomes message
 * 108 on the shared handler, which submits the order to the secure order URL. A response whose
 * order id and sign check out becomes message 109, which runs the Alipay SDK on a worker thread
 * and sends back its raw result as message 1. The handler parses that result; the parsed result,
 * or the cancel image, opens the result activity and finishes this one.
 */
package weltatra.superniu.android.sdk.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import weltatra.superniu.android.niusdklib.dialog.AlertHelper;
import weltatra.superniu.android.niusdklib.config.SdkSettings;
import weltatra.superniu.android.niusdklib.config.UrlConfig;
import weltatra.superniu.android.niusdklib.request.BaseRequest;
import weltatra.superniu.android.niusdklib.request.FormRequest;
import weltatra.superniu.android.niusdklib.request.ProgressHandler;
import weltatra.superniu.android.niusdklib.model.OrderResult;
import weltatra.superniu.android.niusdklib.device.AppHelper;
import weltatra.superniu.android.niusdklib.device.AppUtil;
import weltatra.superniu.android.niusdklib.device.EncodeUtil;
import weltatra.superniu.android.niusdklib.device.Logger;
import weltatra.superniu.android.niusdklib.device.MessageUtil;
import weltatra.superniu.android.niusdklib.device.NetworkUtil;
import weltatra.superniu.android.niusdklib.device.SdkParams;
import weltatra.superniu.android.niusdklib.ui.AlertChromeClient;
import weltatra.superniu.android.sdk.open.NiuSuperPayParams;

import com.alipay.sdk.app.PayTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class NiuSuperVoucherActivity extends WeltatraGameBaseWebActivity {
	private static final String TAG = NiuSuperVoucherActivity.class
			.getSimpleName();
	public ProgressDialog progressDialog = null;
	/**
	 * Order data from the launching intent; when it is missing, onCreate skips initViews, so no
	 * listeners are attached and no request is sent.
	 */
	private NiuSuperPayParams payParams;
	/**
	 * Cross-thread work goes through this handler. The listener acts on 108 (submit the order:
	 * arg1 is the caller tag, obj the text from the page), 109 (start Alipay with an OrderResult),
	 * 10000000 (close) and 1 (raw Alipay result string). Codes 101 to 104, which this class also
	 * sends, are not handled in this listener.
	 */
	ProgressHandler handler = new ProgressHandler(this,
			new ProgressHandler.MessageListener() {
				@Override
				public void onMessage(Message message) {
					if (108 == message.what) {
						submitVoucherOrder(message.arg1,(String)message.obj,"","");
					}else if (109 == message.what) {
						handlePayResult((OrderResult) message.obj);
					} else if (10000000 == message.what) {
						finish();
					}else if(1 == message.what){
						String resultStatusMsg = (String) message.obj;
						dismissProgressDialog();
						try{
							// The status is cut from between "resultStatus={" and "};memo=". For
							// "resultStatus={9000};memo={};result={}", i is 0, the start is
							// 0+14=14 and j is 18, which gives "9000".
							int i=resultStatusMsg.indexOf("resultStatus=");
							int j=resultStatusMsg.indexOf("};memo=");
							String resultStatus = resultStatusMsg.substring("resultStatus={".length()+i, j);
							String resultMsg="";
							// Only "9000" opens the result page as success. Any other status opens
							// it as failure, with the status and memo joined by a dash: status
							// 6001 with memo abc gives "6001-abc".
							if(resultStatus.equals("9000")){
								startResultActivity(1,"");
							}else{
								// The memo runs from just after "memo={" to the first closing
								// brace after it, so a memo that contains "}" is cut short.
								int i2=resultStatusMsg.indexOf("memo={");
								String memo = resultStatusMsg.substring(i2+"memo={".length());
								int j2=memo.indexOf("}");
								resultMsg =memo.substring(0, j2);
								startResultActivity(0,resultStatus+"-"+resultMsg);
							}
						}catch(Exception e){
							e.printStackTrace();
							if(AppUtil.isNotEmpty(resultStatusMsg)){
								AlertHelper.showAlert(NiuSuperVoucherActivity.this, "", resultStatusMsg,AppUtil.getDrawableId(NiuSuperVoucherActivity.this,AppHelper.getContext().getPackageName(), "niusuper_alipay_info"));
							}
						}
					}
				}
			});

	private Button rightButton;
	private ImageView leftImageView;
	private TextView titleView;

	private void loadPayParams() {
		if(AppUtil.isNotNull(getIntent())){
			Bundle bundle = getIntent().getExtras();
			// Expects a NiuSuperPayParams stored under VOUCHER_ORDER_DATA in the intent extras.
			payParams = (NiuSuperPayParams) bundle.getSerializable("VOUCHER_ORDER_DATA");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppHelper.getLayoutId("niu_super_payment_act"));
		loadPayParams();
		if (AppUtil.isNull(payParams)) {
            AppHelper.showToastUnlessYyb("");
		} else {
			initViews();
		}
	}
	
	
	@Override
	protected void initViews() {
		// The base call finds the web view and sets one client. The call below sets a second
		// instance, and that second one is the client in use.
		super.initViews();
		titleView = (TextView) findViewById(AppHelper.getViewId("mTextView_niusuper_view_titlebar"));
		leftImageView=(ImageView) findViewById(AppHelper.getViewId("mLeftView_niusuper_view_titlebar"));
		rightButton=(Button) findViewById(AppHelper.getViewId("mRightView_niusuper_view_titlebar"));
		rightButton.setVisibility(View.GONE);
		// The left title-bar image acts as cancel: it reports a failure with a fixed message to
		// the result page and closes this page. Since back is ignored, this and the page's close
		// callback are how the user leaves before paying.
		leftImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startResultActivity(0,"\u7528\u6237\u53d6\u6d88\u652f\u4ed8");
			}
		});
		getWebView().getSettings().setJavaScriptEnabled(true);  
		getWebView().setWebViewClient(createWebViewClient());
		// Copies each page title into the title bar.
		getWebView().setWebChromeClient(new AlertChromeClient(this) {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				titleView.setText(title);
				super.onReceivedTitle(view, title);
			}
		});
		getWebView().addJavascriptInterface(new weltatra.superniu.android.niusdklib.bridge.JsBridge(
				new weltatra.superniu.android.niusdklib.bridge.JsBridge.JsListener() {
					@Override
					public void onPay(String text) {
						Logger.error("param_goodsid", "" + text);
						// The tag 1 in arg1 matters: submitVoucherOrder forwards a checked order
						// to Alipay only for that tag.
						MessageUtil.sendMessage(handler,
								108, 1,text);
					  }
					
					  @Override
					  public void onClose() {
						  MessageUtil.sendMessage(handler,
									10000000);
					  }
				}), "");
		getWebView().getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Without a network, only the toast is shown and the payment page is never requested.
		if (!NetworkUtil.isNetworkConnected(this)) {
			AppHelper.showToast(AppHelper
					.getResourceId("weltatra_hint_has_not_network"));
			return;
		}
		startPayRequest();
	}
	
	
	
	/**
	 * Sends 104 first, then loads the payment page with a POST whose body carries the encrypted
	 * form.
	 */
	private void startPayRequest() {
		MessageUtil.sendMessage(handler, 104);
		// %d for app_id needs getAppId to return an integral type, or String.format throws
		// IllegalFormatConversionException; the same holds in submitVoucherOrder.
		String url = String.format("%s?v=%s&timestamp=%s&app_id=%d&goodid=%s", 
				UrlConfig.getInstance().getPayUrl(),
				"3", getTimestamp(),
				SdkSettings.getInstance().getAppId(),payParams.getGoodCode());
		// The 18 placeholders are filled by position, so adding or moving a field means editing
		// the format and the argument list together. Null profile values are sent as empty text,
		// and the amount is sent divided by 100.
		String form = String.format("gamename=%s&payamount=%s&currencycount=%s&goodmultiple=%s&goodsid=%s&app_id=%d&area_server_id=%s&role_name=%s&role_id=%s&area_server_name=%s&user_id=%s&nickname=%s&mac=%s&usertoken=%s&md5=%s&payexpanddata=%s&sdkver=%s&%s", payParams.getGameName(),
				payParams.getPayAmount()/100,payParams.getGoodCount(),payParams.getGoodMultiple(),payParams.getGoodCode(),
				SdkSettings.getInstance().getAppId(),
				AppUtil.isNull(SdkSettings.getInstance().getServerId())?"":SdkSettings.getInstance().getServerId(),
				AppUtil.isNull(SdkSettings.getInstance().getRoleName())?"":SdkSettings.getInstance().getRoleName(),
				AppUtil.isNull(SdkSettings.getInstance().getRoleId())?"":SdkSettings.getInstance().getRoleId(),
				AppUtil.isNull(SdkSettings.getInstance().getServerName())?"":SdkSettings.getInstance().getServerName(),
				AppUtil.isNull(SdkSettings.getInstance().getUserId())?"":SdkSettings.getInstance().getUserId(),
				AppUtil.isNull(SdkSettings.getInstance().getNickName())?"":SdkSettings.getInstance().getNickName(),
				AppHelper.getWifiMacAddress(),
				AppUtil.isNull(SdkSettings.getInstance().getUserToken())?"":SdkSettings.getInstance().getUserToken(),
				buildSign(), AppUtil.isNull(
						SdkSettings.getInstance().getExtraData()) ? "" : SdkSettings.getInstance()
						.getExtraData(), "", SdkParams.buildParams());
		// The whole query string is encrypted with the app key before it becomes the POST body.
		form = String.format("",
				EncodeUtil.encryptWithAppKey(form));
		getWebView().postUrl(url, EncodingUtils.getBytes(form, "BASE64"));
	}

	/**
	 * Passes the app id, role id, server id, user id, token and app key (nulls replaced by empty
	 * text) through a format and hashes the output. The result is the md5 field of both request
	 * forms.
	 */
	private String buildSign() {
		String message = String.format("",
				SdkSettings.getInstance().getAppId(),
				AppUtil.isNull(SdkSettings.getInstance().getRoleId())?"":SdkSettings.getInstance().getRoleId(),
				AppUtil.isNull(SdkSettings.getInstance().getServerId())?"":SdkSettings.getInstance().getServerId(),
				AppUtil.isNull(SdkSettings.getInstance().getUserId())?"":SdkSettings.getInstance().getUserId(),
				AppUtil.isNull(SdkSettings.getInstance().getUserToken())?"":SdkSettings.getInstance().getUserToken(),
				SdkSettings.getInstance().getAppKey());
		return EncodeUtil.hashLowerCase(message);
	}
	
	@Override
	protected WebViewClient createWebViewClient() {
		// Each branch it handles itself returns true, so the web view does not load those URLs on
		// its own. URLs that match no branch get the default behavior.
		return new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Logger.debug(TAG, "shouldOverrideUrlLoading: " + url);
				// APK links are handed to whichever app handles a view intent for them.
				if (url.endsWith(".apk")) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					startActivity(intent);
				} else if (url.startsWith("") || url.startsWith("")) {
					return true;
				} else if (isConfiguredUrl(url, UrlConfig.getInstance().getInsUrl())
						|| isConfiguredUrl(url, UrlConfig.getInstance().getSdkUrl())
						|| isConfiguredUrl(url, UrlConfig.getInstance().getReportUrl())) {
					// URLs under getInsUrl, getSdkUrl or getReportUrl are reloaded with the signed
					// header from the base class.
					getWebView().loadUrl(url, getExtraHeaders());
				} else if(url.startsWith("weixin:")){
					if(isPackageInstalled(NiuSuperVoucherActivity.this,"com.tencent.mm")){
						Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(url));
						startActivity(intent);
					}else{
						AppHelper.showToastUnlessYyb("");
					}
				}else if(url.startsWith("alipays:")){
					if(isPackageInstalled(NiuSuperVoucherActivity.this,"com.eg.android.AlipayGphone")){
						Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(url));
						startActivity(intent);
					}else{
						AppHelper.showToastUnlessYyb("\u82e5\u8981\u4f7f\u7528\u652f\u4ed8\u5b9d\u5ba2\u6237\u7aef\u8fdb\u884c\u652f\u4ed8\n\u8bf7\u5148\u4e0b\u8f7d\u5e76\u5b89\u88c5\u652f\u4ed8\u5b9d\u5ba2\u6237\u7aef");
					}
				}
				else {
					return super.shouldOverrideUrlLoading(view, url);
				}
				return true;
			}

		

			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				Logger.debug(TAG, "onPageStarted:" + url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Logger.debug(TAG, "onPageFinished:" + url);
				super.onPageFinished(view, url);
				// 103 follows each finished load, as it follows each order response.
				MessageUtil.sendMessage(handler, 103);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Logger.debug(
						TAG,
						String.format(
								"onReceivedError:errorCode=%d, description=%s, failingUrl=%s",
								errorCode, description, failingUrl));
				// Load errors are only logged before the default handling.
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		};
	}
	
	/**
	 * Null or empty names count as not installed. getApplicationInfo throws NameNotFoundException
	 * for unknown packages, and GET_UNINSTALLED_PACKAGES also matches apps that were removed but
	 * kept their data.
	 */
	public static boolean isPackageInstalled(Context context,String packagename){
    	if(packagename==null||"".equals(packagename)){
    		return false;
    	}
    	try {  
    	     context.getPackageManager().getApplicationInfo(packagename, android.content.pm.PackageManager.GET_UNINSTALLED_PACKAGES);  
    	     return true;  
    	} catch (PackageManager.NameNotFoundException e) {  
	    	 return false;  
	    } 
	}

	/**
	 * Matches only on a boundary. A base ending in pay accepts pay?x or pay/x but rejects payment,
	 * because the next char is m. An empty base never matches, and a base ending in a slash needs
	 * only the prefix.
	 */
	private boolean isConfiguredUrl(String url, String base) {
		if (AppUtil.isEmpty(base) || !url.startsWith(base)) {
			return false;
		}
		if (url.length() == base.length() || base.endsWith("/")) {
			return true;
		}
		char next = url.charAt(base.length());
		return next == '/' || next == '?' || next == '#';
	}

	private String getTimestamp() {
		return AppUtil.getTimestamp();
	}	
	
	/**
	 * Clearing the field makes repeated calls do nothing; exceptions from dismiss are printed and
	 * swallowed.
	 */
	public void dismissProgressDialog() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The flag is 1 for success and 0 for failure; the result page reads both extras under the
	 * same keys. This activity finishes so it does not stay behind the result page.
	 */
	private void startResultActivity(int flag, String msg) {
		Intent intent = new Intent(this, NiuSuperVoucherResultActivity.class);
		Bundle b = new Bundle();
		b.putInt("", flag);
		b.putString("APPAAME_BACKSENDMESSAGE", msg);
		intent.putExtras(b);
		startActivity(intent);
		finish();
	}

	/**
	 * Back does nothing; the page is left through the cancel image, the page's close call, or a
	 * payment result.
	 */
	@Override
	public void onBackPressed() {
		
	}

	/**
	 * Posts the encrypted order to the secure order URL; pay_channel, productId and count play no
	 * part in the request.
	 */
	private void submitVoucherOrder(final int what, String pay_channel,
			String productId, String count) {
		MessageUtil.sendMessage(handler, 102);
		final String url = String.format("%s?timestamp=%s&app_id=%d", UrlConfig.getInstance().getSecureOrderUrl(),
				getTimestamp(), SdkSettings.getInstance().getAppId());
		ArrayList<NameValuePair> form=new ArrayList<NameValuePair>();
		String form_str = String.format("payamount=%s&currencycount=%s&goodmultiple=%s&goodsid=%s&cp_order_id=%s&app_id=%d&role_id=%s&role_name=%s&area_server_id=%s&area_server_name=%s&user_id=%s&nickname=%s&mac=%s&usertoken=%s&md5=%s&payexpanddata=%s&sdkver=%s&%s", payParams.getPayAmount()/100,payParams.getGoodCount(),payParams.getGoodMultiple(),payParams.getGoodCode(),payParams.getPayCPOrder(),
				SdkSettings.getInstance().getAppId(),
				AppUtil.isNull(SdkSettings.getInstance().getRoleId())?"":SdkSettings.getInstance().getRoleId(),
				AppUtil.isNull(SdkSettings.getInstance().getRoleName())?"":SdkSettings.getInstance().getRoleName(),
				AppUtil.isNull(SdkSettings.getInstance().getServerId())?"":SdkSettings.getInstance().getServerId(),
				AppUtil.isNull(SdkSettings.getInstance().getServerName())?"":SdkSettings.getInstance().getServerName(),
				AppUtil.isNull(SdkSettings.getInstance().getUserId())?"":SdkSettings.getInstance().getUserId(),
				AppUtil.isNull(SdkSettings.getInstance().getNickName())?"":SdkSettings.getInstance().getNickName(),
				AppHelper.getWifiMacAddress(),
				AppUtil.isNull(SdkSettings.getInstance().getUserToken())?"":SdkSettings.getInstance().getUserToken(),
				buildSign(), AppUtil.isNull(
						SdkSettings.getInstance().getExtraData()) ? "" : SdkSettings.getInstance()
						.getExtraData(), "", SdkParams.buildParams());
		form_str = EncodeUtil.encryptWithAppKey(form_str);
		// The encrypted string is sent as the single form field.
		form.add(new BasicNameValuePair("", form_str));
		new FormRequest(url, form, SdkParams.getSignedParams(), new BaseRequest.ResponseCallback() {

			@Override
			public void onSuccess(JSONObject json) throws JSONException {
				// 103 goes out before any check, whether the order is accepted or not.
				MessageUtil.sendMessage(handler, 103);
				OrderResult result = new OrderResult(json);
				Logger.error("", json.toString());
				// The checks run in order: errCode "1" sends 101 with the server message, then an
				// empty order id or a sign that differs from computeSign sends 101. Only a
				// response that passes all three reaches the tag check.
				if ("1".equals(result.getErrCode())) {
					MessageUtil.sendMessage(handler, 101,result.getMsg());
				}else if (AppUtil.isEmpty(result.getOrderId())) {
					MessageUtil.sendMessage(handler, 101, "");
				} else if (!result.getSign().equals(computeSign(result)))
					MessageUtil.sendMessage(handler, 101,
							"");
				else if (1 == what) {
					MessageUtil.sendMessage(handler,
							109, result);
				} 
			}

			@Override
			public void onFailure() {
				// A failed request also sends 103 and then 101.
				MessageUtil.sendMessage(handler, 103);
				MessageUtil.sendMessage(handler, 101, "");
			}

		});
	}

	/**
	 * Concatenates the app id, order id, goods fee, user id, token and app key with no separator
	 * and hashes the result. Unlike buildSign, null values become the text null here.
	 */
	private String computeSign(OrderResult result) {
		String message = SdkSettings.getInstance().getAppId() + result.getOrderId()
				+ result.getGoodsFee() + SdkSettings.getInstance().getUserId()
				+ SdkSettings.getInstance().getUserToken()
				+ SdkSettings.getInstance().getAppKey();
		return EncodeUtil.hashLowerCase(message);
	}

	/**
	 * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. Its raw result
	 * string returns through the handler as code 1.
	 */
	private void handlePayResult(final OrderResult result) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String payResult = new PayTask(NiuSuperVoucherActivity.this).pay(result.getInfo(), true);
				MessageUtil.sendMessage(handler, 1, payResult);
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		// The WebView is removed from its parent and stripped of child views before destroy, so it
		// is not destroyed while still attached.
		if(getWebView()!=null)
		{
		  ViewGroup parent = (ViewGroup) getWebView().getParent();
		  if (parent != null) {
			  parent.removeView(getWebView());
		  }
		  getWebView().removeAllViews();
		  getWebView().destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
}
