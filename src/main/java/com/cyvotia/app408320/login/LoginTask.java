/*
 * Posts a username and password as a UTF-8 form to the login URL on a background thread, then
 * reports success or a numbered failure to a ProgressCallback on the UI thread. Success needs a
 * status that HttpClients.isSuccessStatus accepts and a JSON body whose "authenticated" value is
 * true. Otherwise failureCode becomes 1 for rejected credentials, 2 for a bad status or unreadable
 * body, 3 for SSL errors and 4 for other network errors. failureCode is written by performLogin in
 * the background and read in onPostExecute, which AsyncTask runs after doInBackground returns.
 */
package com.cyvotia.app408320.login;

import android.os.AsyncTask;

import com.cyvotia.app408320.ProgressCallback;
import com.cyvotia.app408320.lifecycle.DebugLoggerComponent;
import com.cyvotia.app408320.util.HttpClients;
import com.cyvotia.app408320.util.JsonUtils;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public final class LoginTask extends AsyncTask
{
	private final ProgressCallback callback;
	private final String url;
	private final String password;
	private final String username;
	/**
	 * Stays 0 on success; it only carries meaning when the result is false.
	 */
	private int failureCode;
	/**
	 * Replaced through setHttpClient when untrusted SSL is allowed; whichever client is set is
	 * shut down when performLogin ends.
	 */
	private HttpClient httpClient = new DefaultHttpClient();

	protected final Object doInBackground(Object[] params)
	{
		return performLogin();
	}

	protected final void onPostExecute(Object result)
	{
		// performLogin yields a non-null Boolean whenever it returns, so this unboxing does not
		// fail.
		boolean booResult = ((Boolean) result).booleanValue();
		// A null callback is accepted; the outcome is then dropped.
		if (this.callback != null)
		{
			if (booResult)
			{
				this.callback.onFinished();
			}
			else
			{
				this.callback.onFailure(failureCode);
			}
		}
	}

	public LoginTask(String url, String username, String password, ProgressCallback callback)
	{
		// Blank means empty or whitespace only, so a password of " " is rejected here, the same
		// rule CredentialsWatcher uses to enable the button.
		if ((url == null) || (url.trim().length() == 0) || (username == null) || (username.trim().length() == 0) || (password == null) || (password.trim().length() == 0))
		{
			throw new InvalidParameterException();
		}
		this.url = url;
		this.username = username;
		this.password = password;
		this.callback = callback;
	}

	private Boolean performLogin()
	{
		// 1. Submission of credentials through HTTP POST ----------------------------------------------------------------

		Boolean result;

		try
		{
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("username", username));
			nameValuePairs.add(new BasicNameValuePair("password", password));

			HttpPost httpPost = new HttpPost(this.url);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			DebugLoggerComponent.getLogger().log(String.format("started submitting login credentials through HTTP POST (URL=%s)", this.url));
			HttpResponse response = httpClient.execute(httpPost);

			int statusCode = response.getStatusLine().getStatusCode();
			if (HttpClients.isSuccessStatus(statusCode))
			{
				DebugLoggerComponent.getLogger().log(String.format("login credentials were successfully delivered (StatusCode=%s)", statusCode));

				// 1.1 check for validity. i.e. server-side has validated creds

				try
				{
					// Any exception from reading the body or its "authenticated" value ends in one
					// of the two catches below, both giving code 2.
					boolean booAuthenticated = JsonUtils.parseJson(response.getEntity().getContent()).getBoolean("authenticated");
					if (booAuthenticated)
					{
						result = true;
						DebugLoggerComponent.getLogger().log("login succeeded");
					}
					else
					{
						result = false;
						this.failureCode = 1;
						DebugLoggerComponent.getLogger().log("login failed due to invalid credentials");
					}
				}
				catch (IOException e)
				{
					result = false;
					this.failureCode = 2;
					DebugLoggerComponent.getLogger().log("login failed because the server response content could not be represented as a stream of data");
				}
				catch (Exception e)
				{
					result = false;
					this.failureCode = 2;
					DebugLoggerComponent.getLogger().log("login failed because the server response is not in the correct JSON format");
				}
			}
			else
			{
				result = false;
				failureCode = 2;
				DebugLoggerComponent.getLogger().log(String.format("login failed because of a non-success HTTP status code received from the server (StatusCode=%s)", statusCode));
			}
		}
		catch (ClientProtocolException e)
		{
			// ClientProtocolException is a subclass of IOException, so this catch has to come
			// before the IOException one; it maps to network code 4.
			result = false;
			this.failureCode = 4;
			DebugLoggerComponent.getLogger().log(String.format("a ClientProtocolException occurred while sending login credentials: %s", e.getMessage()));
		}
		catch (IOException e)
		{
			result = false;
			// SSL failures get code 3 so the user sees the secure-connection message instead of
			// the general network one.
			if ((e instanceof SSLException))
			{
				this.failureCode = 3;
				DebugLoggerComponent.getLogger().log(String.format("an SSLException occurred while sending login credentials: %s", e.getMessage()));
			}
			else
			{
				this.failureCode = 4;
				DebugLoggerComponent.getLogger().log(String.format("an IOException occurred while sending login credentials: %s", e.getMessage()));
			}
		}
		finally
		{
			// Each task has a client of its own, whose connections close with the task.
			httpClient.getConnectionManager().shutdown();
		}
		// Every caught path assigns result; other runtime exceptions, such as one from building
		// the HttpPost, propagate out of doInBackground.
		return result;
	}

	/**
	 * Has to be called before execute to take effect for this task.
	 */
	public final void setHttpClient(HttpClient pHttpClient)
	{
		this.httpClient = pHttpClient;
	}
}
