package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** A list value of a script: its items and the character they are written apart with. */
public class ListValue extends ItemRef {

	private final List<ItemRef> items = new ArrayList<>();
	/**
	 * Comma unless set: items a and b are written "a,b".
	 */
	private char separator = ',';

	public ListValue() {
	}

	public ListValue(char separator, String[] values) {
		// List.of throws on a null array or a null element.
		this(separator, List.of(values));
	}

	public ListValue(char separator, List<String> values) {
		this.separator = separator;
		// A null list gives an empty value.
		if (values != null) {
			for (String value : values) {
				items.add(new StringValue(value));
			}
		}
	}

	/** The value as a list: itself when it is one, else a list of the one value. */
	public static ListValue wrap(ItemRef value) {
		// The same list object, not a copy, so later changes show in both.
		if (value instanceof ListValue list) {
			return list;
		}
		ListValue list = new ListValue();
		list.add(value);
		return list;
	}

	public void add(ItemRef item) {
		items.add(item);
	}

	public ItemRef get(int index) {
		return items.get(index);
	}

	public void set(int index, ItemRef item) {
		items.set(index, item);
	}

	public void removeAt(int index) {
		items.remove(index);
	}

	public int size() {
		return items.size();
	}

	/** The last item, or null when there is none. */
	public ItemRef last() {
		return items.isEmpty() ? null : items.get(items.size() - 1);
	}

	public char separator() {
		return separator;
	}

	public void setSeparator(char separator) {
		this.separator = separator;
	}

	@Override
	public String asString() {
		return items.stream().map(ItemRef::asString).collect(Collectors.joining(String.valueOf(separator)));
	}

	@Override
	public List<ItemRef> asList() {
		// The live list: changes through it change this value.
		return items;
	}

	@Override
	public boolean isList() {
		return true;
	}

	@Override
	public boolean isEmpty() {
		return items.isEmpty();
	}

	/** Whether an item is empty: it stands for any items. */
	@Override
	public boolean isPattern() {
		// One empty item is enough.
		return items.stream().anyMatch(ItemRef::isEmpty);
	}

	@Override
	public boolean equals(Object obj) {
		// The separator takes no part: the same items with ';' and ',' are equal, and hashCode
		// agrees.
		return obj instanceof ListValue other && items.equals(other.items);
	}

	@Override
	public int hashCode() {
		return items.hashCode();
	}
}
