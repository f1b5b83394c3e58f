/*
 * Tracks a single book's archive download. State is shared between the caller's thread and the
 * download thread through the volatile cancel flag. The progress fields are written only by the
 * download thread. After a successful unzip the archive at path is deleted. The final step removes
 * this book's entry from a list owned by MainActivity, reached through the context's parent
 * activity.
 */
package org.zentarix.ebook.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

import org.zentarix.ebook.MainActivity;

/**
 * The download starts on its own thread as soon as the constructor runs. Progress goes out on
 * "org.zentarix.book", the archive is unzipped into the files dir under /data, and then
 * sendToBookrack runs.
 */
public class DownLoadTask {

	Context myContext;
	/**
	 * Volatile so that a setCancelDownload call from another thread is seen by the loop, which
	 * checks it before every read.
	 */
	volatile boolean isCancelDownload = false;
	
	String path;
	String urlStr;
	
	float current;
	/**
	 * count holds the content length, which is -1 when the server sends none. Progress then stays
	 * 0 while bytes are still written.
	 */
	float count;
	float downLoadProgress;
	String myBookVid;
	public  int clickcount = 0;
	private Thread downThread = new Thread() {
	    @Override
	    public void run() {
			boolean isFailed = false;
			InputStream is = null;
			OutputStream os = null;
			try {
				URL url = new URL(urlStr);
				URLConnection conn = url.openConnection();
				count= conn.getContentLength();
				is = conn.getInputStream();
				os = new FileOutputStream(path);

				int temp = 0;
				byte[] buffer = new byte[1024];
				while (!isCancelDownload) {

					temp = is.read(buffer);
					if (temp <= 0)
						break;

					current += temp;
					os.write(buffer, 0, temp);
					
					// Example: after three 1024-byte chunks with count 8192, progress is
					// 3072*100/8192 = 37.5.
					if (count > 0)
						downLoadProgress = (current*100) / count;
					// One broadcast goes out per chunk read, each with isDownLoadFinish false.
					Intent broadcastIntent = new Intent();
        			broadcastIntent.setAction("org.zentarix.book");
        			broadcastIntent.putExtra("myBookVid", myBookVid);
        			broadcastIntent.putExtra("downLoadProgress", downLoadProgress);
        			broadcastIntent.putExtra("isDownLoadFinish", false);
        			myContext.sendBroadcast(broadcastIntent);					
				}
				os.close();
			} catch (MalformedURLException e) {
				isFailed = true;
				e.printStackTrace();
			} catch (IOException e) {
				isFailed = true;
				e.printStackTrace();
			} finally {
				// Closing again after the explicit close is harmless, and this also closes streams
				// left open when an exception skipped that close.
				closeQuietly(is);
				closeQuietly(os);
			}

			// Reached when the loop ends or after a caught exception. Cancellation skips the rest;
			// a failed download skips the unzip.
			if (!isCancelDownload) {
				if (!isFailed) {
					String filename;
					try {
						filename = myContext.getFilesDir().getAbsolutePath()+ "/data";
						unZipFile(path, filename);
						// The archive is deleted only when unZipFile returns without throwing.
						File file = new File(path);
						if(file.exists()){
							file.delete();
						}
			        } catch (ZipException e) {
			            isFailed = true;
			            e.printStackTrace();
			        } catch (IOException e) {
			            isFailed = true;
			            e.printStackTrace();
			        }
				}
				// isDownLoadFinish is true only when the download and the unzip succeeded; a
				// failure goes out as isCancelDownLoad, which gives the row its download button back.
				Intent broadcastIntent = new Intent();
    			broadcastIntent.setAction("org.zentarix.book");
    			broadcastIntent.putExtra("myBookVid", myBookVid);
    			broadcastIntent.putExtra("downLoadProgress", downLoadProgress);
    			broadcastIntent.putExtra("isDownLoadFinish", !isFailed);
    			broadcastIntent.putExtra("isCancelDownLoad", isFailed);
    			myContext.sendBroadcast(broadcastIntent);
				// This also runs after a failure, so a failed task leaves the download list too.
				sendToBookrack();
			}

			
		}
	};

