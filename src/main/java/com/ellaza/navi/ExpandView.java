/*
 * An ImageView that shows an image native code draws into a Bitmap. Each constructor registers the
 * view with native code. setLayoutParams records the size and marks the bitmap for re-creation.
 * The private render() asks native code whether to display, then draws into the bitmap and either
 * notifies a static Listener or changes the view's own visibility. Static methods pass colour,
 * size, flag, URL and mode settings straight to native code. An optional weak cache lets other
 * code fetch the last drawn bitmap.
 */
package com.ellaza.navi;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * ExpandView Interface
 * Contains functionalities as lane board view
 *
 */
public class ExpandView extends ImageView{
	//the current width which indicating view size yet
	private int mWidth = 0;
	//the current height which indicating view size yet
	private int mHeight = 0;
	//the cache bitmap for expand view
	private Bitmap mBitmap = null;
	
	/**
	 * Last visibility applied through setVisibility; repeats of the same value return early and
	 * reach neither native code nor the superclass.
	 */
	private int mVisiable = View.VISIBLE;
	/**
	 * Set on a layout size change so render() creates a bitmap of the new size.
	 */
	private boolean mNeedResize = false;
	/**
	 * Lets onShouldHidden fire only on a change from shown to hidden.
	 */
	private boolean mShouldDisplay = false;
	/**
	 * Static, so setListener on any instance replaces the listener used by every ExpandView.
	 */
	private static Listener mListener = null;
	private static boolean mEnableCacheBitmap = false;
	/**
	 * Weak, so the cache never keeps a bitmap alive; getBitmap returns null once it has been
	 * collected or recycled.
	 */
	private static WeakReference<Bitmap> mCacheBitmapReference = null;
	/**
	 * Held around each native draw while caching is enabled, so code reading the cached bitmap can
	 * hold it to wait for a draw to finish.
	 */
	public static Object SyncObject = new Object();
	private static final String TAG = "[ExpandView]"; 
	public ExpandView(Context context) {
		super(context);
		init();
	}
	public ExpandView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public ExpandView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	//Init values
	private void init() {
		// A layout may have set the visibility without going through setVisibility().
		mVisiable = getVisibility();
		nativeInit(this);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
		super.setLayoutParams(params);
		// Raw width and height are stored, and render() passes them to Bitmap.createBitmap, which
		// needs positive pixel sizes.
		mWidth = params.width;
		mHeight = params.height;
		// The native screen size is static, so the last view given layout params sets it.
		resizeScreen(mWidth, mHeight);
		mNeedResize = true;
	}	
	public static void resizeScreen(int width, int height) {
		nativeResizeScreen(width, height);
	}
	@Override
	public void setVisibility(int visibility) {
		if(visibility == mVisiable) {
			return;
		}
		// Becoming visible opens only if native code reports the open button should show. Any
		// other value closes once only if the view is currently meant to display.
		switch (visibility) {
		case View.VISIBLE:
			if (shouldDisplayOpenButton()) {
				open();
			}
			break;
		default: {
			if (shouldDisplay()) {
				closeOnce();
			}
		}
		}

		mVisiable = visibility;
		super.setVisibility(visibility);

	}
	
	public static void closeOnce() {
		nativeCloseOnce();
	}
	public static void open() {
		nativeOpen();
	}
	public static boolean shouldDisplayOpenButton() {
		return nativeShouldDisplayOpenButton();
	}
	public static boolean shouldDisplay() {
		return nativeShouldDisplay();
	}	
	public void setListener(Listener listener) {
		ExpandView.mListener = listener;
	}

	public static void setColorConfig(int configId, boolean nightMode, int color) {
		nativeSetColor(configId, nightMode, color);
	}
	public static int getColorConfig(int configId, boolean nightMode) {
		return nativeGetColor(configId, nightMode);
	}
	public static int setSizeConfig(int configId, int size) {
		return nativeSetSize(configId, size);
	}
	public static int getSizeConfig(int configId) {
		return nativeGetSize(configId);
	}
	public static void setOtherConfig(int configId, boolean enabled) {
		nativeSetBooleanConfig(configId, enabled);
	}
	public static boolean getOtherConfig(int configId) {
		return nativeGetBooleanConfig(configId);
	}
	public static void setUrlBase(String urlBase) {
		nativeSetUrlBase(urlBase);
	}
	public static String getUrlBase() {
		return nativeGetUrlBase();
	}
	public static void setMode(int mode) {
		nativeSetMode(mode);
	}
	public static int getMode() {
		return nativeGetMode();
	}
	
	public static Bitmap getBitmap() {
		// Returns the cached bitmap only while native code says to display and the bitmap is alive
		// and not recycled; otherwise returns null.
		if (mCacheBitmapReference != null) {
			Bitmap res = mCacheBitmapReference.get();
			if (shouldDisplay() && res != null && !res.isRecycled()) {
				return res;
			}
		}
		return null;
	}
	public static void enableCacheBitmap(boolean enabled) {
		mEnableCacheBitmap = enabled;
	}
	
