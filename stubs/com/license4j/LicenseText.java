// Stand-in for the license4j licensing library (not served by any registry): the fields of a licence.
package com.license4j;

import java.util.Date;

public class LicenseText {

    public Date getLicenseExpireDate() {
        return null;
    }

    public long getLicenseID() {
        return 0L;
    }

    public Long getLicenseGenerationDateTime() {
        return null;
    }

    public String getUserFullName() {
        return null;
    }

    public String getUserEMail() {
        return null;
    }

    public String getUserCompany() {
        return null;
    }
}
