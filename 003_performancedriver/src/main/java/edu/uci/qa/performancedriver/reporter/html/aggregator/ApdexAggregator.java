/*
 * Computes an Apdex-style score from response times. Each value is classified with the Apdex
 * helpers isSatisfied and isTolerated against the two thresholds, and counted as satisfied,
 * tolerated or neither. The score weights tolerated samples at half.
 */
package edu.uci.qa.performancedriver.reporter.html.aggregator;

import edu.uci.qa.performancedriver.reporter.html.Apdex;

public class ApdexAggregator implements Aggregator, Apdex {
  private long satisfiedCount;
  private long toleratedCount;
  private long totalCount;
  private long tolerationThreshold;
  private long frustrationThreshold;

  public ApdexAggregator(long toleration, long frustration) {
    this.tolerationThreshold = toleration;
    this.frustrationThreshold = frustration;
  }

  @Override
  public long getCount() {
    return totalCount;
  }

  @Override
  public double getResult() {
    // Example: 6 satisfied, 2 tolerated and 10 total give (6 + 1) / 10 = 0.7; with no values added
    // the total is zero and the division yields NaN.
    return (satisfiedCount + (toleratedCount / 2.0)) / totalCount;
  }

  @Override
  public void addValue(Number value) {
    // longValue truncates any fraction before the value is classified.
    long time = value.longValue();
    if (isSatisfied(time)) {
      satisfiedCount++;
    } else if (isTolerated(time)) {
      toleratedCount++;
    }

    totalCount++;
  }

  @Override
  public void reset() {
    satisfiedCount = 0;
    toleratedCount = 0;
    totalCount = 0;
  }

  @Override
  public long getToleration() {
    return tolerationThreshold;
  }

  @Override
  public long getFrustration() {
    return frustrationThreshold;
  }


  @Override
  public void setToleration(long toleration) {
    this.tolerationThreshold = toleration;
  }


  @Override
  public void setFrustration(long frustration) {
    this.frustrationThreshold = frustration;
  }
}
