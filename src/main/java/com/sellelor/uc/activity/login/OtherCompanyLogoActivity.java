/*
 * Splash screen that shows a logo image loaded from a file path passed in the intent, then
 * forwards the user to the next screen. If the image loads, navigation waits 1.5 seconds; if it
 * does not, navigation happens at once. navigateNext picks the destination from the session user's
 * state. onDestroy removes the pending delayed step so it does not run after the activity is
 * destroyed.
 */
package com.sellelor.uc.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.MainActivity;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.biz.settings.AppStartupHelper;
import com.sellelor.uc.biz.settings.UserInfo;

public class OtherCompanyLogoActivity extends Activity
{
    ImageView logoView;

    private final Runnable navigateRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            navigateNext();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before content is set, because Android rejects it
        // afterwards.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.init_splash);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        this.logoView = (ImageView)findViewById(R.id.app_start_img);

        String logoPath = getIntent().getStringExtra(Constants.pathLabel);
        showLogo(logoPath);
    }

    @Override
    protected void onDestroy()
    {
        if (logoView != null)
        {
            // The runnable was posted on logoView, so it is removed from that same view.
            logoView.removeCallbacks(navigateRunnable);
        }
        super.onDestroy();
    }

    private void showLogo(String path)
    {
        // createFromPath returns null for a path that cannot be decoded, and that null sends the
        // flow straight to navigateNext.
        Drawable drawable = Drawable.createFromPath(path);
        if(null != drawable)
        {
            // setBackground exists only from API 16 (Jelly Bean); older devices use
            // setBackgroundDrawable.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            {
                logoView.setBackgroundDrawable(drawable);
            }
            else
            {
                logoView.setBackground(drawable);
            }

            // 1.5秒后跳转下一界面
            logoView.postDelayed(navigateRunnable, 1500);
        }
        else
        {
            navigateNext();
        }
    }

    void navigateNext()
    {
        UserInfo logonUser = SessionManager2.getInstance().getCurrentUser();

        // The checks run in order: phone confirmation, password change, profile completion,
        // otherwise the main screen. A null session user skips all three and goes to MainActivity.
        if (logonUser != null && !AppStartupHelper.isPhoneConfirmed(logonUser.loginName))
        {
            Intent intent = new Intent(this, ConfirmPhoneNumberActivity.class);
            startActivity(intent);
            finish();
        }
        else if (logonUser != null && logonUser.needModifyInitialPwd())
        { // 需要修改登录密码
            Intent intent = new Intent(this, InitialPwdModifyActivity.class);
            // Flag values 1, 2 and 3 match the notices chosen in
            // InitialPwdModifyActivity.initData. A user who is both first-login and forced to
            // change gets 1, because isFirstLogin is tested first. When none of the three holds,
            // no extra is set and that screen keeps its default text.
            if (logonUser.isFirstLogin)
            {
                intent.putExtra("extra_flag", 1);
            }
            else if (logonUser.forceChangePwd)
            {
                intent.putExtra("extra_flag", 2);
            }
            else if (logonUser.pwdExpiredDays <= 0)
            {
                intent.putExtra("extra_flag", 3);
            }
            startActivity(intent);
            finish();
        }
        else if (logonUser != null && logonUser.needCompleteInfo())
        { // 需要完善用户信息
            Intent intent = new Intent(this, CompleteUserInfoActivity.class);
            intent.putExtra("extra_flag", true);
            startActivity(intent);
            finish();
        }
        else
        {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP removes any activities above an existing MainActivity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }
}
