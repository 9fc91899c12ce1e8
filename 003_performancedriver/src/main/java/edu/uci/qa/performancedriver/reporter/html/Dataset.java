/*
 * Collects aggregators keyed by T, a count of values and optional properties. The key and value
 * aggregators are created only when hasAggregatedKey is true. clear empties the map, zeroes the
 * count and resets those two aggregators, but leaves the properties as they are.
 */
package edu.uci.qa.performancedriver.reporter.html;

import edu.uci.qa.performancedriver.reporter.html.aggregator.Aggregator;
import edu.uci.qa.performancedriver.reporter.html.aggregator.AggregatorFactory;

import java.util.HashMap;
import java.util.Map;

public class Dataset<T> {

	private final Map<T, Aggregator> aggregators;
	private Map<String, Object> properties;
	private final Aggregator keyAggregator, valueAggregator;

	private long count;

	public Dataset(AggregatorFactory factory, boolean hasAggregatedKey) {
		this.count = 0;
		this.aggregators = new HashMap<>();
		if (hasAggregatedKey) {
			this.keyAggregator = factory.createKeyAggregator();
			this.valueAggregator = factory.createValueAggregator();
		} else {
			// Without an aggregated key both aggregators stay null, so callers must check for
			// null, as clear does.
			this.keyAggregator = null;
			this.valueAggregator = null;
		}
	}

	public Dataset(AggregatorFactory factory, boolean hasAggregatedKey, Map<String, Object> props) {
		this(factory, hasAggregatedKey);
		this.properties = props;
	}

	public final Map<String, Object> getProperties() {
		return properties;
	}
	
	public final boolean hasProperty(String key) {
		if (properties == null)
			return false;
		return properties.containsKey(key);
	}
	
	@SuppressWarnings("unchecked")
	public final <X> X getPropertyOrDefault(String key, X def) {
		if (properties == null)
			return def;
		Object out = properties.get(key);
		if (out != null) {
			try {
				return (X) def.getClass().cast(out);
			} catch (ClassCastException e) {
				return def;
			}
		}
		return def;
	}

	/**
	 * Returns the live map, so callers add aggregators to it directly.
	 */
	public final Map<T, Aggregator> getAggregatorInfo() {
		return aggregators;
	}

	public final Aggregator getKeyAggregator() {
		return keyAggregator;
	}

	public final Aggregator getValueAggregator() {
		return valueAggregator;
	}

	public final long getCount() {
		return this.count;
	}

	public void incrementCount() {
		this.count++;
	}

	public void clear() {
		aggregators.clear();
		count = 0L;
		if (keyAggregator != null)
			keyAggregator.reset();
		if (valueAggregator != null)
			valueAggregator.reset();
	}

}
