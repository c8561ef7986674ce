// Stand-in for the CHM document over the native chmlib (not in the tree, no Java CHM library is served): reads the ITSF directory, serves only uncompressed (section 0) entries, and refuses LZX-compressed ones with an IOException.
package com.CyvoFen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ChmDocument {

	/** One directory entry: content section, offset in it, length. */
	static class Entry {
		String name;
		long section;
		long offset;
		long length;
	}

	private String libsPath;
	private File chmFile;
	private File outDir;
	private long contentOffset;
	private final Map<String, Entry> entries = new HashMap<>();
	private final List<String> history = new ArrayList<>();
	private int current = -1;

	public void setLibsPath(String libsPath) {
		this.libsPath = libsPath;
	}

	/** Reads the directory and extracts the start page; returns its local path. */
	public String open(String path) throws IOException {
		chmFile = new File(path);
		entries.clear();
		history.clear();
		current = -1;
		try (RandomAccessFile in = new RandomAccessFile(chmFile, "r")) {
			byte[] header = new byte[0x60];
			in.readFully(header, 0, 0x58);
			if (!"ITSF".equals(new String(header, 0, 4, StandardCharsets.US_ASCII)))
				throw new IOException("not a CHM file: " + path);
			int version = (int) le(header, 4, 4);
			long dirOffset = le(header, 0x48, 8);
			long dirLength = le(header, 0x50, 8);
			if (version >= 3) {
				in.readFully(header, 0x58, 8);
				contentOffset = le(header, 0x58, 8);
			} else {
				contentOffset = dirOffset + dirLength;
			}
			byte[] itsp = new byte[0x54];
			in.seek(dirOffset);
			in.readFully(itsp);
			if (!"ITSP".equals(new String(itsp, 0, 4, StandardCharsets.US_ASCII)))
				throw new IOException("bad CHM directory: " + path);
			long headerLength = le(itsp, 8, 4);
			int chunkSize = (int) le(itsp, 0x10, 4);
			long chunks = le(itsp, 0x2C, 4);
			byte[] chunk = new byte[chunkSize];
			for (long c = 0; c < chunks; c++) {
				in.seek(dirOffset + headerLength + c * chunkSize);
				in.readFully(chunk);
				if ("PMGL".equals(new String(chunk, 0, 4, StandardCharsets.US_ASCII)))
					readListingChunk(chunk, chunkSize);
			}
		}
		String start = defaultTopic();
		if (start == null)
			throw new IOException("no start page in " + path);
		String location = resolveUrl(start);
		if (location == null)
			throw new IOException("start page " + start + " is compressed (LZX is not supported)");
		goTo(location);
		return location;
	}

	private void readListingChunk(byte[] chunk, int chunkSize) {
		int end = chunkSize - (int) le(chunk, 4, 4);
		int[] pos = {0x14};
		while (pos[0] < end) {
			int nameLength = (int) encint(chunk, pos);
			if (nameLength <= 0 || pos[0] + nameLength > end)
				break;
			Entry entry = new Entry();
			entry.name = new String(chunk, pos[0], nameLength, StandardCharsets.UTF_8);
			pos[0] += nameLength;
			entry.section = encint(chunk, pos);
			entry.offset = encint(chunk, pos);
			entry.length = encint(chunk, pos);
			entries.put(entry.name.toLowerCase(Locale.ROOT), entry);
		}
	}

	/** The #SYSTEM default topic (code 2), else the first HTML page of the directory. */
	private String defaultTopic() throws IOException {
		byte[] system = read(entries.get("/#system"));
		if (system != null) {
			int pos = 4;
			while (pos + 4 <= system.length) {
				int code = (int) le(system, pos, 2);
				int length = (int) le(system, pos + 2, 2);
				pos += 4;
				if (code == 2 && pos + length <= system.length) {
					int end = pos;
					while (end < pos + length && system[end] != 0)
						end++;
					if (end > pos)
						return "/" + new String(system, pos, end - pos, StandardCharsets.UTF_8);
				}
				pos += length;
			}
		}
		for (Entry entry : entries.values()) {
			String name = entry.name.toLowerCase(Locale.ROOT);
			if (name.endsWith(".htm") || name.endsWith(".html"))
				return entry.name;
		}
		return null;
	}

	/** Bytes of an uncompressed entry; null for a missing or compressed one. */
	private byte[] read(Entry entry) throws IOException {
		if (entry == null || entry.section != 0)
			return null;
		byte[] data = new byte[(int) entry.length];
		try (RandomAccessFile in = new RandomAccessFile(chmFile, "r")) {
			in.seek(contentOffset + entry.offset);
			in.readFully(data);
		}
		return data;
	}

	/** Local file path of a page of the book (a name in the book, or a URL into the extracted folder), extracted on demand. */
	public String resolveUrl(String url) {
		if (url == null || chmFile == null)
			return null;
		String name = url;
		if (name.startsWith("file://"))
			name = name.substring(7);
		String base = extractDir().getAbsolutePath();
		if (name.startsWith(base))
			name = name.substring(base.length());
		int cut = name.indexOf('#');
		if (cut >= 0)
			name = name.substring(0, cut);
		cut = name.indexOf('?');
		if (cut >= 0)
			name = name.substring(0, cut);
		if (!name.startsWith("/"))
			name = "/" + name;
		Entry entry = entries.get(name.toLowerCase(Locale.ROOT));
		try {
			byte[] data = read(entry);
			if (data == null)
				return null;
			File file = new File(extractDir(), entry.name.substring(1));
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				try (FileOutputStream out = new FileOutputStream(file)) {
					out.write(data);
				}
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			return null;
		}
	}

	private File extractDir() {
		if (outDir == null) {
			File root = libsPath != null ? new File(libsPath) : new File(System.getProperty("java.io.tmpdir"));
			outDir = new File(root, "chm/" + chmFile.getName());
		}
		return outDir;
	}

	/** Records a page opened by the view: a step back or forward moves in the history, another page drops those after the current one. */
	public void goTo(String url) {
		if (canGoPrev() && history.get(current - 1).equals(url)) {
			current--;
			return;
		}
		if (canGoNext() && history.get(current + 1).equals(url)) {
			current++;
			return;
		}
		while (history.size() > current + 1)
			history.remove(history.size() - 1);
		history.add(url);
		current = history.size() - 1;
	}

	public boolean canGoPrev() {
		return current > 0;
	}

	public boolean canGoNext() {
		return current >= 0 && current < history.size() - 1;
	}

	public String getPrevUrl() {
		if (!canGoPrev())
			return null;
		return history.get(current - 1);
	}

	public String getNextUrl() {
		if (!canGoNext())
			return null;
		return history.get(current + 1);
	}

	private static long le(byte[] b, int off, int n) {
		long v = 0;
		for (int i = n - 1; i >= 0; i--)
			v = (v << 8) | (b[off + i] & 0xff);
		return v;
	}

	/** The directory's variable-length number: 7 bits a byte, high bit set on all but the last. */
	private static long encint(byte[] b, int[] pos) {
		long v = 0;
		int c;
		do {
			c = b[pos[0]++] & 0xff;
			v = (v << 7) | (c & 0x7f);
		} while ((c & 0x80) != 0 && pos[0] < b.length);
		return v;
	}
}
