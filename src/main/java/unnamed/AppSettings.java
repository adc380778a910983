package unnamed;

import com.license4j.HardwareID;
import com.license4j.License;
import com.license4j.LicenseText;
import com.license4j.ValidationStatus;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DateFormat;
import java.util.Date;
import java.util.UUID;

/** The licence session of the program: what the licence window shows and does, over the licence manager. */
public class AppSettings {

	/**
	 * Made once when the class loads, so it changes with each run; getAppKey returns this same
	 * value.
	 */
	private static final String SESSION = UUID.randomUUID().toString();
	private static String supportAddress;
	private static String serverIp;
	private static String value;

	private final LicenseManager2 manager;
	private final AppContext2 context;
	private String errorMessage = "";
	private String errorDetail = "";
	private boolean updating;

	public AppSettings(LicenseManager2 manager, AppContext2 context) {
		this.manager = manager;
		this.context = context;
	}

	/** The token of this run of the program. */
	public static String sessionToken() {
		return SESSION;
	}

	/** The key of the running application. */
	public static String getAppKey() {
		return SESSION;
	}

	public static void update(String text) {
	}

	/** Whether the licence mode is the one this licence manager handles. */
	public static boolean isValidLicenseMode(LicenseBackend mode) {
		return mode == LicenseBackend.LICENSE4J;
	}

	public static String getSupportAddress() {
		return supportAddress;
	}

	public static String getServerIp() {
		return serverIp;
	}

	public static String getValue() {
		return value;
	}

	public LicenseManager2 getManager() {
		return manager;
	}

	public boolean isReady() {
		return manager != null;
	}

	public boolean hasLicense() {
		return manager.getLicense() != null;
	}

	public boolean isValid() {
		return hasLicense() && manager.getLicense().getValidationStatus() == ValidationStatus.LICENSE_VALID;
	}

	/** Whether the licence is valid and activated. */
	public boolean isLicensed() {
		License license = manager.getLicense();
		// With no licence, isValid is false and the activation checks are never reached.
		return isValid() && (license.isActivationCompleted() || !license.isActivationRequired());
	}

	public boolean isRegistered() {
		return isLicensed();
	}

	public boolean isExpired() {
		// Both full expiry and maintenance expiry count as expired.
		return hasLicense() && (manager.getLicense().getValidationStatus() == ValidationStatus.LICENSE_EXPIRED
				|| manager.getLicense().getValidationStatus() == ValidationStatus.LICENSE_MAINTENANCE_EXPIRED);
	}

	private Date getExpiryDate() {
		LicenseText text = hasLicense() ? manager.getLicense().getLicenseText() : null;
		return text == null ? null : text.getLicenseExpireDate();
	}

	/** Whether the licence ends within ten days. */
	public boolean isExpiringSoon() {
		Date expiry = getExpiryDate();
		// Ten days is 864,000,000 ms; a date already past gives a negative gap and also counts as
		// expiring soon.
		return expiry != null && expiry.getTime() - System.currentTimeMillis() < 10L * 24 * 3600 * 1000;
	}

	public boolean hasWarning() {
		return isExpiringSoon();
	}

	public String getExpiry() {
		return formatDate(getExpiryDate());
	}

	public String formatDate(Date date) {
		// Medium style of the default locale; null gives empty text.
		return date == null ? "" : DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
	}

	/** The licence's id, or empty without a licence. */
	public String getIdentifier() {
		LicenseText text = hasLicense() ? manager.getLicense().getLicenseText() : null;
		return text == null ? "" : String.valueOf(text.getLicenseID());
	}

	public String getTitle() {
		return manager.getProduct().getName() + " " + manager.getLicenseType().getLabel();
	}

	public String getMachineId() {
		return HardwareID.getHardwareIDFromHostName();
	}

