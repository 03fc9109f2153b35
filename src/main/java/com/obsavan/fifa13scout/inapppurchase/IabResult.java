/*
 * Pairs a response code with a message; only 0 is success, so every negative helper code, such as
 * -1005, is failure.
 */
package com.obsavan.fifa13scout.inapppurchase;

public class IabResult {
	private int _response;
	private String _message;

	public IabResult(int response, String message) {
		_response = response;
		_message = message;
	}

	public boolean isSuccess() {
		return _response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + _message + " (response: " + _response + ")";
	}
}
