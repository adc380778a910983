package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** The messages an import gave. */
public class ImportResult {

	private final List<Message3> messages = new ArrayList<>();

	public void add(Severity2 severity, String text) {
		messages.add(new Message3(severity, text));
	}

	/** The messages at the level or a more serious one. */
	public List<Message3> getMessages(int level) {
		// Builds a new list on each call; a higher level is more serious.
		return messages.stream().filter(m -> m.getSeverity().getLevel() >= level).collect(Collectors.toList());
	}

	/** The texts of the messages, one a line. */
	public String getText() {
		// Gives an empty string when there are no messages.
		return messages.stream().map(Message3::getText).collect(Collectors.joining("\n"));
	}
}
