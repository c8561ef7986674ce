/*
 * Stores string key/value pairs as fixed 32-byte blocks and reads ranges of those blocks back into
 * a map. writeEntry encodes each pair through BlockWriter, whose bytes pass through the
 * BufferedCacheStream write buffer into an in-memory read buffer until it fills, after which they
 * go to cached.dat through FileOutput. readEntry flushes the writer and lets CacheReader pull the
 * block range through FileInput. FileInput serves offsets below the in-memory count from memory
 * and the rest from the file, at the offset minus that count. The BlockIndex.Entry filled by
 * writeEntry is the handle that later selects the blocks for readEntry.
 */
package app.cache;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Map;

public class PageCache
{
  final static short  MAGIC        = (short)0xACED;
  final static short  VERSION       = 1;

  final static byte  TAG_BLOCK       = 't';

  final static int    BLOCK_SIZE = 32;
  // char = 2 bytes
  private RandomAccessFile file;

  BlockWriter writer;
  CacheReader reader;

  public PageCache(String dir, boolean temp )
  {
    // When temp is true, no RandomAccessFile is opened and file stays null. A failure while
    // creating or opening the file is printed, and the cache is still built.
    if( !temp )
    {
      try
      {
        File file = new File( dir, "cached.dat" );
        file.createNewFile();

        this.file = new RandomAccessFile( file, "rw" );

        initFile( );
      }
      catch( Exception e )
      {
        e.printStackTrace( );
      }
    }

    writer = new BlockWriter( new FileOutput() );
    // The reader gets the writer itself as its ReadableBuffer, so reads see the bytes the writer
    // has flushed into memory.
    reader = new CacheReader( new FileInput( writer ) );
  }

  public void flush() throws IOException
  {
    this.writer.flush();
  }

  /**
   * Appends one pair. entry.start is set only while it is -1, and entry.end always moves past the
   * last block written, so reusing one Entry spans consecutive pairs.
   */
  public final void writeEntry( String enclose  , String mapping, BlockIndex.Entry entry ) throws IOException
  {
    writer.writeBlockEntry( enclose, mapping, entry );
  }

  public final void readEntry( BlockIndex.Entry range, Map<String, String> cache ) throws IOException
  {
    if( range != null )
    {
      // Bytes still waiting in the write buffer are moved to where reads find them.
      writer.flush();
      reader.readRange( range, cache );
    }
  }

  class CacheReader
  {
    private FileInput source;
    private final byte[] pageBuffer = new byte[1024];
    private byte[] entryBuffer = new byte[1024];
    private int bytesRead;
    private int limit;
    private int cursor;

    public CacheReader( FileInput source )
    {
      this.source = source;
    }

    public int read( byte[] buffer, int start, int length ) throws IOException
    {
      return source.read( buffer, start, length );
    }

    private void readRange( BlockIndex.Entry range, Map<String, String> cache ) throws IOException
    {
      // Block indices become byte offsets: range 2..4 maps to bytes 64..128, so size is 64.
      long start = range.start * BLOCK_SIZE;
      long end = range.end * BLOCK_SIZE;

      long size = end - start;
      source.setRange( start, end );

      int total = 0;

      // Each pass reads one 32-byte block, and only a block starting with TAG_BLOCK begins a pair;
      // readPage consumes any continuation blocks itself. total sums pair lengths, so the loop
      // stops once the pairs read cover the range's bytes.
      for( int i = range.start; i < range.end; ++i )
      {
        int n = read( entryBuffer, 0, BLOCK_SIZE );

        if( n > 0 && ( TAG_BLOCK == entryBuffer[0] ) )
        {
          total += readPage( entryBuffer, n, cache );
        }

        if( n <= 0 || total >= size )
          break;
      }
    }

    short readShort( byte[] b, int offset )
    {
      // Big-endian: the high byte is shifted up with sign extension and the low byte is masked,
      // matching writeShort.
      return (short)( (int)( ( ( b[offset] << 8 ) + ( ( b[offset + 1] & 0xFF ) ) ) ) );
    }

    private int readPage( byte[] b, int max, Map<String, String> cache ) throws IOException
    {
      // The header stores lengths in chars, and doubling gives bytes. The tag is at byte 0, the
      // key length at 1-2 and the value length at 3-4, then key and value follow as UTF-16 from
      // byte 5. For key "ab" and value "xyz", len is 5+4+6 = 15, so the pair fits in one block.
      int kl = readShort( b, 1 ) * 2;
      int vl = readShort( b, 3 ) * 2;
      int len = kl + vl + 5;

      // Grows a local copy when the pair exceeds the 1024-byte entry buffer; entryBuffer itself
      // keeps its size.
      if( len > b.length )
      {
        byte[] c = new byte[len];
        System.arraycopy( b, 0, c, 0, b.length );
        b = c;
      }

      if( len > max )
      {
        int off = BLOCK_SIZE;
        // len / BLOCK_SIZE is integer division, so b2 counts the whole blocks in len. For len 70,
        // b2 is 2, and two more blocks are read after the first.
        int b2 = (int) Math.ceil( len / BLOCK_SIZE );

        for( int i=0; i < b2; ++i )
        {
          int n = read( b, off, BLOCK_SIZE );
          off += n;

          if( n <= 0 )
            break;
        }
      }

      String key = readString( b, 5, kl ).toString( );
      String val = readString( b, 5 + kl, vl ).toString( );
      cache.put( key, val );

      return len;
    }

