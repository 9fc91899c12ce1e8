/*
 * Tests screenshots in one headless Chrome shared by the whole class, which is opened once before
 * the tests and quit once after them. The shots are full page, scrolled one way, viewport and
 * element. Edits (highlight, cover, blur, monochrome) are checked by reading single pixels at the
 * coordinates given in the class comment. Saving is checked for file names, base64 output and
 * thumbnails. Comparison is checked against a baseline file and against other shots. Each test
 * reloads big.html first, because an earlier test may have scrolled or restyled the shared page. A
 * last test shows that HtmlUnit refuses snapshots.
 */
package edu.uci.qa.browserdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.assertthat.selenium_shutterbug.utils.web.Coordinates;
import com.assertthat.selenium_shutterbug.utils.web.ScrollStrategy;
import com.assertthat.selenium_shutterbug.utils.web.UnableTakeSnapshotException;

import edu.uci.qa.browserdriver.screenshot.ComparisonShot;
import edu.uci.qa.browserdriver.screenshot.ElementShot;
import edu.uci.qa.browserdriver.screenshot.Screenshot;
import edu.uci.qa.browserdriver.utils.Browser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openqa.selenium.By;

/**
 * Screenshots, edits and comparisons in headless Chrome on a page taller and wider than the window:
 * #box (100,150 200x100) has red and blue stripes, #plain (400,150 200x100) is green.
 */
public class ScreenshotTest {

	/**
	 * Shared by every test, so page state left by one test carries into the next unless load()
	 * runs.
	 */
	private static BrowserDriver browser;

	/**
	 * Each test gets a fresh directory, deleted after it, so saved shots and baselines never leak
	 * between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void open() {
		browser = TestBrowsers.chrome();
	}

	@AfterClass
	public static void quit() {
		browser.quit();
	}

	/**
	 * Reloading resets scroll position and styles, such as the yellow background set while
	 * comparing.
	 */
	private static void load() {
		browser.get(TestBrowsers.page("big.html"));
	}

	/**
	 * new Color(int) takes the pixel as opaque, so comparisons with Color constants ignore alpha.
	 */
	private static Color at(Screenshot shot, int x, int y) {
		return new Color(shot.getImage().getRGB(x, y));
	}

	@Test
	public void takesPageViewportAndElementShots() {
		load();
		browser.executeScript("window.scrollTo(300, 1200);");
		Screenshot page = browser.screenshot();
		// The scroll offsets are read after the shot, so this checks that the full-page shot
		// restores the scroll to (300, 1200); the script returns the numbers as Long.
		assertEquals(Arrays.asList(300L, 1200L), browser.executeScript("return [window.scrollX, window.scrollY];"));
		assertTrue(page.getImage().getWidth() >= 1500 && page.getImage().getHeight() >= 2500);
		// A black pixel far beyond the 1024x768 window shows the shot covers the whole page.
		assertEquals(Color.BLACK, at(page, 1350, 2350));

		Screenshot vertical = browser.screenshot(ScrollStrategy.VERTICALLY);
		// VERTICALLY extends only the height and leaves the width under 1500; HORIZONTALLY below
		// does the reverse.
		assertTrue(vertical.getImage().getHeight() >= 2500 && vertical.getImage().getWidth() < 1500);
		Screenshot horizontal = browser.screenshot(ScrollStrategy.HORIZONTALLY);
		assertTrue(horizontal.getImage().getWidth() >= 1500 && horizontal.getImage().getHeight() < 2500);

		Screenshot viewport = browser.screenshotViewport();
		assertTrue(viewport.getImage().getWidth() < 1500 && viewport.getImage().getHeight() < 2500);

		// The element shot is cropped to #plain's 200x100, so its center (100, 50) is green.
		ElementShot plain = browser.screenshot(By.id("plain"));
		assertEquals(200, plain.getImage().getWidth());
		assertEquals(100, plain.getImage().getHeight());
		assertEquals(Color.GREEN, new Color(plain.getImage().getRGB(100, 50)));
		ElementShot box = browser.screenshot(browser.findElement(By.id("box")));
		assertEquals(200, box.getImage().getWidth());
	}

	@Test
	public void editsChangeThePixelsTheyName() {
		load();
		Screenshot shot = browser.screenshot();
		// (500, 200) lies inside #plain (x 400 to 600, y 150 to 250), so it is green before any
		// edit.
		assertEquals(Color.GREEN, at(shot, 500, 200));

		// The 3 px border turns x 401, just inside the left edge, magenta, while the interior
		// stays green.
		shot.highlight(By.id("plain"), Color.MAGENTA, 3);
		assertEquals(Color.MAGENTA, at(shot, 401, 200));
		assertEquals(Color.GREEN, at(shot, 500, 200));
		shot.highlight(browser.findElement(By.id("far")));
		shot.highlight(new Coordinates(browser.findElement(By.id("box"))));
		// (101, 160) lies just inside #box's top-left corner and reads red after highlighting.
		assertEquals(Color.RED, at(shot, 101, 160));

		shot.highlightWithText(By.id("plain"), "here");
		// cover fills the element, black when no colour is given; the second call repaints the
		// same area blue.
		shot.cover(By.id("plain"));
		assertEquals(Color.BLACK, at(shot, 500, 200));
		shot.cover(browser.findElement(By.id("plain")), Color.BLUE);
		assertEquals(Color.BLUE, at(shot, 500, 200));

		Screenshot blurred = browser.screenshot().blur(By.id("box"));
		Color mixed = at(blurred, 200, 200);
		// (200, 200) lies among #box's red and blue stripes, so blurring mixes both channels above
		// 40, while #plain stays pure green.
		assertTrue(mixed.toString(), mixed.getRed() > 40 && mixed.getBlue() > 40);
		assertEquals(Color.GREEN, at(blurred, 500, 200));

		// blurExcept keeps #plain sharp and blurs the rest, so the striped area mixes here too.
		Screenshot except = browser.screenshot().blurExcept(By.id("plain"));
		assertEquals(Color.GREEN, at(except, 500, 200));
		Color outside = at(except, 200, 200);
		assertTrue(outside.toString(), outside.getRed() > 40 && outside.getBlue() > 40);

		Screenshot gray = browser.screenshot().monochrome(By.id("plain"));
		Color mono = at(gray, 500, 200);
		// Monochrome makes red, green and blue equal inside #plain only; (100, 200) on #box's left
		// edge stays red.
		assertTrue(mono.toString(), mono.getRed() == mono.getGreen() && mono.getGreen() == mono.getBlue());
		assertEquals(Color.RED, at(gray, 100, 200));

		Screenshot whole = browser.screenshot().blur();
		// blur() with no element blurs the whole image, so even #box's edge pixel is no longer
		// pure red.
		assertNotEquals(Color.RED, at(whole, 100, 200));
	}

