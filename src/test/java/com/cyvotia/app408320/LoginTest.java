/*
 * Robolectric tests of the login gate that the splash screen opens when `loginEnabled` is
 * configured. The username and password fields decide whether the submit button is enabled, and
 * each submission ends in an outcome that is read back through `AppHarness.outcomeDialog`. One
 * test adds a user to the server's `users.properties` and walks through a wrong password, a
 * stopped server and finally a successful login. The other points the login URL at a file that is
 * not a login endpoint, to get the server-error message.
 */
package com.cyvotia.app408320;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app408320.activity.MainActivity;
import com.cyvotia.app408320.activity.SplashActivity;
import com.cyvotia.app408320.login.LoginActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public AppRule host = new AppRule();

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so both launches use this setting before the splash activity is
        // built.
        AppHarness.configure("splashUrl", "");
    }

    @Test
    public void loginGateChecksCredentialsAgainstTheServer() throws Exception {
        AppHarness.configure("loginEnabled", true);
        // A password with Latin and Cyrillic letters, stored as UTF-8 like the server's other files.
        Files.writeString(new File(host.getRoot(), "users.properties").toPath(), "olga=Fjörd Пароль-9\n",
                StandardCharsets.UTF_8, StandardOpenOption.APPEND);
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginActivity login = AppHarness.follow(LoginActivity.class);
        EditText user = login.findViewById(R.id.login_activity_username_field);
        EditText password = login.findViewById(R.id.login_activity_password_field);
        Button submit = login.findViewById(R.id.login_activity_submission_button);

        // The button stays disabled until both fields hold text.
        assertFalse(submit.isEnabled());
        user.setText("olga");
        assertFalse(submit.isEnabled());
        // This password differs from the stored one only in its last character, so the server
        // rejects it and the invalid-credentials message appears.
        password.setText("Fjörd Пароль-8");
        assertTrue(submit.isEnabled());

        submit.performClick();
        assertEquals(login.getString(R.string.login_activity_invalid_credentials_error_notification), AppHarness.outcomeDialog());
        // A rejected login clears the password field.
        assertEquals("", password.getText().toString());

        // A later failure of another kind shows its own message, not the first one's.
        host.stopServer();
        // With the correct password entered, the stopped server is the only reason this attempt
        // can fail.
        password.setText("Fjörd Пароль-9");
        submit.performClick();
        assertEquals(login.getString(R.string.login_activity_network_error_notification), AppHarness.outcomeDialog());

        // The fields still hold the correct password, so this attempt succeeds: the main screen
        // opens and the login activity finishes.
        host.startServer();
        submit.performClick();
        AppHarness.follow(MainActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void aRefusedLoginRequestGivesTheServerMessage() throws Exception {
        AppHarness.configure("loginEnabled", true);
        // The server answers this URL with a feed file rather than a login response, which the app
        // reports with its server-error message.
        AppHarness.configure("loginUrl", "http://localhost:" + AppHarness.PORT + "/feeds/news.xml");
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginActivity login = AppHarness.follow(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_activity_username_field)).setText("demo");
        ((EditText) login.findViewById(R.id.login_activity_password_field)).setText("secret");
        login.findViewById(R.id.login_activity_submission_button).performClick();
        assertEquals(login.getString(R.string.login_activity_server_error_notification), AppHarness.outcomeDialog());
    }
}
