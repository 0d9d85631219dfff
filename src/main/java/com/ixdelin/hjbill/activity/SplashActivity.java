/*
 * Splash screen that waits three seconds, then opens the main screen if the user is logged in or
 * the login screen if not, and closes itself. The timer starts in initData.
 */
package com.ixdelin.hjbill.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import com.ixdelin.hjbill.R;
import com.ixdelin.hjbill.UserManager;
import com.ixdelin.normal.base.baseui.BaseActivity;

public class SplashActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return  R.layout.activity_splash;
    }

    @Override
    protected void initData() {
        countDownTimer.start();
    }

    /**
     * Runs 3000 ms in total with 1000 ms ticks; the tick callback is empty, so only the finish
     * acts.
     */
    private  final  CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if(UserManager.isLoggedIn(SplashActivity.this))
                MainActivity.start(SplashActivity.this);
            else
                LoginActivity.start(SplashActivity.this);
            // Finishing removes the splash, so going back from the next screen doesn't return
            // here.
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        // Leaving before the three seconds are up opens no next screen.
        countDownTimer.cancel();
        super.onDestroy();
    }

    public static void start(Context context)
    {
        Intent intent = new Intent(context, SplashActivity.class);
        context.startActivity(intent);
    }
}
