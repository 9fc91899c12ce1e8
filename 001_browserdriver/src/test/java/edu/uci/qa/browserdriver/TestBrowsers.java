package edu.uci.qa.browserdriver;

import edu.uci.qa.browserdriver.utils.Browser;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URL;

import org.openqa.selenium.chrome.ChromeOptions;

/**
 * What the tests share: Chrome options that let Chromium start as root, and the local test pages.
 */
public final class TestBrowsers {

	private TestBrowsers() {
	}

	public static ChromeOptions rootChrome() {
		// --no-sandbox lets Chromium start as root. The 1024x768 window is smaller than big.html,
		// so page shots need scrolling.
		return new ChromeOptions().addArguments("--no-sandbox", "--headless=new", "--disable-gpu",
				"--disable-dev-shm-usage", "--window-size=1024,768");
	}

	public static BrowserDriver chrome() {
		return BrowserDriver.createBrowser(Browser.Chrome, rootChrome());
	}

	public static int freePort() throws IOException {
		// The port is released when the socket closes, so another process could take it before
		// chromedriver binds.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** Starts Debian's chromedriver on a localhost port, as a WebDriver server, and waits until it answers. */
	public static Process chromedriver(int port) throws IOException, InterruptedException {
		Process server = new ProcessBuilder("/usr/bin/chromedriver", "--port=" + port)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectErrorStream(true).start();
		URL status = new URL("http://localhost:" + port + "/status");
		// Polls /status up to 100 times, 100 ms apart, which is about 10 s. The process is
		// returned even if it never answered.
		for (int i = 0; i < 100; i++) {
			try {
				status.openStream().close();
				break;
			} catch (IOException notYet) {
				Thread.sleep(100);
			}
		}
		return server;
	}

	public static String page(String name) {
		// The page comes from the test classpath. A missing page makes getResource return null,
		// and toString then throws.
		return TestBrowsers.class.getResource("/pages/" + name).toString();
	}
}
