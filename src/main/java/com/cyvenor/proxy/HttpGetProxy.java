package com.cyvenor.proxy;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpGetProxy {
	public static final String TAG = "HttpGetProxy";
	private static boolean localFlag = false;
	static boolean sharedFlag = true;
	static boolean sharedOption = true;
	private static boolean localOption = false;
	
	String proxyUrl;
	String host;
	SocketAddress serverAddress;
	int port;
    int redirectPort = -1;
    
    ServerSocket serverSocket = null;
    String localHost;
    int localPort;

	/**
	 * A 5 MiB buffer shared by each connection's reader and writer; it is cleared, not replaced,
	 * between connections.
	 */
	CircleBufferAsome buffer = new CircleBufferAsome(5*1024*1024);
    
	volatile boolean stopped = false;
	Thread readThread = null;
	Thread fetchThread = null;
	Thread writeThread = null;
	
	int sentCount = 0;
	volatile SourceReader sourceReader;
	volatile SinkWriter sinkWriter;
	volatile boolean headersParsed = false;
	
	volatile int cachedBandWidth = -1;
	
	/**
	 * Ids of the buffer slices whose rates getBandWidth adds. A value of 0 means none, since slice
	 * ids start at 1.
	 */
	volatile int firstSliceId=0, secondSliceId=0;
	File cacheFile = null;
	byte[] readBuffer = new byte[0xC800];
	byte[] writeBuffer = new byte[0xC800];
	byte[] headerBuffer = new byte[1024];
	
	private String redirectedUrl;
	private Thread acceptThread;
	HttpGetProxy$OnErrListener errListener;
	
	// accepts player connections; each new one replaces the running reader and writer
	void acceptLoop()
	{
		int count = 0;
		
		while(!stopped)
		{
			count++;
			try {
				// Blocks until the player connects. Closing serverSocket in stopProxy makes this
				// throw, and the ignored IOException lets the loop recheck stopped.
				Socket socket = serverSocket.accept();
				
				if(sourceReader != null) {
					sourceReader.close();
					sourceReader.closed = true;
					
					if(readThread != null) {
						readThread.interrupt();
					}
					if(fetchThread != null) {
						fetchThread.interrupt();
					}
					fetchThread = null;
					sourceReader = null;
				}
				
				if(sinkWriter != null) {
					sinkWriter.state = 0;
					
					if(writeThread != null) {
						writeThread.interrupt();
					}
					sinkWriter = null;
				}
				
				// Gives the interrupted threads a moment before the buffer they share is cleared.
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				if(buffer != null) {
					buffer.clear();
				}
				
				sentCount = 0;
				cachedBandWidth = -1;
				headersParsed = false;
				
				String threadName = "thread_" + String.valueOf(count);
				sourceReader = new SourceReader(this, socket, threadName, buffer);
				sinkWriter = new SinkWriter(this, socket, buffer, threadName);
				
				readThread = new ReadThread(this);
				readThread.start();
				writeThread = new WriteThread(this);
				writeThread.start();
			} catch (IOException e) {
			}
		}
	}
	
	/**
	 * Returns the summed slice rates in KB/s. When the sum is 0 or no reader exists, it falls back
	 * to the last non-zero sum, or 0 if there never was one.
	 */
	public int getBandWidth()
	{
		int bandWidth = 0;
				
		if(sourceReader != null)
		{
			SourceReader reader = sourceReader;
			
			if(reader.proxy.firstSliceId > 0)
			{
				bandWidth = reader.buffer.getSliceBandWidth(reader.proxy.firstSliceId);
			}
			if(reader.proxy.secondSliceId > 0)
			{
				bandWidth += reader.buffer.getSliceBandWidth(reader.proxy.secondSliceId);
			}
			if(bandWidth != 0)
			{
				cachedBandWidth = bandWidth;
			}
		}	
		
		if(bandWidth == 0 && cachedBandWidth != -1)
		{
			bandWidth = cachedBandWidth;
		}
		
		return bandWidth;
	}
	
	public String getLocalURL() {
		HttpGetProxy$MyCallable callable = new HttpGetProxy$MyCallable(this);
		// Redirect resolution runs on a one-thread executor, but get() blocks, so this call still
		// waits for the network.
		ExecutorService es = Executors.newFixedThreadPool(1);
		Future f = es.submit(callable);
		
		try {
			redirectedUrl = (String) f.get();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		} catch (ExecutionException e1) {
			e1.printStackTrace();
		}
		es.shutdown();
		
		String localUrl = null;
		
		// Utils.getRedirectUrl returns a status code such as "404" for a non-2xx reply. That
		// result fails this check and is reported as error 2010401 with a null return. errListener
		// must be set by then.
		if(redirectedUrl == null || !redirectedUrl.startsWith("http")) 
		{
			errListener.onErr("2010401", redirectedUrl, null);
			return localUrl;
		}			
		
		URI uri = URI.create(redirectedUrl);		
		host = uri.getHost();
		
		// Only the first occurrence of host:port is replaced by localHost:localPort, while
		// serverAddress keeps the real port.
		if(uri.getPort() != -1) 
		{
			serverAddress = new InetSocketAddress(host, uri.getPort());	
			redirectPort = uri.getPort();
			localUrl = redirectedUrl.replaceFirst(Pattern.quote(host + ":" + uri.getPort()), Matcher.quoteReplacement(localHost + ":" + localPort));
			
		} 
		else 
		{
			// With no explicit port, the upstream is port 80 and the bare host is replaced, which
			// adds the local port.
			serverAddress = new InetSocketAddress(host, 80);
			redirectPort = -1;	
			localUrl = redirectedUrl.replaceFirst(Pattern.quote(host), Matcher.quoteReplacement(localHost + ":" + localPort));		
		}
		
		return localUrl;
	}
	
	public void release() {

		buffer = null;
		readBuffer = null;
		writeBuffer = null;
		headerBuffer = null;
	}
	public void setOnErrListener(HttpGetProxy$OnErrListener listener)
	{
		this.errListener = listener;
	}

	public void setProxyUrl(final String proxyurl, final int port) {

		try {
			this.proxyUrl = proxyurl;
			this.port = port;
			
			localHost = "127.0.0.1";	
			// Port 0 lets the system pick a free port, and a backlog of 1 is requested. Exceptions
			// in this block are swallowed, leaving localPort unset.
			serverSocket = new ServerSocket(0, 1, InetAddress.getByName(localHost));
			localPort = serverSocket.getLocalPort(); 			
			
			acceptThread = new AcceptThread(this);//通过一个ServerSocket
			
			acceptThread.start();
			
		} catch (Exception e) {

		}
	}

	/**
	 * stopped is set before the server socket closes, so the accept loop exits instead of waiting
	 * for another connection.
	 */
	public void stopProxy() {
		stopped = true;
		
		if(acceptThread != null) {
			acceptThread.interrupt();
			acceptThread = null;
		}
		
		if(sourceReader != null) {
			sourceReader.close();
			sourceReader.closed = true;

			if(readThread != null) {
				readThread.interrupt();
			}
			readThread = null;
			
			if(fetchThread != null) {
				fetchThread.interrupt();
			}
			fetchThread = null;
		}
		
		if(sinkWriter != null) {
			sinkWriter.state = 0;
			
			if(writeThread != null) {
				writeThread.interrupt();
			}
			writeThread = null;
		}
		
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		sourceReader = null;
		sinkWriter = null;
		
		if(serverSocket != null) {
			try {
				serverSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}		
	}
	
	
}
