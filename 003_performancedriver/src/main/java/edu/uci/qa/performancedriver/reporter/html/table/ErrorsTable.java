/*
 * Counts failed results grouped by error message, giving one row per distinct message with the
 * number of times it occurred. Only results marked failed are consumed, and the table has no
 * footer row.
 */
package edu.uci.qa.performancedriver.reporter.html.table;

import edu.uci.qa.performancedriver.event.EventHandler;
import edu.uci.qa.performancedriver.event.tree.ResultEvent;
import edu.uci.qa.performancedriver.reporter.html.aggregator.StringAggregatorFactory;
import edu.uci.qa.performancedriver.reporter.html.aggregator.SumAggregatorFactory;
import edu.uci.qa.performancedriver.reporter.html.selector.DatasetSelector;
import edu.uci.qa.performancedriver.result.Result;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class ErrorsTable extends TableConsumer<Result> {

	@Override
	protected DatasetSelector<Result> datasetSelector() {
		// Each result's error message is its dataset key, so results with equal messages share one
		// row.
		return new DatasetSelector<Result>() {

			@Override
			public Iterable<String> select(Result result) {
				return Arrays.asList(result.getErrorMessage());
			}
		};
	}

	@Override
	protected List<Node> tableColumns() {
		List<Node> data = new LinkedList<>();
		// Column data
		// Label, aggregator factory, value selector, row value formatter
		// Error message
		data.add(new Node("Error", new StringAggregatorFactory(), t -> t.getErrorMessage()));
		// Every consumed result adds 1.0 to the sum, giving the count of failures with this
		// message.
		data.add(new Node("Count", new SumAggregatorFactory(), t -> 1.0));
		return data;
	}

	@Override
	public Table produce() {
		Table out = super.produce();
		out.setBordered(false);
		return out;
	}

	@Override
	protected List<List<TableRow>> subHeaders() {
		return new LinkedList<>();
	}

	@Override
	protected TableRow customFooterColumns(int index) {
		return null;
	}

	@Override
	protected boolean hasFooter() {
		// With no footer, TableInfo keeps a null footer, so consume and produce skip all footer
		// work.
		return false;
	}

	@EventHandler
	public void resultEvent(ResultEvent event) {
		// Successful results never reach the table, so every row comes from a failure.
		if (event.getResult().hasFailed()) {
			consume(event.getResult());
		}
	}
}
