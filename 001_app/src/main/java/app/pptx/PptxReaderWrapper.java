/*
 * Puts the presentation engines behind the DocumentReader interface, choosing a PptxReader or
 * PptReader delegate in openBook and forwarding calls to it once one exists. Until a delegate
 * exists, doAction stores option objects and answers a few queries itself. openEngine and
 * openLegacyEngine then replay those options onto the new reader, along with the activity,
 * listener, view and paths. For a pptx file, FileHeaderCheckTask inspects the header on the
 * TaskQueue and may start the password flow. A valid password in PasswordCheckTask decrypts the
 * file into the cache path, and that copy is opened.
 */
package app.pptx;

import app.error.ErrorCode;
import app.core.breaking.FallbackHandler;
import app.core.format.BiffDetector;
import app.core.format.FileTypes;
import app.core.format.FormatDetector;
import app.core.ooxml.PasswordManager;
import app.pager.view.PptxReader;
import app.core.task.Task;
import app.core.task.TaskQueue;
import app.ppt.PptReader;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.mtt.external.reader.IReaderCallbackListener;
import com.tencent.mtt.external.reader.DocumentReader;

import dalvik.system.DexClassLoader;

import java.io.File;

public class PptxReaderWrapper implements DocumentReader
{
  /**
   * Null until an engine is chosen; doAction, isDocumentTop and setListener forward to it only
   * when it is set, and toFinish clears it.
   */
  DocumentReader delegate = null;

  IReaderCallbackListener listener = null;
  View rootView = null;
  String libsPath = "";
  String cachePath = "";
  Activity activity = null;
  /**
   * Each option slot keeps the last args given to doAction while there is no delegate; a slot that
   * was never set is replayed as null.
   */
  Object initOptions = null;
  String filePath = "";
  TaskQueue taskQueue = null;
  PasswordManager passwordManager = null;
  Object fontOptions = null;
  Object scrollOptions = null;
  Object printOptions = null;
  Object encryptOptions = null;
  Object zoomOptions = null;
  Object pluginOptions = null;

  /**
   * Starts at 1 and is overwritten by FormatDetector.detect in openBook; it is copied into each
   * delegate and sent by name as realtype in status reports.
   */
  private int fileType = 1;

  public PptxReaderWrapper()
  {
    taskQueue = new TaskQueue();
  }

  /**
   * The header is inspected on the task queue; callback may be null, as when the legacy engine
   * asks for a re-check.
   */
  void enqueueFileHeaderCheck(Task.TaskCallback callback, String filePath)
  {
    FileHeaderCheckTask check = new FileHeaderCheckTask();
    check.filePath = filePath;
    check.callback = callback;
    taskQueue.post(check);
  }

  @Override
  public void addPlugin(DexClassLoader classLoader, String name)
  {
  }

  @Override
  public void doAction(int action, Object args, Object result)
  {
    if (this.delegate != null)
    {
      this.delegate.doAction(action, args, result);
      return;
    }
    // Without a delegate, options are stored and replayed once a reader is created
    switch (action)
    {
    default:
      return;
    case 309:
      // The password is checked only if a header check has already stored a PasswordManager;
      // otherwise i stays 1 and result gets validpass false at once, while a real check answers
      // later through action 220.
      if ((args != null) && ((args instanceof Bundle)))
      {
        String password = ((Bundle)args).getString("pwd");
        int i = 1;
        if (this.passwordManager != null)
        {
          verifyPassword(password);
          i = 0;
        }
        if ((result != null) && ((result instanceof Bundle)) && (i != 0))
          ((Bundle)result).putBoolean("validpass", false);
      }
      return;
    case 3:
      this.initOptions = args;
      return;
    case 7:
      this.fontOptions = args;
      return;
    case 58:
      // A query Bundle with extra_scroll_query_support true only gets extra_supported set in
      // result and is not stored; any other args replace scrollOptions.
      if ((args != null) && ((args instanceof Bundle)) && (((Bundle)args).getBoolean("extra_scroll_query_support")) && ((result instanceof Bundle)))
      {
        ((Bundle)result).putBoolean("extra_supported", true);
        return;
      }
      this.scrollOptions = args;
      return;
    case 15:
      this.printOptions = args;
      return;
    case 31:
      this.zoomOptions = args;
      return;
    case 316:
      this.encryptOptions = args;
      return;
    case 312:
      if ((result != null) && ((result instanceof Bundle)))
        ((Bundle)result).putBoolean("encryptEnabled", true);
      return;
    case 11041:
      this.pluginOptions = args;
      return;
    case 10000:
      if ((result != null) && ((result instanceof Bundle)))
      {
        ((Bundle)result).putString("version", "9.9.9.9999");
        return;
      }
      return;
    case 10001:
      if ((result != null) && ((result instanceof Bundle)))
      {
        ((Bundle)result).putString("name", "PPTXReader");
        return;
      }
      return;
    }
  }

