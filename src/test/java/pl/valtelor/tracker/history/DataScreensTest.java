/*
 * Exercises the data screens against the server and the local TrackerDao database: history,
 * publishing, the summary, weight entry and sync, the profile form, the about screen and the
 * charts. Most tests log in through Screens, then seed rows into the database (dates in epoch
 * seconds) or straight into the server account's maps. Each then opens the screen under
 * Robolectric and waits with Screens.idleUntil until background loading has settled. Only then
 * does it assert on views, toasts, dialogs or started intents, writing screenshots at chosen
 * points.
 */
package pl.valtelor.tracker.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.facebook.Request;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import pl.valtelor.tracker.ActivityNameResolver.ActivityType;
import pl.valtelor.tracker.R;
import pl.valtelor.tracker.Screens;
import pl.valtelor.tracker.SummaryActivity;
import pl.valtelor.tracker.WeightsUpdater;
import pl.valtelor.tracker.about.AboutActivity;
import pl.valtelor.tracker.api.ActivityV2;
import pl.valtelor.tracker.api.ProfileV2;
import pl.valtelor.tracker.database.TrackerDao;
import pl.valtelor.tracker.user.ProfileAndGoalActivity;
import pl.valtelor.tracker.user.ProfileData;
import pl.valtelor.tracker.user.ProfileStore;
import pl.valtelor.tracker.weight.AddWeightMeasurementActivity;
import pl.valtelor.tracker.api.WeightData;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class DataScreensTest {

    private Application app;
    /**
     * Set by each test that logs in. Server-side days, diary, weights and profile are seeded and
     * read through it.
     */
    private ApiServer.Account account;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        Screens.server();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds one activity in the JSON form the server keeps per day. Only the type, steps and
     * calories vary; every other field is fixed.
     */
    private static JsonObject activityJson(ActivityType type, int steps, int calories) {
        JsonObject json = new JsonObject();
        json.addProperty("id", type.getId());
        json.addProperty("steps", steps);
        json.addProperty("weightLost", 10f);
        json.addProperty("calories", calories);
        json.addProperty("time", 1200);
        json.addProperty("distance", 800f);
        json.addProperty("bmr", 0);
        json.addProperty("finished", 1);
        return json;
    }

    @Test
    public void historyListsLocalAndServerDaysAndOpensPublishForAnActivity() throws Exception {
        account = Screens.logIn("historia@example.pl", 1);
        // A day key one day back in epoch seconds. The server keeps each day as a map from
        // activity id to activity JSON.
        long yesterday = System.currentTimeMillis() / 1000 - 86400;
        account.days.put(yesterday, new java.util.TreeMap<Integer, JsonObject>());
        account.days.get(yesterday).put(ActivityType.RUNNING.getId(), activityJson(ActivityType.RUNNING, 3000, 250));
        TrackerDao dao = TrackerDao.getInstance(app);
        dao.openWritableDatabase();
        // ActivityV2's arguments run id, steps, weight lost, calories, time, distance, bmr,
        // finished, the same order as the JSON above. Dancing therefore burns 90 kcal and the BMR
        // row 1000.
        dao.saveActivity(new ActivityV2(ActivityType.DANCING.getId(), 800, 5f, 90, 1500, 500f, 0, 1), System.currentTimeMillis() / 1000);
        // Saved one minute before the dancing row, so both rows fall on today.
        dao.saveActivity(new ActivityV2(ActivityType.BMR.getId(), 0, 150f, 1000, 30000, 0f, 0, 1), System.currentTimeMillis() / 1000 - 60);

        HistoryActivity history = Robolectric.setupActivity(HistoryActivity.class);
        ListView list = (ListView) history.findViewById(R.id.historyList);
        // Loading counts as done once the adapter reports five rows.
        Screens.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        assertEquals(0, ((ViewAnimator) history.findViewById(R.id.historyListVA)).getDisplayedChild());
        // The account now holds two days where one was seeded, so opening history added a second
        // day on the server.
        assertTrue(account.days.size() == 2);
        Screens.screenshot(history, "history_filled");
        // populateItems lays out the list's children, so their texts and the child at index 1 can
        // be reached.
        shadowOf(list).populateItems();
        String texts = Screens.texts(list);
        assertTrue(texts, texts.contains(app.getString(R.string.dancing)) && texts.contains(app.getString(R.string.running)));
        assertTrue(texts, texts.contains(app.getString(R.string.bmr)));
        // 1090 kcal is today's total, 90 for dancing plus 1000 for BMR. 250 kcal is yesterday's
        // running from the server.
        assertTrue(texts, texts.contains("1090 kcal") && texts.contains("250 kcal"));

        // Child 1 is the dancing row, as the activity extra checked below confirms.
        list.getChildAt(1).findViewById(R.id.publish).performClick();
        Intent publish = shadowOf(history).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(ActivityType.DANCING.getId(), ((ActivityV2) publish.getSerializableExtra("activity")).getId());
    }

    @Test
    public void publishToDiaryFacebookAndOtherApps() throws Exception {
        account = Screens.logIn("publikuj@example.pl", 1);
        // Registers two apps that accept a text/plain ACTION_SEND, so the publish screen lists
        // them as share targets after the diary.
        addShareApp("com.facebook.katana", "Facebook");
        addShareApp("pl.example.notatki", "Notatki");
        Intent intent = new Intent(app, PublishActivity.class)
                .putExtra("activity", new ActivityV2(ActivityType.ZUMBA.getId(), 0, 25f, 300, 2700, 0f, 40, 1))
                .putExtra("date", 1765000000L);
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
        android.view.ViewGroup targets = (android.view.ViewGroup) publish.findViewById(R.id.publishLayout);
        // date, current date, then a row and a divider per target: diary, Facebook, notes.
        assertEquals(8, targets.getChildCount());

        // Per the layout comment, 2 + 3 × 2 = 8 children, so the target rows are children 2, 4 and
        // 6. Row 2 is the diary, which must receive the activity's 300 kcal and the date extra.
        targets.getChildAt(2).performClick();
        Screens.idleUntil(() -> !account.diary.isEmpty());
        Screens.idleUntil(() -> app.getString(R.string.published).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(300, account.diary.get(0).get("calories").getAsInt());
        assertEquals(1765000000L, account.diary.get(0).get("date").getAsLong());

        ShadowToast.reset();
        // Row 4 is Facebook. A confirmation dialog comes first, and only its positive button posts
        // to the feed recorded by Request.getFeed().
        targets.getChildAt(4).performClick();
        Screens.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idleUntil(() -> app.getString(R.string.published).equals(ShadowToast.getTextOfLatestToast()));
        // The newest post is the last entry of the recorded feed.
        Bundle post = Request.getFeed().get(Request.getFeed().size() - 1);
        assertTrue(post.getString("message").contains(app.getString(R.string.zumba)));

        // Row 6 is the notes app, which gets an ACTION_SEND aimed at its package. Its text shows
        // 340 kcal: the activity's 300 calories plus its bmr of 40, whereas the diary above
        // received 300.
        targets.getChildAt(6).performClick();
        Intent shared = shadowOf(publish).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("pl.example.notatki", shared.getPackage());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("340 kcal"));
        assertTrue(shared.getStringExtra(Intent.EXTRA_TITLE).startsWith(app.getString(R.string.myActivity)));
    }

    /**
     * Adds an activity for packageName to the shadow package manager. It gets a default-category
     * text/plain ACTION_SEND filter, which is what a query for share targets matches;
     * nonLocalizedLabel gives it a label without a resource.
     */
    private void addShareApp(String packageName, String label) throws Exception {
        ActivityInfo info = new ActivityInfo();
        info.packageName = packageName;
        info.name = packageName + ".Share";
        info.nonLocalizedLabel = label;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(packageName, info.name), filter);
    }

    @Test
    public void withoutFacebookAppItsTargetOpensTheStorePage() {
        Intent intent = new Intent(app, PublishActivity.class)
                .putExtra("activity", new ActivityV2(ActivityType.YOGA.getId(), 0, 5f, 60, 600, 0f, 0, 1));
        // No share apps are registered here, so the Facebook row at child 4 has no app to hand the
        // post to.
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
        ((android.view.ViewGroup) publish.findViewById(R.id.publishLayout)).getChildAt(4).performClick();
        Intent store = shadowOf(publish).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is matched only by its package id suffix.
        assertTrue(store.getDataString().endsWith("id=com.facebook.katana"));
    }

    @Test
    public void summaryTotalsWeightChangeAndTargetCard() throws Exception {
        account = Screens.logIn("wyniki@example.pl", 1);
        new ProfileStore(app).saveProfile(new ProfileData(170f, 80f, 70f, ProfileV2.Gender.FEMALE, "1990-01-01"));
        // The same profile is stored locally and on the server account: start weight 80, target
        // 70.
        account.profile.addProperty("height", 170);
        account.profile.addProperty("weight", 80);
        account.profile.addProperty("targetWeight", 70);
        account.profile.addProperty("dateOfBirth", "1990-01-01");
        account.profile.addProperty("gender", 0);
        TrackerDao dao = TrackerDao.getInstance(app);
        dao.openWritableDatabase();
        long now = System.currentTimeMillis() / 1000;
        dao.saveActivity(new ActivityV2(ActivityType.RUNNING.getId(), 4000, 30f, 350, 3000, 4800f, 0, 1), now - 7200);
        dao.saveActivity(new ActivityV2(ActivityType.YOGA.getId(), 0, 12.5f, 150, 900, 0f, 0, 1), now - 3600);
        // The BMR row, half an hour ago, is left out of every total asserted below.
        dao.saveActivity(new ActivityV2(ActivityType.BMR.getId(), 0, 200f, 1400, 40000, 0f, 0, 1), now - 1800);
        dao.insertWeight(new WeightData.Weight(now - 86400 * 10, 80f));
        dao.insertWeight(new WeightData.Weight(now - 86400, 76.5f));

        SummaryActivity summary = Robolectric.setupActivity(SummaryActivity.class);
        TextView calories = (TextView) summary.findViewById(R.id.summaryBurntCalories);
        // 500 is 350 for running plus 150 for yoga, without the BMR row's 1400. Waiting for it
        // marks the data as loaded.
        Screens.idleUntil(() -> "500".equals(calories.getText().toString()));
        Screens.idleUntil(() -> true);
        assertEquals("4000", ((TextView) summary.findViewById(R.id.summaryStepsCount)).getText().toString());
        // Weight change is the latest minus the first weight, 76.5 − 80 = −3.50. The decimal mark
        // is normalised because the shown text depends on locale.
        assertEquals("-3,50", ((TextView) summary.findViewById(R.id.summaryWeightChange)).getText().toString().replace('.', ','));
        // Activity time is 3000 + 900 = 3900 s, i.e. 65 minutes, shown as hours:minutes; the BMR
        // row's 40000 s is not counted.
        assertEquals("01:05", ((TextView) summary.findViewById(R.id.summaryTotalActivityTime)).getText().toString());
        assertEquals(app.getString(R.string.hoursMinutes), ((TextView) summary.findViewById(R.id.summaryTotalActivityTimeUnit)).getText().toString());
        // Progress is the share of the planned loss made so far. From 80 toward 70 is 10 kg, and
        // 3.5 kg lost gives 35.
        assertEquals(35, ((ProgressBar) summary.findViewById(R.id.weightProgress)).getProgress());
        Screens.screenshot(summary, "summary_filled");
    }

    @Test
    public void summaryWithoutLoginShowsTheLinkToFillTheProfile() throws Exception {
        // Without login or profile, the weight card has no start value (shown as ?) and offers the
        // link to fill the profile instead.
        SummaryActivity summary = Robolectric.setupActivity(SummaryActivity.class);
        Screens.idleUntil(() -> true);
        assertEquals(app.getString(R.string.fillMissingData),
                ((TextView) summary.findViewById(R.id.weightProgressValue)).getText().toString());
        assertEquals("?", ((TextView) summary.findViewById(R.id.weightStart)).getText().toString());
    }

    @Test
    public void addWeightChecksJoinsSendsStoresAndShowsIt() throws Exception {
        account = Screens.logIn("waga@example.pl", 1);
        AddWeightMeasurementActivity screen = Robolectric.setupActivity(AddWeightMeasurementActivity.class);
        // Empty fields fail the local check and show a dialog before anything is sent.
        screen.findViewById(R.id.addWeightMeasurement).performClick();
        assertEquals(app.getString(R.string.errInvalidWeight), Screens.dialogMessage());

        ((EditText) screen.findViewById(R.id.weight)).setText("72");
        ((EditText) screen.findViewById(R.id.weightG)).setText("5");
        // Kilograms 72 and the extra field 5 combine into 72.5, which the server receives and the
        // last-measurement text shows.
        screen.findViewById(R.id.addWeightMeasurement).performClick();
        Screens.idleUntil(() -> app.getString(R.string.measurementAdded).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(72.5, account.weights.get(0).get("weight").getAsDouble(), 0.001);
        assertTrue(((TextView) screen.findViewById(R.id.lastMeasurement)).getText().toString().contains("72.5"));

        screen.findViewById(R.id.measurementHistory).performClick();
        // The measurement history link opens with ACTION_VIEW rather than an app screen.
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void weightRecordedWhileTheReplyTravelsIsFetchedNextTime() throws Exception {
        account = Screens.logIn("wagi@example.pl", 1);
        WeightsUpdater updater = new WeightsUpdater(app, new WeightsUpdater.WeightsUpdateListener() {
            public void onLoadingStarted() {
            }

            public void onLoadingFailed() {
            }

            public void onLoadingFinished(boolean dataExist) {
            }
        });
        // The first update opens the session.
        updater.update();
        Screens.idleUntil(() -> !updater.isLoading());
        // Seconds clock at the start of the second update; the weight below is dated two seconds
        // after it.
        long start = System.currentTimeMillis() / 1000;
        updater.update();
        // The 500 ms pause lets the second request reach the server before the new weight exists.
        Thread.sleep(500);
        // Another phone records a weight after the server answered, before the reply arrives.
        JsonObject weight = new JsonObject();
        weight.addProperty("date", start + 2);
        weight.addProperty("weight", 71f);
        account.weights.add(weight);
        // Waits until the clock passes start + 3, so the third update starts after the weight's
        // date of start + 2.
        while (System.currentTimeMillis() / 1000 < start + 3) {
            Thread.sleep(50);
        }
        Screens.idleUntil(() -> !updater.isLoading());
        updater.update();
        Screens.idleUntil(() -> !updater.isLoading());
        TrackerDao dao = TrackerDao.getInstance(app);
        dao.openReadableDatabase();
        // The latest stored weight being 71 shows that the third update fetched the weight the
        // second reply did not carry.
        assertEquals(71f, dao.getLatestWeight().getWeight(), 0.001f);
    }

    @Test
    public void profileShowsStoredDataChecksItAndSendsIt() throws Exception {
        account = Screens.logIn("profil@example.pl", 1);
        new ProfileStore(app).saveProfile(new ProfileData(165f, 68.5f, 60f, ProfileV2.Gender.FEMALE, "1988-07-12"));
        ProfileAndGoalActivity screen = Robolectric.setupActivity(ProfileAndGoalActivity.class);
        // The stored 68.5 kg is shown split into the whole kilograms 68 and the extra field 5.
        assertEquals("68", ((EditText) screen.findViewById(R.id.profileStartWeightKg)).getText().toString());
        assertEquals("5", ((EditText) screen.findViewById(R.id.profileStartWeightG)).getText().toString());
        assertEquals("1988-07-12", ((EditText) screen.findViewById(R.id.dateOfBirth)).getText().toString());

        ((EditText) screen.findViewById(R.id.profileHeight)).setText("40");
        // A height of 40 fails the local check before anything is sent.
        screen.findViewById(R.id.profileSave).performClick();
        assertEquals(app.getString(R.string.excWrongHeight), Screens.dialogMessage());
        ((EditText) screen.findViewById(R.id.profileHeight)).setText("166");
        ((EditText) screen.findViewById(R.id.profileWeightGoalKg)).setText("58");
        // The goal 58 must reach the server as targetWeight, and the corrected height 166 must be
        // stored locally.
        screen.findViewById(R.id.profileSave).performClick();
        Screens.idleUntil(() -> app.getString(R.string.saved).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(58f, account.profile.get("targetWeight").getAsFloat(), 0.001f);
        assertEquals(166f, new ProfileStore(app).getProfile().getHeight(), 0.001f);
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        assertEquals(app.getString(R.string.currentVersion) + " 1.0",
                ((TextView) about.findViewById(R.id.aboutCurrentVersionText)).getText().toString());
    }

    @Test
    public void chartsDrawWeightsAndEachDataTypeOfAnActivityType() throws Exception {
        account = Screens.logIn("wykres@example.pl", 1);
        TrackerDao dao = TrackerDao.getInstance(app);
        dao.openWritableDatabase();
        long now = System.currentTimeMillis() / 1000;
        // Three weights at six, three and zero days back. The weight chart shown first must hold
        // all three, with 79 lowest.
        dao.insertWeight(new WeightData.Weight(now - 86400 * 6, 82f));
        dao.insertWeight(new WeightData.Weight(now - 86400 * 3, 80.5f));
        dao.insertWeight(new WeightData.Weight(now, 79f));
        // Two running rows on different days plus one yoga row, so the running series has two
        // points.
        dao.saveActivity(new ActivityV2(ActivityType.RUNNING.getId(), 5000, 40f, 420, 2400, 6000f, 0, 1), now - 86400 * 2);
        dao.saveActivity(new ActivityV2(ActivityType.RUNNING.getId(), 3000, 25f, 260, 1500, 3600f, 0, 1), now);
        dao.saveActivity(new ActivityV2(ActivityType.YOGA.getId(), 0, 10f, 90, 1800, 0f, 0, 1), now - 60);

        pl.valtelor.tracker.charts.ChartActivity charts = Robolectric.buildActivity(
                pl.valtelor.tracker.charts.ChartActivity.class).setup().visible().get();
        Screens.idleUntil(() -> true);
        assertEquals(3, chartSeries(charts).getItemCount());
        assertEquals(79.0, chartSeries(charts).getMinY(), 0.001);
        Screens.screenshot(charts, "chart_weight");

        ((android.widget.Spinner) charts.findViewById(R.id.chartsActivitiesSpinner)).setSelection(7);
        Screens.idleUntil(() -> true);
        ((android.widget.Spinner) charts.findViewById(R.id.chartsDataSpinner)).setSelection(1);
        Screens.idleUntil(() -> true);
        org.achartengine.model.TimeSeries calories = chartSeries(charts);
        assertEquals(2, calories.getItemCount());
        assertEquals(420.0, calories.getMaxY(), 0.001);
        ((android.widget.Spinner) charts.findViewById(R.id.chartsDataSpinner)).setSelection(2);
        Screens.idleUntil(() -> true);
        assertEquals(5000.0, chartSeries(charts).getMaxY(), 0.001);
        Screens.screenshot(charts, "chart_running_steps");
    }

    /**
     * Takes the chart view as the last child of chartsLayout and returns the first series of its
     * private mDataset field, read through ReflectionHelpers.
     */
    private static org.achartengine.model.TimeSeries chartSeries(android.app.Activity charts) {
        android.view.ViewGroup layout = (android.view.ViewGroup) charts.findViewById(R.id.chartsLayout);
        org.achartengine.model.XYMultipleSeriesDataset dataset = org.robolectric.util.ReflectionHelpers.getField(
                layout.getChildAt(layout.getChildCount() - 1), "mDataset");
        return dataset.getSeries().get(0);
    }
}
