/*
 * Draws a bitmap under a centred square frame, darkens everything outside the frame, outlines it,
 * and can return the square part of the bitmap. onDraw scales the image so its shorter side spans
 * the frame and centres it there, and getRectBitmap crops the centred square of the bitmap's short
 * side, which is the same region shown inside the frame.
 */
package com.drarivik.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 头像裁剪: 显示图片和正方形裁剪框, 框内即为裁剪结果
 */
public class ClipImageLayout extends View {

    private Bitmap mBitmap;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mShadePaint = new Paint();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 裁剪框与左右边的距离 */
    private final float mHorizontalPadding;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 20 dp turned into pixels, e.g. 40 px at density 2.
        mHorizontalPadding = 20 * getResources().getDisplayMetrics().density;
        mShadePaint.setColor(0xAA000000);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // The border is 2 dp wide, e.g. 6 px at density 3.
        mBorderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        // invalidate makes onDraw run again with the new bitmap.
        invalidate();
    }

    /** 裁剪框: 居中的正方形 */
    private RectF getFrame() {
        // The side is the view's shorter dimension minus padding on both sides; e.g. a 1080x1920
        // view at density 3 gives 1080 - 120 = 960, left 60, top 480.
        float side = Math.min(getWidth(), getHeight()) - 2 * mHorizontalPadding;
        float left = (getWidth() - side) / 2;
        float top = (getHeight() - side) / 2;
        return new RectF(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF frame = getFrame();
        if (mBitmap != null) {
            // 图片的短边正好铺满裁剪框
            float scale = frame.width() / Math.min(mBitmap.getWidth(), mBitmap.getHeight());
            // E.g. an 800x600 bitmap in a 960 frame gets scale 1.6 and is drawn 1280x960, reaching
            // 160 px past the frame on the left and right.
            float w = mBitmap.getWidth() * scale, h = mBitmap.getHeight() * scale;
            canvas.drawBitmap(mBitmap, null, new RectF(frame.centerX() - w / 2, frame.centerY() - h / 2,
                    frame.centerX() + w / 2, frame.centerY() + h / 2), mPaint);
        }
        // Four rectangles shade the areas above, below, left and right of the frame; they do not
        // overlap, so the half-transparent shade is equally dark everywhere and the frame stays
        // clear.
        canvas.drawRect(0, 0, getWidth(), frame.top, mShadePaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), mShadePaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mShadePaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, mShadePaint);
        // The border is drawn last so it sits on top of the shade.
        canvas.drawRect(frame, mBorderPaint);
    }

    /** 裁剪框内的图片 */
    public Bitmap getRectBitmap() {
        if (mBitmap == null)
            return null;
        int side = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
        // Crops from the bitmap itself, not the scaled drawing, so the result keeps the bitmap's
        // own resolution; e.g. 800x600 gives a 600x600 crop starting at x 100.
        return Bitmap.createBitmap(mBitmap, (mBitmap.getWidth() - side) / 2, (mBitmap.getHeight() - side) / 2, side, side);
    }
}
