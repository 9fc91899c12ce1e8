/*
 * Bundles a table's column configuration with its live state. The configuration is the dataset
 * selector plus per-column factories, value selectors, labels and formatters. The state is the map
 * of dataset rows and the optional footer row. TableConsumer writes to the map and footer while
 * consuming and reads all of it when producing.
 */
package edu.uci.qa.performancedriver.reporter.html.table;

import edu.uci.qa.performancedriver.reporter.html.aggregator.AggregatorFactory;
import edu.uci.qa.performancedriver.reporter.html.selector.DatasetSelector;
import edu.uci.qa.performancedriver.reporter.html.selector.Selector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class TableInfo<R> {

	private final DatasetSelector<R> datasetSelector;
	/**
	 * Keyed by dataset name. Entries are added by TableConsumer.consume, never here.
	 */
	private final Map<String, TableDataset<R>> datasets = new HashMap<>();
	private final List<AggregatorFactory> factories;
	private final List<Selector<Object, R>> valueSelectors;
	private final List<String> header;
	private final List<Function<Double, String>> formatters;
	private TableDataset<R> footer;

	public TableInfo(DatasetSelector<R> datasetSelector, List<AggregatorFactory> factories,
			List<Selector<Object, R>> data, List<String> header, List<Function<Double, String>> formatters,
			boolean hasFooter) {
		this.datasetSelector = datasetSelector;
		this.factories = factories;
		this.valueSelectors = data;

		// Without a footer the field stays null, and consume and produce check for that before
		// use.
		if (hasFooter) {
			this.footer = new TableDataset<>(null, factories);
		}

		this.header = header;
		this.formatters = formatters;

		// Labels, factories and selectors must match in length because they are read by the same
		// column index. The formatter list is not checked.
		if (this.header.size() != this.factories.size() || this.factories.size() != this.valueSelectors.size()) {
			throw new IllegalArgumentException("All lists must be the same size!");
		}
	}

	public final TableDataset<R> getFooter() {
		return footer;
	}

	public final List<Function<Double, String>> getFormatters() {
		return formatters;
	}

	public final List<String> getHeader() {
		return header;
	}

	public final DatasetSelector<R> getDatasetSelector() {
		return this.datasetSelector;
	}

	public final Map<String, TableDataset<R>> getDatasets() {
		return this.datasets;
	}

	public final List<AggregatorFactory> getFactories() {
		return this.factories;
	}

	public final List<Selector<Object, R>> getValueSelectors() {
		return this.valueSelectors;
	}
}
