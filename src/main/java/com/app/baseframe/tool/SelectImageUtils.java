/*
 * Takes a photo or picks a gallery image, optionally crops it to a square, and passes the decoded
 * Bitmap and a saved File to a takePictureListener. Callers request permissions first, launch
 * toCamera or toAlbum, then forward the activity's result to dealImageData on the same instance,
 * since the capture file, its Uri, the crop flag and the crop output Uri are held in fields
 * between those calls. With cropping on, dealImageData starts cropPicture, whose result comes back
 * through dealImageData again under RESULT_CROP.
 */
package com.app.baseframe.tool;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;

import java.io.File;
import java.io.InputStream;
import java.util.Date;
import java.util.List;

public class SelectImageUtils {
    /**
     * Request codes 1, 2 and 3, used both when launching and when dealImageData dispatches, so the
     * activity must pass its requestCode through unchanged.
     */
    public int RESULT_CAMERA = 1;
    public int RESULT_ALBUM = 2;
    public int RESULT_CROP = 3;
    /**
     * Capture target set by toCamera; on the uncropped camera path it is passed to
     * qualityCompressToFile.
     */
    private File imageFile;
    /**
     * Uri the camera writes to, read back by dealImageData; a content Uri on Android N and later,
     * a file Uri before that.
     */
    private Uri imageUrl;
    private takePictureListener pictureListener;
    /**
     * Set by each launch method and read when the result arrives, so it reflects the most recent
     * toCamera or toAlbum call.
     */
    private boolean needCrop;
    /**
     * Output Uri of the latest crop, set by cropPicture and read under RESULT_CROP; it is never
     * cleared.
     */
    private Uri cropImageUri;

    public SelectImageUtils(takePictureListener pictureListener) {
        this.pictureListener = pictureListener;
    }

    public interface takePictureListener {
        void pictureResult(Bitmap bitmap, File file);
        void failed();
    }

