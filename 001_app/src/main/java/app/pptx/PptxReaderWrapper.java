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

/**
 * Forwards calls to a delegate reader picked per file: PptxReader for type 2 or a decrypted file,
 * PptReader otherwise. Until a delegate exists, options are kept and replayed when one is created.
 */
public class PptxReaderWrapper implements DocumentReader
{
  DocumentReader delegate = null;

  IReaderCallbackListener listener = null;
  View rootView = null;
  String libsPath = "";
  String cachePath = "";
  Activity activity = null;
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

  private int fileType = 1;

  public PptxReaderWrapper()
  {
    taskQueue = new TaskQueue();
  }

  void enqueueFileHeaderCheck(Task.TaskCallback paramTaskCallback, String paramString)
  {
    FileHeaderCheckTask localFileHeaderCheckTask = new FileHeaderCheckTask();
    localFileHeaderCheckTask.filePath = paramString;
    localFileHeaderCheckTask.callback = paramTaskCallback;
    taskQueue.post(localFileHeaderCheckTask);
  }

  @Override
  public void addPlugin(DexClassLoader paramDexClassLoader, String paramString)
  {
  }

  @Override
  public void doAction(int paramInt, Object paramObject1, Object paramObject2)
  {
    if (this.delegate != null)
    {
      this.delegate.doAction(paramInt, paramObject1, paramObject2);
      return;
    }
    // Without a delegate, options are stored and replayed once a reader is created
    switch (paramInt)
    {
    default:
      return;
    case 309:
      // A password can only be checked after a header check has stored a password manager. Before
      // that, the caller is told the password is invalid.
      if ((paramObject1 != null) && ((paramObject1 instanceof Bundle)))
      {
        String str = ((Bundle)paramObject1).getString("pwd");
        int i = 1;
        if (this.passwordManager != null)
        {
          verifyPassword(str);
          i = 0;
        }
        if ((paramObject2 != null) && ((paramObject2 instanceof Bundle)) && (i != 0))
          ((Bundle)paramObject2).putBoolean("validpass", false);
      }
      return;
    case 3:
      this.initOptions = paramObject1;
      return;
    case 7:
      this.fontOptions = paramObject1;
      return;
    case 58:
      // A scroll-support query answers and returns without storing the bundle as scroll options.
      if ((paramObject1 != null) && ((paramObject1 instanceof Bundle)) && (((Bundle)paramObject1).getBoolean("extra_scroll_query_support")) && ((paramObject2 instanceof Bundle)))
      {
        ((Bundle)paramObject2).putBoolean("extra_supported", true);
        return;
      }
      this.scrollOptions = paramObject1;
      return;
    case 15:
      this.printOptions = paramObject1;
      return;
    case 31:
      this.zoomOptions = paramObject1;
      return;
    case 316:
      this.encryptOptions = paramObject1;
      return;
    case 312:
      if ((paramObject2 != null) && ((paramObject2 instanceof Bundle)))
        ((Bundle)paramObject2).putBoolean("encryptEnabled", true);
      return;
    case 11041:
      this.pluginOptions = paramObject1;
      return;
    case 10000:
      if ((paramObject2 != null) && ((paramObject2 instanceof Bundle)))
      {
        ((Bundle)paramObject2).putString("version", "9.9.9.9999");
        return;
      }
      return;
    case 10001:
      if ((paramObject2 != null) && ((paramObject2 instanceof Bundle)))
      {
        ((Bundle)paramObject2).putString("name", "PPTXReader");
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
  public void openBook(String paramString1, String paramString2)
  {
    this.filePath = paramString1;
    File localFile = new File(this.filePath);
    // A missing or empty file fails at once, before format detection.
    if ((!localFile.exists()) || (localFile.length() <= 0L))
    {
      reportStatus(ErrorCode.FILE_MISSING);
      return;
    }
    Task.TaskCallback local1 = new Task.TaskCallback()
    {
      @Override
      public int onTaskEvent(int paramAnonymousInt, Task paramAnonymousTask)
      {
        if (paramAnonymousInt == 1)
          return 0;
        // Event 1 is ignored. Only a header check that found a plain file leads on to the legacy
        // reader.
        if (((PptxReaderWrapper.FileHeaderCheckTask)paramAnonymousTask).plainFile)
          PptxReaderWrapper.this.openLegacyEngine();
        return 0;
      }
    };
    try
    {
      this.fileType = FormatDetector.detect(paramString1, this.cachePath);
      // Type 2 opens the main engine directly. Type 1 named "pptx" first needs a header check for
      // encryption, and any other extension goes to the legacy reader.
      if (this.fileType == 2)
      {
        openEngine("", false);
        return;
      }
      if (this.fileType == 1)
      {
        if (paramString2.equalsIgnoreCase("pptx"))
        {
          enqueueFileHeaderCheck(local1, paramString1);
          return;
        }
        openLegacyEngine();
        return;
      }
      // Failures are reported only when a listener is set; otherwise they are silent.
      if (this.listener != null)
      {
        reportError(ErrorCode.OPEN_FAILED, "open:" + BiffDetector.describe(paramString1));
        reportStatus(ErrorCode.OPEN_FAILED);
      }
    }
    catch (Throwable localThrowable)
    {
      if (this.listener != null)
      {
        reportError(ErrorCode.OPEN_FAILED, "open:" + BiffDetector.describe(paramString1));
        reportStatus(ErrorCode.OPEN_FAILED);
      }
    }
  }

  @Override
  public void setActivity(Activity paramActivity)
  {
    this.activity = paramActivity;
  }

  @Override
  public void setLibsPath(String paramString1, String paramString2)
  {
    this.libsPath = paramString1;
    this.cachePath = paramString2;
  }

  @Override
  public void setListener(IReaderCallbackListener paramIReaderCallbackListener)
  {
    this.listener = paramIReaderCallbackListener;
    if (this.delegate != null)
      this.delegate.setListener(paramIReaderCallbackListener);
  }

  @Override
  public void setMainView(View paramView)
  {
  }

  @Override
  public void setNightMode(boolean paramBoolean)
  {
  }

  @Override
  public void setRootView(View paramView)
  {
    this.rootView = paramView;
  }

  /**
   * Order: listener, activity and root view are cleared first, so task callbacks still running
   * report nothing. Then the queue is stopped and the delegate is finished.
   */
  @Override
  public void toFinish()
  {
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

  /**
   * Listener is read once into a local so a concurrent toFinish cannot null it between the check
   * and the call.
   */
  void reportError(ErrorCode paramErrorCode, String paramString)
  {
    Bundle localBundle = new Bundle();
    localBundle.putInt("errcode", paramErrorCode.getCode());
    localBundle.putString("errmsg", paramString);
    IReaderCallbackListener localListener = this.listener;
    if (localListener != null)
      localListener.callbackAction(210, localBundle, null);
  }

  private void reportStatus(ErrorCode paramErrorCode)
  {
    IReaderCallbackListener localListener = this.listener;
    if (localListener != null)
    {
      Bundle localBundle = paramErrorCode.toBundle();
      localBundle.putString("realtype", FileTypes.nameOf(this.fileType));
      localListener.callbackAction(19, localBundle, paramErrorCode.getCode());
    }
  }

  void enqueuePasswordCheck(Task.TaskCallback paramTaskCallback, String paramString)
  {
    PasswordCheckTask localPasswordCheckTask = new PasswordCheckTask();
    localPasswordCheckTask.password = paramString;
    localPasswordCheckTask.callback = paramTaskCallback;
    taskQueue.post(localPasswordCheckTask);
  }

  void verifyPassword(String paramString)
  {
    enqueuePasswordCheck(new Task.TaskCallback()
    {
      @Override
      public int onTaskEvent(int paramAnonymousInt, Task paramAnonymousTask)
      {
        if (paramAnonymousInt == 1)
          return 0;
        PptxReaderWrapper.PasswordCheckTask localPasswordCheckTask = (PptxReaderWrapper.PasswordCheckTask)paramAnonymousTask;
        Bundle localBundle = new Bundle();
        localBundle.putBoolean("validpass", localPasswordCheckTask.valid);
        IReaderCallbackListener localListener = PptxReaderWrapper.this.listener;
        if (localListener != null)
          localListener.callbackAction(220, localBundle, null);
        if (localPasswordCheckTask.valid)
          PptxReaderWrapper.this.openEngine(localPasswordCheckTask.unlockKey, true);
        return 0;
      }
    }, paramString);
  }

  /**
   * Replay order: paths, activity, listener and root view first, then the stored options, then
   * openBook. The new reader receives every setting before it starts opening.
   */
  void openEngine(String paramString, boolean paramBoolean)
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
    // The encrypt options bundle is changed in place, so "enc" keeps the last openEngine value for
    // any later replay.
    Object localObject = this.encryptOptions;
    if ((localObject != null) && ((localObject instanceof Bundle)))
      ((Bundle)localObject).putBoolean("enc", paramBoolean);
    this.delegate.doAction(316, this.encryptOptions, null);
    this.delegate.doAction(31, this.zoomOptions, null);
    // An empty key means the file was not decrypted, so the original path is opened. Otherwise the
    // value from decryptTo is opened instead.
    String str = TextUtils.isEmpty(paramString) ? this.filePath : paramString;
    this.delegate.openBook(str, "pptx");
  }

  void openLegacyEngine()
  {
    FallbackHandler localFallbackHandler = new FallbackHandler()
    {
      @Override
      public void onOpenResult(int paramAnonymousInt)
      {
        // Result 0 swaps the legacy reader for a header check. That check may find the file
        // encrypted and start the password flow. It needs both an activity and a live delegate, so
        // a finished wrapper is left alone.
        if (paramAnonymousInt == 0)
        {
          PptxReaderWrapper localWrapper = PptxReaderWrapper.this;
          if ((localWrapper.activity != null) && (localWrapper.delegate != null))
          {
            // Type 4 is set before the check so reportStatus reports it as the real type.
            localWrapper.fileType = 4;
            PptxReaderWrapper.this.delegate.toFinish();
            localWrapper.delegate = null;
            localWrapper.enqueueFileHeaderCheck(null, localWrapper.filePath);
          }
        }
      }
    };
    // The legacy reader gets no encrypt or zoom options, unlike openEngine.
    this.delegate = new PptReader(localFallbackHandler);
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

  /**
   * Runs on the task queue. inspect returns 2 for encrypted, 1 for a plain file, -1 for a bad
   * header and 3 for another office type; other values do nothing. Only the plain case notifies
   * the callback, so openBook's callback acts only then.
   */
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
      PasswordManager localPasswordManager = new PasswordManager();
      int i = localPasswordManager.inspect(new File(this.filePath));
      if (i == 2)
      {
        PptxReaderWrapper.this.fileType = 4;
        PptxReaderWrapper.this.passwordManager = localPasswordManager;
        // With no listener the password manager is still kept, so a later 309 action can verify a
        // password.
        IReaderCallbackListener localListener = PptxReaderWrapper.this.listener;
        if (localListener != null)
        {
          Bundle localBundle = new Bundle();
          localListener.callbackAction(312, null, localBundle);
          // The host reports whether it can ask for a password. If not, opening fails because
          // there is no way to get one.
          if (localBundle.getBoolean("encrypt_support", false))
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

  /**
   * Always notifies on finish, so verifyPassword's callback runs even if no password manager
   * exists. In that case valid stays false.
   */
  class PasswordCheckTask extends Task
  {
    String password = "";
    boolean valid = false;
    String unlockKey = "";

    PasswordCheckTask()
    {
      this.notifyOnFinish = true;
    }

    @Override
    protected void execute()
    {
      if (PptxReaderWrapper.this.passwordManager != null)
      {
        this.valid = PptxReaderWrapper.this.passwordManager.checkPassword(this.password);
        if (this.valid)
          this.unlockKey = PptxReaderWrapper.this.passwordManager.decryptTo(PptxReaderWrapper.this.cachePath);
      }
    }
  }
}
