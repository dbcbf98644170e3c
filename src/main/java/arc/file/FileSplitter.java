package arc.file;

import arc.streams.SizedInputStream;
import arc.streams.StreamCopy;
import arc.utils.FileUtil;
import arc.utils.ListUtil;
import arc.utils.NumberUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Splits a file into multiple files.
 */
public class FileSplitter
{
    /**
     * Splits a file into multiple files.  Each part is named
     * with a unique number identifier.  After splitting, the
     * directory pd will contain the files named
     * "&lt;file&gt;.part.&lt;n&gt;" where &lt;n&gt; ranges
     * from 0 to the total number of parts minus one.  Any
     * existing parts are deleted first.
     *
     * @param f File to be split.
     * @param pd The directory to place the parts.
     * @param maxSize The maximum size of a part when split.
     *
     * @return The number of parts if split occurred or 0.
     */
    public static long split(File f, File pd, long maxSize)
        throws Throwable
    {
        // It is ok to call this method with a non-existent file.
        if (!f.exists()) {
            // Returns before the part cleanup, so existing parts of a missing file are kept.
            return 0;
        }

        final String baseName = f.getName();

        // Old parts are deleted before the size check, so even a file that ends up unsplit loses
        // its previous parts.
        List<File> parts = parts(pd, baseName);
        if (ListUtil.isNotEmpty(parts)) {
            // If there are any parts found, then delete them as we are not going to
            // attempt to determine if the parts are from the same source file.
            for (File pf : parts) {
                FileUtil.delete(pf);
            }
            parts = null;
        }

        try {
            long length = f.length();
            // Below maxSize nothing is written and 0 is returned. A length exactly equal to
            // maxSize still produces one part and returns 1.
            if (length < maxSize) {
                // There is only one part.
                return 0;
            } else {
                // There are multiple files with the last chunk smaller
                // than max size.
                long remain = length;
                FileInputStream is = new FileInputStream(f);
                try {
                    long i = 0;
                    // Example: length 25 with maxSize 10 writes .part.0 (10 bytes), .part.1 (10)
                    // and .part.2 (5), and returns 3.
                    while (remain > 0) {
                        long chunk = remain;
                        if (chunk > remain) {
                            chunk = remain;
                        }
                        if (chunk > maxSize) {
                            chunk = maxSize; // max out chunk size.
                        }

                        File of = new File(pd, f.getName() + ".part." + (i++));
                        // Recorded before copying, so a part left half-written by a failed copy is
                        // also deleted below.
                        parts = ListUtil.addTo(parts, of);
                        // Every part reads from the same open stream, so parts must be written in
                        // order for each to continue where the last stopped.
                        StreamCopy.copy(new SizedInputStream(is, chunk), of);

                        remain -= chunk;
                    }
                    return i;
                } finally {
                    is.close();
                }
            }
        }
        catch (Throwable t) {
            // On failure every part created in this call is deleted and the error is rethrown.
            if (parts != null) {
                for (File pf : parts) {
                    FileUtil.delete(pf);
                }
            }
            throw t;
        }
    }

    /**
     * Joins the file parts together and returns the number of files successfully joined.
     *
     * @param f File whose parts are to be joined.  The parts are located in the
     *          parent directory of this file.
     * @param pd The directory to which the joined file is written.
     *
     * @return Number of parts found.
     */
    public static long join(File f, File pd)
        throws Throwable
    {
        // Parts are read from f's own directory; pd only receives the joined output, which is
        // overwritten if it exists.
        List<File> parts = parts(f.getParentFile(), f.getName());
        if (ListUtil.isEmpty(parts)) {
            return 0;
        }

        try {
            FileOutputStream os = new FileOutputStream(new File(pd, f.getName()));
            try {
                for (File pf : parts) {
                    FileInputStream is = new FileInputStream(pf);
                    try {
                        StreamCopy.copy(is, os);
                    } finally {
                        is.close();
                    }
                }
            } finally {
                os.close();
            }
        }
        catch (Throwable t) {
            FileUtil.delete(new File(pd, f.getName()), false);

            throw t;
        }

        // Job successful, so cleanup the individual parts.
        for (File pf : parts) {
            FileUtil.delete(pf);
        }
        return parts.size();
    }

    /**
     * Get the names of parts of a file in a particular directory.
     * A file is divided into parts using the name of the file and then
     * appending .part followed by a sequential number.
     * The files are found in a random order and this will ensure that the files
     * are sorted based on the number in their file name.  The lowest numbered
     * file is position zero.
     *
     * @param pd The directory where the parts are located.
     * @param baseName The file name of the file being split without the .part.*
     *                 suffix.
     *
     * @return The files sorted in order from the lowest numbered one to the
     *         highest numbered one, or null if there are none.
     */
    private static List<File> parts(File pd, String baseName)
    {
        final String partBaseName = baseName + ".part.";
        File[] fs = pd.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name)
            {
                if (!name.startsWith(partBaseName)) {
                    return false;
                }

                // Ensure that the file does not have any extension after the number.
                String pn = name.substring(partBaseName.length());
                if (!NumberUtil.isNumber(pn)) {
                    return false;
                }

                return true;
            }
        });

        // Null, not an empty list, when pd cannot be listed or holds no parts.
        if (fs == null || fs.length == 0) {
            return null;
        }

        // Sort the parts based on their natural numbering order.
        List<File> ffs = ListUtil.list(fs);
        // Numeric order, so part.10 follows part.9; plain name order would put it after part.1.
        Collections.sort(ffs, new Comparator<File>() {
            public int compare(File first, File second)
            {
                String pna = first.getName().substring(partBaseName.length());
                String pnb = second.getName().substring(partBaseName.length());
                int na = Integer.parseInt(pna), nb = Integer.parseInt(pnb);
                return na - nb;
            }
        });
        return ffs;
    }
}
