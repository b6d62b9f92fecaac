package com.renrano.saiapplication.webaccess;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.renrano.saiapplication.parsers.BaseHandler;
import com.renrano.saiapplication.utilities.LogUtils;
import com.renrano.saiapplication.utilities.NetworkUtils;

import java.io.InputStream;

/**
 * The Class BaseWA.
 */
public class BaseWA implements UrlConnListener {

	/** The listener. */
	private WebAccessListener listener;
	
	/** The m context. */
	private Context mContext;

	/**
	 * Instantiates a new base wa.
	 *
	 * @param context
	 *            the context
	 * @param listener
	 *            the listener
	 */
	public BaseWA(Context context, WebAccessListener listener) {
		this.mContext = context;
		this.listener = listener;
	}

	// region public methods
	/**
	 * Start data download.
	 *
	 * @param method the method
	 * @param urlPart the url part
	 * @param session the session
	 * @param param the param
	 * @return true, if successful
	 */
	public boolean startDataDownload(ServiceMethods method, String urlPart,String session, String param) {
		Log.d("DEBUG", "startDataDownload() - method: " + method);
		Log.d("DEBUG", "startDataDownload() - urlPart: " + urlPart);
		// session token and request body may hold credentials, so only their presence is logged
		Log.d("DEBUG", "startDataDownload() - session: " + (session != null ? "<set>" : "null"));
		Log.d("DEBUG", "startDataDownload() - parameters length: " + (param != null ? param.length() : 0));
		boolean isNetworkAvailable = NetworkUtils.isNetworkConnectionAvailable(mContext);
		if (isNetworkAvailable) {
			if (param == null || param.isEmpty()) {
				Log.e("ERROR", "startDataDownload() - parameters is NULL or EMPTY!");
			}
			URLConnSimulator sim = new URLConnSimulator(this, method, urlPart,	session, param);
			sim.execute();
			return true;
		}
		return false;
	}

	// endregion

	// /region UrlConnListener implementation
	@Override
	public void onResponseReceived(Response response) {
		respondWithData(response);
	}

	// /endregion

	// region helper methods
	/**
	 * Respond with data.
	 *
	 * @param response
	 *            the response
	 */
	protected void respondWithData(Response response) {
		listener.dataDownloaded(response);
	}

	// endregion

	// region private methods
	// region class URLConnSimulator
	/**
	 * The Class URLConnSimulator.
	 */
	class URLConnSimulator extends AsyncTask<String, Integer, com.renrano.saiapplication.webaccess.Response> {
		
		/** The listener. */
		UrlConnListener listener;
		
		/** The urlpart. */
		String urlpart;
		
		/** The parameters. */
		String parameters;
		
		/** The session. */
		String session;
		
		/** The method. */
		ServiceMethods method;

		/**
		 * Instantiates a new UR l conn simulator.
		 *
		 * @param listener the listener
		 * @param method the method
		 * @param urlpart the urlpart
		 * @param session the session
		 * @param parameters the parameters
		 */
		public URLConnSimulator(UrlConnListener listener,
				ServiceMethods method, String urlpart, String session,
				String parameters) {
			this.listener = listener;
			this.method = method;
			this.parameters = parameters;
			this.session = session;
			this.urlpart = urlpart;
		}

		@Override
		protected void onPostExecute(com.renrano.saiapplication.webaccess.Response obj) {
			listener.onResponseReceived(obj);
		}

		@Override
		protected com.renrano.saiapplication.webaccess.Response doInBackground(String... arg0) {
			InputStream is = null;
			com.renrano.saiapplication.webaccess.Response r = new com.renrano.saiapplication.webaccess.Response(method, true, "Unable to connect server, please try again.");

			try {
				LogUtils.info("TestServiceLog", "************************************");
				LogUtils.info("TestServiceLog", "WebService: " + method);

				RestClient restClient = new RestClient();
				is = restClient.sendRequest(method, urlpart, session,parameters);
				BaseHandler handler = BaseHandler.getParser(method);
				if (handler != null) {
					LogUtils.info("TestServiceLog", "Parsing started");
					handler.parse(is);
					LogUtils.info("TestServiceLog", "Parsing completed");
					if (handler.getData() != null) {
						r.isError = false;
						r.data = handler.getData();
					} else {
						r.isError = true;
					}
				} else {
					LogUtils.info("TestServiceLog", "Handler null");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				try {
					if (is != null)
						is.close();
				} catch (Exception e) {
				}
			}
			return r;
		}

	}
	// end region

	// endregion
}
