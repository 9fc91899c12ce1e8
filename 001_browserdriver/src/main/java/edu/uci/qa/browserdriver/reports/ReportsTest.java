package edu.uci.qa.browserdriver.reports;

import com.assertthat.selenium_shutterbug.utils.file.FileUtil;
import com.relevantcodes.extentreports.ExtentTest;
import com.relevantcodes.extentreports.LogStatus;

import edu.uci.qa.browserdriver.screenshot.Shot;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.apache.commons.io.FilenameUtils;

public class ReportsTest extends ExtentTest {

	private static final long serialVersionUID = -6673263657217503522L;

	private final List<ReportsTest> children;
	private final File report;
	private final String reportName;
	private int id = -1;

	/**
	 * Constructor which creates an extent test with a test name and description
	 * of the test case
	 * 
	 * @param testName
	 *            Name of the test
	 * @param description
	 *            Description of the test
	 * @param report
	 *            The report file this test belongs to
	 */
	public ReportsTest(String testName, String description, File report) {
		super(testName, description);
		this.children = new LinkedList<ReportsTest>();
		this.report = report;
		String filename = report.getName();
		int pos = filename.lastIndexOf('.');
		this.reportName = (pos > 0) ? filename.substring(0, pos) : filename; 
	}
	
	public void setId(int id) {
		if (this.id == -1) {
			this.id = id;
		}
	}
	
	public final int getId() {
		return this.id;
	}

	public String getReportName() {
		return this.reportName;
	}

	/**
	 * Log a shot to the report's run folder, relative to the report file
	 * then log a hyperlink to the file.
	 * 
	 * @param status The status of the event logged with the screen shot
	 * @param shot The shot object. This object will be converted into a screenshot
	 */
	public void logLink(LogStatus status, Shot<?> shot) {
		File parent = this.report.getParentFile();
		if (parent == null) {
			parent = new File("./");
		}
		File imageFile = new File(parent.getPath(),
				this.reportName + "/" + shot.getLocationExtension() + "/" + shot.getFileName() + ".png");
		if (!imageFile.exists()) {
			imageFile.getParentFile().mkdirs();
			FileUtil.writeImage(shot.getImage(), "PNG", imageFile);
		}
		String link = parent.toURI().relativize(imageFile.toURI()).getPath();
		logLink(status, link, shot.getFileName());
	}
	
	/**
	 * Log a shot to the report's run folder, relative to the report file
	 * then log a hyperlink to the file.
	 * 
	 * @param status The status of the event logged with the screen shot
	 * @param shot Screen shot object
	 * @param text Replacement text for the url
	 */
	public void logLink(LogStatus status, Shot<?> shot, String text) {
		File parent = this.report.getParentFile();
		if (parent == null) {
			parent = new File("./");
		}
		File imageFile = new File(parent.getPath(),
				this.reportName + "/" + shot.getLocationExtension() + "/" + shot.getFileName() + ".png");
		if (!imageFile.exists()) {
			imageFile.getParentFile().mkdirs();
			FileUtil.writeImage(shot.getImage(), "PNG", imageFile);
		}
		logLink(status, parent.toURI().relativize(imageFile.toURI()).getPath(), text);
	}

	/**
	 * Log a hyperlink to a file, relative to the report file.
	 * 
	 * @param status The status of the event logged with the link
	 * @param url File url
	 */
	public void logLink(LogStatus status, File url) {
		String link = getRelativePath(url.getAbsolutePath(), this.report.getAbsolutePath(), "/");
		logLink(status, link, link);
	}
	
	/**
	 * Log a hyperlink to a file, relative to the report file.
	 * 
	 * @param status The status of the event logged with the link
	 * @param url File url
	 * @param text Replacement text for the url
	 */
	public void logLink(LogStatus status, File url, String text) {
		logLink(status, getRelativePath(url.getAbsolutePath(), this.report.getAbsolutePath(), "/"), text);
	}


	/**
	 * Log a link (absolute or relative)
	 * 
	 * @param status The status of the event logged with the link
	 * @param url Url to link to
	 */
	public void logLink(LogStatus status, String url) {
		logLink(status, url, url);
	}

	/**
	 * Log a link (absolute or relative)
	 * 
	 * @param status The status of the event logged with the link
	 * @param url Url to link to
	 * @param text Replacement text for the url
	 */
	public void logLink(LogStatus status, String url, String text) {
		log(status, this.addLink(url, text));
	}

	/**
	 * Create a link (absolute or relative)
	 * 
	 * @param url Url to link to
	 * @return The HTML anchor
	 */
	public String addLink(String url) {
		return addLink(url, url);
	}

	/**
	 * Create a link (absolute or relative)
	 * 
	 * @param url Url to link to
	 * @param text Replacement text for the url
	 * @return The HTML anchor
	 */
	public String addLink(String url, String text) {
		return "<a href=\"" + url + "\" target=\"_blank\">" + text + "</a>";
	}

	/**
	 * Log a screen shot from a BufferedImage
	 * 
	 * @param status The status of the event logged with the screen shot
	 * @param image A screen shot
	 */
	public void logWithBase64(LogStatus status, BufferedImage image) {
		log(status, this.addBase64ScreenShot(this.asBase64(image)));
	}

	/**
	 * Log a screen shot from a Shot object
	 * 
	 * @param status The status of the event logged with the screen shot
	 * @param screenshot The screenshot object to write
	 */
	public void logWithBase64(LogStatus status, Shot<?> screenshot) {
		log(status, this.addBase64ScreenShot(screenshot.toBase64()));
	}