	/**
	 * Draws into a caller's bitmap; with caching on, that bitmap replaces the cached one.
	 */
	public static void render(Bitmap bitmap) {
		if (mEnableCacheBitmap) {
			synchronized(SyncObject) {
				nativeRender(bitmap);
				mCacheBitmapReference = new WeakReference<Bitmap>(bitmap);
			}
		} else {
			nativeRender(bitmap);
		}
	}
	private void render() {
		if( shouldDisplay()) {
			// A new ARGB_8888 bitmap is made on first display or after a resize; a 300 by 200
			// layout needs 300 × 200 × 4 = 240,000 bytes.
			if(mBitmap == null || mNeedResize) {
				mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
				setImageBitmap(mBitmap);
				mNeedResize = false;
				if (mEnableCacheBitmap) {
					mCacheBitmapReference = new WeakReference<Bitmap>(mBitmap);
				}
			}
			if (mEnableCacheBitmap) {
				synchronized(SyncObject) {
					nativeRender(mBitmap);
					// The cache is refreshed only when empty or collected, so a bitmap set by
					// render(Bitmap) stays cached.
					if (mCacheBitmapReference == null || mCacheBitmapReference.get() == null) {
						mCacheBitmapReference = new WeakReference<Bitmap>(mBitmap);
					}
				}
			} else {
				nativeRender(mBitmap);
			}
			invalidate();
			// Without a listener the view shows itself, going through the overridden
			// setVisibility, which may call open().
			if(mListener != null) {
				mListener.onShouldDisplay();
			} else {
				setVisibility(View.VISIBLE);
			}
			mShouldDisplay = true;
		} else {
			// With a listener, hiding recycles and drops the bitmap, so the next display allocates
			// a fresh one. Without a listener the bitmap is kept and the view only turns
			// invisible.
			if(mListener != null) {
				if(mShouldDisplay) {
		        	mListener.onShouldHidden();
				}
				if(mBitmap != null && !mBitmap.isRecycled()) {
					mBitmap.recycle();
				}
				mBitmap = null;
			} else {
				setVisibility(View.INVISIBLE);
			}
			mShouldDisplay = false;
		}
	    if( shouldDisplayOpenButton() && mListener != null) {
	    	mListener.onShouldDisplayOpenButton();
	    }
	}
	/**
	 * Config ids use separate ranges: colours 1 to 10, sizes 16 to 20, flags 33 to 36. Each range
	 * goes to its matching get and set pair.
	 */
	public class EVColor {
		public static final int titleBar = 1;
		public static final int progressBar = 2; 
		public static final int titleBarText = 3;
		public static final int expandViewArrowOutline = 4;
		public static final int expandViewArrowFirst = 5;
		public static final int expandViewArrowSecond = 6;
		public static final int realViewArrowSecond = 7;
		public static final int boardViewArrowSecond = 8;
		public static final int roadNetBackgroundTop = 9;
		public static final int roadNetBackgroundBottom = 10;
	}
	public class EVSize {
		public static final int titleBarHeight = 16;
		public static final int dpiFactor = 17;
		public static final int arrowAnimFrameDuration = 18;
		public static final int arrowAnimOffsetX = 19;
		public static final int arrowAnimOffsetY = 20;
	}
	public class EVConfig {
		public static final int showUnitInHZ = 33;
		public static final int drawIrrelevantRoads = 34;
		public static final int hideTitleBar = 35;
		public static final int hideLaneBoard = 36;
	}
	public static class EVMode {
		public static final int offline = 0;
		public static final int online = 1;
		public static final int preferOffline = 2;
	}
	//Callback to notify whether the expand view should be displayed 
	public interface Listener { 
		public void onShouldDisplay();
		public void onShouldHidden();
		public void onShouldDisplayOpenButton();
	}
	
	// native methods
	private static native void nativeInit(ExpandView view);
	private static native void nativeRender(Bitmap bitmap);
	private static native void nativeResizeScreen(int width, int height);
	private static native void nativeCloseOnce();
	private static native void nativeOpen();
	private static native boolean nativeShouldDisplayOpenButton();
	private static native boolean nativeShouldDisplay();
	private static native void nativeSetColor(int configId, boolean nightMode, int color);
	private static native int nativeGetColor(int configId, boolean nightMode);
	private static native int nativeSetSize(int configId, int size);
	private static native int nativeGetSize(int configId);
	private static native void nativeSetBooleanConfig(int configId, boolean enabled);
	private static native boolean nativeGetBooleanConfig(int configId);
	private static native void nativeSetUrlBase(String urlBase);
	private static native String nativeGetUrlBase();
	private static native void nativeSetMode(int mode);
	private static native int nativeGetMode(); 
	
	@Override
	protected void finalize() throws Throwable {
		try {
			// Recycling here also makes getBitmap return null if this bitmap was still cached,
			// since it checks isRecycled.
			if(mBitmap != null && !mBitmap.isRecycled()) {
				mBitmap.recycle();
			}
			mBitmap = null;
		} finally {
			super.finalize();
		}
	}
	
	
	
}
