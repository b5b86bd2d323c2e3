// Stand-in for the afinal library's AjaxCallBack: FinalHttp calls it on the main thread,
// onSuccess with the reply body (a String) or onFailure on any error or non-2xx status.
package net.tsz.afinal.http;

/**
 * This stub lacks afinal's onStart and onLoading hooks.
 */
public abstract class AjaxCallBack<T> {

	public AjaxCallBack() {
	}

	public void onSuccess(T t) {
	}

	/** errorNo is the HTTP status, or 0 when no reply came; strMsg describes the error. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
