/*
 * Picasso RequestHandler that serves URIs starting with "color_filter" by tinting one bundled
 * zipper thumbnail. The thumbnail is decoded once in the constructor and reused for every load.
 * load reads the integer after the colon and draws the thumbnail through a LightingColorFilter
 * into a new ARGB_8888 bitmap, which leaves the cached source unchanged. The result is reported to
 * Picasso as loaded from disk.
 */
package com.fennoro.lock.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;
import com.fennoro.lock.lib.R;

import java.io.IOException;
import java.io.InputStream;

public class MediaDecoder extends RequestHandler {
    public static String SCHEME_COLOR = "color_filter";

    public MediaDecoder(Context context) {
        try {
            // Decodes from the raw stream; if an IOException escapes, it decodes again through
            // decodeResource.
            InputStream is = context.getResources().openRawResource(R.drawable.zipper_thumb);
            resImage = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            resImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.zipper_thumb);
            e.printStackTrace();
        }
    }

    @Override
    public boolean canHandleRequest(Request data) {
        // Matches on a string prefix of the whole URI, not on a parsed scheme.
        return data.uri.toString().startsWith(SCHEME_COLOR);
    }

    @Override
    public Result load(Request data, int networkPolicy) throws IOException {
        // Uri format: color_filter:<color int>
        String[] paths = data.uri.toString().split(":");
        Bitmap bm = resImage;

        if (paths[0].startsWith(SCHEME_COLOR)) {
            // For "color_filter:-65536", paths[1] is "-65536".
            int color = Integer.parseInt(paths[1]);
            Bitmap workingBitmap = Bitmap.createBitmap(resImage.getWidth(), resImage.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            // The filter multiplies each RGB channel by the colour's channel and adds 1 to the
            // blue channel.
            ColorFilter filter = new LightingColorFilter(color, 1);
            paint.setColorFilter(filter);
            Canvas canvas = new Canvas(workingBitmap);
            canvas.drawBitmap(resImage, 0, 0, paint);
            bm = workingBitmap;
        }
        return new Result(bm, Picasso.LoadedFrom.DISK);
    }

    private Bitmap resImage;

}
