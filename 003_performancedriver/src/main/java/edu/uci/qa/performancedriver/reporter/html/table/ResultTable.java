/*
 * Builds the main per-result-ID summary table over every result event. It shows request and
 * failure counts, error rate, elapsed-time statistics, percentiles, throughput and network rates,
 * with a Total footer over all results. Column order here drives both the subheader spans and the
 * footer overrides.
 */
package edu.uci.qa.performancedriver.reporter.html.table;

import edu.uci.qa.performancedriver.component.http.HttpResult;
import edu.uci.qa.performancedriver.event.EventHandler;
import edu.uci.qa.performancedriver.event.tree.ResultEvent;
import edu.uci.qa.performancedriver.reporter.html.aggregator.MaxAggregatorFactory;
import edu.uci.qa.performancedriver.reporter.html.aggregator.MeanAggregatorFactory;
import edu.uci.qa.performancedriver.reporter.html.aggregator.MinAggregatorFactory;
import edu.uci.qa.performancedriver.reporter.html.aggregator.PercentageAggregatorFactory;
import edu.uci.qa.performancedriver.reporter.html.aggregator.PercentileAggregatorFactory;
import edu.uci.qa.performancedriver.reporter.html.aggregator.RatePerSecondAggregatorFactory;
import edu.uci.qa.performancedriver.reporter.html.aggregator.StringAggregatorFactory;
import edu.uci.qa.performancedriver.reporter.html.aggregator.SumAggregatorFactory;
import edu.uci.qa.performancedriver.reporter.html.selector.DatasetSelector;
import edu.uci.qa.performancedriver.reporter.html.selector.ElapsedTimeValueSelector;
import edu.uci.qa.performancedriver.reporter.html.selector.IdDatasetSelector;
import edu.uci.qa.performancedriver.reporter.html.selector.LabelTitleSelector;
import edu.uci.qa.performancedriver.reporter.html.selector.SuccessfulElapsedTimeValueSelector;
import edu.uci.qa.performancedriver.result.Result;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

public class ResultTable extends TableConsumer<Result> {

	@Override
	protected DatasetSelector<Result> datasetSelector() {
		return new IdDatasetSelector();
	}

	/**
	 * Min, Max and Average read every elapsed time, while the 90th, 95th and 99th percentile
	 * columns use the successful-only selector, so failed results do not shift the percentiles.
	 * Throughput feeds 1.0 per result into a per-second rate.
	 */
	@Override
	protected List<Node> tableColumns() {
		List<Node> data = new LinkedList<>();
		// Column data
		// Label, aggregator factory, value selector, row value formatter

		// # label (currently result ID)
		data.add(new Node("#", new StringAggregatorFactory(), t -> t.getId().resultId()));

		// Label
		data.add(new Node("Label", new StringAggregatorFactory(), new LabelTitleSelector()));

		// Requests
		data.add(new Node("Requests", new SumAggregatorFactory(), (t -> 1.0)));

		// Failed
		data.add(new Node("Failed", new SumAggregatorFactory(), (t -> {
			// A failure adds 1.0 and a success 0.0, so the sum is the failure count.
			return (t.hasFailed() ? 1.0 : 0.0);
		})));

		// Error %
		data.add(new Node("Error", new PercentageAggregatorFactory(), (t -> {
			// Feeds the same 0/1 value as Failed, but aggregated as a percentage.
			return (t.hasFailed() ? 1.0 : 0.0);
		}), (x -> {
			// The "0.00%" pattern multiplies by 100, so 0.25 prints as "25.00%".
			return new DecimalFormat("0.00%").format(x);
		})));

		// Average
		data.add(new Node("Average", new MeanAggregatorFactory(), new ElapsedTimeValueSelector(),
				(x -> new DecimalFormat("0.00").format(x))));

		// Min
		data.add(new Node("Min", new MinAggregatorFactory(), new ElapsedTimeValueSelector()));

		// Max
		data.add(new Node("Max", new MaxAggregatorFactory(), new ElapsedTimeValueSelector()));

		// 90th Pct
		data.add(new Node("90th Pct", new PercentileAggregatorFactory(90), new SuccessfulElapsedTimeValueSelector(),
				(x -> new DecimalFormat("0.00").format(x))));

		// 95th Pct
		data.add(new Node("95th Pct", new PercentileAggregatorFactory(95), new SuccessfulElapsedTimeValueSelector(),
				(x -> new DecimalFormat("0.00").format(x))));

		// 99th Pct
		data.add(new Node("99th Pct", new PercentileAggregatorFactory(99), new SuccessfulElapsedTimeValueSelector(),
				(x -> new DecimalFormat("0.00").format(x))));

		// Throughput (#/sec)
		data.add(new Node("Throughput (#/sec)", new RatePerSecondAggregatorFactory(), (t -> 1.0),
				(x -> new DecimalFormat("0.00").format(x))));

		// Received k/sec
		data.add(new Node("Received", new RatePerSecondAggregatorFactory(1024l), (t -> {
			// Byte counts exist only on HTTP results. Other results return null, which consume
			// skips, so they add nothing here. The 1024 argument pairs with the KB/sec subheader.
			if (t instanceof HttpResult) {
				return ((HttpResult) t).getBytesAsLong();
			}
			return null;
		}), (x -> new DecimalFormat("0.00").format(x))));

		// Sent k/sec
		data.add(new Node("Sent", new RatePerSecondAggregatorFactory(1024l), (t -> {
			// The same HTTP-only rule applies to bytes sent.
			if (t instanceof HttpResult) {
				return ((HttpResult) t).getBytesSent();
			}
			return null;
		}), (x -> new DecimalFormat("0.00").format(x))));

		return data;
	}

	/**
	 * Spans must add up to the column count and follow column order: 2 for # and Label, 3 for
	 * Requests, Failed and Error, 7 for Average through Throughput, and 2 for Received and Sent,
	 * for 14 in total. A fresh mutable list is needed because produce appends the label row to it.
	 */
	@Override
	public List<List<TableRow>> subHeaders() {
		List<TableRow> tags = new LinkedList<>();
		tags.add(new TableRow("Requests", 2, "none"));
		tags.add(new TableRow("Executions", 3, "none"));
		tags.add(new TableRow("Response Times (ms)", 7, "none"));
		tags.add(new TableRow("Network (KB/sec)", 2, "none"));
		List<List<TableRow>> out = new LinkedList<>();
		out.add(tags);
		return out;
	}

	@Override
	protected boolean hasFooter() {
		return true;
	}

	/**
	 * Footer index 0 is "#" and index 1 is "Label". Both are string columns, so they show "Total"
	 * and a blank in place of the string aggregated from results.
	 */
	@Override
	public TableRow customFooterColumns(int index) {
		if (index == 0) {
			return new TableRow("Total");
		} else if (index == 1) {
			return new TableRow("");
		}
		return null;
	}

	@EventHandler
	public void resultEvent(ResultEvent event) {
		consume(event.getResult());
	}
}
