/*
 * Persists tracked activities and body-weight entries in a local SQLite database and turns stored
 * rows back into the API model objects. A single shared TrackerDao is created from the application
 * context and gets its database handle from the private DbHelper singleton. One of the open
 * methods must run before any query or insert, because every other method uses the database field
 * those calls set. Activity rows are identified by an activity id plus a date stored as text; the
 * reads multiply it by 1000 to get milliseconds, so callers pass seconds. That id and date pair is
 * what the duplicate check, lookups and deletes match on. BMR rows have their own lookup and
 * delete methods, and getActivitiesAfter and deleteActivitiesAfter leave them out.
 */
package pl.valtelor.tracker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.DateUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import pl.valtelor.tracker.ActivityNameResolver.ActivityType;
import pl.valtelor.tracker.api.ActivitiesV2;
import pl.valtelor.tracker.api.ActivityV2;
import pl.valtelor.tracker.api.DailyActivitiesV2;
import pl.valtelor.tracker.api.WeightData;
import pl.valtelor.tracker.util.AppUtils;

public class TrackerDao {

    private static final String TAG = TrackerDao.class.getSimpleName();

    private static TrackerDao instance;

    /**
     * Handle set by openWritableDatabase or openReadableDatabase; it is null until one of them
     * succeeds, so every query method needs one of them called first.
     */
    private SQLiteDatabase database;

    /**
     * Holds the application context passed in by getInstance; it is used only to reach DbHelper.
     */
    private Context mContext;

    private TrackerDao(Context context) {
        mContext = context;
    }

    /**
     * Pairs each schema version name with its integer code; DbHelper declares its version as the
     * literal 2 rather than through this enum.
     */
    enum DbVersion {
        V1(1), V2(2);

        private final int code;

        DbVersion(int code) {
            this.code = code;
        }

