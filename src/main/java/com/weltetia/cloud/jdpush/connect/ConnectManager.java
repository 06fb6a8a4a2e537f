/*
 * Keeps one push connection to the server open and turns the length-prefixed frames it receives
 * into broadcasts. connect() queues a ConnectThread on a single-thread executor. That thread loops
 * in handleSocket: it opens the socket, announces it, then blocks in receiveMessages until the
 * stream ends, and it retries with growing delays when a connect fails. The static socket is
 * shared with MessageSender, which writes through getSocket() on the separate send executor. The
 * waiting flag and waitLock let a later connect() call cut a retry delay short instead of queueing
 * another attempt.
 */
package com.weltetia.cloud.jdpush.connect;

import com.jd.vehicelmanager.config.AppConstants;
import java.net.URI;

import android.content.Context;
import android.text.TextUtils;

import com.weltetia.cloud.jdpush.log.PushLog;
import com.weltetia.cloud.jdpush.protocol.PushJsonBuilder;
import com.weltetia.cloud.jdpush.util.AppInfo;
import com.weltetia.cloud.jdpush.util.FileLogger;
import com.weltetia.cloud.jdpush.util.MsgBroadcaster;
import com.weltetia.cloud.jdpush.util.PacketCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConnectManager {
	private static ConnectManager instance;

	/**
	 * Monitor for the waiting flag: waitRetry sleeps on it and connect() wakes it.
	 */
	String waitLock = "flag";
	private static final String TAG = ConnectManager.class.getSimpleName();
	/**
	 * Static, so the whole process has one socket; MessageSender writes to the same one through
	 * getSocket().
	 */
	private static Socket socket;

	private boolean running;
	private boolean connected = false;
	private boolean waiting = false;

	/**
	 * Connect attempts run one at a time in call order, and sends run on their own thread apart
	 * from the reader.
	 */
	ExecutorService connectExecutor = Executors.newSingleThreadExecutor();
	ExecutorService sendExecutor = Executors.newSingleThreadExecutor();
	private ConnectThread connectThread;

	public static ConnectManager getInstance() {
		if (instance == null) {
			instance = new ConnectManager();
		}
		return instance;
	}

	public void connect(Context context) {
		synchronized(waitLock){
			// A thread sleeping between retries is woken to retry at once, and no second attempt
			// is queued.
			if(this.waiting){
				waitLock.notifyAll();
				return ;
			}
		}

		// The new attempt starts only after any running one returns, and its loop is skipped if
		// connected is still true.
		this.connectThread = new ConnectThread(context);
		connectExecutor.execute(this.connectThread);
	}
	
	public void send(Context context, String msg) {
		sendExecutor.execute(new SendTask(context, msg));
	}

	public void onStart(Context context) {

	}

	/**
	 * Index into the delay table in waitRetry; onConnected resets it to 0.
	 */
	private static int retryIndex = 0;

	/**
	 * Each pass drops any old socket, connects, then reads until the stream ends. Because
	 * receiveMessages clears connected in its finally block, the loop reconnects after every
	 * disconnect. It returns when the network check fails.
	 */
	private void handleSocket(Context context) {
		running = true;
		while (running && !connected) {
			if(socket != null){
				try{
					socket.close();
				}catch(IOException ex){
					
				}
				socket = null;
			}
			try {
				// Without a network there is no retry; the thread ends and a later connect() must
				// start a new attempt.
				if (!AppInfo.isNetworkAvailable(context)) {
					PushLog.debug(TAG,"handleSocket() NetWork is not available");
					return;
				}
				connectSocket();
			} catch (Exception e) {
				if(PushLog.debugEnabled){
					PushLog.debug(TAG,"handleSocket() is have exception " + e.toString());
				}
				// A failed connect skips onConnected, waits out the next delay and loops again.
				waitRetry();
				continue;
			}
			onConnected(context);
			receiveMessages(context);
		}
	}
	
	/**
	 * Replaces the shared socket with a fresh one; the connect times out after 30 seconds and
	 * throws to handleSocket. For example, a base URL on port 8080 gives port 9080.
	 */
	private void connectSocket() throws IOException{
		FileLogger.writeToFile("1");
		if(socket!=null){
			socket.close();
		}
		socket = new Socket();
		// the push server of the app's server setting: its host, the gateway's port + 1000
		URI server = URI.create(AppConstants.SERVER_BASE_URL);
		socket.connect(new InetSocketAddress(server.getHost(), server.getPort() + 1000), 30000);
		socket.setKeepAlive(true);
	}

	/**
	 * Delays run 3 s, 10 s, 1 min, 3 min, 5 min and 7 min, then 10 min for every later failure,
	 * because case 6 does not advance the index.
	 */
	private void waitRetry() {
		int delayTime=0;
		switch (retryIndex) {
		case 0:
			delayTime = 3 * 1000;
			retryIndex++;
			break;
		case 1:
			delayTime = 10 * 1000;
			retryIndex++;
			
			break;
		case 2:
			delayTime = 60 * 1000;
			retryIndex++;
			break;
		case 3:
			delayTime = 3 * 60 * 1000;
			retryIndex++;
			break;
		case 4:
			delayTime = 5 * 60 * 1000;
			retryIndex++;
			break;
		case 5:
			delayTime = 7 * 60 * 1000;
			retryIndex++;
			break;
		case 6:
			delayTime = 10 * 60 * 1000;
			break;
		default:
			break;
		}

		try {
			PushLog.debug(TAG,"thread wait delayTime ==" + delayTime);

			// waiting is set and cleared under the same lock that connect() checks, so its
			// notifyAll only fires while this wait is in progress.
			synchronized(waitLock){
				waiting = true;
				waitLock.wait(delayTime);
				waiting = false;
			}

		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets the backoff so the next failure waits only 3 seconds, marks the link up, and
	 * broadcasts empty-data JSON to this app's own package.
	 */
	private void onConnected(Context context) {
		FileLogger.writeToFile("1");
		
		PushLog.info(TAG,"connect successful");

		retryIndex = 0;
		connected = true;

		MsgBroadcaster.sendMsgBroadcast(context,
				"com.weltetia.cloud.push.msg.sendtosdkreceiver.action",
				new PushJsonBuilder().getEmptyDataJson(context),
				AppInfo.getPackageName(context));
	}

	/**
	 * Reads frames until end of stream, a closed socket or an exception; the finally block clears
	 * connected so handleSocket reconnects.
	 */
	private void receiveMessages(Context context) {
		InputStream in = null;

		try {
			Socket socket = getSocket();
			if (socket == null) {
				return;
			}

			in = socket.getInputStream();

			byte[] b = new byte[4];

			while (true) {
				if (socket.isClosed()) {
					PushLog.error(TAG, "socket is closed,the while() will break");
					break;
				}
				PushLog.info(TAG,"waiting receive message.....");
				int i = 0;
				// read may return fewer bytes than asked, so this loops until all 4 header bytes
				// arrive; for example, reads of 1 and then 3 bytes fill it. -1 marks end of
				// stream.
				while (i < b.length) {
					int n = in.read(b, i, b.length - i);
					if (n == -1) {
						i = -1;
						break;
					}
					i += n;
				}
				if(i == -1){
					PushLog.error(TAG,"inputstream read len is -1 ");
					break;
				}
				PushLog.info(TAG,"receive message!");
				String result = readData(in, b);
				FileLogger.log("1", result);
				PushLog.info(TAG,"receive message" + result);

				// Null results from read errors and empty results from oversized frames are not
				// dispatched.
				if (!TextUtils.isEmpty(result)) {
					MsgBroadcaster.dispatchMessage(context, result);
				}
			}
			PushLog.info(TAG, "inputstream will close");
		} catch (IOException e) {
			PushLog.error(TAG, "connect IOException:" + e.getMessage());
		} catch (Throwable e) {
			PushLog.error(TAG, "connect Throwable:" + e.getMessage());
		} finally {
			PushLog.error(TAG, "connect finally");
			connected = false;
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// the 4-byte header carries the length of the payload that follows
	private String readData(InputStream buffis, byte[] result) {
		// Reads exactly the header's length in chunks of at most 1024 bytes, shrinking the last
		// buffer so no bytes of the next frame are consumed. Frames over 4096 bytes are drained
		// but not kept, so a 5000-byte frame yields an empty string.
		try {
			int receivelen = PacketCodec.bytesToInt(result);
			byte[] bb = new byte[1024];
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			int num = 0;
			while (num < receivelen) {
				if ((receivelen - num) < 1024) {
					bb = new byte[(receivelen - num)];
				}
				int len = buffis.read(bb);
				if (len == -1) {
					break;
				}
				num += len;
				PushLog.info("test", new String(bb, 0, len));
				if (receivelen <= 4096) {
					byteStream.write(bb, 0, len);
				}
			}
			return byteStream.toString("UTF-8");
		} catch (UnsupportedEncodingException e) {
			PushLog.error(TAG, "readData() exception :" + e.getMessage());
		} catch (Exception e) {
			PushLog.error(TAG, "readData() exception :" + e.getMessage());
		}
		return null;
	}

	/**
	 * Null before the first connect.
	 */
	public Socket getSocket() {
		return socket;
	}

	public boolean isConnected() {
		return connected;
	}

	public interface IoTask {
		public void perform() throws IOException;
	}

	// connect thread
	class ConnectThread extends Thread {
		private Context context;

		public ConnectThread(Context context) {
			this.context = context;
		}

		@Override
		public void run() {
			handleSocket(this.context);
		}
	}
	
	/**
	 * Runs one MessageSender.send on the send executor, off the caller's thread.
	 */
	class SendTask implements Runnable {
		private Context context;
		private String msg;

		public SendTask(Context context, String msg) {
			this.context = context;
			this.msg = msg;
		}

		@Override
		public void run() {
			MessageSender.getInstance().send(context, msg);
		}
	}
}
