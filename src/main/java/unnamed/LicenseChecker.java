/*
 * Decides whether an account may run the application by finding a license file in the account's
 * directory, reading it into a LicenseManager2, and checking it in a fixed order: product id,
 * expiry date, validation status, nearness of expiry, hardware id, user name, and finally a
 * password prompt for forced licenses. The first failed check shows an error dialog and ends the
 * constructor with activated still false. loadLicense builds the manager from the file's fields
 * and is also used alone by the file constructor. All user-facing text comes from a message table
 * built once in the static initializer.
 */
package unnamed;

import com.license4j.ActivationStatus;
import com.license4j.License;
import com.license4j.ValidationStatus;

import annotations.Nullable;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;

public class LicenseChecker
{
    /**
     * Expiry window in days; a license this close to its expiry date gets the warning dialog in
     * the account constructor.
     */
    private final long warningDays = 10L;
    private static final AppType product;
    public static final boolean debugMode = false;
    /**
     * Set true only at the very end of the account constructor, so every early return leaves it
     * false.
     */
    private boolean activated;
    private LicenseManager2 license;
    /**
     * Selects candidate license files in findLicenseFile; built in the static initializer after
     * messages is assigned, since its argument comes from that table.
     */
    public static final Filter productInfo;
    private static final String[] messages;
    
    public boolean isActivated() {
        return this.activated;
    }
    
    private void setActivated(final boolean activated) {
        this.activated = activated;
    }
    
    public LicenseManager2 getLicense() {
        return this.license;
    }
    
    public void setLicense(final LicenseManager2 license) {
        this.license = license;
    }
    
    /**
     * Runs the full activation check against the account's license file; a null owner is replaced
     * by a new frame so each dialog has a parent. The app key read first changes two outcomes:
     * with a key, a missing server URL is reported without echoing the URL, and with no key, any
     * license inside the warning window is rejected after the warning.
     */
    public LicenseChecker(Window owner, final AppContext appContext, final Account account) {
        final String appKey = AppSettings.getAppKey();
        File file = null;
        if (owner == null) {
            owner = new JFrame();
        }
        this.setActivated(false);
        // An account without a path skips every check and is marked activated.
        if (account.hasPath()) {
            final Path path = account.getPath();
            final File directory = path.toFile();
            file = findLicenseFile(directory);
            if (file == null) {
                String s = LicenseChecker.messages[37] + LicenseChecker.messages[9];
                final String s2 = s + path + LicenseChecker.messages[41];
                JOptionPane.showMessageDialog(owner, s2 + LicenseChecker.messages[36], LicenseChecker.messages[5], 0, ResourceUrls.getDefaultIcon());
                return;
            }
            this.license = loadLicense(owner, file);
            if (this.license == null) {
                return;
            }
            // The server URL holds the project id field read from the file and must equal the
            // account's product id; a null value fails as well.
            if (this.license.getServerUrl() == null || !this.license.getServerUrl().equals(account.getProductId())) {
                String s = LicenseChecker.messages[42] + LicenseChecker.messages[18];
                if (this.license.getServerUrl() == null) {
                    s = s + LicenseChecker.messages[26];
                    if (appKey != null) {
                        JOptionPane.showMessageDialog(owner, s, LicenseChecker.messages[38], 0, ResourceUrls.getDefaultIcon());
                        return;
                    }
                }
                final String s3 = s + this.license.getServerUrl() + LicenseChecker.messages[6];
                JOptionPane.showMessageDialog(owner, s3, LicenseChecker.messages[38], 0, ResourceUrls.getDefaultIcon());
                return;
            }
            final License license = this.license.getLicense();
            if (license.getLicenseText() == null || license.getLicenseText().getLicenseExpireDate() == null) {
                JOptionPane.showMessageDialog(owner, LicenseChecker.messages[14] + LicenseChecker.messages[10], LicenseChecker.messages[44], 0, ResourceUrls.getDefaultIcon());
                return;
            }
            final long licenseID = license.getLicenseText().getLicenseID();
            // Only LICENSE_VALID passes; any other validation status is reported together with the
            // license id.
            if (!license.getValidationStatus().equals(ValidationStatus.LICENSE_VALID)) {
                final String s4 = LicenseChecker.messages[15] + licenseID + LicenseChecker.messages[12];
                JOptionPane.showMessageDialog(owner, s4 + LicenseChecker.messages[4], LicenseChecker.messages[8], 0, ResourceUrls.getDefaultIcon());
                return;
            }
            final Date licenseExpireDate = license.getLicenseText().getLicenseExpireDate();
            final int daysBetween = this.daysBetween(new Date(), licenseExpireDate);
            // Example: expiry 3 days away shows the warning and, when an app key is set, continues
            // to the next check; 2 days past gives a negative count, so no warning is shown but
            // the error is, and the constructor returns.
            if (daysBetween <= this.warningDays) {
                if (daysBetween >= 0) {
                    String s5 = LicenseChecker.messages[35] + licenseID + LicenseChecker.messages[27];
                    if (daysBetween == 1) {
                        s5 += LicenseChecker.messages[16];
                    }
                    if (daysBetween != 1 || appKey == null) {
                        s5 += LicenseChecker.messages[3] + daysBetween + LicenseChecker.messages[25];
                    }
                    JOptionPane.showMessageDialog(owner, s5, LicenseChecker.messages[2], 2, ResourceUrls.getDefaultIcon());
                }
                if (daysBetween < 0 || appKey == null) {
                    final String s6 = LicenseChecker.messages[30] + licenseID + LicenseChecker.messages[39];
                    JOptionPane.showMessageDialog(owner, s6 + LicenseChecker.messages[46], LicenseChecker.messages[17], 0, ResourceUrls.getDefaultIcon());
                    return;
                }
            }
            // The license key comes from the file's hardware id field and is enforced only when it
            // is non-empty and differs from messages[13]; it must then equal the account's
            // hardware id after padToLength.
            if (this.license.getLicenseKey() != null && !this.license.getLicenseKey().equals("") && !this.license.getLicenseKey().equals(LicenseChecker.messages[13])) {
                account.getSerial().substring(0, 2);
                final String padToLength = padToLength(account.getHardwareId());
                if (padToLength == null || !this.license.getLicenseKey().equals(padToLength)) {
                    JOptionPane.showMessageDialog(owner, LicenseChecker.messages[24] + LicenseChecker.messages[0], LicenseChecker.messages[43], 0, ResourceUrls.getDefaultIcon());
                    return;
                }
            }
            // The activation code comes from the file's DNS field and is compared
            // case-insensitively with the user name, a null name counting as empty.
            if (this.license.getActivationCode() != null && !this.license.getActivationCode().equals("") && !this.license.getActivationCode().equals(LicenseChecker.messages[45])) {
                String userName = appContext.getUserName();
                if (userName == null) {
                    userName = "";
                }
                if (!this.license.getActivationCode().equalsIgnoreCase(userName)) {
                    JOptionPane.showMessageDialog(owner, LicenseChecker.messages[31] + LicenseChecker.messages[32], LicenseChecker.messages[34], 0, ResourceUrls.getDefaultIcon());
                    return;
                }
            }
            // A forced license needs a non-empty entry from the password dialog; cancelling or
            // entering nothing returns without activating, otherwise the entry replaces the
            // manager's hardware id.
            if (this.license.isForced()) {
                String s7 = "";
                final String prompt = new PasswordDialog(owner).prompt();
                if (prompt == null || prompt.equals("")) {
                    return;
                }
                this.license.setHardwareId(prompt);
            }
        }
        this.setActivated(true);
    }
    
