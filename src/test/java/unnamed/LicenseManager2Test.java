/*
 * Checks that, for the survey application type, the license check answers false and an arbitrary
 * key string does not parse to a valid license.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.license4j.ValidationStatus;

import org.junit.jupiter.api.Test;

class LicenseManager2Test {

	@Test
	void noLicenceAndNoKeyPassTheGate() {
		AppContext2 context = AppContext2.getInstance();
		AppInfo appInfo = new AppInfo(context, AppType.MYSURVEYAPPLICATION);
		// The app info is set on the shared context before its manager is asked, since
		// checkLicense is handed that same context.
		context.setAppInfo(appInfo);
		assertFalse(appInfo.getManager().checkLicense(context, false));
		assertNotEquals(ValidationStatus.LICENSE_VALID,
				appInfo.getManager().parseLicenseString("ANY-KEY-0000").getValidationStatus());
	}
}
