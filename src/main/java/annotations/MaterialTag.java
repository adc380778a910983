package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a parameter that carries a material of the model. */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface MaterialTag {
}
