/*
 * Callbacks that ValtelorExceptionHandler uses to report API errors and server failures.
 */
package pl.valtelor.tracker.api;

public interface ValtelorApiExceptionListener {

    public void onValtelorApiException(ValtelorApiException e);

    public void onServerException(ServerException e);
}
