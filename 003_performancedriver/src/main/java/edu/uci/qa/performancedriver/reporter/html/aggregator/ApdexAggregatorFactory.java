/*
 * Creates Apdex aggregators that take the factory's current toleration and frustration thresholds.
 * Value and key aggregators are both built through createAggregator.
 */
package edu.uci.qa.performancedriver.reporter.html.aggregator;

import edu.uci.qa.performancedriver.reporter.html.Apdex;

public class ApdexAggregatorFactory implements AggregatorFactory, Apdex {
  private long toleration = Apdex.DEFAULT_TOLERATION;
  private long frustration = Apdex.DEFAULT_FRUSTRATION;

  public ApdexAggregatorFactory() {

  }

  public ApdexAggregatorFactory(long toleration, long frustration){
    this.toleration = toleration;
    this.frustration = frustration;
  }


  /**
   * This single hook serves both creation paths, so a subclass override changes both. Thresholds
   * are passed as longs at creation, so later setter calls affect only aggregators created
   * afterwards.
   */
  public Aggregator createAggregator() {
    return new ApdexAggregator(toleration, frustration);
  }

  public Aggregator createValueAggregator() {
    return createAggregator();
  }

  public Aggregator createKeyAggregator() {
    return createAggregator();
  }


  @Override
  public long getToleration() {
    return toleration;
  }

  @Override
  public long getFrustration() {
    return frustration;
  }

  @Override
  public void setToleration(long toleration) {
    this.toleration = toleration;
  }

  @Override
  public void setFrustration(long frustration) {
    this.frustration = frustration;
  }
}
