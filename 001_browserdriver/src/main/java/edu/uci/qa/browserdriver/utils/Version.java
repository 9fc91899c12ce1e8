/*
 * Holds a trimmed version string and orders versions part by part, numerically where both parts
 * are numbers. equals and hashCode treat versions that differ only in leading zeros or trailing
 * zero parts as the same.
 */
package edu.uci.qa.browserdriver.utils;

/**
 * A dotted version such as {@code 10.11}, compared part by part as numbers
 * (a missing part counts as 0, so {@code 10} equals {@code 10.0}).
 */
public class Version implements Comparable<Version> {

	private final String version;

	public Version(String version) {
		if (version == null) {
			throw new IllegalArgumentException("Version cannot be null");
		}
		this.version = version.trim();
	}

	public String get() {
		return version;
	}

	@Override
	public int compareTo(Version other) {
		String[] mine = version.split("\\.");
		String[] theirs = other.version.split("\\.");
		for (int i = 0; i < Math.max(mine.length, theirs.length); i++) {
			String a = i < mine.length ? mine[i] : "0";
			String b = i < theirs.length ? theirs[i] : "0";
			int result;
			try {
				result = Long.compare(Long.parseLong(a), Long.parseLong(b));
			} catch (NumberFormatException e) {
				// A non-numeric part on either side, such as latest, is compared as text. For
				// example, latest against 10 compares 'l' with '1', so latest sorts after.
				result = a.compareTo(b);
			}
			if (result != 0) {
				return result;
			}
		}
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Version && compareTo((Version) obj) == 0;
	}

	@Override
	public int hashCode() {
		// Strips each part's leading zeros and then any trailing .0 parts, so 10.0 and 010 both
		// hash as 10, in step with compareTo.
		return version.replaceAll("(^|\\.)0+(?=\\d)", "$1").replaceAll("(\\.0+)+$", "").hashCode();
	}

	@Override
	public String toString() {
		return version;
	}
}
