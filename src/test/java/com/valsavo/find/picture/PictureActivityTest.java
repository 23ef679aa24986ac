/*
 * Checks PictureActivity opened with a picture path extra. The image view should carry a Glide
 * request, back should finish the screen, and share should send the file as a content URI and
 * finish with the path as its result. The dark theme flag from LocationStore should apply both on
 * creation and again on resume. FileProvider roots are cleared before each test through
 * MapsActivityTest's helper, because sharing builds a content URI under the app's external folder.
 */
package com.valsavo.find.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatDelegate;

import app.billing.LocationStore;

import com.valsavo.find.R;
import com.valsavo.find.map.MapsActivityTest;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PictureActivityTest {
    @Before
    public void setUp() throws Exception {
        MapsActivityTest.forgetFileProviderRoots();
    }

    /**
     * These tests never create the file; only its path is passed to the activity.
     */
    private final File picture =
            new File(RuntimeEnvironment.getApplication().getExternalFilesDir("Pictures"), "car.jpg");

    private ActivityController<PictureActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureActivity.class);
        intent.putExtra("EXTRA_PICTURE", picture.getAbsolutePath());
        // Each call builds a new activity from the same intent, and setup takes it through create
        // and resume.
        return Robolectric.buildActivity(PictureActivity.class, intent).setup();
    }

    @Test
    public void backClosesAndShareSendsThePictureWithResult() {
        PictureActivity activity = open().get();
        // Glide keeps its request for the picture on the image view.
        assertNotNull(activity.findViewById(R.id.pictureImage).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
        activity.findViewById(R.id.backButton).performClick();
        assertTrue(activity.isFinishing());

        // A second activity is opened because the first one is already finishing.
        activity = open().get();
        activity.findViewById(R.id.shareButton).performClick();
        // Sharing goes through a chooser, and the real send intent is the chooser's EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI from FileProvider, yet its path still ends in the file name.
        assertEquals("content", stream.getScheme());
        assertTrue(stream.getPath().endsWith("/car.jpg"));
        assertEquals("Picture shared", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result hands the picture path back to the screen that opened this one.
        assertEquals(picture.getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra("EXTRA_PICTURE"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resumeAppliesTheDarkThemeFlag() {
        LocationStore store = LocationStore.factory.create(RuntimeEnvironment.getApplication());
        // The flag is set before the activity opens, so creation already applies night mode.
        store.setDarkTheme(true);
        ActivityController<PictureActivity> controller = open();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, controller.get().getDelegate().getLocalNightMode());
        store.setDarkTheme(false);
        // Resuming reads the flag again and switches the activity to MODE_NIGHT_NO.
        controller.pause().resume();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, controller.get().getDelegate().getLocalNightMode());
    }
}
