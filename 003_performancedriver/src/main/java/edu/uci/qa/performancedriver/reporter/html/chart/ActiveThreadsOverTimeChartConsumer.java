/*
 * Turns thread start and end events into one line per thread group that shows how many threads are
 * running over time. Each event becomes an ActiveThreadsData record with a delta of +1, -1 or 0.
 * When consume handles a record, it calls the value selector, which adds the delta to a running
 * count kept per group in threadCount and returns the new total. Result events add zero-delta
 * points for every group already seen, so the count is also sampled between thread changes. Points
 * that share a time key are averaged and then rounded for display.
 */
package edu.uci.qa.performancedriver.reporter.html.chart;

import edu.uci.qa.performancedriver.event.EventHandler;
import edu.uci.qa.performancedriver.event.thread.ThreadEndEvent;
import edu.uci.qa.performancedriver.event.thread.ThreadStartEvent;
import edu.uci.qa.performancedriver.event.tree.ResultEvent;
import edu.uci.qa.performancedriver.reporter.html.GroupInfo;
import edu.uci.qa.performancedriver.reporter.html.aggregator.MeanAggregatorFactory;
import edu.uci.qa.performancedriver.reporter.html.selector.DatasetSelector;
import edu.uci.qa.performancedriver.reporter.html.selector.TimeStampKeySelector;
import edu.uci.qa.performancedriver.reporter.html.selector.TitleSelector;
import edu.uci.qa.performancedriver.reporter.html.selector.ValueSelector;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Handles thread start and end events and builds the time series for # of active threads
 */
public class ActiveThreadsOverTimeChartConsumer extends OverTimeChartConsumer<ActiveThreadsData> {

    /**
     * Running number of active threads per group number. Only the value selector fills it, so a
     * group appears here once its first start or end record has been consumed.
     */
    private final HashMap<Integer, Integer> threadCount = new HashMap<>();

    public ActiveThreadsOverTimeChartConsumer() {
        showFill = true;
        showPoint = true;
        showLine = true;
    }

    @Override
    protected TimeStampKeySelector<ActiveThreadsData> createTimeStampKeySelector() {
        return new TimeStampKeySelector<ActiveThreadsData>() {

            @Override
            public long getTime(ActiveThreadsData t, boolean selectBeginTime) {
                // The begin/end flag is ignored because each record carries a single instant.
                return t.time;
            }
        };
    }

    @Override
    protected JSONObject produceOptions() {
        final JSONObject out = super.produceOptions();
        out.put("elements", new JSONObject()
                .put("line", new JSONObject()
                        .put("tension", 0)
                )
        );
        return out;
    }

    @Override
    public String yAxisLabel() {
        return "Number of active threads";
    }

    @Override
    protected Map<String, GroupInfo<Long, ActiveThreadsData>> createGroupInfos() {
        final HashMap<String, GroupInfo<Long, ActiveThreadsData>> out = new HashMap<>(1);
        out.put("DEFAULT", new GroupInfo<>(
                new MeanAggregatorFactory(),
                new DatasetSelector<ActiveThreadsData>() {

                    @Override
                    public Iterable<String> select(ActiveThreadsData data) {
                        return Arrays.asList(data.groupNum + "");
                    }
                },
                new ValueSelector<ActiveThreadsData>() {

                    @Override
                    public Double select(ActiveThreadsData data) {
                        // The dataset selector yields one name, so this runs once per consumed
                        // record; calling select a second time for the same record would apply its
                        // delta twice. Example: start, start, end for group 2 give 1, 2, 1.
                        Integer count = threadCount.get(data.groupNum);
                        if (count == null) {
                            count = 0;
                        }
                        count += data.threadStart;
                        threadCount.put(data.groupNum, count);
                        return count.doubleValue();
                    }
                },
                new TitleSelector<ActiveThreadsData>() {

                    @Override
                    public String select(ActiveThreadsData data) {
                        return "ThreadGroup " + data.groupNum;
                    }
                },
                false
        ));
        return out;
    }

    @Override
    public String yConversion(Double value) {
        // The mean of the counts in one time bucket can be fractional, e.g. 1 and 2 give 1.5,
        // which Math.round shows as 2.
        return Math.round(value) + "";
    }

    @EventHandler
    public void resultEvent(ResultEvent event) {
        // Only groups already in threadCount get a point here. The zero delta leaves the count
        // unchanged and just records it at the result's start time.
        threadCount.keySet().forEach(
                k -> {
                    ActiveThreadsData out = new ActiveThreadsData();
                    out.groupNum = k;
                    out.threadStart = 0;
                    out.time = event.getResult().getStartTime();
                    consume(out);
                }
        );
    }

    @EventHandler
    public void threadStartEvent(ThreadStartEvent event) {
        ActiveThreadsData out = new ActiveThreadsData();
        out.groupNum = event.getGroupNum();
        out.threadStart = 1;
        out.time = event.getStartTime();
        consume(out);
    }

    @EventHandler
    public void threadEndEvent(ThreadEndEvent event) {
        ActiveThreadsData out = new ActiveThreadsData();
        out.groupNum = event.getGroupNum();
        out.threadStart = -1;
        out.time = event.getEndTime();
        consume(out);
    }
}
