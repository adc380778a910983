package unnamed;

import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

/** An object that writes itself to JSON and reads itself back. */
public interface JsonConvertible {

	/** Adds this object's fields to {@code builder}; false if it could not be written. */
	boolean writeJson(JsonObjectBuilder builder);

	/** Sets this object's fields from {@code object}; false if it could not be read. */
	boolean readJson(JsonObject object);
}
