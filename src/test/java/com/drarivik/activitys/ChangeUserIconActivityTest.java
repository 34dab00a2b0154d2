/*
 * Robolectric tests of changing the avatar: taking or picking a picture on the personal info
 * screen, cropping it in ChangeUserIconActivity and uploading it to the test server. Two test
 * content providers act as the device's media store. Media remembers the path handed to its call
 * method and serves it back from query, while Gallery answers with openable columns only. The
 * tests cover the full camera and gallery path, a refused upload, a picture that failed to load
 * and a gallery picture without a document id.
 */
package com.drarivik.activitys;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.drarivik.Backend;
import com.drarivik.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import electric.ElectricServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangeUserIconActivityTest {

    /** The device's media store as the camera and the gallery leave it: one picture, the file last scanned. */
    public static class Media extends ContentProvider {
        /**
         * Static, so the path recorded through call can be read by query and by the test. It is
         * null until call runs.
         */
        static File file;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // The arg is taken as a file path. The returned bundle always carries the same content
            // Uri under EXTRA_STREAM.
            file = new File(arg);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/7"));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A query without a selection gets one document_id row, "image:7". A query with a
            // selection gets the DATA column, with one row holding the remembered path only when
            // the first argument is "7", and an empty cursor otherwise.
            MatrixCursor c = new MatrixCursor(new String[]{selection == null ? "document_id" : MediaStore.Images.Media.DATA});
            if (selection == null || "7".equals(args[0])) c.addRow(new Object[]{selection == null ? "image:7" : file.getPath()});
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A gallery app's own picture: its cursor has only the openable columns, no document id. */
    public static class Gallery extends Media {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the display name and size are given, so nothing in this cursor yields a file
            // path.
            MatrixCursor c = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            c.addRow(new Object[]{"IMG_0007.png", 1024});
            return c;
        }
    }

    private static ChangeUserIconActivity clip(String path) {
        // Opens the crop screen directly with the given path extra, the same extra the camera flow
        // passes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeUserIconActivity.class).putExtra("path", path);
        return Robolectric.buildActivity(ChangeUserIconActivity.class, intent).setup().get();
    }

    @Test
    public void cameraPhotoIsCroppedSquareAndUploadedAsTheNewAvatar() throws Exception {
        // Registered under both the media store and the documents authorities, so camera and
        // gallery lookups both reach Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Robolectric.setupContentProvider(Media.class, "com.android.providers.media.documents");
        ElectricServer.User u = Backend.login(RuntimeEnvironment.getApplication(), "13900000021");
        PersonalInfoActivity a = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        a.findViewById(R.id.rl_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        // the camera writes its photo where it was asked to, and answers OK
        File photo = Media.file;
        // A 160x120 picture, wider than tall, so the size of the upload shows how it was cropped.
        ImageIO.write(new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult clip = shadowOf(a).getNextStartedActivityForResult();
        // The camera result opens the crop screen with the photo's path.
        assertEquals(photo.getPath(), clip.intent.getStringExtra("path"));
        ChangeUserIconActivity c = Robolectric.buildActivity(ChangeUserIconActivity.class, clip.intent).setup().get();
        c.findViewById(R.id.right_text_menu).performClick();
        // Confirming uploads the picture, and the screen finishes once the server has answered.
        Backend.await(c::isFinishing);

        String headurl = shadowOf(c).getResultIntent().getStringExtra("headurl");
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        // The returned headurl is the one the server now holds for the user.
        assertEquals(u.headurl, headurl);
        BufferedImage uploaded;
        try (InputStream in = new URL(headurl).openStream()) {
            uploaded = ImageIO.read(in);
        }
        // The 160x120 photo comes back as a 120x120 square, the length of its shorter side.
        assertEquals(120, uploaded.getWidth());
        assertEquals(120, uploaded.getHeight());
        // Hands the crop result back to the personal info screen before the gallery run.
        shadowOf(a).receiveResult(clip.intent, Activity.RESULT_OK, shadowOf(c).getResultIntent());

        // the gallery answers with the picture's document
        a.findViewById(R.id.rl_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // The document's id is "image:7". The lookup goes through Media and must resolve to the
        // same photo path.
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.providers.media.documents/document/image%3A7")));
        assertEquals(photo.getPath(), shadowOf(a).getNextStartedActivityForResult().intent.getStringExtra("path"));
    }

    @Test
    public void aRefusedUploadLeavesConfirmWorking() throws Exception {
        ElectricServer.User u = Backend.login(RuntimeEnvironment.getApplication(), "13900000022");
        File photo = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB), "png", photo);
        ChangeUserIconActivity c = clip(photo.getPath());
        // Changing the user's token on the server makes it refuse the upload.
        u.token = "other";
        c.findViewById(R.id.right_text_menu).performClick();
        Backend.await(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the progress dialog is closed, the submitting flag is cleared and the
        // screen stays open, so confirm can be tapped again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(c.isSubmitting);
        assertFalse(c.isFinishing());
    }

    @Test
    public void aPictureThatDidNotLoadIsNotUploaded() {
        // A path to a file that does not exist.
        ChangeUserIconActivity c = clip(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png").getPath());
        assertEquals("图片加载失败", ShadowToast.getTextOfLatestToast());
        c.findViewById(R.id.right_text_menu).performClick();
        // Confirm fails at once, before any server answer.
        assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(c.isSubmitting);
    }

    @Test
    public void aGalleryPictureWithoutADocumentIdGivesNoPath() {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Gallery serves the picked picture's authority, while Media stays the media store.
        Robolectric.setupContentProvider(Gallery.class, "com.gallery.app.pictures");
        Backend.login(RuntimeEnvironment.getApplication(), "13900000023");
        PersonalInfoActivity a = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        a.findViewById(R.id.rl_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.gallery.app.pictures/picture/7")));
        // Without a document id, the crop screen is opened with no path.
        assertNull(shadowOf(a).getNextStartedActivityForResult().intent.getStringExtra("path"));
    }
}
