/*
 * Bundles the settings for one grouping of results over records of type R. These are an aggregator
 * factory, selectors for dataset, value and title, and a flag for an aggregated-key dataset. It
 * also owns two maps keyed by string, datasets and their titles. Both start empty and are handed
 * out live for callers to fill.
 */
package edu.uci.qa.performancedriver.reporter.html;

import edu.uci.qa.performancedriver.reporter.html.aggregator.AggregatorFactory;
import edu.uci.qa.performancedriver.reporter.html.selector.DatasetSelector;
import edu.uci.qa.performancedriver.reporter.html.selector.TitleSelector;
import edu.uci.qa.performancedriver.reporter.html.selector.ValueSelector;

import java.util.HashMap;
import java.util.Map;

public class GroupInfo<K, R> {
	
	private final AggregatorFactory aggregatorFactory; 
	private final DatasetSelector<R> datasetSelector;
	private final ValueSelector<R> valueSelector;
	private final TitleSelector<R> titleSelector;
	/**
	 * Only stored and reported through enablesAggregatedKeyDataset; nothing in this class creates
	 * datasets from it.
	 */
	private final boolean enabledAggregatedKeyDataset;
	/**
	 * Each Dataset here holds its own aggregators keyed by K.
	 */
	private final Map<String, Dataset<K>> datasets;
	private final Map<String, String> datasetTitles;
	
	public GroupInfo(AggregatorFactory aggregatorFactory, DatasetSelector<R> datasetSelector, ValueSelector<R> valueSelector,
			TitleSelector<R> titleSelector, boolean enabledAggregatedKeyDataset) {
		this.datasets = new HashMap<>();
		this.datasetTitles = new HashMap<>();
		this.aggregatorFactory = aggregatorFactory;
		this.datasetSelector = datasetSelector;
		this.valueSelector = valueSelector;
		this.titleSelector = titleSelector;
		this.enabledAggregatedKeyDataset = enabledAggregatedKeyDataset;
	}
	
	public final Map<String, Dataset<K>> getDatasets() {
		return datasets;
	}
	
	public final Map<String, String> getDatasetTitles() {
		return datasetTitles;
	}
	
	public final DatasetSelector<R> getDatasetSelector() {
		return datasetSelector;
	}
	
	public final ValueSelector<R> getValueSelector() {
		return valueSelector;
	}
	
	public final TitleSelector<R> getTitleSelector() {
		return titleSelector;
	}
	
	public final AggregatorFactory getAggregatorFactory() {
		return aggregatorFactory;
	}
	
	public final boolean enablesAggregatedKeyDataset() {
		return enabledAggregatedKeyDataset;
	}
	
	
}