        public final int getCode() {
            return code;
        }
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from creating two instances. Later calls
     * ignore their context argument.
     */
    public static TrackerDao getInstance(Context context) {
        if (instance == null) {
            synchronized (TrackerDao.class) {
                if (instance == null) {
                    instance = new TrackerDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Fetches the shared helper's writable handle into the database field. It returns false when
     * SQLite throws, and the field then keeps whatever handle it held before, which is null on
     * first use.
     */
    public final synchronized boolean openWritableDatabase() {
        boolean ret = true;
        try {
            database = DbHelper.getInstance(mContext).getWritableDatabase();
        } catch (SQLiteException ex) {
            ret = false;
        }
        return ret;
    }

    /**
     * Same contract as openWritableDatabase, but it stores the readable handle.
     */
    public final synchronized boolean openReadableDatabase() {
        boolean ret = true;
        try {
            database = DbHelper.getInstance(mContext).getReadableDatabase();
        } catch (SQLiteException ex) {
            ret = false;
        }
        return ret;
    }

    /**
     * Does nothing, so the handle stays open and the field keeps pointing at it; later calls still
     * work after this.
     */
    public final synchronized void close() {
    }

    /**
     * Groups every activity row, BMR rows included, by calendar day in the default time zone and
     * returns one DailyActivitiesV2 per day.
     */
    public final ActivitiesV2 getActivitiesSorted(TrackerDao.SortOrder order) {
        ActivitiesV2 activitiesV2 = new ActivitiesV2();
        // LinkedHashMap keeps days in insertion order, so the ascending or descending order of the
        // query carries into the result.
        Map<String, List<ActivityV2>> resourceMap =
                new LinkedHashMap<>();
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        List<ActivityV2> activities = new ArrayList<>();

        Cursor cursor = database.query(DbHelper.TABLE_ACTIVITIES_V2, null, null, null, null, null,
                DbHelper.ACTIVITY_DATE + " " + order.getValue());

        if (cursor.getCount() > 0) {

            while (cursor.moveToNext()) {
                ActivityV2 activity = cursorToActivity(cursor);
                // Stored dates are seconds and are multiplied into milliseconds for the formatter.
                // For example, rows at 08:00 and 19:30 on the same local day yield the same key
                // and share one list.
                Long calendarDate = Long.valueOf(cursor.getString(cursor.getColumnIndex(DbHelper.ACTIVITY_DATE))) * 1000L;
                String timeString = sdf.format(calendarDate);
                List<ActivityV2> dayActivities = resourceMap.get(timeString);
                if (dayActivities != null) {
                    dayActivities.add(activity);
                } else {
                    ArrayList<ActivityV2> newEntry = new ArrayList<>();
                    newEntry.add(activity);
                    resourceMap.put(timeString, newEntry);
                }
                activities.add(cursorToActivity(cursor));
            }
        }
        cursor.close();

        List<DailyActivitiesV2> dailyActivitiesList = new ArrayList<>();
        for (Map.Entry<String, List<ActivityV2>> entry : resourceMap.entrySet()) {
            DailyActivitiesV2 dailyActivities = new DailyActivitiesV2();
            try {
                // Parsing the dd.MM.yyyy key yields local midnight of that day in milliseconds, so
                // the group's date is the start of the day, not any row's own time.
                long time = sdf.parse(entry.getKey()).getTime();
                dailyActivities.setDate(time);
                dailyActivities.setActivities(entry.getValue());
                dailyActivitiesList.add(dailyActivities);
            } catch (ParseException e) {
                // days whose date cannot be parsed are skipped
            }
        }
        activitiesV2.setDailyActivities(dailyActivitiesList);

        return activitiesV2;
    }

    /**
     * Scans all rows in ascending date order and keeps those whose stored seconds, once converted
     * to milliseconds, fall on the current local day according to DateUtils.isToday; BMR rows are
     * included.
     */
    public final List<ActivityV2> getTodayActivities() {

        List<ActivityV2> activities = new ArrayList<>();

        Cursor cursor = database.query(DbHelper.TABLE_ACTIVITIES_V2, null, null, null, null, null,
                DbHelper.ACTIVITY_DATE + " " + TrackerDao.SortOrder.ASCENDING.getValue());

        if (cursor.getCount() > 0) {

            while (cursor.moveToNext()) {

                Long timestamp = Long.valueOf(cursor.getString(cursor.getColumnIndex(DbHelper.ACTIVITY_DATE))) * 1000L;

                if (DateUtils.isToday(timestamp)) {

                    ActivityV2 activity = cursorToActivity(cursor);

                    activities.add(activity);
                }
            }
        }

        cursor.close();

        return activities;
    }

    /**
     * Returns activities whose stored date is strictly after timestamp, compared in the stored
     * unit (seconds). Rows are grouped by their exact stored timestamp rather than by day.
     */
    public final ActivitiesV2 getActivitiesAfter(long timestamp) {

        ActivitiesV2 activitiesV2 = new ActivitiesV2();

        // HashMap keyed by the raw timestamp: each distinct stored date forms its own group, and
        // because iteration order is undefined, the daily list built below is not guaranteed to be
        // in date order.
        Map<Long, List<ActivityV2>> resourceMap = new HashMap<>();
        List<ActivityV2> activities = new ArrayList<>();

        Cursor cursor = database.query(DbHelper.TABLE_ACTIVITIES_V2, null, null, null, null, null,
                DbHelper.ACTIVITY_DATE + " " + TrackerDao.SortOrder.ASCENDING.getValue());

        if (cursor.getCount() > 0) {

            while (cursor.moveToNext()) {

                long actDate = Long.valueOf(cursor.getString(cursor.getColumnIndex(DbHelper.ACTIVITY_DATE)));

                // Strictly greater, so a row stored exactly at timestamp is excluded.
                if (actDate > timestamp) {

                    ActivityV2 activity = cursorToActivity(cursor);

                    // BMR rows are dropped here and never reach the result.
                    if(ActivityType.isBmrId(activity.getId())) {

                        continue;
                    }

                    List<ActivityV2> dayActivities = resourceMap.get(actDate);
                    if (dayActivities != null) {
                        dayActivities.add(activity);
                    } else {
                        ArrayList<ActivityV2> newEntry = new ArrayList<>();
                        newEntry.add(activity);
                        resourceMap.put(actDate, newEntry);
                    }

                    activities.add(cursorToActivity(cursor));
                }
            }
        }

        cursor.close();

        List<DailyActivitiesV2> dailyActivitiesList = new ArrayList<>();
        for (Map.Entry<Long, List<ActivityV2>> entry : resourceMap.entrySet()) {

            DailyActivitiesV2 daily = new DailyActivitiesV2();
            // The date stays in seconds here, whereas getActivitiesSorted sets each day's date in
            // milliseconds.
            daily.setDate(entry.getKey());
            daily.setActivities(entry.getValue());
            dailyActivitiesList.add(daily);
        }
        activitiesV2.setDailyActivities(dailyActivitiesList);

        return activitiesV2;
    }

    /**
     * Deletes each non-BMR row dated strictly after timestamp, issuing one delete per matching row
     * found by the scan.
     */
    public final synchronized void deleteActivitiesAfter(long timestamp) {

        Cursor cursor = database.query(DbHelper.TABLE_ACTIVITIES_V2, null, null, null, null, null,
                DbHelper.ACTIVITY_DATE + " " + TrackerDao.SortOrder.ASCENDING.getValue());

        if (cursor.getCount() > 0) {

            while (cursor.moveToNext()) {

                long actDate = Long.valueOf(cursor.getString(cursor.getColumnIndex(DbHelper.ACTIVITY_DATE)));

                if (actDate > timestamp) {

                    // Matches the row by date and id, so any other rows sharing that date and id
                    // go in the same call. The id != BMR clause keeps BMR rows even when they fall
                    // after timestamp.
                    database.delete(DbHelper.TABLE_ACTIVITIES_V2, DbHelper.ACTIVITY_DATE + "= ? and " + DbHelper.ACTIVITY_ID + "= ? " +
                                    "and " + DbHelper.ACTIVITY_ID + " != ? ",
                            new String[]{String.valueOf(actDate), cursor.getString(cursor.getColumnIndex(DbHelper.ACTIVITY_ID)),
                                    String.valueOf(ActivityType.BMR.getId())});
                }
            }
        }

        cursor.close();
    }

    /**
     * Looks up the BMR row stored at exactly time, in the stored unit; returns the first match, or
     * null when none exists.
     */
    public final ActivityV2 getBmrActivity(long time) {

        ActivityV2 bmrActivity = null;

        Cursor cursor = database.query(DbHelper.TABLE_ACTIVITIES_V2, null, DbHelper.ACTIVITY_DATE + " = ? AND " + DbHelper.ACTIVITY_ID + " = ?",
                new String[]{String.valueOf(time), String.valueOf(ActivityType.BMR.getId())}, null, null,
                DbHelper.ACTIVITY_DATE + " " + SortOrder.ASCENDING.getValue());

        if (cursor.getCount() > 0) {

            cursor.moveToFirst();

            bmrActivity = cursorToActivity(cursor);
            Log.d(TAG, "got Activity BMR: " + bmrActivity + " for date " + new Date(time));
        }
        cursor.close();

        return bmrActivity;
    }

    /**
     * Because the order is descending, the first row is the BMR entry with the largest stored
     * date. Returns null when no BMR row exists.
     */
    public final DailyActivitiesV2 getLastBmrDay() {

        DailyActivitiesV2 dailyActivitiesV2 = null;
        Cursor cursor = database.query(DbHelper.TABLE_ACTIVITIES_V2, null, DbHelper.ACTIVITY_ID + " = ?",
                new String[]{String.valueOf(ActivityType.BMR.getId())}, null, null,
                DbHelper.ACTIVITY_DATE + " " + SortOrder.DESCENDING.getValue());

        if (cursor.getCount() > 0) {

            cursor.moveToFirst();
            ActivityV2 activityV2 = cursorToActivity(cursor);
            List<ActivityV2> activities = new ArrayList<>();
            activities.add(activityV2);
            // The text date is read with getLong, which relies on SQLite converting the stored
            // numeric string.
            dailyActivitiesV2 = new DailyActivitiesV2(cursor.getLong(cursor.getColumnIndex(DbHelper.ACTIVITY_DATE)), activities);

            Log.d(TAG, "got last Activity BMR: " + activityV2);
        }
        cursor.close();

        return dailyActivitiesV2;
    }

    /**
     * Finds the BMR row with the smallest stored date and deletes every BMR row with that same
     * date; does nothing when no BMR row exists.
     */
    public final void deleteFirstBmrActivity() {

        Cursor cursor = database.query(DbHelper.TABLE_ACTIVITIES_V2, null, DbHelper.ACTIVITY_ID + " = ?",
                new String[]{String.valueOf(ActivityType.BMR.getId())}, null, null,
                DbHelper.ACTIVITY_DATE + " " + SortOrder.ASCENDING.getValue());

        if (cursor.getCount() > 0) {

            cursor.moveToFirst();
            long actDate = cursor.getLong(cursor.getColumnIndex(DbHelper.ACTIVITY_DATE));
            database.delete(DbHelper.TABLE_ACTIVITIES_V2, DbHelper.ACTIVITY_DATE + "= ? and " + DbHelper.ACTIVITY_ID + "= ?",
                    new String[]{String.valueOf(actDate), String.valueOf(ActivityType.BMR.getId())});
        }
        cursor.close();
    }

    /**
     * Removes all BMR rows dated within the local calendar day that contains timeStamp (seconds).
     * It returns the count from the last delete call, or 0 when nothing matched.
     */
    public final long deleteActivitiesOfDay(long timeStamp) {
        long ret = 0;

        Date dateStart = AppUtils.startOfDay(timeStamp * 1000L);
        Calendar calendar = Calendar.getInstance();
        // Builds the last millisecond of that day in the default time zone; dividing by 1000 below
        // truncates it to 23:59:59, so the inclusive range covers the whole day.
        calendar.setTimeInMillis(timeStamp * 1000L);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        Date dateEnd = calendar.getTime();

        long dateStartSeconds = dateStart.getTime() / 1000L;
        long dateEndSeconds = dateEnd.getTime() / 1000L;

        // Keyed by the stored date string, so BMR rows sharing a second collapse into one entry.
        // The single delete still removes all of them, because it matches by date and id.
        LinkedHashMap<String, ActivityV2> toDeleteMap = new LinkedHashMap<>();

        // The bounds are bound as strings against a TEXT column, so the range test compares text;
        // this matches numeric order while the stored and bound timestamps have the same number of
        // digits.
        Cursor cursor = database.query(DbHelper.TABLE_ACTIVITIES_V2, null,
                DbHelper.ACTIVITY_ID + " = ? and " + DbHelper.ACTIVITY_DATE + " >= ? and " +
                        DbHelper.ACTIVITY_DATE + " <= ?",
                new String[]{String.valueOf(ActivityType.BMR.getId()),
                        String.valueOf(dateStartSeconds), String.valueOf(dateEndSeconds)}, null, null,
                DbHelper.ACTIVITY_DATE + " " + SortOrder.ASCENDING.getValue());

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                ActivityV2 activityV2 = cursorToActivity(cursor);
                toDeleteMap.put(cursor.getString(cursor.getColumnIndex(DbHelper.ACTIVITY_DATE)), activityV2);
            }
        }
        cursor.close();

        // ret is overwritten on each pass, so when several dates match, only the last delete's row
        // count is returned.
        for (Map.Entry<String, ActivityV2> kvp : toDeleteMap.entrySet()) {
            ret = database.delete(DbHelper.TABLE_ACTIVITIES_V2, DbHelper.ACTIVITY_DATE + "= ? and " + DbHelper.ACTIVITY_ID + "= ?",
                    new String[]{kvp.getKey(), String.valueOf(kvp.getValue().getId())});
        }

        return ret;
    }

    /**
     * Inserts without the duplicate check that saveActivity applies. Activities with time below 1
     * are skipped and the method returns 1; otherwise it returns the new row id, or -1 on failure.
     */
    public final long insertActivity(ActivityV2 activityV2, long timeStamp) {

        long insertId = 1;

        if(activityV2.getTime() >= 1) {

            Log.d(TAG, "!!!! insert " + new Date(timeStamp * 1000L));
            insertId = database.insert(DbHelper.TABLE_ACTIVITIES_V2, null, toContentValues(activityV2, timeStamp));
        }
        return insertId;
    }

    /**
     * Maps one cursor row to an ActivityV2; the date column is not read here, so callers take it
     * from the cursor themselves.
     */
    private static ActivityV2 cursorToActivity(Cursor cursor) {
        ActivityV2 activity = new ActivityV2();
        activity.setCalories(cursor.getInt(cursor.getColumnIndex(DbHelper.BURNT_KCAL)));
        activity.setDistance(cursor.getFloat(cursor.getColumnIndex(DbHelper.DISTANCE)));
        activity.setId(cursor.getInt(cursor.getColumnIndex(DbHelper.ACTIVITY_ID)));
        activity.setSteps(cursor.getInt(cursor.getColumnIndex(DbHelper.STEPS)));
        activity.setTime(cursor.getLong(cursor.getColumnIndex(DbHelper.DURATION)));
        activity.setWeightLost(cursor.getFloat(cursor.getColumnIndex(DbHelper.LOST_WEIGHT)));
        activity.setBmr(cursor.getInt(cursor.getColumnIndex(DbHelper.BMR)));
        activity.setFinished(cursor.getInt(cursor.getColumnIndex(DbHelper.FINISHED)));
        return activity;
    }

    /**
     * Reads every weight row and returns them sorted by numeric date.
     */
    public final WeightData getWeights() {
        WeightData weightData = new WeightData();
        // DATE is a TEXT column, so this SQL ordering is textual; the in-memory sort below
        // restores numeric order. For example, "900" sorts after "1000" as text but before it as a
        // number.
        Cursor cursor = database.query(DbHelper.TABLE_WEIGHTS, null, null, null, null, null,
                DbHelper.DATE + " " + SortOrder.ASCENDING.getValue());
        List<WeightData.Weight> weights = new ArrayList<>();
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                WeightData.Weight weight = cursorToWeight(cursor);
                weights.add(weight);
            }
        }
        cursor.close();
        Collections.sort(weights, new Comparator<WeightData.Weight>() {
            @Override
            public int compare(WeightData.Weight weight1, WeightData.Weight weight2) {
                // The explicit three-way comparison of long dates avoids the overflow that
                // subtracting and casting to int could cause.
                return weight1.getDate() > weight2.getDate() ? 1 : (weight1.getDate() < weight2.getDate() ? -1 : 0);
            }
        });
        weightData.setData(weights);
        return weightData;
    }

