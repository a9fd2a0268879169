/*
 * Replacement for EasyImage (the library is not served by the registry): takes a photo with the
 * device's camera app, or picks one with its document picker, and hands it on as a file of the
 * app's own.
 */

package pl.aprilapps.easyphotopicker;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

/**
 * Starts the camera app or the document picker for a result, keeping the caller's type and the
 * camera's output path in private preferences so that handleActivityResult can read them back once
 * the activity returns. A picked image is copied into a new file under the app's files directory.
 * Each outcome reaches the callback as exactly one file, a cancel or an error.
 */
public class EasyImage {
    private static final int REQ_GALLERY = 7457;
    private static final int REQ_CAMERA = 7458;
    private static final String PREFS = "easyimage";

    public enum ImageSource {
        GALLERY, CAMERA_IMAGE
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static File newFile(Context context) throws IOException {
        File dir = new File(context.getFilesDir(), "EasyImage");
        dir.mkdirs();
        return File.createTempFile("image_", ".jpg", dir);
    }

    /** Whether the app holds the storage and camera permissions. */
    public static boolean a(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /** Opens the document picker; false when no app takes the request. */
    public static boolean openGallery(Activity activity, int type) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        return start(activity, intent, REQ_GALLERY, type);
    }

    /** Opens the camera app with an output file of the app's own; false when no app takes it. */
    public static boolean openCamera(Activity activity, int type) {
        try {
            File file = newFile(activity);
            prefs(activity).edit().putString("photo", file.getAbsolutePath()).apply();
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".easyphotopicker.fileprovider", file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (start(activity, intent, REQ_CAMERA, type)) return true;
            file.delete();
            return false;
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean start(Activity activity, Intent intent, int requestCode, int type) {
        prefs(activity).edit().putInt("type", type).apply();
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** The file of the last camera request, or null when there is none. */
    public static File lastlyTakenButCanceledPhoto(Context context) {
        String path = prefs(context).getString("photo", null);
        return path == null ? null : new File(path);
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, DefaultCallback callback) {
        if (requestCode != REQ_GALLERY && requestCode != REQ_CAMERA) return;
        ImageSource source = requestCode == REQ_CAMERA ? ImageSource.CAMERA_IMAGE : ImageSource.GALLERY;
        int type = prefs(activity).getInt("type", 0);
        if (resultCode != Activity.RESULT_OK) {
            callback.onCanceled(source, type);
            return;
        }
        try {
            File file = lastlyTakenButCanceledPhoto(activity);
            if (source == ImageSource.GALLERY) {
                file = newFile(activity);
                try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
            } else if (file == null || file.length() == 0) {
                throw new IOException("The camera app wrote no photo");
            }
            callback.onImagesPicked(Collections.singletonList(file), source, type);
        } catch (Exception e) {
            callback.onImagePickerError(e, source, type);
        }
    }
}
