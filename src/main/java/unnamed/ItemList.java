package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.Shape3D;

/** Helpers for the menus and the Java3D shapes of scene items. */
public class ItemList {

	/** The list with the entry added; a null list starts a new one. */
	public static List<MenuEntry> append(List<MenuEntry> list, MenuEntry entry) {
		List<MenuEntry> result = list != null ? list : new ArrayList<>();
		result.add(entry);
		return result;
	}

	/** A menu entry showing the text. */
	public static MenuEntry createEntry(String text) {
		return new MenuEntry() {
			@Override
			public String toString() {
				return text;
			}
		};
	}

	/** Gives the shape the geometry, when it is a Java3D geometry. */
	public static void setGeometry(Shape3D shape, Object geometry) {
		if (geometry instanceof Geometry) {
			shape.setGeometry((Geometry) geometry);
		}
	}
}
