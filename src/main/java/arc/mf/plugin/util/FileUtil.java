/*
 * Thin façade over arc.utils.FileUtil. Each method passes its arguments on unchanged and returns
 * or throws whatever that class returns or throws.
 */
package arc.mf.plugin.util;

import java.io.File;
import java.io.IOException;

public class FileUtil {

	public static boolean exists(File f) {
		return arc.utils.FileUtil.exists(f);
	}

	public static boolean delete(File f) {
		return arc.utils.FileUtil.delete(f);
	}

	public static boolean deleteAll(File file) throws Throwable {
		return arc.utils.FileUtil.deleteAll(file);
	}
	
	public static boolean deleteAllContents(File file) throws Throwable {
		return arc.utils.FileUtil.deleteAllContents(file);
	}

	public static boolean move(File source, File target) throws IOException {
		return arc.utils.FileUtil.move(source, target);
	}
	
	public static void copy(File source, File target) throws IOException {
		arc.utils.FileUtil.copy(source, target);
	}

	/**
	 * This method and createTempDirectory are instance methods, unlike the static ones above, so
	 * callers need a FileUtil object to reach them.
	 */
	public File createTempFile(String prefix, String suffix) throws IOException {
		return arc.utils.FileUtil.createTempFile(prefix, suffix);

	}

	public File createTempDirectory(String prefix, String suffix) throws IOException {
		return arc.utils.FileUtil.createTempDirectory(prefix, suffix);
	}

}
