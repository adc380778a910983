package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a class, constructor or method that is reached by reflection. */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Exposed {
}
