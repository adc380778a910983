package unnamed;

import java.text.MessageFormat;

/** Shows the program's status messages. */
public class Sizes {

	private static final Sizes instance = new Sizes();

	private String status = "";

	public static Sizes getInstance() {
		return instance;
	}

	/** The parts joined into one message. */
	public String format(Object[] parts) {
		StringBuilder pattern = new StringBuilder();
		for (int i = 0; i < parts.length; i++)
			pattern.append(i == 0 ? "" : " ").append('{').append(i).append('}');
		return MessageFormat.format(pattern.toString(), parts);
	}

	/** Shows {@code message} as the status and logs it. */
	public void showStatus(String message) {
		status = message;
		Log.logger.info(message);
	}

	public String getStatus() {
		return status;
	}
}
