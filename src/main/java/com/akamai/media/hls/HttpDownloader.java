/*
 * Fetches one URL at a time over HttpURLConnection into a byte array, and records the HTTP status,
 * the response expiration and the measured throughput as it goes. loadFile sends any cookies given
 * earlier through setCookies. It can also replace them with the Set-Cookie values of the response,
 * so the next request reuses them. Another thread may call cancelDownload to stop a transfer in
 * progress: it sets a volatile flag and closes the shared stream and connection. The flag stays
 * set until resetCancelDownload is called.
 */
package com.akamai.media.hls;

import android.os.Build;
import android.util.Log;

import com.akamai.utils.Utils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import org.apache.http.util.ByteArrayBuffer;

public class HttpDownloader {
	private static final String TAG = "HttpDownloader";
    /**
     * Initial capacity of the accumulation buffer; larger bodies still fit because the buffer
     * grows as data is appended.
     */
    private static final int STORE_BUFFER_SIZE = 2097152;   // 2MB
    private static final int READ_BUFFER_SIZE = 4096;       // 4K
    /**
     * Package-visible and shared with cancelDownload, which may close them from another thread
     * while loadFile reads.
     */
    HttpURLConnection mConnection = null;
    BufferedInputStream mInputStream = null;
    private long mExpiration = 0;
    private int  mBandwidth = 0;
    /**
     * Updated only when a download fails with an IOException, so after a success it still holds
     * the previous failure's code.
     */
    private int  mLastHttpResponseCode = 0;
    private volatile boolean mCancel = false;
    private Hashtable<String, String> mCookies = null;
    private String  mReferer = "";

    public HttpDownloader() {
    }

