/*
 * Loads wallpaper images for a main and a back background. Each prefers a user file whose path is
 * stored in PreferenceFactory and otherwise falls back to a bundled drawable, picked by an index
 * into ResourceUtils.images. loadBitmap decodes and scales synchronously. The Picasso methods
 * leave decoding to Picasso, either into an ImageView or as a RequestCreator that the caller
 * finishes. The loadCache overloads warm Picasso's cache in advance. createNewFile and
 * createBackNewFile give the fixed file locations.
 */
package com.fennoro.lock.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.fennoro.lock.lib.R;
import com.fennoro.lock.lib.pref.PreferenceFactory;

import java.io.File;

public class LoadBitmapTask {

    /**
     * Starts with the internal files dir, but returns the external files dir whenever external
     * storage is MEDIA_MOUNTED.
     */
    public static File createNewFile(Context context) {
        File file = new File(context.getFilesDir(), "IMG_PHOTO.jpg");

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            file = new File(context.getExternalFilesDir(null), "IMG_PHOTO.jpg");
        }

        return file;
    }

    /**
     * Same storage choice as createNewFile, under the back-image name.
     */
    public static File createBackNewFile(Context context) {
        File file = new File(context.getFilesDir(), "IMG_PHOTO_back.jpg");

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            file = new File(context.getExternalFilesDir(null), "IMG_PHOTO_back.jpg");
        }

        return file;
    }

    public static Bitmap loadBitmap(Context context, PreferenceFactory appPreference, int width, int height) {
        String path = appPreference.getBgPath();
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                BitmapFactory.Options option = new BitmapFactory.Options();
                option.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // ARGB_8888 keeps full quality while rotating and scaling; the RGB_565 copy below
                // happens only at the end.
                Bitmap bitmap = BitmapFactory.decodeFile(path, option);
                bitmap = resize(bitmap, width, height);

                if (bitmap != null) {
                    // The copy uses 2 bytes per pixel instead of 4 and is mutable; a null decode
                    // falls through to the bundled image.
                    return bitmap.copy(Bitmap.Config.RGB_565, true);
                }
            }
        }

        // Falls back to the first wallpaper for any index outside images, such as -1 or 18.
        int id = R.drawable.wp_image_1;
        int bg = appPreference.getBgId();
        if (bg >= 0 && bg < ResourceUtils.images.length) {
            id = ResourceUtils.images[bg];
        }
        // extractThumbnail centre-crops to exactly width by height and recycles the decoded
        // resource bitmap.
        return ThumbnailUtils.extractThumbnail(BitmapFactory.decodeResource(context.getResources(), id), width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * Keeps the image's aspect ratio: a landscape target keeps height and derives width, otherwise
     * width is kept. Example: 1000x2000 to 1080x1920 gives 1080x2160, and to 1920x1080 gives
     * 540x1080. A null bitmap or a non-positive size returns the input unchanged.
     */
    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        if (bitmap != null && height > 0 && width > 0) {
            // Landscape images are rotated to portrait first
            if (bitmap.getWidth() > bitmap.getHeight()) {
                // A 2000x1000 image becomes 1000x2000 before the ratios are taken.
                bitmap = rotateBitmap(bitmap, 90);
            }
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            float ratioBitmap = (float) w / h;
            float ratio = (float) width / height;
            if (ratio > 1) {
                width = (int) (height * ratioBitmap);
            } else {
                height = (int) (width / ratioBitmap);
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return bitmap;
    }

    private static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Returns false and hides the view when the back index is -1. An existing file loads with no
     * placeholder; otherwise the bundled image loads with its thumbnail at the same index as
     * placeholder, so bg must be a valid index into both arrays.
     */
    public static boolean loadImageWithPlaceHolder(Context context, PreferenceFactory pAppSettingPreferences, ImageView mImage) {
        int bg = pAppSettingPreferences.getbakBgId();
        if (bg == -1) {
            mImage.setVisibility(View.INVISIBLE);
            return false;
        }
        String path = pAppSettingPreferences.getbackBgPath();

        Picasso picasso = Picasso.with(context);
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                picasso.load(file).noPlaceholder().into(mImage);
                return true;
            }
        }

        picasso.load(ResourceUtils.images[bg]).placeholder(ResourceUtils.images_thumbs[bg]).into(mImage);

        return true;
    }

    /**
     * Same choice as the ImageView overload, but returns an unfinished request (null for -1) and
     * sets no thumbnail placeholder.
     */
    public static RequestCreator loadImageWithPlaceHolder(Context context, PreferenceFactory pAppSettingPreferences) {
        int bg = pAppSettingPreferences.getbakBgId();
        if (bg == -1) {
            return null;
        }

        String path = pAppSettingPreferences.getbackBgPath();

        Picasso picasso = Picasso.with(context);
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                return picasso.load(file).noPlaceholder();
            }
        }

        return picasso.load(ResourceUtils.images[bg]);
    }

    /**
     * Builds exactly the same requests as the two-argument loadImageWithPlaceHolder.
     */
    public static RequestCreator loadImageWithoutPlaceHolder(Context context, PreferenceFactory pAppSettingPreferences) {
        int bg = pAppSettingPreferences.getbakBgId();
        if (bg == -1) {
            return null;
        }

        String path = pAppSettingPreferences.getbackBgPath();

        Picasso picasso = Picasso.with(context);
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                return picasso.load(file).noPlaceholder();
            }
        }

        return picasso.load(ResourceUtils.images[bg]);
    }

    /**
     * fetch() decodes into Picasso's cache without a target; the application context keeps the
     * request from holding an Activity.
     */
    public static void loadCache(Context context, int resouceId) {
        if (resouceId != -1) {
            int id = ResourceUtils.images[resouceId];
            Picasso.with(context.getApplicationContext()).load(id).noPlaceholder().fetch();
        }
    }
    /**
     * Does nothing for a null path or a missing file.
     */
    public static void loadCache(Context context, String path) {
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                Picasso.with(context.getApplicationContext()).load(file).noPlaceholder().fetch();
            }
        }
    }
}
