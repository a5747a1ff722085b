/*
 * Launches the system camera to take a photo with the back or front camera and hands the result to
 * a PhotoCallback as a Uri. On Android 6.0 and later, takePhoto first checks camera permission,
 * then pre-creates a uniquely named JPEG in the app's external Pictures/OriPicture folder and
 * passes its Uri as the camera's output. Earlier versions write to a fixed file in external
 * storage. BaseActivity.startActivityForResult delivers the outcome to a ResultBack, which turns
 * the file into a Uri through FileUtils on success and passes null otherwise.
 */
package com.renreTia.Photograph.impl;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.renreTia.BaseActivity.impl.BaseActivity;
import com.renreTia.BaseActivity.model.activityResult.ResultBack;
import com.renreTia.FileUtils.impl.FileUtils;
import com.renreTia.Logs.impl.Logs;
import com.renreTia.Photograph.PhotoGraphInterface;
import com.renreTia.Photograph.bean.PhotoCallback;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoGraph implements PhotoGraphInterface {
    /**
     * These values are passed unchanged in the camera-facing intent extra, which takes 0 for the
     * back camera and 1 for the front one.
     */
    private static final int BACK = 0;// 后置
    private static final int FRONT = 1;// 前置

    @Override
    public void rearCameraPhoto(Context context, BaseActivity baseActivity, PhotoCallback photoCallback) {
        takePhoto(context, baseActivity, BACK, photoCallback);
    }

    @Override
    public void frontCameraPhoto(Context context, BaseActivity baseActivity, PhotoCallback photoCallback) {
        takePhoto(context, baseActivity, FRONT, photoCallback);
    }

    private void takePhoto(final Context context, BaseActivity baseActivity, int cameraFacing, final PhotoCallback photoCallback) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0及以上系统特殊处理
            // When permission is missing, this only starts the request and reports null right
            // away, so the caller has to start the capture again after the user grants it.
            if (initPermission(context, baseActivity)) {//有拍照权限
                Intent photo = new Intent("android.media.action.IMAGE_CAPTURE");
                photo.putExtra("autofocus", true);
                photo.putExtra("android.intent.extras.CAMERA_FACING", cameraFacing); //摄像头朝向
                final File file;//生成照片文件对象
                try {
                    file = createOriImageFile(context);
                    Uri imageUri;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) { //版本小于24,可直接使用文件URI
                        imageUri = Uri.fromFile(file);
                    } else {
                        imageUri = FileProvider.getUriForFile(context, "com.bralarel.stuteams.stumanagement.fileprovider", file); //文件转URI
                    }
                    // The camera writes the full image into this pre-created file, which is why
                    // resultOk reads the file rather than the returned Intent.
                    photo.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    baseActivity.startActivityForResult(photo, new ResultBack() {
                        @Override
                        public void resultOk(Intent data) {
                            if (photoCallback != null) {
                                photoCallback.Callback(FileUtils.FileToUri(file, context));
                            }
                        }
                        @Override
                        public void resultElse(int resultCode, Intent data) {
                            if (photoCallback != null) {
                                photoCallback.Callback(null);
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    Logs.v("WebView", "预先准备文件失败");
                    photoCallback.Callback(null);
                }
            } else { //没有拍照权限
                Logs.v("WebView", "没有拍照权限");
                photoCallback.Callback(null);
            }
        } else {//6.0以下系统
            Intent photo = new Intent("android.media.action.IMAGE_CAPTURE");
            // Before 6.0 there is no permission check, and every capture targets the same fixed
            // file in the external storage root, so each new photo replaces the previous one.
            photo.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "imgName")));
            baseActivity.startActivityForResult(photo, new ResultBack() {
                @Override
                public void resultOk(Intent data) {
                    if (photoCallback != null) {
                        // Rebuilds the same path that was given as EXTRA_OUTPUT.
                        File file = new File(Environment.getExternalStorageDirectory(), "imgName");
                        photoCallback.Callback(FileUtils.FileToUri(file, context));
                    }
                }

                @Override
                public void resultElse(int resultCode, Intent data) {
                    if (photoCallback != null) {
                        photoCallback.Callback(null);
                    }
                }
            });
        }
    }


    /**
     * 检测是否有摄像头
     */
    private boolean checkCamera(Context context) {
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * 获取必要的权限
     */
    private boolean initPermission(Context context, Activity activity) {
        // Returns true only if the camera permission is already granted. Otherwise it requests the
        // camera permission and both storage permissions with request code 1, and returns false
        // without waiting for the answer. Only the camera permission decides the result.
        String permissions[] = {Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        //检查是否获得了权限
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            //权限还没有授予，需要在下面写申请权限的代码
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                // 提示用户开户权限
                Toast.makeText(context, "用户曾拒绝打开相机权限", Toast.LENGTH_SHORT).show();
                // After an earlier refusal a toast is shown first, then the same request is made
                // as in the other branch.
                ActivityCompat.requestPermissions(activity, permissions, 1);
            } else {
                // 申请权限
                ActivityCompat.requestPermissions(activity, permissions, 1);
            }
        } else {
            return true;//获取到了相机权限
        }
        return false;
    }

    /**
     * 预先创建拍照文件
     */
    private File createOriImageFile(Context context) throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The timestamp is to the second. createTempFile adds random digits after the prefix, so
        // two captures in the same second still get distinct names.
        String imageFileName = "HomePic_" + timeStamp;
        String pathDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + "OriPicture";
        File dir = new File(pathDir);
        // Creates the OriPicture folder on first use, since createTempFile needs an existing
        // directory.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                dir      /* directory */
        );
    }
}
