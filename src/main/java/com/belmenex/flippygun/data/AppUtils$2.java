package com.belmenex.flippygun.data;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class AppUtils$2 implements Response.ErrorListener {
	/**
	 * Errors are ignored, so the stored server time keeps its last value.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {

	}
}
