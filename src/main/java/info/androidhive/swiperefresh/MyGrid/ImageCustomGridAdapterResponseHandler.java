/*
 * Receives the reply to an asynchronous HTTP request made for an ImageCustomGridAdapter and
 * records the outcome on that adapter. On success, CallService.getResponse turns the body into
 * text. If that text contains "done", the adapter's result field is set to true; otherwise result
 * keeps its previous value. On failure, the response is logged and a long toast asks the user to
 * try again.
 */
package info.androidhive.swiperefresh.MyGrid;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import com.eltabex.swiperefresh.MyGrid.ImageCustomGridAdapter;
import com.eltabex.swiperefresh.Util.CallService;

import org.apache.http.Header;

class ImageCustomGridAdapterResponseHandler extends
		AsyncHttpResponseHandler {
	/**
	 * The adapter supplies the Context for the toast and receives the result flag.
	 */
	final ImageCustomGridAdapter adapter;
	final String url;
	final RequestParams requestParams;
	
	ImageCustomGridAdapterResponseHandler(ImageCustomGridAdapter adapter, String url, RequestParams requestParams){
		super();
		this.adapter = adapter;
		this.url = url;
		this.requestParams = requestParams;
		
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		
		String DataResponse = CallService.getResponse("Active", "sendDataToWebsite - success", this.url, this.requestParams,
				responseBody, headers, statusCode, null);
		DisplayMetrics displayMetrics = this.adapter.context.getResources()
				.getDisplayMetrics();
		int px8 = (int) TypedValue
				.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics);

		try {
			
			// A null DataResponse throws here. The catch prints the stack trace and leaves result
			// unchanged.
			if (DataResponse.contains("done")) {
				
				
				    this.adapter.result = true;
				
			}
			
		 }catch (Throwable e) {
				e.printStackTrace();
			}
		
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] errorResponse, Throwable e) {
		
		System.out.println("DataResponse: Fail");
		String responseString = CallService.getResponse("Sign UP", "sendDataToWebsite - fails", this.url, this.requestParams,
				errorResponse, headers, statusCode, e);
		
		// On failure the user is told, and result is not touched.
		Toast.makeText(this.adapter.context, "Wishlist not updated.Try Again", Toast.LENGTH_LONG).show();
		System.out.println("DataResponse: "+responseString);
	}

}
