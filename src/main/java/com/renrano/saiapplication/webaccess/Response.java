package com.renrano.saiapplication.webaccess;

/**
 * Result of one legacy web service call, handed from BaseWA through the business layer to the
 * screen's DataListener.
 */
public class Response {

	/** The service method this response answers. */
	public ServiceMethods method;

	/** True when the call failed or its reply could not be parsed. */
	public boolean isError;

	/** The parsed reply (type depends on the method's parser), or null. */
	public Object data;

	/** Message for the user when the call failed. */
	public String message;

	public Response() {
	}

	/**
	 * Instantiates a new response.
	 *
	 * @param method the method
	 * @param isError whether the call failed
	 * @param message the message for the user
	 */
	public Response(ServiceMethods method, boolean isError, String message) {
		this.method = method;
		this.isError = isError;
		this.message = message;
	}

	@Override
	public String toString() {
		return "Response{method=" + method + ", isError=" + isError + ", message=" + message
				+ ", data=" + (data != null ? data.getClass().getSimpleName() : "null") + "}";
	}
}
