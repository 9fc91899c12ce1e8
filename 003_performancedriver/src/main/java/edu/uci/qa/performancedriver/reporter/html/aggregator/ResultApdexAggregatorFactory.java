/*
 * An Apdex factory whose thresholds can come from a consumed Result. A threshold the Result
 * carries overrides the factory's, and a missing one falls back to it.
 */
package edu.uci.qa.performancedriver.reporter.html.aggregator;

import edu.uci.qa.performancedriver.reporter.html.Consumer;
import edu.uci.qa.performancedriver.result.Result;

public class ResultApdexAggregatorFactory extends ApdexAggregatorFactory
    implements Consumer<Result> {
  private Result result;

  public ResultApdexAggregatorFactory(long toleration, long frustration) {
    super(toleration, frustration);
  }

  @Override
  public Aggregator createAggregator() {
    // Before consume is called, the parent's thresholds apply. The Result is read when an
    // aggregator is created, so consume must come before the create calls it should affect.
    if (this.result == null) {
      return super.createAggregator();
    }

    long toleration =
        result.hasToleration() ? result.getToleration() : getToleration();
    long frustration = result.hasFrustration() ? result.getFrustration()
        : getFrustration();
    return new ApdexAggregator(toleration, frustration);
  }

  @Override
  public void consume(Result result) {
    this.result = result;
  }
}
