/*
 * Login reply parsed by Gson: a session id string and a numeric user status.
 */
package pl.valtelor.tracker.api;

public class Session {
    private String session;
    private int userStatus;

    public String getSession(){
        return session;
    }

    public int getUserStatus(){ return userStatus; }
}
