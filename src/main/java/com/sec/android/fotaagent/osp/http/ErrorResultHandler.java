/*
 * Turns an error reply body into an ErrorResultException that carries the reply's message and
 * code. When the code is SSO_8005 it first resets the stored server time.
 */
package com.sec.android.fotaagent.osp.http;

import android.content.Context;

import com.sec.android.fotaagent.osp.time.ServerTimeManager;

import java.io.InputStream;

public class ErrorResultHandler {

	private Context context;

	public ErrorResultHandler(Context context) {
		this.context = context;
	}

	public void handleErrorResult(InputStream errorResultStream)
			throws ErrorResultException {

		try {
			ErrorResult errorResult = new ErrorResult();
			errorResult.fromXML(errorResultStream);

			if ("SSO_8005".equals(errorResult.getCode())) {
				ServerTimeManager serverTimeMananger = new ServerTimeManager(
						context);
				serverTimeMananger.resetServerTime();
			}

			// This is reached after every successful parse, so the method never returns normally.
			throw new ErrorResultException(errorResult.getMessage(),
					errorResult.getCode());
		} catch (ErrorResultException ere) {
			// Rethrown as is, so the generic catch below does not wrap it and drop its fault code.
			throw ere;
		} catch (Exception e) {
			// Parse or stream failures get no fault code.
			throw new ErrorResultException(e.getMessage(), e);
		}
	}
}
