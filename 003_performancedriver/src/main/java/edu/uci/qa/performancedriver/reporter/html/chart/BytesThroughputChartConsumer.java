/*
 * Plots two series of HTTP traffic over time, bytes received and bytes sent. Each series is its
 * own group with a fixed dataset name and title. resultEvent only passes HttpResult instances to
 * consume, and the value selectors cast to HttpResult, so passing any other Result to consume
 * would throw ClassCastException. Values that share a time key are combined by an aggregator from
 * TimeRateAggregatorFactory.
 */
package edu.uci.qa.performancedriver.reporter.html.chart;

import edu.uci.qa.performancedriver.component.http.HttpResult;
import edu.uci.qa.performancedriver.event.EventHandler;
import edu.uci.qa.performancedriver.event.tree.ResultEvent;
import edu.uci.qa.performancedriver.reporter.html.GroupInfo;
import edu.uci.qa.performancedriver.reporter.html.aggregator.TimeRateAggregatorFactory;
import edu.uci.qa.performancedriver.reporter.html.selector.ResultTimeStampKeySelector;
import edu.uci.qa.performancedriver.reporter.html.selector.StaticDatasetSelector;
import edu.uci.qa.performancedriver.reporter.html.selector.StaticTitleSelector;
import edu.uci.qa.performancedriver.reporter.html.selector.TimeStampKeySelector;
import edu.uci.qa.performancedriver.reporter.html.selector.ValueSelector;
import edu.uci.qa.performancedriver.result.Result;

import java.util.HashMap;
import java.util.Map;

/**
 * Calculates bytes received and sent per second for HTTP results and plots them over time
 */
public class BytesThroughputChartConsumer extends OverTimeChartConsumer<Result> {

    /**
     * Each label serves as group key, dataset name and title. The two labels must stay distinct,
     * or the second put replaces the first group in the map.
     */
    private static final String RECEIVED_BYTES_DATASET_LABEL = "Bytes received per second";
    private static final String SENT_BYTES_DATASET_LABEL = "Bytes sent per second";

    @Override
    public String yAxisLabel() {
        return "Bytes/sec";
    }

    @Override
    protected Map<String, GroupInfo<Long, Result>> createGroupInfos() {
        final HashMap<String, GroupInfo<Long, Result>> out = new HashMap<>(2);
        out.put(RECEIVED_BYTES_DATASET_LABEL, new GroupInfo<>(
                new TimeRateAggregatorFactory(),
                new StaticDatasetSelector<>(RECEIVED_BYTES_DATASET_LABEL),
                new ValueSelector<Result>() {
                    @Override
                    public Double select(Result result) {
                        // getBytesAsLong is the received-bytes count fed into the received
                        // dataset; the long is widened to double for the aggregator.
                        return (double) ((HttpResult) result).getBytesAsLong();
                    }
                },
                new StaticTitleSelector<>(RECEIVED_BYTES_DATASET_LABEL),
                false));
        out.put(SENT_BYTES_DATASET_LABEL, new GroupInfo<>(
                new TimeRateAggregatorFactory(),
                new StaticDatasetSelector<>(SENT_BYTES_DATASET_LABEL),
                new ValueSelector<Result>() {
                    @Override
                    public Double select(Result result) {
                        return (double) ((HttpResult) result).getBytesSent();
                    }
                },
                new StaticTitleSelector<>(SENT_BYTES_DATASET_LABEL),
                false));
        return out;
    }

    @EventHandler
    public void resultEvent(ResultEvent event) {
        // Filters out non-HTTP results, which the casts in the value selectors could not handle.
        if(event.getResult() instanceof HttpResult) {
            consume(event.getResult());
        }
    }

    @Override
    protected TimeStampKeySelector<Result> createTimeStampKeySelector() {
        return new ResultTimeStampKeySelector();
    }
}