    /**
     * Returns the row that sorts last under the text ordering of DATE, or null when the table is
     * empty.
     */
    public final WeightData.Weight getLatestWeight() {

        WeightData.Weight latestWeight = null;
        Cursor cursor = database.query(DbHelper.TABLE_WEIGHTS, null, null, null, null, null,
                DbHelper.DATE + " DESC");
        // On a freshly returned cursor, moveToNext lands on the first row.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
            latestWeight = cursorToWeight(cursor);
            cursor.close();
        } else if(cursor != null) {

            cursor.close();
        }

        return latestWeight;
    }

    /**
     * The date comes back from a TEXT column and is parsed as a long, so a non-numeric value would
     * throw NumberFormatException.
     */
    private static WeightData.Weight cursorToWeight(Cursor cursor) {
        long date = Long.valueOf(cursor.getString(cursor.getColumnIndex(DbHelper.DATE)));
        // The column is declared INTEGER, but SQLite's type affinity keeps non-integral values as
        // REAL, so fractional weights survive the round trip.
        float weight = cursor.getFloat(cursor.getColumnIndex(DbHelper.WEIGHT));
        WeightData.Weight weightEntry = new WeightData.Weight(date, weight);
        return weightEntry;
    }

    /**
     * Inserts only when no row already has this date and activity id; returns -1 both for a
     * duplicate and for a failed insert.
     */
    private synchronized long insertActivityIntoTable(String table, ActivityV2 activity, long date) {
        long insertId = -1;
        if (!activityExists(date, activity)) {
            insertId = database.insert(table, null, toContentValues(activity, date));
        }
        return insertId;
    }

