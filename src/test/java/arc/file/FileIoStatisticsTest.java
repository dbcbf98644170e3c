/*
 * Checks that FileIoStatistics sums each operation's count and time and keeps its maximum time. It
 * also measures file I/O through IoPerformance with a FileIoPerformanceSystem.
 */
package arc.file;

import static org.junit.jupiter.api.Assertions.*;

import arc.io.IoPerformance;
import arc.io.IoPerformanceStatistics;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileIoStatisticsTest {

    @Test
    void statisticsSumAndKeepTheMaximum() {
        FileIoStatistics s = new FileIoStatistics();
        assertTrue(s.statistics().isEmpty());
        // The two EXISTS calls of 7 and 3 ns give a count of 2, a total of 10 and a maximum of 7.
        // MKDIR is recorded once, with 5.
        s.executed(FileIoStatistics.Operation.MKDIR, 5);
        s.executed(FileIoStatistics.Operation.EXISTS, 7);
        s.executed(FileIoStatistics.Operation.EXISTS, 3);

        List<FileIoStatistics.OperationStatistics> l = s.statistics();
        assertEquals(2, l.size());
        // EXISTS comes before MKDIR although MKDIR was recorded first, so the list is not in
        // recording order.
        FileIoStatistics.OperationStatistics exists = l.get(0);
        assertEquals(FileIoStatistics.Operation.EXISTS, exists.operation());
        assertEquals(2, exists.totalNumber());
        assertEquals(10, exists.totalTimeNanoSecs());
        assertEquals(7, exists.maximumTimeNanoSecs());
        assertEquals(FileIoStatistics.Operation.MKDIR, l.get(1).operation());
    }

    @Test
    void ioPerformanceOfFiles(@TempDir File dir) throws Throwable {
        // The measurement must report a size of 10000 and non-zero write and read times, and must
        // leave the directory empty afterwards.
        IoPerformanceStatistics st = IoPerformance.measure(new FileIoPerformanceSystem(dir, 4096), 10000, true);
        assertEquals(10000, st.size());
        assertTrue(st.writeTime() > 0 && st.readTime() > 0);
        assertEquals(0, dir.list().length);
    }
}
