package com.ellaza.navi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ellaza.mapdal.InitializationException;

/**
 * A View that draw path by a serial of points.
 * Operations on this View will be ignored if {@link #init()} is not called.
 */
public class RoutePointView extends ImageView {
    private static final String TAG = "[RoutePointView]";

    /**
     * Event codes the native side sends through InternalEventHandler.
     */
    private static final class Event {
        public static final int pointsChanged = 0;
    }
    
    private static final int ROUTE_POINT_LEN = 2000;
    private static final int ROUTE_UPDATE_LEN = 100;
    /**
     * An x or y equal to this marks a break in a point array, and the path is split there.
     */
    private static final float INVALID_VALUE = -10000.0f;
    /**
     * Scale is stored natively as the angle MAX_SCALE - scale. For example, scale 10 is stored as
     * 30, and getScale reverses the subtraction.
     */
    private static final float MAX_SCALE = 40.0f;
    
    public static final class Mode {
        public static final int SKY = 0;
        public static final int ROAD = 1;
    }

    private static native long nativeAlloc(int routePointLen, int routeUpdateLen, InternalEventHandler eventHandler);
    private static native void nativeFree(long handle);
    private static native float[] nativeGetDrawPoint(long handle, float width);
    private static native void nativeSetAngle(long handle, float angle);
    private static native float nativeGetAngle(long handle);
    private static native void nativeSetAspectRatio(long handle, float aspectRatio);
    private static native float nativeGetAspectRatio(long handle);
    private static native void nativeSetEps(long handle, float eps);
    private static native float nativeGetEps(long handle);
    private static native void nativeSetEyePos(long handle, float x, float y, float z);

    
    private interface InternalEventHandler {
        void onRoutePointViewEvent(int event);
    }

    /**
     * Native handle from nativeAlloc. It is 0 before init() and after cleanup().
     */
    private volatile long mHandle = 0;

    private Paint mPaint = null;
    private Path mPath = null;
    private float mRouteOutlineWidth = 20.0f;
    private float mRouteWidth = 12.0f;
    private int mRouteColor = 0xffffff00;
    private int mRouteOutlineColor = 0xffff0000;
    private boolean mInited = false;
    private int mMode = Mode.SKY;
    private boolean mNeedDraw = false;
    private boolean mClearBackground = false;
    private float[] mRoutePoints = null;
    private float[] mRouteOutlinePoints = null;
    /**
     * One point array per extra route layer. The default is 8 layers, filled by updatePoint.
     */
    private Object[] mRoutePointsArr = new Object[8];
    private float mWidthGradient = 1.0f;
    private boolean mEnableSmooth = true;
    private boolean mEnableShadow = false;
    private float mShadowRadius = 2.0f;
    
    public RoutePointView(Context context) {
        super(context);
        init(context);
    }

    public RoutePointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoutePointView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Only prepares the drawing objects. The native side is allocated by init().
     */
    private void init(Context context) {
        mPaint = new Paint();
        mPath = new Path();
    }
    
    /**
     * Initialize this view.
     * Operations on this view will be ignored unless this method is called.
     */
    public void init() throws InitializationException{
        // Throws before allocating if the session is not initialized. Repeated calls after a
        // success allocate nothing new.
        if(!NaviSession.getInstance().isInited()) {
            throw new InitializationException("NativeEnv is not initialized, so that NaviSession cann't be initialized!");
        }
        
        if(!mInited) {
            mHandle = nativeAlloc(ROUTE_POINT_LEN, ROUTE_UPDATE_LEN, new InternalEventHandler() {
                @Override
                public void onRoutePointViewEvent(int event) {
                    switch (event) {
                    case Event.pointsChanged:
                        // The native side reports changed route points, so all layers are
                        // recomputed and a redraw is requested.
                        updatePoint();
                        break;
                    }
                }
            });
            mInited = true;
        }
    }
    
    /**
     * Cleanup this View.
     * Operations on this view will not work unless {@link #init()} is called after calling cleanup.
     */
    public void cleanup() {
        // Frees the native side. Setters are then ignored until init() is called again.
        if(mInited) {
            if(mHandle != 0) {
                nativeFree(mHandle);
                mHandle = 0;
            }
            mInited = false;
        }
    }

    protected float[] getDrawPoints(float unitWidth) {
        if(!mInited || mHandle == 0) {
            return null;
        }
        
        return nativeGetDrawPoint(mHandle, unitWidth);
    }

    /**
     * Set the point's tolerance to cut line.
     * The larger the value, the more compressed the vertex.
     */
    public void setEps(float eps) {
        if(!mInited || mHandle == 0) {
            return;
        }
        
        nativeSetEps(mHandle, eps);
    }

    /**
     * Get the the point's tolerance to cut line .
     */
    public float getEps() {
        if(!mInited || mHandle == 0) {
            return 0.0f;
        }
        
        return nativeGetEps(mHandle);
    }

