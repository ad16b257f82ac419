/*
 * Parses delimited key/value text such as a=1;b="x" into an insertion-ordered multimap in which
 * each key holds a list of values. The static parse methods split the input into pairs, split each
 * pair at its first key/value separator, trim only the key, optionally strip surrounding quotes,
 * apply an optional Transformer, and append through add. Iteration flattens the lists into one
 * KeyValuePair per stored value, in key insertion order.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class ParameterMap extends LinkedHashMap<String, List<String>> implements Iterable<KeyValueEntry> {

	public interface Transformer {
		public String transform(String input);
	}

	public static ParameterMap parseWithDelimiters(String inputStr, String pairSeparator, String keyValueSeparator, boolean stripQuotes, Transformer transformer) {
		ParameterMap parameterMap = new ParameterMap();
		if (inputStr == null) {
			return parameterMap;
		}
		// Both separators go to String.split as regular expressions, so characters such as '|' or
		// '.' must be escaped by the caller.
		String[] pairs = inputStr.split(pairSeparator);
		for (String pair : pairs) {
			// The limit of 2 splits only at the first separator, so "a=b=c" gives key "a" and
			// value "b=c"; a pair with no separator gives a null value, which is still stored.
			String[] keyValue = pair.split(keyValueSeparator, 2);
			String key = keyValue[0].trim();
			if (!TextUtils.isEmpty(key)) {
				String value = keyValue.length > 1 ? keyValue[1] : null;
				// Quotes are removed only when the value has at least two characters and both
				// starts and ends with one: "\"x\"" becomes "x", while a lone quote is kept.
				if (value != null && stripQuotes && value.length() > 1 && value.endsWith("\"") && value.startsWith("\"")) {
					value = value.substring(1, value.length() - 1);
				}
				// Key and value are only transformed when a value is present.
				if (value != null && transformer != null) {
					key = transformer.transform(key);
					value = transformer.transform(value);
				}
				parameterMap.add(key, value);
			}
		}
		return parameterMap;
	}

	public static ParameterMap parse(String inputStr, String delimiter, boolean stripQuotes, Transformer transformer) {
		return parseWithDelimiters(inputStr, delimiter, "=", stripQuotes, transformer);
	}

	public static ParameterMap parse(String inputStr) {
		return parse(inputStr, ";", true, null);
	}

	@Override
	public Iterator<KeyValueEntry> iterator() {
		List<KeyValueEntry> list = new ArrayList<>();
		for (String key : keySet()) {
			for (String value : get(key)) {
				list.add(new KeyValuePair(key, value));
			}
		}
		return list.iterator();
	}

	public void add(String key, String value) {
		List<String> values = getOrCreateList(key);
		values.add(value);
	}

	/**
	 * Replaces any existing list for the key with a fresh one holding just this value, whereas add
	 * appends to it.
	 */
	public void putSingle(String key, String value) {
		List<String> values = createList();
		values.add(value);
		put(key, values);
	}

	public List<String> createList() {
		return new ArrayList<>();
	}

	public List<String> getOrCreateList(String key) {
		List<String> values = get(key);
		if (values == null) {
			values = createList();
			put(key, values);
		}
		return values;
	}

	public String getFirst(String key) {
		List<String> values = get(key);
		// Returns null alike for an absent key, an empty list, or a first stored value that is
		// itself null.
		return (values != null && values.size() != 0) ? values.get(0) : null;
	}
}