    /**
     * Returns 1 when the activity's time is below 1 and nothing is written, -1 for a duplicate or
     * a failure, and otherwise the new row id.
     */
    public final synchronized long saveActivity(ActivityV2 activity, long date) {
        long ret = 1;

        if(activity.getTime() >= 1) {

            ret = insertActivityIntoTable(DbHelper.TABLE_ACTIVITIES_V2, activity, date);
        }

        return ret;
    }

    /**
     * Inserts each of the day's activities under the day's date in one transaction. It returns
     * false if any activity was a duplicate or failed, and since the transaction is marked
     * successful regardless, the other inserts are still committed.
     */
    public final synchronized boolean insertDay(DailyActivitiesV2 day) {
        boolean ret = true;
        database.beginTransaction();
        for (ActivityV2 a : day.getActivities()) {
            if (activityExists(day.getDate(), a)) {
                ret = false;
            } else {
                long result = database.insert(DbHelper.TABLE_ACTIVITIES_V2, null,
                        toContentValues(a, day.getDate()));
                if (result == -1) {
                    ret = false;
                }
            }
        }

        database.setTransactionSuccessful();
        database.endTransaction();

        return ret;
    }

    /**
     * Bulk-inserts every day's activities in one transaction through a precompiled InsertHelper.
     * As in insertDay, duplicates and failures set the result to false without undoing other rows.
     * Unlike saveActivity, activities with time below 1 are inserted here too.
     */
    public final synchronized boolean insertActivities(ActivitiesV2 activities) {
        boolean ret = true;
        database.beginTransaction();

        DatabaseUtils.InsertHelper h = new DatabaseUtils.InsertHelper(database, DbHelper.TABLE_ACTIVITIES_V2);
        // Column indices are resolved once and reused for every row bound below.
        int colActId = h.getColumnIndex(DbHelper.ACTIVITY_ID);
        int colActDate = h.getColumnIndex(DbHelper.ACTIVITY_DATE);
        int colBurntKcal = h.getColumnIndex(DbHelper.BURNT_KCAL);
        int colDistance = h.getColumnIndex(DbHelper.DISTANCE);
        int colDuration = h.getColumnIndex(DbHelper.DURATION);
        int colLostWeight = h.getColumnIndex(DbHelper.LOST_WEIGHT);
        int colStepsNumber = h.getColumnIndex(DbHelper.STEPS);
        int colBmr = h.getColumnIndex(DbHelper.BMR);
        int colFinished = h.getColumnIndex(DbHelper.FINISHED);
        try {
            for (DailyActivitiesV2 day : activities.getDailyActivities()) {
                for (ActivityV2 a : day.getActivities()) {
                    if (activityExists(day.getDate(), a)) {
                        ret = false;
                    } else {
                        // Starts a fresh insert before this row's values are bound.
                        h.prepareForInsert();
                        h.bind(colActId, a.getId());
                        // The date is bound as a string to match the TEXT column and the form
                        // toContentValues writes.
                        h.bind(colActDate, String.valueOf(day.getDate()));
                        h.bind(colBurntKcal, a.getCalories());
                        h.bind(colDistance, a.getDistance());
                        h.bind(colDuration, a.getTime());
                        h.bind(colLostWeight, a.getWeightLost());
                        h.bind(colStepsNumber, a.getSteps());
                        h.bind(colBmr, a.getBmr());
                        h.bind(colFinished, a.getFinished());
                        long result = h.execute();
                        if (result == -1) {
                            ret = false;
                        }
                    }
                }
            }
        } finally {
            // Releases the helper's compiled statement even if an insert throws.
            h.close();
        }

        database.setTransactionSuccessful();
        database.endTransaction();

        return ret;
    }

