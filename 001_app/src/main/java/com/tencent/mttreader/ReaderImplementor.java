/*
 * Serves as the reader engine behind the host's DocumentReader interface. The host drives it
 * through numbered doAction codes and the open methods, and each is routed to the ReaderController
 * held in readerCore, which the constructor creates and setRootView attaches to a view. In the
 * other direction, the controller calls the notify and query methods here; they become numbered
 * callbackAction calls on the IReaderCallbackListener, or read the answers the host writes into a
 * Bundle. Host settings such as view size, ad flag, font scale, pending position and page bitmaps
 * live in public fields. Each open path first replays the sizes stored in viewParams into
 * setViewSize.
 */
package com.tencent.mttreader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.mtt.external.reader.DocumentReader;
import com.tencent.mtt.external.reader.DocumentReaderPlugin;
import com.tencent.mtt.external.reader.IReaderCallbackListener;
import com.tencent.mtt.external.reader.IReaderNote;
import com.tencent.mtt.external.reader.ReaderHost;
import com.tencent.mttreader.tools.BundleProcessor;
import com.tencent.mttreader.tools.EpubOpener;
import com.tencent.mttreader.tools.WatermarkInfo;

import archive.zip.model.book.EpubBook;
import archive.zip.model.entry.EpubEntry;
import org.mozilla.universalchardet.UniversalDetector;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.zip.ZipEntry;

public class ReaderImplementor implements DocumentReader
{
	/**
	 * Returned both by getVersion and by action 10000.
	 */
	private static final String versionName = "7002740";
    private static final String perfLogTag = "MTTReader_PERF";
	/**
	 * Tag used by logMessage; action 10001 also reports it under the key name.
	 */
	private static final String logTag = "MTTReader";
	private Handler handler;
	/**
	 * Filled on the first getDisplayDpi call that has a context, then reused.
	 */
	private DisplayMetrics displayMetrics;
	public static boolean loggingEnabled;

	private final int readerMode = 1;
	
	/**
	 * Set by setLibsPath. These are static, so every instance in the process shares them. dataPath
	 * is the parent of the epubtmp folder.
	 */
	public static String libsPath = "";
	public static String dataPath = "";
	public static String fontPath = "";

    public Context context;

	/**
	 * Every notify and query method checks this for null. Without a listener they do nothing or
	 * return a default.
	 */
	private IReaderCallbackListener listener = null;

	public FrameLayout frameLayout = null;
	public View contentView = null;
	public ReaderView readerView = null;
	public ReaderController readerCore = null;

	/**
	 * Zero means the last open succeeded. Any other value is sent to the host on callback 19.
	 */
	public int openResult;
	public boolean finished = false;
	public boolean autoScroll = false;
    public boolean adEnabled = true;

	public boolean pendingLoad = false;
	/**
	 * Accumulates every bundle from action 3, with later keys overwriting earlier ones, so the
	 * full set can be replayed when a book opens.
	 */
	public Bundle viewParams = new Bundle();

	/**
	 * Start target given through action 7. hasPendingPosition flags that one was given, and a
	 * Position clears pendingNote so that only one kind of target is held at a time.
	 */
	public int currentPosition = 0;
	public boolean hasPendingPosition = false;

	public IReaderNote pendingNote = null;

	public int spineIndex = 0;
	/**
	 * Sent as SpineId when an unpacked EPUB is opened; nothing here changes it from 1.
	 */
	private int spineId = 1;
	/**
	 * Set by openBook; toFinish empties the EPUB temp folder only when this is true.
	 */
	private boolean isEpub = false;

	public String bookTitle = "";
	
	/**
	 * Independent copies of host bitmaps from actions 16, 31, 345 and 346; a failed copy leaves
	 * the field null.
	 */
	public Bitmap snapshot = null;
	public Bitmap firstPageBitmap = null;
    public Bitmap secondPageBitmap = null;

    /**
     * Action 31 fills both page bitmaps at once and sets this. Actions 345 and 346 each replace
     * one page and clear it.
     */
    public boolean bitmapBothReady = true;

	public String adUrl = "";

    public float fontScale = 1;
    /**
     * Whether the scrolling view draws the chapter title and status bars over its pages and
     * reports whole-book progress; no action of the host turns it on here.
     */
    public boolean showChapterInfo = false;

    /**
     * changeChapter compares against this, so repeating the current id sends no callback.
     */
    public int currentChapterId = -1;
    /**
     * Chapter ids with a cache request sent or loaded. requestChapterCache adds ids. A failed
     * cache or an unnamed chapter removes them, and each open clears the set. The host is never
     * asked twice for an id still in it.
     */
    public HashSet<Integer> cachedChapterIds = new HashSet<Integer>();
    /**
     * Same guard for mark requests from notifyNeedCacheMark. Action 53 removes the id when its
     * marks are delivered.
     */
    public HashSet<Integer> cachedMarkChapterIds = new HashSet<Integer>();

    public ReaderController secondaryCore = null;
    
    public DocumentReaderPlugin pluginCallback = null;

    public ReaderHost dataProvider = null;
    
    /**
     * Shared by getFontFile calls and cleared at the start of each one, so a lookup never sees an
     * earlier answer.
     */
    private Bundle fontQuery = new Bundle();
    private Bundle fontResult = new Bundle();

	/**
	 * Set by action 440, and reached from action 11041 only when there is no controller.
	 */
	public boolean touchEnabled = true;

	/** Selection handles drawn mirrored (the start handle ends at the touch point). */
	public boolean mirrorCursor = false;

	public float turnProgress = 0;

	/**
	 * Creates the controller at once, so doAction calls that come before setRootView still reach
	 * one. The field starts null, so the check always passes here.
	 */
	public ReaderImplementor()
	{
		if (readerCore == null)
		{
			readerCore = new ReaderController(this);
		}
	}
	
