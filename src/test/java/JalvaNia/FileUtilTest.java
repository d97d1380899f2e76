/*
 * Checks FileUtil.deleteOldFile in a temporary folder: of three files, only the one that both
 * matches the wildcard and is older than the limit is removed.
 */
package JalvaNia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void deleteOldFileRemovesOnlyOldMatchingFiles() throws Exception {
		File oldReport = tmp.newFile("old.xls");
		File newReport = tmp.newFile("new.xls");
		File oldOther = tmp.newFile("old.txt");
		// Ten minutes back, well past the 180000 ms (three minute) limit passed below, so age
		// alone separates old.xls from the just-made new.xls.
		long lOld = System.currentTimeMillis() - 600000;
		oldReport.setLastModified(lOld);
		oldOther.setLastModified(lOld);
		FileUtil.deleteOldFile(tmp.getRoot().getPath(), "*.xls", 180000);
		assertFalse(oldReport.exists());
		assertTrue(newReport.exists());
		assertTrue(oldOther.exists());
	}
}