    /**
     * The duplicate key is the date plus the activity id; all other fields are ignored.
     */
    private boolean activityExists(long date, ActivityV2 a) {
        Cursor cursor = database.query(DbHelper.TABLE_ACTIVITIES_V2, null, DbHelper.ACTIVITY_DATE + " = ? AND " +
                        DbHelper.ACTIVITY_ID + " = ?",
                new String[]{String.valueOf(date), String.valueOf(a.getId())}, null, null,
                DbHelper.ACTIVITY_DATE + " " + SortOrder.ASCENDING.getValue());

        boolean activityExists = cursor != null && cursor.getCount() > 0;
        cursor.close();
        return activityExists;
    }

    /**
     * No duplicate check is made, so the same date can be stored more than once.
     */
    public final synchronized long insertWeight(WeightData.Weight weight) {
        long insertId = database.insert(DbHelper.TABLE_WEIGHTS, null, weightToContentValues(weight));
        return insertId;
    }

    /**
     * Inserts all weights in one transaction; it returns false if any insert fails, while the
     * successful ones are still committed.
     */
    public final synchronized boolean insertWeights(WeightData weightData) {
        database.beginTransaction();
        boolean ret = true;
        for (WeightData.Weight w : weightData.getData()) {
            long result =
                    database.insert(DbHelper.TABLE_WEIGHTS, null, weightToContentValues(w));
            if (result == -1) {
                ret = false;
            }
        }
        database.setTransactionSuccessful();
        database.endTransaction();

        return ret;
    }