    /**
     * Loads the license with no owner window and runs no checks, so activated stays false and
     * license may be null.
     */
    public LicenseChecker(final File file) {
        this.activated = false;
        this.license = loadLicense(null, file);
    }
    
    /**
     * Divides the millisecond gap by 86,400,000 ms per day and rounds up: an expiry 36 hours ahead
     * gives ceil(1.5) = 2, and 12 hours past gives ceil(-0.5) = 0, so a license expired less than
     * a day ago still counts as zero days left.
     */
    public int daysBetween(final Date date, final Date date2) {
        return (int)Math.ceil((date2.getTime() - date.getTime()) / 8.64E7);
    }
    
    /**
     * Returns the first file in the filtered listing, or null when none match.
     */
    private static File findLicenseFile(final File directory) {
        final List<File> files = PathUtils.listFiles(directory, LicenseChecker.productInfo, false);
        return files.isEmpty() ? null : files.get(0);
    }
    
    /**
     * Reads the file as text, parses it for the product and accepts it only when activation is
     * completed or not required; if parsing yields null, the status stays messages[33] and is
     * compared like any other. An IOException and any other exception each show their own dialog
     * and return null.
     */
    public static LicenseManager2 loadLicense(final Component component, final File file) {
        License read = null;
        if (file != null) {
            try {
                String string = LicenseChecker.messages[33];
                final String s = FileUtils.readFileToString(file);
                read = new LicenseReader(s, LicenseChecker.product).read();
                if (read != null) {
                    string = read.getActivationStatus().toString();
                }
                if (!string.equals(ActivationStatus.ACTIVATION_COMPLETED.toString()) && !string.equals(ActivationStatus.ACTIVATION_NOT_REQUIRED.toString())) {
                    JOptionPane.showMessageDialog(component, LicenseChecker.messages[19] + string + LicenseChecker.messages[21], LicenseChecker.messages[11], 0);
                    return null;
                }
            }
            catch (IOException ex) {
                JOptionPane.showMessageDialog(component, LicenseChecker.messages[20], LicenseChecker.messages[7], 0);
                return null;
            }
            catch (Exception ex2) {
                final String stackTraceOf = Log.stackTraceOf(ex2);
                JOptionPane.showMessageDialog(component, LicenseChecker.messages[22] + stackTraceOf, LicenseChecker.messages[29], 0);
                return null;
            }
        }
        LicenseManager2 licenseManager2 = null;
        // Each field is looked up by its enum constant's name; a manager is built only when the
        // license has text, otherwise null is returned.
        final String field = LicenseReader.getField(read, LicenseField.PROJECTID.name());
        final String field2 = LicenseReader.getField(read, LicenseField.LICCODE.name());
        final String field3 = LicenseReader.getField(read, LicenseField.LICDNS.name());
        final String field4 = LicenseReader.getField(read, LicenseField.LICHWID.name());
        final String field5 = LicenseReader.getField(read, LicenseField.KEYSTRING.name());
        read.getValidationStatus().toString();
        if (read.getLicenseText() != null) {
            licenseManager2 = new LicenseManager2(AppType.MYSURVEYPROJECT, read, file);
            licenseManager2.setServerUrl(field);
            // Forced when the code field equals, ignoring case, either of two message entries.
            licenseManager2.setForced(field2.equalsIgnoreCase(LicenseChecker.messages[1]) || field2.equalsIgnoreCase(LicenseChecker.messages[40]));
            if (field4 != null) {
                licenseManager2.setLicenseKey(field4);
            }
            if (field3 != null) {
                licenseManager2.setActivationCode(field3);
            }
            licenseManager2.setActivationUrl(padToLength(field5));
        }
        // Called whether or not a manager was built.
        LicenseReader.finish(read, false);
        return licenseManager2;
    }
    
