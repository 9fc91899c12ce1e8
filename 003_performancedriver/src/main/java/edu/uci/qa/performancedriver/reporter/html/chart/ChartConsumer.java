package edu.uci.qa.performancedriver.reporter.html.chart;

import edu.uci.qa.performancedriver.reporter.html.Consumer;
import edu.uci.qa.performancedriver.reporter.html.Dataset;
import edu.uci.qa.performancedriver.reporter.html.GroupInfo;
import edu.uci.qa.performancedriver.reporter.html.aggregator.Aggregator;
import edu.uci.qa.performancedriver.reporter.html.aggregator.AggregatorFactory;
import edu.uci.qa.performancedriver.reporter.html.selector.KeySelector;

import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the logic for extracting data from Result and creating final chartData dataset<br />
 * Subclasses supply the key selector and the group infos used to build the datasets.
 * @see Consumer
 */
public abstract class ChartConsumer<K, T> implements Consumer<T> {

    protected final KeySelector<K, T> keySelector;
    protected final Map<String, GroupInfo<K, T>> groupInfos;

    /**
     * Both factory methods run inside the base constructor, before subclass field initializers.
     * Implementations must not read subclass fields while building. Anonymous selectors that read
     * fields only when they are called are fine.
     */
    public ChartConsumer() {
        this.keySelector = createKeySelector();
        this.groupInfos = createGroupInfos();
    }

    /**
     * Finds the appropriate KeySelector for this consumer
     * @return KeySelector
     */
    protected abstract KeySelector<K, T> createKeySelector();

    /**
     * Build GroupInfo objects for this consumer
     * @return map of GroupInfo
     */
    protected abstract Map<String, GroupInfo<K, T>> createGroupInfos();

    /**
     * Produces the chart
     * @return Chart
     */
    public abstract Chart produce();

    /**
     * Produces chart Options that will be passed to the template to render Chart.js
     * @return json data
     */
    protected abstract JSONObject produceOptions();

    /**
     * Allows injection of properties into the datasets
     * @param dataset label of dataset
     * @return Map of extra properties
     */
    protected Map<String, Object> createProperties(String dataset) {
        // null means the dataset gets no extra properties.
        return null;
    }

    private void aggregateValue(AggregatorFactory factory, Dataset<K> data, K key, double value) {
        final Map<K, Aggregator> aggInfo = data.getAggregatorInfo();
        // One aggregator per key per dataset, created on first use from the group's factory.
        Aggregator aggregator = aggInfo.get(key);
        if(aggregator == null) {
            aggregator = factory.createValueAggregator();
            aggInfo.put(key, aggregator);
        }
        aggregator.addValue(value);
        data.incrementCount();

        // Also feed the dataset-wide value aggregator, if the dataset has one
        final Aggregator valueAgg = data.getValueAggregator();
        if(valueAgg != null) {
            valueAgg.addValue(value);
        }

    }

    @Override
    public void consume(T result) {
        // The key is computed once per item and shared by every group and dataset.
        final K key = keySelector.select(result);
        for(Map.Entry<String, GroupInfo<K, T>> groupEntry: groupInfos.entrySet()) {
            final GroupInfo<K, T> group = groupEntry.getValue();
            // A dataset selector may return several names, so one item can feed several datasets.
            // An empty result leaves this group untouched.
            for(String datasetName: group.getDatasetSelector().select(result)) {
                Dataset<K> dataset = group.getDatasets().get(datasetName);
                if(dataset == null) {
                    // A dataset is created the first time its name is seen. Its title comes from
                    // that first item only, and later items never change it.
                    dataset = new Dataset<>(group.getAggregatorFactory(), false, createProperties(datasetName));
                    group.getDatasets().put(datasetName, dataset);
                    if(group.getTitleSelector() != null) {
                        group.getDatasetTitles().put(datasetName, group.getTitleSelector().select(result));
                    }
                }
                final Double value = group.getValueSelector().select(result);
                // A null value skips aggregation, but the dataset and title created above stay, so
                // a dataset can end up with no points.
                if(value != null) {
                    aggregateValue(group.getAggregatorFactory(), dataset, key, value);
                }
            }
        }
    }
}
