/*
 * Login screen that checks the typed account and password, posts them encrypted to the login URL
 * and reports the outcome. The request callbacks hand the JSON response to messageHandler as
 * message 106, with 102 sent before the request and 103 after it. On a successful, verified result
 * the user details go to ChannelHelper.onLoginSuccess and the activity closes; otherwise the
 * result description is shown as a toast.
 */
package weltatra.superniu.android.sdk.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import weltatra.superniu.android.niusdklib.config.UrlConfig;
import weltatra.superniu.android.niusdklib.device.AppHelper;
import weltatra.superniu.android.niusdklib.device.AppUtil;
import weltatra.superniu.android.niusdklib.device.EncodeUtil;
import weltatra.superniu.android.niusdklib.device.MessageUtil;
import weltatra.superniu.android.niusdklib.device.SdkParams;
import weltatra.superniu.android.niusdklib.model.UserInfoResult;
import weltatra.superniu.android.niusdklib.request.BaseRequest;
import weltatra.superniu.android.niusdklib.request.PlainRequest;
import weltatra.superniu.android.niusdklib.request.ProgressHandler;
import weltatra.superniu.android.sdk.util.channelhelper.ChannelHelper;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class NiuSuperLoginAct extends NiuSuperBaseActivity {

    private EditText accountEdit;
    private EditText passwordEdit;
    private Button loginButton;

    /**
     * Receives the codes sent by login; only code 106, which carries the server JSON, is handled
     * here.
     */
    ProgressHandler messageHandler = new ProgressHandler(this, new ProgressHandler.MessageListener() {

        @Override
        public void onMessage(Message msg) {

            switch (msg.what) {

                // 登录结果
                case 106:
                    UserInfoResult result=new UserInfoResult((JSONObject) msg.obj);
                    if(AppUtil.isNotNull(result)&&result.isSuccess()){
                        // A successful response whose verify field is not "1" only shows its
                        // description, so the login is not reported and the screen stays open.
                        if(!"1".equals(result.getVerify())){
                            AppHelper.showToastUnlessYyb(result.getResultDesc());
                            return;
                        }
                        // finish runs only after the login has been handed to ChannelHelper, so a
                        // failed or unverified login leaves the form open for another try.
                        ChannelHelper.getInstance().onLoginSuccess(result.getUserId(),result.getToken(),result.getNickname(),result.isIdVerified(),result.getAge());
                        finish();
                    }
                    else{
                        AppHelper.showToastUnlessYyb(result.getResultDesc());
                    }
                    break;
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppHelper.getLayoutId("niu_super_login_act"));
        initViews();
    }

    protected void initViews() {
        accountEdit = (EditText) findViewById(AppHelper.getViewId("niusuper_act_login_account_edt"));
        passwordEdit = (EditText) findViewById(AppHelper.getViewId("niusuper_act_login_password_edt"));
        loginButton = (Button) findViewById(AppHelper.getViewId("niusuper_act_login_btn"));

        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String account = accountEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();
                // Both fields are trimmed first, so input of only spaces counts as empty and gets
                // the empty-field toast.
                if (!account.equals("") && !password.equals("")) {
                    // Length is checked after trimming: "abc12" (5 characters) or a 13-character
                    // password is rejected, while 6 to 12 characters proceed.
                    if (password.length() >= 6 && password.length() <= 12) {
                        // The button always sends an empty verification code.
                        login(account, password, "");
                    } else {
                        AppHelper.showToast(AppHelper.getString("niu_super_toast_pwd_length_wrong"));
                    }
                } else {
                    AppHelper.showToast(AppHelper.getString("niu_super_toast_pwd_cannot_be_empty"));
                }
            }
        });
    }

    private void login(String account, String password, final String verifyCode) {

        // Code 102 goes out before the request and code 103 is sent in both callbacks, so each
        // login attempt is bracketed by one 102 and one 103.
        MessageUtil.sendMessage(messageHandler, 102);

        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("account", EncodeUtil.encryptWithFixedKey(account)));
        // The password is first passed through hashLowerCase and that result is encrypted, while
        // the account and verification code are only encrypted.
        params.add(new BasicNameValuePair("password", EncodeUtil.encryptWithFixedKey(EncodeUtil.hashLowerCase(password))));
        params.add(new BasicNameValuePair("verifycode", EncodeUtil.encryptWithFixedKey(verifyCode)));

        new PlainRequest(UrlConfig.getInstance().getLoginUrl(), params, SdkParams.buildDefaultParams(),
                new BaseRequest.ResponseCallback() {

                    @Override
                    public void onSuccess(JSONObject response) throws JSONException {

                        // 103 is sent before 106, so the handler sees the closing code before the
                        // login result.
                        MessageUtil.sendMessage(messageHandler, 103);
                        Message message = messageHandler.obtainMessage(106);
                        message.obj = response;
                        messageHandler.sendMessage(message);
                    }

                    @Override
                    public void onFailure() {

                        MessageUtil.sendMessage(messageHandler, 103);
                    }
                });
    }

}
