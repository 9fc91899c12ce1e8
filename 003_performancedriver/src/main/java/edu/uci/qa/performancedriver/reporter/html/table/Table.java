/*
 * Holds a produced table ready for rendering: an id, a bordered flag, and header, body and footer
 * rows, each row a list of cells.
 */
package edu.uci.qa.performancedriver.reporter.html.table;

import java.util.LinkedList;
import java.util.List;

public class Table {

	private String id;
	private boolean bordered;
	private List<List<TableRow>> header;
	private List<List<TableRow>> body;
	private List<List<TableRow>> footer;

	public Table(String id, List<List<TableRow>> header, List<List<TableRow>> body, List<List<TableRow>> footer,
			boolean bordered) {
		this(id, header, body, footer);
		this.bordered = bordered;
	}

	/**
	 * Null header, body or footer lists become empty lists, so callers can iterate them without
	 * null checks. Bordered stays false unless the five-argument constructor or setBordered sets
	 * it.
	 */
	public Table(String id, List<List<TableRow>> header, List<List<TableRow>> body, List<List<TableRow>> footer) {
		this.id = id;
		this.header = header;
		this.body = body;
		this.footer = footer;
		if (header == null) {
			this.header = new LinkedList<>();
		}
		if (body == null) {
			this.body = new LinkedList<>();
		}
		if (footer == null) {
			this.footer = new LinkedList<>();
		}
	}

	public void setBordered(boolean value) {
		this.bordered = value;
	}

	public String getId() {
		return this.id;
	}

	/**
	 * Returns a class-style string, "bordered" or empty, rather than the boolean.
	 */
	public String getBordered() {
		return this.bordered ? "bordered" : "";
	}

	public List<List<TableRow>> getHeader() {
		return this.header;
	}

	public List<List<TableRow>> getFooter() {
		return this.footer;
	}

	public List<List<TableRow>> getBody() {
		return this.body;
	}
}
