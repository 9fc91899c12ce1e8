/*
 * Holds one table row as a list of aggregators, one per column factory, in column order.
 */
package edu.uci.qa.performancedriver.reporter.html.table;

import edu.uci.qa.performancedriver.reporter.html.Consumer;
import edu.uci.qa.performancedriver.reporter.html.aggregator.Aggregator;
import edu.uci.qa.performancedriver.reporter.html.aggregator.AggregatorFactory;

import java.util.ArrayList;
import java.util.List;

public class TableDataset<T> {

	private final List<Aggregator> aggregators = new ArrayList<>();

	/**
	 * Factories that are also consumers receive the row's first result before making their
	 * aggregator. Footer rows pass null and skip that step.
	 */
	public TableDataset(T result, List<AggregatorFactory> factories) {
		factories.forEach(f -> {
			if (f instanceof Consumer) {
				if (result != null) {
					((Consumer<T>) f).consume(result);
				}
			}
			aggregators.add(f.createValueAggregator());
		});
	}

	public Aggregator getAggregator(int index) {
		return aggregators.get(index);
	}

	public List<Aggregator> getAggregators() {
		return this.aggregators;
	}
}
