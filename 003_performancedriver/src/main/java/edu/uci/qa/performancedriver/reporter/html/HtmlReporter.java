/*
 * Builds an HTML report. In start, a populator fills a tree of groups and panels. Each listener
 * found in the tree is registered with the event service and given the reporter's granularity and
 * Apdex limits. flush renders the tree through a FreeMarker template into the file path. The
 * reporter is itself Granular and Apdex, and once start has run its setters pass new values on to
 * every collected listener. start must come before flush, because start creates the template
 * configuration; stop does nothing.
 */
package edu.uci.qa.performancedriver.reporter.html;

import edu.uci.qa.performancedriver.event.EventService;
import edu.uci.qa.performancedriver.event.Listener;
import edu.uci.qa.performancedriver.reporter.FileReporter;
import edu.uci.qa.performancedriver.reporter.html.chart.ActiveThreadsOverTimeChartConsumer;
import edu.uci.qa.performancedriver.reporter.html.chart.BytesThroughputChartConsumer;
import edu.uci.qa.performancedriver.reporter.html.chart.RequestsSummaryPieChartConsumer;
import edu.uci.qa.performancedriver.reporter.html.chart.ResponseTimeBarChartConsumer;
import edu.uci.qa.performancedriver.reporter.html.chart.ResponseTimeOverTimeChartConsumer;
import edu.uci.qa.performancedriver.reporter.html.chart.ResponseTimePercentilesOverTimeChartConsumer;
import edu.uci.qa.performancedriver.reporter.html.chart.ResponseTimeVsRequestChartConsumer;
import edu.uci.qa.performancedriver.reporter.html.info.AvgResponseTimeInfoBoxConsumer;
import edu.uci.qa.performancedriver.reporter.html.info.ErrorTotalInfoBoxConsumer;
import edu.uci.qa.performancedriver.reporter.html.info.TotalRequestsInfoBoxConsumer;
import edu.uci.qa.performancedriver.reporter.html.info.TotalRunTimeInfoBoxConsumer;
import edu.uci.qa.performancedriver.reporter.html.table.ApdexTable;
import edu.uci.qa.performancedriver.reporter.html.table.ErrorsTable;
import edu.uci.qa.performancedriver.reporter.html.table.ResultTable;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;
import freemarker.template.TemplateExceptionHandler;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HtmlReporter extends FileReporter implements Granular, Apdex {

	/**
	 * Top-level elements, filled by the populator during start; flush passes this list to the
	 * template as "elements".
	 */
	private final List<Element> elements;
	private Configuration cfg;
	/**
	 * Created in start and null before it; the setters use that null to tell whether any listeners
	 * have been collected yet.
	 */
	private List<Granular> granulars;
	private List<Apdex> apdexes;
	private java.util.function.Consumer<List<Element>> populator;
	private long granularity;
	private long frustration;
	private long toleration;

	/**
	 * Limits start at 500 and 1500 and granularity at 60000 until a constructor or setter changes
	 * them; the populator does not run until start.
	 */
	public HtmlReporter(String filePath, java.util.function.Consumer<List<Element>> populator) {
		this.granularity = Granular.DEFAULT_GRANULARITY;
		this.frustration = Apdex.DEFAULT_FRUSTRATION;
		this.toleration = Apdex.DEFAULT_TOLERATION;
		this.elements = new LinkedList<>();
		this.filePath = filePath;
		this.populator = populator;
	}

	public HtmlReporter(String filePath) {
		// Uses the built-in layout of three groups.
		this(filePath, DEFAULT_LAYOUT);
	}

	public HtmlReporter(File file) {
		this(file.getAbsolutePath());
	}

	/**
	 * Values given here stay in the fields and reach listeners only when start pushes them,
	 * because no listeners exist yet.
	 */
	public HtmlReporter(String filePath, long granularity) {
		this(filePath);
		this.granularity = granularity;
	}

	public HtmlReporter(String filePath, long toleration, long frustration) {
		this(filePath);
		this.toleration = toleration;
		this.frustration = frustration;
	}

	public HtmlReporter(String filePath, long granularity, long toleration, long frustration) {
		this(filePath);
		this.granularity = granularity;
		this.toleration = toleration;
		this.frustration = frustration;
	}

	/**
	 * Walks the tree depth first, so a Group's children are registered before the group itself is
	 * checked. A Panel contributes its consumer; any other element counts only if it is itself a
	 * Listener. The listener joins granulars or apdexes by interface, possibly both, and is then
	 * registered for events.
	 */
	private void registerElement(Element e) {
		if (e instanceof Group) ((Group)e).getChildren().forEach(this::registerElement);
		Listener c = null;
		if (e instanceof Panel)
			c = ((Panel) e).getConsumer();
		else if (e instanceof Listener)
			c = (Listener) e;
		if (c != null) {
			if (c instanceof Granular) granulars.add((Granular)c);
			if (c instanceof Apdex) apdexes.add((Apdex)c);
			EventService.register(c);
		}
	}
	
	@Override
	public void start() {
		// New lists on each start, so the setters reach only listeners collected in this run.
		granulars = new LinkedList<>();
		apdexes = new LinkedList<>();
		// Templates load from /ftl on the classpath through this class. RETHROW_HANDLER lets
		// template errors reach flush as TemplateException.
		cfg = new Configuration(Configuration.VERSION_2_3_23);
		cfg.setClassForTemplateLoading(this.getClass(), "/ftl");
		cfg.setDefaultEncoding("UTF-8");
		cfg.setTemplateExceptionHandler(TemplateExceptionHandler.RETHROW_HANDLER);
		// The layout must exist before registration, and registration must finish before values
		// are pushed, because the push walks only the collected lists.
		populator.accept(elements);
		elements.forEach(this::registerElement);
		granulars.forEach(e -> e.setGranularity(granularity));
		apdexes.forEach(e -> {
			e.setFrustration(frustration);
			e.setToleration(toleration);
		});
	}

	@Override
	public void stop() {
		
	}

	@Override
	public void flush() {
		Map<String, Object> map = new HashMap<>();
		map.put("elements", elements);
		// Overwrites the file on each call with the current state of the elements; I/O and
		// template errors are rethrown unchecked.
		try (FileWriter writer = new FileWriter(new File(filePath))) {
			Template template = cfg.getTemplate("template.ftl");
			template.process(map, writer);
		} catch (IOException | TemplateException e) {
			throw new RuntimeException(e);
		}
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
	public long getGranularity() {
		return granularity;
	}

	/**
	 * Before start, apdexes is null, so only the field changes and start pushes the value later.
	 */
	@Override
	public void setToleration(long toleration) {
		this.toleration = toleration;
		if (apdexes != null)
			apdexes.forEach(e -> e.setToleration(toleration));
	}

	@Override
	public void setFrustration(long frustration) {
		this.frustration = frustration;
		if (apdexes != null)
			apdexes.forEach(e -> e.setFrustration(frustration));
	}
	
	/**
	 * Same rule as the Apdex setters: listeners get the value only after start has collected them.
	 */
	@Override
	public void setGranularity(long granularity) {
		this.granularity = granularity;
		if (granulars != null)
			granulars.forEach(e -> e.setGranularity(granularity));
	}
	
	/**
	 * Summary holds four info boxes, two charts, the Apdex table and a bar chart. Graphs holds
	 * four charts and Tables holds the result and error tables. An info box takes 12 columns by
	 * default, 6 on small screens and 3 on the xl breakpoint.
	 */
	private static final java.util.function.Consumer<List<Element>> DEFAULT_LAYOUT = (el) -> {
		Group summary = new Group("Summary", "dashboard");
		
		Group graphs = new Group("Graphs", "timeline");
		
		Group tables = new Group("Tables", "grid_on");
		
		/* Begin Summary Panels */
		
		TotalRunTimeInfoBoxConsumer runtime  = new TotalRunTimeInfoBoxConsumer();
		runtime.setSmallSize(6);
		runtime.setLargeSize(3);
		runtime.setDefaultSize(12);
		runtime.setColor("#f39c12");
		summary.addChild(runtime);
		
		AvgResponseTimeInfoBoxConsumer avg = new AvgResponseTimeInfoBoxConsumer();
		avg.setSmallSize(6);
		avg.setLargeSize(3);
		avg.setDefaultSize(12);
		avg.setColor("#00a65a");
		summary.addChild(avg);
		
		TotalRequestsInfoBoxConsumer totalReq = new TotalRequestsInfoBoxConsumer();
		totalReq.setSmallSize(6);
		totalReq.setLargeSize(3);
		totalReq.setDefaultSize(12);
		totalReq.setColor("#00c0ef");
		summary.addChild(totalReq);
		
		ErrorTotalInfoBoxConsumer errors = new ErrorTotalInfoBoxConsumer();
		errors.setSmallSize(6);
		errors.setLargeSize(3);
		errors.setDefaultSize(12);
		errors.setColor("#dd4b39");
		summary.addChild(errors);
		
		ChartPanel responseTimePercentiles = new ChartPanel("Total Response Time Percentiles", new ResponseTimePercentilesOverTimeChartConsumer());
		responseTimePercentiles.setMediumSize(8);
		summary.addChild(responseTimePercentiles);
		
		ChartPanel requestsSummary = new ChartPanel("Requests Summary", new RequestsSummaryPieChartConsumer("doughnut"));
		requestsSummary.setMediumSize(4);
		summary.addChild(requestsSummary);
	
		TablePanel apdexTable = new TablePanel("Application Performance Index", new ApdexTable());
		apdexTable.setMediumSize(6);
		summary.addChild(apdexTable);
		
		ChartPanel responseTimeOverview = new ChartPanel("Response Time Overview", new ResponseTimeBarChartConsumer("bar"));
		responseTimeOverview.setMediumSize(6);
		summary.addChild(responseTimeOverview);
		
		el.add(summary);
		
		/* Begin Graph Panels */
		
		ChartPanel responseTimeOverTime = new ChartPanel("Response Times Over Time", new ResponseTimeOverTimeChartConsumer());
		responseTimeOverTime.setMediumSize(6);
		graphs.addChild(responseTimeOverTime);
		
		ChartPanel byteThroughputOverTime = new ChartPanel("Byte Throughput Over Time", new BytesThroughputChartConsumer());
		byteThroughputOverTime.setMediumSize(6);
		graphs.addChild(byteThroughputOverTime);
		
		ChartPanel responseTimeVsRequest = new ChartPanel("Response Time vs Request", new ResponseTimeVsRequestChartConsumer());
		responseTimeVsRequest.setMediumSize(6);
		graphs.addChild(responseTimeVsRequest);
		
		ChartPanel threadsActiveOverTime = new ChartPanel("Threads Active Over Time", new ActiveThreadsOverTimeChartConsumer());
		threadsActiveOverTime.setMediumSize(6);
		graphs.addChild(threadsActiveOverTime);
		el.add(graphs);
		
		TablePanel resultsTable = new TablePanel("Results", new ResultTable());
		resultsTable.setMediumSize(12);
		tables.addChild(resultsTable);

		// No size is set, so getSize gives "col".
		TablePanel errorTable = new TablePanel("Errors", new ErrorsTable());
		tables.addChild(errorTable);
		
		el.add(tables);
	};
}
