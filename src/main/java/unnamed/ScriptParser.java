/*
 * Parses a line-oriented script from one or more character streams into a tree of scope nodes,
 * condition matchers, configuration entries and named variables, and evaluates function-call
 * values against a node context. Tokens come from a stack of tokenizers: the last one is current,
 * an import pushes another, and reaching end of input pops back to the enclosing one.
 * parseStatements drives a recursive descent in which keywords open blocks tracked as frames, and
 * sub-parsers hand values to each other through the results deque, last in first out. A static
 * legacy switch and a static name registry are shared by every parser instance, and the registry
 * is cleared when each parse starts. Parsing ends by validating the context and applying the
 * registry to the global scope.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import resources.InputKind;
import streams.InputStreams;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.apache.commons.io.IOUtils;

/**
 * Instance state covers one parse; the static registry, the legacy flag and the message table are
 * shared by all instances at once.
 */
public class ScriptParser {

	/**
	 * These three defaults are set at class load from fixed slots of the message table.
	 */
	public static final String DEFAULT_ROOT;
	public static final String DEFAULT_PARAMETERS;
	public static final String DEFAULT_ANCHOR;

	/**
	 * Shared by every instance and cleared by resetState at the start of each parse, so names
	 * added through registerAlias last only until the next parse starts.
	 */
	@NonNull
	private static final NameRegistry registry;

	/**
	 * Each method copies this flag into a local on entry, so changing it mid-parse affects only
	 * calls made afterwards.
	 */
	private static boolean legacyMode;

	/**
	 * Holds the message and format texts that the rest of the class reads by fixed index.
	 */
	private static final String[] messages;

