/*
 * Shows two kinds of modal dialog over an Activity: a loading dialog with an animated image and
 * optional text, and an image preview with a close button. showLoadingDialog builds the loading
 * dialog, starts the animation through openAnim and sets isLoading last. closeLoadingDialog stops
 * the animation, dismisses and clears the flag. The image overloads set showImageView, dim the
 * activity window while open and restore it on dismiss. closeCallMsgDialog and onPause dismiss
 * whatever dlg currently holds, whichever kind it is.
 */
package com.app.baseframe.http;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.baseframe.tool.CommonUtil;
import com.bumptech.glide.Glide;
import com.syderen.drugshop.callback.SimpleCallback;
import com.syderen.ylyt.drugshop.R;

/**
 * All state is static, so every caller shares one dialog: each show method overwrites dlg and
 * imageView, and the close methods act on the most recently shown dialog. An image dialog's own
 * close taps dismiss that image dialog.
 */
public class LoadingDialogUtil {


    /**
     * Created lazily by getInstance; the instance itself holds no fields, since all dialog state
     * is static.
     */
    public static LoadingDialogUtil mInstance;

    /**
     * Set true only as the last step of the showLoadingDialog overloads, after the dialog is shown
     * and the animation started; cleared by closeLoadingDialog.
     */
    private static boolean isLoading;
    /**
     * Image view of the dialog built most recently; openAnim and closeAnim act on it, so once an
     * image dialog replaces a loading one they target the image dialog's view.
     */
    private static ImageView imageView;
    private static AlertDialog dlg;

    /**
     * Loaded by the loading overloads and never reset, so after the first loading dialog it stays
     * non-null and closeAnim in the image dialogs clears the animation on their image view.
     */
    private static Animation operatingAnim;
    public static final int BUTTON_OK = 0x0000;
    public static final int BUTTON_CANCEL = 0x0001;

    private static AlertDialog loginDlg;
    /**
     * Set by the image overloads and cleared only by their click handlers, so a dismissal by
     * closeCallMsgDialog or onPause leaves it true.
     */
    private static boolean showImageView;

    private LoadingDialogUtil() {
    }

    /**
     * Double-checked locking: the unsynchronized test skips the lock once mInstance exists, and
     * the second test inside the lock stops two threads that both saw null from each creating one.
     */
    public static LoadingDialogUtil getInstance() {
        if (mInstance == null) {
            synchronized (LoadingDialogUtil.class) {
                if (mInstance == null) {
                    mInstance = new LoadingDialogUtil();
                }
            }
        }
        return mInstance;
    }


    /**
     * The context is cast to Activity without a type check, so it must be one. If a loading dialog
     * is already up, the call returns and the first message stays; the other overload replaces it
     * instead.
     */
    public void showLoadingDialog(Context activity, String msg, int imgId) {
        if (activity == null || ((Activity) activity).isFinishing()) {
            return;
        }
        if (isLoading()) {
            return;
        }
        dlg = new AlertDialog.Builder(activity, R.style.dialogStyle).create();
        View view = LayoutInflater.from(activity).inflate(R.layout.httploading, null);
        TextView loading_tv = view.findViewById(R.id.dialog_loading_text);
        loading_tv.setVisibility(View.VISIBLE);
        imageView = view.findViewById(R.id.dialog_loading_img);
        imageView.setImageResource(imgId);
        loading_tv.setText(msg);
        Window window = dlg.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
        // show() comes before setContentView because AlertDialog installs its own layout when
        // first shown; setting the content afterwards replaces that with the inflated view.
        dlg.show();
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setContentView(view);
        operatingAnim = AnimationUtils.loadAnimation(activity, R.anim.loading);
        // A linear interpolator keeps the animation at constant speed, with no easing each time it
        // repeats.
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        openAnim();
        // Set only after everything above succeeded, so each early return leaves the flag false.
        isLoading = true;
    }

    /**
     * Image-only loading dialog: the message text is hidden, an open loading dialog is closed and
     * replaced, and contexts that are not an Activity are rejected before any cast.
     */
    public void showLoadingDialog(Context activity, int imgId) {
        if (isLoading()) {
            closeLoadingDialog();
        }
        if (activity == null) {
            return;
        }
        if (!(activity instanceof Activity) || ((Activity) activity).isFinishing()) {
            return;
        }
        dlg = new AlertDialog.Builder(activity, R.style.dialogStyle).create();
        View view = LayoutInflater.from(activity).inflate(R.layout.httploading, null);
        TextView loading_tv = view.findViewById(R.id.dialog_loading_text);
        imageView = view.findViewById(R.id.dialog_loading_img);
        imageView.setImageResource(imgId);
        loading_tv.setVisibility(View.GONE);
        Window window = dlg.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
        if (activity instanceof Activity && ((Activity) activity).isFinishing()) {
            return;
        }
        if (dlg.isShowing()) {
            return;
        }
        dlg.show();
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setContentView(view);
        operatingAnim = AnimationUtils.loadAnimation(activity, R.anim.loading);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        openAnim();
        isLoading = true;
    }


