package edu.uci.qa.performancedriver.component.http;

import edu.uci.qa.performancedriver.result.Result;
import edu.uci.qa.performancedriver.thread.ResultId;

/**
 * The result of an HTTP request: besides its times, the bytes it received and sent,
 * which feed the reports' network columns and bytes throughput chart.
 */
public class HttpResult extends Result {

	/**
	 * Both counts start at 0 and stay 0 unless set.
	 */
	private long bytes = 0;
	private long bytesSent = 0;

	public HttpResult(ResultId id) {
		super(id);
	}

	/**
	 * @return the number of bytes received
	 */
	public long getBytesAsLong() {
		return bytes;
	}

	public void setBytes(long bytes) {
		this.bytes = bytes;
	}

	public long getBytesSent() {
		return bytesSent;
	}

	public void setBytesSent(long bytesSent) {
		this.bytesSent = bytesSent;
	}
}
