/*
 * Holds a granularity and passes it to every TimeRateAggregator it creates. Later setGranularity
 * calls do not change aggregators that were already built.
 */
package edu.uci.qa.performancedriver.reporter.html.aggregator;

import edu.uci.qa.performancedriver.reporter.html.Granular;

public class TimeRateAggregatorFactory
    implements
      AggregatorFactory,
      Granular {

  private long granularity = Granular.DEFAULT_GRANULARITY;

  public TimeRateAggregatorFactory() {
    
  }
  
  public TimeRateAggregatorFactory(long granularity) {
    this.granularity = granularity;
  }

  /**
   * Declared final, so subclasses cannot change the value handed to new aggregators.
   */
  public final long getGranularity() {
    return granularity;
  }

  public void setGranularity(long granularity) {
    this.granularity = granularity;
  }

  public Aggregator createValueAggregator() {
    return new TimeRateAggregator(getGranularity());
  }

  public Aggregator createKeyAggregator() {
    return new TimeRateAggregator(getGranularity());
  }

}
