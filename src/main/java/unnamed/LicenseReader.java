package unnamed;

import com.license4j.License;
import com.license4j.LicenseValidator;

/** Reads a licence string through the licence library and gives its edition and fields. */
public class LicenseReader {

	/** The product's public key; none ships with this build. */
	public static final String PUBLIC_KEY = null;

	/**
	 * Shared by all readers: read(true) and register set it, finish clears it.
	 */
	private static License registered;

	private final String licenseText;
	private final String publicKey;
	private final AppType product;

	public LicenseReader(String licenseText, AppType product) {
		// Version 3 and PUBLIC_KEY, which is null.
		this(licenseText, 3, PUBLIC_KEY, product);
	}

	public LicenseReader(String licenseText, int version, String publicKey, AppType product) {
		this.licenseText = licenseText;
		this.publicKey = publicKey;
		this.product = product;
	}

	/** Validates the licence string. */
	public License validate() {
		// A null product passes no product name to the validator.
		return LicenseValidator.validate(licenseText, publicKey, product == null ? null : product.getName(), null, null, null, null);
	}

	public License read() {
		return read(true);
	}

	/** Reads the licence; {@code register} also makes it the program's licence. */
	public License read(boolean register) {
		License license = validate();
		// Registered whatever the validation gave.
		if (register)
			register(license, false);
		return license;
	}

	/** The edition a licence grants; UNDEFINED for none. */
	public static ExportColumn getType(License license) {
		// A licence without text has no edition; the edition is read from the licence string.
		if (license == null || license.getLicenseText() == null)
			return ExportColumn.UNDEFINED;
		return ExportColumn.fromHeader(license.getLicenseString());
	}

	/** Makes the licence the program's licence. */
	public static void register(License license, boolean autoCheck) {
		// Only the licence is kept; the last one registered replaces any earlier one.
		registered = license;
	}

	public static License getRegistered() {
		return registered;
	}

	/** A custom field of the licence, or null. */
	public static String getField(License license, String name) {
		return null;
	}

	/** Ends the use of a licence read for a check. */
	public static void finish(License license, boolean keep) {
		// Clears the program's licence only when keep is false and it is this very object; another
		// registered licence stays.
		if (!keep && registered == license)
			registered = null;
	}
}
