/*
 * Walks LoginActivity through its SMS checks against the shared BillServer: an empty number, a
 * short number, a valid number whose code is sent, a login without a code, and finally the code
 * that the server recorded. Each tap's result is read from the latest toast or from the next
 * started activity. After a successful login, the user is saved and the screen finishes. With no
 * order types chosen, login opens the product choice screen; after one is added to the server
 * state, a second login opens MainActivity.
 */
package com.ixdelin.hjbill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ixdelin.hjbill.activity.LoginActivity;
import com.ixdelin.hjbill.activity.MainActivity;
import com.ixdelin.hjbill.activity.PreferenceSelectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends AppTestBase {

    @Test
    public void logsInBySmsCodeAndOpensProductChoice() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.et_phone);
        EditText code = login.findViewById(R.id.et_code);

        login.findViewById(R.id.tv_get_code).performClick();
        waitForToast("请输入手机号");
        // Seven digits is not empty, so it fails the format check instead.
        phone.setText("1380013");
        login.findViewById(R.id.tv_get_code).performClick();
        waitForToast("请输入正确的手机号");

        phone.setText("13800138000");
        login.findViewById(R.id.tv_get_code).performClick();
        waitForToast("验证码已发送");
        login.findViewById(R.id.sb_login).performClick();
        waitForToast("请输入验证码");

        // lastCodeFor returns the code the server issued for this number, which is the only code
        // it accepts.
        code.setText(server.lastCodeFor("13800138000"));
        login.findViewById(R.id.sb_login).performClick();
        waitForStarted(login, PreferenceSelectActivity.class);
        assertTrue(login.isFinishing());
        assertTrue(UserManager.isLoggedIn(RuntimeEnvironment.getApplication()));
        assertEquals("13800138000", UserManager.getUser(login).getMobile());

        // An agent who has chosen products goes straight to the main screen.
        server.state().orderType.add("车贷");
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.et_phone)).setText("13800138000");
        again.findViewById(R.id.tv_get_code).performClick();
        waitForToast("验证码已发送");
        ((EditText) again.findViewById(R.id.et_code)).setText(server.lastCodeFor("13800138000"));
        again.findViewById(R.id.sb_login).performClick();
        waitForStarted(again, MainActivity.class);
    }
}
