/*
 * Picks how a service call is sent: it reads the verb from ServiceURLs, builds the target URL from
 * the method and its parameters or path part, then chooses the UrlConnHelper send routine and
 * returns that routine's input stream.
 */
package com.renrano.saiapplication.webaccess;

import java.io.InputStream;

public class RestClient {

	public InputStream sendRequest(ServiceMethods id, String urlpart, String session,String parameters) {
		String requestType = ServiceURLs.getRequestType(id);
		// For GET, the parameters go into the URL through the two-argument lookup, and no body is
		// sent.
		if (requestType.equals("GET")) {
			String result = ServiceURLs.getRequestedURL(id, parameters);
			return new UrlConnHelper().sendRequest(result,session, null,requestType);
		} else if (requestType.equals("POST")) {
			// Login sends no session token, and the two payment methods share one send routine.
			if (id == ServiceMethods.WS_Login) {
				return new UrlConnHelper().sendRequestLogin(ServiceURLs.getRequestedURL(id), parameters, requestType);
			}
			else if (id == ServiceMethods.WS_MobileLogin) {
				return new UrlConnHelper().sendRequestMobileLogin(ServiceURLs.getRequestedURL(id), session,parameters, requestType);
			}
			else if(id == ServiceMethods.Ws_SBIpaymentDetails || id == ServiceMethods.Ws_HdfcpaymentDetails) {
				return new UrlConnHelper().sendRequestSBIPayment(ServiceURLs.getRequestedURL(id), session,parameters, requestType);
			}
			else {
				String result; 
				// A non-null urlpart goes through the two-argument lookup, which appends it for
				// endpoints that take a suffix and otherwise falls back to the fixed path.
				if(urlpart != null) {
					result = ServiceURLs.getRequestedURL(id, urlpart);
				}
				else {
					result = ServiceURLs.getRequestedURL(id);
				}
				return new UrlConnHelper().sendRequest(result, session,parameters, requestType);
			}
		}
		return null;
	}
}
