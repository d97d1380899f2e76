package JalvaNia;

import java.io.File;

/**
 * Tao thu muc bao cao va xoa cac file bao cao cu
 */
public class FileUtil {
	/**
	 * Creates strFolder, with its parents, when it is absent.
	 */
	public static void forceFolderExist(String strFolder) throws Exception {
		File folder = new File(strFolder);
		if (!folder.exists() && !folder.mkdirs()) {
			throw new Exception("Khong tao duoc thu muc " + strFolder);
		}
	}

	/**
	 * Deletes the files directly in strFolder whose names match strWildcard ("*" any text, "?" one
	 * character) and that were last modified more than lMillis milliseconds ago.
	 */
	public static void deleteOldFile(String strFolder, String strWildcard, long lMillis) throws Exception {
		// Only * and ? act as wildcards; the rest is quoted. "*.xls" gives \Q\E.*\Q.xls\E, so the
		// dot stays literal.
		String strRegex = "\\Q" + strWildcard.replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q") + "\\E";
		File[] files = new File(strFolder).listFiles();
		// listFiles gives null for a missing folder or a plain file, and then nothing is deleted.
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile() && files[i].getName().matches(strRegex)
					&& System.currentTimeMillis() - files[i].lastModified() > lMillis) {
				files[i].delete();
			}
		}
	}
}
