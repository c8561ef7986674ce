package app.cache;

import docx.style.StyleCache;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The style cache of a document kept at a path: flush writes its attribute table there, one
 * name and value a line, tab-separated.
 */
public class EditListener extends StyleCache {

    private final String path;

    public EditListener(String path) {
        this.path = path;
    }

    @Override
    public void flush() throws IOException {
        // Without a path nothing is written and the call just returns.
        if (path == null) {
            return;
        }
        // Overwrites the file each time; the stream closes even when a write fails.
        try (Writer out = new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8)) {
            for (String[] pair : pairs()) {
                out.write(pair[0] + "\t" + pair[1] + "\n");
            }
        }
    }
}
