package com.cyvotia.app408320.messagepostage;

import android.os.AsyncTask;

import com.cyvotia.app408320.AppManager;
import com.cyvotia.app408320.ProgressCallback;
import com.cyvotia.app408320.config.AppConfig;
import com.cyvotia.app408320.lifecycle.DebugLoggerComponent;
import com.cyvotia.app408320.util.HttpClients;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Posts the message as multipart form data on a background thread. Success calls onFinished;
 * failure calls onFailure with one of the codes below. MessagePostageActivity maps each code to
 * its own text, so the codes and the activity must change together.
 */
public final class SubmitMessageTask extends AsyncTask<Void, Object, Boolean> {
	
	/** An error which occurs when the server replies with a non-success status code. */
	public static final int SERVER_ERROR_CODE = 1;
	/** An error which occurs when a secure connection problem occurs. */
	public static final int SECURE_CONNECTION_ERROR_CODE = 2;
	/** An error which occurs when a network problem occurs. */
	public static final int NETWORK_ERROR_CODE = 3;
	/** An error which occurs when an attachment picture does not exist on a device. */
	public static final int ATTACHMENT_PICTURE_ABSENSE_ERROR_CODE = 4;
	
	/** Remembers an error code occurred during processing. */
	private int errorCode;
	
	/** Reports about the results of an execution. */
	private final ProgressCallback callback;
	/** Provides an object to communicate with a server through HTTP protocol. */
	private HttpClient httpClient = new DefaultHttpClient();
	/**
	 * Never null or blank; the constructor enforces this.
	 */
	private final String message;
	/** Holds a picture file attached to a message. */
	private final File attachment;
	/** Keeps the URL the message is delivered to. */
	private final String url;
	
	@Override
	protected final Boolean doInBackground(Void... params) {
		// Runs off the UI thread, so it must not touch any views.
		return submitMessage();
	}
	
	@Override
	protected final void onPostExecute(Boolean messageSent) {
		
		// With a null callback the outcome is simply dropped.
		if (callback == null) {
			return;
		}
			
		if (messageSent) {
			callback.onFinished();
		} else {
			callback.onFailure(errorCode);
		}
	}
	 
	/**
	 * Creates the object with specified arguments.
	 * 
	 * @param url Server URL.
	 * @param message Message to deliver.
	 * @param attachment Picture file to be attached to the message.
	 * @param callback Listener to get results.
	 */
	public SubmitMessageTask(String url, String message, File attachment, ProgressCallback callback) {
		// Only the URL and message are checked. The attachment may be null, in which case no photo
		// part is sent.
		if (url == null || url.trim().length() == 0 ||
			message == null || message.trim().length() == 0) {
			throw new InvalidParameterException();
		}
		
		this.url = url;
		this.message = message;
		this.attachment = attachment;
		this.callback = callback;
	}
	
	/**
	 * Sends a message to a server through POST method.
	 * 
	 * @return {@link Boolean#TRUE} if a message was sent, 
	 * 						   		{@link Boolean#FALSE} otherwise.
	 */
	private Boolean submitMessage() {
		try {
			// Retrieving required device information.
			AppConfig config = AppManager.getInstance().getConfig().getConfig();
			String deviceId = config.getDeviceId();
			String applicationName = config.getDisplayName();
			// The numeric app id is sent as decimal text, e.g. 42 becomes "42".
			String applicationId = Integer.toString(config.getAppId());

			// Preparing an HTTP request.
			HttpPost post = new HttpPost(url);
			// The receiving URL gets the fields device_id, application_id, application_name,
			// message and optionally photo.
			MultipartEntity entity = new MultipartEntity();
			
			StringBody stringBody;

			stringBody = new StringBody(String.valueOf(deviceId));
			entity.addPart("device_id", stringBody);

			stringBody = new StringBody(applicationId);
			entity.addPart("application_id", stringBody);

			stringBody = new StringBody(applicationName, java.nio.charset.Charset.forName("UTF-8"));
			entity.addPart("application_name", stringBody);

			stringBody = new StringBody(message, java.nio.charset.Charset.forName("UTF-8"));
			entity.addPart("message", stringBody);
			
			// A file that no longer exists on disk surfaces during execute as
			// FileNotFoundException and is reported as code 4.
			if (attachment != null) {
				FileBody filePart = new FileBody(attachment);
				entity.addPart("photo", filePart);
			}
			
			post.setEntity(entity);
			
			DebugLoggerComponent.getLogger().log(String.format("started submitting a message through HTTP POST (URL=%s)", url));
			// Sending an HTTP request.
			HttpResponse response = httpClient.execute(post);
			
			// Any status that HttpClients.isSuccessStatus rejects is reported as
			// SERVER_ERROR_CODE.
			int statusCode = response.getStatusLine().getStatusCode();
			
			// Dealing simple HTTP response status code.
			if (HttpClients.isSuccessStatus(statusCode)) {
				DebugLoggerComponent.getLogger().log(String.format("a message was successfully delivered (StatusCode=%s)", statusCode));
				return Boolean.TRUE;
			}
			
			errorCode = SERVER_ERROR_CODE;
			DebugLoggerComponent.getLogger().log(
					String.format("message delivery failed because of a non-success HTTP status code received from the server (StatusCode=%s)", statusCode));
		} catch (UnsupportedEncodingException e) {
			// Not reported to the user; it propagates and ends the task with an exception. This
			// catch must stay ahead of IOException, its superclass.
			throw new RuntimeException(e);
		} catch (ClientProtocolException cpe) {
			errorCode = NETWORK_ERROR_CODE;
			DebugLoggerComponent.getLogger().log(
					String.format("a ClientProtocolException occurred while sending a message: %s", cpe.getMessage()));
		} catch (IOException ioe) {
			// SSLException and FileNotFoundException are IOException subclasses, so they are
			// checked before falling back to the generic network code.
			if (ioe instanceof SSLException) {
				errorCode = SECURE_CONNECTION_ERROR_CODE;
				DebugLoggerComponent.getLogger().log(
						String.format("an SSLException occurred while sending a message: %s", ioe.getMessage()));
			} else if (ioe instanceof FileNotFoundException) {
				errorCode = ATTACHMENT_PICTURE_ABSENSE_ERROR_CODE;
				DebugLoggerComponent.getLogger().log(
						String.format("a FileNotFoundException occurred while reading an attachment picture from the device during message submission: %s", ioe.getMessage()));
			} else {
				errorCode = NETWORK_ERROR_CODE;
				DebugLoggerComponent.getLogger().log(
						String.format("an IOException occurred while sending a message: %s", ioe.getMessage()));
			}
			
		} finally {
			// Each task has a client of its own, whose connections close with the task.
			httpClient.getConnectionManager().shutdown();
		}
		
		// Reached only after an errorCode has been recorded.
		return Boolean.FALSE;
	}

	/**
	 * Sets the object to communicate with a server through HTTP.
	 * 
	 * @param httpClient Communication facility.
	 */
	public final void setHttpClient(HttpClient httpClient) {
		// Only has an effect if it is called before execute.
		this.httpClient = httpClient;
	}
}
