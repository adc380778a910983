package unnamed;

import java.util.function.Predicate;

/** Tests a text value. */
public interface ValueMatcher extends Predicate<String> {
}
