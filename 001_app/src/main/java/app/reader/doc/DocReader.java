/*
 * Implements the host's document reader interface, loading a file on background threads and
 * relaying UI events back to the host. openBook starts a thread that runs loadBook, which prepares
 * the docreader work directory and opens the file with DocLoader; if that succeeds, a second
 * thread parses it. Success posts callback 19 through the handler, and a parse failure sets
 * loadState instead. The static send methods let any thread post events to a handler on the main
 * looper, which forwards them to the static listener. toFinish stops the threads, releases the
 * loader and clears the handler. listener, handler, documentTop and finished are static, so all
 * instances share them.
 */
package app.reader.doc;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.tencent.mtt.external.reader.IReaderCallbackListener;
import com.tencent.mtt.external.reader.DocumentReader;

import dalvik.system.DexClassLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.hwpf.converter.WordToHtmlConverter;
import org.apache.poi.hwpf.converter.WordToHtmlUtils;
import org.apache.poi.poifs.filesystem.OfficeXmlFileException;

import breaking.DocumentContext;
import app.error.ErrorCode;

public class DocReader implements DocumentReader {
	/**
	 * Message codes for the main-looper handler; each static send method posts exactly one of
	 * them.
	 */
	private final static int MSG_SINGLE_TAP = 1;
	private final static int MSG_SET_DOC_TOP = 2;
	private final static int MSG_SCROLL_BEGIN = 3;
	private final static int MSG_SCROLL = 4;
	private final static int MSG_SCROLL_END = 5;
	private final static int MSG_CALLBACK_14 = 6;
	private final static int MSG_CALLBACK_32 = 7;
	private static final String JQUERY_FILE_NAME = "jquery-1.11.0.min.js";
	private static final String RETRIEVE_SCRIPT_NAME = "retrieveContent-1.0.js";
	private static final String PLUGIN_NAME = "DOCReader";
	private Thread loadThread = null;
	private Thread mainThread = null;
	private static boolean finished = false;
	Activity activity = null;
	/**
	 * Static, so a listener set through one instance is seen by the handler, the load thread and
	 * toFinish of every instance.
	 */
	static IReaderCallbackListener listener;
	DocLoader loader = new DocLoader();
	String docreaderPath = null;
	/**
	 * Reset to NONE by each loadBook and changed by the load thread only when parsing throws.
	 */
	public volatile ErrorCode loadState = ErrorCode.NONE;
	boolean stopped = false;
	int extraInt=0;
	View rootView = null;
	/**
	 * 1 means the document is at its top; it is set through MSG_SET_DOC_TOP and reset to 1 by
	 * toFinish.
	 */
	static int documentTop = 1;
	/**
	 * Static and replaced by every constructor, so the newest instance's handler serves all static
	 * send methods; toFinish sets it to null.
	 */
	static Handler handler;

	private DocumentContext controller = new DocumentContext();

	static final String IREADER_TAG = "DOCReaderIReader"; 

