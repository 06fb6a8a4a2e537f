/*
 * Pauses the calling thread when calls come too fast: if 40 recorded calls began less than 40
 * seconds before the 41st, that call sleeps 120 seconds and then starts a fresh count.
 */
package com.weltetia.cloud.jdpush.util;

//限流处理器：短时间内调用过多时暂停当前线程
public class RateLimiter {
	static int blockCount = 0;

	static int MAX_COUNT = 40;

	static int count = 0;

	static long [] timestamps = new long[MAX_COUNT+1];

	static int INTERVAL_MS = 1000;

	public static void throttle(){
		long now = System.currentTimeMillis();

		if(count >= MAX_COUNT && (now - timestamps[0]) <  INTERVAL_MS*40){
			FileLogger.log("1",Integer.toString(blockCount));

			count = 0;

			blockCount ++;

			try {
				int lastBlockCount = blockCount;
				Thread.sleep(INTERVAL_MS*120);
				blockCount = 0;
			}catch(InterruptedException e){
				Thread.currentThread().interrupt();
			}
		}
		else if(count >= MAX_COUNT && (now - timestamps[0]) >=  INTERVAL_MS*40){
			count = 0;
		}
		else{
			timestamps[count] = now;
			count ++;
		}
	}
}
