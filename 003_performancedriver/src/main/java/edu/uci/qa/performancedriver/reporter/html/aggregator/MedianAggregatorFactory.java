/*
 * The median is computed as the 50th percentile, through a fresh PercentileAggregator on each
 * call.
 */
package edu.uci.qa.performancedriver.reporter.html.aggregator;

public class MedianAggregatorFactory implements AggregatorFactory {

  public Aggregator createValueAggregator() {
    return new PercentileAggregator(50);
  }

  public Aggregator createKeyAggregator() {
    return new PercentileAggregator(50);
  }

}
