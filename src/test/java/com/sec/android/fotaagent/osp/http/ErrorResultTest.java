/*
 * Feeds XML error bodies to ErrorResult.fromXML through a stream whose close sets a flag. It
 * checks the four parsed fields, and that the stream is closed both after a good parse and after a
 * failed one.
 */
package com.sec.android.fotaagent.osp.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sec.android.fotaprovider.FotaProviderTestApplication;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The error body of a server answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FotaProviderTestApplication.class)
public class ErrorResultTest {
	/**
	 * Set to true by the stream that body returns; the test resets it by hand before each case it
	 * checks.
	 */
	private boolean m_closed;

	@Test
	public void fromXmlReadsTheFieldsAndClosesTheStream() throws Exception {
		ErrorResult result = new ErrorResult();
		result.fromXML(body("<?xml version=\"1.0\" encoding=\"UTF-8\"?><error><code>AUT_1094</code><message>Bad token"
				+ "</message><info><resource>/v2/device</resource><requestId>r-17</requestId></info></error>"));
		assertTrue(m_closed);
		assertEquals("AUT_1094|Bad token|/v2/device|r-17",
				result.getCode() + "|" + result.getMessage() + "|" + result.getResource() + "|" + result.getRequestId());

		m_closed = false;
		try {
			// Truncated XML, which fromXML must reject by throwing; the next assertion then shows
			// the stream was still closed.
			new ErrorResult().fromXML(body("<error><code>AUT"));
			fail();
		} catch (Exception expected) {
		}
		assertTrue(m_closed);
	}

	private InputStream body(String xml) {
		return new ByteArrayInputStream(xml.getBytes()) {
			@Override
			public void close() {
				m_closed = true;
			}
		};
	}
}
