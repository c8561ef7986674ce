/*
 * Saves a chapter's parsed state and reading position to a per-chapter file
 * "<dataPath>/<chapterId>.reader" and restores it. writeToCacheFile writes the chapter id
 * (modified UTF-8), the source fingerprint (long), the paragraph id and offset (ints), then
 * whatever chapter.writeTo emits. readFromCacheFile must read these in the same order. The cache
 * is used only when both the stored id and the fingerprint match the current chapter, so a changed
 * source invalidates the file.
 */
package com.tencent.mttreader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ReaderCache {
    private ReaderController context;
    public ReaderCache(ReaderController ctrl) {
        context = ctrl;
    }
    
    /**
     * Returns -1 when no cache file exists or reading fails; a failure also resets position to
     * paragraph 0, offset 0. Returns 0 otherwise, including on an id or fingerprint mismatch,
     * where position and chapter are left untouched.
     */
    public int readFromCacheFile(String path, Chapter chapter, Position position) {
        try {
            long procTime = System.currentTimeMillis();
            String chapterId = chapter.id;
            String filePath = context.callback.dataPath + "/"
                    + chapterId + ".reader";
            File file = new File(filePath);
            if (!file.exists()) {
                return -1;
            }
            
            FileInputStream fis = new FileInputStream(file);
            try {
            BufferedInputStream buffer = new BufferedInputStream(fis);
            DataInputStream dis = new DataInputStream(buffer);
            
            String fileChapterId = dis.readUTF();
            long fileFingerprint = dis.readLong();
            // On a mismatch the rest of the file is not read.
            if((fileChapterId.equals(chapterId))
                    && (fileFingerprint == chapter.source.getFingerprint())) {
                
                position.paraId = dis.readInt();
                position.offset = dis.readInt();
                chapter.readFrom(dis);
            }            
            
            } finally {
                fis.close();
            }
            
            procTime = System.currentTimeMillis() - procTime;
            String info = "readFromCacheFile cost:" + procTime;

        } catch (Throwable e) {
            e.printStackTrace();
            position.paraId = 0; 
            position.offset = 0;
            return -1;
        }
        
        return 0;
    }
    
    /**
     * Returns 0 in every case; failures are only printed. An existing file for the chapter is
     * overwritten.
     */
    public int writeToCacheFile(Chapter chapter, Position position) {
        try {
            long procTime = System.currentTimeMillis();
            String chapterId = chapter.id;
            String filePath = context.callback.dataPath + "/"
                    + chapterId + ".reader";
            File file = new File(filePath);
            FileOutputStream fos = new FileOutputStream(file);
            BufferedOutputStream buffer = new BufferedOutputStream(fos);
            DataOutputStream dos = new DataOutputStream(buffer);
            
            dos.writeUTF(chapterId);
            dos.writeLong(chapter.source.getFingerprint());
            
            dos.writeInt(position.paraId);
            dos.writeInt(position.offset);
            
            chapter.writeTo(dos);
            // close flushes the buffered bytes through to the file; without it the tail of the
            // data could be lost.
            dos.close();
            
            procTime = System.currentTimeMillis() - procTime;
            String message = "writeToCacheFile cost:" + procTime;
            
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }
    
    /**
     * Writes the id, swallows any IOException, and returns 0 in every case.
     */
    private int writeSafeUTF(DataOutputStream dos, String chapterId) {
        try {
            dos.writeUTF(chapterId);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

}
