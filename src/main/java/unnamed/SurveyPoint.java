package unnamed;

import geometry.Point3;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** A surveyed point: its name, position, notes, link, strike and further properties, filed into a document. */
public class SurveyPoint implements Item {

	private String name = "";
	private Point3 position;
	private String notes = "";
	private DesktopOpener link;
	private String strike = "";
	private Document3 document;
	private final Map<String, Object> properties = new HashMap<>();

	public SurveyPoint() {
	}

	/** A point of the project shown in the document. */
	public SurveyPoint(Document2 view, AppContext6 project) {
	}

	public void setCreated(Date created) {
		// The dates are kept as properties under "created" and "modified", so getProperty reads
		// them back and removeProperty drops them.
		setProperty("created", created, false);
	}

	public void setModified(Date modified) {
		setProperty("modified", modified, false);
	}

	public void setName(String name, boolean notify) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	/** Sets the position, given in the frame's coordinates (null: the scene's). */
	public void setPosition(Point3 position, Frame2 frame, boolean notify) {
		// Stored in scene coordinates; a copy of the given point is converted, so the caller's
		// point is not passed on.
		this.position = DefaultFilter.transform(new Point3(position), frame);
	}

	public void setNotes(String notes, boolean append, boolean notify) {
		// Appended notes are joined with no separator.
		this.notes = append ? this.notes + notes : notes;
	}

	public void setLink(DesktopOpener link, boolean notify) {
		this.link = link;
	}

	public void setStrike(String strike, boolean notify, boolean check) {
		this.strike = strike;
	}

	@Override
	public void setProperty(String key, Object value, boolean notify) {
		properties.put(key, value);
	}

	public Object getProperty(String key) {
		return properties.get(key);
	}

	public void removeProperty(String key, boolean notify) {
		properties.remove(key);
	}

	/** Files the point into the document. */
	public void setDocument(Document3 document, ModelSource source) {
		this.document = document;
		// A null document only unlinks the point; getGroupName then gives an empty name.
		if (document != null)
			document.addItem(this);
	}

	@Override
	public String getGroupName() {
		return document == null ? "" : document.getName();
	}

	/** Writes the name, the position, the strike, the link and the notes. */
	@Override
	public void writeObject(ObjectFileWriter writer, Frame2 frame) throws IOException {
		// Written in the frame's coordinates, converted from the stored scene ones.
		Point3 p = DefaultFilter.transform(new Point3(position), frame);
		// One line with single-space separators, in this order; a null link is written as "null".
		writer.writeLine(name + ' ' + p.x + ' ' + p.y + ' ' + p.z + ' ' + strike + ' ' + link + ' ' + notes);
	}
}
