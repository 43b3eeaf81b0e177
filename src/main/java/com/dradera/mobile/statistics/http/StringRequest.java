/*
 * Turns the response bytes into text using the platform default charset.
 */
package com.dradera.mobile.statistics.http;

public class StringRequest extends RequestBase<String>
{

  @Override
  public String parse(byte[] bytes)
  {
    return decode(bytes);
  }

  public String decode(byte[] bytes)
  {
    return new String(bytes);
  }
}
