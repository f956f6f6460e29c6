/*
 * Drives a zipper-style lock screen by layering three images and redrawing them as the user drags
 * the zipper pull downward. init decodes and scales a mask, a color-tinted zipper, the chosen
 * pendant and the wallpaper, then paints each layer shifted up by marginPendant and installs a
 * touch listener on the zipper view. The wallpaper shows only where the shifted mask is opaque, so
 * moving the mask down by the drag distance reveals it. A release past 77% of the screen height
 * calls the layout's exit, and any other release redraws the starting frame. init must run before
 * reset or any touch.
 */
package com.fennoro.lock.lib.lock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.fennoro.lock.lib.R;
import com.fennoro.lock.lib.pref.PreferenceFactory;
import com.fennoro.lock.lib.utils.LoadBitmapTask;
import com.fennoro.lock.lib.utils.ResourceUtils;

public class ZipperLock {

    //拉链和挂件是同一个图片拉起向上移动，因此实际拉链上面移动的距离=实际拉动距离+整个图片倾斜偏移的距离（总的高度为2张图）
    private int marginPendant;


    /**
     * Touch position from ACTION_DOWN; each ACTION_MOVE and ACTION_UP measures its drag as the
     * current y minus startY.
     */
    private int startX;
    private int startY;
    /**
     * True only between an ACTION_DOWN that landed on the pendant and the matching UP or CANCEL;
     * every move and unlock check requires it.
     */
    private boolean isTouched = false;

    private int screenHeight;
    private int screenWidth;

    private Context mContext;

    /**
     * Mask whose opaque pixels decide where the wallpaper is drawn, because the wallpaper is
     * painted onto it with SRC_IN.
     */
    private Bitmap bitmapAlpha;
    private Bitmap bitmapZipper;
    private Bitmap bitmapBackground;
    private Bitmap bitmapPendant;

    /**
     * Screen-sized target of canvas. The zipper is painted here at the current drag offset, and
     * the result is shown in imageViewZipper.
     */
    private Bitmap resultBitmapZipper;
    private Bitmap resultBitmapPendant;

    private Bitmap resultBitmapBackground;

    //本身背景还是bitmapZipper Canvas;
    private Canvas canvas;

    /**
     * Draws into resultBitmapBackground: first the shifted mask, then the wallpaper clipped to it
     * by mPaintBackground.
     */
    private Canvas canvasBackground;

    /**
     * Draws into resultBitmapPendant. init creates it but leaves it empty; reset and ACTION_MOVE
     * fill it.
     */
    private Canvas canvasPendant;


    private Paint mPaint;


    private ImageView imageViewZipper;
    private ImageView imageViewBackground;
    private ImageView imageViewPendant;

    private Paint mPaintBackground;
    /**
     * Touch area of the pendant in screen pixels, set while the pendant bitmap is built; while
     * null, ACTION_DOWN hit-tests resultBitmapPendant's pixels instead.
     */
    private RectF rect = null;

    private SoundPool soundPool;
    private boolean isSound;
    private int mCurrentLoadedSound;

    private PreferenceFactory factory;

    private ZipperLayout mLayout;

    /**
     * Only stores its arguments and reads the sound setting once; no bitmaps or canvases exist
     * until init runs.
     */
    public ZipperLock(ZipperLayout layout, Context context, int height, int width, ImageView imageViewZipper, ImageView imageViewBackground, ImageView imageViewPendant, PreferenceFactory factory) {
        this.mLayout = layout;
        this.mContext = context;
        this.imageViewZipper = imageViewZipper;
        this.imageViewBackground = imageViewBackground;
        this.imageViewPendant = imageViewPendant;
        this.screenHeight = height;
        this.screenWidth = width;
        this.factory = factory;
        this.isSound = factory.isSound();
    }


