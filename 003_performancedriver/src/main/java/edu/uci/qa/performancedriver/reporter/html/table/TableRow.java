/*
 * One table cell holding its text, a column span that defaults to 1, and an optional sort hint.
 */
package edu.uci.qa.performancedriver.reporter.html.table;

public class TableRow {

	private String data;
	private int colspan = 1;
	private String sort;

	public TableRow(String data) {
		this.data = data;
	}

	public TableRow(String data, int colspan, String sort) {
		this.data = data;
		this.colspan = colspan;
		this.sort = sort;
	}

	/**
	 * Only "none", in any case, yields an attribute that disables sorting. Anything else,
	 * including null, yields an empty string.
	 */
	public String getSort() {
		if (this.sort != null && this.sort.equalsIgnoreCase("none")) {
			return "data-sort-method=\"none\"";
		} else {
			return "";
		}
	}

	public int getColspan() {
		return this.colspan;
	}

	public String getData() {
		return this.data;
	}
}
