/*
 * An ImageView that clips its drawing to a rounded rectangle, to a rectangle with four separately
 * set corner radii, or to an ellipse, chosen by the cornerStyle attribute. init reads the radii
 * from XML and prepares a paint that clears pixels. onSizeChanged builds a mask path covering
 * everything outside the chosen shape, and onDraw draws the image into an offscreen layer and then
 * erases the masked region with that paint. Built from code without attributes, the view keeps the
 * corner style with radius 0, so nothing is clipped.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenbefen.android.factory.modspotbase.R;

/**
 * 圆角imageview，也可以圆形图片
 */
public class CornerImageView extends ImageView {

    /**
     * These are the cornerStyle attribute values that generateMaskPath switches on.
     */
    static final int STYLE_CORNER = 0;
    static final int STYLE_CUSTOM_CORNER = 1;
    static final int STYLE_CIRCLE = 2;

    /**
     * 默认圆角大小
     */
    float mCornerRadius = 0;
    /**
     * 左上
     */
    float mCornerTopLeftRadius = 0;
    /**
     * 右上
     */
    float mCornerTopRightRadius = 0;
    /**
     * 右下
     */
    float mCornerBottomRightRadius = 0;
    /**
     * 左下
     */
    float mCornerBottomLeftRadius = 0;

    /**
     * Defaults to STYLE_CORNER and is set from XML in init.
     */
    int style = 0;

    /**
     * Built in onSizeChanged, so it stays null until the view has a size, and onDraw skips the
     * mask until then.
     */
    Path mMaskPath;
    Paint mMaskPaint;

    public CornerImageView(Context context) {
        super(context);
        init(null);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            // getDimension returns pixels, already converted from the units given in XML.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CornerImageView);
            style = typedArray.getInt(R.styleable.CornerImageView_cornerStyle, STYLE_CORNER);
            mCornerRadius = typedArray.getDimension(R.styleable.CornerImageView_cornerRadius, 0);
            mCornerTopLeftRadius = typedArray.getDimension(R.styleable.CornerImageView_cornerTopLeftRadius, 0);
            mCornerTopRightRadius = typedArray.getDimension(R.styleable.CornerImageView_cornerTopRightRadius, 0);
            mCornerBottomRightRadius = typedArray.getDimension(R.styleable.CornerImageView_cornerBottomRightRadius, 0);
            mCornerBottomLeftRadius = typedArray.getDimension(R.styleable.CornerImageView_cornerBottomLeftRadius, 0);

            //获得attrs后，通过recycle()回收
            typedArray.recycle();
        }

        mMaskPaint = new Paint();
        mMaskPaint.setAntiAlias(true);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // CLEAR makes every pixel the path covers fully transparent instead of painting a colour.
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    private void generateMaskPath(int width, int height) {

        mMaskPath = new Path();

        // Each style adds one closed shape spanning the whole view.
        if (style == STYLE_CORNER) {
            //四角相同大小圆角
            mMaskPath.addRoundRect(new RectF(0, 0, width, height), mCornerRadius, mCornerRadius, Path.Direction.CW);
        } else if (style == STYLE_CUSTOM_CORNER) {
            //可以自定义四个角的半径
            float[] outterRadii = new float[8];
            // addRoundRect takes an x and a y radius per corner in the order top-left, top-right,
            // bottom-right, bottom-left, so each corner gets a circular arc of its own radius.
            outterRadii[0] = outterRadii[1] = mCornerTopLeftRadius; //左上
            outterRadii[2] = outterRadii[3] = mCornerTopRightRadius; //右上
            outterRadii[4] = outterRadii[5] = mCornerBottomRightRadius; //右下
            outterRadii[6] = outterRadii[7] = mCornerBottomLeftRadius; //左下
            mMaskPath.addRoundRect(new RectF(0, 0, width, height), outterRadii, Path.Direction.CW);
        } else if (style == STYLE_CIRCLE) {
            //圆形
            mMaskPath.addRoundRect(new RectF(0, 0, width, height), width / 2, height / 2, Path.Direction.CW);
        }
        // The circle style uses half the width and half the height as radii, so a square view
        // becomes a circle and a non-square view an ellipse. Inverse winding makes the path fill
        // everything outside the shape, which is the part to erase.
        mMaskPath.setFillType(Path.FillType.INVERSE_WINDING);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The mask is rebuilt only when the size actually changes.
        if (w != oldw || h != oldh)
            generateMaskPath(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing into a separate layer lets CLEAR erase only the image drawn here. The corners
        // then show whatever lies beneath the view, and the window content behind it is not wiped.
        int saveCount = canvas.saveLayerAlpha(0, 0, canvas.getWidth(), canvas.getHeight(),
                255, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        if (mMaskPath != null) {
            canvas.drawPath(mMaskPath, mMaskPaint);
        }
        // Restoring composites the layer, with its cleared corners, back onto the canvas.
        canvas.restoreToCount(saveCount);
    }
}
