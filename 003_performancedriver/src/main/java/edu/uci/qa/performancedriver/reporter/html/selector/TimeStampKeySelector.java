package edu.uci.qa.performancedriver.reporter.html.selector;

import edu.uci.qa.performancedriver.reporter.html.Granular;

/**
 * Extracts the time stamp from a source object
 * 
 * @param <T>
 *            the source object type
 */
public abstract class TimeStampKeySelector<T> implements KeySelector<Long, T>, Granular {
    /**
     * Must be non-zero, because select takes the time modulo this value.
     */
    private long granularity = Granular.DEFAULT_GRANULARITY;
    /**
     * False by default, so results are keyed by their end time.
     */
    private boolean selectBeginTime = false;

    /**
     * Constructs the source object time stamp selector
     */
    public TimeStampKeySelector() {
    }

    /**
     * Constructs the source object time stamp selector
     * 
     * @param granularity
     *            the time slice, in milliseconds, for grouping sources by time
     *            period
     */
    public TimeStampKeySelector(long granularity) {
        this.granularity = granularity;
    }

    /**
     * Constructs the source object time stamp selector
     * 
     * @param granularity
     *            the time slice, in milliseconds, for grouping sources by time
     *            period
     * @param selectBeginTime
     *            to select the begin time and not the end time
     */
    public TimeStampKeySelector(long granularity, boolean selectBeginTime) {
        this.granularity = granularity;
        this.selectBeginTime = selectBeginTime;
    }

    @Override
    public long getGranularity() {
        return granularity;
    }

    @Override
    public void setGranularity(long granularity) {
        this.granularity = granularity;
    }

    /**
     * Indicates whether the time stamp selector will select the begin time and
     * not the end time
     * 
     * @return to select the begin time and not the end time
     */
    public final boolean selectsBeginTime() {
        return selectBeginTime;
    }

    /**
     * Indicates whether the time stamp selector will select the begin time and
     * not the end time
     * 
     * @param value
     *            to select the begin time and not the end time
     */
    public final void setSelectBeginTime(boolean value) {
        selectBeginTime = value;
    }

    /**
     * Extracts the time stamp
     * 
     * @param source
     *            the source object
     * @param beginTime
     *            selects the begin time if true, otherwise the end time
     * @return the result time stamp depending on the given argument
     */
    public abstract long getTime(T source, boolean beginTime);

    @Override
    public Long select(T result) {
        long time = getTime(result, selectBeginTime);
        // Rounds the time down to the start of its slice. For example, 12,345 with a granularity
        // of 1000 gives 12,000. For negative times the remainder keeps its sign, so -1,500 gives
        // -1,000. A granularity of 0 throws ArithmeticException.
        return time - (time % granularity);
    }

}
