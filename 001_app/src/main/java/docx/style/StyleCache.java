package docx.style;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Attribute store shared by the nodes of one document: each distinct name/value pair is kept once
 * and a node's {@link Entry} holds only the positions of its pairs.
 */
public class StyleCache {

	/** the attributes of one node, as positions in the cache's pair table */
	public static class Entry {
		final List<Integer> pairs = new ArrayList<Integer>();
	}

	private final List<String[]> pairs = new ArrayList<String[]>();
	private final Map<String, Integer> positions = new LinkedHashMap<String, Integer>();

	/**
	 * stores the attribute in the entry; a name already in the entry takes the new value
	 */
	public void addStyle(String name, String value, Entry entry) {
		String key = name + '\u0000' + value;
		Integer position = positions.get(key);
		if (position == null) {
			position = pairs.size();
			pairs.add(new String[]{name, value});
			positions.put(key, position);
		}
		for (int i = 0; i < entry.pairs.size(); i++) {
			if (pairs.get(entry.pairs.get(i))[0].equals(name)) {
				entry.pairs.set(i, position);
				return;
			}
		}
		entry.pairs.add(position);
	}

	/**
	 * copies the entry's attributes into the map, in the order they were added
	 */
	public void restore(Entry entry, Map<String, String> attributes) {
		if (entry == null || attributes == null) {
			return;
		}
		for (Integer position : entry.pairs) {
			String[] pair = pairs.get(position);
			attributes.put(pair[0], pair[1]);
		}
	}

	/** the distinct name/value pairs, in the order first stored */
	protected List<String[]> pairs() {
		return pairs;
	}

	/**
	 * writes out pending changes; the in-memory cache has none
	 */
	public void flush() throws IOException {
	}
}
