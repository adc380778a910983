package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;

public class ProcessUtils {
   private ProcessUtils() {
      throw new IllegalStateException(strings[5]);
   }

   public static long getProcessId() {
      String pid = ManagementFactory.getRuntimeMXBean().getName();

      if (pid != null && pid.length() > 0) {
         try {
            return Long.parseLong(pid.split("")[0]); //$NON-NLS-1$
         }
         catch (Exception e) {
            Log.logger.error(strings[14] + pid);
         }
      }

      return 0;
   }

   public static boolean isProcessRunning(String pid) {
      boolean enabled = RuntimeFlags.isEnabled();

      String currentProcess = System.getProperty(strings[12]).toLowerCase();
      final String[] macProcessCommand = new String[] { strings[0], strings[3], strings[16] };
      String[] processCommand;

      // A matching command is only run when the runtime flag is set; otherwise the next check is tried.
      if (currentProcess.indexOf(strings[9]) >= 0)
      {
         processCommand = new String[]{ strings[17], strings[6], strings[11] + pid + "" }; //$NON-NLS-1$
         if ( enabled )
         {
            return commandOutputContains(pid, processCommand);
         }
      }

      if (currentProcess.indexOf(strings[1]) >= 0 || currentProcess.indexOf(strings[10]) >= 0)
      {
         processCommand = new String[]{ strings[7], strings[15], strings[13] };
         if ( enabled )
         {
            return commandOutputContains(pid, processCommand);
         }
      }

      Log.logger.error(strings[2], pid);
      return false;
   }

   private static boolean commandOutputContains(String value,
         String[] processCommand) {
      Log.logger.debug(strings[8],
            String.join(" ", processCommand)); //$NON-NLS-1$

      BufferedReader br = null;
      Process p = null;

      ProcessBuilder pb = new ProcessBuilder(processCommand);
      try {
         p = pb.start();
      } catch (IOException e) {
         Log.logger.error(Log.formatException(e));
         return false;
      }

      try {
         br = new BufferedReader(new InputStreamReader(p.getInputStream()));

         String line = null;
         while ((line = br.readLine()) != null) {
            if (line.contains(" " + value + " ")) //$NON-NLS-1$ //$NON-NLS-2$
            {
               return true;
            }
         }
      } catch (Exception e) {
         Log.logger.warn(strings[4]
               + String.join(" ", processCommand)); //$NON-NLS-1$
         Log.logger.warn(Log.formatException(e));
      }

      return false;
   }

   public static int getWorkerCount() {
      return Math.max(Runtime.getRuntime().availableProcessors() - 2, 1);
   }

   private static final String[] strings;

   static {
      strings = decryptStrings();
   }

   // Decodes the string table from two encoded blocks, each with its own key.
   private static final String[] decryptStrings() {
      String[] strings = new String[18];
      int index = 0;

      String data0 = ""; //$NON-NLS-1$
      char keychar = '\u0002';
      int cipherkey = 22;
      int stringpart = 0;
      int stringlength = data0.length();
      int offset = -1;
      java.util.Arrays.fill(strings, "");
      while (true)
      {
         if (stringlength == 0) { break; }
         offset += 1;

         char[] chars = data0.substring(offset, offset + keychar).toCharArray();
         int i = 0;
         do
         {
            chars[i] ^= (char) (cipherkey ^ ((i % 7 == 0) ? 68 : (i % 7 == 1) ? 25 : (i % 7 == 2) ? 84 : (i % 7 == 3) ? 80 : (i % 7 == 4) ? 16 : (i % 7 == 5) ? 126 : 115));
            ++i;
         }
         while (i < chars.length);

         strings[index++] = new String(chars).intern();

         offset += keychar;
         if (offset < stringlength)
         {
            keychar = data0.charAt(offset);
         }
         else if (stringpart == 0)
         {
            data0 = ""; //$NON-NLS-1$
            stringlength = data0.length();
            keychar = '\u0006';
            cipherkey = 26;
            offset = -1;
            stringpart = 1;
         }
         else {
            break;
         }
      }

      return strings;
   }
}
