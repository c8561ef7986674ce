package org.apache.poi.poifs.filesystem;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.apache.poi.poifs.common.POIFSConstants;
import org.apache.poi.poifs.property.DocumentProperty;

/**
 * The block iterator DocumentBufferedInputStream reads a document with: the chain of blocks of
 * NPOIFSStream's own iterator, that can also be set back to a block, skip a block without reading
 * it and be closed. POI 3.17's NPOIFSStream holds no such iterator, so it is a class of its own.
 */
public class StreamBlockSkip implements Iterator<ByteBuffer> {

	private final BlockStore blockStore;
	private BlockStore.ChainLoopDetector loopDetector;
	private int nextBlock;

	public StreamBlockSkip(NPOIFSDocument document) {
		DocumentProperty property = document.getDocumentProperty();
		NPOIFSFileSystem fs = document.getFileSystem();
		// small documents live in the mini stream, as NPOIFSDocument reads them
		if (property.getSize() < POIFSConstants.BIG_BLOCK_MINIMUM_DOCUMENT_SIZE) {
			blockStore = fs.getMiniStore();
		} else {
			blockStore = fs;
		}
		// The chain begins at the document's start block.
		setBlock(property.getStartBlock());
	}

	/** Restarts the chain at the given block. */
	public void setBlock(int block) {
		nextBlock = block;
		try {
			// A fresh loop detector is made on every restart, so blocks read before setBlock do
			// not count as a loop when read again.
			loopDetector = blockStore.getChainLoopDetector();
		} catch (IOException e) {
			// Wrapped because Iterator methods cannot throw checked exceptions.
			throw new RuntimeException(e);
		}
	}

	/** Ends the iteration: no blocks are left. */
	public void close() {
		// After close, hasNext is false, and next or skip throws.
		nextBlock = POIFSConstants.END_OF_CHAIN;
	}

	/** Steps over the next block without reading it. */
	public void skip() {
		if (!hasNext()) {
			throw new NoSuchElementException("Can't skip past the end of the stream");
		}
		// A skipped block is claimed as well, so a looping chain is caught even when it is never
		// read.
		loopDetector.claim(nextBlock);
		nextBlock = blockStore.getNextBlock(nextBlock);
	}

	@Override
	public boolean hasNext() {
		return nextBlock != POIFSConstants.END_OF_CHAIN;
	}

	@Override
	public ByteBuffer next() {
		if (!hasNext()) {
			throw new NoSuchElementException("Can't read past the end of the stream");
		}
		try {
			// The block is claimed before it is read, so a chain that comes back to a claimed
			// block fails here instead of going round for ever.
			loopDetector.claim(nextBlock);
			ByteBuffer data = blockStore.getBlockAt(nextBlock);
			// The next block is looked up only after this one's data is fetched.
			nextBlock = blockStore.getNextBlock(nextBlock);
			return data;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
}
