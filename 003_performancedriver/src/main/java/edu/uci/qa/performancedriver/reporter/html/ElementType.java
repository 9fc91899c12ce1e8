/*
 * Kinds of layout element; ChartPanel passes CHART and TablePanel passes TABLE.
 */
package edu.uci.qa.performancedriver.reporter.html;

public enum ElementType {

	GROUP, INFO_BOX, TABLE, CHART
}