    /**
     * Asks for a permission set that depends on the API level: 21 to 29 camera and read storage,
     * 30 to 32 adds media location and write storage, 33 and up camera and READ_MEDIA_IMAGES. The
     * activity must be a FragmentActivity because of the cast; results are forwarded to callback
     * unchanged.
     */
    public void cameraPermissionsRequest(Activity activity, RequestCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            PermissionX.init((FragmentActivity) activity)
                    .permissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .explainReasonBeforeRequest()
                    .request(new RequestCallback() {
                        @Override
                        public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                            callback.onResult(allGranted, grantedList, deniedList);
                        }
                    });
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            PermissionX.init((FragmentActivity) activity)
                    .permissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_MEDIA_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .explainReasonBeforeRequest()
                    .request(new RequestCallback() {
                        @Override
                        public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                            callback.onResult(allGranted, grantedList, deniedList);
                        }
                    });
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionX.init((FragmentActivity) activity)
                    .permissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
                    .explainReasonBeforeRequest()
                    .request(new RequestCallback() {
                        @Override
                        public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                            callback.onResult(allGranted, grantedList, deniedList);
                        }
                    });
        } else {
            // Below API 21 there is no request: callback gets true with null lists, so it must
            // handle null lists.
            callback.onResult(true, null, null);
        }
    }

    /**
     * Same bands as cameraPermissionsRequest; the only difference is that 21 to 29 also asks for
     * write storage.
     */
    public void pictureSelectPermission(Activity activity, RequestCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            PermissionX.init((FragmentActivity) activity)
                    .permissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .explainReasonBeforeRequest()
                    .request(new RequestCallback() {
                        @Override
                        public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                            callback.onResult(allGranted, grantedList, deniedList);
                        }
                    });
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            PermissionX.init((FragmentActivity) activity)
                    .permissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_MEDIA_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .explainReasonBeforeRequest()
                    .request(new RequestCallback() {
                        @Override
                        public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                            callback.onResult(allGranted, grantedList, deniedList);
                        }
                    });
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionX.init((FragmentActivity) activity)
                    .permissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
                    .explainReasonBeforeRequest()
                    .request(new RequestCallback() {
                        @Override
                        public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                            callback.onResult(allGranted, grantedList, deniedList);
                        }
                    });
        } else {
            callback.onResult(true, null, null);
        }
    }

    /**
     * The file name is str plus the current time in milliseconds, e.g. str "head" at 123 ms gives
     * head123.jpg in the disk cache directory. The result arrives in the activity's
     * onActivityResult with RESULT_CAMERA.
     */
    public void toCamera(Activity activity, String str, boolean needCrop) {
        this.needCrop = needCrop;
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String imgName = str + new Date().getTime();
        File filesDir = FileUtils.getDiskCacheDir(activity);
        imageFile = new File(filesDir, imgName + ".jpg");
        // From N on, passing a file Uri to another app throws FileUriExposedException, so a
        // FileProvider content Uri is used and the camera is granted read access to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUrl = FileProvider.getUriForFile(activity, CommonUtil.getFileProviderName(activity), imageFile);
            camera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, imageUrl);
        } else {
            imageUrl = Uri.fromFile(imageFile);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, imageUrl);
        }
        activity.startActivityForResult(camera, RESULT_CAMERA);
    }

    /**
     * Opens the gallery picker for any image type; the chosen image comes back under RESULT_ALBUM.
     */
    public void toAlbum(Activity activity, boolean needCrop) {
        this.needCrop = needCrop;
        Intent album = new Intent();
        album.setAction(Intent.ACTION_PICK); // 显示所有相册图片
        album.setType("image/*");
        activity.startActivityForResult(album, RESULT_ALBUM);
    }

    /**
     * A camera result other than RESULT_OK ends in pictureListener.failed(); resultCode is not read
     * for the album and the crop. Any exception, including a null data intent on the album path,
     * also ends in pictureListener.failed().
     */
    public void dealImageData(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            // A requestCode matching none of the three codes does nothing and calls neither
            // listener method.
            if (requestCode == RESULT_CAMERA) {
                if (imageUrl != null && resultCode == Activity.RESULT_OK) {
                    if (needCrop) {
                        // The camera image goes to the cropper at 200 by 200 pixels; the listener
                        // is called only after the crop result returns.
                        cropPicture(activity, imageUrl, false, 200);
                    } else {
                        Bitmap camera;
                        // try-with-resources closes the stream right after decoding, before the
                        // file is written.
                        try (InputStream in = activity.getContentResolver().openInputStream(imageUrl)) {
                            camera = BitmapFactory.decodeStream(in);
                        }
                        // The bitmap is written over imageFile, the same file the camera filled,
                        // and the File returned is what the listener receives.
                        File file = BitmapUtil.qualityCompressToFile(camera, imageFile);
                        pictureListener.pictureResult(camera, file);
                    }
                } else {
                    pictureListener.failed();
                }
            } else if (requestCode == RESULT_ALBUM) {
                Uri albumUrl = data.getData();
                ContentResolver resolver = activity.getContentResolver();
                if (albumUrl != null) {
                    if (needCrop) {
                        cropPicture(activity, albumUrl, true, 200);
                    } else {
                        Bitmap album;
                        try (InputStream in = resolver.openInputStream(albumUrl)) {
                            album = BitmapFactory.decodeStream(in);
                        }
                        File file = BitmapUtil.getFileSavedBitmap(album, activity);
                        pictureListener.pictureResult(album, file);
                    }
                } else {
                    // When the picker returns no Uri, the image is read from the "data" extra as a
                    // Bitmap; a null bundle or extra throws and ends in failed().
                    Bundle bundle = data.getExtras();
                    Bitmap album = bundle.getParcelable("data");
                    File file = BitmapUtil.getFileSavedBitmap(album, activity);
                    pictureListener.pictureResult(album, file);
                }
            } else if (requestCode == RESULT_CROP) {
                // Decoded from the output Uri because the crop was asked not to return data in the
                // intent.
                if (cropImageUri != null) {
                    Bitmap bitmap;
                    try (InputStream in = activity.getContentResolver().openInputStream(cropImageUri)) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                    File file = BitmapUtil.getFileSavedBitmap(bitmap, activity);
                    pictureListener.pictureResult(bitmap, file);
                } else {
                    pictureListener.failed();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            pictureListener.failed();
        }
    }

    /**
     * @param activity 当前页面
     * @param fileUri  图片原始路径
     * @param isAlbum  是否为相册图片
     * @param size     裁剪照片大小
     */
    public void cropPicture(Activity activity, Uri fileUri, boolean isAlbum, int size) {
        // Starts the system crop action on fileUri with a square aspect, writing a size by size
        // JPEG to a new crop file in the disk cache; isAlbum is not read here.
        Logger.i("裁剪 的 fileUri=" + fileUri);
        Intent intent = new Intent("com.android.camera.action.CROP");
        String imgName = "crop" + new Date().getTime();
        File filesDir = FileUtils.getDiskCacheDir(activity);
        File file = new File(filesDir, imgName + ".jpg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 读取Uri权限
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);// 写入Uri权限
            Uri uri = FileProvider.getUriForFile(activity, CommonUtil.getFileProviderName(activity), file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Stored so the RESULT_CROP step can read the cropped image from the same Uri.
            cropImageUri = uri;
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            cropImageUri = Uri.fromFile(file);
        }
        Logger.i("裁剪 输出 cropUri=" + cropImageUri);
        intent.setDataAndType(fileUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size); // 输出的大小
        intent.putExtra("outputY", size);
        // With return-data false the cropper writes to EXTRA_OUTPUT instead of putting a bitmap in
        // the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // The grant flags on the intent cover its data Uri, not the EXTRA_OUTPUT extra, so each
        // package that can handle the crop is granted read and write on the output Uri.
        List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            activity.grantUriPermission(packageName, cropImageUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // If no activity handles the crop action, nothing is launched, RESULT_CROP never arrives
        // and the listener is not called.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, RESULT_CROP);
        }
    }
}
