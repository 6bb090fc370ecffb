/*
 * Immutable holder for the user's body and personal values, which ProfileStore writes and
 * rebuilds. Values are kept exactly as given, with no range checks.
 */
package pl.valtelor.tracker.user;

import pl.valtelor.tracker.api.ProfileV2;

public final class ProfileData {
    private final float mHeight;
    private final float mWeight;
    private final float mTargetWeight;
    /**
     * A null gender is accepted here, but ProfileStore.saveProfile calls getApiValue on it and
     * would throw a NullPointerException.
     */
    private final ProfileV2.Gender mGender;
    private final String mDateOfBirth;

    public ProfileData(float height, float weight, float targetWeight, ProfileV2.Gender gender, String dateOfBirth) {
        mHeight = height;
        mWeight = weight;
        mTargetWeight = targetWeight;
        mGender = gender;
        mDateOfBirth = dateOfBirth;
    }

    public final float getHeight() {
        return mHeight;
    }

    public final float getWeight() {
        return mWeight;
    }

    public final float getTargetWeight() {
        return mTargetWeight;
    }

    public final ProfileV2.Gender getGender() {
        return mGender;
    }

    public final String getDateOfBirth() {
        return mDateOfBirth;
    }
}
