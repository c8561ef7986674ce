/*
 * Declares the Java side of a native PDF engine. Every method is native, bound once the static
 * block has loaded the two shared libraries. Documents, pages and text pages are held natively and
 * passed around as long handles. A document handle from openDocument or createNewDocument feeds
 * loadPage. The page handle then feeds rendering, coordinate conversion, object editing and
 * loadTextPage, whose text-page handle feeds text and character-box queries. Handles are given
 * back with closeTextPage, closePage and closeDocument. OutlineItem carries one outline entry back
 * from getOutline.
 */
package com.tencent.pdfium;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import androidx.annotation.MainThread;

import com.Zalratec.PdfReader;

import java.util.ArrayList;

public class PDFium {

    /**
     * Marked as main-thread only and takes a document handle, unlike the page-level calls below.
     */
    @MainThread
    public native void forceStop(long docPtr);
    public native long createFlateImageObj(long pagePtr, byte[]src, int width, int height);
    public native long createJpegImageObj(long pagePtr, String src);
    public native long createNewDocument();
    public native void saveDoc(long docPtr, int nFlags);
    public native void closeDocument(long docPtr);
    public native String getPageText(long textPagePtr, int start_index, int end_index);
    public native float[] getPagesSize(long docPtr, int startPage, int endPage);
    public native PdfImage getImage(long pagePtr, int index);
    public native PdfImageObject getImageObject(long pagePtr, float l, float t, float r, float b, byte [] type);
    public native float[] getCharBoxInPageCoords(long textPagePtr, int pageWidth,
                                                 int pageHeight);
    public native ArrayList<ArrayList<Rect>> search(byte[] key,int isFindNext, long startPage, double rotationX,double rotationY,long docPtr);
    public native boolean deletePageObject(long pagePtr, int nIndex);
    public native boolean updateObjectRect(long pagePtr, int nIndex,float l,float t,float enlargeRatio);
    public native double[] getImageRotateSin(long pagePtr, int nIndex);
    public native boolean rotateObject(long pagePtr, int nIndex,double n, double t, double r, double b, double angle, double ratio );
    public native boolean insertImage(long pagePtr, long docPtr, float l, float t, float r, float b, byte [] type); 
    public native boolean insertImage(long pagePtr, long docPtr, byte [] bitmapBtye, int width, int height, float scaleX, float scaleY, float left, float top);

    public native int extractPagesToNew(long docPtr, long pagePtr, String FileName, int scaledWidth);
    public native int addImagePage(long docPtr, long imageObjPtr);
    public native void closePage(long pagePtr);

    public native long loadTextPage(long pagePtr);
    public native int getCharCount(long pagePtr);
    public native void closeTextPage(long textPagePtr);
    public native long openDocument(String path, String defaultPwd);
    public native long loadPage(long docIndex, int index);
    public native int getPageCount(long docIndex);
    public native int getPageAnnosCount(long pageIndex);
    public native int getPageObjectIndex(long pageIndex,String type);
    
    /**
     * The start and size arguments give the page's placement in device pixels, the same values
     * that the two coordinate-conversion methods take.
     */
    public native void renderPage(long docIndex, long pageIndex, int startX, int startY, int drawSizeX, int drawSizeY, Bitmap bitmap,boolean isPageBitmap);
    public native void renderPageProgressive(long docIndex, long pageIndex, int startX, int startY, int drawSizeX, int drawSizeY, Bitmap bitmap, RenderProgressCallback renderProgressCallback,boolean isPageBitmap);
    public native PointF nativeDeviceCoordsToPage(long pageIndex, int startX, int startY, int drawSizeX,
                                                  int drawSizeY, int rotate, int deviceX, int deviceY);
    public native Point nativePageCoordsToDevice(long pageIndex, int startX, int startY, int drawSizeX,
                                                 int drawSizeY, int rotate, double pageX, double pageY);
    public native OutlineItem[] getOutline(long docIndex);

    static {
        // The core library is loaded before the JNI library that binds the native methods of this
        // class.
        try{
            System.loadLibrary("mttpdfcore");
            System.loadLibrary("mttpdfjni");
        } catch (Throwable ex) {
            String libspath = "libspath:"+ PdfReader.libsDir;            
            try{         
                // An empty libsDir skips the fallback, which leaves the native methods unbound, so
                // any later call throws UnsatisfiedLinkError.
                if(!PdfReader.libsDir.equalsIgnoreCase("")){
                    // System.load takes a full file path, so libsDir has to end with a path
                    // separator for this concatenation to name the file.
                    System.load(PdfReader.libsDir+"libmttpdfcore.so");
                    System.load(PdfReader.libsDir+"libmttpdfjni.so");
                }
            } catch (Throwable e3) {
                // Errors from the fallback are only printed, so class initialisation still
                // completes even when neither load worked.
                e3.printStackTrace();    
            }
        } 
    }

    public static class OutlineItem {
        /**
         * Package-private, so Java code outside this package cannot create items and gets them
         * only from getOutline.
         */
        OutlineItem(String _title, int _page, int _level) {
            level = _level;
            title = _title;
            page = _page;
        }

        public final String title;
        public final int page;
        public final int level;
    }
}
