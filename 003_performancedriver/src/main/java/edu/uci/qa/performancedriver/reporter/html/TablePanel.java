/*
 * Puts a table consumer inside a TABLE panel. getTable asks the consumer to produce a table on
 * each call, and getConsumer hands that same consumer to the reporter for registration.
 */
package edu.uci.qa.performancedriver.reporter.html;

import edu.uci.qa.performancedriver.reporter.html.table.Table;
import edu.uci.qa.performancedriver.reporter.html.table.TableConsumer;

public class TablePanel extends Panel {
	
	private TableConsumer<?> table;
	
	public TablePanel(String heading, TableConsumer<?> table) {
		super(ElementType.TABLE, heading);
		this.table = table;
	}
	
	public void setTable(TableConsumer<?> table) {
		this.table = table;
	}

	@Override
	public TableConsumer<?> getConsumer() {
		return table;
	}
	
	public Table getTable() {
		return table.produce();
	}
}
