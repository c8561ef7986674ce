package org.apache.poi.poifs.filesystem;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Iterator;

import org.apache.poi.poifs.property.DocumentProperty;
import org.apache.poi.util.LittleEndian;

/**
 * This class provides methods to read a DocumentEntry managed by a
 * {@link NPOIFSFileSystem} instance.
 */
public class DocumentBufferedInputStream extends DocumentInputStream 
{
   
	byte[] cacheBuffer=null;
    /** current offset into the Document */
	private int offset;
    /**
     * The buffer holds up to bytesReady unread bytes starting at bufferPos; offset counts bytes
     * already consumed from the document.
     */
    private int bufferIndex;

    /**
     * If this document is currently marked, this is the mark offset within
     * that offset.
     */
    private int markOffset;
    	
    /* cached bufferIndex for when the DocumentInputStream
    /* is marked.
    */
    private int markBufferIndex;

    /** the Document's size */
    private int size;

    /** have we been closed? */
    private boolean closed;

    /** the actual Document */
    private NPOIFSDocument document;

    private Iterator<ByteBuffer> blockIterator;
    
	int bytesReady;
	
	int bufferPos;
    
	private ByteBuffer currentBlock;
    /**
     * Read-ahead buffer, sized at construction: 8192 bytes when blocks exceed 512 bytes, otherwise
     * 1024.
     */
    private final byte buffer[];
    int blockSize;

    /**
     * Create a DocumentInputStream from a DocumentEntry
     *
     * @param document the DocumentEntry
     *
     * @exception IOException if the DocumentEntry cannot be opened (like, maybe its
     *            using RFS and the RFS file has vanished, or it's a directory, or ...?)
     */
    public DocumentBufferedInputStream(DocumentEntry document)
            throws IOException
        {
            if (!(document instanceof DocumentNode)) {
                throw new IOException("Cannot open internal document storage, "
                                      + document + " not a Document Node");
            }
            this.offset         = 0;
            this.bufferIndex    = 0;
            this.markOffset     = 0;
            this.markBufferIndex     = 0;
            this.size           = document.getSize();
            this.closed         = false;
            DocumentNode docu=(DocumentNode) document;
			DocumentProperty property=(DocumentProperty) docu.getProperty();
			this.document=new NPOIFSDocument(property,((DirectoryNode) docu.getParent())
					.getNFileSystem());
			this.blockIterator=new StreamBlockSkip(this.document);
            bytesReady=0;
            bufferPos=0;
            blockSize=this.document.getDocumentBlockSize();
            // A block larger than 512 bytes needs the large buffer, because readImpl copies whole
            // block remainders into it.
            if(blockSize>512){
            	buffer=new byte[8192];
            }else{
            	buffer=new byte[1024];
            }
            
        }


    /**
     * Create a DocumentInputStream from an NPOIFSDocument
     *
     * @param document the Document
     */
    public  DocumentBufferedInputStream(NPOIFSDocument document)
    {
            this.offset         = 0;
            this.bufferIndex    = 0;
            this.markOffset     = 0;
            this.markBufferIndex     = 0;
            this.size           = document.getSize();
            this.closed         = false;
            this.document=document;
			this.blockIterator=new StreamBlockSkip(this.document);
            bytesReady=0;
            bufferPos=0;
            blockSize=this.document.getDocumentBlockSize();
            if(blockSize>512){
            	buffer=new byte[8192];
            }else{
            	buffer=new byte[1024];
            }
    }


    private boolean isAtEnd()
    {
        return (offset == size);
    }

    private void checkOpen()
            throws IOException
    {
        if (closed)
        {
            throw new IOException(
                    "cannot perform requested operation on a closed stream");
        }
    }

    /**
     * Return an estimate of the number of bytes remaining in the input stream
     *
     * @return the number of bytes that can be read (or skipped over) from this
     *         DocumentInputStream without blocking by the next caller of a method
     *         for this DocumentInputStream. The next caller might be the same
     *         thread or or another thread.
     */
    @Override
    public int available()
    {
        if (closed)
        {
            throw new IllegalStateException(
                    "cannot perform requested operation on a closed stream");
        }
        return size - offset;
    }

