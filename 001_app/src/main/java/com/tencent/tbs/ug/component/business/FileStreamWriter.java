/*
 * Receives a document as a stream, saves it under the app's private tbs directory and reopens the
 * session from the saved copy. The constructor fixes both paths once, so every write on one
 * instance targets the same data file. write then records the paths in the file info, switches it
 * to stream mode and returns whatever openFile returns. cleanup removes the stored data
 * afterwards.
 */
package com.tencent.tbs.ug.component.business;

import android.text.TextUtils;

import com.tencent.mtt.external.reader.utils.FileUtils2;
import com.tencent.tbs.reader.ITbsReaderStream;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class FileStreamWriter implements ITbsReaderStream {

    private static final int ERR_NULL_STREAM = -1000;

    private static final int ERR_IO = -2000;

    private DialogParams session;

    private DisplayConfig fileInfo;

    private String dataPath;

    private String markerPath;

    public FileStreamWriter(DialogParams session) {
        this.session = session;
        this.fileInfo = session.getFileInfo();
        prepareFiles();
    }

    /**
     * The source path keeps the original file path. Each writer's data file gets a random
     * 32-hex-digit name under .fsc, while all writers share the one .fst marker path; getDir with
     * mode 0 opens the directory privately.
     */
    private void prepareFiles() {
        String realPath = fileInfo.getFilePath();
        fileInfo.setSourcePath(realPath);

        dataPath = session.getContext().getDir("tbs", 0).getAbsolutePath()
                + File.separator + ".fsc" + File.separator
                + UUID.randomUUID().toString().replace("-", "") + ".dat";

        markerPath = session.getContext().getDir("tbs", 0).getAbsolutePath()
                + File.separator + ".fst";
    }

    /**
     * Deletes the whole .fsc directory, including data files written by other instances, and then
     * the shared marker.
     */
    public void cleanup() {
        if (!TextUtils.isEmpty(dataPath)) {
            // clean up directory
            FileUtils2.deleteFile(new File(dataPath).getParentFile());
        }
        if (!TextUtils.isEmpty(markerPath)) {
            // clean up file
            FileUtils2.deleteFile(new File(markerPath));
        }
    }

    @Override
    public int write(InputStream bis) {
        if (bis == null) {
            return ERR_NULL_STREAM;
        }

        /*
         * write the stream data to the data file
         */
        try {
            if (!TextUtils.isEmpty(dataPath)) {
                FileUtils2.writeStreamToFile(bis, new File(dataPath));
            }
        } catch (IOException e) {
            // On an IOException the file info is left unchanged and openFile is not called.
            return ERR_IO;
        }

        fileInfo.setDataPath(dataPath);
        fileInfo.setMarkerPath(markerPath);
        fileInfo.setStreamPending(false);
        fileInfo.setStreamMode(true);
        session.setFileInfo(fileInfo);
        return session.getCallbackHolder().openFile(session);
    }

}
