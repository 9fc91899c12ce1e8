/*
 * Carries a time bucket size in milliseconds, one minute by default, and formats such a span as
 * readable text.
 */
package edu.uci.qa.performancedriver.reporter.html;

public interface Granular {

	long DEFAULT_GRANULARITY = 60000;
	long getGranularity();
	void setGranularity(long granularity);
	
	/**
	 * Splits the span into hours, minutes and seconds and prints leftover milliseconds only when
	 * nothing else was printed; a value of 1 or less gives "None". For example, 90500 gives "1 min
	 * 30 secs" and 750 gives "750 ms".
	 */
	static String granularityBreakdown(long millis) {
		if (millis <= 1)
			return "None";
		
		long hours = millis / (3600000);
		millis -= (hours * 60 * 60 *1000);
		long minutes = millis/ (60000);
		millis -= (minutes * 60*1000);
		long seconds = millis / (1000);
		millis -= seconds * 1000;
		StringBuilder sb = new StringBuilder();

		if (hours > 0)
			sb.append(hours + " hr" + (hours > 1 ? "s " : " "));
		if (minutes > 0)
			sb.append(minutes + " min" + (minutes > 1 ? "s " : " "));
		if (seconds > 0)
			sb.append(seconds + " sec" + (seconds > 1 ? "s " : " "));
		if (millis > 0 && sb.toString().length() == 0)
			sb.append(millis + " ms");
		return sb.toString().trim();
	}
}
