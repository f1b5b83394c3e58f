package org.zentarix.ebook.appupdate;

import java.io.File;
import java.io.IOException;

import android.os.Environment;

/**
 * The file UpdateService downloads the new apk into, in a folder on external storage.
 */
public class FileUtil {

	public static File updateFile;
	/**
	 * False when external storage is not mounted or the file could not be made.
	 */
	public static boolean isCreateFileSucess;

	public static void createFile(String app_name) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			isCreateFileSucess = true;
			File updateDir = new File(Environment.getExternalStorageDirectory(), "zentarix/update");
			updateFile = new File(updateDir, app_name + ".apk");
			if (!updateDir.exists()) {
				updateDir.mkdirs();
			}
			if (!updateFile.exists()) {
				try {
					updateFile.createNewFile();
				} catch (IOException e) {
					isCreateFileSucess = false;
					e.printStackTrace();
				}
			}
		} else {
			isCreateFileSucess = false;
		}
	}
}