	@Test
	public void shotsAreSavedWhereTheySay() throws IOException {
		load();
		Screenshot shot = browser.screenshotViewport().withBaseLocation(folder.getRoot()).withLocation("page")
				.withName("start").withSuffix("v1").withTitle("Start page");
		// The path is base location, then location, then name-suffix.png; comparing canonical
		// files ignores differences in path spelling.
		assertEquals(new File(folder.getRoot(), "page/start-v1.png").getCanonicalFile(), shot.getSaveFile().getCanonicalFile());
		shot.save();
		File saved = shot.getSaveFile();
		assertTrue(saved.isFile());
		BufferedImage read = ImageIO.read(saved);
		// The saved file is taller than a fresh viewport shot of the same window.
		assertTrue(read.getHeight() > browser.screenshotViewport().getImage().getHeight());
		// toBase64 returns a PNG data URI, not bare base64.
		assertTrue(shot.toBase64().startsWith("data:image/png;base64,iVBOR"));

		shot.withThumbnail(0.5);
		File thumbnail = new File(folder.getRoot(), "page/thumbnails/thumb_start-v1.png");
		assertTrue(thumbnail.isFile());
		assertEquals(read.getWidth() / 2, ImageIO.read(thumbnail).getWidth(), 1);
	}

	@Test
	public void comparesAgainstTheBaselineAndOtherShots() throws IOException {
		load();
		// With no baseline.png yet, compare writes this shot as the baseline and reports equal.
		ComparisonShot<Screenshot> first = browser.screenshotViewport().withBaseLocation(folder.getRoot())
				.withName("baseline").compare();
		assertTrue(first.isEqual());
		assertTrue(new File(folder.getRoot(), "baseline.png").isFile());

		ComparisonShot<Screenshot> same = browser.screenshotViewport().withBaseLocation(folder.getRoot())
				.withName("baseline").compare();
		assertTrue(same.isEqual());
		assertEquals(0, same.getFailPoints().size());

		browser.executeScript("document.getElementById('plain').style.background = '#ffff00';");
		Screenshot changed = browser.screenshotViewport().withBaseLocation(folder.getRoot()).withName("baseline");
		ComparisonShot<Screenshot> diff = changed.compare();
		assertFalse(diff.isEqual());
		// Only #plain changed, and every one of its 200 x 100 pixels differs, giving exactly 20000
		// fail points.
		assertEquals(200 * 100, diff.getFailPoints().size());
		assertTrue(diff.getDiff() > 0);
		assertEquals(new Color(85, 0, 85), new Color(diff.getImage().getRGB(500, 200))); // a third of the change, in magenta
		// With a deviation of 0.5 allowed, the same change counts as equal.
		assertTrue(changed.compare(0.5).isEqual());

		Screenshot sbs = diff.getSBS();
		// The side-by-side image joins three copies of the shot width with 6 px between them.
		assertEquals(3 * changed.getImage().getWidth() + 6, sbs.getImage().getWidth());
		// saveAll writes OLD, NEW, DIFF and SBS files, each named after the shot with the part as
		// a suffix.
		diff.saveAll();
		for (String part : new String[] { "OLD", "NEW", "DIFF", "SBS" }) {
			assertTrue(part, new File(folder.getRoot(), "baseline-" + part + ".png").isFile());
		}

		// Reloading turns #plain green again, so two fresh shots match each other and differ from
		// the yellow one.
		load();
		assertTrue(browser.screenshotViewport().compareTo(browser.screenshotViewport()).isEqual());
		assertFalse(browser.screenshotViewport().compareTo(changed).isEqual());
		Screenshot cropped = browser.screenshotViewport();
		cropped.setImage(cropped.getImage().getSubimage(0, 0, cropped.getImage().getWidth() - 11,
				cropped.getImage().getHeight()));
		// The shot cut 11 px narrower stays unequal even with a deviation of 1.
		assertFalse(cropped.compareTo(browser.screenshotViewport(), 1).isEqual());
	}

	@Test
	public void htmlUnitCannotTakeSnapshots() {
		// Browser.Headless gives a driver that cannot capture images, so screenshot throws
		// UnableTakeSnapshotException; quit runs in either case.
		BrowserDriver htmlUnit = BrowserDriver.createBrowser(Browser.Headless);
		try {
			htmlUnit.get(TestBrowsers.page("big.html"));
			htmlUnit.screenshot();
			fail("HtmlUnit takes no screenshots");
		} catch (UnableTakeSnapshotException expected) {
		} finally {
			htmlUnit.quit();
		}
	}
}