	/**
	 * Writes a screen shot from a BufferedImage to the report's run folder, relative to the report
	 * then logs it as a screen capture.
	 * 
	 * @param status The status of the event logged with the screen shot
	 * @param image A screen shot
	 */
	public void log(LogStatus status, BufferedImage image) {
		System.out.println(this.reportName);
		File parent = this.report.getParentFile();
		if (parent == null) {
			parent = new File("./");
		}
		File imageFile = new File(parent.getPath(),
				this.reportName + "/" + new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS").format(new Date()) + ".png");
		imageFile.getParentFile().mkdirs();
		FileUtil.writeImage(image, "PNG", imageFile);
		log(status, addScreenCapture(parent.toURI().relativize(imageFile.toURI()).getPath()));
	}

	/**
	 * Writes a screen shot from a Shot object to the report's run folder, relative to the report
	 * then logs it as a screen capture.
	 * 
	 * @param status The status of the event logged with the screen shot
	 * @param screenshot A screen shot
	 */
	public void log(LogStatus status, Shot<?> screenshot) {
		File parent = this.report.getParentFile();
		if (parent == null) {
			parent = new File("./");
		}
		File imageFile = new File(parent.getPath(),
				this.reportName + "/" + screenshot.getLocationExtension() + "/" + screenshot.getFileName() + ".png");
		if (!imageFile.exists()) {
			imageFile.getParentFile().mkdirs();
			FileUtil.writeImage(screenshot.getImage(), "PNG", imageFile);
		}
		log(status, addScreenCapture(parent.toURI().relativize(imageFile.toURI()).getPath()));
	}
	
	
	/**
	 * Converts a BufferedImage to Base64 encoded image
	 * @param image The image to encode
	 * @return A PNG data URI, or null if encoding fails
	 */
	public String asBase64(BufferedImage image) {
		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			ImageIO.write(image, "png", os);
			return "data:image/png;base64," + Base64.getEncoder().encodeToString(os.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public ReportsTest startChild(String childName) {
		return this.startChild(childName, "");
	}
	
	public ReportsTest startChild(String childName, String description) {
		ReportsTest out = new ReportsTest(childName, description, this.report);
		this.children.add(out);
		out.setId(this.children.size()-1);
		this.appendChild(out);
		return out;
	}
	
	public ReportsTest getChild(int id) {
		return this.children.get(id);
	}

	public int childCount() {
		return this.children.size();
	}
	
	private static String getRelativePath(String targetPath, String basePath, String pathSeparator) {

		// Normalize the paths
		String normalizedTargetPath = FilenameUtils.normalizeNoEndSeparator(targetPath);
		String normalizedBasePath = FilenameUtils.normalizeNoEndSeparator(basePath);

		// Undo the changes to the separators made by normalization
		if (pathSeparator.equals("/")) {
			normalizedTargetPath = FilenameUtils.separatorsToUnix(normalizedTargetPath);
			normalizedBasePath = FilenameUtils.separatorsToUnix(normalizedBasePath);

		} else if (pathSeparator.equals("\\")) {
			normalizedTargetPath = FilenameUtils.separatorsToWindows(normalizedTargetPath);
			normalizedBasePath = FilenameUtils.separatorsToWindows(normalizedBasePath);

		} else {
			throw new IllegalArgumentException("Unrecognised dir separator '" + pathSeparator + "'");
		}

		String[] base = normalizedBasePath.split(Pattern.quote(pathSeparator));
		String[] target = normalizedTargetPath.split(Pattern.quote(pathSeparator));

		// First get all the common elements. Store them as a string,
		// and also count how many of them there are.
		StringBuffer common = new StringBuffer();

		int commonIndex = 0;
		while (commonIndex < target.length && commonIndex < base.length
				&& target[commonIndex].equals(base[commonIndex])) {
			common.append(target[commonIndex] + pathSeparator);
			commonIndex++;
		}

		if (commonIndex == 0) {
			// No single common path element. This most
			// likely indicates differing drive letters, like C: and D:.
			// These paths cannot be relativized.
			throw new RuntimeException("No common path element found for '" + normalizedTargetPath + "' and '"
					+ normalizedBasePath + "'");
		}

		// The number of directories we have to backtrack depends on whether the
		// base is a file or a dir
		// For example, the relative path from
		//
		// /foo/bar/baz/gg/ff to /foo/bar/baz
		//
		// ".." if ff is a file
		// "../.." if ff is a directory
		//
		// The following is a heuristic to figure out if the base refers to a
		// file or dir. It's not perfect, because
		// the resource referred to by this path may not actually exist
		boolean baseIsFile = true;

		File baseResource = new File(normalizedBasePath);

		if (baseResource.exists()) {
			baseIsFile = baseResource.isFile();

		} else if (basePath.endsWith(pathSeparator)) {
			baseIsFile = false;
		}

		StringBuffer relative = new StringBuffer();

		if (base.length != commonIndex) {
			int numDirsUp = baseIsFile ? base.length - commonIndex - 1 : base.length - commonIndex;

			for (int i = 0; i < numDirsUp; i++) {
				relative.append(".." + pathSeparator);
			}
		}
		relative.append(normalizedTargetPath.substring(Math.min(common.length(), normalizedTargetPath.length())));
		return relative.toString();
	}

}
