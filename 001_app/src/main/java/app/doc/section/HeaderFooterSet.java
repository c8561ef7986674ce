package app.doc.section;

import app.docx.render.shape.Background;
import app.layout.table.PictureDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.poi.hwpf.usermodel.PictureType;

/**
 * The pictures of a .doc being loaded: a picture's bytes go to its drawable at once; a picture
 * read from a stream is written to a file under the reader's cache folder (doc_pictures), and
 * the drawable gets that file's path when the set is updated. Finished when the document has been
 * read.
 */
public class HeaderFooterSet {
    private final ReaderContext context;
    /**
     * Each entry is {handler, stream, type, name} in that order, and update casts by these
     * positions.
     */
    private final ArrayList<Object[]> pending = new ArrayList<>();
    private boolean finished = false;

    public HeaderFooterSet(ReaderContext context) {
        this.context = context;
    }

    /** Hands bytes to a picture drawable; the name and size are the picture's own. */
    public synchronized void addPicture(Background handler, byte[] bytes, PictureType type, String name, float width, float height) {
        if (handler instanceof PictureDrawable) {
            ((PictureDrawable) handler).bytes = bytes;
        }
    }

    /** Keeps a picture stream until the next update, which stores it and hands on its path. */
    public synchronized void addStream(Background handler, InputStream stream, PictureType type, String name) {
        // After finish, a stream is dropped here and never stored.
        if (!finished) {
            pending.add(new Object[]{handler, stream, type, name});
        }
    }

    /** Writes the stream to a file named after the picture; its path, null when it cannot be written. */
    public String storePictureStream(InputStream stream, PictureType type, String name) {
        if (stream == null || context == null || context.getContext() == null) {
            return null;
        }
        File dir = new File(context.getContext().getCacheDir(), "doc_pictures");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        // Without a name the file is called picture<nanoTime>, plus "." and the type's extension
        // when a type is given.
        String fileName = name != null ? name
                : "picture" + System.nanoTime() + (type != null ? "." + type.getExtension() : "");
        // Only the name's last path element is kept, so the file always lands directly in
        // doc_pictures. Pictures with the same name write to the same file.
        File file = new File(dir, new File(fileName).getName());
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = stream.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return file.getPath();
    }

    /** Stores the streams kept since the last update and hands their paths to the drawables. */
    public void update() {
        // The queue is swapped out under the lock and the files are written outside it, so
        // addStream is not held up by disk writes. A stream added meanwhile waits for the next
        // update.
        ArrayList<Object[]> items;
        synchronized (this) {
            items = new ArrayList<>(pending);
            pending.clear();
        }
        for (Object[] item : items) {
            String path = storePictureStream((InputStream) item[1], (PictureType) item[2], (String) item[3]);
            // A failed write leaves the drawable without a path, and the item is not queued again.
            if (path != null && item[0] instanceof PictureDrawable) {
                ((PictureDrawable) item[0]).setPath(path);
            }
        }
    }

    /** No more pictures are taken. */
    public synchronized void finish() {
        finished = true;
        pending.clear();
    }
}
