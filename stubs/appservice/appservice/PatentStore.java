// Part of the app-service replacement (the real service cannot be had here): its patents, and
// search, filters, facets and text similarity over them.
package appservice;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class PatentStore {
	/** One patent: the data file's fields by name. */
	public static class Patent {
		final Map<String, String> fields = new LinkedHashMap<>();

		public String get(String name) {
			return fields.getOrDefault(name, "");
		}

		List<String> list(String name) {
			List<String> values = new ArrayList<>();
			for (String value : get(name).split(";")) {
				if (!value.trim().isEmpty()) {
					values.add(value.trim());
				}
			}
			return values;
		}
	}

	final List<Patent> patents = new ArrayList<>();

	public PatentStore(Path file) throws IOException {
		Patent patent = null;
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			if (line.startsWith("#")) {
				continue;
			}
			if (line.trim().isEmpty()) {
				patent = null;
				continue;
			}
			if (patent == null) {
				patent = new Patent();
				patents.add(patent);
			}
			int colon = line.indexOf(':');
			patent.fields.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
		}
	}

	Patent find(String pn) {
		for (Patent patent : patents) {
			if (patent.get("pn").equals(pn)) {
				return patent;
			}
		}
		return null;
	}

	/** The text that fieldType (all, ti, tiab, ap, in) searches. */
	static String searchedText(Patent patent, String fieldType) {
		switch (fieldType == null ? "all" : fieldType) {
		case "ti":
			return patent.get("tio");
		case "tiab":
			return patent.get("tio") + " " + patent.get("abo");
		case "ap":
			return patent.get("ap");
		case "in":
			return patent.get("in");
		default:
			return String.join(" ", patent.get("tio"), patent.get("abo"), patent.get("ap"), patent.get("in"));
		}
	}

	/** The hits of every word of keyWord in the fields of fieldType, filtered, in the order of sortField (VL, PD, or "" for relevance). */
	public List<Patent> search(String keyWord, String fieldType, String filterQuery, String sortField) {
		String[] words = keyWord.trim().toLowerCase().split("\\s+");
		Predicate<Patent> filter = parseFilter(filterQuery);
		Map<Patent, Integer> hits = new LinkedHashMap<>();
		for (Patent patent : patents) {
			String text = searchedText(patent, fieldType).toLowerCase();
			int count = 0;
			for (String word : words) {
				int found = word.isEmpty() ? 1 : occurrences(text, word);
				if (found == 0) {
					count = 0;
					break;
				}
				count += found;
			}
			if (count > 0 && filter.test(patent)) {
				hits.put(patent, count);
			}
		}
		List<Patent> result = new ArrayList<>(hits.keySet());
		if ("VL".equals(sortField)) {
			result.sort(Comparator.comparing((Patent p) -> Integer.parseInt(p.get("vlstar"))).reversed());
		} else if ("PD".equals(sortField)) {
			result.sort(Comparator.comparing((Patent p) -> p.get("pd")).reversed());
		} else {
			result.sort(Comparator.comparing((Patent p) -> hits.get(p)).reversed());
		}
		return result;
	}

	private static int occurrences(String text, String word) {
		int count = 0;
		for (int at = text.indexOf(word); at >= 0; at = text.indexOf(word, at + word.length())) {
			count++;
		}
		return count;
	}

	/**
	 * Facet values of the hits, most frequent first, at most count: field PNC gives the countries
	 * in lower case (a Chinese patent by its type "1".."4"), APTT the applicants.
	 */
	public List<String> facets(List<Patent> hits, String field, int count) {
		Map<String, Integer> frequency = new LinkedHashMap<>();
		for (Patent patent : hits) {
			String value = "APTT".equals(field) ? patent.get("ap")
					: patent.get("pnc").equals("CN") ? patent.get("pt") : patent.get("pnc").toLowerCase();
			frequency.merge(value, 1, Integer::sum);
		}
		List<String> values = new ArrayList<>(frequency.keySet());
		values.sort(Comparator.comparing((String v) -> frequency.get(v)).reversed());
		return values.subList(0, Math.min(count, values.size()));
	}

	/** Dice similarity (0 to 1) of the character bigrams of text and of the patent's title and abstract. */
	public static double similarity(String text, Patent patent) {
		Set<String> a = bigrams(text), b = bigrams(patent.get("tio") + patent.get("abo"));
		if (a.isEmpty() || b.isEmpty()) {
			return 0;
		}
		Set<String> common = new HashSet<>(a);
		common.retainAll(b);
		return 2.0 * common.size() / (a.size() + b.size());
	}

	private static Set<String> bigrams(String text) {
		String plain = text.replaceAll("[\\s\\p{Punct}，。、；：“”（）]", "").toLowerCase();
		Set<String> grams = new HashSet<>();
		for (int i = 0; i + 2 <= plain.length(); i++) {
			grams.add(plain.substring(i, i + 2));
		}
		return grams;
	}

	/**
	 * The app's filterQuery: "(field=value)" terms joined by "and" / "or" ("and" binds first), in
	 * parentheses. Fields: status, pn (country), pt (Chinese type), ap, and the event flags
	 * lgi-flag, ree-flag, plege-flag, assign-flag, licence-flag (=1). Empty: every patent.
	 */
	public static Predicate<Patent> parseFilter(String filterQuery) {
		if (filterQuery == null || filterQuery.trim().isEmpty()) {
			return patent -> true;
		}
		FilterParser parser = new FilterParser(filterQuery);
		Predicate<Patent> filter = parser.or();
		parser.skipSpaces();
		if (parser.at < filterQuery.length()) {
			throw new IllegalArgumentException("unexpected text at " + parser.at + " in " + filterQuery);
		}
		return filter;
	}

	private static class FilterParser {
		final String text;
		int at;

		FilterParser(String text) {
			this.text = text;
		}

		Predicate<Patent> or() {
			Predicate<Patent> left = and();
			while (word("or")) {
				left = left.or(and());
			}
			return left;
		}

		Predicate<Patent> and() {
			Predicate<Patent> left = term();
			while (word("and")) {
				left = left.and(term());
			}
			return left;
		}

		Predicate<Patent> term() {
			expect('(');
			skipSpaces();
			Predicate<Patent> term;
			if (at < text.length() && text.charAt(at) == '(') {
				term = or();
			} else {
				int close = text.indexOf(')', at);
				if (close < 0) {
					throw new IllegalArgumentException("no ) after " + at + " in " + text);
				}
				term = condition(text.substring(at, close));
				at = close;
			}
			expect(')');
			return term;
		}

		Predicate<Patent> condition(String condition) {
			int equals = condition.indexOf('=');
			if (equals < 0) {
				throw new IllegalArgumentException("no = in " + condition);
			}
			String field = condition.substring(0, equals).trim();
			String value = condition.substring(equals + 1).trim();
			switch (field) {
			case "status":
				return patent -> List.of(patent.get("tags").split(",")).contains(value);
			case "pn":
				return patent -> patent.get("pnc").equalsIgnoreCase(value);
			case "pt":
				return patent -> patent.get("pt").equals(value);
			case "ap":
				return patent -> patent.get("ap").equals(value);
			default:
				if (field.endsWith("-flag")) {
					String flag = field.substring(0, field.length() - "-flag".length());
					return patent -> patent.list("flags").contains(flag) == value.equals("1");
				}
				throw new IllegalArgumentException("unknown field " + field);
			}
		}

		boolean word(String word) {
			skipSpaces();
			if (text.startsWith(word, at)) {
				at += word.length();
				return true;
			}
			return false;
		}

		void expect(char c) {
			skipSpaces();
			if (at >= text.length() || text.charAt(at) != c) {
				throw new IllegalArgumentException("expected " + c + " at " + at + " in " + text);
			}
			at++;
		}

		void skipSpaces() {
			while (at < text.length() && text.charAt(at) == ' ') {
				at++;
			}
		}
	}
}