    /**
     * Set the draw mode.
     * @param mode Indicate the mode to be set.
     */
    public void setMode(int mode) {
        // Like the other setters, this is ignored before init(). Getters return the stored field
        // regardless.
        if(!mInited) {
            return;
        }
        
        mMode = mode;
    }

    /**
     * Get the draw mode.
     */
    public int getMode() {
        return mMode;
    }

    /**
     * Set the location of the eye position, and create a new mapping transformation.
     */
    public void setEyePos(float x, float y, float z) {
        if(!mInited || mHandle == 0) {
            return;
        }
        
        nativeSetEyePos(mHandle, x, y, z);
    }

    /**
     * Set the display's scale.
     */
    public void setScale(float scale) {
        if(!mInited || mHandle == 0) {
            return;
        }
        
        // Stored inverted against MAX_SCALE.
        nativeSetAngle(mHandle, MAX_SCALE - scale);
    }
    
    /**
     * Get the display's scale.
     */
    public float getScale() {
        if(!mInited || mHandle == 0) {
            return 0.0f;
        }
        return MAX_SCALE - nativeGetAngle(mHandle);
    }

    /**
     * Set the view's aspect ratio.
     */
    public void setAspectRatio(float aspectRatio) {
        if(!mInited || mHandle == 0) {
            return;
        }
        
        nativeSetAspectRatio(mHandle, aspectRatio);
    }
    
    /**
     * Get the view's aspect ratio.
     */
    public float getAspectRatio() {
        if(!mInited || mHandle == 0) {
            return 0.0f;
        }
        
        return nativeGetAspectRatio(mHandle);
    }

    /**
     * Set the width of the paint
     */
    public void setRouteWidth(float routeWidth){
    	if (!mInited){
    		return;
    	}
    	mRouteWidth = routeWidth;
    }
    
    /**
     * Get the width of the paint
     */
    public float getRouteWidth(){
    	return mRouteWidth;
    }
    
    /**
     * Set the width of the outline
     */
    public void setRouteOutlineWidth(float routeOutlineWidth){
    	if (!mInited){
    		return;
    	}
    	mRouteOutlineWidth = routeOutlineWidth;
    }
    
    /**
     * Get the width of the outline
     */
    public float getRouteOutlineWidth(){
    	return mRouteOutlineWidth;
    }
    
    /**
     * Set the color of the paint
     */
    public void setRouteColor(int routeColor){
    	if (!mInited){
    		return;
    	}
    	mRouteColor = routeColor;
    }
    
    /**
     * Get the color of the paint
     */
    public int getRouteColor(){
    	return mRouteColor;
    }
    
    /**
     * Set the color of the outline
     */
    public void setRouteOutlineColor(int routeOutlineColor){
    	if (!mInited){
    		return;
    	}
    	mRouteOutlineColor = routeOutlineColor;
    }
    
    /**
     * Get the color of the outline
     */
    public int getRouteOutlineColor(){
    	return mRouteOutlineColor;
    }
    
    /**
     * Enable curve smooth mode.
     */
    public void enableSmooth(boolean isSmooth) {
        if(!mInited) {
            return;
        }
        
        mEnableSmooth = isSmooth;
    }
    
    /**
     * Return if the curve smooth mode is enabled.
     */
    public boolean isSmoothEnabled() {
        return mEnableSmooth;
    }
    /**
     * Enable or disable the shadow
     * @param isShadow true for enable, false for disable
     */
    public void enableShadow(boolean isShadow) {
        if(!mInited) {
            return;
        }
        mEnableShadow = isShadow;
    }
    /**
     * Return if the shadow is enabled when drawing routes
     */
    public boolean isShadowEnabled() {
        return mEnableShadow;
    }
    public void setShadowRadius(float radius) {
        if(!mInited) {
            return;
        }
        
        mShadowRadius = radius;
    }
    
    /**
     * Set the layer count of the route arrow, default is 8 layers.
     * @param count The count of the route layer
     */
    public void setDrawTimes(int count){
        if (!mInited) {
            return;
        }
        // A negative count gives no layers. While a route is drawn, the new slots are filled at
        // once, so the next redraw never meets an empty one.
        if(count >= 0) {
            mRoutePointsArr = new Object[count];
        } else {
            mRoutePointsArr = new Object[0];
        }
        if(mNeedDraw) {
            updatePoint();
        }
    }
    
