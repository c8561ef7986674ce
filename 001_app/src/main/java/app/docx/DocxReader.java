/*
 * Wraps a DocxReaderImpl engine behind the DocumentReader interface and keeps host settings and
 * action payloads in fields so they can be replayed onto a new engine. doAction caches selected
 * payloads and forwards each call to the engine once one exists; a few ids are answered here
 * instead. openBook records the path and calls initEngine. initEngine finishes any earlier engine,
 * pushes the libs path, activity, listener and root view, replays the cached actions in a fixed
 * order and then opens the book as "docx". toFinish drops the host references and finishes the
 * engine.
 */
package app.docx;

import app.doc.section.DocxReaderImpl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.mtt.external.reader.IReaderCallbackListener;
import com.tencent.mtt.external.reader.DocumentReader;

import dalvik.system.DexClassLoader;

public class DocxReader implements DocumentReader {
  DocxReaderImpl engine = null;
  IReaderCallbackListener listener = null;
  View rootView = null;
  String libsPath = "";
  String libsDir = "";
  Activity activity = null;
  String bookPath = "";
  Object initialData = null;
  Object scrollQueryData = null;
  Object cachedData = null;
  private boolean advanceUiSupport = false;
  private boolean editEnabled = false;
  private Bitmap iconBitmap = null;
  private Bitmap sidebarBitmap = null;
  private Bitmap thumbBitmap = null;
  private Object featureData = null;
  private Object extraFeatureData = null;

  /**
   * Each call builds a fresh engine; any earlier engine is finished before being replaced.
   */
  void initEngine(String overridePath) {
    // The previous engine receives toFinish before the only reference to it is overwritten.
    if (engine != null) {
      engine.toFinish();
    }
    engine = new DocxReaderImpl();
    engine.setLibsPath(libsPath, libsDir);
    engine.setActivity(activity);
    engine.setListener(listener);
    engine.setRootView(rootView);

    // Cached payloads are replayed before openBook, and fields never set go out as null. Action
    // 316 gets a freshly built Bundle from the two parsed flags, not the Bundle the host sent.
    engine.doAction(7, initialData, null);
    engine.doAction(58, scrollQueryData, null);
    Bundle uiSupportData = new Bundle();
    uiSupportData.putBoolean("ui_support_advance", advanceUiSupport);
    uiSupportData.putBoolean("enableedit", editEnabled);
    engine.doAction(316, uiSupportData, null);

    engine.doAction(31, iconBitmap, null);
    // The sidebar and thumbnail bitmaps are replayed with fixed Integer outputs 1 and 3, while
    // every other replayed action passes a null output.
    engine.doAction(345, sidebarBitmap, Integer.valueOf(1));
    engine.doAction(346, thumbBitmap, Integer.valueOf(3));
    engine.doAction(10026, featureData, null);
    engine.doAction(11041, extraFeatureData, null);
    engine.doAction(15, cachedData, null);

    // An empty or null override falls back to the path recorded by openBook. openBook itself
    // passes "", so that route always opens bookPath.
    String target = TextUtils.isEmpty(overridePath) ? bookPath : overridePath;
    engine.openBook(target, "docx");
  }

  @Override
  public void addPlugin(DexClassLoader loader, String pluginPath) {
  }

  @Override
  public void doAction(int actionId, Object data, Object output) {
    // true: the action is handled here and not passed on to the engine
    boolean deferred = false;
    // Cases only cache payloads or fill the output here. Forwarding to the engine happens after
    // the switch unless deferred is set.
    switch (actionId) {
      case 10000: {
        if (output != null && (output instanceof Bundle)) {
          ((Bundle)output).putString("version", "9.9.9.9999");
        }
        deferred = true;
        break;
      }
      case 10001: {
        if (output != null && (output instanceof Bundle)) {
          ((Bundle)output).putString("name", "DOCXReader");
        }
        deferred = true;
        break;
      }
      // Action 7 is cached and held back only while no engine exists. Once an engine is live, the
      // payload is forwarded and the cached value stays as it was.
      case 7: {
        if (engine == null) {
          initialData = data;
          deferred = true;
        }
        break;
      }
      case 15: {
        cachedData = data;
        break;
      }
      case 31: {
        // Data that is not a Bitmap leaves the cached bitmap unchanged, but the call is still
        // forwarded to a live engine; the same holds for 345 and 346.
        if (data instanceof Bitmap) {
          iconBitmap = (Bitmap)data;
        }
        break;
      }
      case 58: {
        // The output Bundle gets extra_supported=true only when the input Bundle sets
        // extra_scroll_query_support. The payload is cached whatever its type, null included.
        if (data != null && (data instanceof Bundle)) {
          Bundle incoming = (Bundle)data;
          if (incoming.getBoolean("extra_scroll_query_support")) {
            if (output != null && (output instanceof Bundle)) {
              ((Bundle)output).putBoolean("extra_supported", true);
            }
          }
        }
        scrollQueryData = data;
        break;
      }
      case 345: {
        if (data instanceof Bitmap) {
          sidebarBitmap = (Bitmap)data;
        }
        break;
      }
      case 346: {
        if (data instanceof Bitmap) {
          thumbBitmap = (Bitmap)data;
        }
        break;
      }
      case 10026: {
        featureData = data;
        break;
      }
      case 11041: {
        extraFeatureData = data;
        break;
      }
      case 316: {
        if (data instanceof Bundle) {
          Bundle sizeData = (Bundle)data;
          // The defaults differ: a Bundle without these keys turns advanced UI off but leaves
          // editing on.
          advanceUiSupport = sizeData.getBoolean("ui_support_advance", false);
          editEnabled = sizeData.getBoolean("enableedit", true);
        }
        break;
      }
    }

    if (engine != null && !deferred) {
      engine.doAction(actionId, data, output);
    }
  }

  @Override
  public String getVersion() {
    return null;
  }

  @Override
  public boolean isDocumentTop() {
    // With no engine, the reader reports that it is not at the top.
    return engine != null ? engine.isDocumentTop() : false;
  }

  @Override
  public void openBook(String path, String type) {
    bookPath = path;
    initEngine("");
  }

  @Override
  public void setActivity(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void setLibsPath(String libPath, String ext) {
    libsPath = libPath;
    libsDir = ext;
  }

  @Override
  public void setListener(IReaderCallbackListener listener) {
    this.listener = listener;
    // A live engine gets the new listener at once. Otherwise the listener is applied by the next
    // initEngine.
    if (engine != null) {
      engine.setListener(listener);
    }
  }

  @Override
  public void setMainView(View mainView) {
  }

  @Override
  public void setNightMode(boolean dark) {
  }

  @Override
  public void setRootView(View rootView) {
    this.rootView = rootView;
  }

  @Override
  public void toFinish() {
    // Only the host references and the engine are cleared. Cached payloads, the book path and the
    // libs paths stay in their fields.
    listener = null;
    activity = null;
    rootView = null;
    if (engine != null) {
      engine.toFinish();
      engine = null;
    }
  }
}
