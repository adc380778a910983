package unnamed;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/** The state of parsing a script: its file, its scopes, the open blocks and the errors found. */
public class ParseContext {

	private final File file;
	private BaseNode globalScope;
	private BaseNode currentScope;
	private final Deque<ParseFrame> frames = new ArrayDeque<>();
	private final List<Exception> errors = new ArrayList<>();

	public ParseContext(File file) {
		this.file = file;
		reset();
	}

	/** Starts anew: one empty global scope, no open block and no error. */
	public void reset() {
		// A new scope node each time, so a reset context keeps no nodes from earlier parses.
		globalScope = new Matcher2(null, null, null);
		currentScope = globalScope;
		frames.clear();
		errors.clear();
	}

	public File getFile() {
		return file;
	}

	public BaseNode globalScope() {
		return globalScope;
	}

	public BaseNode currentScope() {
		return currentScope;
	}

	/** Makes the node the scope that new nodes go to; false for none. */
	public boolean addScope(BaseNode node) {
		// A null node leaves the current scope unchanged.
		if (node == null) {
			return false;
		}
		currentScope = node;
		return true;
	}

	/** Whether every scope opened was closed. */
	public boolean isComplete() {
		// Compares by identity: true only while the current scope is the global node itself.
		return currentScope == globalScope;
	}

	public Deque<ParseFrame> frames() {
		return frames;
	}

	public void addError(Exception error) {
		errors.add(error);
	}

	public boolean hasError() {
		return !errors.isEmpty();
	}

	/** The first error found, or null. */
	public Exception getError() {
		// Errors keep their order; later ones are kept but not returned here.
		return errors.isEmpty() ? null : errors.get(0);
	}

	/** Whether the script parsed without error and closed all its blocks. */
	public boolean isValid() {
		// All three must hold: no error, no frame left open, and the scope back at the global one.
		return !hasError() && frames.isEmpty() && isComplete();
	}
}
