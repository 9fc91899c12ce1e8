/*
 * Turns a stream of results into a table by keeping one row of aggregators per dataset key, plus
 * an optional footer row over every result. Subclasses supply the columns, the dataset selector,
 * the subheaders and the footer rules. consume feeds each result's column values into the
 * aggregators, and produce formats them into a Table. All of this state lives in the TableInfo
 * built once per instance.
 */
package edu.uci.qa.performancedriver.reporter.html.table;

import edu.uci.qa.performancedriver.reporter.html.Consumer;
import edu.uci.qa.performancedriver.reporter.html.aggregator.Aggregator;
import edu.uci.qa.performancedriver.reporter.html.aggregator.AggregatorFactory;
import edu.uci.qa.performancedriver.reporter.html.aggregator.StringAggregator;
import edu.uci.qa.performancedriver.reporter.html.selector.DatasetSelector;
import edu.uci.qa.performancedriver.reporter.html.selector.Selector;
import edu.uci.qa.performancedriver.result.Result;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

public abstract class TableConsumer<T> implements Consumer<T> {

	/**
	 * Built while the superclass is being constructed, so the subclass overrides of tableColumns,
	 * datasetSelector and hasFooter run before any subclass field initializer.
	 */
	protected final TableInfo<T> tableInfo = tableInfo();

	protected abstract List<Node> tableColumns();

	protected abstract List<List<TableRow>> subHeaders();

	protected abstract DatasetSelector<T> datasetSelector();

	protected abstract TableRow customFooterColumns(int index);

	protected abstract boolean hasFooter();

	/**
	 * Shared by all tables, so ids run tbl1, tbl2 and onward across instances, and each produce
	 * call takes a new id.
	 */
	private static AtomicInteger uniqueId = new AtomicInteger(1);

	private static String getId() {
		return "tbl" + uniqueId.getAndIncrement();
	}

	/**
	 * Splits the column nodes into parallel lists so that column i uses factory i, selector i,
	 * label i and formatter i throughout consume and produce.
	 */
	protected TableInfo<T> tableInfo() {
		List<Node> data = tableColumns();
		List<AggregatorFactory> factories = new ArrayList<>(data.size());
		List<String> labels = new ArrayList<>(data.size());
		List<Selector<Object, T>> selectors = new ArrayList<>(data.size());
		List<Function<Double, String>> formatters = new ArrayList<>(data.size());
		data.forEach(e -> {
			factories.add(e.factory);
			labels.add(e.label);
			selectors.add((Selector<Object, T>) e.selector);
			formatters.add(e.formatter);
		});
		return new TableInfo<>(datasetSelector(), factories, selectors, labels, formatters, hasFooter());
	}

	@Override
	public void consume(T result) {
		// A selector may return several keys, putting one result into several rows. The footer
		// below still counts that result only once.
		for (String datasetName : tableInfo.getDatasetSelector().select(result)) {
			TableDataset<T> dataset = tableInfo.getDatasets().get(datasetName);
			// The first result for a key creates its row. That result is passed along so that
			// factories which are also consumers see it.
			if (dataset == null) {
				dataset = new TableDataset<>(result, tableInfo.getFactories());
				tableInfo.getDatasets().put(datasetName, dataset);
			}

			List<Selector<Object, T>> selectors = tableInfo.getValueSelectors();
			for (int i = 0; i < selectors.size(); i++) {
				Object value = selectors.get(i).select(result);
				// A null value leaves that column untouched for this result, as with the byte
				// counts of non-HTTP results.
				if (value != null) {
					Aggregator agg = dataset.getAggregator(i);
					// String columns take the value as text. Other columns accept only numbers,
					// and a value of any other type is dropped.
					if (agg instanceof StringAggregator) {
						((StringAggregator) agg).setString(String.valueOf(value));
					} else {
						if (value instanceof Number) {
							agg.addValue((Number) value);
						}
					}
				}
			}
		}

		// The footer is null when the table has no footer.
		if (tableInfo.getFooter() != null) {
			for (int i = 0; i < tableInfo.getValueSelectors().size(); i++) {
				Object value = tableInfo.getValueSelectors().get(i).select(result);
				if (value != null) {
					Aggregator agg = tableInfo.getFooter().getAggregator(i);
					if (agg instanceof StringAggregator) {
						((StringAggregator) agg).setString(String.valueOf(value));
					} else {
						if (value instanceof Number) {
							agg.addValue((Number) value);
						}
					}
				}

			}
		}

	}

	public Table produce() {
		List<List<TableRow>> header = subHeaders();

		List<List<TableRow>> body = new LinkedList<>();
		List<List<TableRow>> footer = new LinkedList<>();
		// retrieve dataset information
		for (Map.Entry<String, TableDataset<T>> datasetEntry : tableInfo.getDatasets().entrySet()) {
			TableDataset<T> dataset = datasetEntry.getValue();
			List<TableRow> row = new LinkedList<>();
			for (int i = 0; i < dataset.getAggregators().size(); i++) {
				Aggregator agg = dataset.getAggregator(i);
				// Strings print as stored. Numbers use the column formatter, or "#.##" when none
				// is set, so 3.14159 prints as "3.14".
				row.add(new TableRow(((agg instanceof StringAggregator)
						? ((StringAggregator) agg).getString()
						: (tableInfo.getFormatters().get(i) != null
								? tableInfo.getFormatters().get(i).apply(agg.getResult())
								: new DecimalFormat("#.##").format(agg.getResult())))));

			}
			body.add(row);
		}
		// footer data
		if (tableInfo.getFooter() != null) {
			List<TableRow> row = new LinkedList<>();
			for (int i = 0; i < tableInfo.getFooter().getAggregators().size(); i++) {
				// A non-null custom cell from the subclass replaces the aggregated footer value
				// for column i.
				TableRow custom = customFooterColumns(i);
				if (custom != null) {
					// custom column replaces the aggregated value
					row.add(custom);
					continue;
				}
				Aggregator agg = tableInfo.getFooter().getAggregator(i);
				row.add(new TableRow(((agg instanceof StringAggregator)
						? ((StringAggregator) agg).getString()
						: (tableInfo.getFormatters().get(i) != null
								? tableInfo.getFormatters().get(i).apply(agg.getResult())
								: new DecimalFormat("#.##").format(agg.getResult())))));
			}
			footer.add(row);

		}

		// Column labels become the last header row, below any subheaders, so subHeaders must
		// return a mutable list for this append.
		List<TableRow> head = new LinkedList<>();
		for (String s : tableInfo.getHeader()) {
			head.add(new TableRow(s));
		}
		header.add(head);

		// Tables default to bordered, and subclasses may clear the flag after calling this.
		return new Table(getId(), header, body, footer, true);
	}

	/**
	 * Describes one column: its header label, the factory for its aggregators, a selector that
	 * pulls a value from a result, and an optional formatter for numeric results.
	 */
	public class Node {
		String label;
		AggregatorFactory factory;
		Selector<?, Result> selector;
		Function<Double, String> formatter = null;

		public Node(String label, AggregatorFactory factory, Selector<?, Result> selector) {
			this.label = label;
			this.factory = factory;
			this.selector = selector;
		}

		public Node(String label, AggregatorFactory factory, Selector<?, Result> selector,
				Function<Double, String> formatter) {
			this(label, factory, selector);
			this.formatter = formatter;
		}
	}
}
