/*
 * Menu screen that shows the current nickname from SdkSettings and offers buttons for an account
 * message, logout and closing the menu. Logout calls WeltatraSuper only when it reports a
 * logged-in user, and both logout and close end the activity.
 */
package weltatra.superniu.android.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import weltatra.superniu.android.niusdklib.config.SdkSettings;
import weltatra.superniu.android.niusdklib.device.AppHelper;
import weltatra.superniu.android.sdk.open.WeltatraSuper;
import weltatra.superniu.android.sdk.util.channelhelper.ChannelHelper;

public class NiuSuperMenuAct extends NiuSuperBaseActivity {

    private Button closeButton;
    private TextView accountText;
    private Button accountButton;
    private Button logoutButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppHelper.getLayoutId("niu_super_menu_act"));
        initViews();
    }

    protected void initViews() {

        accountText = (TextView) findViewById(AppHelper.getViewId("niusuper_act_login_account_txv"));


        accountButton = (Button) findViewById(AppHelper.getViewId("niusuper_act_account_btn"));
        logoutButton = (Button) findViewById(AppHelper.getViewId("niusuper_act_logout_btn"));
        // The nickname is read once here, so a change while the menu is open is not shown.
        accountText.setText("当前用户："+SdkSettings.getInstance().getNickName());

        closeButton = (Button) findViewById(AppHelper.getViewId("niusuper_close_menu_btn"));

        accountButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows a fixed text plus the app version name; showToastUnlessYyb decides whether
                // it appears.
                AppHelper.showToastUnlessYyb("弹出这个没有问题！\n母包不会显示用户中且母包不会对外\n打出子包会正常显示\n当前游戏版本号：v." + AppHelper.getVersionName() + "\n当前SDK版本号：v.1.2020.04.12");
            }
        });
        logoutButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a login this only shows a toast and the menu stays open.
                if(WeltatraSuper.getInstance().isLogined())
                {
                    WeltatraSuper.getInstance().logout(NiuSuperMenuAct.this);
                    finish();
                }
                else{
                    AppHelper.showToast(AppHelper.getString("niu_super_toast_login_first"));
                }

            }
        });

        closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // ChannelHelper is told about the close before the activity finishes.
                ChannelHelper.getInstance().closeMenu();
                finish();
            }
        });
    }

    /**
     * Omitting super.onBackPressed keeps the back key from finishing the menu; finish is called
     * only from the logout and close handlers.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }
}
