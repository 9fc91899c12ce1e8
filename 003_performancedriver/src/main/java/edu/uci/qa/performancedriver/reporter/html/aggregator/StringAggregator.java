package edu.uci.qa.performancedriver.reporter.html.aggregator;

/**
 * Keeps the last string given, for table cells that show text rather than a number.
 */
public class StringAggregator implements Aggregator {

  private String string;
  private long count;

  public String getString() {
    return string;
  }

  public void setString(String string) {
    this.string = string;
    // Counts every call, including ones passing null.
    count++;
  }

  @Override
  public long getCount() {
    return count;
  }

  @Override
  public double getResult() {
    // There is no numeric result for text, so NaN stands for none.
    return Double.NaN;
  }

  @Override
  public void addValue(Number value) {
    // A null value is stored as the text "null", and it still counts.
    setString(String.valueOf(value));
  }

  @Override
  public void reset() {
    string = null;
    count = 0;
  }

}
