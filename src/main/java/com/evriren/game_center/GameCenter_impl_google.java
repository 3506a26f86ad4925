/*
 * Connects the game to Google Play Games: it signs the player in, loads and updates achievements,
 * submits leaderboard scores, opens the Play Games screens and fetches the advertising id. Sign-in
 * runs from loginImpl or the constructor through handleSignInResult into onGoogleAccountChanged,
 * which fetches the current player asynchronously and ends in onLoggedInStatusChanged or
 * onSigninFailed. Each result is posted to the game thread through AMTRoot with a stored native
 * callback address. The sign-in client is created lazily by checkHelper, and the public actions
 * that use it call checkHelper first. Screens started for a result report back through
 * onActivityResult, and mIsSupported, refreshed on each onResume, gates most operations.
 */
package com.evriren.game_center;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.evriren.AMTActivity;
import com.evriren.AMTRoot;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

public class GameCenter_impl_google implements GameCenter_impl_base {
    private static final String TAG = "GameCenter";
    /**
     * Distinct request codes let onActivityResult tell the sign-in screen from the achievements,
     * leaderboards and settings screens; REQUEST_AVAILABILITY_ERROR is passed to the error dialog
     * shown by checkAvailability.
     */
    private static final int REQUEST_AVAILABILITY_ERROR = 12013;
    private static final int REQUEST_SIGN_IN = 12014;
    private static final int REQUEST_SETTINGS = 12015;
    private static final int REQUEST_ACHIEVEMENTS = 12016;
    private static final int REQUEST_LEADERBOARDS = 12017;
    private GoogleSignInClient mGoogleSignInClient;
    private boolean mIsLoggedIn = false;
    private boolean mIsSupported = false;
    private String mPlayerName = "";
    private String mPlayerId = "";
    private String mPlayerEmail = "";
    /**
     * Native callback that receives logged-in status changes; 0 means none is set, and then
     * onLoggedInStatusChanged sends nothing.
     */
    private long mLoggedInStatusCallbackAddress = 0L;
    /**
     * Callback for the achievements load in progress; while it is non-zero a new loadAchievements
     * call is refused, and onLoadAchievementsResult resets it to 0 once the result is delivered.
     */
    private long mLoadAchievementsCompleteCallbackAddress = 0L;
    /**
     * Remaining reloads allowed when the server answers with stale data; loadAchievements sets it
     * to 3 at the start of each load.
     */
    private int mLoadAchievementsAttemptsCount = 0;
    /**
     * Frozen copies of the achievements from the last load, which updateAchievementProgress
     * searches for step counts; null until the first load starts.
     */
    private ArrayList<Achievement> mLoadedAchievements = null;
    /**
     * True from the moment an achievements or leaderboards screen is requested until its activity
     * result arrives or its start throws, so only one such screen is opened at a time.
     */
    private boolean mUIVisible = false;
    /**
     * Read by checkHelper only when it first builds the sign-in client, so it must be set before
     * the first call that needs the client if it is to change the requested scopes.
     */
    private boolean mWithEmailRequest = false;
    /**
     * Remembers whether the pending sign-in was silent so handleSignInResult can skip logging the
     * expected SIGN_IN_REQUIRED failure.
     */
    private boolean mIsSilentLoginingIn = false;