    /**
     * Close the DocumentInputStream. Closing a previously closed stream has
     * no effect.
     */
    @Override
    public void close()
    {
        closed = true;
        cacheBuffer =null;
        // The iterator is closed only while blocks remain; an exhausted iterator is left as it is.
        if(blockIterator!=null){
	        if(blockIterator.hasNext()){
	        	((StreamBlockSkip)blockIterator).close();
	        }
        }
    }

    public byte getByte() {
        // This refills an empty buffer, but it neither advances bufferPos nor changes offset, so
        // it peeks at the current byte.
        if(bytesReady<=0){
			bufferPos=0;
			int readBytes=Math.min(available(),blockSize);
			bytesReady=0;
			readImpl(buffer,0,readBytes,true);
		}
    	return buffer[bufferPos];
    }

	public byte[] getByteArray(int len, int count) {
		long pos = len;
		try {
			setPosition(pos);
			return getByteArray(count);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public  synchronized byte[] getCacheBuffer(int len) {
		if (this.cacheBuffer == null)
			this.cacheBuffer = new byte[512];
		if (this.cacheBuffer.length < len) {
			this.cacheBuffer = new byte[len];
			String ss = "cache len=" + len;
		}
		return this.cacheBuffer;
	}

	public NPOIFSDocument getFSDocument() {
		return this.document;
	}

	public long getLength() {
		return size;
	}

    public boolean isClose() {
        return closed;
    }

    /**
     * Marks the current position in this document input stream. A subsequent
     * call to the <code>reset</code> method repositions this stream at the
     * last marked position so that subsequent reads re-read the same bytes.
     *
     * @param ignoredReadlimit - ignored
     */
    @Override
    public void mark(int ignoredReadlimit)
    {
        markOffset = offset;
        // The mark is stored as a byte offset; reset uses markOffset to seek back to it.
        markBufferIndex = Math.max(0, bufferIndex - 1);
    }

    public int position() {
        return offset;
    }

	/**
     * @return the next byte from the stream
     *
     * @exception IOException
     */
    @Override
    public int read()
            throws IOException
    {
        checkOpen();
        if (isAtEnd())
        {
            return -1;
        }
        // offset is advanced after the refill, so it moves only when a byte is returned.
        if(bytesReady<=0){
        	bufferPos=0;
        	int readBytes=Math.min(available(),blockSize);
        	bytesReady=0;
					readImpl(buffer,0,readBytes,true);
					if(bytesReady<=0){
						return -1;
					}
				}
        offset++;
        bytesReady--;
        return buffer[bufferPos++]&0x0ff;
        
    }

    /**
     * Repositions this stream to the position at the time the <code>mark</code>
     * method was last called on this input stream. If mark() has not been
     * called this method repositions the stream to its beginning.
     */
    @Override
    public void reset()
    {
        // A mark at 0 rewinds the block iterator to the start block and drops all buffered state
        // rather than seeking.
        if (markOffset==0)
        {
            // we're back to the beginning
        	((StreamBlockSkip)this.blockIterator).setBlock(document.getDocumentProperty().getStartBlock());
        	bytesReady=0;
        	offset=0;
        	bufferPos=0;
			currentBlock=null;
            return;
        }
        long pos=markOffset;
        try {
			this.setPosition(pos);
		} catch (Exception e) {
			e.printStackTrace();
		}

    }

    /**
     * The len argument must not exceed the remaining bytes, otherwise checkAvailable throws; flag
     * controls whether bytesReady is overwritten with the amount read.
     */
    public  int readImpl(byte[] b,int offset,
              int len,boolean flag) {
		 this.checkAvailable(len);
		 int readSize=0;
		 while(readSize<len){
		 if(currentBlock==null||currentBlock.remaining()==0){
			 currentBlock=blockIterator.next();
		 }
		 int minSize=Math.min(len-readSize,currentBlock.remaining());
		 currentBlock.get(b, offset+readSize, minSize);
		 readSize+=minSize;
		 }
		 if(flag){
		 bytesReady=readSize;
		 }
		 // Bytes left over in the last block are appended to the read-ahead buffer, so the next
		 // reads are served from memory without taking another block.
		 if(currentBlock!=null&& currentBlock.remaining()>0&&this.offset+readSize<this.size){
		 	int readBytes=currentBlock.remaining();

		 	currentBlock.get(buffer, bytesReady, readBytes);
		 	bytesReady+=readBytes;
		 	bufferPos=0;
		 	}
		 // The block is always released, so the next readImpl starts on a fresh block from the
		 // iterator.
		 currentBlock=null;
		 return readSize;
	}

    @Override
    public int readInt() {
        checkAvailable(LittleEndian.INT_SIZE);
        int idx=reserveBytes(LittleEndian.INT_SIZE);
        return LittleEndian.getInt(buffer, idx);
    }

    @Override
    public long readLong() {
    	checkAvailable(LittleEndian.LONG_SIZE);
        int idx=reserveBytes(LittleEndian.LONG_SIZE);
        return LittleEndian.getLong(buffer, idx);
    }

    @Override
    public short readShort() {
    	checkAvailable(LittleEndian.SHORT_SIZE);
    	String ss="readShort:curoffset="+offset+",mBytesReady="+bytesReady;
    	int idx=reserveBytes(LittleEndian.SHORT_SIZE);
    	ss="readShort:offset="+idx;
		return LittleEndian.getShort(buffer, idx);
    }

    @Override
    public int readUByte() {
        checkAvailable(LittleEndian.BYTE_SIZE);
        int idx=reserveBytes(LittleEndian.BYTE_SIZE);
        return LittleEndian.getUByte(buffer, idx);
    }

    @Override
    public int readUShort() {
        checkAvailable(LittleEndian.SHORT_SIZE);
        int idx=reserveBytes(LittleEndian.SHORT_SIZE);
        return LittleEndian.getUShort(buffer, idx);
    }

	@Override
	public int read(byte[] b, int off, int len)
				throws IOException {
			checkOpen();
		    
		    if (b == null) {
		        throw new IllegalArgumentException("buffer must not be null");
		    }
		    // Arguments are checked before the end-of-stream test, so bad bounds raise an
		    // exception even at the end.
		    if (off < 0 || len < 0 || b.length < off+len) {
		        throw new IndexOutOfBoundsException("can't read past buffer boundaries");
		    }
		    if (len == 0) {
		        return 0;
		    }
		    if (isAtEnd())
	        {
	            return -1;
	        }
		    // Buffered bytes are served first; the rest comes straight from the blocks, never more
		    // than what is available.
		    int sops=bytesReady;
		    if(len<sops){
		    	sops=len;
		    }
		    if(bytesReady>0){
		    	System.arraycopy(buffer, bufferPos, b, off, sops);
		    	len-=sops;
		    	bytesReady-=sops;
		    	bufferPos+=sops;
		    	off+=sops;
		    }
		    if(len>0){
		    	int maxy=Math.min(available(), len);
		    	int rval=readImpl(b, off, maxy,false);
		 		if(rval>=0){
		 			sops+=rval;
		 		}
		 	}
		    offset+=sops;
		    return (sops<=0)?-1:sops;
	}
	
	int reserveBytes(int len){
		// Fast path: the value lies entirely in the buffer, so its start index is returned and the
		// cursors advance.
		if(len<=bytesReady){
			int ss=this.bufferPos;
			bufferPos+=len;
			bytesReady-=len;
			offset+=len;
			return ss;
		}else{
		int limit=Math.min(available(), this.blockSize);
		// bytes still unread in the buffer before refilling
		int leftover=bytesReady;
		if(leftover>0){
				
				
				// Unread bytes are moved to the front so that a multi-byte value split across
				// blocks becomes contiguous from index 0.
				System.arraycopy(buffer, bufferPos,buffer, 0,leftover);
				bufferPos=0;
				bytesReady=0;
				readImpl(buffer,leftover,limit,true);
				String ss="getReaderBuf mBytesReady="+bytesReady+",len="+len+",limit="+limit;
				// For example, with 1 byte left over and a 4-byte read, bytesReady drops by 3
				// because the first byte was already in the buffer.
				bytesReady-=(len-leftover);
				bufferPos=len;
			}else{
				bufferPos=0;
				bytesReady=0;
				readImpl(buffer,bufferPos,limit,true);
				String ss="getReaderBuf1 mBytesReady="+bytesReady+",len="+len+",limit="+limit;
				bytesReady-=(len);
				bufferPos=len;
			}
		}
		offset+=len;
		return 0;
	}
    private void checkAvailable(int requestedSize){
        if (closed) {
            throw new IllegalStateException("cannot perform requested operation on a closed stream");
        }
        if (requestedSize > (size-offset)) {
            throw new RuntimeException("Buffer underrun - requested "+requestedSize
            		+" bytes but " + (size - offset) + " was available");
        }
    }

	public byte[] getByteArray(int len) {
		checkAvailable(len);
		byte[] ss=getCacheBuffer(len);
		try {
			this.read(ss,0,len);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return ss;
	}

	@Override
	public void readFully(byte[] b, int off, int len) {
		checkAvailable(len);
		try {
			this.read(b, off, len);
			
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	public void setPosition(long ixPos) 
			throws IOException{
		
		checkOpen();
		long sop=offset;
		// Moving forward goes through skip; moving backward inside the buffer only rewinds
		// bufferPos, and otherwise the stream restarts from the first block.
		if(sop<ixPos){
			skip(ixPos);
		}else{
			long pp=bufferPos;
			
			long curPos=sop- ixPos;
			if(pp>= curPos){
				pp=pp-(curPos);
				bufferPos=(int) pp;
				sop-=curPos;
				offset=(int) sop;
				bytesReady+=curPos;
			}else{
				((StreamBlockSkip)blockIterator).setBlock(document.getDocumentProperty().getStartBlock());
				bytesReady=0;
				offset=0;
				bufferPos=0;
				skip(ixPos);
			}
		}
	}

	@Override
	public  long skip(long ixPos) 
			throws IOException{
		checkOpen();
		if (ixPos < 0L) {
		return 0L;
		}
		// The target is inside the buffered bytes, so only the cursors move; the absolute target
		// is returned, not the distance moved.
		if ((offset + bytesReady) >= ixPos) {
			long shift=(ixPos - offset);
			
			bytesReady-=shift;
			bufferPos+=shift;
			offset+=shift;
			return ixPos;
		}
		int maxPosition = (int) (ixPos - bytesReady);
		if (maxPosition < offset) { 
			maxPosition = size;
		} else if (maxPosition > size) {
			maxPosition = size;
		}
		long startAt = offset;
		long bytesSkipped=(maxPosition - startAt);
		// Whole blocks are skipped without being read; the remainder is then read out of the next
		// block into the buffer.
		int blocksSkip = (int) (bytesSkipped /blockSize);
		int remainder = (int) (bytesSkipped % blockSize);
		offset+=bytesReady;
		bytesReady=0;
		bufferPos=0;
		StreamBlockSkip blockIter=(StreamBlockSkip) blockIterator;
		for (int i = 0; i < blocksSkip; i++) {
			blockIter.skip();
			this.offset+=blockSize;
		}
		String ss = "skip:count=" + blocksSkip + ",left=" + remainder;
		if(remainder>0){
			currentBlock=blockIterator.next();
			 ss = "skip:remain=" + currentBlock.remaining();
			 int minSize=Math.min(blockSize, currentBlock.remaining());
			 currentBlock.get(buffer, 0, minSize);
			 if(minSize>=remainder){
				 bytesReady=minSize-remainder;
				 bufferPos=remainder;
				 offset+=remainder;
			 }
		}
		currentBlock=null;
		return bytesSkipped;
	}


}
