package com.bosch.checkssd.ws.complilabels.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.ext.ReaderInterceptor;
import javax.ws.rs.ext.ReaderInterceptorContext;

/**
 * Interceptor for Decompressing the gzip content from server
 *
 */
public class GZIPDecompressionInterceptor implements ReaderInterceptor {

  /**
   * Add a GZIPInputStream to the input stream, so subsequent processing is able to read decompressed data
   *
   * @param context provides access to input data.
   */
  @Override
  public Object aroundReadFrom(final ReaderInterceptorContext context) throws IOException, WebApplicationException {
    InputStream originalInputStream = context.getInputStream();
    // Every response body is treated as gzip. A body without a gzip header makes the
    // GZIPInputStream constructor throw ZipException.
    context.setInputStream(new GZIPInputStream(originalInputStream));
    // Passes the wrapped stream on to the next interceptor or the message body reader.
    return context.proceed();
  }
}
