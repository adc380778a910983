package unnamed;

import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Resolves a named property of an object through its public getters. */
public class PropertyLookup {

	public static final List<Object> acquiredSignatures = new ArrayList<>();
	public static final List<Object> releasedSignatures = new ArrayList<>();

	/** Returns the value of the property {@code name} of {@code target}, or null when it has none. */
	public static Object resolve(String name, Object target) {
		if (name == null || name.isEmpty() || target == null)
			return null;
		String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
		// Tries the plain name first, then the getter, then the boolean getter: "size" tries
		// size(), getSize(), isSize().
		for (String candidate : new String[] { name, "get" + cap, "is" + cap }) {
			try {
				// getMethod finds only public methods without arguments, inherited ones included.
				Method m = target.getClass().getMethod(candidate);
				return m.invoke(target);
			} catch (NoSuchMethodException e) {
				// try the next form
			} catch (ReflectiveOperationException e) {
				Log.logger.error(Log.trace(e));
				return null;
			}
		}
		return null;
	}

	private final String name;

	public PropertyLookup(String name, Object target) {
		this.name = name;
		this.target = target;
	}

	/** The value of this property of {@code target}. */
	public Object getValue(Object target) {
		return resolve(name, target);
	}

	/** Sets this property of {@code target} through its public setter; false when it has none. */
	public boolean setValue(Object target, Object value) {
		if (name == null || name.isEmpty() || target == null)
			return false;
		String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
		for (Method m : target.getClass().getMethods()) {
			if (m.getName().equals(setter) && m.getParameterCount() == 1
					&& (value == null || MethodType.methodType(m.getParameterTypes()[0]).wrap().returnType().isInstance(value))) {
				try {
					m.invoke(target, value);
					return true;
				} catch (ReflectiveOperationException e) {
					Log.logger.error(Log.trace(e));
					return false;
				}
			}
		}
		return false;
	}

	/** The value at a dotted path of properties of {@code target}, or null. */
	public static Object lookup(String path, Object target) {
		Object value = target;
		// A null part-way through carries on: resolve gives null for a null target, so the rest of
		// the path gives null. A null path throws.
		for (String name : path.split("\\.")) {
			value = resolve(name, value);
		}
		return value;
	}

	private final Object target;

	/** The value of this property of the target given when made. */
	public Object call() {
		return getValue(target);
	}

	/** The public method of {@code target} named as this property that takes the argument, or null. */
	public Method resolve(Object target, Object argument) {
		if (target == null || name == null)
			return null;
		for (Method m : target.getClass().getMethods()) {
			// isInstance is false for a null argument and for primitive parameter types, so such
			// methods are never matched.
			if (m.getName().equals(name) && m.getParameterCount() == 1 && m.getParameterTypes()[0].isInstance(argument))
				return m;
		}
		return null;
	}

	/** Calls the method named as this property of the target given when made, with the argument; null when it has none. */
	public Object callWith(Object argument) {
		Method m = resolve(target, argument);
		if (m == null)
			return null;
		try {
			return m.invoke(target, argument);
		} catch (ReflectiveOperationException e) {
			Log.logger.error(Log.trace(e));
			return null;
		}
	}
}
