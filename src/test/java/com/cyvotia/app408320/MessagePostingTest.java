/*
 * Robolectric tests that drive the message screen as a user would and check what the local server
 * stored. openMessages takes the app's own path from SplashActivity through the main screen's
 * drawer and builds MessagePostageActivity from the intent the app started. takePhoto plays the
 * camera by answering the screen's for-result intent. Each test then reads the outcome dialog and
 * the files under host.getRoot().
 */
package com.cyvotia.app408320;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.cyvotia.app408320.activity.MainActivity;
import com.cyvotia.app408320.activity.SplashActivity;
import com.cyvotia.app408320.messagepostage.MessagePostageActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MessagePostingTest {
    @Rule
    public AppRule host = new AppRule();

    @Test
    public void postsTheTextAndTheCameraPhoto() throws Exception {
        // Set before the screen opens, the name must come back as application_name; with the
        // message below, it checks that non-ASCII text stays intact as UTF-8.
        AppHarness.configure("displayName", "Маяк Радио");
        MessagePostageActivity screen = openMessages().get();
        View submit = screen.findViewById(R.id.message_postage_activity_submission_button);
        EditText text = screen.findViewById(R.id.message_postage_activity_text_editor);
        // Submit stays disabled for empty and whitespace-only text, so the screen needs at least
        // one non-blank character.
        assertFalse(submit.isEnabled());
        text.setText("  ");
        assertFalse(submit.isEnabled());

        byte[] photo = takePhoto(screen);
        text.setText("Grüße, Привет");
        assertTrue(submit.isEnabled());
        submit.performClick();

        assertEquals(screen.getString(R.string.message_postage_activity_success_notification), AppHarness.outcomeDialog());
        File stored = new File(host.getRoot(), "messages/1");
        String fields = Files.readString(new File(stored, "message.txt").toPath(), StandardCharsets.UTF_8);
        // Each field is a key=value line ending in a newline, and the newline in the pattern keeps
        // a longer value from passing; passing fields as the message prints the whole file on
        // failure.
        assertTrue(fields, fields.contains("message=Grüße, Привет\n"));
        assertTrue(fields, fields.contains("application_id=408320\n"));
        assertTrue(fields, fields.contains("application_name=Маяк Радио\n"));
        // The stored photo must equal the written bytes exactly, so the post carries the file
        // unchanged.
        assertArrayEquals(photo, Files.readAllBytes(new File(stored, "photo.jpg").toPath()));
        assertEquals("", text.getText().toString());
    }

    @Test
    public void anAttachedCameraPhotoSurvivesARotation() throws Exception {
        ActivityController<MessagePostageActivity> controller = openMessages();
        byte[] photo = takePhoto(controller.get());
        // recreate() destroys the activity and builds a new one, as on rotation. The new instance
        // must still show the indicator and send the earlier photo, so the attachment must outlast
        // the old instance.
        MessagePostageActivity screen = controller.recreate().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.message_postage_activity_attachment_indicator).getVisibility());

        ((EditText) screen.findViewById(R.id.message_postage_activity_text_editor)).setText("After the turn");
        screen.findViewById(R.id.message_postage_activity_submission_button).performClick();
        assertEquals(screen.getString(R.string.message_postage_activity_success_notification), AppHarness.outcomeDialog());
        assertArrayEquals(photo, Files.readAllBytes(new File(host.getRoot(), "messages/1/photo.jpg").toPath()));
    }

    @Test
    public void eachFailureShowsItsOwnMessage() throws Exception {
        MessagePostageActivity screen = openMessages().get();
        ((EditText) screen.findViewById(R.id.message_postage_activity_text_editor)).setText("Hello");
        View submit = screen.findViewById(R.id.message_postage_activity_submission_button);

        // The server cannot store the message and answers 500.
        Files.write(new File(host.getRoot(), "messages").toPath(), new byte[0]);
        // An empty file named messages sits where the messages folder would be created, which is
        // how the store is made to fail.
        submit.performClick();
        assertEquals(screen.getString(R.string.message_postage_activity_server_error_notification), AppHarness.outcomeDialog());

        // With the server stopped, the same click must show the network-error string, not the
        // server one. The text is not typed again, so the button stays usable after a failure.
        host.stopServer();
        submit.performClick();
        assertEquals(screen.getString(R.string.message_postage_activity_network_error_notification), AppHarness.outcomeDialog());
    }

    @Test
    public void aGalleryPictureWithoutALocalFileLeavesNoAttachment() throws Exception {
        MessagePostageActivity screen = openMessages().get();
        screen.findViewById(R.id.message_postage_activity_attachment_button).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals(View.GONE, screen.findViewById(R.id.message_postage_activity_attachment_indicator).getVisibility());
    }

    /** Starts the app and taps the message section in the main screen's drawer. */
    private static ActivityController<MessagePostageActivity> openMessages() throws Exception {
        AppHarness.configure("splashUrl", "");
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = AppHarness.follow(MainActivity.class);
        AppHarness.openSection(main, "message");
        // Robolectric only records the start. The test checks the target and URL, then builds the
        // screen itself from that same intent, so the screen sees the extras the app sent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessagePostageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://localhost:8089/messages", next.getStringExtra("com.cyvotia.app408320.UiExtra.URL"));
        return Robolectric.buildActivity(MessagePostageActivity.class, next).setup();
    }

    /**
     * Chooses Camera in the attachment dialog, then does the camera's part: writes a picture to
     * the file the app asked for and returns RESULT_OK.
     */
    private static byte[] takePhoto(MessagePostageActivity screen) throws Exception {
        screen.findViewById(R.id.message_postage_activity_attachment_button).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera target arrives as a Uri in EXTRA_OUTPUT, and its path is used as a local
        // file; its folder may not exist yet, hence mkdirs below.
        File file = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The picture bytes are only copied, never decoded, so PNG data stored as photo.jpg is
        // enough; the path is relative to the working directory.
        byte[] photo = Files.readAllBytes(new File("stubs/www/images/thumb1.png").toPath());
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), photo);
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.message_postage_activity_attachment_indicator).getVisibility());
        return photo;
    }
}
