package unnamed;

/** How a field of a form is shown. */
public class FieldSpec {

	private static String flag;

	public static String getFlag() {
		return flag;
	}
}
