package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Where a class finds its native libraries: a folder, and the folder to try when that one has none. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NativeLibrary {

	/**
	 * Kept at run time so that it can be read from the class by reflection. Neither element has a
	 * default.
	 */
	String path();

	String fallback();
}