  @Override
  public String getVersion()
  {
    return null;
  }

  @Override
  public boolean isDocumentTop()
  {
    if (this.delegate != null)
      return this.delegate.isDocumentTop();
    return false;
  }

  @Override
  public void openBook(String path, String ext)
  {
    this.filePath = path;
    File file = new File(this.filePath);
    // A missing or empty file reports FILE_MISSING before detection, so the realtype sent still
    // comes from the earlier fileType.
    if ((!file.exists()) || (file.length() <= 0L))
    {
      reportStatus(ErrorCode.FILE_MISSING);
      return;
    }
    Task.TaskCallback callback = new Task.TaskCallback()
    {
      @Override
      public int onTaskEvent(int event, Task task)
      {
        // Event 1 is ignored; the legacy engine opens only when the header check marked the file
        // plain.
        if (event == 1)
          return 0;
        if (((PptxReaderWrapper.FileHeaderCheckTask)task).plainFile)
          PptxReaderWrapper.this.openLegacyEngine();
        return 0;
      }
    };
    try
    {
      // Result 2 opens PptxReader directly with no unlock key. Result 1 runs the header check for
      // a pptx extension and opens the legacy engine otherwise. Any other result is OPEN_FAILED,
      // and a null ext throws and reaches the catch with the same report.
      this.fileType = FormatDetector.detect(path, this.cachePath);
      if (this.fileType == 2)
      {
        openEngine("", false);
        return;
      }
      if (this.fileType == 1)
      {
        if (ext.equalsIgnoreCase("pptx"))
        {
          enqueueFileHeaderCheck(callback, path);
          return;
        }
        openLegacyEngine();
        return;
      }
      if (this.listener != null)
      {
        reportError(ErrorCode.OPEN_FAILED, "open:" + BiffDetector.describe(path));
        reportStatus(ErrorCode.OPEN_FAILED);
      }
    }
    catch (Throwable e)
    {
      if (this.listener != null)
      {
        reportError(ErrorCode.OPEN_FAILED, "open:" + BiffDetector.describe(path));
        reportStatus(ErrorCode.OPEN_FAILED);
      }
    }
  }

