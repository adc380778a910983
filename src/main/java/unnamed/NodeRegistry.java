package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** The nodes and options that scripts registered, and the keys they are known by. */
public class NodeRegistry {

	/**
	 * One registry shared by all; getInstance and instance() give the same object.
	 */
	private static final NodeRegistry instance = new NodeRegistry();

	private final List<WrapperNode> nodes = new ArrayList<>();
	private final List<ConfigOption> options = new ArrayList<>();
	private final Map<String, BindingKey> keys = new LinkedHashMap<>();

	public static NodeRegistry getInstance() {
		return instance;
	}

	public Stream<ConfigOption> streamOptions() {
		return options.stream();
	}

	/** Hands every registered node to the consumer; false when there is none. */
	public boolean forEachNode(Consumer<? super WrapperNode> consumer, Context2 context) {
		// Nodes are handed over in the order they were registered.
		nodes.forEach(consumer);
		return !nodes.isEmpty();
	}

	/** The key that a name stands for, or null. */
	public BindingKey findKey(String name) {
		return name == null ? null : keys.get(name);
	}

	/** What a node comes to: the key named by its first argument and the text of its arguments. */
	public static ResolvedAction resolve(RegistryMember member, Context2 context) {
		// Anything but a WrapperNode with a source resolves to null.
		if (!(member instanceof WrapperNode) || ((WrapperNode) member).getSource() == null) {
			return null;
		}
		List<ItemRef> items = ((WrapperNode) member).getItems();
		// The key comes from the first item's text, the text from all of them: items "move", "3",
		// "4" give the key for "move" and "move 3 4". A node with no items has no key and the text
		// "".
		BindingKey kind = items.isEmpty() ? null : instance.findKey(items.get(0).asString());
		String text = items.stream().map(ItemRef::asString).collect(Collectors.joining(" "));
		return new ResolvedAction(kind, text);
	}

	/** As {@link #resolve(RegistryMember, Context2)}, reporting a node that comes to nothing. */
	public static ResolvedAction resolve(RegistryMember member, Context2 context, ErrorReporter reporter) {
		ResolvedAction action = resolve(member, context);
		if (action == null) {
			// A null member is reported as "null".
			reporter.logError(String.valueOf(member));
		}
		return action;
	}

	/**
	 * Static, so every registry shares it.
	 */
	private static Config2[] configNodes;

	/** The settings nodes set by {@link #setNodes}, or null. */
	public static Config2[] getNodes() {
		return configNodes;
	}

	public static void setNodes(Config2[] nodes) {
		configNodes = nodes;
	}

	public static NodeRegistry instance() {
		return instance;
	}

	/** The key a name stands for: a registered one, else the key of the context's value of that name. */
	public BindingKey resolve(String name, Context2 context) {
		BindingKey key = findKey(name);
		// A null name gives null. An unregistered name gets a new ElementKey on each call.
		return key != null || name == null ? key : new ElementKey(context, name);
	}

	/** The registry takes nodes at any time. */
	public boolean isReady() {
		return true;
	}

	/** The number of nodes registered. */
	public int size() {
		return nodes.size();
	}

	/** Registers the node of a script. */
	public static void apply(WrapperNode node) {
		// Adds to the shared registry; the same node added twice is listed twice.
		instance.nodes.add(node);
	}

	/** Whether any node is registered. */
	public boolean hasNodes() {
		return !nodes.isEmpty();
	}

	/** Whether a value is shown although its entry is not enabled: it is set and not empty. */
	public static boolean isAllowed(Object value) {
		// A value whose text is empty counts as unset: "" is not allowed, 0 is.
		return value != null && !value.toString().isEmpty();
	}
}