    StringBuilder readString( byte[] b, int offset, int len )
    {
      int max = len / 2;
      StringBuilder buf = new StringBuilder();

      for( int i=0; i < max; ++i )
      {
        buf.append( readChar( b, offset ) );
        offset += 2;
      }

      return buf;
    }
    char readChar( byte[] b, int offset )
    {
      return (char)( (int)( ( ( b[offset] << 8 ) + ( ( b[offset + 1] & 0xFF ) ) ) ) );
    }
  }
  class BlockWriter extends BufferedCacheStream
  {
    /**
     * Holds up to two blocks, so the bytes of a char can cross the 32-byte boundary before
     * flushBuffer moves the overflow down.
     */
    private byte[] pendingBytes = new byte[BLOCK_SIZE*2];
    private int pendingLength = 0;
    private int blockCount = 0;

    public BlockWriter( OutputStream output )
    {
      super( output, BLOCK_SIZE * BLOCK_SIZE );
    }

    private void writeString16( String s ) throws IOException
    {
      for( int i=0; i < s.length(); ++i )
      {
        char ch = s.charAt( i );

        pendingBytes[pendingLength] = (byte) ((ch >>> 8) & 0xFF);
        pendingBytes[pendingLength + 1] = (byte) ((ch >>> 0) & 0xFF);

        pendingLength += 2;
        // After the 5-byte header, pendingLength stays odd, so a flush happens at 33 and carries
        // one byte into the next block.
        if( pendingLength >= BLOCK_SIZE )
          flushBuffer();
      }
    }

    private void writeInt32( int n ) throws IOException
    {
      pendingBytes[pendingLength] = (byte) ( ( n >>> 24 ) & 0xFF );
      pendingBytes[pendingLength + 1] = (byte) ( ( n >>> 16 ) & 0xFF );
      pendingBytes[pendingLength + 2] = (byte) ( ( n >>> 8 ) & 0xFF );
      pendingBytes[pendingLength + 3] = (byte) ( ( n >>> 0 ) & 0xFF );

      pendingLength += 4;
    }

    private void writeShort( int n ) throws IOException
    {
      pendingBytes[pendingLength] = (byte) ((n >>> 8) & 0xFF);
      pendingBytes[pendingLength + 1] = (byte) ((n >>> 0) & 0xFF);

      pendingLength += 2;
    }

    private void writeTag( int n ) throws IOException
    {
      // Each pair starts a fresh block at byte 0; the previous pair's closing flushBuffer has
      // already emitted its leftover bytes.
      pendingLength = 0;
      pendingBytes[pendingLength++] = (byte) ( n >>> 0 & 0xFF);
    }

    private void writeBlockEntry( String enclose, String data, BlockIndex.Entry entry ) throws IOException
    {
      int temp = blockCount;

      writeTag( TAG_BLOCK );
      writeShort( enclose.length( ) );
      writeShort( data.length( ));
      writeString16( enclose );
      writeString16( data );
      // Pads and emits the last partial block, so the next pair begins on a block boundary, which
      // readRange relies on when it checks the first byte of each block.
      flushBuffer( );

      if( entry.start == -1 )
        entry.start = temp;

      entry.end = blockCount;

    }

    public final void writeChar( int v ) throws IOException
    {
      write( v >>> 8 & 0xFF );
      write( (v >>> 0) & 0xFF );
    }

    private void flushBuffer() throws IOException
    {
      if( pendingLength > 0 )
      {
        // Always writes a full 32-byte block. Bytes past pendingLength were zeroed by the previous
        // clear, so a short tail goes out zero-padded.
        write( pendingBytes, 0, BLOCK_SIZE );

        if( pendingLength > BLOCK_SIZE )
        {
          int len = pendingLength - BLOCK_SIZE;
          System.arraycopy( pendingBytes, BLOCK_SIZE, pendingBytes, 0, len );
          pendingLength = len;

          for( int i = pendingLength ; i < BLOCK_SIZE; ++i )
            pendingBytes[i] = 0;
        }
        else
        {
          pendingLength = 0;

          for( int i = 0; i < BLOCK_SIZE; ++i )
            pendingBytes[i] = 0;
        }

        // blockCount is the number of blocks emitted, which is the block index writeBlockEntry
        // records in the entry.
        ++blockCount;
      }
    }

    public final void writeInt( int v ) throws IOException
    {
      write( v >>> 24 & 0xFF );
      write( v >>> 16 & 0xFF );
      write( v >>> 8 & 0xFF );
      write( v >>> 0 & 0xFF );
    }

