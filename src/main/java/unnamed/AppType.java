package unnamed;

/** The products a licence is issued for. */
public enum AppType {
    MYSURVEYAPPLICATION,
    MYSURVEYADMIN,
    MYSURVEYPROJECT;

    public String getName() {
        // The constant's name in lower case, e.g. "mysurveyadmin".
        return name().toLowerCase();
    }
}
