/*
 * Wraps HttpUtil.javaHttpGet for a fixed url and host as a Callable, so the GET can run on an
 * executor and its HttpResult can be collected through a Future.
 */
package com.cyvenor.tvos;

import com.cyvenor.util.HttpResult;
import com.cyvenor.util.HttpUtil;

import java.util.concurrent.Callable;

public class Mgtv$httpGetCallable
  implements Callable<HttpResult>
{
  private String url;
  private String host;
  
  public Mgtv$httpGetCallable(Mgtv mgtv, String url, String host)
  {
    this.url = url;
    this.host = host;
  }
  
  @Override
  public HttpResult call()
  {
    return HttpUtil.javaHttpGet(this.url, this.host);
  }
}
