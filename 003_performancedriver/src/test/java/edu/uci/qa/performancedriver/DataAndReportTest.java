/*
 * Tests whole runs end to end: per-thread data pools filled by readers, event listeners, the JSON
 * reporter and decryption. Each test builds a PerformanceDriver, adds components as lambdas, calls
 * run, then checks what the lambdas wrote into concurrent maps or what Recorder collected. The
 * maps are keyed by thread name and are concurrent because components run on several threads at
 * once.
 */
package edu.uci.qa.performancedriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import edu.uci.qa.crypt.Crypt;
import edu.uci.qa.performancedriver.data.Cache;
import edu.uci.qa.performancedriver.data.Data;
import edu.uci.qa.performancedriver.data.DataPool;
import edu.uci.qa.performancedriver.data.DataPoolService;
import edu.uci.qa.performancedriver.exception.DataPoolException;
import edu.uci.qa.performancedriver.reader.FlatFileReader;
import edu.uci.qa.performancedriver.reader.JsonReader;
import edu.uci.qa.performancedriver.reader.Reader;
import edu.uci.qa.performancedriver.reporter.JsonReporter;
import edu.uci.qa.performancedriver.result.CustomResult;
import edu.uci.qa.performancedriver.result.Result;
import edu.uci.qa.performancedriver.thread.ResultId;
import edu.uci.qa.performancedriver.thread.ThreadGroupComponent;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataAndReportTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Like the other Data classes here, it offers a static get() that reads the current thread's
	 * pool.
	 */
	public static class Row implements Data {
		public List<String> values;

		public static Row get() {
			return DataPoolService.getPool().get(Row.class);
		}
	}

	public static class JsonRow implements Data {
		public List<String> values;

		public static JsonRow get() {
			return DataPoolService.getPool().get(JsonRow.class);
		}
	}

	public static class MapRow implements Data {
		public Map<String, String> values;

		public static MapRow get() {
			return DataPoolService.getPool().get(MapRow.class);
		}
	}

	/**
	 * Has no static get(); DataPool.create is expected to refuse it with a DataPoolException.
	 */
	public static class NoGetter implements Data {
	}

	/**
	 * A custom result whose report adds an items entry of 3; the JSON report test expects that
	 * entry in each object.
	 */
	public static class Order extends Result implements CustomResult {
		public Order(ResultId id) {
			super(id);
		}

		@Override
		public Map<String, Object> report() {
			return Collections.singletonMap("items", 3);
		}
	}

	/**
	 * Builds a two-thread driver whose only component stores the thread's Row values under the
	 * thread's name; callers add a reader and a populator before calling run.
	 */
	private static PerformanceDriver twoThreads(Map<String, Object> seen) {
		PerformanceDriver driver = new PerformanceDriver();
		driver.setNumThreads(2);
		driver.Add(() -> seen.put(driver.getContext().getThreadName(), Row.get().values));
		return driver;
	}

	/** The group number of the driver made last: group numbers are counted. */
	private static int lastGroupNum() {
		// Building a ThreadGroupComponent takes the next number, so this must be called right
		// after the driver in question, with no other group created in between.
		return new ThreadGroupComponent().groupNum() - 1;
	}

	@Test
	public void poolsAreFedByReaders() throws IOException {
		Map<String, Object> seen = new ConcurrentHashMap<>();
		PerformanceDriver caches = new PerformanceDriver();
		caches.setNumThreads(2);
		caches.Add(() -> {
			// Each thread increments its own Cache once, so each int0 ends at 1; the object stored
			// must be the one that getPool().get(Cache.class) returns.
			Cache.get().int0++;
			seen.put(caches.getContext().getThreadName(), caches.getPool().get(Cache.class));
		});
		Map<String, Boolean> sameInLoop = new ConcurrentHashMap<>();
		caches.Add(() -> {
			// Runs after the first component in the same pass, so Cache.get() must give the very
			// object the first one stored for this thread.
			sameInLoop.put(caches.getContext().getThreadName(), Cache.get() == seen.get(caches.getContext().getThreadName()));
		});
		caches.run();
		assertEquals(2, seen.size());
		assertEquals(List.of(true, true), List.copyOf(sameInLoop.values()));
		List<Object> both = new ArrayList<>(seen.values());
		// Distinct objects show that each thread has its own pool.
		assertNotSame(both.get(0), both.get(1));
		assertEquals(1, ((Cache) both.get(0)).int0);

		seen.clear();
		File lines = folder.newFile("rows.txt");
		// Two lines for two threads; the semicolon separates the values, so the threads see [a, 1]
		// and [b, 2] in some order.
		Files.write(lines.toPath(), "a;1\nb;2\n".getBytes(StandardCharsets.UTF_8));
		PerformanceDriver flat = twoThreads(seen);
		flat.populateWithList(Row.class, (Row row, List<String> values) -> row.values = values);
		flat.reader(new FlatFileReader(lines));
		flat.run();
		assertTrue(seen.toString(), seen.values().containsAll(List.of(List.of("a", "1"), List.of("b", "2"))));

		seen.clear();
		PerformanceDriver json = twoThreads(seen);
		// Read right after twoThreads so the JSON's top-level key matches this driver's group
		// number.
		int group = lastGroupNum();
		File data = folder.newFile("rows.json");
		// Inner keys are thread numbers 1 and 2; the number 7 is expected back as the string "7".
		Files.write(data.toPath(), ("{\"" + group + "\":{\"1\":[\"x\"],\"2\":[\"y\",7]}}").getBytes(StandardCharsets.UTF_8));
		// Row gets no populator here, yet the assertion below expects the JSON lists in it;
		// JsonRow is filled only by this function.
		json.populateWithData(JsonRow.class, row -> row.values = List.of("populated"));
		json.Add(() -> seen.put("json-row", JsonRow.get().values));
		json.reader(new JsonReader(data));
		json.run();
		assertTrue(seen.toString(), seen.values().containsAll(List.of(List.of("x"), List.of("y", "7"))));
		assertEquals(List.of("populated"), seen.get("json-row"));

		seen.clear();
		PerformanceDriver mapped = new PerformanceDriver();
		mapped.setNumThreads(2);
		mapped.Add(() -> seen.put(mapped.getContext().getThreadName(), MapRow.get().values.get("user")));
		mapped.populateWithMap(MapRow.class, (MapRow row, Map<String, String> values) -> row.values = values);
		// A stub reader: thread n gets the map with user set to "user-n", which populateWithMap
		// copies into MapRow.
		mapped.reader(new Reader() {
			@Override
			public void start() {
			}

			@Override
			public List<String> dataAsList(int groupNum, int threadNum) {
				return List.of("list-" + threadNum);
			}

			@Override
			public Map<String, String> dataAsMap(int groupNum, int threadNum) {
				return Map.of("user", "user-" + threadNum);
			}
		});
		mapped.run();
		assertTrue(seen.toString(), seen.values().containsAll(List.of("user-1", "user-2")));

		try {
			DataPool.create(NoGetter.class);
			// AssertionError is not caught by the DataPoolException handler, so the test fails if
			// create returns.
			throw new AssertionError("a Data class without get() is refused");
		} catch (DataPoolException expected) {
		}
	}

	@Test
	public void listenersGetEveryKindOfEventUntilUnregistered() {
		PerformanceDriver driver = new PerformanceDriver();
		driver.setNumThreads(2);
		driver.Add(() -> { });
		// With 2 threads and 1 loop: 2 thread starts, thread ends, tree starts and results; 1
		// group start, group end and finished run.
		Recorder recorder = new Recorder().run(driver);
		assertEquals(2, recorder.threadStarts.size());
		assertEquals(2, recorder.threadEnds.size());
		assertEquals(1, recorder.groupStarts.size());
		assertEquals(1, recorder.groupEnds.size());
		assertEquals(2, recorder.treeStarts.size());
		assertEquals(2, recorder.results.size());
		assertEquals(1, recorder.runsFinished.size());

		PerformanceDriver after = new PerformanceDriver();
		after.Add(() -> { });
		after.run();
		// Still 2 after another run, so the recorder must get no more events once its own run has
		// ended.
		assertEquals(2, recorder.results.size());
	}

	@Test
	public void jsonReportHoldsOneObjectPerResult() throws IOException {
		File file = folder.newFile("report.json");
		PerformanceDriver driver = new PerformanceDriver();
		// One thread by default with 2 loops gives two results, hence two objects in the file.
		driver.setLoops(2);
		driver.attach(new JsonReporter(file));
		driver.Add(r -> {
			r.setLabel("order");
			return r;
		}, Order.class);
		driver.run();

		JSONArray report = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		assertEquals(2, report.length());
		JSONObject first = report.getJSONObject(0);
		assertEquals("order", first.getString("label"));
		assertEquals(3, first.getInt("items"));
		// The id is group-thread-loop-position: thread 1, loop 1 or 2, first component.
		assertTrue(first.getString("id").matches("\\d+-1-[12]-1"));
		assertTrue(first.getLong("time") >= 0);
	}

	@Test
	public void decryptsTextMadeByTheCryptPart() throws IOException {
		File config = new File(".crypt");
		// Writes the passphrase file in the working directory; the round trip holds only if
		// decrypt uses this passphrase, and finally removes the file even when the assertion
		// fails.
		Files.write(config.toPath(), "passphrase=load-test\n".getBytes(StandardCharsets.UTF_8));
		try {
			assertEquals("db-password", new PerformanceDriver().decrypt(Crypt.encrypt("db-password", "load-test")));
		} finally {
			config.delete();
		}
	}
}
