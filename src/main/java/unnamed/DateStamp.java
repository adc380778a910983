package unnamed;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/** Date stamps for written files. */
public final class DateStamp {

	private DateStamp() {
	}

	/** Now, as {@code yyyy-MM-dd HH:mm:ss}. */
	public static String now() {
		// Local time of the default zone; the stamp names no zone.
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}
}
