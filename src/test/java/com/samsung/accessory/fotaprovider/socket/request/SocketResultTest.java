/*
 * Checks how each watch answer parser turns an answer into success or an error code. The code is
 * taken as the first word of the error's display text, and "ok" stands for success.
 */
package com.samsung.accessory.fotaprovider.socket.request;

import static org.junit.Assert.assertEquals;

import com.sec.android.fotaprovider.FotaProviderTestApplication;
import com.sec.android.fotaprovider.common.ConsumerInfo;

import java.util.List;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The watch's answers that fail, each with its error code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FotaProviderTestApplication.class)
public class SocketResultTest {
	@Test
	public void failedAnswersGiveTheirErrorCodes() {
		ConsumerInfo watch = new ConsumerInfo();
		watch.setDeviceID("W1");
		watch.setModelName("M1");
		watch.setCustomerCode("XAR");
		// The template has two slots: the sender id and an optional trailing sysscopeStatus field.
		// Every other field is fixed and valid.
		String info = "{'msgId':'fota-deviceinfo-rsp','resultCode':200,'from':'%s','modelName':'M1','customerCode':'XAR',"
				+ "'firmwareVersion':'F','status':1,'remainedInternalMemory':1,'remainedCacheMemory':1,'batterylevel':1%s}";
		// With the watch stored as W1, an answer from W2 is expected to fail with 210, even though
		// it carries no sysscopeStatus.
		assertEquals("210", code(SocketResultGetDeviceInfo::new, String.format(info, "W2", "")));
		// For a matching sender, sysscopeStatus 0 gives 250 and 2 gives 260; of the three values
		// tried, only 1 passes.
		assertEquals("250", code(SocketResultGetDeviceInfo::new, String.format(info, "W1", ",'sysscopeStatus':0")));
		assertEquals("260", code(SocketResultGetDeviceInfo::new, String.format(info, "W1", ",'sysscopeStatus':2")));
		assertEquals("ok", code(SocketResultGetDeviceInfo::new, String.format(info, "W1", ",'sysscopeStatus':1")));

		List<Supplier<SocketResult>> parsers = List.of(SocketResultGetDeviceInfo::new, SocketResultInitDevice::new,
				SocketResultResetDevice::new, SocketResultInstallPackage::new);
		String[] answers = { "deviceinfo", "initdevice", "resetstatus", "installpackage" };
		for (int i = 0; i < answers.length; i++) {
			// Each of the four parsers gets three bad answers in turn: its own msgId with
			// resultCode 500, a foreign msgId with 200, and text that is not JSON. These are
			// expected to give 240, 220 and 230.
			String codes = code(parsers.get(i), "{'msgId':'fota-" + answers[i] + "-rsp','resultCode':500,'status':1}")
					+ " " + code(parsers.get(i), "{'msgId':'fota-other-rsp','resultCode':200,'status':1}") + " "
					+ code(parsers.get(i), "resultCode 200");
			assertEquals(answers[i], "240 220 230", codes);
		}
	}

	private static String code(Supplier<SocketResult> parser, String content) {
		SocketResult result = parser.get();
		result.setContent(content);
		return result.isSuccess() ? "ok" : result.getErrorResult().displayError().split(" ")[0];
	}
}
