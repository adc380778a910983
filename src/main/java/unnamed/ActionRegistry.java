package unnamed;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

/** The actions a view can run, by type: whether one is busy for a subject, and running it with parameters. */
public class ActionRegistry {

	/**
	 * EnumMap: a null type throws on put.
	 */
	private final Map<ActionType, Consumer<PropertyBag>> actions = new EnumMap<>(ActionType.class);
	private final Map<ActionType, Function<Object, Object>> queries = new EnumMap<>(ActionType.class);

	public void register(ActionType type, Consumer<PropertyBag> action, Function<Object, Object> query) {
		// Registering a type again replaces both its action and its query.
		actions.put(type, action);
		// A null query makes query answer null, as for an unregistered type.
		queries.put(type, query);
	}

	/** The action's answer for the subject, or null when the action is not registered. */
	public Object query(ActionType type, Object subject) {
		Function<Object, Object> query = queries.get(type);
		return query == null ? null : query.apply(subject);
	}

	/** Runs the action; nothing happens when it is not registered. */
	public void execute(ActionType type, PropertyBag parameters) {
		Consumer<PropertyBag> action = actions.get(type);
		if (action != null) {
			action.accept(parameters);
		}
	}
}
