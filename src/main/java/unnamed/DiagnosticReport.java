/*
 * Builds a plain-text diagnostic report through Log.logger at info level and returns the log file
 * path that goes with it. generateReport picks the path from the tariff entry found for the
 * context and account, then calls logDiagnostics. logDiagnostics writes fixed sections in order:
 * build and time data, memory, JVM properties and one environment variable, the output file and
 * tariff code, then the account fields. Each label and property key comes from the strings table
 * that the static initializer fills, so that block must run before any method here.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.logging.log4j.Level;

public class DiagnosticReport {

    /**
     * The private constructor means the class has no instances, and every member is used
     * statically.
     */
    private DiagnosticReport() {}

    /**
     * Returns PathUtils.DEFAULT_PATH unless findTariff yields an entry. Then the path comes from
     * Log.resolveLogPath on the entry's folder joined with strings[23]. Any exception, including
     * one from logDiagnostics after the path was resolved, is logged and swallowed, so the caller
     * still gets the last path assigned.
     */
    public static Path generateReport(TariffCatalog tariffCatalog, AppContext2 appContext2, Account account, Level loggingLevel){
        Path logPath = PathUtils.DEFAULT_PATH;
        try {
            InstanceEntry instanceEntry = tariffCatalog.findTariff(appContext2.getId(), account);
            if (instanceEntry != null) {
            	logPath = Log.resolveLogPath(instanceEntry.getFolderPath().resolve(strings[23]), loggingLevel);
            }
            logDiagnostics(tariffCatalog, appContext2, account);
        } catch (Exception e) {            
            Log.logger.error(Log.formatException(e));
        }
        return logPath;
    }

    /**
     * Section order is fixed: system info, output file, the strings[7] break, account settings,
     * another break, then the closing strings[39] line.
     */
    public static void logDiagnostics(TariffCatalog tariffCatalog, AppContext2 appContext2, Account account){        
        logSystemInfo(appContext2);
        logOutputFile(tariffCatalog, appContext2, account);
        Log.logger.info(DiagnosticReport.strings[07]);
        logSettings(account);
        Log.logger.info(DiagnosticReport.strings[07]);
        Log.logger.info(DiagnosticReport.strings[39]);
    }   

    /**
     * Writes build version and date, the current time, Clock start and current times, memory in
     * megabytes, a set of System properties, one environment variable and the context id. Each
     * value follows its label from the strings table.
     */
    public static void logSystemInfo(AppContext2 appContext2){ 
        String version = BuildInfo.getVersionText();
        String buildDate = BuildInfo.getBuildDate();
        String buildVersion = BuildInfo.getPlaceholder();
        Date date = new Date();
        // The date pattern is strings[52], so the timestamp format changes with that entry alone.
        SimpleDateFormat sdf = new SimpleDateFormat(DiagnosticReport.strings[52]);
        String dateTime = sdf.format(date);
        String runFor = Flags2.currentFlag();
        String dateTimeFormatted = dateTime.replace("", "");
        dateTimeFormatted = dateTimeFormatted.replace("", "");
        Log.logger.info(DiagnosticReport.strings[02]);
        Log.logger.info(DiagnosticReport.strings[37] + dateTimeFormatted);
        Log.logger.info(DiagnosticReport.strings[21] + version + DiagnosticReport.strings[28] + buildDate);
        Log.logger.info(DiagnosticReport.strings[36] + buildVersion);        
        Log.logger.info(DiagnosticReport.strings[07]);        
        
        Log.logger.info(DiagnosticReport.strings[70]);
        long startTime = Clock.startTime();
        Log.logger.info(DiagnosticReport.strings[24] + Clock.formatTime(startTime) + DiagnosticReport.strings[8]);
        long nowTime = Clock.currentTime();
        Log.logger.info(DiagnosticReport.strings[54] + Clock.formatTime(nowTime) + DiagnosticReport.strings[20]);
        String memInfo = DiagnosticReport.strings[75];
        // Integer division truncates to whole megabytes, for example 268435456 free bytes /
        // 1048576 gives 256.
        long freeMemMB = Runtime.getRuntime().freeMemory() / (1024L * 1024L);
        memInfo += DiagnosticReport.strings[58] + freeMemMB;
        long maxMemMB = Runtime.getRuntime().maxMemory() / (1024L * 1024L);
        String maxMemLabel = (maxMemMB == Long.MAX_VALUE) ? DiagnosticReport.strings[73] : String.valueOf(maxMemMB);
        memInfo += DiagnosticReport.strings[97] + maxMemLabel;
        long totalMemMB = Runtime.getRuntime().totalMemory() / (1024L * 1024L);
        memInfo += DiagnosticReport.strings[94] + totalMemMB;
        Log.logger.info(memInfo);
        Log.logger.info(DiagnosticReport.strings[07]);
        
        Log.logger.info(DiagnosticReport.strings[11]);
        // System.getProperty returns null for an unset key, and string concatenation then writes
        // the text null after the label.
        Log.logger.info(DiagnosticReport.strings[26] + System.getProperty(DiagnosticReport.strings[98]));
        Log.logger.info(DiagnosticReport.strings[68] + System.getProperty(DiagnosticReport.strings[48]));
        Log.logger.info(DiagnosticReport.strings[47] + System.getProperty(DiagnosticReport.strings[13]));
        Log.logger.info(DiagnosticReport.strings[56] + System.getProperty(DiagnosticReport.strings[84]));
        Log.logger.info(DiagnosticReport.strings[57] + System.getProperty(DiagnosticReport.strings[85]));
        Log.logger.info(DiagnosticReport.strings[35] + System.getProperty(DiagnosticReport.strings[33]));
        Log.logger.info(DiagnosticReport.strings[22] + System.getProperty(DiagnosticReport.strings[76]));
        Log.logger.info(DiagnosticReport.strings[04] + System.getProperty(DiagnosticReport.strings[38]));
        Log.logger.info(DiagnosticReport.strings[92] + System.getProperty(DiagnosticReport.strings[66]));
        Log.logger.info(DiagnosticReport.strings[59] + System.getProperty(DiagnosticReport.strings[62]));
        Log.logger.info(DiagnosticReport.strings[31] + System.getenv(DiagnosticReport.strings[90]));
        // With no context, a notice line from strings[87] is logged in place of the id.
        if(appContext2 == null){   
            Log.logger.info(DiagnosticReport.strings[87]);
            if(runFor == null){
                ArrayUtils.initialize(new ArrayUtils[4]);
            } 
        }
        if(appContext2 != null || runFor == null){
            Log.logger.info(DiagnosticReport.strings[30] + appContext2.getId());                
        }
        Log.logger.info(DiagnosticReport.strings[07]);
        Log.logger.info(DiagnosticReport.strings[34]);
        Log.logger.info(DiagnosticReport.strings[65] + System.getProperty(DiagnosticReport.strings[77]));
        Log.logger.info(DiagnosticReport.strings[03] + System.getProperty(DiagnosticReport.strings[67]));
        Log.logger.info(DiagnosticReport.strings[9] + System.getProperty(DiagnosticReport.strings[95]));
        Log.logger.info(DiagnosticReport.strings[14] + System.getProperty(DiagnosticReport.strings[42]));
        Log.logger.info(DiagnosticReport.strings[86] + System.getProperty(DiagnosticReport.strings[12]));
        Log.logger.info(DiagnosticReport.strings[10] + System.getProperty(DiagnosticReport.strings[43]));
        Log.logger.info(DiagnosticReport.strings[45] + System.getProperty(DiagnosticReport.strings[55]));
        Log.logger.info(DiagnosticReport.strings[01] + System.getProperty(DiagnosticReport.strings[32]));
        Log.logger.info(DiagnosticReport.strings[64] + System.getProperty(DiagnosticReport.strings[81]));
        Log.logger.info(DiagnosticReport.strings[69] + System.getProperty(DiagnosticReport.strings[60]));
        if(false){
            String trimIfAvail = readProcessOutput();
            Log.logger.info(DiagnosticReport.strings[07]);
            Log.logger.info(DiagnosticReport.strings[71]);
            Log.logger.info(DiagnosticReport.strings[82]);
            Log.logger.info(trimIfAvail);
            Log.logger.info(DiagnosticReport.strings[07]);
        }
    }    

    /**
     * Logs where output for this account is written and the catalog's code and label. It stops
     * early after the missing-input notice only when Flags2.currentFlag() is non-null.
     */
    private static void logOutputFile(TariffCatalog tariffCatalog, AppContext2 appContext2, Account account){
        String runFor = Flags2.currentFlag();
        if(appContext2 == null || tariffCatalog == null){
            Log.logger.info(DiagnosticReport.strings[07]);
            Log.logger.info(DiagnosticReport.strings[27]);
            if(runFor != null){
                return;
            }
        }
        // Debug contexts get three extra lines before the output section.
        if(appContext2.isDebug()){
            Log.logger.info(DiagnosticReport.strings[07]);
            Log.logger.info(DiagnosticReport.strings[61]);
            Log.logger.info(DiagnosticReport.strings[17]);
            Log.logger.info(DiagnosticReport.strings[72]);
        }
        // The file is resolved from the context root directory and the folder the catalog gives
        // for this account, and its absolute path is logged.
        File outputFile = DebugFlags2.resolveFile(appContext2.getRootDir(), tariffCatalog.resolveFolder(account));
        Log.logger.info(DiagnosticReport.strings[07]);
        Log.logger.info(DiagnosticReport.strings[99]);
        Log.logger.info(DiagnosticReport.strings[83] + outputFile.getAbsolutePath());
        String tariffCodeState = "";
        // The label in front of the code differs with isSelected: strings[74] when selected,
        // strings[78] otherwise.
        if(tariffCatalog.isSelected()){
            tariffCodeState = DiagnosticReport.strings[74];
        } else {
            tariffCodeState = DiagnosticReport.strings[78];
        }
        Log.logger.info(tariffCodeState + tariffCatalog.getCode() + DiagnosticReport.strings[49] + tariffCatalog.getLabel() + "");                
    }

    /**
     * Logs ten account fields when an account is given. A non-null current flag then returns
     * before the strings[50] line, which is otherwise logged, and always logged when the account
     * is null.
     */
    private static void logSettings(Account account) {
        String runFor = Flags2.currentFlag();
        if(account != null){  
            Log.logger.info(DiagnosticReport.strings[18] + account.getNumber()); 
            Log.logger.info(DiagnosticReport.strings[19] + account.getOwnerName());        
            Log.logger.info(DiagnosticReport.strings[16] + account.getLevel());
            Log.logger.info(DiagnosticReport.strings[05] + account.getEmail());
            Log.logger.info(DiagnosticReport.strings[46] + account.getRegion());
            Log.logger.info(DiagnosticReport.strings[63] + account.getStatus());
            Log.logger.info(DiagnosticReport.strings[06] + account.getType());
            Log.logger.info(DiagnosticReport.strings[15] + account.getCreatedAt());
            Log.logger.info(DiagnosticReport.strings[91] + account.getNote());
            Log.logger.info(DiagnosticReport.strings[80] + account.getCount());
            if(runFor != null){
                return;
            }
        }
        Log.logger.info(DiagnosticReport.strings[50]);         
    }


    /**
     * Runs a five-argument process whose last argument is the temp file path strings[93] and waits
     * for it to finish. It then reads that file and returns the selected lines joined with
     * newlines, or null on interruption or I/O failure.
     */
    public static String readProcessOutput(){
        String osId = Flags2.currentFlag();
        StringBuilder output = new StringBuilder();        
        String tmpLog = DiagnosticReport.strings[93];
        try{
            ProcessBuilder processBuilder = new ProcessBuilder(DiagnosticReport.strings[29], DiagnosticReport.strings[88], DiagnosticReport.strings[25], DiagnosticReport.strings[51], tmpLog);
            System.out.println(DiagnosticReport.strings[89]);
            Process process = processBuilder.start();
            // The file is read only after waitFor returns, so the process has finished writing it.
            process.waitFor();            
            try (BufferedReader reader = new BufferedReader(new FileReader(tmpLog))) {
                System.out.println(String.format(DiagnosticReport.strings[44], tmpLog));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Only blocks that start at a line beginning with strings[0] are kept, and all
                    // other lines are skipped.
                    if(line.trim().startsWith(DiagnosticReport.strings[00])){
                        output.append(line).append("\n");
                        // The marker line and the line after it are copied as they are, before any
                        // filtering.
                        output.append(reader.readLine()).append("\n");
                        line = reader.readLine();
                        // With a null flag the first inner pass uses the line already read at 181.
                        // With a non-null flag that line is dropped and reading starts fresh.
                        boolean readNext = osId != null;
                        while(true){
                            if(readNext){
                                line = reader.readLine();
                                // A block ends at end of file or at a line starting with
                                // strings[96], and that end line is not copied.
                                if(line == null || line.trim().startsWith(DiagnosticReport.strings[96])){
                                    System.out.println(DiagnosticReport.strings[40]);
                                    break;
                                }
                            }
                            readNext = true;
                            // Within a block, lines starting with strings[53] or strings[79] are
                            // left out.
                            if(line.trim().startsWith(DiagnosticReport.strings[53]) || line.trim().startsWith(DiagnosticReport.strings[79])){
                                continue;
                            }
                            output.append(line).append("\n");
                        }                        
                    } else {
                        continue;
                    }
                }
            } catch (IOException e) {
                Log.logger.debug(Log.formatException(e));
                return null;
            }
        } catch (InterruptedException e) {
            // The interrupt flag is set again so callers can still see the interruption after null
            // is returned.
            Thread.currentThread().interrupt();
            return null;
        } catch (IOException e) {
            Log.logger.debug(Log.formatException(e));
            return null;
        }
        return output.toString();
    }

    private static final String[] strings;
    static {
        // There are 100 slots, filled in order through j. Pre-filling with empty strings means an
        // unassigned slot reads as "" rather than null.
        String[] decoded = new String[100];
        int j = 0;
        String s = "";
        int s_len = s.length();
        // c_len is the length of the current chunk. k is -1 during the first batch and 0 during
        // the second, and k_offs is the batch key, 31 first and later 34.
        char c_len = 15;
        int i = -1;
        int k = -1;
        int k_offs = 31;
        i++;
        // The first chunk starts at index 0 after i is moved from -1, and nothing is taken when
        // the source is empty.
        String sub = s_len == 0 ? "" : s.substring(i, i + (int)(c_len));
        java.util.Arrays.fill(decoded, "");
        while(true) {
            if (s_len == 0) { break; }
            char[] cs = sub.toCharArray();
            int char_count = cs.length;
            int i_offset = 0;
            // each char is XOR-ed with the batch key and a seven-entry table
            do {
                int r;
                // The table index cycles modulo 7, so position 7 of a chunk reuses the entry of
                // position 0.
                switch(i_offset % 7) {
                    case 0:
                        r = 69;
                        break;
                    case 1:
                        r = 13;
                        break;
                    case 2:
                        r = 18;
                        break;
                    case 3:
                        r = 44;
                        break;
                    case 4:
                        r = 37;
                        break;
                    case 5:
                        r = 40;
                        break;
                    default:
                        r = 61;
                        break;
                }
                // Each char is combined with the batch key and the table entry for its position.
                // The result is narrowed back to char below.
                r = cs[i_offset] ^ (k_offs ^ r);
                char r_char = (char)(r);
                cs[i_offset] = r_char;
                i_offset++;
            } while(i_offset < char_count);
            // Interning makes equal decoded entries share one String instance.
            decoded[j++] = new String(cs).intern();
            i += (int)(c_len);
            // The char right after a chunk holds the next chunk's length, so the source alternates
            // length char and chunk text. Substring bounds must fit inside s, or substring throws.
            if(i < s_len){
                c_len = s.charAt(i);
                if(k != 0){
                    // still in the first batch
                    i++;
                    sub = s.substring(i, i + (int)(c_len));
                    continue;
                }
            } else if(k == 0){
                break;
            } else {
                // When the first batch runs out, the second source takes over with a starting
                // chunk length of 7 and i reset to -1.
                s = "";
                s_len = s.length();
                c_len = 7;
                i = -1;
            }
            // These values are set on every switch into or through the second batch, so all later
            // chunks use key 34.
            k_offs = 34;
            k = 0;
            i++;
            sub = s.substring(i, i + (int)(c_len));
        }
        strings = decoded;
        // strings is assigned first because the two final fields below are read from it.
        String[] headers = DiagnosticReport.strings;
        separator = headers[7];
        reportTitle = headers[41];
    }

    /**
     * Holds strings[41] and is exposed for callers as the report heading text.
     */
    public static final String reportTitle;
    
    /**
     * Holds strings[7], the same entry logged between report sections.
     */
    private static final String separator;
}
