/*
 * Hosts the login screen: it demands a non-blank server URL from its launching intent or saved
 * state, wires the credential fields and submit button to helper listeners, and builds the two
 * managed dialogs those helpers show. The fields are package-visible so CredentialsWatcher,
 * LoginClickListener and LoginCallbackHandler can read and write them directly. errorCode must be
 * set before dialog 1 is created, because onCreateDialog reads it to choose the message.
 */
package com.cyvotia.app408320.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app408320.AppManager;
import com.cyvotia.app408320.R;
import com.cyvotia.app408320.activity.BaseActivity;

import java.security.InvalidParameterException;

public class LoginActivity extends BaseActivity {
  EditText usernameField;
  EditText passwordField;
  Button submitButton;
  String url;
  boolean allowUntrustedSsl;
  /**
   * Failure code from LoginTask (1 to 4), written by LoginCallbackHandler and read only when the
   * outcome dialog is built.
   */
  int errorCode;

  @Override
  protected void onCreate(Bundle savedState) {
    super.onCreate(savedState);

    // A fresh launch must carry the URL extra; after recreation the URL comes back from the bundle
    // written by onSaveInstanceState.
    if (savedState == null) {
      Intent intent = getIntent();
      if (intent.hasExtra("com.cyvotia.app408320.UiExtra.URL")) {
        this.url = intent.getStringExtra("com.cyvotia.app408320.UiExtra.URL");
      } else {
        throw new InvalidParameterException();
      }
    } else {
      this.url = savedState.getString("com.cyvotia.app408320.UiExtra.URL");
    }

    // Also rejects a URL that is present but blank, e.g. "  ", the same way as a missing one.
    if (this.url == null || this.url.trim().length() == 0) {
      throw new InvalidParameterException();
    }

    // Read once per creation; LoginClickListener uses it to decide whether to replace the task's
    // default HTTP client.
    this.allowUntrustedSsl = AppManager.getInstance().getConfig().getConfig().isAllowUntrustedSsl();

    setContentView(R.layout.login_activity);
    usernameField = (EditText) findViewById(R.id.login_activity_username_field);
    passwordField = (EditText) findViewById(R.id.login_activity_password_field);
    submitButton = (Button) findViewById(R.id.login_activity_submission_button);
    CredentialsWatcher watcher = new CredentialsWatcher(this);
    usernameField.addTextChangedListener(watcher);
    passwordField.addTextChangedListener(watcher);
    submitButton.setOnClickListener(new LoginClickListener(this));
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString("com.cyvotia.app408320.UiExtra.URL", url);
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog dialog = null;

    // Ids match the showDialog calls: 0 when a login starts, 1 from LoginCallbackHandler on
    // failure; any other id yields null.
    switch (id) {
      case 0: { // progress dialog
        ProgressDialog progressDialog = new ProgressDialog(this);
        dialog = progressDialog;

        progressDialog.setMessage(getString(R.string.login_activity_progress_dialog_notification));
        // Not cancelable, so the spinner stays up while the task runs; on failure it goes away
        // through removeDialog(0).
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
      }
      break;
      case 1: { // outcome dialog
        dialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(resolveOutcomeDialogText(errorCode))
                .setNeutralButton(getString(R.string.outcome_dialog_single_button_caption), new DialogDismissListener(this))
                .create();
      }
      break;
    }

    return dialog;
  }

  /**
   * Resolves the outcome dialog message based on the result
   *
   * @param error the error code
   * @return The correct string
   */
  private String resolveOutcomeDialogText(int error) {
    String ret;
    // Codes follow LoginTask: 1 rejected credentials, 2 bad server reply, 3 SSL error, 4 network
    // error; 0 or any other value gives the general message.
    switch (error) {
      case 1:
        ret = getString(R.string.login_activity_invalid_credentials_error_notification);
        break;
      case 2:
        ret = getString(R.string.login_activity_server_error_notification);
        break;
      case 3:
        ret = getString(R.string.login_activity_secure_connection_error_notification);
        break;
      case 4:
        ret = getString(R.string.login_activity_network_error_notification);
        break;
      default:
        ret = getString(R.string.login_activity_general_error_notification);
        break;
    }
    return ret;
  }
}
