/*
 * Saves and loads the user profile and display name in the private preferences file profilePrefs.
 * saveProfile writes all profile fields and raises the savedProfileData flag in one commit, and
 * isProfileSaved reads that flag. clear resets every field and lowers the flag. getProfile
 * rebuilds a ProfileData with zero or empty defaults, and getAge derives whole years from the
 * stored yyyy-MM-dd date of birth.
 */
package pl.valtelor.tracker.user;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import pl.valtelor.tracker.api.ProfileV2;

public final class ProfileStore {

    private final SharedPreferences preferences;

    public ProfileStore(Context context) {
        preferences = context.getSharedPreferences("profilePrefs", Context.MODE_PRIVATE);
    }

    public final void saveProfile(ProfileData profileData) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat("height", profileData.getHeight());
        editor.putFloat("weight", profileData.getWeight());
        editor.putFloat("targetWeight", profileData.getTargetWeight());
        // Gender is stored as its API integer and mapped back with fromApiValue in getProfile.
        editor.putInt("gender", profileData.getGender().getApiValue());
        editor.putString("dateOfBirth", profileData.getDateOfBirth());
        editor.putBoolean("savedProfileData", true);
        editor.commit();
    }

    public final void setDisplayName(String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("userDisplayName", value);
        editor.commit();
    }

    public final ProfileData getProfile() {
        float height = preferences.getFloat("height", 0f);
        float weight = preferences.getFloat("weight", 0f);
        float targetWeight = preferences.getFloat("targetWeight", 0f);
        // When no gender key exists, the FEMALE API value is used as the default.
        ProfileV2.Gender gender = ProfileV2.Gender.fromApiValue(preferences.getInt("gender", ProfileV2.Gender.FEMALE.getApiValue()));
        String dateOfBirth = preferences.getString("dateOfBirth", "");

        return new ProfileData(height, weight, targetWeight, gender, dateOfBirth);

    }

    public final String getDisplayName() {
        return preferences.getString("userDisplayName", "");
    }

    public final boolean isProfileSaved() {
        return preferences.getBoolean("savedProfileData", false);
    }

    /**
     * Returns 1 when the stored date cannot be parsed, which includes the empty string written by
     * clear.
     */
    public final int getAge() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        int age = 1;
        try {
            // The fallback "1" does not match yyyy-MM-dd, so a missing date ends in the
            // ParseException branch.
            String dateOfBirth = preferences.getString("dateOfBirth", "1");

            Date dob = formatter.parse(dateOfBirth);
            Date currentDate = new Date();

            Calendar c1 = Calendar.getInstance();
            c1.setTime(dob);
            Calendar c2 = Calendar.getInstance();
            c2.setTime(currentDate);

            // Takes the year difference and subtracts one while this year's birthday is still
            // ahead. Example: a year difference of 34 with the birthday later in the current month
            // than today yields 33.
            age = c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR);
            if (c1.get(Calendar.MONTH) > c2.get(Calendar.MONTH)) {
                age--;
            } else if (c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
                    && c1.get(Calendar.DAY_OF_MONTH) > c2.get(Calendar.DAY_OF_MONTH)) {
                age--;
            }
        } catch (ParseException pe) {
           // unparsable date of birth: age stays 1
        }
        return age;
    }

    public final void clear() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat("height", 0);
        editor.putFloat("weight", 0);
        editor.putFloat("targetWeight", 0);
        editor.putString("userDisplayName", "");
        // Writes 0 for gender, so getProfile passes 0 to fromApiValue instead of the FEMALE
        // default it uses when the key is absent.
        editor.putInt("gender", 0);
        editor.putString("dateOfBirth", "");
        editor.putBoolean("savedProfileData", false);
        editor.commit();
    }
}