	static {
		// decodes the message table, part by part
		String[] decoded = new String[75];
		int count = 0;
		String data = "";
		int length = data.length();
		char partLength = ',';
		// Legacy mode starts switched off before any instance exists.
		setLegacy(false);
		int key = 42;
		int pos = -1;
		boolean lastBlock = false;
		// Each slot starts as an empty string, so slots the loop never fills hold a string rather
		// than null.
		java.util.Arrays.fill(decoded, "");
		while (true) {
			if (length == 0) break;
			pos++;
			char[] chars = data.substring(pos, pos + partLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 77;
						break;
					case 1:
						mask = 74;
						break;
					case 2:
						mask = 93;
						break;
					case 3:
						mask = 80;
						break;
					case 4:
						mask = 18;
						break;
					case 5:
						mask = 99;
						break;
					default:
						mask = 122;
						break;
				}
				// Each character is XORed with key ^ mask, where mask cycles through seven values
				// by the character's position in its part.
				chars[i] = (char) (chars[i] ^ (key ^ mask));
			} while (++i < chars.length);
			decoded[count++] = new String(chars).intern();
			// The character after each part gives the length of the next part, so the loop stops
			// only when pos runs past the data.
			if ((pos += partLength) < length) {
				partLength = data.charAt(pos);
				continue;
			}
			if (lastBlock) break;
			// the second block has its own part length and key
			data = "";
			length = data.length();
			partLength = ')';
			pos = -1;
			key = 67;
			lastBlock = true;
		}
		// The defaults are read after the table is complete, since they are taken from its slots.
		messages = decoded;
		DEFAULT_ROOT = messages[15];
		DEFAULT_ANCHOR = messages[62];
		DEFAULT_PARAMETERS = messages[22];
		registry = new NameRegistry();
	}

	/**
	 * Import names in the order they are read; parseBracketed does not take a pending result whose
	 * string equals one of them.
	 */
	private List<String> loadedFiles = new ArrayList<>();

	@NonNull
	protected Deque<TokenSource> readers = new ArrayDeque<>();

	@NonNull
	protected ParseContext context;

	/**
	 * Tokens no sub-parser handled, collected by pushWord; parseComparison names the latest one in
	 * its error, and parseStatements lists them at debug level above 2.
	 */
	private Deque<ItemRef> words = new ArrayDeque<>();

	/**
	 * Value stack shared by the sub-parsers: producers call addLast and consumers pollLast, so
	 * each consumer takes the most recent value.
	 */
	private Deque<ItemRef> results = new ArrayDeque<>();

	/**
	 * Set by parseKeyword when a nested block word appears, and read by parseCondition to build an
	 * ELSE matcher.
	 */
	private Keyword pendingKeyword = Keyword.UNDEFINED;

	/**
	 * parseReader sets this to 1 or 2 before parsing, so output guarded by debugLevel > 2 appears
	 * only when it is raised further.
	 */
	protected int debugLevel = 0;

	@NonNull
	protected Map<String, ItemRef> variables = new HashMap<>();

	@NonNull
	private Set<ConfigOption> entries = new LinkedHashSet<>();

	@NonNull
	private String lastName = messages[20];

	@NonNull
	protected final ErrorReporter reporter;

	public BaseNode getLocalScope() {
		return getContext().currentScope();
	}

	public boolean addScope(BaseNode node) {
		return context.addScope(node);
	}

	@NonNull
	public BaseNode getGlobalScope() {
		return getContext().globalScope();
	}

	public boolean isComplete() {
		return getContext().isComplete();
	}

	protected boolean hasReaders() {
		return !readers.isEmpty();
	}

	@Nullable
	protected StreamTokenizer currentTokenizer() {
		// Callers that dereference this result assume at least one reader is still open.
		return hasReaders() ? readers.getLast() : null;
	}

	protected int currentLine() {
		// Gives -1 once every reader has been popped, which error records and debug lines then
		// carry.
		return hasReaders() ? currentTokenizer().lineno() : -1;
	}

	protected Keyword takePendingKeyword() {
		// Read and clear in one step, so a pending keyword is consumed at most once.
		Keyword token = pendingKeyword;
		pendingKeyword = Keyword.UNDEFINED;
		return token;
	}

	@NonNull
	public Map<String, ItemRef> getVariables() {
		return variables;
	}

	@NonNull
	public Stream<ConfigOption> streamEntries() {
		return entries.stream();
	}

	public void clearEntries() {
		entries.clear();
	}

	@NonNull
	public ParseContext getContext() {
		return context;
	}

	@NonNull
	protected Deque<ParseFrame> getFrames() {
		return context.frames();
	}

	protected void recordError(Exception e) {
		context.addError(e);
	}

	protected boolean hasError() {
		return context.hasError();
	}

	@Nullable
	protected Exception getError() {
		return context.getError();
	}

	@NonNull
	public ErrorReporter getReporter() {
		return this.reporter;
	}

	protected ParseFrame enterBlock(@NonNull Keyword op) {
		// The frame records the line where the block opened and goes to the head, so the head is
		// always the innermost open block.
		ParseFrame f = new ParseFrame(op, currentLine());
		getFrames().addFirst(f);
		if (debugLevel > 2) {
			if (!f.keyword().isSingleLine())
				reporter.debug(String.format(messages[41], currentLine(),
						getFrames().size(), f.keyword().symbol()));
		}
		return f;
	}

	protected void exitBlock() {
		ParseFrame f = getFrames().removeFirst();
		if (debugLevel > 2) {
			// Single-line keywords are left out of the open/close trace to keep it to real blocks.
			if (!f.keyword().isSingleLine())
				reporter.debug(String.format(messages[0], currentLine(),
						getFrames().size() + 1, f.keyword().symbol()));
		}
	}

	protected ScriptParser(@NonNull Reader reader, @Nullable File file,
			@NonNull ErrorReporter errorHandler) {
		boolean legacy = isLegacy();
		Objects.requireNonNull(reader);
		this.context = new ParseContext(file);
		this.reporter = Objects.requireNonNull(errorHandler);
		// The given reader becomes the first and current token source.
		pushReader(reader);
		if (legacy) Marker.setMarkers(new Marker[5]);
	}

	@NonNull
	public static ScriptParser parseFile(@NonNull File f,
			@NonNull ErrorReporter reporter) {
		reporter.info(messages[37] + f);

		// Try-with-resources closes the file whether or not parsing succeeds; any exception, parse
		// or I/O, is logged and null is returned.
		try (Reader r = new BufferedReader(new InputStreamReader(
			new FileInputStream(f), Settings.CHARSET))) {
			return parseReader(r, f, reporter);
		} catch (Exception e) {
			reporter.error(Log.trace(e));
		}

		return null;
	}

	@Nullable
	public static ScriptParser parseFileGeneric(File f,
			@NonNull ErrorReporter errorReporter) {
		errorReporter.info(messages[74] + f);

		// InputStreams chooses how to open the path for the GENERIC kind; the stream is closed
		// after parsing.
		try (InputStream s = InputStreams.open(InputKind.GENERIC, f.toPath())) {
			return parseStream(s, f, errorReporter);
		} catch (Exception e) {
			errorReporter.error(Log.trace(e));
		}

		return null;
	}

	public static ScriptParser parseStream(@NonNull InputStream input,
			@Nullable File file, @NonNull ErrorReporter errorReporter) {
		// Closing the wrapping reader also closes the caller's stream, so it cannot be read again
		// afterwards.
		try (Reader r = new BufferedReader(
			new InputStreamReader(input, Settings.CHARSET))) {
			return ScriptParser.parseReader(r, file, errorReporter);
		} catch (Exception e) {
			errorReporter.error(Log.trace(e));
		}

		return null;
	}

	public static ScriptParser parseString(String s,
			@NonNull ErrorReporter errorReporter) {
		// IOUtils.toInputStream(String) and this InputStreamReader both use the platform default
		// charset rather than Settings.CHARSET; failures are logged only at debug level.
		try (Reader r = new InputStreamReader(IOUtils.toInputStream(s))) {
			return ScriptParser.parseReader(r, null, errorReporter);
		} catch (Exception e) {
			errorReporter.debug(Log.trace(e));
		}

		return null;
	}

	@NonNull
	protected static ScriptParser parseReader(@NonNull Reader r,
			@Nullable File file, @NonNull ErrorReporter errorReporter) {
		// The parser is returned whatever the outcome, so callers inspect its context for errors
		// instead of expecting an exception.
		final ScriptParser parser = new ScriptParser(r, file, errorReporter);
		parser.debugLevel = DebugFlags.isEnabled() ? 2 : 1;
		try {
			parser.parseStatements();
		} catch (IOException e) {
			// Only IOException is recorded here; the readers are then closed, including any left
			// open by imports.
			parser.getContext().addError(e);
		}
		parser.closeReaders();
		return parser;
	}

	private TokenSource pushReader(Reader reader) {
		// RangeParser wraps the reader into a tokenizer; addLast makes it the one every later
		// advance reads from.
		TokenSource tokenizer = RangeParser.open(reader);
		readers.addLast(tokenizer);
		return tokenizer;
	}

	private TokenSource popReader() {
		// Requires an open reader, since pollLast gives null on an empty deque and close would
		// then be called on it.
		TokenSource p = readers.pollLast();
		p.close();
		return p;
	}

	protected void closeReaders() {
		if (isLegacy()) popReader();
		while (!readers.isEmpty()) {
			popReader();
		}
	}

	protected ParseResult parseStatements() throws IOException {
		boolean notLegacy = isNotLegacy();
		// State from any earlier parse is dropped before the first token is read.
		resetState();
		advance();
		while (true) {
			// End of an imported file pops back to the importing reader and continues; end of the
			// last reader ends the loop.
			if (atEndOfInput()) {
				popReader();
				if (hasReaders()) continue;
				if (notLegacy) break;
			}
			ParseResult result = parseStatement(null);
			if (result == ParseResult.FAILED) {
				if (hasError()) break;
				if (currentLine() == 1) {
					recordError(new ParseError(String.format(messages[42],
							getContext().getFile()), currentLine()));
					if (notLegacy) break;
				}
				recordError(new ParseError(String.format(messages[8]),
						currentLine()));
				if (notLegacy) break;
			} else if (result == ParseResult.UNHANDLED) {
				pushWord();
			}
			advance();
			if (!notLegacy) break;
		}
		if (debugLevel > 2 && !words.isEmpty()) {
			reporter.error(String.format(messages[5], words));
		}
		// finish validates the context and applies the scopes, giving the overall result.
		return finish();
	}

	public void resetState() {
		ParseContext parseContext = getContext();
		parseContext.reset();
		// The registry is static, so this also clears names registered for other instances.
		registry.clear();
	}

	public void pushWord() {
		boolean b = isLegacy();
		// A newline is skipped, not recorded.
		if (atEndOfLine()) return;
		String word;
		// Tokens without a string value, such as single punctuation characters, are recorded as
		// their token type turned into a one-character string.
		if (currentTokenizer().sval == null) {
			word = Character.toString((char) currentTokenizer().ttype);
			reporter.warn(String.format(messages[19], currentLine(), word));
			if (b) {
				word = currentTokenizer().sval;
				reporter.warn(String.format(messages[10], currentLine(), word));
			}
		} else {
			word = currentTokenizer().sval;
			reporter.warn(String.format(messages[10], currentLine(), word));
		}
		words.addLast(new StringValue(word));
	}

	protected int advance() throws IOException {
		// Returns the new token type; sval and ttype on the current tokenizer now describe that
		// token.
		return currentTokenizer().nextToken();
	}

	protected boolean atEndOfLine() {
		return currentTokenizer().ttype == '\n';
	}

	protected boolean atEndOfInput() {
		return currentTokenizer().ttype == StreamTokenizer.TT_EOF;
	}

	protected boolean hasToken() {
		return !((atEndOfLine() || atEndOfInput()));
	}

	@Nullable
	private String nextWord() throws IOException {
		advance();
		return currentTokenizer().sval;
	}

	protected ParseResult parseStatement(ParseFrame frame) throws IOException {
		// Newline and end of input are left to the caller as UNHANDLED.
		if (currentTokenizer().ttype != StreamTokenizer.TT_EOF
				&& currentTokenizer().ttype != '\n') {
			ParseResult quotedResult = parseQuoted();
			// A quoted string is taken before keyword lookup, so quoted text is never read as a
			// keyword or command.
			if (quotedResult != ParseResult.UNHANDLED) return quotedResult;
			String wordCandidate = currentTokenizer().sval;
			// The same word is tried again for as long as the keyword path asks to step into a
			// nested block.
			while (true) {
				ParseResult result = parseSpecialWord(frame, wordCandidate);
				if (result != ParseResult.STEP_IN) return result;
				if (debugLevel > 1)
					reporter.debug(
							String.format(messages[60], currentLine(),
									getFrames().size()));
			}
		}
		return ParseResult.UNHANDLED;
	}

	public ParseResult parseQuoted() {
		// A quoted token's content goes to results as a value, without further interpretation.
		if (currentTokenizer().ttype == '"'
				|| "".equals(currentTokenizer().sval)) {
			results.addLast(new StringValue(currentTokenizer().sval));
			return ParseResult.SUCCESS;
		}
		return ParseResult.UNHANDLED;
	}

	private ParseResult parseBlock(Keyword op) throws IOException {
		final boolean b = isNotLegacy();
		// The frame is pushed before the handler runs so nested statements see it at the head of
		// the frame stack.
		final ParseFrame frame = enterBlock(op);
		ParseResult result;
		// With legacy mode off, each case breaks after its own handler, so exactly one handler
		// runs per keyword.
		switch (op) {
			case CONDITION:
				result = parseCondition(frame);
				if (b) break;
			case LOOP:
				result = parseOptionalBlock(frame);
				if (b) break;
			case INSTANTIATE:
				result = parseAssignment(frame);
				if (b) break;
			case PARENTHESIS:
				result = parseBracketed(frame, Keyword.PARENTHESIS);
				if (b) break;
			case ARRAY:
				result = parseBracketed(frame, Keyword.ARRAY);
				if (b) break;
			default:
				reporter.error(messages[32] + op);
				result = ParseResult.FAILED;
		}
		// Only a non-FAILED result pops the frame, so a FAILED block leaves its frame on the
		// stack.
		if (result != ParseResult.FAILED) {
			exitBlock();
			return result;
		}
		return ParseResult.FAILED;
	}

	private ParseResult parseWithFallback(ParseFrame frame,
			Supplier<ParseResult> fallback) throws IOException {
		final boolean b = isNotLegacy();
		// Reads the block body token by token; the loop is left only by a return, on the closing
		// symbol, on a nested keyword, on failure or at end of input.
		while (true) {
			String word = nextWord();
			// With legacy mode off, blank lines inside a block are skipped.
			if (atEndOfLine()) if (b) continue;
			// End of input before the closing symbol records an error naming the unclosed block's
			// keyword.
			if (atEndOfInput()) {
				recordError(new ParseError(
						String.format(messages[13], frame.keyword().name()),
						currentLine()));
				return ParseResult.FAILED;
			}
			ParseResult handled = parseKeyword(word, frame.keyword());
			if (handled == ParseResult.SUCCESS
					|| handled == ParseResult.STEP_IN) return handled;
			// A body token is first parsed as a statement, then the block-specific fallback
			// consumes what it produced or adds its own meaning to the token.
			ParseResult parseResult = parseStatement(frame);
			if (parseResult == ParseResult.FAILED) return parseResult;
			ParseResult result = fallback.get();
			if (result == ParseResult.FAILED) return result;
			// Only a token that neither the statement parser nor the fallback handled is recorded
			// as an unknown word.
			if (result == ParseResult.UNHANDLED
					&& parseResult == ParseResult.UNHANDLED) {
				pushWord();
			}
		}
	}

	private ParseResult parseKeyword(String word, Keyword op)
			throws IOException {
		final boolean b = isLegacy();
		final ParseResult result;
		// The closing symbol matches either by its word or by its single-character token type.
		if (op.closeSymbol().equals(word)
				|| currentTokenizer().ttype == op.closeTokenType()) {
			result = ParseResult.SUCCESS;
		} else if (op.nestedSymbols().contains(word)) {
			ParseResult next = ParseResult.STEP_IN;
			// Looks one token ahead: if it opens the same kind of block, the current block ends
			// with SUCCESS; otherwise STEP_IN asks the caller to open a nested block.
			advance();
			if (op.symbol().equals(currentTokenizer().sval) || b) {
				next = ParseResult.SUCCESS;
			}
			// A following parseCondition sees CONDITION here and builds an ELSE matcher.
			pendingKeyword = op;
			// pushBack makes the next advance return the look-ahead token again, so it is not
			// lost.
			pushBackToken();
			return next;
		} else {
			result = ParseResult.UNHANDLED;
		}
		return result;
	}

	private void pushBackToken() {
		currentTokenizer().pushBack();
	}

	private ParseResult parseSpecialWord(ParseFrame frame, String word)
			throws IOException {
		final Keyword keyword = findOperator(word);
		ParseResult result = ParseResult.UNHANDLED;
		if (keyword != Keyword.UNDEFINED) {
			result = parseBlock(keyword);
			// STEP_IN means a nested block of the same keyword follows, so the block is parsed
			// once more.
			if (result == ParseResult.STEP_IN) return parseBlock(keyword);
		}
		// Falls back to command, variable and function lookup when the word opens no block.
		if (result == ParseResult.UNHANDLED) result = parseWord(frame);
		return result;
	}

	/**
	 * Finds the {@link Keyword} for the current token.
	 * <p>
	 * Single-character keywords are matched against the tokenizer's token
	 * type, longer ones against the given {@code word}.
	 *
	 * @param word the current word
	 * @return the matching {@link Keyword}, or {@link Keyword#UNDEFINED} if no
	 *         match is found
	 */
	public Keyword findOperator(String word) {
		Keyword[] keywords = Keyword.values();
		for (int i = 0, length = keywords.length; i < length; i++) {
			final Keyword op = keywords[i];
			// Keywords are tried in declaration order and the first match wins; one-character
			// symbols arrive as ordinary tokens without sval, so they are compared by token type.
			if (op.symbol().length() != 1) {
				if (op.symbol().equals(word)) {
					return op;
				}
			} else if (currentTokenizer().ttype == op.tokenType()) {
				return op;
			}
		}
		return Keyword.UNDEFINED;
	}

	protected boolean registerScope(@NonNull BaseNode node) {
		// The node joins the current scope's children and then becomes the current scope, so later
		// statements attach beneath it.
		getLocalScope().addChild(node);
		return addScope(node);
	}

	protected boolean isCompleteScope() {
		// Makes the current scope's parent current again, closing what registerScope opened.
		return addScope(getLocalScope().getParent());
	}

	/**
	 * Evaluates the given value as a function call, if it is one of the
	 * supported access kinds; otherwise the input is returned unchanged.
	 *
	 * @param et the value to evaluate
	 * @param context the current evaluation context
	 * @return the evaluated result, or the original input
	 */
	@NonNull
	public static ItemRef evaluate(@Nullable ItemRef et,
			@Nullable Context2 context) {
		// Errors go to LoggingProgress.INSTANCE instead of a parser's reporter, so this works
		// without a parser instance.
		return ScriptParser.evaluateWith(et, context,
				LoggingProgress.INSTANCE);
	}

	@NonNull
	public static ItemRef evaluateWith(@Nullable ItemRef input,
			@Nullable Context2 context, @NonNull ErrorReporter reporter) {
		// A missing value evaluates to an empty string, not null.
		if (input == null)
			return new StringValue("");
		// Without a context nothing can be looked up, so the value is returned unchanged;
		// parseAlias relies on this when it passes null.
		if (context == null || input.isList())
			return input;
		final FunctionCall func = input.asFunctionCall();
		if (func == null || func.isEmpty())
			return input;
		final String name = func.asString();
		final List<ItemRef> args = func.asList();
		final AccessKind access = AccessKind.fromString(name);
		// A name that is neither an access kind nor a header block is reported; header-block calls
		// are returned unchanged since they become scope nodes, not values.
		if (access == null) {
			HeaderBlock block = HeaderBlock.fromString(name);
			if (block == null) reporter
					.error(String.format(messages[33], name));
			return input;
		}
		switch (access) {
			case NAME:
				return evaluateNameOf(context, args, reporter);
			case PROP:
				return evaluateProperty(context, args, reporter);
			case PROP_ANCESTOR:
				return evaluateAncestor(context, false, args);
			case PROP_PARENT:
				return evaluateParent(context, args);
			case PROP_ANCESTOR_IF_UNSET:
				return evaluateAncestor(context, true, args);
			case PATH:
				return evaluatePath(context, args, reporter);
			case GET_FLAG:
				return evaluateBasename(args, reporter);
			default: {
				reporter.error(String.format(messages[29], input));
				return input;
			}
		}
	}

	private static ItemRef evaluateNameOf(Context2 context, List<ItemRef> args,
			@NonNull ErrorReporter reporter) {
		// Only the argument-less form reads the node's NAME property; with arguments the result is
		// null.
		if (args.isEmpty())
			return readProperty(context, NodeKey.NAME, reporter);
		return null;
	}

	@NonNull
	protected static ItemRef evaluateProperty(Context2 context, List<ItemRef> args,
			@NonNull ErrorReporter reporter) {
		if (context == null) {
			reporter.error(String.format(messages[31], args));
			return new StringValue("");
		}
		if (args.size() < 1) {
			reporter.error(String.format(messages[54], args));
			return new StringValue("");
		}
		// Only the first argument is used, as a property selector resolved against the context;
		// further arguments are ignored and an unknown selector gives an empty string.
		String key = args.get(0).asString();
		final BindingKey bindKey = NodeRegistry.instance().resolve(key,
				context);
		if (bindKey == null) return new StringValue("");
		return readProperty(context, bindKey, reporter);
	}

	@Nullable
	private static ItemRef readProperty(Context2 context,
			BindingKey property, @NonNull ErrorReporter reporter) {
		boolean b = isLegacy();
		if (property != null) {
			Object value = context.get(property);
			String text;
			// With legacy mode off, a missing property reads as an empty string and any other
			// value goes through toString.
			if (value == null && !b) {
				text = "";
			} else if (value instanceof String) {
				text = b ? value.toString() : (String) value;
			} else {
				text = value.toString();
			}
			return new StringValue(text);
		} else {
			reporter.error(String.format(messages[3], property,
					context.get(NodeKey.NAME)));
		}
		return null;
	}

	@NonNull
	private static ItemRef evaluatePath(Context2 context, List<ItemRef> args,
			@NonNull ErrorReporter reporter) {
		boolean b = isLegacy();
		List<String> listResult = null;
		// Both an empty argument list and an unknown selector give an empty path list with '/' as
		// separator.
		if (CollectionUtil.isEmpty(args))
			return new ListValue('/', new String[0]);
		final PathSubject subject;
		// The first argument chooses between the path of names and the path of types, by comparing
		// it with two fixed message slots.
		if (!b && (args.isEmpty() || messages[44].equals(args.get(0).asString()))) {
			subject = PathSubject.PATH_NAME;
		} else if (messages[45].equals(args.get(0).asString())) {
			subject = PathSubject.PATH_TYPE;
		} else {
			return new ListValue('/', new String[0]);
		}
		final Object result = context.getPath(subject);
		if (result instanceof Path) {
			listResult = new ArrayList<>();
			// A Path is split into its name elements, so a/b/c becomes the list [a, b, c]; a root
			// component is not among them.
			Iterator<Path> pathsIt = ((Path) result).iterator();
			if (b) listResult.add(pathsIt.next().toString());
			while (pathsIt.hasNext())
				listResult.add(pathsIt.next().toString());
		} else if (result instanceof List<?>) {
			try {
				// The cast is unchecked, so the list's elements are not converted here.
				listResult = (List<String>) result;
			} catch (Exception e) {
				reporter.error(Log.trace(e));
			}
		} else {
			reporter.debug(messages[59] + result);
		}
		return new ListValue('/', listResult);
	}

	private static ItemRef evaluateAncestor(Context2 context, boolean conditional,
			List<ItemRef> args) {
		boolean b = isLegacy();
		StringValue result = new StringValue("");
		// Argument 0 names the property to return, argument 1 the property to test and the rest
		// the accepted values, so fewer than three arguments or a non-ParentNode2 context give an
		// empty string.
		if (context instanceof ParentNode2 && args.size() >= 3) {
			Iterator<ItemRef> argsIt = args.iterator();
			String firstSelector = argsIt.next().asString();
			BindingKey first = NodeRegistry.instance().resolve(firstSelector,
					context);
			if (first == null) return result;
			// The if-unset variant first uses the context's own value when it is not blank and
			// differs from the fixed placeholder in slot 40, and only walks upward otherwise.
			if (conditional) {
				String attempt = context.stringOf(first);
				if (!CollectionUtil.isBlank(attempt) && !messages[40]
						.equals(attempt)) {
					result.setValue(attempt);
					return result;
				}
			}
			String secondSelector = argsIt.next().asString();
			BindingKey second = NodeRegistry.instance().resolve(secondSelector,
					context);
			if (second == null) return result;
			List<String> selectors = new ArrayList<>(args.size() - 1);
			while (argsIt.hasNext())
				selectors.add(argsIt.next().asString());
			ParentNode2 parent = (ParentNode2) context;
			// The walk starts at the context itself; with legacy mode off the nearest match wins,
			// so for arguments (name, kind, dir) a file node under a dir node returns the dir
			// node's name.
			while (parent != null) {
				if (selectors.contains(parent.stringOf(second))) {
					result.setValue(parent.stringOf(first));
					if (!b) return result;
				}
				parent = parent.parent();
			}
		}
		return result;
	}

	private static ItemRef evaluateParent(Context2 context, List<ItemRef> args) {
		StringValue result = new StringValue("");
		if (context instanceof Item && args.size() >= 2) {
			Item item = (Item) context;
			BindingKey firstProperty = NodeRegistry.instance()
					.resolve(args.get(0).asString(), context);
			if (firstProperty == null) return result;
			String otherValue = item.stringOf(firstProperty);
			// The owner is consulted only when the item's own value of the first property is
			// blank; a blank item value for id with the second selector owner-id yields the
			// owner's owner-id.
			if (CollectionUtil.isBlank(otherValue)) {
				BindingKey secondProperty = NodeRegistry.instance()
						.resolve(args.get(1).asString(), context);
				if (secondProperty == null) return result;
				otherValue = item.owner().stringOf(secondProperty);
			}
			result.setValue(otherValue);
		}
		return result;
	}

	@NonNull
	private static ItemRef evaluateBasename(@NonNull List<ItemRef> args,
			@NonNull ErrorReporter reporter) {
		boolean b = isLegacy();
		String result;
		if (!args.isEmpty()) {
			String fileSpec = args.get(0).asString();
			// The first argument is normalised through the shared registry, so names registered
			// earlier in the same parse apply.
			result = registry.normalize(fileSpec);
			if (b) {
				reporter.error(messages[68]);
				result = "";
			}
		} else {
			reporter.error(messages[68]);
			result = "";
		}
		return new StringValue(result);
	}

	protected ParseResult parseCondition(@NonNull ParseFrame frame) throws IOException {
		final boolean b = isLegacy();
		final Deque<Matcher2> match = new ArrayDeque<>();
		ConditionType condition = null;
		boolean accepted = false;
		// With no pending keyword the condition type comes from the current keyword word; a
		// pending CONDITION keyword makes this an ELSE branch and is consumed.
		if (pendingKeyword == Keyword.UNDEFINED) {
			condition = ConditionType.fromString(currentTokenizer().sval);
			accepted = !b;
		}
		if (!accepted && pendingKeyword == Keyword.CONDITION) {
			takePendingKeyword();
			condition = ConditionType.ELSE;
			accepted = !b;
		}
		if (!accepted) {
			reporter.error(messages[26] + pendingKeyword);
			return ParseResult.FAILED;
		}
		// The first matcher becomes the block's scope, so statements inside the condition block
		// attach beneath it until isCompleteScope.
		Matcher2 newNode = new Matcher2(getLocalScope(), null, condition);
		match.addLast(newNode);
		registerScope(newNode);
		// Left operands produced by statements wait here until a comparison operator consumes the
		// latest one.
		final Deque<ItemRef> operands = new ArrayDeque<>();
		ParseResult result = parseWithFallback(frame, () -> {
			final boolean b2 = isNotLegacy();
			try {
				ParseResult outcome = ParseResult.UNHANDLED;
				check: {
					// A value the statement just produced is moved from results to operands to
					// serve as the left side of the next comparison.
					if (!results.isEmpty()) {
						operands.addLast(results.pollLast());
						outcome = ParseResult.SUCCESS;
						if (b2) break check;
					}
					String word = currentTokenizer().sval;
					ComparisonOp op = ComparisonOp.fromString(word);
					// A comparison operator reads its right operand at once and attaches its
					// predicate to the latest matcher, so after AND or OR it lands on the new
					// matcher.
					if (op != ComparisonOp.UNDEFINED) {
						outcome = parseOperator(op, match.getLast(), operands,
								false, frame);
						if (b2) break check;
					}
					ConditionType type = ConditionType.fromString(word);
					if (type != ConditionType.OR && type != ConditionType.AND) {
						break check;
					}
					// AND and OR start a new matcher that later comparisons attach to;
					// combineConditions merges them after the block ends.
					match.addLast(new Matcher2(getLocalScope(), null, type));
					outcome = ParseResult.SUCCESS;
				}
				return outcome;
			} catch (IOException e) {
				reporter.error(Log.trace(e));
				return ParseResult.FAILED;
			}
		});
		if (result != ParseResult.FAILED) {
			// The enclosing scope is restored before the matchers are merged.
			isCompleteScope();
			ParseResult combined = combineConditions(match);
			if (combined != ParseResult.SUCCESS) return combined;
		}
		return result;
	}

	/**
	 * @param matchers the additional matcher list
	 */
	private ParseResult combineConditions(Deque<Matcher2> matchers) {
		boolean b = isNotLegacy();
		if (debugLevel > 1 && matchers.size() > 1)
			reporter.debug(String.format(messages[12], currentLine(),
					matchers.size()));
		// The first matcher absorbs the others; with a single matcher there is nothing to combine.
		if (matchers.isEmpty()) return ParseResult.FAILED;
		Matcher2 first = matchers.pollFirst();
		BaseNode scope = first.getParent();
		if (b && matchers.isEmpty()) return ParseResult.SUCCESS;
		do {
			Matcher2 next = matchers.pollFirst();
			// Each step combines what first.predicate() gives at that moment with the next
			// matcher's predicate, so the chain is grouped left to right with no precedence
			// between AND and OR.
			Predicate<Context2> wrap = first.predicate();
			Predicate<Context2> check = next.predicate();
			switch (next.type) {
				case AND:
					first.addPredicate(context -> wrap.test(context) && check.test(context));
					if (b) break;
				case OR:
					first.addPredicate(context -> wrap.test(context) || check.test(context));
					if (b) break;
				// Any type other than AND or OR after the first matcher fails the whole condition.
				default: {
					String message = messages[39] + next.type;
					recordError(new ParseError(message, currentLine()));
					return ParseResult.FAILED;
				}
			}
			// Each merged matcher is also registered with the first matcher's parent scope.
			scope.addMatcher(next);
		} while (!matchers.isEmpty());
		return ParseResult.SUCCESS;
	}

	private ParseResult parseOperator(ComparisonOp op, Matcher2 result,
			Deque<ItemRef> operands, boolean isOp, ParseFrame frame) throws IOException {
		final boolean b = isNotLegacy();
		ParseResult parseResult = ParseResult.UNHANDLED;
		// With legacy mode off, each case returns its own handler's result; NOT reads the next
		// operator word and recurses with negation set.
		switch (op) {
			case UNDEFINED:
				if (b) return parseResult;
			case CONTAINS:
				parseResult = parseContains(result, isOp, operands, frame);
				if (b) return parseResult;
			case ENDSWITH:
				parseResult = parseEndsWith(result, isOp, operands, frame);
				if (b) return parseResult;
			case EQUALS:
				parseResult = parseEquals(result, isOp, operands, frame);
				if (b) return parseResult;
			case IN:
				parseResult = parseIn(result, isOp, operands, frame);
				if (b) return parseResult;
			case NOT:
				parseResult = parseOperatorWord(result, operands, frame);
				if (b) return parseResult;
			default:
				reporter.error(messages[47] + op);
				return parseResult;
		}
	}

	private ParseResult parseEquals(Matcher2 result, boolean isOp,
			Deque<ItemRef> operands, ParseFrame frame) throws IOException {
		Comparison comparison = new Comparison(ComparisonOp.EQUALS, isOp);
		// The right operand is parsed now, but the predicate resolves both sides against the
		// context only when it is tested.
		parseComparison(comparison, operands, frame);
		final int line = currentLine();
		final Predicate<Context2> equalsPredicate = (Context2 context) -> {
			boolean b = isLegacy();
			Comparison resolved = Comparison.resolve(comparison, context);
			if (resolved == null) return false;
			Boolean result2 = null;
			boolean compared = false;
			// Two plain values are compared for equality; with exactly one pattern, the pattern is
			// swapped to the right and matched with matchesSuffix; two patterns are rejected.
			if (!resolved.left.isPattern() && !resolved.right.isPattern()) {
				result2 = CollectionUtil.equal(resolved.left,
						resolved.right);
				compared = !b;
			}
			if (!compared) {
				if (resolved.left.isPattern() && resolved.right.isPattern()) {
					reporter.error(String.format(messages[67],
							resolved.left, resolved.right));
					return false;
				}
				if (resolved.left.isPattern()) resolved.swapOperands();
				result2 = matchesSuffix(resolved.left.asStringList(),
						resolved.right.asStringList());
			}
			// Negation applies after matching, so "not equals" is true whenever the match is
			// false.
			if (isOp) result2 = !result2;
			if (debugLevel > 2) resolved.log(result2, line);
			return result2;
		};
		result.addPredicate(equalsPredicate);
		return ParseResult.SUCCESS;
	}

	private ParseResult parseOperatorWord(Matcher2 result,
			Deque<ItemRef> operands, ParseFrame frame) throws IOException {
		// The word after the negation word must name another operator; the recursion passes isOp
		// true.
		String word = nextWord();
		if (word == null) {
			recordError(new ParseError(messages[1], currentLine()));
			return ParseResult.FAILED;
		}
		return parseOperator(ComparisonOp.fromString(word), result, operands,
				true, frame);
	}

	private ParseResult parseIn(Matcher2 result, boolean isOp,
			Deque<ItemRef> operands, ParseFrame frame) throws IOException {
		Comparison comparison = new Comparison(ComparisonOp.IN, isOp);
		ParseResult parseResult = parseComparison(comparison, operands, frame);
		if (parseResult != ParseResult.SUCCESS) return parseResult;
		// "a in b" is rewritten as "b contains a", so x in [x, y] becomes [x, y] contains x and
		// shares the contains checks.
		comparison.swapOperands();
		comparison.op = ComparisonOp.CONTAINS;
		return addContainsMatcher(result, isOp, comparison);
	}

	private ParseResult parseContains(Matcher2 result, boolean isOp,
			Deque<ItemRef> operands, ParseFrame frame) throws IOException {
		Comparison comparison = new Comparison(ComparisonOp.CONTAINS, isOp);
		parseComparison(comparison, operands, frame);
		return addContainsMatcher(result, isOp, comparison);
	}

	private ParseResult parseEndsWith(Matcher2 result, boolean isOp,
			Deque<ItemRef> operands, ParseFrame frame) throws IOException {
		Comparison comparison = new Comparison(ComparisonOp.ENDSWITH, isOp);
		parseComparison(comparison, operands, frame);
		return addEndsWithMatcher(result, isOp, comparison);
	}

	public ParseResult addEndsWithMatcher(@NonNull Matcher2 result,
			boolean isOp, @NonNull Comparison comparison) {
		// An incomplete comparison is rejected at parse time, so no predicate is attached for it.
		if (!comparison.isValid()) {
			recordError(new ParseError(
					String.format(messages[25], comparison),
					currentLine()));
			return ParseResult.FAILED;
		}
		// The line is captured now, so logs from the predicate point at the script line, not
		// wherever matching happens later.
		final int line = currentLine();
		final Predicate<Context2> whereRange = (Context2 context) -> {
			try {
				return matchValues(context, isOp, comparison, line,
						(value , expr) -> value.endsWith(expr));
			} catch (Exception e) {
				reporter.error(Log.trace(e));
			}
			return false;
		};
		result.addPredicate(whereRange);
		return ParseResult.SUCCESS;
	}

	public ParseResult addContainsMatcher(@NonNull Matcher2 result,
			boolean isOp, @NonNull Comparison comparison) {
		if (!comparison.isValid()) {
			recordError(
					new ParseError(String.format(messages[30], comparison),
							currentLine()));
			return ParseResult.FAILED;
		}
		final int line = currentLine();
		final Predicate<Context2> whereRange = (Context2 context) -> {
			try {
				// Text operands are tested with String.contains, for example "abc" contains "b".
				return matchValues(context, isOp, comparison, line,
						(value , expr) -> value.contains(expr));
			} catch (Exception e) {
				reporter.error(Log.trace(e));
			}
			return false;
		};
		result.addPredicate(whereRange);
		return ParseResult.SUCCESS;
	}

	public boolean matchValues(Context2 context, boolean isOp,
			Comparison comparison, int line,
			BiPredicate<String , String> check) {
		boolean b = isNotLegacy();
		// Both operands are resolved against the context on each test; an unresolvable comparison
		// is false.
		Comparison resolved = Comparison.resolve(comparison, context);
		if (resolved == null) return false;
		boolean result = false;
		boolean evaluated = false;
		// A list on the left is handled by evaluateComparison; otherwise the left must be text and
		// the right must not be a list.
		if (resolved.left.isList()) {
			result = evaluateComparison(resolved, line);
			evaluated = b;
		}
		if (!evaluated) {
			if (!resolved.left.isText()) {
				reporter.error(String.format(messages[56], resolved, line));
				return false;
			}
			if (resolved.right.isList()) {
				reporter.error(String.format(messages[14], resolved, line));
				return false;
			}
			ItemRef left = resolved.left;
			ItemRef right = resolved.right;
			result = check.test(left.asString(), right.asString());
			if (!b) {
				reporter.error(String.format(messages[56], resolved, line));
				return false;
			}
		}
		// Negation is applied last, after the debug log's inputs are fixed.
		result = isOp ? !result : result;
		if (debugLevel > 2) resolved.log(result, line);
		return result;
	}

	public boolean evaluateComparison(
			Comparison comparison,
			int line) {
		boolean b = isLegacy();
		// Patterns are allowed only on the right of a list comparison.
		if (comparison.left.isPattern()) {
			reporter.error(String.format(messages[52], comparison.left,
					line));
			return false;
		}
		boolean result;
		// Text on the right asks whether it is an element of the left list.
		if (comparison.right.isText()) {
			result = comparison.left.asList()
					.contains(comparison.right);
			if (!b) return result;
		}
		if (comparison.right.isList()) {
			if (comparison.right.isPattern()) {
				result = matchesPrefix(
						comparison.left.asStringList(),
						comparison.right.asStringList());
				if (!b) return result;
			}
			// A plain list on the right must appear as a contiguous run, so [a, b, c] contains [b,
			// c] (index 1) but not [a, c].
			result = Collections.indexOfSubList(
					comparison.left.asList(),
					comparison.right.asList())
					!= -1;
			if (!b) return result;
		}
		reporter.error(String.format(messages[73], comparison, line));
		return false;
	}

	public static boolean matchesPrefix(List<String> subject, List<String> pattern) {
		// Starts in wildcard mode, so leading subject elements may be skipped: pattern [b] against
		// subject [a, b] skips a, matches b and returns true.
		return matchSequence(subject, pattern, true, 0);
	}

	public static boolean matchesSuffix(List<String> subject, List<String> pattern) {
		// Starts without wildcard and needs s to reach the subject's size, so pattern [a] against
		// [a, b] stops at s = 1 and returns false, while [a, b] against [a, b] returns true.
		return matchSequence(subject, pattern, false, subject.size());
	}

	public static boolean matchSequence(List<String> subject,
			List<String> pattern, boolean wildcard ,final int offset) {
		boolean b = isLegacy();
		int j = 0, s = 0;
		boolean checkBounds = !b;
		// j walks the pattern and s the subject; a mismatch outside wildcard mode fails at once,
		// and a match turns wildcard mode off.
		while (!checkBounds || j < pattern.size()) {
			checkBounds = true;
			String e = pattern.get(j);
			boolean skipped = false;
			if ("".equals(e)) {
				wildcard = true;
				j++;
				skipped = !b;
			}
			if (!skipped && "".equals(e)) {
				j++;
				s++;
				if (s > subject.size()) return false;
				continue;
			}
			// Running past the subject ends the loop, and the pattern then counts as matched only
			// if every element was consumed.
			if (s >= subject.size() && !b) break;
			if (Objects.equals(e, subject.get(s))) {
				wildcard = false;
				if (b) return false;
			} else if (!wildcard) return false;
			if (!wildcard) j++;
			s++;
		}
		// The match needs every pattern element consumed and, unless still in wildcard mode, the
		// subject read at least up to offset.
		return (wildcard || s >= offset) && j == pattern.size();
	}

	@NonNull
	public ParseResult parseComparison(@NonNull Comparison comparison,
			Deque<ItemRef> operands, ParseFrame frame) throws IOException {
		// The left side is the latest pending operand; without one the error names the most recent
		// unknown word.
		ItemRef res = operands.pollLast();
		if (res == null) {
			if (!words.isEmpty()) res = words.getLast();
			recordError(new ParseError(messages[4] + res, currentLine()));
			return ParseResult.FAILED;
		}
		comparison.left = res;
		if (!results.isEmpty()) {
			reporter.debug(messages[70] + results);
		}
		// The token after the operator is parsed as a statement inside the same frame, and the
		// value it leaves on results becomes the right side.
		advance();
		ParseResult match2 = parseStatement(frame);
		// If the statement fails or leaves no value, its result is returned as-is and
		// comparison.right stays unset.
		if (match2 != ParseResult.SUCCESS || results.isEmpty()) {
			return match2;
		}
		comparison.right = results.pollLast();
		if (!results.isEmpty())
			reporter.debug(messages[17] + results);
		reporter.debug(String.format(messages[35], currentLine(),
				comparison.leftText(), comparison.op.symbol(),
				comparison.rightText()));
		return ParseResult.SUCCESS;
	}

	private ParseResult parseOptionalBlock(ParseFrame frame) throws IOException {
		// The fallback handles nothing, so values from statements in this block stay on results
		// for the enclosing parser.
		return parseWithFallback(frame, () -> ParseResult.UNHANDLED);
	}

	private ParseResult parseAssignment(ParseFrame frame) throws IOException {
		final boolean b = isLegacy();
		String word = nextWord();
		if (word == null) {
			String sourceWord = Keyword.INSTANTIATE.name();
			String expectedWord = Keyword.INSTANTIATE.symbol();
			recordError(new ParseError(messages[61] + sourceWord + messages[38]
					+ expectedWord, currentLine()));
			return ParseResult.FAILED;
		}
		// The kind word is matched case-insensitively against DisplayKind; only the attribute
		// spellings lead to an entry, any other word is an error.
		final DisplayKind assignmentType = CollectionUtil.parseEnum(
				DisplayKind.class, word.toUpperCase(), DisplayKind.UNDEFINED);
		ParseResult result;
		switch (assignmentType) {
			case ATTRIBUTE:
			case ATTRIBUT:
				result = parseList('=');
				if (b) break;
				return result;
			default:
				break;
		}
		recordError(new ParseError(messages[43] + word, currentLine()));
		return ParseResult.FAILED;
	}

	private ParseResult parseList(char separator) throws IOException {
		final boolean b = isNotLegacy();
		// The word after the kind names the entry; each following line is expected as a name,
		// separator, value triple.
		String key = nextWord();
		ConfigOption entry = new ConfigOption(key);
		while (true) {
			String word = nextWord();
			// With legacy mode off, blank lines between pairs are skipped.
			if (atEndOfLine() && b) continue;
			if (atEndOfInput()) {
				recordError(new ParseError(messages[49], currentLine()));
				return ParseResult.FAILED;
			}
			// The terminating word from message slot 46 ends the list, and only then is the entry
			// stored.
			if (messages[46].equals(word) && b) break;
			ListValue list = parseArguments(separator);
			boolean complexList = list.size() > 1;
			// The pair's name is upper-cased and looked up in DisplayKind, so a line x = v gives
			// the list [x, v] and applies v through the kind named X.
			DisplayKind type = complexList
					? CollectionUtil.parseEnum(DisplayKind.class,
							list.get(0).asString().toUpperCase(),
							DisplayKind.UNDEFINED)
					: DisplayKind.UNDEFINED;
			if (complexList && type != DisplayKind.UNDEFINED) {
				ItemRef et = list.get(1);
				List<String> values;
				if (et.isScalar()) {
					// A scalar value is wrapped in a one-element list so every kind receives a
					// list.
					values = new ArrayList<>(1);
					values.add(et.asString());
					if (!b) values = et.asStringList();
				} else {
					values = et.asStringList();
				}
				type.apply(entry, values);
				if (!b) break;
				continue;
			}

			// Only the first error is recorded, so an earlier, more specific message from
			// parseArguments is kept.
			if (!hasError()) {
				recordError(new ParseError(String.format(messages[2], list),
						currentLine()));
			}
			return ParseResult.FAILED;
		}
		addEntry(entry);
		return ParseResult.SUCCESS;
	}

	public ActionResult addEntry(@Nullable ConfigOption entry) {
		if (entry == null) return ActionResult.FAIL;
		// SKIP means an equal entry was already present; the set keeps the earlier one.
		return entries.add(entry) ? ActionResult.SUCCESS
				: ActionResult.SKIP;
	}

	@Nullable
	public ConfigOption getOrCreateEntry(@Nullable String key) {
		if (key == null) return null;
		ConfigOption entry = findEntry(key);
		if (entry != null) return entry;
		entry = new ConfigOption(key);
		// A new entry uses its key as both minimum and maximum value and starts collapsed.
		entry.setMinValue(key);
		entry.setMaxValue(key);
		entry.applyVisibility(CollapseMode.COLLAPSED);
		addEntry(entry);

		return entry;
	}

	@Nullable
	public ConfigOption findEntry(@Nullable String key) {
		boolean checkNext = isNotLegacy();
		Iterator<ConfigOption> iterator = entries.iterator();
		// Returns the first entry, in insertion order, whose matchesKey accepts the key.
		while (!checkNext || iterator.hasNext()) {
			checkNext = true;
			ConfigOption next = iterator.next();
			if (next.matchesKey(key)) return next;
		}
		return null;
	}

	@NonNull
	private ListValue parseArguments(char separator) throws IOException {
		boolean b = isLegacy();
		ListValue list = new ListValue();
		String word = currentTokenizer().sval;
		// Partial lists are returned after recording an error, so callers see fewer than two
		// elements and treat the pair as invalid.
		if (word == null) {
			recordError(new ParseError(messages[53], currentLine()));
			return list;
		}
		list.add(new StringValue(word));
		advance();
		// The token after the name must be the separator character itself, for example '='.
		if (currentTokenizer().ttype != separator) {
			String invalidToken = currentTokenizer().sval;
			recordError(new ParseError(
					messages[16] + invalidToken, currentLine()));
			return list;
		}
		word = nextWord();
		boolean added = false;
		// A nested array as the value is parsed as a block, and the list it leaves on results
		// becomes the second element.
		if (currentTokenizer().ttype == Keyword.ARRAY.tokenType()) {
			// nested list
			parseBlock(Keyword.ARRAY);
			list.add(results.pollLast());
			added = true;
			if (!results.isEmpty()) {
				reporter.debug(messages[34] + results);
				if (b) added = false;
			}
		}
		if (!added) {
			if (word == null) {
				recordError(new ParseError(messages[18], currentLine()));
				return list;
			}
			list.add(new StringValue(word));
		}
		if (debugLevel > 2) {
			reporter.debug(String.format(messages[9], currentLine(),
					list.get(0), separator, list));
		}
		return list;
	}

	private ParseResult parseBracketed(ParseFrame frame, Keyword operator) throws IOException {
		// The current token must be this bracket's opening token; the body starts with the next
		// token.
		if (currentTokenizer().ttype != operator.tokenType()) {
			recordError(new ParseError(messages[71], currentLine()));
			return ParseResult.FAILED;
		}
		final ListValue list = new ListValue();
		// The list starts with one empty slot that each value fills; a separator opens the next
		// slot.
		list.add(new StringValue(""));
		ParseResult parseResult = parseWithFallback(frame, () -> {
			final boolean b = isLegacy();
			String word = currentTokenizer().sval;
			// A value the statement produced fills the current slot, unless its string names an
			// imported file.
			if (!results.isEmpty()
					&& !loadedFiles.contains(results.getLast().asString())) {
				list.set(list.size() - 1, results.pollLast());
				if (!b) return ParseResult.SUCCESS;
			}
			if (word != null) {
				ItemRef last = list.last();
				// Two words with no separator between them are an error naming the current
				// separator, the earlier word and the new one.
				if (last != null && !last.isEmpty()) {
					recordError(new ParseError(String.format(messages[55],
							list.separator(), last, word), currentLine()));
					return ParseResult.FAILED;
				}
				list.set(list.size() - 1, new StringValue(word));
				if (!b) return ParseResult.SUCCESS;
			}
			// A comma or slash opens a new slot and becomes the list's separator, so "(a, b)"
			// gives slots [a] then [a, ""] then [a, b] with separator ','.
			if (currentTokenizer().ttype == ',' || currentTokenizer().ttype == '/') {
				if (list.last() == null) {
					list.set(list.size() - 1, new StringValue(""));
				}
				list.add(new StringValue(""));
				list.setSeparator((char) currentTokenizer().ttype);
			}
			return ParseResult.SUCCESS;
		});
		// An unused leading slot is dropped, so an empty bracket yields an empty list.
		if (list.get(0).isEmpty()) list.removeAt(0);
		if (parseResult == ParseResult.SUCCESS) {
			if (!results.isEmpty()) {
				reporter.debug(messages[66] + results);
				// A value still on results is appended wrapped as a list, then the whole list is
				// pushed for the enclosing parser.
				list.add(ListValue.wrap(results.pollLast()));
			}
			results.addLast(list);
			if (debugLevel > 2) {
				reporter.debug(String.format(messages[27], currentLine(),
						list.toString()));
			}
		}
		return parseResult;
	}

	private ParseResult parseWord(ParseFrame frame) throws IOException {
		String word = currentTokenizer().sval;
		if (word == null) return ParseResult.UNHANDLED;
		// Commands are tried first, then variables, then functions, so a variable hides a function
		// of the same name.
		ParseResult result = parseCommandWord(word, frame);
		if (result != ParseResult.UNHANDLED) return result;
		result = lookupVariable(word, frame);
		if (result != ParseResult.UNHANDLED) return result;
		result = parseFunctionCall(word, frame);
		return result;
	}

	private ParseResult parseCommandWord(String word, ParseFrame frame) throws IOException {
		CommandKind command = CommandKind.fromString(word);
		if (command == CommandKind.UNDEFINED) return ParseResult.UNHANDLED;
		return parseCommand(command);
	}

	private ParseResult parseFunctionCall(String word, ParseFrame frame)
			throws IOException {
		final boolean b = isLegacy();
		FunctionDef def = FunctionCall.lookup(word);
		if (def == null) return ParseResult.UNHANDLED;
		FunctionCall call = new FunctionCall(def);
		// Arguments come from an optional bracketed list right after the name; a function with
		// positive arity needs one with at least that many elements.
		ParseResult match2 = parseOptionalValue();
		if (match2 == ParseResult.FAILED) return match2;
		if (def.arity() > 0) {
			boolean hasArguments = match2 == ParseResult.SUCCESS
					&& !results.isEmpty();
			if (!hasArguments) match2 = ParseResult.FAILED;
			if (hasArguments || b) {
				List<ItemRef> arguments = results.pollLast().asList();
				if (def.arity() > arguments.size()) match2 =
						ParseResult.FAILED;
				call.setArguments(arguments);
			}
			if (match2 != ParseResult.SUCCESS) {
				recordError(new ParseError(
						String.format(messages[58], def.arity(), call),
						currentLine()));
				return ParseResult.FAILED;
			}
		}
		if (debugLevel > 1) reporter.debug(
				String.format(messages[50], call));
		// Header-block functions become wrapper nodes in the current scope; access functions are
		// pushed as values for later evaluation.
		if (def instanceof HeaderBlock) return addFunctionNode(call);
		if (def instanceof AccessKind) return pushFunction(call);
		return ParseResult.UNHANDLED;
	}

	private ParseResult addFunctionNode(FunctionCall call) throws IOException {
		BaseNode node = WrapperNode.create(getLocalScope(), call);
		getLocalScope().addChild(node);
		return ParseResult.SUCCESS;
	}

	private ParseResult pushFunction(FunctionCall call) {
		results.addLast(call);
		return ParseResult.SUCCESS;
	}

	public ParseResult parseOptionalValue() throws IOException {
		// When the next token opens an array or parenthesis the block is parsed and its list left
		// on results; otherwise the token is pushed back for the caller.
		ParseResult match = parseOperatorById(advance());
		if (match == ParseResult.UNHANDLED) currentTokenizer().pushBack();
		return match;
	}

	public Keyword findOperatorById(int ttype) {
		if (ttype == Keyword.ARRAY.tokenType()) return Keyword.ARRAY;
		if (ttype == Keyword.PARENTHESIS.tokenType()) return Keyword.PARENTHESIS;
		return Keyword.UNDEFINED;
	}

	public ParseResult parseOperatorById(int ttype) throws IOException {
		ParseResult match = ParseResult.UNHANDLED;
		Keyword operator = findOperatorById(ttype);
		if (operator == Keyword.UNDEFINED) return match;
		match = parseBlock(operator);
		return match;
	}

	private ParseResult lookupVariable(String key, ParseFrame frame) {
		// Only names defined by an earlier alias in this parse are found.
		ItemRef et = getVariables().get(key);
		if (et == null) return ParseResult.UNHANDLED;
		results.addLast(et);
		if (debugLevel > 2)
			reporter.debug(String.format(messages[24], currentLine(), key,
					et));
		return ParseResult.SUCCESS;
	}

	private ParseResult parseCommand(CommandKind command) throws IOException {
		final boolean not = isNotLegacy();
		ParseResult result;
		// With legacy mode off, each command returns its own parser's result; unknown commands
		// fall to the error below.
		switch (command) {
			case ALIAS:
				result = parseAlias();
				if (not) return result;
			case IMPORT:
				result = parseImport();
				if (not) return result;
			case VERSION:
				result = parseVersion();
				if (not) return result;
			default:
				break;
		}
		String commandString = command.keyword();
		recordError(new ParseError(messages[11] + commandString, currentLine()));
		return ParseResult.FAILED;
	}

	private ParseResult parseAlias() throws IOException {
		boolean b = isNotLegacy();
		String key = nextWord();
		if (key == null) {
			recordError(new ParseError(messages[63], currentLine()));
			return ParseResult.FAILED;
		}
		// command names cannot be used as alias names
		if (CommandKind.fromString(key) != CommandKind.UNDEFINED) {
			recordError(new ParseError(
					String.format(messages[51], key),
					currentLine()));
			return ParseResult.FAILED;
		}
		// The value is either a bracketed list or, failing that, the rest of the line as words.
		final ParseResult match = parseOptionalValue();
		if (match == ParseResult.FAILED) return ParseResult.FAILED;
		ItemRef value;
		if (match == ParseResult.UNHANDLED) {
			value = parseValues();
			if (value.isEmpty()) {
				recordError(new ParseError(
						String.format(messages[36], key),
						currentLine()));
				return ParseResult.FAILED;
			}
		} else {
			value = results.pollLast();
			if (!results.isEmpty()) {
				reporter.debug(messages[64] + results);
			}
		}
		// With a null context evaluate returns the value unchanged, so the stored value is the
		// parsed value itself.
		ItemRef val = evaluate(value, null);
		ItemRef old = getVariables().put(key, val);
		// Redefining an alias warns with the new and old values but keeps the new one.
		if (old != null) {
			reporter.warn(String.format(messages[7], currentLine(), key, val,
					old));
			if (b) return ParseResult.SUCCESS;
		}
		if (debugLevel > 0)
			reporter.debug(
					String.format(messages[28], currentLine(), key, val));
		return ParseResult.SUCCESS;
	}

	public ItemRef parseValues() throws IOException {
		boolean not = isNotLegacy();
		List<String> values = RangeParser.collectWords(currentTokenizer());
		ItemRef value;
		// One word becomes a plain string; none or several become a list with a space separator,
		// and parseAlias rejects the empty one.
		if (values.size() == 1) {
			value = new StringValue(values.get(0));
			if (not) return value;
		}
		value = new ListValue(' ', values);
		return value;
	}

	private ParseResult parseImport() {
		try {
			String word = nextWord();
			if (CollectionUtil.isBlank(word)) {
				recordError(new ParseError(messages[21], currentLine()));
				return ParseResult.FAILED;
			}
			// The name is recorded before the file is checked, so a missing import still enters
			// loadedFiles.
			loadedFiles.add(word);
			Path path = Paths.get(word);
			// A path not found relative to the working directory is tried next to the parser's own
			// file, so defs.txt imported from /p/main.txt becomes /p/defs.txt.
			if (!path.toFile().exists()) {
				path = context.getFile().toPath().resolveSibling(path);
				if (!path.toFile().exists()) {
					recordError(
							new ParseError(messages[6] + path, currentLine()));
					return ParseResult.FAILED;
				}
			}
			reporter.info(String.format(messages[23], currentLine(), path));
			BufferedReader br = new BufferedReader(new InputStreamReader(
				new FileInputStream(path.toFile()), Settings.CHARSET));
			// The reader now owns the opened stream; the next advance reads from the imported
			// file, and it is closed when popped at its end or by closeReaders.
			pushReader(br);
		} catch (IOException e) {
			reporter.error(Log.trace(e));
			return ParseResult.FAILED;
		}
		return ParseResult.SUCCESS;
	}

	private ParseResult parseVersion() throws IOException {
		String word = nextWord();
		if (word == null) {
			recordError(new ParseError(messages[48], currentLine()));
			return ParseResult.FAILED;
		}
		// Only the latest version word is kept.
		lastName = word;
		return ParseResult.SUCCESS;
	}

	private ParseResult finish() {
		if (!context.isValid()) {
			reporter.error(messages[69]);
			return ParseResult.FAILED;
		}
		// Scopes are applied only to a valid context; the result of applyScopes is not used.
		applyScopes();
		return ParseResult.SUCCESS;
	}

	@NonNull
	public static String normalizeName(@Nullable String pathStr) {
		return registry.normalize(pathStr);
	}

	public static boolean registerAlias(@Nullable String name,
			@Nullable String value) {
		// Null names or values are rejected without touching the registry.
		if (name == null || value == null) return false;
		Log.LOGGER
				.debug(messages[65] + name + messages[57] + value);
		registry.register(name, value);
		return true;
	}

	public boolean applyScopes() {
		NodeRegistry instance = NodeRegistry.instance();
		if (!instance.isReady()) return false;
		// Each visited node is cast to WrapperNode before NodeRegistry applies to it.
		Consumer<BaseNode> applier = node -> NodeRegistry
				.apply((WrapperNode) node);
		if (instance.size() > 1) reporter.debug(messages[72]);
		return getGlobalScope().visit(applier, null);
	}

	public static void setLegacy(boolean legacy) {
		// The flag is static, so it switches behaviour for every parser instance and the static
		// evaluation methods at once.
		ScriptParser.legacyMode = legacy;
	}

	public static boolean isLegacy() {
		return legacyMode;
	}

	public static boolean isNotLegacy() {
		return !isLegacy();
	}
}
