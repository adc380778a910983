/*
 * Checks that ProcessUtils reports a positive id whose digits begin the JVM's own pid, and at
 * least one worker.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ProcessUtilsTest {

    @Test
    void ownProcessIdComesFromTheRuntimeName() {
        long id = ProcessUtils.getProcessId();
        assertTrue(id > 0);
        assertTrue(String.valueOf(ProcessHandle.current().pid()).startsWith(String.valueOf(id)));
        assertTrue(ProcessUtils.getWorkerCount() >= 1);
    }
}
