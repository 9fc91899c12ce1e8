/*
 * Builds an Apdex table with one row per result ID, fed by result events through the shared
 * TableConsumer machinery. Each row shows the Apdex score computed from elapsed times, the
 * toleration and frustration thresholds as readable durations, and the label. The threshold
 * setters push a new value into the column factories, into every existing row's aggregators and
 * into the footer aggregators. This way a change reaches rows already built as well as rows
 * created later.
 */
package edu.uci.qa.performancedriver.reporter.html.table;

import edu.uci.qa.performancedriver.event.EventHandler;
import edu.uci.qa.performancedriver.event.tree.ResultEvent;
import edu.uci.qa.performancedriver.reporter.html.Apdex;
import edu.uci.qa.performancedriver.reporter.html.aggregator.ResultApdexAggregatorFactory;
import edu.uci.qa.performancedriver.reporter.html.aggregator.StringAggregatorFactory;
import edu.uci.qa.performancedriver.reporter.html.selector.DatasetSelector;
import edu.uci.qa.performancedriver.reporter.html.selector.ElapsedTimeValueSelector;
import edu.uci.qa.performancedriver.reporter.html.selector.IdDatasetSelector;
import edu.uci.qa.performancedriver.reporter.html.selector.LabelTitleSelector;
import edu.uci.qa.performancedriver.result.Result;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

public class ApdexTable extends TableConsumer<Result> implements Apdex {

	/**
	 * Table-wide thresholds in milliseconds, read by the T and F columns whenever a result carries
	 * no threshold of its own.
	 */
	private long frustration = Apdex.DEFAULT_FRUSTRATION;
	private long toleration = Apdex.DEFAULT_TOLERATION;

	@Override
	protected DatasetSelector<Result> datasetSelector() {
		return new IdDatasetSelector();
	}

	/**
	 * Column order fixes the aggregator index used everywhere else, so footer index 0 is "#" and
	 * index 4 is "Label". The T and F cells prefer the result's own threshold and fall back to the
	 * table value.
	 */
	@Override
	protected List<Node> tableColumns() {
		List<Node> data = new LinkedList<>();
		// Column data
		// Label, aggregator factory, value selector, row value formatter

		// # label (currently result ID)
		data.add(new Node("#", new StringAggregatorFactory(), (t -> t.getId().resultId())));

		// APDEX
		data.add(new Node("APDEX", new ResultApdexAggregatorFactory(toleration, frustration),
				new ElapsedTimeValueSelector(), (x -> new DecimalFormat("0.000").format(x))));

		// Toleration
		data.add(new Node("T (Toleration threshold)", new StringAggregatorFactory(),
				(t -> breakdown(t.hasToleration() ? t.getToleration() : toleration))));

		// Frustration
		data.add(new Node("F (Frustration threshold)", new StringAggregatorFactory(),
				(t -> breakdown(t.hasFrustration() ? t.getFrustration() : frustration))));

		// Label
		data.add(new Node("Label", new StringAggregatorFactory(), new LabelTitleSelector()));

		return data;
	}

	@Override
	protected boolean hasFooter() {
		return true;
	}

	@Override
	public List<List<TableRow>> subHeaders() {
		return new LinkedList<>();
	}

	/**
	 * Replaces the footer cells of the two string columns, putting "Total" under "#" and a blank
	 * under "Label". Null keeps the aggregated footer value for every other column.
	 */
	@Override
	public TableRow customFooterColumns(int index) {
		if (index == 0) {
			return new TableRow("Total");
		} else if (index == 4) {
			return new TableRow("");
		}
		return null;
	}

	/**
	 * Splits milliseconds into hours, minutes, seconds and ms, dropping zero parts. For 3723004,
	 * 1hr leaves 123004, 2min leaves 3004 and 3sec leaves 4ms, giving "1hr 2min 3sec 4ms".
	 * Negative input means no threshold and prints "None".
	 */
	private static String breakdown(long millis) {
		if (millis < 0l) {
			return "None";
		}

		long hours = millis / 3600000;
		millis -= hours * 60l * 60l * 1000l;
		long minutes = millis / 60000;
		millis -= minutes * 60l * 1000l;
		long seconds = millis / 1000;
		millis -= seconds * 1000l;

		StringBuilder sb = new StringBuilder();
		if (hours > 0) {
			sb.append(hours + "hr ");
		}
		if (minutes > 0) {
			sb.append(minutes + "min ");
		}
		if (seconds > 0) {
			sb.append(seconds + "sec ");
		}
		if (millis > 0) {
			sb.append(millis + "ms");
		}
		// Only zero input reaches here with an empty builder, so 0 prints "0ms" rather than an
		// empty cell.
		if (sb.length() == 0 && millis == 0) {
			return "0ms";
		}
		// trim drops the trailing space left when the last printed part is not ms, so 60000 gives
		// "1min".
		return sb.toString().trim();
	}

	@Override
	public Table produce() {
		Table out = super.produce();
		out.setBordered(false);
		return out;
	}

	@Override
	public long getToleration() {
		return toleration;
	}

	@Override
	public long getFrustration() {
		return frustration;
	}

	@EventHandler
	public void resultEvent(ResultEvent event) {
		consume(event.getResult());
	}

	/**
	 * Factories cover rows created later, dataset aggregators cover rows already created, and
	 * footer aggregators cover the Total row. This table always has a footer, so getFooter is
	 * non-null here.
	 */
	@Override
	public void setToleration(long toleration) {
		this.toleration = toleration;
		tableInfo.getFactories().forEach(f -> {
			if (f instanceof Apdex) {
				((Apdex) f).setToleration(toleration);
			}
		});
		tableInfo.getDatasets().values().forEach(d -> {
			d.getAggregators().forEach(a -> {
				if (a instanceof Apdex) {
					((Apdex) a).setToleration(toleration);
				}
			});
		});
		tableInfo.getFooter().getAggregators().forEach(a -> {
			if (a instanceof Apdex) {
				((Apdex) a).setToleration(toleration);
			}
		});
	}

	/**
	 * Mirrors setToleration for the frustration threshold across factories, existing rows and the
	 * footer.
	 */
	@Override
	public void setFrustration(long frustration) {
		this.frustration = frustration;
		tableInfo.getFactories().forEach(f -> {
			if (f instanceof Apdex) {
				((Apdex) f).setFrustration(frustration);
			}
		});
		tableInfo.getDatasets().values().forEach(d -> {
			d.getAggregators().forEach(a -> {
				if (a instanceof Apdex) {
					((Apdex) a).setFrustration(frustration);
				}
			});
		});
		tableInfo.getFooter().getAggregators().forEach(a -> {
			if (a instanceof Apdex) {
				((Apdex) a).setFrustration(frustration);
			}
		});
	}
}
