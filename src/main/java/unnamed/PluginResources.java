package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The folders whose images a plug-in class brings along. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PluginResources {

	/**
	 * Runtime retention lets the paths be read by reflection.
	 */
	String[] paths();
}
