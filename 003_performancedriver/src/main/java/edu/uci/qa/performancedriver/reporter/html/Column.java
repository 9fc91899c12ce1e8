/*
 * Keeps a column width for each breakpoint and turns the widths into a space-separated CSS class
 * string.
 */
package edu.uci.qa.performancedriver.reporter.html;

public abstract class Column extends Element {
	
	/**
	 * A size left unset stays at -1, and getSize skips any size that is not above zero.
	 */
	private int sm = -1;
	private int md = -1;
	private int xl = -1;
	private int df = -1;

	public Column(ElementType type) {
		super(type);
	}
	
	public void setMediumSize(int medium) {
		this.md = medium;
	}
	
	public void setSmallSize(int small) {
		this.sm = small;
	}
	
	public void setLargeSize(int large) {
		this.xl = large;
	}
	
	public void setDefaultSize(int def) {
		this.df = def;
	}
	
	/**
	 * Small 6, large 3 and default 12 give "col-sm-6 col-xl-3 col-12". With no size set the result
	 * is "col".
	 */
	public String getSize() {
		StringBuilder sb = new StringBuilder(32);
		if (sm > 0) sb.append(" col-sm-" + sm);
		if (md > 0) sb.append(" col-md-" + md);
		if (xl > 0) sb.append(" col-xl-" + xl);
		if (df > 0) sb.append(" col-" + df);
		if (sb.toString().length() == 0) sb.append("col");
		return sb.toString().trim();
	}


	
	
}
