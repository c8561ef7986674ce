/*
 * Forwards reader logging to Logger. Errors are passed as "error:" followed by the throwable's
 * string form, not the throwable itself.
 */
package com.tencent.mtt.external.reader.utils;

import com.tencent.mtt.external.reader.log.Logger;

/**
 * Logging helpers for the reader.
 */
public class ReaderLog
{
	 static public void logDebug( String logg, String message )
      {
    	 Logger.debug(logg, message);
      }
	 
	 static public void logError( String logg, Throwable throwable )
      {
    	 Logger.error(logg, "error:"+throwable);
      }
}
