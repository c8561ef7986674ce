package org.apache.poi.poifs.filesystem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;

/**
 * The fork's buffered document stream reads an OLE2 document's bytes as POI's own stream does,
 * from the mini stream (small documents) and from big blocks, with skip and reset.
 */
public class DocumentBufferedInputStreamTest {

    private static byte[] pattern(int size) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) (i * 7 + i / 251);
        }
        return data;
    }

    private static DirectoryNode fileSystem(byte[] small, byte[] big) throws Exception {
        NPOIFSFileSystem fs = new NPOIFSFileSystem();
        fs.getRoot().createDocument("Small", new ByteArrayInputStream(small));
        fs.getRoot().createDocument("Big", new ByteArrayInputStream(big));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        fs.writeFilesystem(out);
        fs.close();
        return new NPOIFSFileSystem(new ByteArrayInputStream(out.toByteArray())).getRoot();
    }

    private static byte[] readAll(DocumentBufferedInputStream in, int size) throws Exception {
        byte[] read = new byte[size];
        int at = 0;
        while (at < size) {
            int n = in.read(read, at, size - at);
            if (n <= 0) {
                break;
            }
            at += n;
        }
        return Arrays.copyOf(read, at);
    }

    @Test
    public void readsSmallAndBigDocumentsWholeAndAfterSkipAndReset() throws Exception {
        byte[] small = pattern(300);
        byte[] big = pattern(20000);
        DirectoryNode root = fileSystem(small, big);

        DocumentBufferedInputStream smallIn =
                new DocumentBufferedInputStream((DocumentEntry) root.getEntry("Small"));
        assertEquals(300, smallIn.available());
        assertArrayEquals(small, readAll(smallIn, 300));

        DocumentBufferedInputStream bigIn =
                new DocumentBufferedInputStream((DocumentEntry) root.getEntry("Big"));
        assertArrayEquals(big, readAll(bigIn, 20000));

        // skipping whole blocks and a remainder lands on the same byte
        bigIn = new DocumentBufferedInputStream((DocumentEntry) root.getEntry("Big"));
        bigIn.skip(5000);
        assertEquals(big[5000] & 0xff, bigIn.read());
        assertArrayEquals(Arrays.copyOfRange(big, 5001, 20000), readAll(bigIn, 20000 - 5001));

        // reset without a mark goes back to the start
        bigIn.reset();
        assertArrayEquals(Arrays.copyOf(big, 1000), readAll(bigIn, 1000));
    }

    @Test
    public void readsTheLastByteOfABlockPlusOne() throws Exception {
        byte[] small = pattern(65);
        DirectoryNode root = fileSystem(small, pattern(5000));
        DocumentBufferedInputStream in =
                new DocumentBufferedInputStream((DocumentEntry) root.getEntry("Small"));
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1; b = in.read()) {
            read.write(b);
        }
        assertArrayEquals(small, read.toByteArray());
    }
}