    /**
     * img is handed to Glide as the image source; null or empty shows the productdefaults
     * drawable. Tapping the image closes the dialog and calls callback.succcess with an empty
     * string, so callback must be non-null then; the close button only closes.
     */
    public void showImageViewWithColse(Context activity, String img, SimpleCallback callback) {
        if (activity == null) {
            return;
        }
        if (isLoading()) {
            closeLoadingDialog();
        }
        if (activity instanceof Activity == false) {
            return;
        }
        if (((Activity) activity).isFinishing()) {
            return;
        }
        // While this flag is true and no loading dialog was shown over the image, closeLoadingDialog
        // leaves the dialog open. Only the click handlers below clear it.
        showImageView = true;
        dlg = new AlertDialog.Builder(activity, R.style.dialogStyle).create();
        // Final copy captured by the listeners, so each one dismisses this dialog even after a
        // later show method reassigns dlg.
        final AlertDialog imageDlg = dlg;
        View view = LayoutInflater.from(activity).inflate(R.layout.httploading, null);
        TextView loading_tv = view.findViewById(R.id.dialog_loading_text);
        imageView = view.findViewById(R.id.dialog_loading_img);
        if (!TextUtils.isEmpty(img)) {
            Glide.with(activity).load(img).into(imageView);
        } else {
            Glide.with(activity).load(R.drawable.productdefaults).into(imageView);
        }
        ImageView closeImg = view.findViewById(R.id.img_close);
        closeImg.setVisibility(View.VISIBLE);
        loading_tv.setVisibility(View.GONE);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.bgAlpha((Activity) activity, 1.0f);
                closeAnim();
                imageDlg.dismiss();
                showImageView = false;
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.bgAlpha((Activity) activity, 1.0f);
                closeAnim();
                imageDlg.dismiss();
                showImageView = false;
                callback.succcess("");
            }
        });
        Window window = dlg.getWindow();
        if (window != null) {
            // Dims the activity behind the dialog. The dismiss listener below restores alpha 1.0
            // on every path that closes it, onPause and closeCallMsgDialog included.
            CommonUtil.bgAlpha((Activity) activity, 0.5f);
            window.setWindowAnimations(R.style.PopupWindow);
        }
        imageDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                CommonUtil.bgAlpha((Activity) activity, 1.0f);
            }
        });
        dlg.show();
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setContentView(view);
    }


    /**
     * Bitmap variant: only the close button dismisses it, there is no image tap handler or
     * callback, and it uses dialogWindowAnim where the String variant uses PopupWindow.
     */
    public void showImageViewWithColse(Context activity, Bitmap img) {
        if (activity == null) {
            return;
        }
        if (isLoading()) {
            closeLoadingDialog();
        }
        if (activity instanceof Activity == false) {
            return;
        }
        if (((Activity) activity).isFinishing()) {
            return;
        }
        showImageView = true;
        dlg = new AlertDialog.Builder(activity, R.style.dialogStyle).create();
        final AlertDialog imageDlg = dlg;
        View view = LayoutInflater.from(activity).inflate(R.layout.httploading, null);
        TextView loading_tv = view.findViewById(R.id.dialog_loading_text);
        imageView = view.findViewById(R.id.dialog_loading_img);
        imageView.setImageBitmap(img);
        ImageView closeImg = view.findViewById(R.id.img_close);
        closeImg.setVisibility(View.VISIBLE);
        loading_tv.setVisibility(View.GONE);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.bgAlpha((Activity) activity, 1.0f);
                closeAnim();
                imageDlg.dismiss();
                showImageView = false;
            }
        });
        Window window = dlg.getWindow();
        if (window != null) {
            CommonUtil.bgAlpha((Activity) activity, 0.5f);
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
        imageDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                CommonUtil.bgAlpha((Activity) activity, 1.0f);
            }
        });
        dlg.show();
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setContentView(view);
    }

    /**
     * Dismisses whatever dialog dlg last referenced; isLoading and showImageView are not changed
     * here.
     */
    public void closeCallMsgDialog() {
        if (dlg != null) {
            dlg.dismiss();
        }
    }


    public boolean isLoading() {
        return isLoading;
    }


    /**
     * Relies on imageView being non-null whenever operatingAnim is, which holds because every show
     * method assigns imageView before any animation starts.
     */
    public void openAnim() {
        if (operatingAnim != null) {
            imageView.startAnimation(operatingAnim);
        }
    }


    public void closeAnim() {
        if (operatingAnim != null) {
            imageView.clearAnimation();
        }
    }


    /**
     * Example: after showImageViewWithColse, isLoading is false and showImageView true, so the
     * test fails and the preview stays. After a loading dialog, isLoading is true, so it is
     * dismissed. Any Throwable from dismiss is swallowed.
     */
    public void closeLoadingDialog() {
        // An image dialog stays open here, but isLoading is still cleared below so later loading
        // calls are not blocked. While isLoading is set, dlg is a loading dialog and is closed.
        if (dlg != null && (isLoading || !showImageView)) {
            closeAnim();
            try {
                dlg.dismiss();
            } catch (Throwable e) {
            }
        }
        isLoading = false;
    }

    /**
     * Dismisses dlg only if it is showing; flags are left as they are.
     */
    public void onPause() {
        if (dlg != null && dlg.isShowing()) {
            dlg.dismiss();
        }
    }

    /**
     * Callback taking the pressed button as an int; BUTTON_OK (0) and BUTTON_CANCEL (1) are the
     * button values this class defines.
     */
    public interface PressCallBack {
        void onPressButton(int button);
    }
}
