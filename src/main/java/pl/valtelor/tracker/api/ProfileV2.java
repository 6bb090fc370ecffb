/*
 * Profile data that Gson parses from the v2 profile reply, exposed through read-only getters. The
 * nested Gender enum maps the server's numeric codes to display string resources.
 */
package pl.valtelor.tracker.api;

import pl.valtelor.tracker.R;

public class ProfileV2 {

    private float height;
    private float weight;
    private float targetWeight;
    private String email;
    private String login;
    private String dateOfBirth;
    /**
     * Raw numeric code as received; Gender.fromApiValue turns it into the enum.
     */
    private int gender;

    public float getHeight(){ return height; }
    public float getWeight(){ return weight; }
    public float getTargetWeight(){ return targetWeight; }
    public String getEmail(){ return email; }
    public String getLogin(){ return login; }
    public String getDateOfBirth(){ return dateOfBirth; }
    public int getGender(){ return gender; }

    @Override
    public String toString() {
        return "Profile height " + height + " weight " + weight + " targetWeight "
                + targetWeight + " email " + email + " login " + login + " dateOfBirth " + dateOfBirth
                + " gender " + gender;
    }

    public enum Gender {

        FEMALE(0, R.string.female),
        MALE(1, R.string.male);

        private final int mApiValue;
        /**
         * String resource id for the display name, for example R.string.female for FEMALE.
         */
        private final int mNameResId;

        Gender(int apiValue, int nameResId) {
            mApiValue = apiValue;
            mNameResId = nameResId;
        }

        public final int getApiValue() {
            return mApiValue;
        }

        public final int getNameResId() {
            return mNameResId;
        }

        public static Gender fromApiValue(int apiValue) {
            switch (apiValue) {
                case 0:
                    return FEMALE;
                case 1:
                    return MALE;
                // Any code other than 0 and 1, such as 5 or -1, falls through to MALE, so this
                // method never returns null.
                default:
                    return MALE;
            }
        }
    }
}
