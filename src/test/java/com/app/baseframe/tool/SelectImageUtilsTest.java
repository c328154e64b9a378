/*
 * Robolectric tests of SelectImageUtils, run against MainActivity. They cover the permission
 * checks, the camera, album and crop intents it starts, and how dealImageData turns each result
 * into a bitmap plus a saved JPEG file, or into a call to failed(). The listener appends the
 * bitmap and then the file to results, or the string "failed", so the order of entries is part of
 * each check.
 */
package com.app.baseframe.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.syderen.drugshop.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SelectImageUtilsTest {
    /**
     * Must equal the authority the app's FileProvider is registered under; the output Uris of
     * camera and crop are checked against it.
     */
    private static final String PROVIDER = "com.syderen.ylyt.drugshop.fileprovider";
    /**
     * On success, index 0 holds the bitmap and index 1 the file.
     */
    private final List<Object> results = new ArrayList<>();
    /**
     * The allGranted flag of each permission callback, in the order the callbacks fired.
     */
    private final List<Boolean> granted = new ArrayList<>();
    private MainActivity activity;
    private SelectImageUtils utils;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps each authority's roots in a static cache, while every test gets a new
        // data folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // The activity is built only after the cache is cleared, so the provider reads its roots
        // for this test's folders.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A new SelectImageUtils per test, whose listener only records what it receives.
        utils = new SelectImageUtils(new SelectImageUtils.takePictureListener() {
            @Override
            public void pictureResult(Bitmap bitmap, File file) {
                results.add(bitmap);
                results.add(file);
            }

            @Override
            public void failed() {
                results.add("failed");
            }
        });
    }

    /**
     * Writes a blank JPEG of the given size into the uri through the content resolver, the same
     * path an outside app takes when writing to a provider uri.
     */
    private void writeJpeg(Uri uri, int width, int height) throws Exception {
        try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private Uri pickedImage() throws Exception {
        // getUriForFile throws IllegalArgumentException unless the provider's paths cover the
        // cache folder.
        Uri uri = FileProvider.getUriForFile(activity, PROVIDER, new File(activity.getCacheDir(), "picked.jpg"));
        writeJpeg(uri, 64, 48);
        return uri;
    }

    private void assertPicture(int width, int height) throws Exception {
        Bitmap bitmap = (Bitmap) results.get(0);
        // Compared as one "WxH" string, so a failure shows both sizes together.
        assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
        try (FileInputStream in = new FileInputStream((File) results.get(1))) {
            // Every JPEG file starts with these two bytes, so this checks that the saved file
            // really is a JPEG.
            assertTrue("JPEG", in.read() == 0xFF && in.read() == 0xD8);
        }
    }

    private ShadowActivity.IntentForResult nextStarted() {
        // Each call takes the next started intent off the shadow's queue, so the tests call it
        // once per intent they expect.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void permissionsAreGrantedWhenCameraAndImagesAre() {
        // Both permissions are granted up front, so neither request needs an answer and both
        // callbacks report true once the looper idles.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        utils.cameraPermissionsRequest(activity, (allGranted, grantedList, deniedList) -> granted.add(allGranted));
        utils.pictureSelectPermission(activity, (allGranted, grantedList, deniedList) -> granted.add(allGranted));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(true, true), granted);
    }

    @Test
    public void permissionsAreNotGrantedWhenCameraIsDenied() {
        // Only READ_MEDIA_IMAGES is granted, so the camera request reaches the activity and waits
        // for an answer.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        utils.cameraPermissionsRequest(activity, (allGranted, grantedList, deniedList) -> granted.add(allGranted));
        shadowOf(Looper.getMainLooper()).idle();
        // The request is answered by hand: CAMERA denied and every other permission granted, in
        // the same order as requestedPermissions.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = Manifest.permission.CAMERA.equals(request.requestedPermissions[i]) ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one callback must fire, reporting false.
        assertEquals(Arrays.asList(false), granted);
    }

    @Test
    public void cameraPhotoIsReadBackFromTheProviderUri() throws Exception {
        utils.toCamera(activity, "head", false);
        ShadowActivity.IntentForResult started = nextStarted();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        assertEquals(utils.RESULT_CAMERA, started.requestCode);
        // The uri the camera is told to write into must come from the app's FileProvider.
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(PROVIDER, output.getAuthority());

        writeJpeg(output, 64, 48);
        // The result carries no Intent, so the photo must be read back from the uri handed to the
        // camera.
        utils.dealImageData(activity, utils.RESULT_CAMERA, Activity.RESULT_OK, null);
        assertPicture(64, 48);

        results.clear();
        // A second camera start whose result is cancelled must yield only "failed", with no bitmap
        // or file.
        utils.toCamera(activity, "head", true);
        nextStarted();
        utils.dealImageData(activity, utils.RESULT_CAMERA, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("failed"), results);
    }

    @Test
    public void albumPickGivesABitmapAndASavedFileAndNoPickFails() throws Exception {
        utils.toAlbum(activity, false);
        ShadowActivity.IntentForResult started = nextStarted();
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        // The album is opened as a pick of any image type.
        assertEquals("image/*", started.intent.getType());

        // The picked image's uri comes back as the data of the result Intent.
        utils.dealImageData(activity, utils.RESULT_ALBUM, Activity.RESULT_OK, new Intent().setData(pickedImage()));
        assertPicture(64, 48);

        results.clear();
        // A cancelled pick with no data must report failed().
        utils.dealImageData(activity, utils.RESULT_ALBUM, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("failed"), results);
    }

    @Test
    public void cropAsksForA200SquareAndReadsTheCroppedImage() throws Exception {
        ComponentName cropper = new ComponentName("com.android.gallery3d", "com.android.gallery3d.Crop");
        IntentFilter filter = new IntentFilter("com.android.camera.action.CROP");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        // Registers an activity that answers the crop action for images, so a cropper can be found
        // and started for result.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(cropper);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(cropper, filter);

        utils.toAlbum(activity, true);
        nextStarted();
        // With cropping on, the pick result leads to a crop request instead of a direct result.
        utils.dealImageData(activity, utils.RESULT_ALBUM, Activity.RESULT_OK, new Intent().setData(pickedImage()));
        ShadowActivity.IntentForResult crop = nextStarted();
        assertEquals(utils.RESULT_CROP, crop.requestCode);
        // The crop is asked for a 200 by 200 output.
        assertEquals(200, crop.intent.getIntExtra("outputX", 0));
        assertEquals(200, crop.intent.getIntExtra("outputY", 0));
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(PROVIDER, output.getAuthority());

        // The cropped image is written to the crop output uri and read back from there, since the
        // crop result carries no data.
        writeJpeg(output, 200, 200);
        utils.dealImageData(activity, utils.RESULT_CROP, Activity.RESULT_OK, null);
        assertPicture(200, 200);
    }
}
