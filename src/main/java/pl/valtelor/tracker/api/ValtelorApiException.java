/*
 * Exception that Gson builds from a server error body: the JSON errors array fills the error list,
 * and the class then answers questions about it. getCode reads the first entry's code, and each
 * is...Exception predicate compares that code with one of the numeric constants. getMessage joins
 * the message of every entry. The constants are grouped by request kind, for example 14xx for
 * diary activity and 18xx for adding activities to the profile.
 */
package pl.valtelor.tracker.api;

import java.util.Iterator;
import java.util.List;

public class ValtelorApiException extends Exception {

    /**
     * These constants are only compared with getCode. Predicates exist here for the first four
     * constants and the two constants that share 1101.
     */
    private static final int INTERNAL_ERROR = 1000;
    private static final int BLOCKED_USER = 1001;
    private static final int INVALID_SESSION = 1002;
    private static final int NOT_LOGGED_IN = 1003;
    private static final int LOGIN_INVALID_USERNAME_PASSWORD = 1101;
    /**
     * Shares 1101 with LOGIN_INVALID_USERNAME_PASSWORD, so isLoginInvalidUsernamePasswordException
     * and isVerifyInvalidUsernamePasswordException both return true for the same error.
     */
    private static final int VERIFY_INVALID_USERNAME_PASSWORD = 1101;
    private static final int VERIFY_ALREADY_REGISTERED = 1102;
    private static final int REGISTER_INVALID_USERNAME_PASSWORD = 1201;
    private static final int REGISTER_INVALID_WEIGHT = 1202;
    private static final int REGISTER_INVALID_HEIGHT = 1203;
    private static final int REGISTER_INVALID_TARGET_WEIGHT = 1204;
    private static final int LINK_INVALID_USERNAME_PASSWORD = 1301;
    private static final int LINK_NOT_REGISTERED = 1302;
    private static final int DIARY_ACTIVITY_INVALID_ACTIVITY_ID = 1401;
    private static final int DIARY_ACTIVITY_INVALID_STEPS_COUNT = 1402;
    private static final int DIARY_ACTIVITY_INVALID_WEIGHT_LOST = 1403;
    private static final int DIARY_ACTIVITY_INVALID_CALORIES_LOST = 1404;
    private static final int DIARY_ACTIVITY_INVALID_ACTIVITY_TIME = 1405;
    private static final int DIARY_ACTIVITY_INVALID_DISTANCE = 1406;
    private static final int DIARY_ACTIVITY_INVALID_DATE = 1407;
    private static final int DIARY_ACTIVITY_NO_DIARY = 1408;
    private static final int ADD_WEIGHT_INVALID_WEIGHT = 1501;
    private static final int ADD_WEIGHT_INVALID_DATE = 1502;
    private static final int GET_PROFILE_INVALID_USERNAME_PASSWORD = 1601;
    private static final int POST_PROFILE_INVALID_USERNAME_PASSWORD = 1701;
    private static final int POST_PROFILE_INVALID_WEIGHT = 1702;
    private static final int POST_PROFILE_INVALID_HEIGHT = 1703;
    private static final int POST_PROFILE_INVALID_TARGET_WEIGHT = 1704;
    private static final int ADD_ACTIVITY_PROFILE_INVALID_ACTIVITY_ID = 1801;
    private static final int ADD_ACTIVITY_PROFILE_INVALID_STEPS_COUNT = 1802;
    private static final int ADD_ACTIVITY_PROFILE_INVALID_WEIGHT_LOST = 1803;
    private static final int ADD_ACTIVITY_PROFILE_INVALID_CALORIES_LOST = 1804;
    private static final int ADD_ACTIVITY_PROFILE_INVALID_ACTIVITY_TIME = 1805;
    private static final int ADD_ACTIVITY_PROFILE_INVALID_DISTANCE = 1806;
    private static final int ADD_ACTIVITY_PROFILE_INVALID_DATE = 1807;
    private static final int ADD_ACTIVITY_PROFILE_HISTORICAL_DATA_CHANGED = 1808;
    private static final int ADD_ACTIVITY_PROFILE_INVALID_DATE_STARTED = 1809;
    private static final int WEIGHT_HISTORY_PROFILE_INVALID_DATE = 2001;
    private static final int WEIGHT_HISTORY_INVALID_PARAMETERS = 2002;
    private static final int WEIGHT_HISTORY_INVALID_LATEST_VALUE = 2003;

    /**
     * Gson fills this from the "errors" key of the body, matching by field name; the no-arg
     * constructor leaves it null.
     */
    private List<ApiException> errors;

    public ValtelorApiException() {

    }

    /**
     * Only the first entry decides the code that every predicate compares; later entries affect
     * only getMessage. The list must be non-null and non-empty, otherwise get(0) throws.
     */
    public int getCode() {
        return errors.get(0).code;
    }

    @Override
    public String getMessage() {
        String message = "";
        Iterator<ApiException> iterator = errors.iterator();
        while(iterator.hasNext()) {
            message += iterator.next().message + "\n";
        }
        return message;
    }

    public boolean isInternalErrorException() {
        return getCode() == INTERNAL_ERROR;
    }

    public boolean isBlockedUserException() {
        return getCode() == BLOCKED_USER;
    }

    /**
     * Code 1002. ValtelorExceptionHandler answers this code by refreshing the session instead of
     * reporting it.
     */
    public boolean isInvalidSessionException() {
        return getCode() == INVALID_SESSION;
    }

    public boolean isNotLoggedInException() {
        return getCode() == NOT_LOGGED_IN;
    }

    public boolean isLoginInvalidUsernamePasswordException() {
        return getCode() == LOGIN_INVALID_USERNAME_PASSWORD;
    }

    public boolean isVerifyInvalidUsernamePasswordException() {
        return getCode() == VERIFY_INVALID_USERNAME_PASSWORD;
    }

    /**
     * One entry of the errors array. Gson sets code and message by reflection because there are no
     * setters, and the outer class reads the fields directly.
     */
    public static class ApiException {
        private int code;
        private String message;
    }
}