  @Override
  public void setActivity(Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public void setLibsPath(String libsPath, String cachePath)
  {
    this.libsPath = libsPath;
    this.cachePath = cachePath;
  }

  @Override
  public void setListener(IReaderCallbackListener listener)
  {
    this.listener = listener;
    if (this.delegate != null)
      this.delegate.setListener(listener);
  }

  @Override
  public void setMainView(View view)
  {
  }

  @Override
  public void setNightMode(boolean nightMode)
  {
  }

  @Override
  public void setRootView(View rootView)
  {
    this.rootView = rootView;
  }

  @Override
  public void toFinish()
  {
    // References are cleared first, so reportError and reportStatus from tasks still running find
    // no listener and send nothing.
    this.listener = null;
    this.activity = null;
    this.rootView = null;
    if (this.passwordManager != null)
      this.passwordManager.close();
    this.taskQueue.stop();
    if (this.delegate != null)
      this.delegate.toFinish();
    this.delegate = null;
  }

  void reportError(ErrorCode code, String message)
  {
    Bundle bundle = new Bundle();
    // Errors go out as action 210 with errcode and errmsg, separately from the status sent as
    // action 19 by reportStatus.
    bundle.putInt("errcode", code.getCode());
    bundle.putString("errmsg", message);
    IReaderCallbackListener listener = this.listener;
    if (listener != null)
      listener.callbackAction(210, bundle, null);
  }

  private void reportStatus(ErrorCode code)
  {
    IReaderCallbackListener listener = this.listener;
    if (listener != null)
    {
      // The code's own Bundle gains realtype, and the numeric code is also passed as the third
      // argument.
      Bundle bundle = code.toBundle();
      bundle.putString("realtype", FileTypes.nameOf(this.fileType));
      listener.callbackAction(19, bundle, code.getCode());
    }
  }

  void enqueuePasswordCheck(Task.TaskCallback callback, String password)
  {
    PasswordCheckTask check = new PasswordCheckTask();
    check.password = password;
    check.callback = callback;
    taskQueue.post(check);
  }

  void verifyPassword(String password)
  {
    enqueuePasswordCheck(new Task.TaskCallback()
    {
      @Override
      public int onTaskEvent(int event, Task task)
      {
        // The listener gets validpass through action 220 whether or not the password matched; only
        // a match opens PptxReader, using the decrypted copy's path as unlockKey.
        if (event == 1)
          return 0;
        PptxReaderWrapper.PasswordCheckTask check = (PptxReaderWrapper.PasswordCheckTask)task;
        Bundle bundle = new Bundle();
        bundle.putBoolean("validpass", check.valid);
        IReaderCallbackListener listener = PptxReaderWrapper.this.listener;
        if (listener != null)
          listener.callbackAction(220, bundle, null);
        if (check.valid)
          PptxReaderWrapper.this.openEngine(check.unlockKey, true);
        return 0;
      }
    }, password);
  }

  void openEngine(String unlockKey, boolean encrypted)
  {
    this.delegate = new PptxReader();
    ((PptxReader)this.delegate).fileType = this.fileType;
    // Replay the stored options on the new reader
    this.delegate.setLibsPath(this.libsPath, this.cachePath);
    this.delegate.setActivity(this.activity);
    this.delegate.setListener(this.listener);
    this.delegate.setRootView(this.rootView);
    this.delegate.doAction(3, this.initOptions, null);
    this.delegate.doAction(7, this.fontOptions, null);
    this.delegate.doAction(58, this.scrollOptions, null);
    this.delegate.doAction(15, this.printOptions, null);
    this.delegate.doAction(11041, this.pluginOptions, null);
    Object options = this.encryptOptions;
    // Only a Bundle encryptOptions carries the enc flag; the Bundle is changed in place, so it
    // keeps the value from the last open.
    if ((options != null) && ((options instanceof Bundle)))
      ((Bundle)options).putBoolean("enc", encrypted);
    this.delegate.doAction(316, this.encryptOptions, null);
    this.delegate.doAction(31, this.zoomOptions, null);
    // An empty or null unlockKey opens the original file; otherwise the path returned by decryptTo
    // is opened.
    String path = TextUtils.isEmpty(unlockKey) ? this.filePath : unlockKey;
    this.delegate.openBook(path, "pptx");
  }

  void openLegacyEngine()
  {
    FallbackHandler fallbackHandler = new FallbackHandler()
    {
      @Override
      public void onOpenResult(int result)
      {
        // Result 0 restarts the pptx path: the PptReader is finished and dropped, fileType becomes
        // 4, and the header check runs again with no callback, so only its password and error
        // branches act.
        if (result == 0)
        {
          PptxReaderWrapper wrapper = PptxReaderWrapper.this;
          // Nothing happens after toFinish, since that clears activity and delegate.
          if ((wrapper.activity != null) && (wrapper.delegate != null))
          {
            wrapper.fileType = 4;
            PptxReaderWrapper.this.delegate.toFinish();
            wrapper.delegate = null;
            wrapper.enqueueFileHeaderCheck(null, wrapper.filePath);
          }
        }
      }
    };
    this.delegate = new PptReader(fallbackHandler);
    ((PptReader)this.delegate).fileType = this.fileType;
    this.delegate.setLibsPath(this.libsPath, this.cachePath);
    this.delegate.setActivity(this.activity);
    this.delegate.setListener(this.listener);
    this.delegate.setRootView(this.rootView);
    this.delegate.doAction(3, this.initOptions, null);
    this.delegate.doAction(7, this.fontOptions, null);
    this.delegate.doAction(58, this.scrollOptions, null);
    this.delegate.doAction(15, this.printOptions, null);
    this.delegate.doAction(11041, this.pluginOptions, null);
    this.delegate.openBook(this.filePath, "ppt");
  }

  class FileHeaderCheckTask extends Task
  {
    String filePath = "";
    boolean plainFile = false;

    FileHeaderCheckTask()
    {
    }

    @Override
    protected void execute()
    {
      PasswordManager manager = new PasswordManager();
      // Result 2 stores the manager and sets fileType 4 for the password flow. Results -1 and 3
      // report OPEN_FAILED with different messages. Result 1 marks the file plain and requests the
      // finish notification that openBook's callback acts on.
      int i = manager.inspect(new File(this.filePath));
      if (i == 2)
      {
        PptxReaderWrapper.this.fileType = 4;
        PptxReaderWrapper.this.passwordManager = manager;
        IReaderCallbackListener listener = PptxReaderWrapper.this.listener;
        if (listener != null)
        {
          Bundle bundle = new Bundle();
          // The listener answers the 312 query by filling the bundle; unless encrypt_support is
          // true, password entry is reported as unsupported.
          listener.callbackAction(312, null, bundle);
          if (bundle.getBoolean("encrypt_support", false))
          {
            PptxReaderWrapper.this.reportStatus(ErrorCode.PASSWORD_REQUIRED);
            return;
          }
          PptxReaderWrapper.this.reportError(ErrorCode.PASSWORD_UNSUPPORTED, "ui unsupported to input pwd");
          PptxReaderWrapper.this.reportStatus(ErrorCode.PASSWORD_UNSUPPORTED);
          return;
        }
      }
      else
      {
        if (i == -1)
        {
          PptxReaderWrapper.this.reportError(ErrorCode.OPEN_FAILED, "invalid file header:" + BiffDetector.describe(PptxReaderWrapper.this.filePath));
          PptxReaderWrapper.this.reportStatus(ErrorCode.OPEN_FAILED);
          return;
        }
        if (i == 1)
        {
          this.plainFile = true;
          this.notifyOnFinish = true;
          return;
        }
        if (i == 3)
        {
          PptxReaderWrapper.this.reportError(ErrorCode.OPEN_FAILED, "OFFICE_OTHER_" + BiffDetector.describe(PptxReaderWrapper.this.filePath));
          PptxReaderWrapper.this.reportStatus(ErrorCode.OPEN_FAILED);
        }
      }
    }
  }

  class PasswordCheckTask extends Task
  {
    String password = "";
    boolean valid = false;
    String unlockKey = "";

    PasswordCheckTask()
    {
      // The flag is set in the constructor, so the finish notification is requested whether or not
      // the password matches.
      this.notifyOnFinish = true;
    }

    @Override
    protected void execute()
    {
      if (PptxReaderWrapper.this.passwordManager != null)
      {
        // With no manager, valid stays false and unlockKey stays empty; decryptTo runs only for a
        // matching password and writes into cachePath.
        this.valid = PptxReaderWrapper.this.passwordManager.checkPassword(this.password);
        if (this.valid)
          this.unlockKey = PptxReaderWrapper.this.passwordManager.decryptTo(PptxReaderWrapper.this.cachePath);
      }
    }
  }
}