    /**
     * Returns the whole body, or null on a malformed URL, cancellation or any failure. xByteRange,
     * when given, is sent as the Range header value, and expectCookies true replaces the stored
     * cookies with those of this response.
     */
    public byte[] loadFile(String url, String xByteRange, boolean expectCookies){
    	Log.d(TAG, "Downlading file: " + url.substring(url.lastIndexOf('/') + 1));
        String hostName = null;
        StringBuilder urlStr = new StringBuilder(url);
        // One leading and one trailing double quote are removed; only the first and last
        // characters are checked.
        if (urlStr.charAt(0) == '\"') {
            urlStr.deleteCharAt(0);
        }
        if (urlStr.charAt(urlStr.length()-1) == '\"') {
            urlStr.deleteCharAt(urlStr.length()-1);
        }

        URL finalURL;
        try {
        	url = urlStr.toString();
            finalURL = new URL(url);

            // For hosts Utils flags, the URL is rewritten by Utils.setIPasHost and the original
            // name is sent in the Host header below.
            if (Utils.isNonStandardHost(finalURL.getHost())) {
                hostName = finalURL.getHost();
                finalURL = Utils.setIPasHost(finalURL);
            }

        } catch (Exception e) {
            Log.e(TAG, url + " " + e.getMessage());
            return null;
        }

        long startDownload = System.currentTimeMillis();
        try {
            mConnection = (HttpURLConnection) finalURL.openConnection();

            String userAgent = null;

            userAgent = String.format("Android SDK HW (%s; %s; %s; %s)",
                    "4.4.2", Build.VERSION.RELEASE, Build.DEVICE, Build.CPU_ABI);

            if (hostName != null) {
                mConnection.setRequestProperty("Host", hostName);
            }

            mConnection.setRequestProperty("User-Agent", userAgent);

            if (mReferer.length() > 0) {
                    mConnection.setRequestProperty("Referer", mReferer);
            }

            if (xByteRange != null) {
                mConnection.addRequestProperty("Range", xByteRange);
            }

            if (mCookies != null) {
                writeCookies(mConnection, mCookies);
            }

            // Read before the body; HttpURLConnection reports 0 when the response gives no
            // expiration.
            mExpiration = mConnection.getExpiration();

            //this will be used in reading the data from the
            //internet
            mInputStream = new BufferedInputStream(mConnection.getInputStream(),
                                                       READ_BUFFER_SIZE);


            //using the byte array buffer to read the data from the input
            //stream and to store that in the byte array
            ByteArrayBuffer baf = new ByteArrayBuffer(STORE_BUFFER_SIZE);
            byte[] buffer = new byte[READ_BUFFER_SIZE];
            int len = 0;
            // The cancel flag is checked after each read returns. A cancel during a blocked read
            // takes effect once cancelDownload closes the stream and the read returns or throws.
            while ((len = mInputStream.read(buffer)) != -1) {
                if (mCancel) {
                    return null;
                }
                baf.append(buffer, 0, len);
            }


            //closing the input stream
            mInputStream.close();
            // Bytes times 8 divided by milliseconds gives kilobits per second: 500000 bytes in
            // 2000 ms gives 2000. The max with 1 keeps a download shorter than a millisecond from
            // dividing by zero.
            mBandwidth = (int) ((baf.length() * 8) / Math.max(1, System.currentTimeMillis() - startDownload)); //in kbit / sec

            // Get the file name from url
            String fileName = null;

            fileName = url.substring(url.lastIndexOf('/') + 1);

            Log.d(TAG, "Downlad complete. File: " + fileName + ". Size: " + baf.length() / 1024 +
                       "K, Bandwidth: " + mBandwidth + "KB/s");

            // Clearing first makes the stored cookies exactly those set by this response; with no
            // Set-Cookie the table ends up empty and getCookies returns null.
            if (expectCookies == true) {
                readCookies(mConnection, false, true);
            }

            return baf.toByteArray();

        } catch (IOException e) {
            try {
                // The status is read after the failure; if that also throws, the previous code is
                // kept.
                mLastHttpResponseCode = mConnection.getResponseCode();
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            // A failure caused by cancelDownload closing the stream is not logged as an error.
            if (!mCancel) {
                Log.e(TAG, "Error: " + e.getMessage());
                Log.e(TAG, "Url: " + url);
            }
        } catch (OutOfMemoryError e) {
        	Log.e(TAG, "Error: " + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            Log.e(TAG, "Error: " + e.getMessage());
            Log.e(TAG, "Host: " + finalURL.getHost());
            e.printStackTrace();
        } finally {
            // Runs on every exit, including the cancel return inside the read loop.
            if (mConnection != null) {
                mConnection.disconnect();
            }
        }


        return null;
    }

    /**
     * An empty table is reported as null, so callers need only a null check.
     */
    public Hashtable<String, String> getCookies() {
        if (mCookies != null && !mCookies.isEmpty()) {
            return mCookies;
        } else {
            return null;
        }
    }

    public void setCookies(Hashtable<String, String> inputCookies) {
        mCookies = inputCookies;
    }

    /**
     * Builds one header such as a=1; b=2 in the table's enumeration order, which Hashtable leaves
     * unspecified, and sets it, replacing any earlier Cookie header.
     */
    public void writeCookies(HttpURLConnection urlConn, Hashtable<String, String> cookies){
        String cookieString = "";
        String key;
        Enumeration<String> keys = cookies.keys();
        while(keys.hasMoreElements()) {
            key = keys.nextElement();
            cookieString += key + "=" + cookies.get(key);
            if(keys.hasMoreElements()) {
                cookieString += "; ";
            }
        }
        urlConn.setRequestProperty("Cookie", cookieString);
    } 
    
    /**
     * Walks header fields from index 1 until the first null key and takes only keys equal to
     * Set-Cookie, case-sensitively. Each value is split on commas. Each piece is cut at its first
     * ';' and then split at its first '=', so a=1; Path=/ stores a with value 1. A piece with no
     * ';' after its first character, or with no '=', is skipped. A name already stored keeps its
     * first value.
     */
    public void readCookies(HttpURLConnection urlConn, boolean flagPrint, boolean clear) {
        if (mCookies == null) {
            mCookies = new Hashtable<String, String>();
        }
        int count = 1;


        if(clear == true) {
            mCookies.clear();
        }

        while(true) {
            String key = urlConn.getHeaderFieldKey(count);
            if(key == null) {
                break;
            }

            if(key.equals("Set-Cookie")) {
                String val = urlConn.getHeaderField(count);
                StringTokenizer st = new StringTokenizer(val, ",");
                while(st.hasMoreTokens()) {
                    String thisCookie = st.nextToken();
                    int scPos = thisCookie.indexOf(";");
                    if(thisCookie != null && scPos > 0) {
                        thisCookie = thisCookie.substring(0, scPos);
                        int pos = thisCookie.indexOf("=");
                        if(pos == -1) {
                            continue; // Invalid cookie (does not contain a '=')
                        }

                        if(!mCookies.containsKey(thisCookie.substring(0, pos))) {
                            mCookies.put(thisCookie.substring(0, pos), thisCookie.substring(pos+1));
                            if(flagPrint) {
                                System.out.println("Reading Key: " + thisCookie.substring(0, pos));
                                System.out.println("        Val: " + thisCookie.substring(pos+1));
                            }

                        }

                    }
                }
            }
            count++;
        }
        return;
    }
    
    public boolean getDownloadCanceled() {
    	return mCancel;
    }
    
    /**
     * The flag is set first so the read loop stops at its next check. Closing the stream and
     * disconnecting unblock a read in progress, and any exception from them is ignored.
     */
    public void cancelDownload() {
        mCancel = true;
        if (mInputStream != null) {
            try {
                mInputStream.close();
                synchronized (mInputStream) {
                    mInputStream.notify();
                }
                if (mConnection != null) {
                    mConnection.disconnect();
                }
            } catch (IOException e) {
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * Must be called before a cancelled downloader is reused, because loadFile never clears the
     * flag.
     */
    public void resetCancelDownload() {
    	mCancel = false;
    }
    
    public int getLastHttpResponseCode() {
    	return mLastHttpResponseCode;
    }
   
    /**
     * Throughput of the last successful download in kilobits per second.
     */
    public int getBandwidth() {
    	return mBandwidth;
    }

    public long getExpiration() {
        return mExpiration;
    }
    
    public void setReferer(String referer) {
        mReferer = referer;
    }
}
