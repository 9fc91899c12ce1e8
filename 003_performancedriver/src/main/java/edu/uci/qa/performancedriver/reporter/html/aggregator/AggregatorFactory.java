/*
 * Produces fresh aggregators, with one kind for values and one for keys.
 */
package edu.uci.qa.performancedriver.reporter.html.aggregator;

public interface AggregatorFactory {
  public Aggregator createValueAggregator();

  public Aggregator createKeyAggregator();
}
