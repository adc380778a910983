package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A booking of the project: a named plan that holds categories (shifts and entries). */
public class Booking {

	private final Object context;
	private String name = "";
	private final List<Category> elements = new ArrayList<>();
	private final List<ProjectEntry> entries = new ArrayList<>();

	public Booking(Object context) {
		this.context = context;
	}

	/** The project context the booking belongs to. */
	public Object getContext() {
		return context;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The title of the booking: its name. */
	public String getTitle() {
		return name;
	}

	/** The categories (entries) of the booking. */
	public List<Category> getElements() {
		return elements;
	}

	/** Adds a shift to the booking's categories. */
	public void addShift(Category shift) {
		if (!elements.contains(shift))
			elements.add(shift);
	}

	/** The entries that the booking holds. */
	public List<ProjectEntry> getEntries() {
		return entries;
	}

	public void addEntry(ProjectEntry entry) {
		if (!entries.contains(entry))
			entries.add(entry);
	}

	/** Empties the booking of its entries. */
	public void reset() {
		entries.clear();
	}

	@Override
	public String toString() {
		return name;
	}

	/** The category of the given name, or null. */
	public Category findCategory(String name) {
		for (Category category : elements)
			if (name.equals(category.getName()))
				return category;
		return null;
	}
}
