/*
 * Robolectric tests of the shared LoadingDialogUtil instance, run against a real MainActivity.
 * They cover when the loading dialog is reused or replaced, how the image dialogs dim the window
 * and restore it, and how loading and image dialogs close independently. Because the instance is
 * shared, setUp closes any loading dialog an earlier test left open.
 */
package com.app.baseframe.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syderen.drugshop.MainActivity;
import com.syderen.ylyt.drugshop.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogUtilTest {
    /**
     * getInstance hands every test the same object, so state left by one test would leak into the
     * next without the close in setUp.
     */
    private final LoadingDialogUtil util = LoadingDialogUtil.getInstance();
    /**
     * Collects each value the image callback receives, so a test can check it fired once with the
     * url or not at all.
     */
    private final List<String> callbacks = new ArrayList<>();
    private MainActivity activity;

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume, so its window can host
        // dialogs. With no extras, MainActivity shows an empty list.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        util.closeLoadingDialog();
    }

    private static AlertDialog latestDialog() {
        // The test assumes every dialog the util shows is an AlertDialog; any other type fails
        // this cast.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private float windowAlpha() {
        // The dim is checked on the activity window's alpha, which the image dialogs change
        // through its layout params.
        return activity.getWindow().getAttributes().alpha;
    }

    @Test
    public void loadingDialogKeepsItsTextUntilClosed() {
        util.showLoadingDialog(activity, "加载中", R.drawable.productdefaults);
        AlertDialog dialog = latestDialog();
        TextView text = dialog.findViewById(R.id.dialog_loading_text);
        assertTrue(dialog.isShowing() && util.isLoading());
        assertEquals(View.VISIBLE, text.getVisibility());

        // A second call while a dialog is showing must keep the same dialog and its first text.
        util.showLoadingDialog(activity, "提交中", R.drawable.productdefaults);
        assertSame(dialog, latestDialog());
        assertEquals("加载中", text.getText().toString());

        util.closeLoadingDialog();
        // After closing, the dialog is hidden and isLoading reports false.
        assertFalse(dialog.isShowing() || util.isLoading());
    }

    @Test
    public void loadingWithoutMessageHidesTextAndReplacesTheShowingDialog() {
        util.showLoadingDialog(activity, "加载中", R.drawable.productdefaults);
        AlertDialog first = latestDialog();
        // The call without a message must replace the showing dialog with a new one whose text
        // view is GONE.
        util.showLoadingDialog(activity, R.drawable.productdefaults);
        AlertDialog second = latestDialog();
        assertNotSame(first, second);
        assertFalse(first.isShowing());
        assertTrue(second.isShowing() && util.isLoading());
        assertEquals(View.GONE, second.findViewById(R.id.dialog_loading_text).getVisibility());
        util.closeLoadingDialog();
    }

    @Test
    public void imageTapDismissesRestoresAlphaAndCallsBack() {
        // An empty url still opens the dialog; the callback is a method reference that appends to
        // callbacks.
        util.showImageViewWithColse(activity, "", callbacks::add);
        AlertDialog dialog = latestDialog();
        // The window is dimmed to 0.5 while the image dialog shows, and its close mark is visible.
        assertEquals(0.5f, windowAlpha(), 0);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.img_close).getVisibility());
        // closeLoadingDialog must leave an image dialog open.
        util.closeLoadingDialog();
        assertTrue(dialog.isShowing());

        // Tapping the image must dismiss, restore alpha to 1, and pass the url "" to the callback
        // exactly once.
        dialog.findViewById(R.id.dialog_loading_img).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1f, windowAlpha(), 0);
        assertEquals(Arrays.asList(""), callbacks);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void emptyUrlShowsThePlaceholderAndCloseMarkDismissesWithoutCallback() throws InterruptedException {
        // With a null url a placeholder is loaded. NATIVE graphics mode gives the decoded bitmap
        // real pixels to compare.
        util.showImageViewWithColse(activity, null, callbacks::add);
        AlertDialog dialog = latestDialog();
        ImageView image = dialog.findViewById(R.id.dialog_loading_img);
        // The drawable appears later, so the loop runs pending main-looper tasks and waits 50 ms
        // between tries, giving up after 200 tries (about 10 s). A drawable that never comes fails
        // at the cast below.
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The top-left pixel must equal the fixed ARGB value expected from the placeholder.
        assertEquals(0xFF90CAF9, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));

        // The close mark dismisses and restores alpha but must not call back.
        dialog.findViewById(R.id.img_close).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1f, windowAlpha(), 0);
        assertTrue(callbacks.isEmpty());
    }

    @Test
    public void bitmapDialogShowsTheBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        // The bitmap overload takes no callback, and assertSame checks that the very bitmap object
        // is shown.
        util.showImageViewWithColse(activity, bitmap);
        AlertDialog dialog = latestDialog();
        assertSame(bitmap, ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.dialog_loading_img)).getDrawable()).getBitmap());
        dialog.findViewById(R.id.img_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void imageDialogClosedByCloseCallMsgDialogRestoresAlphaAndLetsLoadingClose() {
        util.showImageViewWithColse(activity, "", callbacks::add);
        // closeCallMsgDialog closes the image dialog; idle runs the work queued on the main looper
        // before the alpha is read.
        util.closeCallMsgDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1f, windowAlpha(), 0);

        // Afterwards a loading dialog must open and close as usual.
        util.showLoadingDialog(activity, "加载中", R.drawable.productdefaults);
        util.closeLoadingDialog();
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void loadingShownOverAnImageClosesAndLeavesTheImageToItsCloseMark() {
        util.showImageViewWithColse(activity, "", callbacks::add);
        AlertDialog image = latestDialog();
        // A loading dialog opened over an image dialog becomes the latest dialog.
        util.showLoadingDialog(activity, "加载中", R.drawable.productdefaults);
        AlertDialog loading = latestDialog();
        util.closeLoadingDialog();
        assertFalse(loading.isShowing());
        // Closing the loading dialog must leave the image dialog showing.
        assertTrue(image.isShowing());

        util.showLoadingDialog(activity, "加载中", R.drawable.productdefaults);
        // Closing the image dialog must leave the newer loading dialog showing.
        image.findViewById(R.id.img_close).performClick();
        assertFalse(image.isShowing());
        assertTrue(latestDialog().isShowing());
        util.closeLoadingDialog();
    }

    @Test
    public void onPauseOnlyHidesTheDialog() {
        util.showLoadingDialog(activity, "加载中", R.drawable.productdefaults);
        // onPause hides the dialog, yet isLoading stays true until closeLoadingDialog runs.
        util.onPause();
        assertFalse(latestDialog().isShowing());
        assertTrue(util.isLoading());
        util.closeLoadingDialog();
    }
}
