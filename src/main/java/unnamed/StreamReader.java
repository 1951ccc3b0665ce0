/*
 * An InputStream whose reads are filled by a NetConnection. read stores the destination range in
 * public fields, registers the stream, then repeatedly asks the connection to service it and waits
 * up to a second. The connection shows that a read is done by setting buffer to null, and shows
 * failure by setting closed while a buffer is still pending. close sends command 6 for this
 * handle; abort also sets status 32 and the shared aborted flag.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import calrarel.CalraRel;

public final class StreamReader extends InputStream {

  public byte[] buffer;
  public NetConnection connection;
  public int status;
public int handle;
public boolean closed;
public boolean eof;
public boolean timedOut;
public int offset;
public int remaining;
public int count;
  
  
  /**
   * Returns the status bits plus 0x10 while NetConnection.compressed is set.
   */
  public final int getFlags() {
    int flags = status;
    if(NetConnection.compressed) {
      flags |= 0x10;
    }
    return flags;
  }
  

  private byte[] oneByte = new byte[1];

  /**
   * @see java.io.InputStream#read
   */
  public final int read() throws IOException {
    if (this.read(oneByte, 0, 1) < 1) {
      return -1;
    }
    return (oneByte[0] & 0xff);
  }

  /**
   * @see java.io.InputStream#read
   */
  public final int read(byte[] b, int off, int len) throws IOException 
  {
	  offset = off;
	  remaining = len;
	  buffer = b;
	  
    NetConnection.register(this);
    // the buffer is cleared once the connection has served this read
    while (true) 
    {
      // A closed stream with a read still pending throws IOException. Once buffer is null,
      // remaining is returned as it stands.
      if (closed && (buffer != null)) 
      {
        throw new IOException();
      } 
      else if (buffer == null) 
      {
        return remaining;
      } 
      else
      {
        connection.service(this);
        // Each wait lasts at most one second, so closed and buffer are rechecked even when no
        // wake-up arrives.
        NetConnection.waitOn(this,1000);
      }
    }
  }

  /**
   * @see java.io.InputStream#close
   */
  public final void close() throws IOException 
  {
	connection.sendCommand(handle,6);
  }

  /**
   * Marks the stream closed, and closes it conditionally
   * @param close whether to close the stream as well
   * @throws IOException upon IO failure
   */
  public final void shutdown(boolean close) throws IOException
  {
    this.closed = true;
    if (close) {
      this.close();
    }
  }

  /**
   * Aborts the connection.
   * @throws IOException upon IO failure
   */
  public final void abort() throws IOException
  {

    this.close();
    this.status = 32;
    NetConnection.setAborted(true);
  }

  public final void wake()
  {
    this.connection.wake();
  }
  
  public final boolean isReady()
  {
    return this.connection.ready;
  }
  
  public final String getError()
  {
    // A timeout takes priority over the connection's own error message.
    return timedOut ? "Timeout" : connection.errorMessage;
  }

  public static void staticClinitSuperClone()
  {
    CalraRel.classLoaded("ba");
  }

  public static void staticSuperCleaningRoutine()
  {
  }
}
