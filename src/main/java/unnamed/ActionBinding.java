package unnamed;

import java.util.function.BiPredicate;
import java.util.function.Function;

/** A button bound to an action on a target: how the button is made, what a click does and how it may be used. */
public class ActionBinding<T, F> implements BindingKey {

	private final BindingMode mode;
	private final String id;
	private final Function<T, F> factory;
	private final BiPredicate<T, Object> action;
	private final Function<T, EditState> state;

	public ActionBinding(BindingMode mode, String id, Function<T, F> factory, BiPredicate<T, Object> action,
			Function<T, EditState> state) {
		this.mode = mode;
		this.id = id;
		this.factory = factory;
		this.action = action;
		this.state = state;
	}

	/** What makes the button for the target. */
	public F createFactory(T target) {
		// The factory is called anew for each target; nothing is cached.
		return factory.apply(target);
	}

	/** Runs the action on the target; {@code source} is what started it. */
	public boolean perform(T target, Object source) {
		// The action's result is returned as it is; what true means is up to the action.
		return action.test(target, source);
	}

	/** How the button may be used on the target. */
	public EditState getState(T target) {
		return state.apply(target);
	}

	@Override
	public String toString() {
		// The binding reads as its id.
		return id;
	}
}