    public final synchronized void clearAll() {
        // The where clause "1" matches every row.
        database.delete(DbHelper.TABLE_ACTIVITIES_V2, "1", null);
        database.delete(DbHelper.TABLE_WEIGHTS, "1", null);
    }

    /**
     * The date is stored as its decimal string, matching the TEXT column and the strings later
     * bound in lookups.
     */
    private static ContentValues toContentValues(ActivityV2 activityV2, long date) {
        ContentValues values = new ContentValues();
        values.put(DbHelper.ACTIVITY_ID, activityV2.getId());
        values.put(DbHelper.ACTIVITY_DATE, String.valueOf(date));
        values.put(DbHelper.BURNT_KCAL, activityV2.getCalories());
        values.put(DbHelper.DISTANCE, activityV2.getDistance());
        values.put(DbHelper.DURATION, activityV2.getTime());
        values.put(DbHelper.LOST_WEIGHT, activityV2.getWeightLost());
        values.put(DbHelper.STEPS, activityV2.getSteps());
        values.put(DbHelper.BMR, activityV2.getBmr());
        values.put(DbHelper.FINISHED, activityV2.getFinished());
        return values;
    }

    private static ContentValues weightToContentValues(WeightData.Weight weightData) {
        ContentValues values = new ContentValues();
        values.put(DbHelper.DATE, String.valueOf(weightData.getDate()));
        values.put(DbHelper.WEIGHT, weightData.getWeight());
        return values;
    }

