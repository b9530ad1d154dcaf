/*
 * Socket helpers for one player connection. sentToServer opens a socket to the upstream address
 * and sends a request. removeResponseHeader reads the reply until HttpParser yields a response and
 * forwards its extra bytes, and sendToMP writes to the player socket. The synchronized
 * start-position methods hand out consecutive slice offsets.
 */
package com.cyvenor.proxy;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketAddress;

public class HttpGetProxyUtils {
	public static  final String TAG = "HttpGetProxy";
	private Socket clientSocket = null;
	private SocketAddress serverAddress;
	private long startPosition = 0;
	private int sliceSize = 0;
	public HttpGetProxyUtils(Socket socket, SocketAddress serveraddress){
		this.clientSocket = socket;
		this.serverAddress = serveraddress;
	}
	
	/**
	 * Returns the current offset and advances it by sliceSize: after setStartPosition(1000, 500),
	 * calls return 1000, 1500, 2000.
	 */
	public synchronized long getStartPosition()
	{
		long tmp = startPosition;
		startPosition += sliceSize;
		return tmp;
	}
	
	public Config$ProxyResponse removeResponseHeader(Socket serverSocket,HttpParser httpParser) throws IOException{
		
		byte[] cacheBuffer = new byte[1024];
		Config$ProxyResponse proxyResponse = null;
		while(true)
		{
			
			// Returns null if the stream ends before a response is parsed.
			int done = serverSocket.getInputStream().read(cacheBuffer);
			if(done == -1)
			{
				break;
			}	
			proxyResponse = httpParser.getProxyResponse(cacheBuffer, done,"removeResponseHeader");
			if(proxyResponse == null)
				continue;
			
			if(proxyResponse._other != null)
			{
				sendToMP(proxyResponse._other);
			}
			break;
		}
		return proxyResponse;
	}
	
	
	public void sendToMP(byte[] data) throws IOException
	{
		if(data.length==0)
			return;
		
		//发送数据到mediaplayer
		clientSocket.getOutputStream().write(data);
		clientSocket.getOutputStream().flush();
	}
	
	public void sendToMP(byte[] data,int length) throws IOException
	{   
		clientSocket.getOutputStream().write(data, 0,length);
		clientSocket.getOutputStream().flush();
	}	
	public Socket sentToServer(String request) throws IOException
	{
		Socket serverSocket = new Socket();
		try {
			// Connect times out after 5000 ms. On any IOException the socket is closed and the
			// exception rethrown.
			serverSocket.connect(serverAddress,5000);
			serverSocket.setSoTimeout(5000);//设置socket读数据流的超时时间
		//转发  
			serverSocket.getOutputStream().write(request.getBytes());
		serverSocket.getOutputStream().flush();	
			return serverSocket;
		} catch (IOException e) {
			try { serverSocket.close(); } catch (IOException ignored) { }
			throw e;
		}
	}
	
	public synchronized long setLastSlicePosition(long offset)
	{
		startPosition = offset;
		return startPosition;
	}	
	
	public synchronized void setStartPosition(long offset,int sliceSize) {
		this.startPosition = offset;
		this.sliceSize = sliceSize;
	}
	
}
