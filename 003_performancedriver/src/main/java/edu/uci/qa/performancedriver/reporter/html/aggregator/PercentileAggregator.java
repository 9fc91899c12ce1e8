/*
 * Estimates a chosen percentile with Commons Math DescriptiveStatistics, which stores the values
 * themselves rather than a running summary.
 */
package edu.uci.qa.performancedriver.reporter.html.aggregator;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;

public class PercentileAggregator implements Aggregator {

  private final DescriptiveStatistics stats;

  private final double percentileIndex;

  public PercentileAggregator(double index) {
    // A window of 20000 keeps only the most recent 20000 values; once it is full, the oldest value
    // drops out as each new one arrives.
    stats = new DescriptiveStatistics(20000);
    percentileIndex = index;
  }

  /**
   * Builds a new aggregator from the previous one's statistics, keeping the same percentile.
   */
  public PercentileAggregator(PercentileAggregator lastAggregator) {
    stats = new DescriptiveStatistics(lastAggregator.stats);
    percentileIndex = lastAggregator.percentileIndex;
  }

  public long getCount() {
    return stats.getN();
  }

  public double getResult() {
    // Commons Math expects the percentile in (0, 100], for example 50 for the median.
    return stats.getPercentile(percentileIndex);
  }

  public void addValue(Number value) {
    stats.addValue(value.doubleValue());
  }

  public void reset() {
    stats.clear();
  }

}
