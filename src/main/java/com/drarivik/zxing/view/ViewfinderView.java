/*
 * Draws the scanner overlay: a translucent dark mask over everything outside the framing
 * rectangle, and a green outline around the rectangle. The rectangle comes from CameraManager,
 * which must be initialised before this view draws.
 */
package com.drarivik.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.drarivik.zxing.camera.CameraManager;

/**
 * 扫码界面的取景框: 框外半透明遮罩, 框的四边
 */
public final class ViewfinderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The rectangle is in screen pixels and is drawn as view coordinates. It lines up with the
        // camera frame only when this view starts at the screen's top-left corner.
        Rect frame = CameraManager.get().getFramingRect();
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        // An alpha of 0x60 over black gives a partly see-through dark shade.
        paint.setColor(0x60000000);
        // Four strips cover the area outside the frame without overlapping: full-width top, left
        // of frame, right of frame, and full-width bottom. Because of this, the frame itself stays
        // uncovered.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
        // The same paint is switched to stroke mode after the fills, so the outline is drawn over
        // the mask edges.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.GREEN);
        canvas.drawRect(frame, paint);
    }
}
