/*
 * Receiver of downloaded segment buffers; the HLS client also reports load failures here through
 * setLastErrorCode.
 */
package com.akamai.media.hls;

public interface MemoryBufferProcessor {
	public int getBandwidth();
	public boolean processBuffer(String url, 
								byte[] buffer, 
								int  bufferLen,
								boolean isVariantChanged,
								boolean isSegmentInfoChanged);
	public boolean forceBufferProcessing();
	public void setLastErrorCode(int netSessionMode, int error);
	public int getBuffersInQueue();
	public int getNetsessionMode();
}