	/**
	 * Guesses a text file's charset by feeding 4 KB reads to UniversalDetector. It stops when the
	 * detector is done, the file ends, or 10240 bytes have been passed. Three full reads reach
	 * 12288 bytes and end the loop. The method returns null only when the file cannot be opened;
	 * any other failure, or no detection at all, yields gbk.
	 */
	public static String detectEncoding(String path) {
		try {
			int totalLen = 0;
			String enc = "gbk";
			byte[] data = new byte[4096];
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(path);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			}

			UniversalDetector cd = new UniversalDetector(null);
			while (totalLen < 10240) {
				int readLen = 0;
				try {
					readLen = fis.read(data);
					if (readLen <= 0 || cd.isDone()) {
						break;
					}
					cd.handleData(data, 0, readLen);
					totalLen += readLen;
				} catch (IOException e) {
					e.printStackTrace();
					break;
				}
			}
			cd.dataEnd();
			enc = cd.getDetectedCharset();
			if (enc != null) {
				// 读取内容过少时只信任常见编码
				if (totalLen < 4096 && !enc.equalsIgnoreCase("gbk")
						&& !enc.equalsIgnoreCase("gb2312")
						&& !enc.equalsIgnoreCase("big5") && !enc.startsWith("UTF")) {
					// For example, a 2000-byte file detected as windows-1252 has totalLen 2000 <
					// 4096 and becomes gbk. A UTF-8 result of the same size is kept because it
					// starts with UTF.
					enc = "gbk";
				}
				String msg = "Detected encoding = " + enc;
			} else {
				enc = "gbk";
			}
			// A GB18030 result is turned into gbk, whichever branch produced it.
			if (enc.equalsIgnoreCase("GB18030")) {
				enc = "gbk";
			}
			cd.reset();
			return enc;
		} catch (Throwable e) {
			e.printStackTrace();
			return "gbk";
		}
	}

	/**
	 * Runs on a background AsyncTask so toFinish does not wait for disk work. Only files are
	 * deleted: the recursion walks into subfolders but never removes a folder, so epubtmp and its
	 * tree stay in place.
	 */
	private void clearTempDir()
	{
		new AsyncTask<Void, Void, Void>() {
		    @Override
		    protected Void doInBackground(Void... params) {
		    	File f = new File(dataPath + "/epubtmp");
				if (f.exists() && f.isDirectory())
				{
					deleteDirectoryContents(f);
				}
		    	return null;
		    }
		    
			private void deleteDirectoryContents(File dir) {
			    if (dir.exists() && dir.isDirectory()) {
			        File[] files = dir.listFiles();
			        for (File file : files) {
				        if (file.isDirectory()) {
				        	deleteDirectoryContents(file);
				        } else {
				            file.delete();
				        }
			        }
			    }
			}
		}.execute();
	}

	/**
	 * Builds message what=1 with a 1-based page in arg1 and the count in arg2. For example, pageId
	 * 0 of 12 gives arg1=1 and arg2=12. Without a handler the message is built and dropped.
	 */
	public void sendPageMessage(int pageId, int pageCount)
	{
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = pageId + 1;
		msg.arg2 = pageCount;
		if (handler != null)
		{
			handler.sendMessage(msg);
		}
	}
	
    /**
     * Uses the same callback 30 as logMessage, but under the performance tag.
     */
    public void reportPerf(String message)
    {
		if(listener != null)
		{
            listener.callbackAction(30, perfLogTag, message);
		}
    }

	/**
	 * Single entry for host commands. actionType picks a case, args carries input, and result is
	 * usually an out-parameter Bundle that the case fills. Most cases that use readerCore skip
	 * silently when it is null. Unknown codes fall to default and do nothing. Casts are unchecked
	 * in many cases, so a wrong arg type throws ClassCastException out of this method.
	 */
	@Override
    public void doAction(int actionType, Object args, Object result)
	{
		// Args of codes 19, 20 and 34 are bundles, including whole chapter text for 19, so only
		// their result is logged.
		if(actionType != 19 && actionType != 20 && actionType != 34)
		{
			logMessage(logTag, "doActionType:" + actionType + "|args:" + args + "|result:" + result);
		}
		else
		{
			logMessage(logTag, "doActionType:" + actionType + "|result:" + result);
		}
		switch (actionType)
		{
			case 1:
			{
				// Answers the query by setting scale to false in the host's result bundle.
				if (result != null && result instanceof Bundle)
				{
					Bundle b = (Bundle) result;
					b.putBoolean("scale", false);
				}
			}
			break;
			case 2:
			{
				// String.valueOf then parseBoolean turns any value but "true" (case-insensitive),
				// including null, into false.
				autoScroll = Boolean.parseBoolean(String.valueOf(args));
				if(readerCore != null)
				{
					readerCore.setAutoScroll(autoScroll);
				}
			}
			break;
			case 3:
			{
				Bundle bundle = (Bundle)args;
				logMessage(logTag, "setViewSize:" + bundle);
                // Stored even while the view is not ready, so it can be replayed when a book
                // opens. It is applied at once only once the controller reports viewReady.
                viewParams.putAll(bundle);
				if (readerCore != null && readerCore.viewReady)
				{
					readerCore.setViewSize(bundle);
				}
			}
			break;
			case 4:
			{
				if(readerCore != null)
				{
					String typeFaceName = (String)args;
					readerCore.setTypeface(typeFaceName);
				}
			}
			break;
			case 5:
			{
				if (readerCore != null)
				{
					readerCore.refreshView();
				}
			}
			break;
			case 7:
			{
				if (args != null && args instanceof Bundle)
				{
					Bundle b = (Bundle)args;
					// Keys are tried in the order Position, Note, Page, so a bundle holding
					// several acts on the first one found.
					if (b.containsKey("Position"))
					{
						hasPendingPosition = true;
						currentPosition = b.getInt("Position");
						// -1 is taken as the start of the book.
						if (currentPosition == -1) currentPosition = 0;
						pendingNote = null;
					}
					else if (b.containsKey("Note"))
					{
						hasPendingPosition = true;
						pendingNote = b.getParcelable("Note");
					}
					else if (b.containsKey("Page"))
					{
						// A Page jump is applied at once rather than stored as a pending target.
						if (readerCore != null)
						{
							int pageIndex = b.getInt("Page");
							readerCore.goToPosition(pageIndex);
						}
					}
				}
			}
			break;
			case 8:
			{
				if (readerCore != null && result instanceof Bundle)
				{
					Bundle b = (Bundle)result;
					// Writes the controller's current position id, the value action 7 accepts back
					// under Position.
					b.putInt("Position", readerCore.getPositionId());
				}
			}
			break;
			case 9:
			{
				if(readerCore != null)
				{
					// args may be an Integer or a numeric String. A null or non-numeric value
					// throws NumberFormatException. The number is narrowed to short before use.
					short fontSize = (short)Integer.parseInt(String.valueOf(args));
					readerCore.setFontSize(fontSize);
				}
			}
			break;
			case 11:
			{
				if(readerCore != null)
				{
					float val = Float.parseFloat(String.valueOf((args)));
					readerCore.setLineSpace(val);
				}
			}
			break;
			case 15:
            {
                if (args instanceof Bundle && readerCore != null)
                {
                    // Here the result slot is an input: it carries the background Bitmap that goes
                    // with the skin bundle.
                    Bitmap bg = (Bitmap)result;
                    readerCore.applySkin((Bundle)args, bg);
                }
            }
			break;
			case 16:
			{
				try
				{
					if (result instanceof Bitmap)
					{
						// Keeps an immutable ARGB_8888 copy rather than the host's bitmap. Any
						// failure while copying, such as running out of memory, leaves snapshot
						// null.
						snapshot = ((Bitmap) result).copy(Bitmap.Config.ARGB_8888, false);
					}
					else
					{
						snapshot = null;
					}
				}
				catch (Throwable th)
				{
					snapshot = null;
					th.printStackTrace();
				}
			}
			break;
			case 17:
			{
				if (readerCore != null)
				{
					// A null arg counts as false; any other non-Boolean throws ClassCastException.
					readerCore.onAction17(args != null ? (Boolean) args : false);
				}
			}
			break;
			case 18:
			{
				if (readerCore != null)
				{
					readerCore.onAction18(args != null ? (Boolean) args : false);
				}
			}
			break;
			case 19:
				openNovelChapter((Bundle) args);
				break;
			case 20:
				// A null bundle is ignored; otherwise the cache result is handled by
				// onChapterCached.
				if (args != null)
				{
					onChapterCached((Bundle) args);
				}
				break;
			case 21:
			{
				if (readerCore != null)
				{
					// Parsed like action 9: an Integer or numeric String, and anything else
					// throws.
					int readMode = Integer.parseInt(String.valueOf((args)));
                    readerCore.setShowMode(readMode);
				}
			}
			break;
			case 23:
			{
				if(readerCore != null)
				{
					boolean headDirection = Boolean.parseBoolean(String.valueOf(args));
					readerCore.setAutoScrollDirection(headDirection);
				}
			}
			break;
			case 27:
			{
				// As with action 2, anything but "true" turns ads off. The view is then refreshed
				// so the change shows.
				adEnabled = Boolean.parseBoolean(String.valueOf(args));
				if (readerCore != null)
				{
					readerCore.refreshView();
				}
			}
			break;
			case 28:
			{
				if (args != null && result != null)
				{
					Bitmap bitmap = (Bitmap) result;
	                if (readerCore != null)
	                {
						// Draws the page described by args into the host-supplied bitmap. Nothing
						// happens unless both are non-null.
						readerCore.drawPage((Bundle)args, bitmap);
	                }
				}
			}
			break;
			case 29:
			{
				adUrl = (String) args;
				if (readerCore != null)
				{
					// postInvalidate lets the redraw be requested from any thread.
					ReaderView view = readerCore.readerView;
					if (view != null)
					{
						((View) view).postInvalidate();
					}
				}
			}
			break;
			case 30:
			{
				try
				{
					// A non-String or unparsable arg leaves fontScale as it was. The break leaves
					// the switch and also skips the refresh.
					fontScale = Float.parseFloat((String) args);
				}
				catch (Throwable th)
				{
					break;
				}
				if (readerCore != null)
				{
					readerCore.refreshView();
				}
			}
			break;
			case 31:
			{
				try
				{
					if (args instanceof Bitmap)
					{
						// Each page slot gets its own copy of the one bitmap, so 345 or 346 can
						// later replace one without touching the other.
						firstPageBitmap = ((Bitmap) args).copy(Bitmap.Config.ARGB_8888, false);
						secondPageBitmap = ((Bitmap) args).copy(Bitmap.Config.ARGB_8888, false);
						bitmapBothReady = true;
					}
					else
					{
						firstPageBitmap = null;
						secondPageBitmap = null;
					}
				}
				catch (Throwable th)
				{
					firstPageBitmap = null;
					secondPageBitmap = null;
					th.printStackTrace();
				}
			}
			break;
			case 32:
            {
                if (readerCore != null && args != null)
                {
                	try
                	{
                		// The controller writes the selection into the args bundle itself. On any
                		// error selectContent is set to an empty string, so the host still finds
                		// the key.
                		readerCore.getSelection((Bundle) args);
                	}
                	catch (Throwable th)
                	{
                		th.printStackTrace();
                		((Bundle) args).putString("selectContent", "");
                	}
                }
            }
				break;
			case 33:
			{
				if (readerCore != null)
				{
					readerCore.onGoToPageResult();
				}
			}
			break;
			case 34:
			{
				Bundle settings = (Bundle)args;
				if (settings != null && readerCore != null)
				{
					readerCore.setMenuMode(settings);
				}
			}
			break;
            case 35:
            {
				// A non-null arg of another type throws ClassCastException.
				pluginCallback = (DocumentReaderPlugin)args;
            }
			break;
            case 36:
            {
                Bundle data = (Bundle) args;
    			// Opens through EpubOpener with FilePath from args. Unlike openBook, this leaves
    			// isEpub unchanged.
    			EpubOpener loader = new EpubOpener(this);
                String filePath = data.getString("FilePath");
    			loader.open(filePath, null);
            }
            break;
            case 37:
            	if (readerCore != null)
            	{
                    Bundle data = (Bundle) args;
            		// Passes Speed to volumePrev; case 38 does the same with volumeNext.
            		readerCore.volumePrev(data.getInt("Speed"));
            	}
            	break;
            case 38:
            	if (readerCore != null)
            	{
                    Bundle data = (Bundle) args;
            		readerCore.volumeNext(data.getInt("Speed"));
            	}
            	break;
            case 39:
            	if (readerCore != null)
            	{
            		readerCore.getTtsPosition();
            	}
            	break;
            case 40:
                dataProvider = (ReaderHost) args;
                break;
            case 41:
            	if (readerCore != null)
            	{
                    Bundle data = (Bundle) args;
            		// The content to set travels in the result slot, addressed by chapter and
            		// paragraph ids.
            		readerCore.setContent(data.getInt("ChapterId"), data.getInt("ParaId"), result);
            	}
            	break;
            case 42:
            	if (readerCore != null)
            	{
                    Bundle data = (Bundle) args;
            		readerCore.cutContent(data.getInt("ChapterId"), data.getInt("ParaId"));
            	}
            	break;
            case 45:
            	openBookFromBundle((Bundle) args);
            	break;
            case 46:
            	if (readerCore != null)
            	{
            		readerCore.onAction46();
            	}
            	break;
            case 47:
            	if (readerCore != null && result instanceof Bundle && args instanceof Bundle)
            	{
            		Bundle info = (Bundle) result;
            		Bundle request = (Bundle) args;
            		// ChapterCount is reported one below the controller's count, so a count of 11
            		// is sent as 10.
            		info.putInt("ChapterCount", readerCore.getChapterCount() - 1);
            		// Author, Title and Cover are added only when GetCover is present and true.
            		if (request.containsKey("GetCover") && request.getBoolean("GetCover"))
            		{
            			info.putString("Author", readerCore.getAuthor());
            			info.putString("Title", readerCore.getTitle());
            			info.putString("Cover", readerCore.getCover());
            		}
            	}
            	break;
            case 48:
            	if (args instanceof Bundle && result instanceof Bundle)
            	{
            		Bundle out = (Bundle) result;
            		Bundle in = (Bundle) args;
            		// Cases 48 and 49 both run a new BundleProcessor on the input. Case 49 passes
            		// the raw result object without checking its type.
            		new BundleProcessor().process(in, out);
            	}
            	break;
            case 49:
            	if (args instanceof Bundle)
            	{
            		Bundle in = (Bundle) args;
            		new BundleProcessor().process(in, result);
            	}
            	break;
            case 50:
            	if (readerCore != null)
            	{
            		readerCore.onAction50();
            	}
            	break;
            case 51:
            	if (readerCore != null)
            	{
            		readerCore.onAction51();
            	}
            	break;
            case 52:
            	if (readerCore != null)
            	{
            		readerCore.onAction52();
            	}
            	break;
            case 53:
            	if (readerCore != null)
            	{
            		Bundle data = (Bundle) args;
            		int chapterId = data.getInt("ChapterId");
            		// Forgetting the id lets notifyNeedCacheMark request this chapter's marks
            		// again later.
            		if (cachedMarkChapterIds.contains(chapterId))
            		{
            			cachedMarkChapterIds.remove(chapterId);
            		}
            		readerCore.updateChapterMarks(data);
            	}
            	break;
            case 54:
            	if (readerCore != null)
            	{
            		readerCore.onAction54();
            	}
            	break;
            case 55:
            	if (readerCore != null)
            	{
            		readerCore.onAction55((Bundle) args);
            	}
            	break;
            case 56:
            	if (readerCore != null)
            	{
            		readerCore.onAction56();
            	}
            	break;
            case 57:
            	if (readerCore != null)
            	{
            		readerCore.onAction57();
            	}
            	break;
			// 设置是否允许长按弹出编辑菜单
			case 316:
			{
				if ( readerCore != null )
				{
					// A missing enableedit key turns editing off.
					boolean editMode = (( Bundle )args).getBoolean("enableedit", false);
					readerCore.setEditEnabled(editMode);
				}
				break;
			}
			case 345:
			{
				try
				{
					if (args instanceof Bitmap)
					{
						// A single new page means the two bitmaps were no longer set together.
						bitmapBothReady = false;
						firstPageBitmap = ((Bitmap) args).copy(Bitmap.Config.ARGB_8888, false);
					}
					else
					{
						firstPageBitmap = null;
					}
				}
				catch (Throwable th)
				{
					firstPageBitmap = null;
					th.printStackTrace();
				}
			}
			break;
			case 346:
			{
				try
				{
					if (args instanceof Bitmap)
					{
						bitmapBothReady = false;
						secondPageBitmap = ((Bitmap) args).copy(Bitmap.Config.ARGB_8888, false);
					}
					else
					{
						secondPageBitmap = null;
					}
				}
				catch (Throwable th)
				{
					secondPageBitmap = null;
					th.printStackTrace();
				}
			}
			break;
			case 347:
				// args must be a non-null Integer, or unboxing throws.
				readerCore.onAction347(((Integer) args).intValue());
				break;
			case 10000:
			{
				if (result != null && result instanceof Bundle)
				{
					Bundle b = (Bundle) result;
					b.putString("version", versionName);
				}
			}
                break;
			case 10001:
			{
				if (result != null && result instanceof Bundle)
				{
					Bundle b = (Bundle) result;
					b.putString("name", logTag);
				}
			}
			break;
			case 11041:
			{
				if (readerCore != null)
				{
					if (args instanceof Bundle)
					{
						Bundle b = (Bundle) args;
						// Nothing changes unless waterMarkShow is present and true. Missing keys
						// take the defaults shown, for example size 150 and rotation -45.
						if (b.containsKey("waterMarkShow") && b.getBoolean("waterMarkShow"))
						{
							String text = b.getString("waterMarkText", " ");
							int color = b.getInt("waterMarkColor", -1364283730);
							int size = b.getInt("waterMarkSize", 150);
							int rotation = b.getInt("waterMarkRotation", -45);
							boolean full = b.getBoolean("waterMarkFull", false);
							WatermarkInfo watermark = new WatermarkInfo(text, color, size, rotation, true, full);
							readerCore.setWatermark(watermark);
						}
					}
					// This break sits inside the readerCore check, so with a controller the case
					// ends here.
					break;
				}
			}
			// 没有阅读核心时按 440 处理
			case 440:
			{
				// When reached from 11041, args is normally a Bundle, so this check fails and
				// touchEnabled keeps its value.
				if(args instanceof Boolean)
				{
					touchEnabled = (Boolean)args;
				}
			}
			break;
            default:
			{

				break;
			}
		}
	}

    public void notifyScrollBegin(float pos)
    {
		if(listener != null)
            listener.onScrollBegin(pos);
    }

    public void notifyScrollEnd(float pos)
    {
		if(listener != null)
            listener.onScrollEnd(pos);
    }

    public void notifyBookInfoRequest()
    {
		if(listener != null)
        	listener.callbackAction(47, null, null);
    }

    public void notifyContentReady()
    {
		if(listener != null)
            listener.callbackAction(49, null, null);
    }

    public void notifyPageRendered()
    {
		if(listener != null)
            listener.callbackAction(54, null, null);
    }

	@Override
    public boolean isDocumentTop()
    {
		// Reports true when there is no controller.
		boolean result = true;

		if (readerCore != null) {
			result = readerCore.isDocumentTop();
		}
		
		logMessage(logTag, "isDocumentTop:" + result);
		return result;
	}

	/**
	 * Marks a loading phase. notifyLoadingEnd sets it and sends callback 16; notifyBusyEnd clears
	 * it and sends 17. Each of the two is therefore sent once per phase. A failed chapter cache
	 * clears it with no callback.
	 */
	boolean busy = false;
	public void notifyBusyEnd()
	{
		if (listener != null && busy) {
			busy = false;
            listener.callbackAction(17, null, null);
		}
	}
	
	public void notifyRenderDone()
	{
		if (listener != null)
		{
            listener.callbackAction(52, null, null);
		}
    }
	
	public void notifyReaderReady()
	{
		if (listener != null)
		{
            listener.callbackAction(21, null, null);
		}
	}
	
	/**
	 * Asks the host through callback 11 to put gesture into a fresh bundle, then inverts the
	 * answer. With no listener it returns false. A listener that writes nothing leaves gesture at
	 * its default of false, so the method returns true.
	 */
	public boolean isGestureDisabled()
	{
		boolean enable = true;
		if (listener != null)
		{
			Bundle store = new Bundle();
			listener.callbackAction(11, null, store);
			enable = store.getBoolean("gesture", false);
		}
		return !enable;
    }

    public void notifyLayoutDone()
    {
		if(listener != null)
        	listener.callbackAction(12, null, null);
    }

    public void notifyCancelTurnPage()
    {
		if(listener != null)
		{
			logMessage(logTag, "notifyCancelTurnPage");
            listener.callbackAction(34, null, null);
		}
    }

	/**
	 * Synchronized with the other open methods and toFinish, so they do not interleave on one
	 * instance.
	 */
	@Override
	public synchronized void openBook(String fileName, String format)
	{
		logMessage(logTag, "start OpenBook");
		String title = "";
		try
		{
			title = fileName.substring(fileName.lastIndexOf('/') + 1, fileName.length());
			if(title.indexOf('.') != -1)
			{
				title = title.substring(0, title.lastIndexOf('.'));
			}
		}
		catch (Throwable th)
		{
			title = "";
		}
		
		// Any throwable, including a null format, is reported as error -9.
		try
		{
			if(format.equalsIgnoreCase("epub"))
			{
				isEpub = true;
				// The EPUB result is sent later, by openBookFromBundle after unpacking ends.
				openEpub(fileName, title);
			}
			else
			{
				isEpub = false;
				// The stored view size is applied first; openFile runs only if that returns 0.
				this.openResult = readerCore.setViewSize(viewParams);
				if (this.openResult == 0)
				{
					this.openResult = readerCore.openFile(fileName, title);
				}

				if (openResult != 0) {
					notifyOpenFailed(openResult);
				} else {
                    // Success uses the same callback 19 as failure, with code 0.
                    if (listener != null)
                        listener.callbackAction(19, null, 0);
				}
			}
		}
		catch(Throwable th)
		{
			th.printStackTrace();
			notifyOpenFailed(-9);
		}

		logMessage(logTag, "end OpenBook");
	}

    public void notifyCacheStart()
    {
		if(listener != null)
            listener.callbackAction(18, null, null);
    }

    public void notifyPageLoaded()
    {
		if(listener != null)
            listener.callbackAction(8, null, null);
    }

    public void notifyBookLoaded()
    {
		if(listener != null)
            listener.callbackAction(7, null, null);
    }

    public void notifyStartTurnPage()
    {
		if(listener != null)
		{
			logMessage(logTag, "notifyStartTurnPage");
            listener.callbackAction(33, null, null);
		}
    }

	@Override
	public void setLibsPath(final String libsPath, final String dataPath)
	{
		// Both static paths change for every instance. fontPath is fixed, whatever the arguments.
		ReaderImplementor.libsPath = libsPath;
		ReaderImplementor.dataPath = dataPath;
		fontPath = "/sdcard/Font";
    }

	@Override
	public void setListener(IReaderCallbackListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void setMainView(final View rootView)
    {
	}

	@Override
	public void setActivity( final Activity activity )
	{
	}

    /** Reader Plugin的contentView实际上是FrameLayout **/
	@Override
	public void setRootView(final View rootView)
	{
        // The context is what dipToPx, getResourceDpi and getDisplayDpi read. The controller is
        // attached again only when the root view differs, so a repeat call with the same view just
        // refreshes the context.
        context = rootView.getContext();
		if (readerCore == null)
		{
			readerCore = new ReaderController(this);
		}
		
		if (readerCore.rootView != rootView)
		{
			readerCore.attachRootView((FrameLayout)rootView);
		}
	}
	
	/** The last page of the book was reached; true when the host took over the turn. */
	public boolean onLastPageReached(int chapterId)
	{
		// Only logs and returns false.
		logMessage(logTag, "onLastPageReached:" + chapterId);
		return false;
	}

	/** The first page of the book was reached; true when the host took over the turn. */
	public boolean onFirstPageReached(int chapterId)
	{
		logMessage(logTag, "onFirstPageReached:" + chapterId);
		return false;
	}

	public void setTurnProgress(float progress)
	{
		turnProgress = progress;
	}

	public void onSelectionCleared()
	{
		logMessage(logTag, "onSelectionCleared");
	}

	public void notifyLoadingEnd()
	{
		if (listener != null && !busy) {
			busy = true;
            listener.callbackAction(16, null, null);
		}
	}

	@Override
	public synchronized void toFinish()
	{
		// readerCore is released but not nulled. View and context references are dropped, so the
		// dpi and pixel helpers fall back to their no-context results afterwards.
		logMessage(logTag, "toFinish:" + this);
        finished = true;
		if(readerCore != null)
		{
			readerCore.release();
		}
		this.contentView = null;
        this.frameLayout = null;
        this.context = null;
		// Only an EPUB opened through openBook leaves files in the temp folder that this clears.
		if (isEpub) clearTempDir();
	}

	@Override
	public void setNightMode(boolean bNightMode) {
		
	}

	public void logMessage(String tag, String msg)
	{
		// Logs go to the host as callback 30 with a tag prefixed "Reader:"; nothing is logged
		// without a listener.
		String temp = "Reader:" + tag;
		if(listener != null)
		{
            listener.callbackAction(30, temp, msg);
		}
	}
	
	/**
	 * Opens a chapter given as text. The chapter name is prepended as the first line, so
	 * ChapterName "Ch 1" and Content "Hello" give "Ch 1\nHello". The cache set is reset for the
	 * new book.
	 */
	public synchronized void openNovelChapter(Bundle bundle)
	{
        if (readerCore == null) return;
		logMessage(logTag, "openBookForNovel");
		cachedChapterIds.clear();
		String chapterName = bundle.getString("ChapterName");
		String content = chapterName + "\n";
		content += bundle.getString("Content");
		int chapterType = 0;
		if(bundle.containsKey("ChapterType"))
		{
			chapterType = bundle.getInt("ChapterType");
		}
        currentChapterId = bundle.getInt("ChapterID");
		
        // While viewReady is false, action 3 stores sizes without applying them.
        readerCore.viewReady = false;
		this.openResult = readerCore.setViewSize(viewParams);
		if (this.openResult == 0)
		{
			this.openResult = readerCore.openChapter(chapterName, content, currentChapterId, bundle.getInt("TotalChapter"), chapterType, bundle);
		}

		// Only failure is reported here; openBook and openBookFromBundle also send success.
		if (openResult != 0) {
			notifyOpenFailed(openResult);
		}
	}

    /**
     * Synchronous query: callback 14 receives the bundle as args and answers by writing ret into
     * it. A missing ret, or no listener, gives false.
     */
    public boolean queryChapterReady(int chapterId) {
        if (listener != null) {
            Bundle data = new Bundle();
            data.putInt("ChapterId", chapterId);

            listener.callbackAction(14, data, null);

            return data.getBoolean("ret");
        }
        return false;
    }
	
    public boolean changeChapter(int chapterId)
    {
    	// Without a listener the current id is not updated either. The return value tells whether
    	// callback 10 was sent.
    	if (listener != null && chapterId != currentChapterId)
    	{
			logMessage(logTag, "notifyChapterChange chapter:" + chapterId);
    		this.currentChapterId = chapterId;

    		listener.callbackAction(10, this.currentChapterId, null);
    		return true;
    	}
    	return false;
    }
    
	/**
	 * Sends the same callback 19 as notifyOpenFailed, whatever the code.
	 */
	public void notifyOpenResult(int error)
	{
		if(listener != null)
            listener.callbackAction(19, null, error);
	}

    public void notifyShowContentAd(int chapterId)
    {
		Bundle b = new Bundle();
		if (listener != null)
		{
			logMessage(logTag, "notifyShowContentAD:" + chapterId);
			b.putInt("ChapterId", chapterId);
            listener.callbackAction(57, b, null);
		}
    }

	public void notifyCacheChapter(int chapterId)
	{
		Bundle b = new Bundle();
		if (listener != null) {
			b.putInt("ChapterId", chapterId);
			listener.callbackAction(55, b, null);
		}
	}

	public void notifyOpenFailed(int error)
	{
        if(listener != null)
            listener.callbackAction(19, null, error);
	}

	/**
	 * Unpacks the EPUB into dataPath/epubtmp on a background thread. Then, on the main thread, it
	 * opens the unpacked folder through openBookFromBundle with SYNC set.
	 */
	private void openEpub(final String path, final String chapterName)
	{
		AsyncTask<Object, String, String> task = new AsyncTask<Object, String, String>()
		{
			@Override
			protected String doInBackground(Object... params)
			{
				// These two files are removed explicitly, so a book lacking them cannot pick up
				// copies left by an earlier book. Other leftovers are not touched.
				String tmpPath = dataPath + "/epubtmp";
				File f = new File(tmpPath, "META-INF/container.xml");
				if (f.exists())
				{
					f.delete();
				}
				f = new File(tmpPath, "META-INF/encryption.xml");
				if (f.exists())
				{
					f.delete();
				}

				EpubBook book = ((EpubBook) null).open(path);
				try
				{
					// Files are extracted only when the archive reports DEFLATED compression.
					// Otherwise nothing is written and tmpPath is still returned.
					if (book.getCompressionMethod() == ZipEntry.DEFLATED)
					{
						for (EpubEntry entry : book.getEntries())
						{
							if (!entry.isDirectory()) entry.extractTo(tmpPath);
						}
					}
				}
				catch (IOException ie)
				{
					ie.printStackTrace();

					// An IOException returns null, which reaches openBookFromBundle as a null
					// Path; finally still closes the file.
					return null;
				}
				finally
				{
					book.closeFile();
				}

				return tmpPath;
			}

			@Override
			protected void onPostExecute(String result)
			{
				Bundle openParams = new Bundle();
				openParams.putInt("SpineId", spineId);
				// The book always starts at position 0 with no note target, replacing anything set
				// earlier through action 7.
				hasPendingPosition = true;
				currentPosition = 0;
				pendingNote = null;
				openParams.putString("ChapterName", chapterName);
				openParams.putString("Path", result);
				openParams.putString("EncryptKey", null);
				openParams.putBoolean("SYNC", true);

				openBookFromBundle(openParams);
			}
		};
		task.execute();
	}

	/**
	 * Writes a PNG, which is lossless, so the quality of 100 has no effect. Errors are printed,
	 * not thrown, so the caller cannot see a failed write.
	 */
	public static void saveBitmap(Bitmap bm, String path) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(path);
			bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * dpi is density times 160, so density 2.75 gives 440. The metrics are cached after the first
	 * call, and the method returns 0 while there is no context. The context must be an Activity
	 * for the cast to work.
	 */
	public int getDisplayDpi()
	{
		if (displayMetrics == null)
		{
			if (context == null)
			{
				return 0;
			}
			displayMetrics = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		}
		return (int) (displayMetrics.density * 160.0F);
	}

	private void onChapterCached(Bundle chapter)
	{
        int chapterId = chapter.getInt("ChapterID");
        boolean succ = chapter.getBoolean("State");

		logMessage(logTag, "CacheComplete chapterId:" + chapterId + ", state:" + succ);

        if (readerCore == null) return;

        // On failure, busy is cleared and the id forgotten so that requestChapterCache may ask
        // again.
        if (succ) {
            loadCachedChapter(chapter);
        } else {
			busy = false;
			if (cachedChapterIds.contains(chapterId))
			{
				cachedChapterIds.remove(chapterId);
			}
		}
    }

	/**
	 * Same formula as getDisplayDpi, but read from resources on every call rather than cached.
	 */
	public int getResourceDpi()
	{
		if (context != null)
		{
			return (int) (context.getResources().getDisplayMetrics().density * 160.0F);
		}
		return 0;
	}

    public void notifyScaleEnd(float x) {
		if (listener != null)
		{
            listener.onScaleEnd(x);
		}
	}
	
	public void notifyNeedCacheMark(int chapterId)
	{
        logMessage(logTag, "notifyNeedCacheMarkList contain:"+cachedMarkChapterIds.contains(chapterId)+", id:"+chapterId);
		// Callback 50 is sent once per id; the id stays recorded until action 53 delivers marks
		// for it.
		if (listener != null && !cachedMarkChapterIds.contains(chapterId))
		{
			Bundle b = new Bundle();
			cachedMarkChapterIds.add(chapterId);
			b.putInt("ChapterId", chapterId);
            listener.callbackAction(50, b, null);
            logMessage(logTag, "notifyNeedCacheMarkList ret:" + chapterId);
		}
	}

	public void notifySwipeStart()
	{
		if (listener != null)
		{
            listener.callbackAction(22, null, null);
		}
	}

	public void notifySingleTap(int type, int pos) {
		if (listener != null) {
            listener.onSingleTap(type, pos);
        }
	}
	
	/**
	 * 通知滚动条滑块比例
	 * 
	 * @param ratio
	 *            滑块比例
	 */
	public void notifyThumbRatio(float ratio) {
		logMessage(logTag, "ScrollThumbRatio:" + ratio);
		if (listener != null)
            listener.notifyScrollThumbRatio(ratio);
	}

	public void notifyChangePage(int chapterId, int pageId, int totalPage)
	{
		if (listener != null)
		{
			logMessage(logTag, "notifyChangePage");
			Bundle data = new Bundle();
			data.putInt("ChapterId", chapterId);
			data.putInt("PageId", pageId);
            data.putInt("PageCount", totalPage);

            listener.callbackAction(6, data, null);
		}
	}

    public void notifyScaleBegin(float x) {
		if (listener != null)
		{
            listener.onScaleBegin(x);
		}
	}	

    public void notifyFlipStart()
    {
		if (listener != null)
		{
            listener.callbackAction(25, null, null);
		}
	}		
    
    /**
     * Trims the Content string in place in the caller's bundle before sending it on callback 28.
     * Character.isSpace counts only space, tab, newline, form feed and carriage return. For
     * example, "\n  Hi \n" becomes "Hi".
     */
    public void notifyChapterContent(Bundle chapterData)
    {
    	if (listener != null) 
    	{
    		String defaultName = chapterData.getString("Content");
			int len = defaultName.length();
			int start = 0;
			int end = len;
			while (end > 0)
			{
				char ch = defaultName.charAt(end - 1);
				if (Character.isSpace(ch)) --end;
				else break;
			}
			// start never passes end, so an all-whitespace string becomes empty.
			while (start < end)
			{
				char ch = defaultName.charAt(start);
				if (Character.isSpace(ch)) ++start;
				else break;
			}
			defaultName = defaultName.substring(start, end);
			chapterData.putString("Content", defaultName);
			listener.callbackAction(28, chapterData, null);
    	}
    }
    
    /**
     * Returns the request bundle when callback 15 was sent. It returns null when the id is already
     * recorded or there is no listener. preCache carries autoProfit.
     */
    public Bundle requestChapterCache(int chapterId, boolean autoProfit)
	{
		logMessage(logTag, "needCacheChapter contain:" + cachedChapterIds.contains(chapterId)
				+ ", id:" + chapterId);
		if (listener != null && !cachedChapterIds.contains(chapterId))
		{
			Bundle b = new Bundle();
			cachedChapterIds.add(chapterId);
			b.putInt("ChapterId", chapterId);
			b.putBoolean("preCache", autoProfit);
            listener.callbackAction(15, b, null);
			return b;
		}

		return null;
	}

	/**
	 * Packs the selection rectangle, ids, range and text for callback 20.
	 */
	public void notifyTextSelected(Rect rc, String id, int chapterId, int startPos, int length, String content, boolean isNote)
	{
		if (listener != null)
		{
			Bundle data = new Bundle();
			data.putInt("left", rc.left);
			data.putInt("top", rc.top);
			data.putInt("right", rc.right);
			data.putInt("bottom", rc.bottom);
			data.putString("Id", id);
			data.putBoolean("Note", isNote);
			data.putInt("ChapterId", chapterId);
			data.putInt("Startpos", startPos);
			data.putInt("Length", length);
			data.putString("selectContent", content);
			listener.callbackAction(20, data, null);
		}
	}

	public void notifyAdExposed(String exposeUrl)
	{
		Bundle b = new Bundle();
		if (listener != null) {
			logMessage(logTag, "notifyShowAD adurl:" + exposeUrl);
			b.putString("ADExposeUrl", exposeUrl);
			listener.callbackAction(29, b,null);
		}
	}

    /**
     * The same bundle is passed as args and result, so the host answers in place with SupportAD.
     * The result is 0 when the key is absent or there is no listener.
     */
    public int getReadMode(int chapterId){
		Bundle b = new Bundle();
		if (listener != null) {
			logMessage(logTag, "getReadMode chapterid:" + chapterId);
			b.putInt("ChapterId", chapterId);
			listener.callbackAction(56, b, b);
		}
		if(b.containsKey("SupportAD")){
			return b.getInt("SupportAD");
		}
		return 0;
    }

    public void notifyAnnotationRect(String defaultName, int left, int top, int right, int bottom)
    {
    	if (listener != null) 
    	{
    		Bundle data = new Bundle();
    		data.putInt("left", left);
    		data.putInt("top", top);
    		data.putInt("right", right);
    		data.putInt("bottom", bottom);
    		data.putString("Annotation", defaultName);
			listener.callbackAction(46, data, null);
    	}
    }

    public void notifyImageShown(String defaultName, int width, int height, Bitmap bitmap)
    {
    	if (listener != null) 
    	{
    		Bundle data = new Bundle();
    		data.putInt("X", width);
    		data.putInt("Y", height);
            data.putString("Src", defaultName);
			// args is a two-element array: the info bundle, with width as X and height as Y, and
			// then the bitmap.
			listener.callbackAction(48, new Object[]{data, bitmap}, null);
    	}
    }

    public void notifyNoteRect(String id, int chapterId, Rect rc)
    {
        if (listener != null)
        {
            Bundle data = new Bundle();
            data.putInt("left", rc.left);
            data.putInt("top", rc.top);
            data.putInt("right", rc.right);
            data.putInt("bottom", rc.bottom);
            data.putInt("ChapterId", chapterId);
            data.putString("Id", id);
            listener.callbackAction(51, data, null);
        }
    }

    public void notifyHotNotes(Rect rc, ReaderMark[] list)
    {
        if (listener != null)
        {
            Bundle data = new Bundle();
            data.putInt("left", rc.left);
            data.putInt("top", rc.top);
            data.putInt("right", rc.right);
            data.putInt("bottom", rc.bottom);
            data.putParcelableArray("HotNoteList", list);
            listener.callbackAction(53, data, null);
        }
    }

    public void loadCachedChapter(Bundle bundle)
    {
    	String cName = "";
        int id = bundle.getInt("ChapterID");
		logMessage(logTag, "getContentById id:" + id + ", mCacheSet:" + cachedChapterIds.contains(id));
        // Loads only ids still in cachedChapterIds. A result for a chapter whose request was
        // cleared, for example by a new open, is dropped.
        if (listener != null
        		&& cachedChapterIds.contains(id) && readerCore != null)
        {
			cName = bundle.getString("ChapterName");
        	if("".equals(cName) || cName == null)
        	{
        		// The host may write ChapterName into this bundle. If it stays empty the id is
        		// forgotten and nothing loads.
        		listener.callbackAction(9, id, bundle);
        		cName = bundle.getString("ChapterName");
        		if ("".equals(cName))
        		{
					if (cachedChapterIds.contains(id))
					{
						cachedChapterIds.remove(id);
					}
        			return;
        		}
        	}
            String title = cName + "\n";
            int type = 0;
            String c = title + bundle.getString("Content");
            if (bundle.containsKey("ChapterType")) {
                type = bundle.getInt("ChapterType");
            }

            try {
                // Callback 17 is sent, if a busy phase is open, before the chapter is loaded.
                notifyBusyEnd();
                readerCore.loadChapter(cName, c, id, type, true, bundle);
                readerCore.refreshView();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
	
	/**
	 * Opens one spine item of a book. Only openSpine's return decides the outcome, which is sent
	 * on callback 19 as 0 or the error code.
	 */
	public synchronized void openBookFromBundle(Bundle data)
	{
        if (readerCore == null) return;

		String fileName = data.getString("Path");
		int spineId = data.getInt("SpineId");
		String encryptKey = data.getString("EncryptKey");
		String chapter = data.getString("ChapterName");
        cachedChapterIds.clear();

        // Sync mode is on only when SYNC is present and true.
        boolean syncMode = (data.containsKey("SYNC") && data.getBoolean("SYNC"));
		
		this.openResult = readerCore.setViewSize(viewParams);
		this.openResult = readerCore.openSpine(fileName, spineId, encryptKey, chapter, syncMode);
		if (this.openResult != 0) {
        	notifyOpenFailed(this.openResult);
        }
		else if (listener != null) {
            listener.callbackAction(19, null, 0);
		}
	}
	
	/**
	 * 通知滚动位置
	 * 
	 * @param pos
	 *            当前滚动位置
	 */
	public void notifyScroll(float pos) {
		if (listener != null)
            listener.onScroll(pos);
	}

    /**
     * Same query pattern as queryChapterReady, over callback 13.
     */
    public boolean isChapterAdEnabled(int chapterId)
    {
    	if (listener != null) 
    	{
    		Bundle data = new Bundle();
    		data.putInt("ChapterId", chapterId);
			listener.callbackAction(13, data, null);
			return data.getBoolean("ret");
		}
    	return false;
    }

	public void notifyContentChanged()
	{
		if (listener != null)
			listener.callbackAction(23, null, null);
	}
	
	public void notifyAdClicked(int quanType, String quanUrl, boolean fromDownloadIcon)
	{
		logMessage(logTag , "notifyQuanClicked type:" + quanType + ",url:" + quanUrl);
		if (listener != null)
		{
			Bundle data = new Bundle();
			data.putInt("Type", quanType);
			data.putString("URL", quanUrl);
			data.putBoolean("ADDownload", fromDownloadIcon);
			listener.callbackAction(27, data, null);			
		}
	}

	public void notifyEvent35(Object data)
	{
		// data is passed through unchanged as the callback's args.
		if (listener != null)
			listener.callbackAction(35, data, null);
	}

	public void notifyEvent31()
	{
		if (listener != null)
			listener.callbackAction(31, null, null);
	}

	/**
	 * Asks the host through callback 45 for the file behind FontFamily. The answer is read from
	 * Typeface, and the method gives null if the host gives none or there is no listener.
	 */
	public String getFontFile(String fontFamily)
	{
		fontQuery.clear();
		fontResult.clear();
		fontQuery.putString("FontFamily", fontFamily);
		if (listener != null)
		{
			listener.callbackAction(45, fontQuery, fontResult);
		}
		logMessage(logTag, "getFontFile result:" + fontResult);
		return fontResult.containsKey("Typeface") ? fontResult.getString("Typeface") : null;
	}

	/**
	 * Rounds to the nearest pixel: 11 dip at density 1.5 gives 16.5 + 0.5 = 17. Without a context
	 * the dip value is returned unchanged.
	 */
	public int dipToPx(int dip)
	{
		if (context != null)
		{
			return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5F);
		}
		return dip;
	}

	public void drawPageBitmap(Bundle bundle, Bitmap bitmap)
	{
		try
		{
			if (readerCore == null)
			{
				return;
			}
			// 用独立的阅读核心把页面绘制到位图
			ReaderController core = new ReaderController(readerCore, this);
			// The bundle's view size is applied to this new controller, not to readerCore. Errors
			// are printed, and the bitmap may be left partly drawn.
			core.setViewSize(bundle);
			core.drawPage(bundle, bitmap);
		}
		catch (Throwable th)
		{
			th.printStackTrace();
		}
	}

	@Override
	public void addPlugin(DexClassLoader loader, String name)
	{
	}

	/**
	 * Returns the same string that action 10000 reports.
	 */
	@Override
	public String getVersion()
	{
		return versionName;
	}
}