    /**
     * Starts a sign-in and returns true once it is under way; the outcome arrives later through
     * the logged-in status callback. Returns false when Play Services is unsupported (after
     * posting a failed status to the callback), when the client cannot be created, when the player
     * is already logged in, or when starting throws.
     */
    boolean loginImpl(boolean isSilent) {
        if (!this.mIsSupported) {
            AMTActivity.log(TAG, "Fail to login to Game Center, because it is not supported!");
            final AMTActivity activity = AMTActivity.get();
            if (activity != null && this.mLoggedInStatusCallbackAddress != 0L) {
                final long callbackAddress = this.mLoggedInStatusCallbackAddress;
                activity.runInGameThread(new Runnable() {
                    @Override
                    public void run() {
                        if (AMTActivity.get() != null) {
                            AMTRoot.onGameCenterLoggedInStatusChanged(false, false, callbackAddress);
                        }
                    }
                });
            }

            return false;
        } else if (!this.checkHelper()) {
            return false;
        } else if (this.mIsLoggedIn) {
            return false;
        } else {
            try {
                AMTActivity activity = AMTActivity.get();
                // A silent login first reuses the last signed-in account if it already holds every
                // scope the client asks for, skipping silentSignIn; otherwise silentSignIn is
                // tried. An interactive login opens the sign-in screen, whose result comes back
                // through onActivityResult under REQUEST_SIGN_IN.
                if (isSilent) {
                    GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity.getApplicationContext());
                    if (GoogleSignIn.hasPermissions(account, this.mGoogleSignInClient.getApiOptions().getScopeArray())) {
                        this.onGoogleAccountChanged(account);
                    } else {
                        this.mGoogleSignInClient.silentSignIn().addOnCompleteListener(new OnCompleteListener<GoogleSignInAccount>() {
                            @Override
                            public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                                GameCenter_impl_google.this.handleSignInResult(task);
                            }
                        });
                    }
                } else {
                    activity.startActivityForResult(this.mGoogleSignInClient.getSignInIntent(), REQUEST_SIGN_IN);
                }

                // Set after the request is started; handleSignInResult reads it only when the
                // request completes.
                this.mIsSilentLoginingIn = isSilent;
                return true;
            } catch (Exception exception) {
                AMTActivity.log(TAG, "Exception occured while start signin intent: " + exception.getLocalizedMessage());
                return false;
            }
        }
    }

    public boolean isSupported() {
        return this.mIsSupported;
    }

    public boolean login() {
        return this.loginImpl(false);
    }

    public boolean silentLogin() {
        return this.loginImpl(true);
    }

    /**
     * Clears local state and reports the logged-out status before the Google sign-out finishes, so
     * callers see the change at once; the sign-out completion only logs. Returns false when not
     * logged in, unsupported, or without a client or activity.
     */
    public boolean logout() {
        if (this.mIsLoggedIn && this.mIsSupported) {
            if (!this.checkHelper()) {
                return false;
            } else if (AMTActivity.get() == null) {
                return false;
            } else {
                // onLoggedOut passes a null account to onGoogleAccountChanged, which ends in
                // onSigninFailed: the player fields are cleared and the callback gets loggedIn
                // false, canceled false.
                this.onLoggedOut();

                try {
                    this.mGoogleSignInClient.signOut().addOnCompleteListener(AMTActivity.get(), new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            AMTActivity.log(TAG, "Logged out from Google Play Services");
                        }
                    });
                } catch (Exception exception) {
                    AMTActivity.log(TAG, "Exception occured while logout: " + exception.getLocalizedMessage());
                }

                return true;
            }
        } else {
            return false;
        }
    }

    public boolean isLoggedIn() {
        return this.mIsLoggedIn;
    }

    public String getPlayerName() {
        return this.mPlayerName;
    }

    public String getPlayerId() {
        return this.mPlayerId;
    }

    public String getPlayerEmail() {
        return this.mPlayerEmail;
    }

    public void setLoggedInStatusCallbackAddress(long callbackAddress) {
        this.mLoggedInStatusCallbackAddress = callbackAddress;
    }

    /**
     * Checks availability, showing the Play Services error dialog if needed, then restores the
     * last signed-in account so a returning player becomes logged in without calling login; that
     * restore finishes asynchronously. With no activity nothing is checked and mIsSupported stays
     * false.
     */
    public GameCenter_impl_google() {
        AMTActivity activity = AMTActivity.get();
        if (activity != null) {
            this.checkAvailability(true);
            if (this.mIsSupported) {
                try {
                    this.onGoogleAccountChanged(GoogleSignIn.getLastSignedInAccount(activity.getApplicationContext()));
                } catch (Exception exception) {
                    AMTActivity.log(TAG, "Exception occured while get last signed in account in Google Play Services: " + exception.getLocalizedMessage());
                }
            }
        }
    }

    /**
     * Sets mIsSupported from the Play Services availability check; any exception, including a
     * missing activity, leaves it false. When displayError is true and the result is missing,
     * update-required or disabled, the library's error dialog is shown so the player can resolve
     * it.
     */
    private void checkAvailability(boolean displayError) {
        try {
            AMTActivity activity = AMTActivity.get();
            GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            int result = googleAPI.isGooglePlayServicesAvailable(activity.getApplicationContext());
            this.mIsSupported = result == ConnectionResult.SUCCESS;
            if (!this.mIsSupported && displayError) {
                AMTActivity.log(TAG, "Game Center is not available! Result is " + result);
                // The library can resolve these results through its error dialog.
                if (result == ConnectionResult.SERVICE_MISSING || result == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED || result == ConnectionResult.SERVICE_DISABLED) {
                    Dialog dialog = googleAPI.getErrorDialog(activity, result, REQUEST_AVAILABILITY_ERROR);
                    dialog.show();
                }
            }
        } catch (Exception exception) {
            AMTActivity.log(TAG, "Exception occured while check Google Play Services for availability: " + exception.getLocalizedMessage());
            this.mIsSupported = false;
        }
    }

    public void onStart() {
    }

    public void onResume() {
        // Rechecks on every resume since Play Services may have been installed or enabled
        // meanwhile; the error dialog is shown only if it was supported before and no longer is,
        // so an unsupported device is not prompted on each resume.
        this.checkAvailability(this.mIsSupported);
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy(AMTActivity activity) {
    }

    /**
     * Turns a finished sign-in task into state: cancellation reports canceled true, success hands
     * the account to onGoogleAccountChanged, and an ApiException reports failure.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            if (completedTask.isCanceled()) {
                this.onSigninCancelled();
            } else {
                GoogleSignInAccount account = completedTask.getResult(ApiException.class);
                this.onGoogleAccountChanged(account);
            }
        } catch (ApiException exception) {
            // A silent attempt that needs interactive sign-in is an expected outcome, so only
            // other failures are logged.
            if (!this.mIsSilentLoginingIn || exception.getStatusCode() != CommonStatusCodes.SIGN_IN_REQUIRED) {
                AMTActivity.log(TAG, "signInResult:failed code=" + exception.getStatusCode());
            }

            this.onSigninFailed();
        }
    }

    /**
     * Must be forwarded from the host activity. The sign-in screen's result is unpacked into a
     * task and handled like a silent result; closing the achievements, leaderboards or settings
     * screen clears mUIVisible, and a result code of 10001 from those screens logs the player out.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            this.handleSignInResult(task);
        } else if (requestCode == REQUEST_ACHIEVEMENTS || requestCode == REQUEST_LEADERBOARDS || requestCode == REQUEST_SETTINGS) {
            this.mUIVisible = false;
            if (resultCode == 10001) {
                this.logout();
            }
        }

    }

    /**
     * Friends and saved-data requests are not handled here; each returns false.
     */
    public boolean requestFriends(long callbackId) {
        return false;
    }

    public boolean saveData(byte[] bytes, String key, long callbackId) {
        return false;
    }

    public boolean loadData(String occasion, long callbackId) {
        return false;
    }

    private void onLoggedOut() {
        this.onGoogleAccountChanged(null);
    }

    /**
     * Posts a status change to the game thread for the native callback; nothing is sent when the
     * address is 0 or Play Services is unsupported, and the activity is checked again when the
     * runnable runs because it may be gone by then.
     */
    private void onLoggedInStatusChanged(final boolean loggedIn, final boolean isCanceled, final long callbackAddress) {
        if (callbackAddress != 0L && this.mIsSupported) {
            final AMTActivity activity = AMTActivity.get();
            if (activity != null) {
                activity.runInGameThread(new Runnable() {
                    @Override
                    public void run() {
                        if (AMTActivity.get() != null) {
                            AMTRoot.onGameCenterLoggedInStatusChanged(loggedIn, isCanceled, callbackAddress);
                        }

                    }
                });
            }

        }
    }

    /**
     * Begins an asynchronous load whose result reaches callbackAddress through
     * onLoadAchievementsResult. Only one load may run at a time: a second call while
     * mLoadAchievementsCompleteCallbackAddress is non-zero returns false. The cached list is
     * cleared first so it holds only this load's achievements.
     */
    public boolean loadAchievements(final long callbackAddress) {
        if (!this.mIsSupported) {
            return false;
        } else if (!this.checkHelper()) {
            return false;
        } else if (!this.mIsLoggedIn) {
            AMTActivity.log(TAG, "Fail to load achievements, because player is not logged in!");
            return false;
        } else {
            AMTActivity activity = AMTActivity.get();
            if (activity != null && this.mLoadAchievementsCompleteCallbackAddress == 0L) {
                this.mLoadAchievementsCompleteCallbackAddress = callbackAddress;
                this.mLoadAchievementsAttemptsCount = 3;
                if (this.mLoadedAchievements == null) {
                    this.mLoadedAchievements = new ArrayList<>();
                }

                this.mLoadedAchievements.clear();
                return this.startLoadingAchievements();
            } else {
                AMTActivity.log(TAG, "Fail to load achievements, because state is invalid!");
                return false;
            }
        }
    }

    /**
     * Requests achievements for the last signed-in account without forcing a reload from the
     * server. Failures before the request is sent go straight to onLoadAchievementsResult with
     * null, so the caller is still answered and the in-progress address is cleared.
     */
    private boolean startLoadingAchievements() {
        try {
            AMTActivity activity = AMTActivity.get();
            if (activity == null) {
                return false;
            } else {
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity.getApplicationContext());
                if (account == null) {
                    AMTActivity.log(TAG, "Fail to load achievements, because account is null!");
                    this.onLoadAchievementsResult(null);
                    return false;
                } else {
                    AchievementsClient achievementsClient = Games.getAchievementsClient(activity, account);
                    // An unsuccessful task passes null, which onLoadAchievementsResult reports as
                    // a failed load.
                    achievementsClient.load(false).addOnCompleteListener(new OnCompleteListener<AnnotatedData<AchievementBuffer>>() {
                        @Override
                        public void onComplete(@NonNull Task<AnnotatedData<AchievementBuffer>> task) {
                            try {
                                GameCenter_impl_google.this.onLoadAchievementsResult(task.isSuccessful() ? task.getResult() : null);
                            } catch (Exception exception) {
                                AMTActivity.log(TAG, "Exception occured while loading achievements: " + exception.getLocalizedMessage());
                            }

                        }
                    });
                    return true;
                }
            }
        } catch (Exception exception) {
            AMTActivity.log(TAG, "Exception occured while try to load achievements: " + exception.getLocalizedMessage());
            this.onLoadAchievementsResult(null);
            return false;
        }
    }

    /**
     * Completes a load. A result with no pending callback is discarded. Stale data is reloaded
     * while attempts remain: starting from 3, the fourth stale answer in a row is accepted.
     * Otherwise the achievements are copied into parallel arrays, posted to the game thread, and
     * the pending address is cleared. The buffer is released on every path, so anything kept past
     * it must be frozen first.
     */
    private void onLoadAchievementsResult(AnnotatedData<AchievementBuffer> data) {
        AchievementBuffer achievementBuffer = data != null ? data.get() : null;
        if (this.mLoadAchievementsCompleteCallbackAddress == 0L) {
            AMTActivity.log(TAG, "Achievements WTF?");
            if (achievementBuffer != null) {
                achievementBuffer.release();
            }

        } else if (data != null && data.isStale() && this.mLoadAchievementsAttemptsCount > 0) {
            AMTActivity.log(TAG, "Achievements data is stale, try to reload.");
            --this.mLoadAchievementsAttemptsCount;
            // The reload reports back through this same method, while the buffer of this stale
            // answer is released just below.
            this.startLoadingAchievements();
            if (achievementBuffer != null) {
                achievementBuffer.release();
            }
        } else {
            final long callbackAddress = this.mLoadAchievementsCompleteCallbackAddress;
            boolean hasBuffer = achievementBuffer != null;
            int achievementCnt = hasBuffer ? achievementBuffer.getCount() : 0;
            final String[] ids = new String[achievementCnt];
            final String[] titles = new String[achievementCnt];
            final String[] descs = new String[achievementCnt];
            final double[] progresses = new double[achievementCnt];
            final boolean[] hiddens = new boolean[achievementCnt];
            final boolean[] completes = new boolean[achievementCnt];
            if (hasBuffer) {
                for (int cnt = 0; cnt < achievementCnt; ++cnt) {
                    Achievement achievement = achievementBuffer.get(cnt);
                    double progress = 0.0;
                    // Only incremental achievements (type 1) with a positive step total get
                    // progress, as current over total: 3 of 10 steps gives 0.3; all others stay
                    // 0.0.
                    if (achievement.getType() == 1 && achievement.getTotalSteps() > 0) {
                        progress = (double) achievement.getCurrentSteps() / achievement.getTotalSteps();
                    }

                    if (progress > 100.0) {
                        progress = 100.0;
                    } else if (progress < 0.0) {
                        progress = 0.0;
                    }

                    ids[cnt] = achievement.getAchievementId();
                    titles[cnt] = achievement.getName();
                    descs[cnt] = achievement.getDescription();
                    progresses[cnt] = progress;
                    // State 2 marks a hidden achievement and state 0 an unlocked one, matching the
                    // library's Achievement state constants.
                    hiddens[cnt] = achievement.getState() == 2;
                    completes[cnt] = achievement.getState() == 0;
                    // freeze makes a copy that outlives the buffer released below;
                    // updateAchievementProgress reads these copies.
                    this.mLoadedAchievements.add(achievement.freeze());
                }
            } else {
                AMTActivity.log(TAG, "Fail to load achievements");
            }

            // Success means only that a buffer arrived; an empty buffer still reports true with
            // zero-length arrays.
            final boolean success = hasBuffer;
            AMTActivity activity = AMTActivity.get();
            if (activity != null) {
                activity.runInGameThread(new Runnable() {
                    @Override
                    public void run() {
                        AMTRoot.onGameCenterLoadAchievementsComplete(success, ids, titles, descs, progresses, completes, hiddens, callbackAddress);
                    }
                });
            }

            // Cleared after posting so a new loadAchievements call can start.
            this.mLoadAchievementsCompleteCallbackAddress = 0L;
            if (achievementBuffer != null) {
                achievementBuffer.release();
            }

        }
    }

    /**
     * Converts a target percentage into a step increment using the achievement cached by the last
     * load and sends it without waiting for the server; the callback is posted with success true
     * as soon as the request is sent. Example: percentage 0.5 with 10 total and 3 current steps
     * gives (int)(0.5 * 10) - 3 = 2 steps.
     */
    public boolean updateAchievementProgress(final String achievementId, double percentage, final long callbackAddress) {
        if (!this.mIsSupported) {
            return false;
        } else if (!this.checkHelper()) {
            return false;
        } else if (!this.mIsLoggedIn) {
            AMTActivity.log(TAG, "Fail to update achievement progress, because player is not logged in!");
            return false;
        } else {
            final AMTActivity activity = AMTActivity.get();

            try {
                double total = 0.0D;
                int prev = 0;
                // An id not in the cache leaves total and prev at 0, so the increment is 0. If no
                // load has started the list is null, the loop throws and the catch returns false.
                for (Achievement achievement : this.mLoadedAchievements) {
                    if (achievement.getAchievementId().equals(achievementId)) {
                        total = achievement.getTotalSteps();
                        prev = achievement.getCurrentSteps();
                        break;
                    }
                }

                if (percentage > 100.0) {
                    percentage = 100.0;
                } else if (percentage < 0.0) {
                    percentage = 0.0;
                }

                int increment = (int) (percentage * total) - prev;
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity.getApplicationContext());
                if (account == null) {
                    AMTActivity.log(TAG, "Fail to load achievements, because account is null!");
                    return false;
                } else {
                    AchievementsClient client = Games.getAchievementsClient(activity, account);
                    client.increment(achievementId, increment);
                    activity.runInGameThread(new Runnable() {
                        @Override
                        public void run() {
                            AMTRoot.onGameCenterAchievementUpdated(true, achievementId, callbackAddress);
                        }
                    });
                    return true;
                }
            } catch (Exception exception) {
                AMTActivity.log(TAG, "Exception occured while updating achievement progress: " + exception.getLocalizedMessage());
                return false;
            }
        }
    }

    /**
     * Requests the achievements screen intent and starts it when ready; mUIVisible is set as soon
     * as the request is sent, so another screen request is refused until onActivityResult or a
     * failed start clears it. Returns false if unsupported, a screen is already shown, the client
     * is missing, the player is logged out or no account is found.
     */
    public boolean showAchievementsUI() {
        if (!this.mIsSupported) {
            return false;
        } else if (this.mUIVisible) {
            AMTActivity.log(TAG, "Fail to show achievements UI, because some UI is already shown!");
            return false;
        } else if (!this.checkHelper()) {
            return false;
        } else if (!this.mIsLoggedIn) {
            AMTActivity.log(TAG, "Fail to show achievements UI, because player is not logged in!");
            return false;
        } else {
            try {
                AMTActivity activity = AMTActivity.get();
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity.getApplicationContext());
                if (account == null) {
                    AMTActivity.log(TAG, "Fail to show achievements UI, because account is null!");
                    return false;
                } else {
                    AchievementsClient achievementsClient = Games.getAchievementsClient(activity, account);
                    // This opens the achievements list, and its result comes back under
                    // REQUEST_ACHIEVEMENTS.
                    achievementsClient.getAchievementsIntent().addOnCompleteListener(new OnCompleteListener<Intent>() {
                        @Override
                        public void onComplete(@NonNull Task<Intent> task) {
                            try {
                                AMTActivity.get().startActivityForResult(task.getResult(), REQUEST_ACHIEVEMENTS);
                            } catch (Exception exception) {
                                AMTActivity.log(TAG, "Fail to show achievements UI, startActivityForResult failed with exception: " + exception.getLocalizedMessage());
                                GameCenter_impl_google.this.mUIVisible = false;
                            }

                        }
                    });
                }
            } catch (Exception exception) {
                AMTActivity.log(TAG, "Games.Achievements.getAchievementsIntent() raise exception: " + exception.getLocalizedMessage());
                return false;
            }

            this.mUIVisible = true;
            return true;
        }
    }

    /**
     * Sends a score without waiting for the server result; true means only that the request was
     * sent. Requires a logged-in player, a non-empty leaderboard id and a score above zero, so 0
     * and negative scores are refused.
     */
    public boolean submitScoreToLeaderboard(final long score, final String leaderboardId) {
        if (!this.mIsSupported) {
            return false;
        } else if (!this.checkHelper()) {
            return false;
        } else if (!this.mIsLoggedIn) {
            AMTActivity.log(TAG, "Fail to submit score to leaderboard, because player is not logged in!");
            return false;
        } else if (leaderboardId != null && leaderboardId.length() != 0) {
            if (score <= 0L) {
                AMTActivity.log(TAG, "Fail submit score to leaderboard, because score is invalid: " + score);
                return false;
            } else {
                final AMTActivity activity = AMTActivity.get();

                try {
                    GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity.getApplicationContext());
                    if (account == null) {
                        AMTActivity.log(TAG, "Fail to submit leaderboard score, because account is null!");
                        return false;
                    } else {
                        LeaderboardsClient client = Games.getLeaderboardsClient(activity, account);
                        client.submitScore(leaderboardId, score);
                        return true;
                    }
                } catch (Exception exception) {
                    AMTActivity.log(TAG, "Exception occured while updating achievement progress: " + exception.getLocalizedMessage());
                    return false;
                }
            }
        } else {
            AMTActivity.log(TAG, "Fail submit score to leaderboard, because leaderboardId is invalid!");
            return false;
        }
    }

    /**
     * Opens one leaderboard when leaderboardId is non-empty, or the list of all leaderboards for
     * null or empty; screen tracking works as in showAchievementsUI, with the result under
     * REQUEST_LEADERBOARDS.
     */
    public boolean showLeaderboardsUI(final String leaderboardId) {
        if (!this.mIsSupported) {
            return false;
        } else if (this.mUIVisible) {
            AMTActivity.log(TAG, "Fail to show leaderboards UI, because some UI is already shown!");
            return false;
        } else if (!this.checkHelper()) {
            return false;
        } else if (!this.mIsLoggedIn) {
            AMTActivity.log(TAG, "Fail to show leaderboard UI, because player is not logged in!");
            return false;
        } else {
            try {
                AMTActivity activity = AMTActivity.get();
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity.getApplicationContext());
                if (account == null) {
                    AMTActivity.log(TAG, "Fail to show leaderboard UI, because account is null!");
                    return false;
                } else {
                    LeaderboardsClient client = Games.getLeaderboardsClient(activity, account);
                    Task<Intent> intentTask;
                    if (leaderboardId != null && !leaderboardId.isEmpty()) {
                        intentTask = client.getLeaderboardIntent(leaderboardId);
                    } else {
                        intentTask = client.getAllLeaderboardsIntent();
                    }

                    intentTask.addOnCompleteListener(new OnCompleteListener<Intent>() {
                        @Override
                        public void onComplete(@NonNull Task<Intent> task) {
                            try {
                                AMTActivity.get().startActivityForResult(task.getResult(), REQUEST_LEADERBOARDS);
                            } catch (Exception exception) {
                                AMTActivity.log(TAG, "Fail to show leaderboard UI, startActivityForResult failed with exception: " + exception.getLocalizedMessage());
                                GameCenter_impl_google.this.mUIVisible = false;
                            }

                        }
                    });
                }
            } catch (Exception exception) {
                AMTActivity.log(TAG, "Games.Achievements.getAchievementsIntent() raise exception: " + exception.getLocalizedMessage());
                return false;
            }

            this.mUIVisible = true;
            return true;
        }
    }

    /**
     * Creates the sign-in client once and reuses it; returns false when there is no activity or
     * creation throws. With mWithEmailRequest set, the default games options are extended to ask
     * for id, profile and email.
     */
    private boolean checkHelper() {
        if (this.mGoogleSignInClient != null) {
            return true;
        } else {
            final AMTActivity activity = AMTActivity.get();
            if (activity == null) {
                return false;
            } else {
                try {
                    GoogleSignInOptions options = this.mWithEmailRequest ? new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).requestId().requestProfile().requestEmail().build() : GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
                    this.mGoogleSignInClient = GoogleSignIn.getClient(activity, options);
                    return true;
                } catch (Exception exception) {
                    AMTActivity.log(TAG, "Fail to create GMS Helper, exception is " + exception.getLocalizedMessage());
                    return false;
                }
            }
        }
    }

    /**
     * Turns an account into a logged-in player by fetching the current Games player
     * asynchronously. Only a player with a non-empty id and display name counts as logged in; a
     * null account, missing activity, empty result or exception ends in onSigninFailed.
     */
    private void onGoogleAccountChanged(final GoogleSignInAccount account) {
        try {
            final AMTActivity activity = AMTActivity.get();
            if (account != null && activity != null) {
                PlayersClient playersClient = Games.getPlayersClient(activity, account);
                playersClient.getCurrentPlayer().addOnCompleteListener(new OnCompleteListener<Player>() {
                    @Override
                    public void onComplete(@NonNull Task<Player> task) {
                        try {
                            if (task.isComplete() && task.getResult() != null) {
                                String id = task.getResult().getPlayerId();
                                String displayName = task.getResult().getDisplayName();
                                if (id != null && id.length() > 0 && displayName != null && displayName.length() > 0) {
                                    GameCenter_impl_google.this.mPlayerId = id;
                                    GameCenter_impl_google.this.mPlayerName = displayName;
                                    if (GameCenter_impl_google.this.mWithEmailRequest) {
                                        GameCenter_impl_google.this.mPlayerEmail = account.getEmail();
                                    }

                                    GameCenter_impl_google.this.mIsLoggedIn = true;
                                    // Append the Google account id when it differs from the Games player id
                                    String accountID = account.getId();
                                    // The stored id becomes the Games player id joined with the
                                    // account id whenever they differ: player g1 with account 42
                                    // gives g1|42, and a null account id gives g1|.
                                    if (accountID == null || accountID.isEmpty() || !accountID.equals(GameCenter_impl_google.this.mPlayerId)) {
                                        GameCenter_impl_google.this.mPlayerId += "|" + (accountID != null ? accountID : "");
                                    }

                                    // Status is reported only after the player fields are set, so
                                    // the callback sees their final values.
                                    GameCenter_impl_google.this.onLoggedInStatusChanged(true, false, GameCenter_impl_google.this.mLoggedInStatusCallbackAddress);
                                    GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(activity);
                                    if (lastSignedInAccount != null) {
                                        // Achievement pop-ups are attached to the activity's main
                                        // view so they appear over the game.
                                        GamesClient gameClient = Games.getGamesClient(activity, lastSignedInAccount);
                                        gameClient.setViewForPopups(activity.getMainView());
                                    }

                                    // Returning here keeps the success path from reaching
                                    // onSigninFailed below.
                                    return;
                                }
                            }
                        } catch (Exception exception) {
                            AMTActivity.log(TAG, "Fail to retrieve Games player info: " + exception.getLocalizedMessage());
                        }

                        GameCenter_impl_google.this.onSigninFailed();
                    }
                });
            } else {
                this.onSigninFailed();
            }

        } catch (Exception exception) {
            AMTActivity.log(TAG, "Fail to fill state from account: " + exception.getLocalizedMessage());
            this.onSigninFailed();
        }
    }

    /**
     * Clears the player fields and reports loggedIn false with canceled false; onSigninCancelled
     * differs only in reporting canceled true.
     */
    private void onSigninFailed() {
        this.mPlayerId = "";
        this.mPlayerName = "";
        this.mPlayerEmail = "";
        this.mIsLoggedIn = false;
        this.onLoggedInStatusChanged(false, false, this.mLoggedInStatusCallbackAddress);
    }

    private void onSigninCancelled() {
        this.mPlayerId = "";
        this.mPlayerName = "";
        this.mPlayerEmail = "";
        this.mIsLoggedIn = false;
        this.onLoggedInStatusChanged(false, true, this.mLoggedInStatusCallbackAddress);
    }

    public boolean isUIVisible() {
        return this.mUIVisible;
    }

    /**
     * Fetches the advertising id on a background task and cancels it if still running after 3000
     * ms, in which case the listener receives an empty string. The Handler is bound to the calling
     * thread's looper, so this must be called from a thread that has one.
     */
    public void loadAdvertisingId(GameCenter.AdvertisingIdListener listener) {
        final GetAdvertisingIdTask getAdvertisingIdTask = new GetAdvertisingIdTask(listener);
        getAdvertisingIdTask.execute();
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getAdvertisingIdTask.getStatus() == AsyncTask.Status.RUNNING) {
                    getAdvertisingIdTask.cancel(true);
                }

            }
        }, 3000L);
    }

    /**
     * Also decides in onGoogleAccountChanged whether the account email is copied into mPlayerEmail
     * on login.
     */
    public void setWithEmailRequest(boolean isNeedEmailRequest) {
        this.mWithEmailRequest = isNeedEmailRequest;
    }

    /**
     * Resolves the advertising id off the main thread and hands it to the listener on the main
     * thread, either from onPostExecute or, after cancellation, from onCancelled.
     */
    private static class GetAdvertisingIdTask extends AsyncTask<Void, Void, String> {
        private GameCenter.AdvertisingIdListener mListener;

        GetAdvertisingIdTask(GameCenter.AdvertisingIdListener listener) {
            this.mListener = listener;
        }

        /**
         * Returns an empty string when there is no activity, when the user limited ad tracking, or
         * when the lookup throws, so the listener receives the same value for all three cases.
         */
        protected String doInBackground(Void... voids) {
            try {
                AMTActivity activity = AMTActivity.get();
                if (activity == null) {
                    return "";
                } else {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity.getApplicationContext());
                    return adInfo.isLimitAdTrackingEnabled() ? "" : adInfo.getId();
                }
            } catch (Exception exception) {
                AMTActivity.log(TAG, "Fail to get advertising id: " + exception.toString());
                return "";
            }
        }

        protected void onProgressUpdate(Void... voids) {
        }

        protected void onPostExecute(String result) {
            if (this.mListener != null) {
                this.mListener.onGotAdvertisingId(result);
            }

        }

        /**
         * Runs instead of onPostExecute when the timeout cancels the task, so the listener still
         * gets an answer.
         */
        protected void onCancelled() {
            if (this.mListener != null) {
                this.mListener.onGotAdvertisingId("");
            }

        }
    }
}