    public final void writeChars( String s ) throws IOException
    {
      int clen = s.length();

      for( int i=0; i < clen; ++i )
      {
        int v = s.charAt( i );

        write( v >>> 8 & 0xFF );
        write( v >>> 0 & 0xFF );
      }
    }
  }

  /**
   * Collects writes in writeBuffer and, on flush, appends them to readBuffer, so they can be read
   * back by byte offset through readAt.
   */
  class BufferedCacheStream extends FilterOutputStream implements ReadableBuffer
  {
    protected byte writeBuffer[];
    protected byte readBuffer[];
    protected int pending;
    protected int totalCount;
    protected int flushedCount;
    private boolean spilled;

    public BufferedCacheStream( OutputStream output )
    {
      this( output, 64 );
    }

    public BufferedCacheStream( OutputStream output, int size )
    {
      super( output );

      if( size <= 0)
        throw new IllegalArgumentException( "Buffer size <= 0" );

      writeBuffer = new byte[size];
      flushedCount = 0;
      pending = 0;
      totalCount = 0;
    }

    private void flushBuffer() throws IOException
    {
      if( pending > 0 )
      {
        // The 512 KiB read buffer is allocated on the first flush.
        if( readBuffer == null )
          readBuffer = new byte[ 64 * 8192];

        int allow = readBuffer.length - flushedCount;
        // Once a flush does not fit, spilled stays true and every later flushBuffer call writes to
        // out. Memory then holds bytes 0 to flushedCount and the file holds the bytes after them
        // in order, which FileInput's seek offset depends on.
        if( !spilled && allow >= pending )
        {
          int len = Math.min( pending, allow );
          System.arraycopy( writeBuffer, 0, readBuffer, flushedCount, len );
          flushedCount += pending;
        }
        else
        {
          out.write( writeBuffer, 0, pending );
          spilled = true;
        }

        pending = 0;
      }
    }

    public synchronized void flush() throws IOException
    {
      flushBuffer();
      out.flush();
    }

    public int getCount()
    {
      return flushedCount;
    }

    public synchronized void write( int b ) throws IOException
    {
      if( pending >= writeBuffer.length )
        flushBuffer();

      writeBuffer[pending++] = ( byte )b;
      totalCount++;
    }

    public synchronized void write( byte b[], int off, int len ) throws IOException
    {
      if( len >= writeBuffer.length )
      {
        flushBuffer();
        out.write( b, off, len );
        return;
      }

      if( len > writeBuffer.length - pending )
        flushBuffer();

      System.arraycopy( b, off, writeBuffer, pending, len );
      pending += len;
      totalCount += len;
    }

    /**
     * Copies only from the in-memory part. For offset 100, flushedCount 120 and length 32, it
     * returns 20 bytes and the caller fetches the rest from the file.
     */
    public int readAt( byte[] target, int start, int length, long offset )
    {
      int numRead = 0;
      if( flushedCount > offset )
      {
        numRead = (int) Math.min( length, flushedCount - offset );
        System.arraycopy( readBuffer, (int)offset, target, start, numRead );
      }

      return numRead;
    }
  }

  public interface ReadableBuffer
  {
    int getCount();
    int readAt( byte[] b, int off, int len, long p );
  }

  class FileOutput extends OutputStream
  {
    @Override
    public void write( int b ) throws IOException
    {
      file.write( b );
    }

    @Override
    public void write( byte[] b, int off, int len ) throws IOException
    {
      file.write( b, off, len );
    }
  }

  class FileInput extends InputStream
  {
    private ReadableBuffer cache;
    private byte[] buffer = new byte[1024];
    /**
     * A byte window over the combined memory-then-file stream; each read advances rangeStart.
     */
    private long rangeStart;
    private long rangeEnd;

    public FileInput( ReadableBuffer cache )
    {
      this.cache = cache;
    }

    public void setRange( long start, long end )
    {
      rangeStart = start;
      rangeEnd = end;
    }

    @Override
    public int read() throws IOException
    {
      return read( buffer, 0, 1 );
    }

    @Override
    public int read( byte[] target, int start, int length ) throws IOException
    {
      // Returning -1 signals that the range is used up, which ends CacheReader's block loop
      // through its n <= 0 check.
      if( rangeStart >= rangeEnd )
        return -1;

      int read = cache.readAt( target, start, length, rangeStart );

      if( length > read )
      {
        // File offset 0 holds the first spilled byte, so subtracting the in-memory count turns a
        // stream position into a file position.
        long offset = rangeStart - cache.getCount();
        file.seek( offset );

        int allow = length - read;
        read += file.read( target, start + read, allow );
      }

      rangeStart += read;

      return read;
    }
  }

  public void close() throws IOException
  {
    writer.flush();
    writer.close();

    // A temporary cache has no file to close.
    if( file != null )
      file.close();
  }

  protected void initFile() throws IOException
  {

  }
}