	/** The licence's state as text. */
	public String getMessage() {
		return hasLicense() ? String.valueOf(manager.getLicense().getValidationStatus()) : "";
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getErrorDetail() {
		return errorDetail;
	}

	public String getLicenseKey() {
		// Empty rather than null, so the report text never reads "null".
		return hasLicense() && manager.getLicense().getLicenseString() != null ? manager.getLicense().getLicenseString() : "";
	}

	public String getUserInfo(UserInfoField field) {
		return manager.getUserInfo(field);
	}

	/** Validates the key as the program's licence; false when it is refused. */
	public boolean applyKey(String key) {
		License license = manager.parseLicenseString(key);
		// The parsed licence replaces the manager's one before validation, so a refused key still
		// becomes the current licence.
		manager.setLicense(license);
		if (!isValid()) {
			// The validation status name becomes the error; it is empty when parsing gave no
			// licence.
			errorMessage = license == null ? "" : String.valueOf(license.getValidationStatus());
			errorDetail = errorMessage;
			return false;
		}
		// Only an accepted key is written to the licence file, under the current type's label.
		manager.writeLicenseFile(manager.getSecondaryFile(), manager.getCurrentType().getLabel(), key);
		return true;
	}

	/** Reads a licence file and applies its text as key. */
	public boolean loadFile(File file) {
		try {
			// The whole file is read as UTF-8 and its header is stripped before applying the text
			// as key.
			return applyKey(manager.stripHeader(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
		} catch (IOException e) {
			// On a read failure, the message and the file path are kept for the window to show.
			errorMessage = e.getMessage();
			errorDetail = file.getAbsolutePath();
			return false;
		}
	}

	public boolean canLoadFile() {
		return true;
	}

	public boolean canOpenManual() {
		return true;
	}

	public boolean canManualDeactivate() {
		return hasLicense();
	}

	public ExportColumn getActivationMode() {
		return manager.getCurrentType() == null ? ExportColumn.UNDEFINED : manager.getCurrentType();
	}

	public void setMode(ExportColumn mode) {
		manager.setCurrentType(mode);
	}

	public boolean needsModeSelection() {
		// Selection is needed while the type is unset, which reads as UNDEFINED.
		return !ExportColumn.isDefined(getActivationMode());
	}

	/** Whether activation has no server to go to. */
	public boolean isOffline() {
		return manager.getActivationUrl() == null;
	}

	public boolean isUpdating() {
		return updating;
	}

	/** Activates the licence online. */
	public void activate() {
		updating = true;
		// The finally block clears updating even when activation throws.
		try {
			manager.activateLicense();
		} finally {
			updating = false;
		}
	}

	/** Gives the licence up: removes the licence file and forgets the licence. */
	public void deactivate() {
		updating = true;
		try {
			File file = manager.getSecondaryFile();
			// An undeletable file leaves its path as the error, yet the licence is still forgotten
			// below.
			if (file != null && file.exists() && !file.delete())
				errorMessage = file.getAbsolutePath();
			manager.setLicense(null);
		} finally {
			updating = false;
		}
	}

	public LicenseBackend getBackend() {
		return LicenseBackend.LICENSE4J;
	}

	/** The folder of the licence files; {@code create} makes it when missing. */
	public Path getLicensePath(boolean create) {
		Path dir = context.getLicenseDirectory();
		if (create)
			dir.toFile().mkdirs();
		return dir;
	}

	public String getAppName() {
		return manager.getProduct().getName();
	}

	/** The address of the manual activation page, or null when none is known. */
	public URL getReportUrl(boolean activate) {
		try {
			// Same address whatever activate says; a malformed address gives null like a missing
			// one.
			return manager.getActivationUrl() == null ? null : new URL(manager.getActivationUrl());
		} catch (MalformedURLException e) {
			return null;
		}
	}

	/** The request to send for a manual activation or deactivation. */
	public String getReportText(boolean activate) {
		// Three lines: product name, hardware id, licence key (empty without a licence).
		return getAppName() + "\n" + getMachineId() + "\n" + getLicenseKey();
	}

	public String getSystemInfo() {
		return System.getProperty("os.name") + " " + System.getProperty("os.version") + " " + System.getProperty("os.arch");
	}

	public String getRuntimeInfo() {
		return System.getProperty("java.vendor") + " " + System.getProperty("java.version");
	}

	/** The edition the licence is for. */
	public ExportColumn getColumn() {
		return getActivationMode();
	}

	/** The text of the key in the current language. */
	public String resolve(String key) {
		return I18n.translate(key);
	}
}