    /**
     * The value is the SQL keyword appended to the ORDER BY clauses above.
     */
    public enum SortOrder {
        ASCENDING("ASC"), DESCENDING("DESC");

        private final String mValue;

        SortOrder(String s) {
            mValue = s;
        }

        public final String getValue() {
            return mValue;
        }
    }

    /**
     * Owns the schema and hands out database handles; a single process-wide instance means every
     * open call shares the same helper.
     */
    private static class DbHelper extends SQLiteOpenHelper {

        private static DbHelper instance;

        public static DbHelper getInstance(Context context) {
            if (instance == null) {
                synchronized (DbHelper.class) {
                    if (instance == null) {
                        instance = new DbHelper(context.getApplicationContext());
                    }
                }
            }
            return instance;
        }

        private DbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        static final String DATABASE_NAME = "vtracker.db";

        /**
         * Raising this number makes SQLiteOpenHelper run onUpgrade on existing databases.
         */
        static final int DATABASE_VERSION = 2;

        static final String TABLE_WEIGHTS = "vtracker_weights";
        static final String TABLE_ACTIVITIES_V2 = "vtracker_activities";

        static final String ACTIVITY_ID = "activity_id";
        static final String ACTIVITY_DATE = "activity_date";
        static final String BURNT_KCAL = "burnt_kcal";
        static final String DISTANCE = "distance";
        static final String STEPS = "steps_number";
        static final String DURATION = "duration";
        static final String LOST_WEIGHT = "lost_weight";
        static final String BMR = "bmr";
        static final String FINISHED = "finished";

        static final String DATE = "date";
        static final String WEIGHT = "weight";

        /**
         * Activity rows have no primary key or unique constraint; the date and id pair stays
         * unique only through the activityExists check that some insert paths make.
         */
        private static final String CREATE_ACTIVITIES_TABLE_V2 = "CREATE TABLE " +
                TABLE_ACTIVITIES_V2 + " (" +
                ACTIVITY_ID + " INTEGER NOT NULL, " +
                ACTIVITY_DATE + " TEXT NOT NULL, " +
                LOST_WEIGHT + " REAL NOT NULL, " +
                BURNT_KCAL + " INTEGER NOT NULL, " +
                DURATION + " NUMBER NOT NULL, " +
                STEPS + " INTEGER, " +
                DISTANCE + " REAL, " +
                BMR + " INTEGER, " +
                FINISHED + " INTEGER);";

        private static final String DROP_TABLE = "DROP TABLE IF EXISTS ";

        private static final String CREATE_WEIGHTS_TABLE = "CREATE TABLE " +
                TABLE_WEIGHTS + " (" +
                DATE + " TEXT NOT NULL, " +
                WEIGHT + " INTEGER NOT NULL);";

        /**
         * Runs when the database file is first created and builds both tables.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_ACTIVITIES_TABLE_V2);
            db.execSQL(CREATE_WEIGHTS_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // The registry's boolean result decides whether the drop-and-recreate fallback below
            // runs.
            MigrationRegistry migrationRegistry = new MigrationRegistry();
            boolean migrated = migrationRegistry.migrate(db, oldVersion, newVersion);

            // tables are recreated from scratch when no migration applies
            if(!migrated) {

                // Every existing row in both tables is lost here before onCreate rebuilds them
                // empty.
                db.execSQL(DROP_TABLE + TABLE_ACTIVITIES_V2);
                db.execSQL(DROP_TABLE + TABLE_WEIGHTS);
                onCreate(db);
            }
        }
    }
}
