/*
 * Sums the values and turns the total into a per-second rate once a RunFinishedEvent supplies the
 * run's elapsed time. The handler is reached only if the instance was registered as an event
 * listener, as its factory does.
 */
package edu.uci.qa.performancedriver.reporter.html.aggregator;

import edu.uci.qa.performancedriver.event.EventHandler;
import edu.uci.qa.performancedriver.event.Listener;
import edu.uci.qa.performancedriver.event.run.RunFinishedEvent;

public class RatePerSecondAggregator implements Aggregator, Listener {

  protected double value = 0.0;
  private long count = 0;
  private long normalizer = 1;
  private long elapsedTime = 0;

  public RatePerSecondAggregator(long normalizer) {
    this.normalizer = normalizer;
  }

  public long getCount() {
    return count;
  }

  public double getResult() {
    if (elapsedTime > 0) {
      // Example: a value of 500 over 10000 ms with a normalizer of 5 gives 500 / 10 / 5 = 10.
      // Until the event arrives the result is 0.
      return value / (elapsedTime / 1000.0) / normalizer;
    }
    return 0;
  }

  public void addValue(Number value) {
    this.value += value.doubleValue();
    count++;
  }

  /**
   * elapsedTime is kept, so a reset aggregator still divides by the last run's duration.
   */
  public void reset() {
    value = 0;
    count = 0;
  }

  @EventHandler
  public void resultEvent(RunFinishedEvent event) {
    elapsedTime = event.getElapsedTime();
  }

}
