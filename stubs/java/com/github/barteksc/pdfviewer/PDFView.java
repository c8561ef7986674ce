// Stand-in for android-pdf-viewer's PDFView (its Pdfium native library cannot load under Robolectric): pages rendered by pdfbox-android into a vertical list.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PDFView extends FrameLayout {
    private final RecyclerView list;
    private final LinearLayoutManager layoutManager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final LruCache<Integer, Bitmap> pages = new LruCache<>(6);
    private PDDocument document;
    private PDFRenderer renderer;
    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context);
        list.setLayoutManager(layoutManager);
        list.setAdapter(new PageAdapter());
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Shows the page (zero-based); out-of-range pages are clamped. */
    public void jumpTo(int page, boolean withAnimation) {
        if (pageCount == 0) return;
        int target = Math.max(0, Math.min(pageCount - 1, page));
        if (withAnimation) list.smoothScrollToPosition(target);
        else layoutManager.scrollToPositionWithOffset(target, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        worker.execute(() -> {
            try {
                if (document != null) document.close();
            } catch (Exception ignored) {
                // closing a document that failed to open
            }
        });
        worker.shutdown();
    }

    public class Configurator {
        private final File file;
        private OnLoadCompleteListener onLoad;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        /**
         * Unlike the library's Configurator, this one has no onError: a file that fails to open is
         * only logged, and onLoad never fires.
         */
        public void load() {
            worker.execute(() -> {
                try {
                    PDDocument doc = PDDocument.load(file);
                    main.post(() -> {
                        document = doc;
                        renderer = new PDFRenderer(doc);
                        pageCount = doc.getNumberOfPages();
                        pages.evictAll();
                        list.getAdapter().notifyDataSetChanged();
                        if (onLoad != null) onLoad.loadComplete(pageCount);
                    });
                } catch (Exception e) {
                    android.util.Log.e("PDFView", "cannot open " + file, e);
                }
            });
        }
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView page = new ImageView(parent.getContext());
            page.setAdjustViewBounds(true);
            page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(page) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView view = (ImageView) holder.itemView;
            view.setTag(position);
            Bitmap cached = pages.get(position);
            view.setImageBitmap(cached);
            if (cached != null) return;
            final PDFRenderer r = renderer;
            worker.execute(() -> {
                try {
                    // This renders every page at a fixed 1.5 pixels per PDF point (108 dpi),
                    // whatever the view width, while the library sizes pages to fit the view.
                    Bitmap bitmap = r.renderImage(position, 1.5f);
                    main.post(() -> {
                        pages.put(position, bitmap);
                        if (Integer.valueOf(position).equals(view.getTag())) view.setImageBitmap(bitmap);
                    });
                } catch (Exception e) {
                    android.util.Log.e("PDFView", "cannot render page " + position, e);
                }
            });
        }

        @Override
        public int getItemCount() {
            return pageCount;
        }
    }
}
