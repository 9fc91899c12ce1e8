/*
 * Sums the values within one time bucket and scales the total to a per-second rate using the
 * granularity, in milliseconds. Count and sum are cleared by reset, while the granularity is kept.
 */
package edu.uci.qa.performancedriver.reporter.html.aggregator;

import edu.uci.qa.performancedriver.reporter.html.Granular;

public class TimeRateAggregator implements Aggregator, Granular {

  private long granularity = Granular.DEFAULT_GRANULARITY;

  private long count = 0;
  private double value = 0;

  public TimeRateAggregator(long granularity) {
    this.granularity = granularity;
  }

  public long getGranularity() {
    return granularity;
  }

  public void setGranularity(long granularity) {
    this.granularity = granularity;
  }

  public long getCount() {
    return count;
  }

  public double getResult() {
    // Example: 30 events in a 60000 ms bucket give 30 * 1000 / 60000 = 0.5 per second.
    return (value * 1000.0) / getGranularity();
  }

  public void addValue(Number value) {
    count++;
    this.value += value.doubleValue();
  }

  public void reset() {
    count = 0;
    value = 0;
  }

}