	/**
	 * Fields are assigned before start because the thread reads them as soon as it runs.
	 */
	public DownLoadTask(Context myContext, String myBookId,String urlStr, String path) {
		super();
		this.myContext = myContext;
		this.myBookVid  = myBookId;
		this.urlStr = urlStr;
		this.path = path;
		downThread.start();
	}

	public Thread getDownThread() {
		return downThread;
	}

	public boolean isCancelDownload() {
		return isCancelDownload;
	}

	public void sendToBookrack(){
		// Throws ClassCastException unless myContext is an Activity whose parent is a
		// MainActivity.
		ArrayList<HashMap<String, DownLoadTask>> downLoadList = ((MainActivity) ((Activity) myContext).getParent()).getDownLoadList();
		for(int i=0,n=downLoadList.size();i<n;i++){
			HashMap<String, DownLoadTask> downloadmap = downLoadList.get(i);
			if(downloadmap.get(myBookVid)==null)
				continue;
			// Only the first map holding myBookVid is handled: its task's thread is interrupted
			// and that map is removed.
			downloadmap.get(myBookVid).getDownThread().interrupt();
			if(i<downLoadList.size())
				downLoadList.remove(i);
			break;
		}
		// The bookrack refresh goes out only when no downloads remain in the list.
		if(downLoadList.size()==0){
			Intent broadcastIntent = new Intent();
			broadcastIntent.setAction("org.zentarix.ebook.updateBookrack");
			myContext.sendBroadcast(broadcastIntent);
		}
		
	}
	public void setCancelDownload(boolean isCancelDownload) {
		this.isCancelDownload = isCancelDownload;
	}

	/**
	 * Replacing the reference does not stop or swap the thread already started by the constructor.
	 */
	public void setDownThread(Thread downThread) {
		this.downThread = downThread;
	}

	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
		}
	}


    public void unZipFile(String zipfile, String folderPath)
	        throws IOException {

	    ZipInputStream in = new ZipInputStream(new FileInputStream(zipfile));
	    OutputStream out = null;
	    try {
	    // entries resolving outside folderPath are skipped
	    String basePath = new File(folderPath).getCanonicalPath() + File.separator;
	    ZipEntry entry;
	    // Example: with folderPath /f/data, an entry ../x resolves to /f/x, which lacks the prefix
	    // /f/data/ and is skipped.
	    while ((entry = in.getNextEntry()) != null) {
	        String allstr = entry.getName();
	        if (entry.isDirectory()) {
	            // Directory entry names end in a slash, so their last character is cut before the
	            // path is built.
	            String dirName = allstr.substring(0, allstr.length() - 1);
	            File desDir = new File(folderPath + File.separator + dirName);
	            // Appending the separator lets folderPath itself pass, while a sibling such as
	            // /f/data2 does not.
	            if (!(desDir.getCanonicalPath() + File.separator).startsWith(basePath)) {
	                continue;
	            }
	            desDir.mkdirs();
	            continue;
	        }

	        // Parent directories are created as needed, since archives may omit directory
	        // entries.
	        File desFile = new File(folderPath + File.separator + allstr);
	        if (!desFile.getCanonicalPath().startsWith(basePath)) {
	            continue;
	        }
	        desFile.getParentFile().mkdirs();
	        desFile.createNewFile();
	        out = new FileOutputStream(desFile);
	        byte buffer[] = new byte[1024];
	        int realLength;
	        // in.read returns -1 at the end of the current entry, not of the whole archive, so
	        // each file gets only its own bytes.
	        while ((realLength = in.read(buffer)) != -1) {
	            out.write(buffer, 0, realLength);
	            out.flush();
	        }
	        out.close();
	        // Cleared so the finally block does not close a stream that is already closed.
	        out = null;
	    }
	    } finally {
	        closeQuietly(out);
	        closeQuietly(in);
	    }
	}
}