    /**
     * Set the gradient factor of the width of the route arrow. 
     * The next layer is the previous layer's linewidth plus this multiplied by the layer's number
     * @param gradient The width of each layer will incremented by this constant 
     */
    public void setWidthGradient(float gradient) {
        if (!mInited) {
            return;
        }
        
        // A zero or negative gradient is ignored and the previous value is kept.
        if(gradient > 0.0f) {
            mWidthGradient = gradient;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {       
        // The route is drawn before super.onDraw, so the ImageView's own drawable is painted over
        // it.
        if(mNeedDraw) {
            drawPath(canvas);
        }
        
        super.onDraw(canvas);
    }

    /**
     * Per-channel weighted blend with alpha forced to 0xff. The weights should sum to 1 to keep
     * channels within 0..255. Example: 0xffffff00 and 0xffff0000 at 0.5 each give red 255, green
     * 127, blue 0.
     */
    private int mixColor(int c1, int c2, float r1, float r2) {
        return Color.argb(0xff, 
        							(int)(r1*((c1>>16)&0xff) + r2*((c2>>16)&0xff)), 
        							(int)(r1*((c1>>8)&0xff) + r2*((c2>>8)&0xff)), 
        							(int)(r1*(c1&0xff) + r2*(c2&0xff)));
    }
    
    private void drawPath(Canvas canvas) {
        
        // The clear pass consumes the flag and turns drawing off until the next update.
        if(mClearBackground) {
            canvas.drawColor(0x00000000);
            mClearBackground = false;
            mNeedDraw = false;
        } else {
            //draw route outline
            drawPath(canvas, mRouteOutlinePoints, mRouteOutlineColor, mRouteOutlineWidth, false);

            //draw route
            for (int i = mRoutePointsArr.length -1; i >= 0 ; i--) {
                // Layers run from widest (last) to narrowest, so narrower ones land on top, and
                // the ratio moves their color from the outline color toward the route color.
                // Example with 8 layers and gradient 1: i=7 gives ratio 8/9 and width 20; i=0
                // gives 1/9 and width 13.
                float mixRatio = (float)(i+1)/(mRoutePointsArr.length+1);
                int layerColor = mixColor(mRouteColor, mRouteOutlineColor, 1.0f - mixRatio, mixRatio);
                float lineWidth = mRouteWidth + (i+1) * mWidthGradient;
                drawPath(canvas, ((float[])mRoutePointsArr[i]), layerColor, lineWidth, false);
            }
            // The main route is drawn last, on top, and is the only line that can carry the
            // shadow.
            drawPath(canvas, mRoutePoints, mRouteColor, mRouteWidth, mEnableShadow);
        }
    }
    private void drawPath(Canvas canvas, float[] points, int color, float width, boolean shadow) {
        // x is offset by half the width. In ROAD mode y is flipped against the full height.
        int halfWidth = getMeasuredWidth()/2;
        int height = getMeasuredHeight();

        // points holds x,y pairs. The first pair starts the path and is not checked against
        // INVALID_VALUE.
        float x = halfWidth + points[0];
        float y = mMode == Mode.SKY ? 
                        points[1] : -points[1]+height;
        mPath.reset();
        // Resetting the paint also drops any shadow set by a previous call.
        mPaint.reset();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
        mPath.setFillType(Path.FillType.EVEN_ODD);
        
        if(shadow) {
            // The shadow radius grows with the line width, with zero offset and the same color as
            // the line.
            mPaint.setShadowLayer(width + mShadowRadius, 0.0f, 0.0f, color);
        }

        mPath.moveTo(x, y);
        for (int i = 2; i < points.length; i+=2) {
            float tx = points[i];
            float ty = points[i+1];
            if(tx != INVALID_VALUE && ty != INVALID_VALUE) {
                tx = halfWidth + tx;
                ty = mMode == Mode.ROAD ? -ty+height : ty;
                if(mEnableSmooth) {
                    // Uses the previous point as the control and the midpoint as the end, so the
                    // curve passes through midpoints rather than through the points themselves.
                    mPath.quadTo(x, y, (x+tx)/2, (y+ty)/2);
                } else {
                    mPath.lineTo(tx, ty);
                }
                x = tx;
                y = ty;
            } else if(i+4 < points.length){
                // an invalid point separates segments: flush the current one and start a new path
                canvas.drawPath(mPath, mPaint);
                // The pair after the break starts a new subpath; i += 2 plus the loop step moves
                // past it. A break followed by fewer than two pairs is skipped without a split.
                x = halfWidth + points[i+2];
                y = mMode == Mode.SKY ? 
                            points[i+3] : -points[i+3]+height;
                i += 2;
                mPath.reset();
                mPath.setFillType(Path.FillType.EVEN_ODD);
                mPath.moveTo(x, y);
                
            }
       }
        // Flushes the last subpath.
        canvas.drawPath(mPath, mPaint);
    }

    private void updatePoint() {
        mRoutePoints = getDrawPoints(mRouteWidth);
        // Fewer than 4 floats means fewer than two points, so the view is cleared instead of
        // drawn.
        if(mRoutePoints == null || mRoutePoints.length < 4) {
            mClearBackground = true;
        } else {
            // Each layer is fetched at the same width it is drawn with.
            mRouteOutlinePoints = getDrawPoints(mRouteOutlineWidth);
            for (int i = 0; i < mRoutePointsArr.length; i++) {
                float lineWidth = mRouteWidth + (i+1) * mWidthGradient;
                mRoutePointsArr[i] = getDrawPoints(lineWidth);
            }
        }
        // Set in both branches; drawPath decides whether to clear or draw.
        mNeedDraw = true;
        this.invalidate();
    }
}
