/*
 * Resolves resources of the host context by name into ids, strings, colors, dimensions, bitmaps
 * and drawables. init stores the context, its Resources, package name, screen density and a plugin
 * layout inflater in static fields, and the getters call checkInitialized (getBitmap through
 * decodeBitmap), so init must run first. Names become ids through a memo keyed by "type/name", and
 * decoded drawables are cached by id as weakly held constant states. Most getters log a failed
 * lookup or decode and return null or 0 instead of throwing.
 */
package com.tencent.mtt.external.reader.resource;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.WindowManager;

import com.tencent.mtt.external.reader.log.Logger;

import plugin.loader.PluginLayoutInflater;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ReaderResourceHelper
{
  private static final String TAG = "ReaderResources";
  private static Resources resources;
  private static ContextWrapper context;
  
  public static final String TYPE_DIMEN = "dimen";
  public static final String TYPE_COLOR = "color";
  public static final String TYPE_DRAWABLE = "drawable";
  public static final String TYPE_STRING = "string";
  public static final String TYPE_ARRAY = "array";
  public static final String TYPE_LAYOUT = "layout";
  public static final String TYPE_ID = "id";
  /**
   * Stays -1 until init replaces it with the display density, for example 3.0 on a screen three
   * times the baseline.
   */
  public static float density = -1.0F;
  private static String packageName;
  private static LayoutInflater layoutInflater;
  /**
   * Keyed by resource id; holding only weak references to constant states lets unused bitmaps be
   * collected, and getCachedDrawable prunes the emptied entries.
   */
  @SuppressLint({"NewApi"})
  private static final LongSparseArray<WeakReference<Drawable.ConstantState>> drawableCache = new LongSparseArray<>();
  
  /**
   * Maps "type/name", for example "drawable/icon", to the id found for it, so
   * Resources.getIdentifier runs once per pair.
   */
  private static final Map<String, Integer> resourceIdCache = new HashMap<>();
  
  private ReaderResourceHelper()
  {
  }
  
  /**
   * Clearing the id memo drops ids resolved against a previously installed context.
   */
  public static void init(ContextWrapper hostContext) {
    context = hostContext;
    resources = context.getResources();
    density = getScreenDensity(context);
    packageName = hostContext.getPackageName();
    layoutInflater = new PluginLayoutInflater(hostContext);
    resourceIdCache.clear();
  }
  
  public static LayoutInflater getLayoutInflater() {
    checkInitialized();
    return layoutInflater;
  }
  
  /**
   * Unlike the other getters this one lets the exception for an unknown name reach the caller.
   */
  public static int getResourceId(String resourceName, String resourceType) {
    checkInitialized();
    String cacheKey = resourceType + "/" + resourceName;
    if (resourceIdCache.containsKey(cacheKey)) {
      return ((Integer)resourceIdCache.get(cacheKey)).intValue();
    }
    int id = resources.getIdentifier(resourceName, resourceType, context.getPackageName());
    if (id == 0) {
      // A zero id means no such resource; the name rides in the exception and nothing is memoized,
      // so a later call looks it up again.
      throw new NullPointerException(resourceName);
    }
    resourceIdCache.put(cacheKey, Integer.valueOf(id));
    return id;
  }
  
  @SuppressLint({"NewApi"})
  public static Drawable getDrawable(String resourceName) {
    checkInitialized();
    try {
      int id = lookupResourceId(resourceName, "drawable");
      long cacheKey = id;
      // A hit returns a fresh Drawable built from the shared state, so callers can change bounds
      // or alpha without affecting each other.
      Drawable drawable = getCachedDrawable(drawableCache, cacheKey);
      if (drawable != null) {
        return drawable;
      }
      
      byte[] ninePatchChunk = null;
      Rect paddingRect = new Rect();
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inScreenDensity = ((int)density);
      Bitmap bitmap = decodeBitmap(resourceName, options);
      if (bitmap != null) {
        ninePatchChunk = bitmap.getNinePatchChunk();
        // A bitmap counts as a nine-patch only when its chunk passes NinePatch.isNinePatchChunk;
        // otherwise chunk and padding are nulled so createDrawable builds a plain BitmapDrawable.
        if ((ninePatchChunk == null) || (!NinePatch.isNinePatchChunk(ninePatchChunk))) {
          ninePatchChunk = null;
          paddingRect = null;
        }

      drawable = createDrawable(bitmap, ninePatchChunk, paddingRect, resourceName);
        // Only successful decodes are cached; when decodeBitmap returns null this method returns
        // null and the next call tries again.
        drawableCache.put(cacheKey, new WeakReference<>(drawable.getConstantState()));
      }
      return drawable;
    }
    catch (Throwable e) {
      logError(e);
    }
    return null;
  }
  
  public static String getString(String resourceName)
  {
    checkInitialized();
    try {
      int id = lookupResourceId(resourceName, "string");
      return resources.getString(id);
    }
    catch (Throwable e) {
      logError(e);
    }
    return null;
  }
  
  public static String[] getStringArray(String resourceName) {
    checkInitialized();
    try {
      int id = lookupResourceId(resourceName, "array");
      return resources.getStringArray(id);
    }
    catch (Throwable e) {
      logError(e);
    }
    return null;
  }
  
  public static String getStringOfType(String resourceName, String type) {
    checkInitialized();
    try {
      int id = lookupResourceId(resourceName, type);
      return resources.getString(id);
    }
    catch (Throwable e) {
      logError(e);
    }
    return null;
  }
  
  /**
   * Uses resources as the marker because init sets it alongside the other static fields.
   */
  public static void checkInitialized()
  {
    if (resources == null) {
      throw new NullPointerException("TesResourceIsNotInit and u need call rice");
    }
  }
  
  public static int getColor(String resourceName)
  {
    checkInitialized();
    try {
      int id = lookupResourceId(resourceName, "color");
      return resources.getColor(id);
    }
    catch (Exception e) {
      logError(e);
    }
    return 0;
  }
  
  /**
   * Same memo as getResourceId but resolves against the package name captured in init, and is used
   * by all the typed getters.
   */
  private static int lookupResourceId(String resourceName, String resourceType) {
    checkInitialized();
    String cacheKey = resourceType + "/" + resourceName;
    if (resourceIdCache.containsKey(cacheKey)) {
      return ((Integer)resourceIdCache.get(cacheKey)).intValue();
    }
    int id = resources.getIdentifier(resourceName, resourceType, packageName);
    if (id == 0) {
      throw new NullPointerException(resourceName);
    }
    resourceIdCache.put(cacheKey, Integer.valueOf(id));
    return id;
  }
  
  public static int getDimenPixelSize(String resourceName)
  {
    checkInitialized();
    try {
      int id = lookupResourceId(resourceName, "dimen");
      return resources.getDimensionPixelSize(id);
    }
    catch (Throwable e) {
      logError(e);
    }
    return 0;
  }
  
  /**
   * The format string is fetched by name, so a resource "Hello %s" with params "A" yields "Hello
   * A".
   */
  public static String getFormattedString(String resourceName, Object... params) {
    checkInitialized();
    return String.format(getString(resourceName), params);
  }
  
  private static Bitmap decodeBitmap(String resourceName, BitmapFactory.Options options) {
    checkInitialized();
    int id = lookupResourceId(resourceName, "drawable");
    Bitmap bitmap = null;
    
    // options carries the density value set by the caller, which decodeResource reads while
    // scaling the bitmap.
    bitmap = BitmapFactory.decodeResource(resources, id, options);
    if (bitmap != null)
    {
      return bitmap;
    }
    
   logError(new Exception("decodeResource:" + resourceName));
    
    return null;
  }
  
  public static Bitmap getBitmap(String resourceName) {
    try {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inScreenDensity = ((int)density);
      return decodeBitmap(resourceName, options);
    }
    catch (Throwable e) {
      logError(e);
    }
    return null;
  }
  
  @SuppressLint({"NewApi"})
  private static Drawable getCachedDrawable(LongSparseArray<WeakReference<Drawable.ConstantState>> pool, long key)
  {
    WeakReference<Drawable.ConstantState> sdRef = pool.get(key);
    if (sdRef != null) {
      Drawable.ConstantState cs = sdRef.get();
      if (cs != null) {
        return cs.newDrawable(resources);
      }
      // The cached state was collected; drop the stale entry
      pool.delete(key);
    }
    return null;
  }
  
  @Deprecated
  public static String getResourceEntryName(int resId) {
    checkInitialized();
    String fullName = null;
    try {
      fullName = resources.getResourceName(resId);
      // Resource names have the form "package:type/entry", so "pkg:drawable/icon" yields "icon".
      int index = fullName.indexOf("/");
      return fullName.substring(index + 1);
    } catch (Throwable e) {
      logError(e);
    }
    return null;
  }
  
  private static Drawable createDrawable(Bitmap generated, byte[] chunk, Rect pad, String name) {
    Drawable dr = null;
    if (chunk != null) {
      dr = new NinePatchDrawable(resources, generated, chunk, pad, name);
    } else {
      dr = new BitmapDrawable(resources, generated);
    }
    return dr;
  }
  
  private static float getScreenDensity(Context context) {
    // "window" is the Context.WINDOW_SERVICE key.
    WindowManager wm = (WindowManager)context.getSystemService("window");
    DisplayMetrics displayMetrics = new DisplayMetrics();
    wm.getDefaultDisplay().getMetrics(displayMetrics);
    return displayMetrics.density;
  }
  
  private static void logError(Throwable e) {
    Logger.error("ReaderResources", "Error" + e);
  }
  /**
   * Adding 0.5 before truncating rounds to nearest: 10 dp at density 1.5 gives 15.5, truncated to
   * 15.
   */
  public static int dpToPx(float dp) {
	    try {
	        return (int) (dp * density + 0.5F);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return (int) dp;
	}
  // Replaces the alpha channel of the color with the given alpha value
  public static int withAlpha(int color, int alpha)
  {
    // Keeps the low 24 RGB bits and puts the alpha's low byte on top, so color 0xFF112233 with
    // alpha 0x80 gives 0x80112233; an alpha of 0x180 is masked to 0x80.
    return color & 0xFFFFFF | (alpha & 0xFF) << 24;
  }
}
