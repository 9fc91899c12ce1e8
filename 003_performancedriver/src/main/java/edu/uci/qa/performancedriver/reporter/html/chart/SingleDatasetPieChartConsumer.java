package edu.uci.qa.performancedriver.reporter.html.chart;

import edu.uci.qa.performancedriver.reporter.html.GroupInfo;
import edu.uci.qa.performancedriver.reporter.html.aggregator.AggregatorFactory;
import edu.uci.qa.performancedriver.reporter.html.selector.StaticDatasetSelector;
import edu.uci.qa.performancedriver.reporter.html.selector.ValueSelector;

import java.util.HashMap;
import java.util.Map;

/**
 * Pie chart with one group and a single dataset named "data". Subclasses supply only the
 * aggregation, value selection and the key flag.
 */
public abstract class SingleDatasetPieChartConsumer<T> extends PieChartConsumer<T> {

    public SingleDatasetPieChartConsumer(String type) {
        super(type);
    }

    /**
     * Whether or not to use aggregated keys.
     * @return true, if it should use aggregated keys, false otherwise.
     */
    protected abstract boolean hasAggregatedKey();

    /**
     * Value selector.
     * @return value selector.
     */
    protected abstract ValueSelector<T> valueSelector();

    /**
     * Aggregator factory.
     * @return aggregator factory.
     */
    protected abstract AggregatorFactory aggregatorFactory();

    @Override
    protected Map<String, GroupInfo<Integer, T>> createGroupInfos() {
        var groupInfos = new HashMap<String, GroupInfo<Integer, T>>(1);
        // Every result goes to the one "data" dataset, and the title selector is left null.
        groupInfos.put("DEFAULT", new GroupInfo<>(
                aggregatorFactory(), // aggregatorFactory
                new StaticDatasetSelector<>("data"), // datasetSelector
                valueSelector(), // valueSelector
                null, // titleSelector
                hasAggregatedKey() // hasAggregatedKey
        ));

        return groupInfos;
    }
}