    /**
     * Null stays null, so callers treat a missing hardware id as a mismatch; strings of 44 or more
     * characters come back unchanged.
     */
    public static String padToLength(String string) {
        if (string == null) {
            return null;
        }
        while (string.length() < 44) {
            string = new StringBuilder().append(string).append("").toString();
        }
        return string;
    }
    
    /**
     * Reads one attribute of the file store holding the path's root, parses it as a decimal int
     * and returns it in uppercase hexadecimal. An empty path, a missing store or attribute, or an
     * IOException, which is logged, each give null.
     */
    @Nullable
    public static String getVolumeSerial(final Path path) {
        final String appKey = AppSettings.getAppKey();
        if (CollectionUtil.isEmpty(path)) {
            return null;
        }
        try {
            final FileStore fileStore = Files.getFileStore(path.getRoot());
            if (fileStore == null) {
                return null;
            }
            final String attribute = fileStore.getAttribute(LicenseChecker.messages[23]).toString();
            if (attribute == null) {
                return null;
            }
            String s = Integer.toHexString(Integer.parseInt(attribute.trim())).toUpperCase();
            if (appKey == null) {
                s = new StringBuilder().append("").append(s).toString();
            }
            while (s.length() < 8) {
                s = new StringBuilder().append("").append(s).toString();
            }
            return s;
        }
        catch (IOException ex) {
            Log.logger.error(ex);
            return null;
        }
    }
    
    static {
        // Decodes the message table from its two encoded parts
        final String[] array = new String[47];
        // Counts decoded entries and is also the next free slot in the array.
        int n = 0;
        String string = "";
        int length = string.length();
        // Length of the next chunk; after each chunk, the character that follows it gives the
        // length of the one after.
        int n2 = 91;
        int i = -1;
        int key = 11;
        boolean lastPart = false;
        // Prefilled so any slot the decoding does not reach holds an empty string instead of null.
        java.util.Arrays.fill(array, "");
        while (true) {
            if (length == 0) { break; }
            final String substring = string.substring(++i, i + n2);
            final char[] charArray = substring.toCharArray();
            int j = 0;
            do {
                int n5;
                // Each character is XORed with the part's key combined with a value that cycles
                // through seven constants by position within the chunk.
                switch (j % 7) {
                    case 0: {
                        n5 = 68;
                        break;
                    }
                    case 1: {
                        n5 = 78;
                        break;
                    }
                    case 2: {
                        n5 = 92;
                        break;
                    }
                    case 3: {
                        n5 = 40;
                        break;
                    }
                    case 4: {
                        n5 = 90;
                        break;
                    }
                    case 5: {
                        n5 = 79;
                        break;
                    }
                    default: {
                        n5 = 86;
                        break;
                    }
                }
                charArray[j] = (char)(charArray[j] ^ (key ^ n5));
                ++j;
            } while (j < charArray.length);
            // Interned so equal messages share one instance.
            array[n++] = new String(charArray).intern();
            i += n2;
            if (i < length) {
                n2 = string.charAt(i);
                continue;
            }
            // When the first part runs out, the loop switches to the second with its own key and a
            // first chunk length of 5; after the second part it stops.
            if (lastPart) {
                break;
            }
            string = "";
            length = string.length();
            n2 = 5;
            i = -1;
            key = 1;
            lastPart = true;
        }
        // messages must be assigned before productInfo is built, because productInfo reads from
        // it.
        messages = array;
        product = AppType.MYSURVEYPROJECT;
        productInfo = new Attribute(LicenseChecker.messages[28]);
    }
}