    /**
     * 获取resize后的bitmap
     */
    private Bitmap getMutableBitmapFromDrawable(int ResourceId, Bitmap.Config config) {
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), ResourceId);
        // Scaled to twice the screen height because each layer image is two screens tall and
        // slides down through the visible screen.
        Bitmap resImg = LoadBitmapTask.resize(bitmap, screenWidth, screenHeight * 2);
        return resImg.copy(config, true);
    }

    private Bitmap getZipperMutableBitmapFromDrawable(int color, Bitmap.Config config) {
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.zipper);

        Bitmap resImg = LoadBitmapTask.resize(bitmap, screenWidth, screenHeight * 2).copy(config, true);


        Bitmap tinted = Bitmap.createBitmap(resImg.getWidth(), resImg.getHeight(), config);

        Paint p = new Paint();

        // LightingColorFilter multiplies each RGB channel of the zipper by the matching channel of
        // color and adds 1 to blue, so a white zipper takes the chosen color.
        ColorFilter filter = new LightingColorFilter(color, 1);

        p.setColorFilter(filter);

        Canvas canvas = new Canvas(tinted);
        canvas.drawBitmap(resImg, 0, 0, p);

        return tinted;

    }


    private Bitmap getPendantMutableBitmapFromDrawable(int ResourceId, Bitmap.Config config) {
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), ResourceId);

        //大图 720 * 1280  挂件也是如此
        Bitmap design = Bitmap.createBitmap(720, 2100, config);

        // Centers the pendant in a 720 px wide design; for a 100 px wide pendant firstX is 360 -
        // 50 = 310.
        float firstX = 360 - bitmap.getWidth() / 2.0f;


        Canvas canvas = new Canvas(design);
        canvas.drawBitmap(bitmap, (int) firstX, 461, null);


        Bitmap result = LoadBitmapTask.resize(design, screenWidth, screenHeight * 2).copy(config, true);

        // Maps the design x range to screen pixels; with firstX 310, a 100 px pendant and a 1080
        // px screen, left is 310/720*1080 = 465 and right is 410/720*1080 = 615.
        int left = (int) (firstX / 720 * screenWidth);
        int right = (int) ((firstX + bitmap.getWidth()) / 720 * screenWidth);

        // The hit area runs from the top of the screen to the pendant's height scaled by
        // screenHeight/1280; a 200 px pendant on a 1920 px screen gives 300.
        int bottom = (int) (bitmap.getHeight() * 1.0f / 1280 * screenHeight);

        rect = new RectF(left, 0, right, bottom);

        // Both sources are recycled only after result has been built from design, so this must
        // stay after the resize.
        if (!design.isRecycled()) {
            design.recycle();
        }
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }


        return result.copy(config, true);
    }


    /**
     * 第一次初始化
     */

    @SuppressLint("NewApi")
    void init() {

        LoadBitmapTask.loadImageWithPlaceHolder(mContext, factory);

        if (isSound) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            } else {
                soundPool = new SoundPool.Builder().setMaxStreams(1).build();
            }


            // Priority 0 as the docs advise; the returned id is what ACTION_DOWN plays.
            mCurrentLoadedSound = soundPool.load(mContext, R.raw.sound01, 0);

        }


        // The stored pendant id indexes ResourceUtils.pendants_images directly, so it must lie
        // inside that array.
        int pendantResId = ResourceUtils.pendants_images[factory.getPendantId()];
        int zipperColor = factory.getZipperColor();


        mPaint = new Paint();
        bitmapAlpha = getMutableBitmapFromDrawable(R.drawable.mask, Bitmap.Config.ARGB_8888);
        bitmapZipper = getZipperMutableBitmapFromDrawable(zipperColor, Bitmap.Config.ARGB_8888);
        bitmapPendant = getPendantMutableBitmapFromDrawable(pendantResId, Bitmap.Config.ARGB_8888);
          bitmapBackground = LoadBitmapTask.loadBitmap(mContext, factory,screenWidth, screenHeight);


        //init bitmap
        resultBitmapZipper = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(resultBitmapZipper);
        // Upward shift that hides the top 22% of the two-screen zipper image; for a 3840 px tall
        // bitmap it is (int) 844.8 = 844.
        marginPendant = (int) (0.22 * bitmapZipper.getHeight());


        resultBitmapBackground = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        canvasBackground = new Canvas(resultBitmapBackground);
        mPaintBackground = new Paint(Paint.ANTI_ALIAS_FLAG);


        mPaintBackground.reset();
        mPaintBackground.setFilterBitmap(false);
        // SRC_IN keeps the wallpaper only where the mask already drawn on canvasBackground is
        // opaque, so the mask must be drawn first.
        mPaintBackground.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvasBackground.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvasBackground.drawBitmap(bitmapAlpha, 0, -marginPendant, mPaint);
        canvasBackground.drawBitmap(bitmapBackground, 0, 0, mPaintBackground);

        imageViewBackground.setImageBitmap(resultBitmapBackground);


        //init canvas
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(bitmapZipper, 0, -marginPendant, mPaint);
        // In this first frame the pendant goes onto the zipper canvas; later frames draw it on
        // canvasPendant instead.
        canvas.drawBitmap(bitmapPendant, 0, -marginPendant, mPaint);

        imageViewZipper.setImageBitmap(resultBitmapZipper);


        resultBitmapPendant = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        canvasPendant = new Canvas(resultBitmapPendant);


        // Installed last, so a touch can only arrive after every bitmap, canvas and rect it uses
        // exists.
        imageViewZipper.setOnTouchListener(new ZipperOnTouchListener());

    }

    /**
     * Redraws the closed state at offset -marginPendant on all three layers. It clears both zipper
     * and pendant canvases, so the pendant no longer appears twice.
     */
    void reset() {

        canvasBackground.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvasBackground.drawBitmap(bitmapAlpha, 0, -marginPendant, mPaint);
        canvasBackground.drawBitmap(bitmapBackground, 0, 0, mPaintBackground);

        imageViewBackground.setImageBitmap(resultBitmapBackground);

        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvasPendant.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(bitmapZipper, 0, -marginPendant, mPaint);
        canvasPendant.drawBitmap(bitmapPendant, 0, -marginPendant, mPaint);

        imageViewZipper.setImageBitmap(resultBitmapZipper);

        imageViewPendant.setImageBitmap(resultBitmapPendant);

    }

    private class ZipperOnTouchListener implements View.OnTouchListener {
        int x, y;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            x = (int) event.getX();
            y = (int) event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startX = x;
                    startY = y;

                    // A touch counts only if it starts on the pendant, so drags elsewhere on the
                    // zipper view do nothing.
                    isTouched = rect != null ? rect.contains(startX, startY) : resultBitmapPendant
                            .getPixel(x, y) != Color.TRANSPARENT;

                    // Loops (-1) until autoPause on ACTION_UP or ACTION_CANCEL. With one max stream,
                    // only one play runs at a time.
                    if (isSound && isTouched)
                        soundPool.play(mCurrentLoadedSound, 1, 1, 0,
                                -1, 0.99f);

                    break;
                case MotionEvent.ACTION_MOVE:

                    // Reacts only to downward drags of more than 5 px; upward or tiny moves leave
                    // the last frame in place.
                    if (y - startY > 5 && isTouched) {
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                        // The drag distance is added to the starting shift; a 300 px drag with
                        // marginPendant 844 draws every layer at -544.
                        int topMargin = y - startY - marginPendant;

                        canvasBackground.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        canvasBackground.drawBitmap(bitmapAlpha, 0, topMargin, mPaint);
                        canvasBackground.drawBitmap(bitmapBackground, 0, 0, mPaintBackground);
                        imageViewBackground.setImageBitmap(resultBitmapBackground);

                        canvas.drawBitmap(bitmapZipper, 0, topMargin, mPaint);

                        canvasPendant.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        canvasPendant.drawBitmap(bitmapPendant, 0, topMargin, mPaint);

                        imageViewZipper.setImageBitmap(resultBitmapZipper);
                        imageViewPendant.setImageBitmap(resultBitmapPendant);

                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Pauses the looping zipper sound on every release or cancel, whether or not
                    // the lock opens.
                    if (isSound) {
                        soundPool.autoPause();
                    }

                    // Unlocks when the final downward drag reaches 77% of the screen height, for
                    // example 985.6 px on a 1280 px screen. Otherwise, or when the gesture is
                    // cancelled, everything snaps back to the starting offset.
                    if (y - startY >= 0.77 * screenHeight && isTouched
                            && event.getAction() == MotionEvent.ACTION_UP) {

                        unlockZipper();

                    } else {

                        canvasBackground.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        canvasBackground.drawBitmap(bitmapAlpha, 0, -marginPendant, mPaint);
                        canvasBackground.drawBitmap(bitmapBackground, 0, 0, mPaintBackground);
                        imageViewBackground.setImageBitmap(resultBitmapBackground);

                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        canvasPendant.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                        canvas.drawBitmap(bitmapZipper, 0, -marginPendant, mPaint);

                        canvasPendant.drawBitmap(bitmapPendant, 0, -marginPendant, mPaint);

                        imageViewZipper.setImageBitmap(resultBitmapZipper);
                        imageViewPendant.setImageBitmap(resultBitmapPendant);

                    }

                    // Cleared on every UP or CANCEL so the next gesture must hit the pendant
                    // again.
                    isTouched = false;
                    break;
            }
            // Returning true for all actions keeps the MOVE and UP events of the gesture coming to
            // this listener.
            return true;
        }
    }

    /** Frees the sound once the lock is taken off the screen. */
    void release() {
        // soundPool is only created when sound is enabled, hence the null check.
        if (soundPool != null) {
            soundPool.release();
        }
    }

    /**
     * Unlocking is delegated entirely to the owning layout's exit.
     */
    private void unlockZipper() {
        mLayout.exit();
    }
}
