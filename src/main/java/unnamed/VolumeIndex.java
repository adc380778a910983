package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The volume templates a document offers. */
public class VolumeIndex {

	private final List<VolumeEntry> entries = new ArrayList<>();

	public List<VolumeEntry> getEntries() {
		// This is the live list; entries are added and removed through it.
		return entries;
	}
}