	public DocReader() {
		// Bound to the main looper, so listener calls run on the UI thread whichever thread sent
		// the message. With no listener set, every message, including a document-top update, is
		// dropped.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case MSG_SINGLE_TAP:
						if(null == listener){
							return;
						}
						listener.onSingleTap(msg.arg1, msg.arg2);
						break;

					case MSG_SCROLL_BEGIN:
						if(null == listener){
							return;
						}
						listener.onScrollBegin(msg.arg1);
						break;

					case MSG_SCROLL:
						if(null == listener){
							return;
						}
						listener.onScroll(msg.arg1);
						break;

					case MSG_SCROLL_END:
						if(null == listener){
							return;
						}
						listener.onScrollEnd(msg.arg1);
						break;

					case MSG_SET_DOC_TOP:
						if(null != listener){
							documentTop = msg.arg1;
						}
						break;

					case MSG_CALLBACK_14:
						if(null == listener){
							return;
						}
						listener.callbackAction(14, null, null);
						break;

					case MSG_CALLBACK_32:
						if(null == listener){
							return;
						}
						listener.callbackAction(32, null, null);
						break;
				}
			}
		};
	}

	//sendScrollBegin
	public static void sendScrollBegin(float y)
	{
		Message msg = new Message();
		msg.what = MSG_SCROLL_BEGIN;
		msg.arg1 = 1;
		msg.arg2 = 0;
		handler.sendMessage(msg);
	}

	//sendScroll
	public static void sendScroll(float y)
	{
		Message msg = new Message();
		msg.what = MSG_SCROLL;
		msg.arg1 = 1;
		msg.arg2 = 0;
		handler.sendMessage(msg);
	}

	//sendScrollEnd
	public static void sendScrollEnd(float y)
	{
		Message msg = new Message();
		msg.what = MSG_SCROLL_END;
		msg.arg1 = 1;
		msg.arg2 = 0;
		handler.sendMessage(msg);
	}

	//sendCallbackAction(14, null, null)
	public static void sendCallbackAction14()
	{
		Message msg = new Message();
		msg.what = MSG_CALLBACK_14;
		handler.sendMessage(msg);
	}

	//sendCallbackAction(32, null, null)
	public static void sendCallbackAction32()
	{
		Message msg = new Message();
		msg.what = MSG_CALLBACK_32;
		handler.sendMessage(msg);
	}

	//sendSingleTap
	public static void sendSingleTap(int x, int y)
	{
		Message msg = new Message();
		msg.what = MSG_SINGLE_TAP;
		msg.arg1 = x;
		msg.arg2 = y;
		handler.sendMessage(msg);
	}

	//sendDocumentTop
	public static void sendDocumentTop(int top)
	{
		Message msg = new Message();
		msg.what = MSG_SET_DOC_TOP;
		msg.arg1 = top;
		msg.arg2 = 0;
		handler.sendMessage(msg);
	}

	public static boolean isFinished() {
		return finished;
	}

	/**
	 * Does nothing before setActivity. Unlike sendSingleTap, it goes through the activity's UI
	 * thread rather than the static handler.
	 */
	public void dispatchSingleTap(final int x, final int y) {
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if(listener!=null){
					listener.onSingleTap(x, y);
				}
			}
		});

	}

	@Override
	public void addPlugin(DexClassLoader loader, String classname) {
	}

	@Override
	public void doAction(int acitonId, Object param, Object callBack) {
		// Answers host queries by filling a Bundle passed as callBack: 1 reports scaling support,
		// 10000 a version string and 10001 the plug-in name. A callBack that is not a Bundle is
		// ignored. 43 sets a static flag in WordToHtmlUtils from a Boolean param, and other ids do
		// nothing.
		switch(acitonId) {
			case 1:
				if (callBack != null && callBack instanceof Bundle) {
					Bundle receiver = (Bundle)callBack;
					receiver.putBoolean("scale", true);
				}
				break;
			case 10000:
				if (callBack != null && callBack instanceof Bundle) {
					Bundle receiver = (Bundle)callBack;
					receiver.putString("version", "9.9.9.9999");
				}
				break;
			case 10001:
				if (callBack != null && callBack instanceof Bundle) {
					Bundle receiver = (Bundle)callBack;
					receiver.putString("name", "DOCReader");
				}
				break;
			case 43:
				if (param == null || !(param instanceof Boolean)) {
					break;
				} else {
					WordToHtmlUtils.IS_EMAIL_TEL_CHECK_ENABLE = ((Boolean)param).booleanValue();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public String getVersion() {
		return null;
	}
	
	@Override
	public boolean isDocumentTop() {
		return documentTop == 1;
	}

	public void loadBook(String path, String name) {
		// Resets the run flags before opening, so values left by an earlier load do not carry into
		// this one.
		loadState = ErrorCode.NONE;
		stopped = false;
		DocReader.finished = false;
		String basepath = docreaderPath;
		WordToHtmlConverter.getPictureQueue().clear();
		// setLibsPath must have run first, since new File(null) throws NullPointerException. A
		// plain file in the way of the work directory is deleted and replaced by a directory.
		File docfile = new File(docreaderPath);
		if (!docfile.exists()) {
			docfile.mkdir();
		} else if (docfile.isFile()) {
			docfile.delete();
			docfile.mkdir();
		}
		if (basepath != null) {
			loader.setWorkDir(basepath);
			loader.setBasePath(basepath);
			String str ="basepath:"+basepath;
		}
		String str ="openBook Begin path= "+path;
		// loader.failed, read right after this call, decides whether parsing starts at all.
		loader.open(path);
		// Parsing runs on a separate thread, so this method returns before loadState is final.
		// Callers poll loadState, which is volatile for that reason; a converted page is also
		// reported as callback 19.
		if (!loader.failed) {
			String jqueryfile = docreaderPath + "/" + JQUERY_FILE_NAME;
			loader.setBaseUrl("file://" + docreaderPath);
			loadThread = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						loader.parse();
						// The page is handed to the host's web view as the chm plug-in hands its own.
						final String page = docreaderPath + "/docreader.html";
						// The static handler is read once into a local, so a toFinish that clears
						// it between the check and the post cannot cause a NullPointerException.
						Handler main = handler;
						if (main != null) {
							main.post(new Runnable() {
								@Override
								public void run() {
									if (listener != null) {
										listener.callbackAction(19, page, 0);
									}
								}
							});
						}
					} catch (Throwable e) {
						String errmessage = e.toString();
						String str ="run:"+errmessage;
						// FileNotFoundException is tested inside the IOException branch because it
						// is a subclass, so a missing file gives FILE_NOT_FOUND rather than
						// IO_ERROR. IllegalArgumentException counts as an I/O error and anything
						// else as UNKNOWN. The listener is not called on any of these.
						if (e instanceof EncryptedDocumentException) {
							loadState = ErrorCode.ENCRYPTED;
						} else if (e instanceof IOException) {
							if (e instanceof FileNotFoundException) {
								loadState = ErrorCode.FILE_NOT_FOUND;
							} else {
								loadState = ErrorCode.IO_ERROR;
							}
						} else if (e instanceof OfficeXmlFileException) {
							loadState = ErrorCode.OFFICE_XML;
						} else if (e instanceof IllegalArgumentException) {
							loadState = ErrorCode.IO_ERROR;
						} else {
							loadState = ErrorCode.UNKNOWN;
						}
					}
				}
			});
			loadThread.setName("load-thread");
			loadThread.start();
		} else {
			if (listener != null) {
				// Called directly on the thread running loadBook, not through the main-looper
				// handler.
				listener.openBookFailed();
			}
		}
	}
	@Override
	public void openBook(final String path, final String bookid) {
		controller.setFilePath(path);
		controller.reset();
		String str ="openBook is begin apath = "+path;
		// A new thread is created whenever there is none or the previous one has already been
		// started, so each openBook loads its own path.
		if(mainThread==null || mainThread.getState()!=Thread.State.NEW){
			mainThread = new Thread(new Runnable() {

				@Override
				public void run() {
					try{
						loadBook(path, bookid);
					}catch(Throwable e){
						// Any failure escaping loadBook is only printed and never reaches the
						// host.
						e.printStackTrace();
					}
				}
			});
		}
		mainThread.setName("main-thread");
		// The thread is replaced unless it is still NEW, so start always runs on an unstarted
		// thread and does not throw IllegalThreadStateException.
		mainThread.start();
	}

	@Override
	public void setActivity(Activity activity) {
		// The field is always replaced, but DocLoader and the controller receive only a non-null
		// activity and otherwise keep the previous one.
		this.activity = activity;
		if (this.activity == null) {
			return;
		}
		DocLoader.activity = this.activity;
		controller.setActivity(activity);
	}

	@Override
	public void setLibsPath(String apath, String path) {
		// path must not be null. Both 'dir' and 'dir/' give 'dir/docreader', which loadBook uses
		// as its work directory and page location.
		if (path.endsWith("/")) {
			docreaderPath = path + "docreader";
		} else {
			docreaderPath = path + "/docreader";
		}
		controller.setLibsPath(apath);
	}

	@Override
	public void setListener(IReaderCallbackListener listener) {
		DocReader.listener = listener;
	}

	@Override
	public void setRootView(View v) {
		this.rootView = v;
	}

	/**
	 * Writes content as UTF-8, replacing any earlier content of the file, and rethrows I/O errors
	 * after printing them.
	 */
	public void writeFile(String content, String path) throws IOException {
		FileOutputStream fos = null;
		BufferedWriter bw = null;
		try {
			File file = new File(path);
			if (!file.exists())
				file.createNewFile();
			fos = new java.io.FileOutputStream(file);
			bw = new BufferedWriter(new OutputStreamWriter(fos, "utf-8"));
			bw.write(content);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			String str ="docreader writeFile LoadFileNotExist path = "+path;
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (bw != null) {
					bw.close();
					bw = null;
				}
				if (fos != null) {
					fos.close();
					fos = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Copies a classpath resource to targetFile in 5 KB chunks. Every error, including a resource
	 * that does not exist, becomes a FileNotFoundException with no message or cause.
	 */
	public void copyResource(String targetFile, String jarpath) throws FileNotFoundException {
		InputStream in = null;
		BufferedInputStream bufferedinput = null;
		BufferedOutputStream bufferedout = null;
		try {
			in = DocReader.class.getResourceAsStream(jarpath);
			bufferedinput = new BufferedInputStream(in);
			bufferedout = new BufferedOutputStream(new FileOutputStream(targetFile));
			int intread = 0;
			byte[] buffer = new byte[1024 * 5];
			while ((intread = bufferedinput.read(buffer)) != -1) {
				bufferedout.write(buffer, 0, intread);
			}
			bufferedout.flush();
		} catch (Exception e) {
			e.printStackTrace();
			String str ="docreader writeFile FileNotFoundException LoadFileNotExist targetFile = "+targetFile;
			throw new FileNotFoundException();
		} finally {
			try {
				if(bufferedinput!=null)
				bufferedinput.close();
				if(bufferedout!=null)
				bufferedout.close();
			} catch (Exception e) {
				e.printStackTrace();
				String str ="docreader copyJSFile close LoadFileNotExist targetFile = "+targetFile;
				throw new FileNotFoundException();
			}
		}

	}

	@Override
	public void toFinish() {
		// Set before anything else, so isFinished reports true while the threads are being
		// stopped. Interrupting only requests a stop, so those threads may still be running when
		// this returns.
		finished = true;
		if (WordToHtmlConverter.processThread != null) {
			WordToHtmlConverter.processThread.interrupt();
			WordToHtmlConverter.processThread = null;
		}
		if (loadThread != null) {
			loadThread.interrupt();
			loadThread = null;
		}
		if (mainThread != null) {
			mainThread.interrupt();
			mainThread = null;
		}
		DocReader.documentTop = 1;
		stopped = true;
		if (loader != null) {
			loader.release();
			loader = null;
		}
		// The handler is cleared before callback 5 is sent, and that callback runs directly on the
		// calling thread. The static listener itself stays set.
		handler = null;
		if (listener != null) {
			listener.callbackAction(5, null,
					null);
		}
		activity = null;
	}

	@Override
	public void setNightMode(boolean nightMode) {
	}
	
	@Override
	public void setMainView(View mainView) {
		
	}

	// Copies the file to docreader.html when its first bytes look like markup; returns 1 if copied.
	public int copyHtmlFile(String filename) throws Exception{
		// Only the first read, up to 512 bytes decoded as UTF-8, is checked for markers such as
		// 'html', 'HTML', 'xml' or a MIME header naming text/html. The checks are case-sensitive
		// apart from the two html spellings. A file starting with '<?xml' returns 1 and overwrites
		// docreader.html, while an empty file or one without any marker returns 0 and writes
		// nothing.
		FileInputStream fileIS = null;
		BufferedInputStream bufferedIS = null;
		BufferedOutputStream bufferedOS = null;
		int every2knum = 0;
		try {
			String str ="docreader copyHtmlFile filename = "+filename;

			fileIS = new FileInputStream(filename);
			bufferedIS = new BufferedInputStream(fileIS);
			byte tempbyte[] = new byte[512];
			int l = bufferedIS.read(tempbyte);
			if(l!=-1){
				str ="docreader copyHtmlFile 222,len = "+l;
				String firststr = new String(tempbyte,"UTF-8");
				str ="docreader copyHtmlFile 222,string firststr = "+firststr;
				if(firststr.indexOf("html")!=-1||firststr.indexOf("HTML")!=-1
						||(firststr.indexOf("MIME-Version: 1.0")!=-1&&firststr.indexOf("Content-Type: text/html")!=-1)
						||firststr.indexOf("rtf")!=-1||firststr.indexOf("xml")!=-1
						||firststr.indexOf("PDF")!=-1){
					every2knum = 1;
					String htmlfile = docreaderPath+"/docreader.html";
					bufferedOS = new BufferedOutputStream(new FileOutputStream(htmlfile));
					// The probed bytes are written first so the copy starts at the file's
					// beginning; the rest follows in 5 KB chunks.
					bufferedOS.write(tempbyte,0,l);

					int i = 0;
					byte buffer[] = new byte[1024*5];
					while ((i = bufferedIS.read(buffer)) != -1) {
						bufferedOS.write(buffer, 0, i);
					}
					bufferedOS.flush();
				}
			}
		} catch (Exception e) {
			// Any error, whether during the copy or while closing, becomes a FileNotFoundException
			// without a cause.
			e.printStackTrace();
			String str ="docreader copyHtmlFile FileNotFoundException filename = "+filename;
			throw new FileNotFoundException();
		} finally {
			try {
				if(bufferedIS!=null)
				bufferedIS.close();
				if(bufferedOS!=null)
				bufferedOS.close();
			} catch (Exception e) {
				e.printStackTrace();
				String str ="docreader copyHtmlFile close  FileNotFoundException filename = "+filename;
				throw new FileNotFoundException();
			}
		}
		return every2knum;
	}
}
