/*
 * Makes a new PercentileAggregator with the same percentile on every call, so no two aggregators
 * share state. The percentile's range is not checked.
 */
package edu.uci.qa.performancedriver.reporter.html.aggregator;

public class PercentileAggregatorFactory implements AggregatorFactory {

  private final double percentile;

  public PercentileAggregatorFactory(double percentile) {
    this.percentile = percentile;
  }

  @Override
  public Aggregator createValueAggregator() {
    return new PercentileAggregator(percentile);
  }

  @Override
  public Aggregator createKeyAggregator() {
    return new PercentileAggregator(percentile);
  }

}
