/*
 * Runs the game's options screen. It has three tabs (settings, effects and progress), picked by a
 * numeric "page" extra, and a language spinner that stores a locale through LocaleHelper and
 * relaunches the app. It also holds music and sound toggles, a shop of consumable items and an
 * ad-free upgrade sold through the Play Billing client, and Play Games sign-in for achievements
 * and a leaderboard. onCreate builds both clients, reads the private "SharedPref" preferences and
 * wires every view. Billing then runs asynchronously: connection setup, the SKU query, and
 * purchase callbacks that all end in handlePurchase. Item counts, the premium flag and the toggles
 * live both in fields and in preferences, and the writes shown update the field and then persist
 * it.
 */
package com.quaradex.stefano.lapse.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import com.quaradex.stefano.lapse.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import api.GoogleApiClient;

import app.dialogs.CharactersDialog;
import app.dialogs.InfoDialog;
import app.dialogs.StorylineDialog;

import app.quest.Effect;
import app.quest.Goal;
import app.quest.PreferenceListStore;
import app.quest.TypefaceLoader;

import com.quaradex.stefano.lapse.utilities.LocaleHelper;

import common.ConnectionResult;

import basegameutils.BaseGameUtils;

import games.Games;

/**
 * Serves as its own Play Games listener, so apiClient reports connect, suspend and failure events
 * directly to the three callbacks below, which keep play_games_text on the login or logout label.
 */
public class OptionActivity extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code passed to BaseGameUtils for the sign-in resolution. onActivityResult reacts
     * only to this code, so the achievements and leaderboard screens, opened with request code 1,
     * return with no effect here.
     */
    private static int RC_SIGN_IN = 9001;
    private TextView titleView;
    private SharedPreferences preferences;
    /**
     * Shared editor slot. Every writer in this class calls preferences.edit() again right before
     * putting values, so an editor from an earlier write is not carried over.
     */
    private SharedPreferences.Editor editor;
    private PreferenceListStore gameStorage;
    /**
     * Raw lists read from PreferenceListStore in onCreate, holding Effect and Goal objects.
     * getEffectIds and the goal count in onCreate cast each element back to its type.
     */
    private ArrayList<Object> effectList;
    private ArrayList<Object> myGoalList;
    /**
     * Tap count for handleCommodoreTap, kept only in memory. It is set to 0 in onCreate and again
     * after each fifth counted tap.
     */
    private int counter;
    private boolean commodoreAssemble;
    Spinner spinner;
    View upgrade_layout;
    TextView ads_info;
    View upgrade_layout_effects;
    View play_games_button;
    TextView play_games_text;
    Typeface typeface;
    boolean musicVar;
    boolean effectsVar;
    /**
     * In-memory item counts, loaded from AMOUNT_ITEM_1 to AMOUNT_ITEM_3 in onCreate. addItemAmount
     * adds to them and writes the new totals back.
     */
    private int item1,item2,item3;
    private TextView item_amount_1,item_amount_2,item_amount_3;
    View divider_ads_info;
    /**
     * Becomes true when preferences hold PREMIUM_VERSION, or when a purchase of either ad-free SKU
     * is acknowledged or found already acknowledged. While it is true, the upgrade panels, the ads
     * notice and its divider are hidden.
     */
    boolean premiumVersionVar = false;

    /**
     * Play Billing client built in onCreate with the purchase listener. It launches flows,
     * consumes, acknowledges and queries, and the close button ends its connection.
     */
    BillingClient billingClient;
    /**
     * SkuDetails returned by querySkuDetails. It stays null until that query succeeds, and
     * purchaseClickListener reads it by the indexSku positions below.
     */
    List<SkuDetails> skuDetailsList;
    /**
     * True while a sign-in resolution is on screen, so further connection failures do not start a
     * second one. onActivityResult clears it, as does onConnectionFailed when no resolution could
     * be started.
     */
    private boolean mSignInInProgress = false;
    private boolean clickedPlayGamesButton = false;

    private View settings, eye, tower;
    private ImageView settings_icon, eye_icon, tower_icon;
    /**
     * Four effect cards. Index k in each of these arrays belongs to the same card, and onCreate
     * fills them from getEffectIds.
     */
    private TextView[] ef_titles = new TextView[4];
    private TextView[] ef_descr = new TextView[4];
    private ImageView[] ef_img = new ImageView[4];
    private View[] ef_views = new View[4];
    /**
     * Parallel per-tab arrays: index 0 is settings, 1 effects and 2 progress, matching tabTitles
     * and the numbers passed to selectTab.
     */
    private View[] tabViews = new View[3];
    private ImageView[] tabIcons = new ImageView[3];
    private String[] tabTitles = new String[3];
    /**
     * Dialogs created once with the activity and shown on demand by the characters and storyline
     * touch areas and the info button.
     */
    private CharactersDialog charactersDialog = new CharactersDialog();
    private StorylineDialog storylineDialog = new StorylineDialog();
    private InfoDialog infoDialog = new InfoDialog();

    private Activity activity;
    /**
     * Positions inside skuDetailsList that the shop buttons buy from. They are not the numbers
     * used in handlePurchase, which builds its own mapping from the SKU id string.
     */
    private int indexSkuBase = 0;
    private int indexSkuUpgrade = 1;
    private int indexSkuItem1_1 = 2;
    private int indexSkuItem1_2 = 3;
    private int indexSkuItem1_3 = 4;
    private int indexSkuItem2_1 = 5;
    private int indexSkuItem3_1 = 6;
    private int indexSkuItem3_2 = 7;
    private int indexSkuItem3_3 = 8;
    private  MediaPlayer mp;

    /**
     * Opens the Play purchase screen for the SkuDetails matching the clicked view, and both
     * upgrade views share indexSkuUpgrade. Views that register this listener but have no case
     * here, such as item_shop_2x2 and item_shop_2x3, fall to default and do nothing. Any exception
     * becomes a short toast, including a null list before querySkuDetails has succeeded or an
     * index past the list's end. The result of the flow arrives later in the
     * PurchasesUpdatedListener set in onCreate.
     */
    private View.OnClickListener purchaseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                switch (view.getId()) {
                    case R.id.item_shop_1x1:
                        BillingFlowParams item1x1FlowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetailsList.get(indexSkuItem1_1))
                                .build();
                        billingClient.launchBillingFlow(activity, item1x1FlowParams);
                        break;
                    case R.id.item_shop_1x2:
                        BillingFlowParams item1x2FlowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetailsList.get(indexSkuItem1_2))
                                .build();
                        billingClient.launchBillingFlow(activity, item1x2FlowParams);
                        break;
                    case R.id.item_shop_1x3:
                        BillingFlowParams item1x3FlowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetailsList.get(indexSkuItem1_3))
                                .build();
                        billingClient.launchBillingFlow(activity, item1x3FlowParams);
                        break;
                    case R.id.item_shop_2x1:
                        BillingFlowParams item2x1FlowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetailsList.get(indexSkuItem2_1))
                                .build();
                        billingClient.launchBillingFlow(activity, item2x1FlowParams);
                        break;
                    case R.id.item_shop_3x1:
                        BillingFlowParams item3x1FlowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetailsList.get(indexSkuItem3_1))
                                .build();
                        billingClient.launchBillingFlow(activity, item3x1FlowParams);
                        break;
                    case R.id.item_shop_3x2:
                        BillingFlowParams item3x2FlowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetailsList.get(indexSkuItem3_2))
                                .build();
                        billingClient.launchBillingFlow(activity, item3x2FlowParams);
                        break;
                    case R.id.item_shop_3x3:
                        BillingFlowParams item3x3FlowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetailsList.get(indexSkuItem3_3))
                                .build();
                        billingClient.launchBillingFlow(activity, item3x3FlowParams);
                        break;
                    case R.id.upgrade_layout:
                    case R.id.upgrade_layout_effects:
                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetailsList.get(indexSkuUpgrade))
                                .build();
                        billingClient.launchBillingFlow(activity, billingFlowParams);
                        break;
                    default:
                        break;
                }
            } catch (Exception e){
                Toast.makeText(activity,"Error launchPurchaseFlow",Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Requests details for all nine in-app SKUs in one asynchronous call. Only an OK response with
     * a non-null list replaces skuDetailsList. Any other response keeps the previous value, which
     * is null on a fresh screen, so shop taps made before a successful reply end in
     * purchaseClickListener's toast.
     */
    private void querySkuDetails() {

        List<String> skuList = new ArrayList<> ();
        skuList.add("ads_free_version");
        skuList.add("ads_free_version_2");
        skuList.add("item_1x1");
        skuList.add("item_1x2");
        skuList.add("item_1x3");
        skuList.add("item_2x1");
        skuList.add("item_3x1");
        skuList.add("item_3x2");
        skuList.add("item_3x3");
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
        .setSkusList(skuList)
        .setType(BillingClient.SkuType.INAPP)
        .build();

        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsListResult) {
                // Process the result.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (skuDetailsListResult != null) {
                        skuDetailsList = skuDetailsListResult;
                        System.out.println("skuDetailsList: " + skuDetailsListResult.toString());
                    }
                }
            }
        });
    }

    /**
     * Grants one purchase and closes it with Play Billing. Only purchases in PURCHASED state that
     * are not yet acknowledged get through; pending or already closed ones are ignored. This is
     * how onPurchasesUpdated and restorePurchases can both pass purchases here without granting a
     * closed one. Only the first SKU id of the purchase decides what is granted. Consumable items
     * are credited and consumed, and the two ad-free SKUs are acknowledged and turn on the premium
     * state.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                Log.d("Tag 1","handlePurchase started");
                // Built for every purchase but sent only by the item cases below. The ad-free
                // cases acknowledge instead of consuming, so the upgrade remains owned.
                ConsumeParams purchaseParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();


                // Only logs the outcome. The item was already credited before consumeAsync was
                // called, so a failed consume does not remove the credit.
                ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                        Log.d("Tag2","onConsumeResponse started");
                        Log.d("Tag3","BillingResponseCode is " + billingResult.getResponseCode());
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            Log.d("Tag4", "ids: " + purchase.getSkus().toString());
                        }
                    }
                };

                // Maps the first SKU id to a number used only in this method: 0 and 8 for the two
                // ad-free versions, 1 to 7 for the items. An unknown id keeps -1, matches no case
                // in either switch below, and grants nothing.
                int indexSkuPurchased = -1;
                switch (purchase.getSkus().get(0)) {
                    case ("ads_free_version"):
                        indexSkuPurchased = 0;
                        break;
                    case ("ads_free_version_2"):
                        indexSkuPurchased = 8;
                        break;
                    case ("item_1x1"):
                        indexSkuPurchased = 1;
                        break;
                    case ("item_1x2"):
                        indexSkuPurchased = 2;
                        break;
                    case ("item_1x3"):
                        indexSkuPurchased = 3;
                        break;
                    case ("item_2x1"):
                        indexSkuPurchased = 4;
                        break;
                    case ("item_3x1"):
                        indexSkuPurchased = 5;
                        break;
                    case ("item_3x2"):
                        indexSkuPurchased = 6;
                        break;
                    case ("item_3x3"):
                        indexSkuPurchased = 7;
                        break;
                    default:
                        break;
                }

                // Each item case credits addItemAmount(item, amount), consumes the purchase so the
                // SKU can be bought again, and shows a toast. For example item_3x2 maps to 6,
                // which adds 7 to item3, so with 5 stored before, AMOUNT_ITEM_3 becomes 12. Case 0
                // skips the first ad-free version here, and 8 falls to default.
                switch (indexSkuPurchased) {
                    case 0:
                        break;
                    case 1:
                        addItemAmount(1,3);
                        billingClient.consumeAsync(purchaseParams, consumeResponseListener);
                        Toast.makeText(activity, getResources().getString(R.string.active_effect_next_game),Toast.LENGTH_LONG).show();
                        break;
                    case 2:
                        addItemAmount(1,7);
                        billingClient.consumeAsync(purchaseParams, consumeResponseListener);
                        Toast.makeText(activity, getResources().getString(R.string.active_effect_next_game),Toast.LENGTH_LONG).show();
                        break;
                    case 3:
                        addItemAmount(1,12);
                        billingClient.consumeAsync(purchaseParams, consumeResponseListener);
                        Toast.makeText(activity, getResources().getString(R.string.active_effect_next_game),Toast.LENGTH_LONG).show();
                        break;
                    case 4:
                        addItemAmount(2,1);
                        billingClient.consumeAsync(purchaseParams, consumeResponseListener);
                        Toast.makeText(activity, getResources().getString(R.string.active_effect_next_game),Toast.LENGTH_LONG).show();
                        break;
                    case 5:
                        addItemAmount(3,3);
                        billingClient.consumeAsync(purchaseParams, consumeResponseListener);
                        Toast.makeText(activity, getResources().getString(R.string.active_effect_next_game),Toast.LENGTH_LONG).show();
                        break;
                    case 6:
                        addItemAmount(3,7);
                        billingClient.consumeAsync(purchaseParams, consumeResponseListener);
                        Toast.makeText(activity, getResources().getString(R.string.active_effect_next_game),Toast.LENGTH_LONG).show();
                        break;
                    case 7:
                        addItemAmount(3,12);
                        billingClient.consumeAsync(purchaseParams, consumeResponseListener);
                        Toast.makeText(activity, getResources().getString(R.string.active_effect_next_game),Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }

                // Second pass, for the two ad-free versions only. The premium flag is set only
                // when Play reports the acknowledgement as OK. On any other result the purchase
                // stays unacknowledged, so a later restorePurchases sends it through
                // handlePurchase again.
                switch (indexSkuPurchased) {
                    case 0:
                    case 8:
                        // Grant entitlement to the user.
                        // Acknowledge the purchase if it hasn't already been acknowledged.
                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    // Persists PREMIUM_VERSION and hides the same four views that
                                    // onCreate hides when the stored flag is already true.
                                    premiumVersionVar = true;
                                    editor = preferences.edit();
                                    editor.putBoolean("PREMIUM_VERSION",premiumVersionVar);
                                    editor.apply();
                                    if (premiumVersionVar) {
                                        upgrade_layout.setVisibility(View.GONE);
                                        upgrade_layout_effects.setVisibility(View.GONE);
                                        ads_info.setVisibility(View.GONE);
                                        divider_ads_info.setVisibility(View.INVISIBLE);
                                    }
                                    Log.d("Tag","Acknowledged ad free version");
                                    Toast.makeText(activity,getString(R.string.ads_removed),Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        break;
                    default:
                        break;
                    }

            }
        }
    }

    /**
     * Relaunches the app from its launcher entry so that attachBaseContext in new activities picks
     * up the locale just stored by LocaleHelper.setLocale. FLAG_ACTIVITY_CLEAR_TOP removes
     * activities above an existing instance of that launcher activity in the task. This activity
     * is finished before the start, so it does not stay on the back stack.
     */
    private void restartApp() {
        Intent mStartActivity = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.finish();
        activity.startActivity(mStartActivity);
    }

    /**
     * Counts taps on the version labels and on each fifth counted tap turns on COMMODORE_ASSEMBLE,
     * or reports that it is already on. Taps count only when the default locale's display language
     * is reported as "italiano"; otherwise the method returns before touching counter. Example
     * from counter 0: taps one to four only increment, the fifth reaches 5, shows a toast and
     * resets to 0, and the sixth tap starts a new run of five.
     */
    private void handleCommodoreTap() {
        if (!Locale.getDefault().getDisplayLanguage().equals("italiano")) {
            return;
        }
        counter++;
        if (counter == 5) {
            if (!commodoreAssemble) {
                Toast.makeText(activity, R.string.commodore_enabled,Toast.LENGTH_LONG).show();
                commodoreAssemble = true;
                editor = preferences.edit();
                editor.putBoolean("COMMODORE_ASSEMBLE",commodoreAssemble);
                editor.apply();
            } else {
                Toast.makeText(activity, R.string.commodore_already_on,Toast.LENGTH_LONG).show();
            }
            counter = 0;
        }
    }

    /**
     * Adds amount to one of the three item counters and persists it under AMOUNT_ITEM_n. An item
     * outside 1 to 3 changes no count but still refreshes all three labels and applies an empty
     * edit. All three labels are rebuilt each call, so item_amount_1 to 3 must already be bound.
     * The return value is always true. Example: with item2 at 0, addItemAmount(2, 1) stores 1 and
     * the second label reads the availability text followed by 1.
     */
    public boolean addItemAmount(int item, int amount) {
        editor = preferences.edit();
        switch (item) {
            case 1:
                item1 = item1 + amount;
                editor.putInt("AMOUNT_ITEM_1", item1);
                break;
            case 2:
                item2 = item2 + amount;
                editor.putInt("AMOUNT_ITEM_2", item2);
                break;
            case 3:
                item3 = item3 + amount;
                editor.putInt("AMOUNT_ITEM_3", item3);
                break;
        }
        // The leading empty string makes the whole expression string concatenation of the
        // CharSequence and the int count.
        item_amount_1.setText("" + getResources().getText(R.string.availability) + item1);
        item_amount_2.setText("" + getResources().getText(R.string.availability) + item2);
        item_amount_3.setText("" + getResources().getText(R.string.availability) + item3);

        editor.apply();

        return true;
    }

    /**
     * Plays a raw sound resource once unless the EFFECTS preference is false. The preference is
     * read on every call, so the effects toggle takes effect at once. Each call creates a new
     * MediaPlayer that stops, resets and releases itself on completion; mp holds only the most
     * recent one.
     */
    public void playSound(int sound){
        if (preferences.getBoolean("EFFECTS", true)) {
            mp = MediaPlayer.create(activity, sound);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.stop();
                    mp.reset();
                    mp.release();
                }
            });
            mp.start();
        }
    }

	/**
	 * Play Games client built in onCreate. It stays null if building throws, and every use below
	 * sits in a try block whose catch ignores the exception.
	 */
	private GoogleApiClient apiClient;
	private boolean autoStartSignInFlow = false;

	/**
	 * Reconnects at once after a suspension, and any exception from connect is ignored.
	 */
	@Override
	public void onConnectionSuspended(int i) {
		try {
			apiClient.connect();
		} catch (Exception e) { }	
	}

	@Override
	public void onConnected(Bundle bundle) {
		// Shows the logout label. While connected, the button's click handler opens achievements
		// instead of connecting.
		play_games_text.setText(getResources().getString(R.string.play_games_logout));
	}


	@Override
	public void onConnectionFailed(ConnectionResult result) {
        // Starts a sign-in resolution only when the failure follows a tap on the Play Games button
        // or the auto-start flag is set. A failure from the plain connect in onStart only sets the
        // login label. Both flags are cleared first, so one tap yields at most one resolution
        // attempt. mSignInInProgress stays true while the resolution is up and is released at once
        // if BaseGameUtils could not start one.
        if (mSignInInProgress) {
            return;
        }

		if (clickedPlayGamesButton || autoStartSignInFlow) {
			autoStartSignInFlow = false;
			clickedPlayGamesButton = false;
			mSignInInProgress = true;
			try {
                if (!BaseGameUtils.resolveConnectionFailure(
                        this, apiClient, result, RC_SIGN_IN, R.string.signin_other_error)) {
                    mSignInInProgress = false;
                }
            } catch (Exception e) { }
		}

		play_games_text.setText(getResources().getString(R.string.play_games_login));
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context with the locale LocaleHelper has stored before any resource is
		// loaded. Every string this activity reads then comes from the chosen language, including
		// the prefix that the language spinner matches on.
		super.attachBaseContext(LocaleHelper.applySavedLocale(newBase, newBase.getString(R.string.prefix)));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

        // Handles only the sign-in resolution. Both sign-in flags are cleared whatever the result.
        // On RESULT_OK the client connects again, and otherwise BaseGameUtils shows an error for
        // the result code.
        if (requestCode == RC_SIGN_IN) {
            clickedPlayGamesButton = false;
            mSignInInProgress = false;
            if (resultCode == Activity.RESULT_OK) {
                apiClient.connect();
            } else {
                // Sign-in failed: report the error to the user.
                BaseGameUtils.showActivityResultError(
                        this, requestCode, resultCode, R.string.signin_failure);
            }
        }
	}


	@Override
	public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        activity = this;
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View decorView = activity.getWindow().getDecorView();
        // Immersive sticky full screen: the navigation and status bars are hidden, the layout
        // draws behind them, and a swipe shows them only briefly. onWindowFocusChanged reapplies
        // the same flags.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
        setContentView(R.layout.activity_option);

        try {
            // Connection callbacks go to this activity. The connect itself happens in onStart or
            // on a button tap, and popups are anchored to the content root.
            apiClient = new GoogleApiClient.Builder(getApplicationContext())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Games.API)
                    .addScope(Games.SCOPE_GAMES)
                    .setViewForPopups(findViewById(android.R.id.content))
                    .build();
        } catch (Exception e) { }

        final String versionName = getAppPackageInfo().versionName;
        Intent intent = getIntent();
        // Picks the initial tab: 0 settings, 1 effects, 2 progress. It is parsed from a string
        // extra, so the caller must pass it as a String.
        int tabNum = Integer.parseInt(intent.getStringExtra("page"));

        play_games_button = findViewById(R.id.play_games_button);
		play_games_text = findViewById(R.id.play_games_text);
		// When connected, the button opens the achievements screen. Otherwise it marks the tap, so
		// that onConnectionFailed may start a sign-in resolution, and then connects.
		play_games_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	try {
                	if (apiClient.isConnected()) {
                	    startActivityForResult(Games.Achievements.getAchievementsIntent(apiClient), 1);
					} else {
						clickedPlayGamesButton = true;
						apiClient.connect();
					}
				} catch (Exception e) { }
            }
        });

        try {
            // The billing library requires enablePendingPurchases before build. Pending purchases
            // still reach handlePurchase, where the PURCHASED check skips them.
            billingClient = BillingClient.newBuilder(this)

                    .enablePendingPurchases()
                    .setListener(new PurchasesUpdatedListener() {
                        @Override
                        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                            // Called after each purchase flow launched from purchaseClickListener.
                            // A non-OK result or a null list grants nothing.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                                for (Purchase purchase : purchases) {
                                    handlePurchase(purchase);
                                }
                            }
                        }
                    }).build();

            // Connects asynchronously, and the SKU query starts only when setup reports OK.
            startBillingConnection();
        } catch (Exception e) { }

        tabTitles[0] = getString(R.string.settings);
        tabTitles[1] = getString(R.string.effects);
        tabTitles[2] = getString(R.string.progress);

        counter = 0;
        // Settings, counters, records and flags on this screen share the private preferences file
        // "SharedPref". Defaults are music and effects on and COMMODORE_ASSEMBLE off.
        preferences = getSharedPreferences("SharedPref", MODE_PRIVATE);
        musicVar = preferences.getBoolean("MUSIC", true);
        effectsVar = preferences.getBoolean("EFFECTS", true);
        commodoreAssemble = preferences.getBoolean("COMMODORE_ASSEMBLE", false);

        settings = findViewById(R.id.settings_view);
        eye = findViewById(R.id.eye_view);
        tower = findViewById(R.id.tower_view);
        settings_icon = findViewById(R.id.settings);
        settings_icon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectTab(0, R.raw.switching_options);
            }
        });

        eye_icon = findViewById(R.id.eye);
        eye_icon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectTab(1, R.raw.switching_options);
            }
        });

        tower_icon = findViewById(R.id.tower);
        tower_icon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectTab(2, R.raw.switching_options);
            }
        });

        tabViews[0] = settings;
        tabViews[1] = eye;
        tabViews[2] = tower;

        tabIcons[0] = settings_icon;
        tabIcons[1] = eye_icon;
        tabIcons[2] = tower_icon;
        
        ads_info = findViewById(R.id.ads_info);
        upgrade_layout = findViewById(R.id.upgrade_layout);
        upgrade_layout.setOnClickListener(purchaseClickListener);
        upgrade_layout_effects = findViewById(R.id.upgrade_layout_effects);
        upgrade_layout_effects.setOnClickListener(purchaseClickListener);

        // Sizes the window to the full width reported by Display.getSize and to the parent's
        // height.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        layoutParams.copyFrom(window.getAttributes());
        WindowManager mgr = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display d = mgr.getDefaultDisplay();
        Point size = new Point();
        d.getSize(size);
        layoutParams.width = size.x;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        TextView version_text_subtext = findViewById(R.id.version_subtext);
        version_text_subtext.setText(versionName);
        titleView = findViewById(R.id.title);
        TextView version_text = findViewById(R.id.version_text);
        typeface = TypefaceLoader.loadTypeface(this);
        version_text_subtext.setTypeface(typeface);
        titleView.setTypeface(typeface);
        version_text.setTypeface(typeface);
        ads_info.setTypeface(typeface);
        divider_ads_info = findViewById(R.id.divider_ads_info);
        play_games_text.setTypeface(typeface);

        // Both version labels feed the same tap counter, so taps on either one count toward five.
        version_text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleCommodoreTap();
            }
        });

        version_text_subtext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                handleCommodoreTap();
            }
        });

        TextView language_title = findViewById(R.id.language_title);
        language_title.setTypeface(typeface);
        spinner = findViewById(R.id.language_spinner);
        // One-element array so the anonymous listener can change this counter. It starts at 0, and
        // each case below also sets it to 0. The Spinner's first callback, for the initial
        // selection, therefore counts as 1 and is ignored, and only a later choice changes the
        // language.
        int[] index = {0};
        final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
            this, R.layout.spinner_item, getResources().getStringArray(R.array.languages_list)) {

            // Drop-down rows get the main text color on the enabled-option background.
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView, parent);
                TextView mTextView = (TextView) mView;

                mTextView.setTextColor(OptionActivity.this.getResources().getColor(R.color.main_text));
                mTextView.setBackgroundColor(OptionActivity.this.getResources().getColor(R.color.option_text_enabled));
                return mView;
            }

            // The closed spinner shows the selected row in the game typeface.
            public View getView(int position, View convertView, ViewGroup parent) {
                View mView = super.getView(position, convertView, parent);
                TextView mTextView = (TextView) mView;
                mTextView.setTypeface(typeface);
                return mView;
            }
        };

        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);
        // Selects the row that matches the current language's prefix string. Row positions follow
        // R.array.languages_list and must match the switch in onItemSelected; de sits at row 14,
        // between in and pl, in both places. A prefix with no case leaves the spinner on row 0.
        switch (activity.getString(R.string.prefix)) {
            case "de":
                spinner.setSelection(14);
                index[0] = 0;
                break;
            case "en":
                spinner.setSelection(0);
                index[0] = 0;
                break;
            case "it":
                spinner.setSelection(1);
                index[0] = 0;
                break;
            case "pt":
                spinner.setSelection(2);
                index[0] = 0;
                break;
            case "ru":
                spinner.setSelection(3);
                index[0] = 0;
                break;
            case "es":
                spinner.setSelection(4);
                index[0] = 0;
                break;
            case "tr":
                spinner.setSelection(5);
                index[0] = 0;
                break;
            case "fr":
                spinner.setSelection(6);
                index[0] = 0;
                break;
            case "fi":
                spinner.setSelection(7);
                index[0] = 0;
                break;
            case "bn":
                spinner.setSelection(8);
                index[0] = 0;
                break;
            case "zh":
                spinner.setSelection(9);
                index[0] = 0;
                break;
            case "zh_TW":
                spinner.setSelection(10);
                index[0] = 0;
                break;
            case "cs":
                spinner.setSelection(11);
                index[0] = 0;
                break;
            case "af":
                spinner.setSelection(12);
                index[0] = 0;
                break;
            case "in":
                spinner.setSelection(13);
                index[0] = 0;
                break;
            case "pl":
                spinner.setSelection(15);
                index[0] = 0;
                break;
            case "hu":
                spinner.setSelection(16);
                index[0] = 0;
                break;
            case "vi":
                spinner.setSelection(17);
                index[0] = 0;
                break;
            case "ar":
                spinner.setSelection(18);
                index[0] = 0;
                break;
            case "hi":
                spinner.setSelection(19);
                index[0] = 0;
                break;
            case "ja":
                spinner.setSelection(20);
                index[0] = 0;
                break;
            case "nl":
                spinner.setSelection(21);
                index[0] = 0;
                break;
            case "sk":
                spinner.setSelection(22);
                index[0] = 0;
                break;
            case "ro":
                spinner.setSelection(23);
                index[0] = 0;
                break;
            case "el":
                spinner.setSelection(24);
                index[0] = 0;
                break;
            case "hr":
                spinner.setSelection(25);
                index[0] = 0;
                break;
            case "bg":
                spinner.setSelection(26);
                index[0] = 0;
                break;
            case "ms":
                spinner.setSelection(27);
                index[0] = 0;
                break;
            case "sl":
                spinner.setSelection(28);
                index[0] = 0;
                break;
            case "ko":
                spinner.setSelection(29);
                index[0] = 0;
                break;
            case "az":
                spinner.setSelection(30);
                index[0] = 0;
                break;
            case "uk":
                spinner.setSelection(31);
                index[0] = 0;
                break;
            default:
                break;
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adap, View view,
                                       int pos, long l) {
                // Incremented before the check: the first callback after setup brings the counter
                // to 1 and returns, and user choices arrive at 2 or more.
                index[0]++;
                if (index[0] > 1) {
                    // Each row stores its language code through LocaleHelper and relaunches the
                    // app. Only row 0 resets the counter, but restartApp finishes this activity in
                    // every case, and a new instance starts again from 0.
                    switch (pos) {
                        case 0:
                            LocaleHelper.setLocale(OptionActivity.this, "en");
                            index[0] = 0;
                            restartApp();
                            break;
                        case 1:
                            LocaleHelper.setLocale(OptionActivity.this, "it");
                            restartApp();
                            break;
                        case 2:
                            LocaleHelper.setLocale(OptionActivity.this, "pt");
                            restartApp();
                            break;
                        case 3:
                            LocaleHelper.setLocale(OptionActivity.this, "ru");
                            restartApp();
                            break;
                        case 4:
                            LocaleHelper.setLocale(OptionActivity.this, "es");
                            restartApp();
                            break;
                        case 5:
                            LocaleHelper.setLocale(OptionActivity.this, "tr");
                            restartApp();
                            break;
                        case 6:
                            LocaleHelper.setLocale(OptionActivity.this, "fr");
                            restartApp();
                            break;
                        case 7:
                            LocaleHelper.setLocale(OptionActivity.this, "fi");
                            restartApp();
                            break;
                        case 8:
                            LocaleHelper.setLocale(OptionActivity.this, "bn");
                            restartApp();
                            break;
                        case 9:
                            LocaleHelper.setLocale(OptionActivity.this, "zh");
                            restartApp();
                            break;
                        case 10:
                            LocaleHelper.setLocale(OptionActivity.this, "zh_TW");
                            restartApp();
                            break;
                        case 11:
                            LocaleHelper.setLocale(OptionActivity.this, "cs");
                            restartApp();
                            break;
                        case 12:
                            LocaleHelper.setLocale(OptionActivity.this, "af");
                            restartApp();
                            break;
                        case 13:
                            LocaleHelper.setLocale(OptionActivity.this, "in");
                            restartApp();
                            break;
                        case 14:
                            LocaleHelper.setLocale(OptionActivity.this, "de");
                            restartApp();
                            break;
                        case 15:
                            LocaleHelper.setLocale(OptionActivity.this, "pl");
                            restartApp();
                            break;
                        case 16:
                            LocaleHelper.setLocale(OptionActivity.this, "hu");
                            restartApp();
                            break;
                        case 17:
                            LocaleHelper.setLocale(OptionActivity.this, "vi");
                            restartApp();
                            break;
                        case 18:
                            LocaleHelper.setLocale(OptionActivity.this, "ar");
                            restartApp();
                            break;
                        case 19:
                            LocaleHelper.setLocale(OptionActivity.this, "hi");
                            restartApp();
                            break;
                        case 20:
                            LocaleHelper.setLocale(OptionActivity.this, "ja");
                            restartApp();
                            break;
                        case 21:
                            LocaleHelper.setLocale(OptionActivity.this, "nl");
                            restartApp();
                            break;
                        case 22:
                            LocaleHelper.setLocale(OptionActivity.this, "sk");
                            restartApp();
                            break;
                        case 23:
                            LocaleHelper.setLocale(OptionActivity.this, "ro");
                            restartApp();
                            break;
                        case 24:
                            LocaleHelper.setLocale(OptionActivity.this, "el");
                            restartApp();
                            break;
                        case 25:
                            LocaleHelper.setLocale(OptionActivity.this, "hr");
                            restartApp();
                            break;
                        case 26:
                            LocaleHelper.setLocale(OptionActivity.this, "bg");
                            restartApp();
                            break;
                        case 27:
                            LocaleHelper.setLocale(OptionActivity.this, "ms");
                            restartApp();
                            break;
                        case 28:
                            LocaleHelper.setLocale(OptionActivity.this, "sl");
                            restartApp();
                            break;
                        case 29:
                            LocaleHelper.setLocale(OptionActivity.this, "ko");
                            restartApp();
                            break;
                        case 30:
                            LocaleHelper.setLocale(OptionActivity.this, "az");
                            restartApp();
                            break;
                        case 31:
                            LocaleHelper.setLocale(OptionActivity.this, "uk");
                            restartApp();
                            break;
                        default:
                            break;
                    }
                    // Runs after restartApp has finished the activity. commit writes LANG_POS
                    // synchronously, before this method returns. This local int hides the captured
                    // index array from here to the end of the method.
                    int index = spinner.getSelectedItemPosition();
                    preferences.edit().putInt("LANG_POS", index).commit();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adap) {
            }
        });

        // Effects and goals are stored as lists under MyEffects and MyGoals, and the store is
        // given the element class so it can rebuild each entry.
        gameStorage = new PreferenceListStore(activity);
        effectList = gameStorage.getList("MyEffects", Effect.class);
        myGoalList = gameStorage.getList("MyGoals", Goal.class);

        View storyline_touch = findViewById(R.id.storyline_touch);
        View characters_touch = findViewById(R.id.characters_touch);
        View record_touch = findViewById(R.id.record_touch);
        TextView storyline_text = findViewById(R.id.story_text);
        TextView characters_text = findViewById(R.id.characters_text);
        TextView record_title = findViewById(R.id.record_title);
        TextView record_1_number = findViewById(R.id.record_1_number);
        TextView record_1_text = findViewById(R.id.record_1_text);
        TextView record_2_number = findViewById(R.id.record_2_number);
        TextView record_2_text = findViewById(R.id.record_2_text);
        TextView record_3_number = findViewById(R.id.record_3_number);
        TextView record_3_text = findViewById(R.id.record_3_text);


        storyline_text.setTypeface(typeface);
        characters_text.setTypeface(typeface);
        record_title.setTypeface(typeface);
        record_1_number.setTypeface(typeface);
        record_1_text.setTypeface(typeface);
        record_2_number.setTypeface(typeface);
        record_2_text.setTypeface(typeface);
        record_3_number.setTypeface(typeface);
        record_3_text.setTypeface(typeface);

        // Record texts are stored as ready-made strings, and a missing key shows no_record.
        String record_1 = preferences.getString("RECORD_1_TEXT", getString(R.string.no_record));
        String record_2 = preferences.getString("RECORD_2_TEXT", getString(R.string.no_record));
        String record_3 = preferences.getString("RECORD_3_TEXT", getString(R.string.no_record));
        record_1_text.setText(record_1);
        record_2_text.setText(record_2);
        record_3_text.setText(record_3);

        // Each touch area plays the switching sound before opening its dialog.
        characters_touch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                OptionActivity.this.playSound(R.raw.switching_options);
                charactersDialog.show(activity);
            }
        });

        storyline_touch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                OptionActivity.this.playSound(R.raw.switching_options);
                storylineDialog.show(activity);
            }
        });

        record_touch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                	if (apiClient.isConnected()) {
                		// The leaderboard needs a connected client. When it is not connected, only
                		// a toast appears and no connect is attempted.
                		startActivityForResult(Games.Leaderboards.getLeaderboardIntent(apiClient, "LEADERBOARD_ID_PLACEHOLDER"), 1);
                	} else {
                		Toast.makeText(activity, "Error: Bad Connection :(",Toast.LENGTH_SHORT).show();
                	}
				} catch (Exception e) { }
            }
        });


        // Counts goals whose state is 2, and the storyline bar shows that count as its progress.
        // The raw list is cast through ArrayList to reach Goal.
        int goalsCompleted = 0;
        for (Goal goal : (ArrayList<Goal>) (ArrayList) myGoalList) {
            if (goal.getState() == 2) {
                goalsCompleted++;
            }
        }

        ProgressBar progressbar_characters = findViewById(R.id.progressbar_characters);
        // CHAR_NUM defaults to 1 when no count has been saved.
        int myCharactersInt = preferences.getInt("CHAR_NUM", 1);
        progressbar_characters.setProgress(myCharactersInt);

        ProgressBar progressbar_storyline = findViewById(R.id.progressbar_storyline);
        progressbar_storyline.setProgress(goalsCompleted);

        ef_views[0] = findViewById(R.id.view_effect_0);
        ef_views[1] = findViewById(R.id.view_effect_1);
        ef_views[2] = findViewById(R.id.view_effect_2);
        ef_views[3] = findViewById(R.id.view_effect_3);
        TextView no_effects_message = findViewById(R.id.no_effects);
        no_effects_message.setTypeface(typeface);
        ef_titles[0] = findViewById(R.id.titleEffect0);
        ef_titles[0].setTypeface(typeface);
        ef_titles[1] = findViewById(R.id.titleEffect1);
        ef_titles[1].setTypeface(typeface);
        ef_titles[2] = findViewById(R.id.titleEffect2);
        ef_titles[2].setTypeface(typeface);
        ef_titles[3] = findViewById(R.id.titleEffect3);
        ef_titles[3].setTypeface(typeface);

        ef_descr[0] = findViewById(R.id.detailsEffect0);
        ef_descr[0].setTypeface(typeface);
        ef_descr[1] = findViewById(R.id.detailsEffect1);
        ef_descr[1].setTypeface(typeface);
        ef_descr[2] = findViewById(R.id.detailsEffect2);
        ef_descr[2].setTypeface(typeface);
        ef_descr[3] = findViewById(R.id.detailsEffect3);
        ef_descr[3].setTypeface(typeface);

        ef_img[0] = findViewById(R.id.imageEffect0);
        ef_img[1] = findViewById(R.id.imageEffect1);
        ef_img[2] = findViewById(R.id.imageEffect2);
        ef_img[3] = findViewById(R.id.imageEffect3);

        // getEffectIds returns one id per card. Ids 1 to 11 fill the card and hide the no-effects
        // message, 0 hides the card, and any other id leaves the card as the layout defines it.
        // Example: two stored effects with ids 3 and 7 give {3, 7, 0, 0}. Cards 0 and 1 show the
        // time and fox entries, cards 2 and 3 are hidden, and so is the message.
        int[] effectsIcons = getEffectIds();
        for (int k = 0; k < ef_views.length; k++) {
            switch (effectsIcons[k]) {
                case 1:
                    no_effects_message.setVisibility(View.GONE);
                    ef_views[k].setVisibility(View.VISIBLE);
                    ef_titles[k].setText(getResources().getString(R.string.title_radar));
                    ef_descr[k].setText(getResources().getString(R.string.details_radar));
                    ef_img[k].setImageDrawable(getResources().getDrawable(R.drawable.radar));
                    break;
                case 2:
                    no_effects_message.setVisibility(View.GONE);
                    ef_views[k].setVisibility(View.VISIBLE);
                    ef_titles[k].setText(getResources().getString(R.string.title_antiradiation));
                    ef_descr[k].setText(getResources().getString(R.string.details_antiradiation));
                    ef_img[k].setImageDrawable(getResources().getDrawable(R.drawable.antiradiation));
                    break;
                case 3:
                    no_effects_message.setVisibility(View.GONE);
                    ef_views[k].setVisibility(View.VISIBLE);
                    ef_titles[k].setText(getResources().getString(R.string.title_time));
                    ef_descr[k].setText(getResources().getString(R.string.details_time));
                    ef_img[k].setImageDrawable(getResources().getDrawable(R.drawable.time));
                    break;
                case 4:
                    no_effects_message.setVisibility(View.GONE);
                    ef_views[k].setVisibility(View.VISIBLE);
                    ef_titles[k].setText(getResources().getString(R.string.title_lover));
                    ef_descr[k].setText(getResources().getString(R.string.details_lover));
                    ef_img[k].setImageDrawable(getResources().getDrawable(R.drawable.lover));
                    break;
                case 5:
                    no_effects_message.setVisibility(View.GONE);
                    ef_views[k].setVisibility(View.VISIBLE);
                    ef_titles[k].setText(getResources().getString(R.string.title_euro));
                    ef_descr[k].setText(getResources().getString(R.string.details_euro));
                    ef_img[k].setImageDrawable(getResources().getDrawable(R.drawable.euro));
                    break;
                case 6:
                    no_effects_message.setVisibility(View.GONE);
                    ef_views[k].setVisibility(View.VISIBLE);
                    ef_titles[k].setText(getResources().getString(R.string.title_church));
                    ef_descr[k].setText(getResources().getString(R.string.details_church));
                    ef_img[k].setImageDrawable(getResources().getDrawable(R.drawable.church));
                    break;
                case 7:
                    no_effects_message.setVisibility(View.GONE);
                    ef_views[k].setVisibility(View.VISIBLE);
                    ef_titles[k].setText(getResources().getString(R.string.title_fox));
                    ef_descr[k].setText(getResources().getString(R.string.details_fox));
                    ef_img[k].setImageDrawable(getResources().getDrawable(R.drawable.fox));
                    break;
                case 8:
                    no_effects_message.setVisibility(View.GONE);
                    ef_views[k].setVisibility(View.VISIBLE);
                    ef_titles[k].setText(getResources().getString(R.string.title_virus));
                    ef_descr[k].setText(getResources().getString(R.string.details_virus));
                    ef_img[k].setImageDrawable(getResources().getDrawable(R.drawable.virus));
                    break;
                case 9:
                    no_effects_message.setVisibility(View.GONE);
                    ef_views[k].setVisibility(View.VISIBLE);
                    ef_titles[k].setText(getResources().getString(R.string.title_cobra));
                    ef_descr[k].setText(getResources().getString(R.string.details_cobra));
                    ef_img[k].setImageDrawable(getResources().getDrawable(R.drawable.cobra));
                    break;
                case 0:
                    // Empty slot
                    ef_views[k].setVisibility(View.GONE);
                    break;
                case 10:
                    no_effects_message.setVisibility(View.GONE);
                    ef_views[k].setVisibility(View.VISIBLE);
                    ef_titles[k].setText(getResources().getString(R.string.title_oracle));
                    ef_descr[k].setText(getResources().getString(R.string.details_oracle));
                    ef_img[k].setImageDrawable(getResources().getDrawable(R.drawable.oracle));
                    break;
                case 11:
                    no_effects_message.setVisibility(View.GONE);
                    ef_views[k].setVisibility(View.VISIBLE);
                    ef_titles[k].setText(getResources().getString(R.string.title_war));
                    ef_descr[k].setText(getResources().getString(R.string.details_war));
                    ef_img[k].setImageDrawable(getResources().getDrawable(R.drawable.war));
                    break;
            }
        }

        TextView shop_title = findViewById(R.id.shop_title);
        shop_title.setTypeface(typeface);

        //Item_1
        TextView item_title_1 = findViewById(R.id.item_title_1);
        TextView item_description_1 = findViewById(R.id.item_description_1);
        item_amount_1 = findViewById(R.id.item_amount_1);
        TextView item_shop_1x1 = findViewById(R.id.item_shop_1x1);
        TextView item_shop_1x2 = findViewById(R.id.item_shop_1x2);
        TextView item_shop_1x3 = findViewById(R.id.item_shop_1x3);
        // Every shop button routes through purchaseClickListener, which picks the SKU by view id.
        item_shop_1x1.setOnClickListener(purchaseClickListener);
        item_shop_1x2.setOnClickListener(purchaseClickListener);
        item_shop_1x3.setOnClickListener(purchaseClickListener);

        item_title_1.setTypeface(typeface);
        item_description_1.setTypeface(typeface);
        item_amount_1.setTypeface(typeface);
        item_shop_1x1.setTypeface(typeface);
        item_shop_1x2.setTypeface(typeface);
        item_shop_1x3.setTypeface(typeface);


        //Item_2
        TextView item_title_2 = findViewById(R.id.item_title_2);
        TextView item_description_2 = findViewById(R.id.item_description_2);
        item_amount_2 = findViewById(R.id.item_amount_2);
        TextView item_shop_2x1 = findViewById(R.id.item_shop_2x1);
        TextView item_shop_2x2 = findViewById(R.id.item_shop_2x2);
        TextView item_shop_2x3 = findViewById(R.id.item_shop_2x3);
        item_shop_2x1.setOnClickListener(purchaseClickListener);
        item_shop_2x2.setOnClickListener(purchaseClickListener);
        item_shop_2x3.setOnClickListener(purchaseClickListener);

        item_title_2.setTypeface(typeface);
        item_description_2.setTypeface(typeface);
        item_amount_2.setTypeface(typeface);
        item_shop_2x1.setTypeface(typeface);
        item_shop_2x2.setTypeface(typeface);
        item_shop_2x3.setTypeface(typeface);


        //Item_3
        TextView item_title_3 = findViewById(R.id.item_title_3);
        TextView item_description_3 = findViewById(R.id.item_description_3);
        item_amount_3 = findViewById(R.id.item_amount_3);
        TextView item_shop_3x1 = findViewById(R.id.item_shop_3x1);
        TextView item_shop_3x2 = findViewById(R.id.item_shop_3x2);
        TextView item_shop_3x3 = findViewById(R.id.item_shop_3x3);
        item_shop_3x1.setOnClickListener(purchaseClickListener);
        item_shop_3x2.setOnClickListener(purchaseClickListener);
        item_shop_3x3.setOnClickListener(purchaseClickListener);

        item_title_3.setTypeface(typeface);
        item_description_3.setTypeface(typeface);
        item_amount_3.setTypeface(typeface);
        item_shop_3x1.setTypeface(typeface);
        item_shop_3x2.setTypeface(typeface);
        item_shop_3x3.setTypeface(typeface);

        // Counts default to 0. addItemAmount adds to these loaded values and writes the totals
        // back.
        item1 = preferences.getInt("AMOUNT_ITEM_1", 0);
        item2 = preferences.getInt("AMOUNT_ITEM_2", 0);
        item3 = preferences.getInt("AMOUNT_ITEM_3", 0);
        item_amount_1.setText(getString(R.string.availability) + item1);
        item_amount_2.setText(getString(R.string.availability) + item2);
        item_amount_3.setText(getString(R.string.availability) + item3);

        TextView music_text = findViewById(R.id.music_text);
        music_text.setTypeface(typeface);
        TextView effects_text = findViewById(R.id.effects_text);
        effects_text.setTypeface(typeface);

        final AppCompatImageView music_switch = findViewById(R.id.music_switch);
        // Only the disabled look is applied at start; nothing here sets the enabled look, which
        // the toggle below applies.
        if (!musicVar) {
            music_switch.setColorFilter(getResources().getColor(R.color.option_text_disabled));
            music_text.setTextColor(getResources().getColor(R.color.option_text_disabled));
        }

        // Flips the music flag, recolors the switch and label, and persists MUSIC.
        findViewById(R.id.music_view).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (musicVar) {
                    music_switch.setColorFilter(getResources().getColor(R.color.option_text_disabled));
                    music_text.setTextColor(getResources().getColor(R.color.option_text_disabled));
                    musicVar = false;
                    editor = preferences.edit();
                    editor.putBoolean("MUSIC",false);
                    editor.apply();
                } else {
                    music_switch.setColorFilter(getResources().getColor(R.color.option_text_enabled));
                    music_text.setTextColor(getResources().getColor(R.color.option_text_enabled));
                    musicVar = true;
                    editor = preferences.edit();
                    editor.putBoolean("MUSIC",true);
                    editor.apply();
                }
            }
        });

        final AppCompatImageView effects_switch = findViewById(R.id.effects_switch);
        if (!effectsVar) {
            effects_switch.setColorFilter(getResources().getColor(R.color.option_text_disabled));
            effects_text.setTextColor(getResources().getColor(R.color.option_text_disabled));
        }

        // Same toggle for EFFECTS. Because playSound reads this preference, switching off silences
        // the next screen sound at once.
        findViewById(R.id.effects_view).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (effectsVar) {
                    effects_switch.setColorFilter(getResources().getColor(R.color.option_text_disabled));
                    effects_text.setTextColor(getResources().getColor(R.color.option_text_disabled));
                    effectsVar = false;
                    editor = preferences.edit();
                    editor.putBoolean("EFFECTS",false);
                    editor.apply();
                } else {
                    effects_switch.setColorFilter(getResources().getColor(R.color.option_text_enabled));
                    effects_text.setTextColor(getResources().getColor(R.color.option_text_enabled));
                    effectsVar = true;
                    editor = preferences.edit();
                    editor.putBoolean("EFFECTS",true);
                    editor.apply();
                }
            }
        });

        Button credits_button = findViewById(R.id.info_button);
        credits_button.setTypeface(typeface);


        credits_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                OptionActivity.this.playSound(R.raw.switching_options);
                infoDialog.show(activity);
            }
        });


        ImageView close_button = findViewById(R.id.close_button);
        // Plays the closing sound, then ends the billing connection before finishing.
        close_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                OptionActivity.this.playSound(R.raw.closing_options);
                billingClient.endConnection();
                finish();
            }
        });

        // Runs after the tab arrays and titleView are bound. A page outside 0 to 2 leaves every
        // tab hidden and the title unchanged.
        selectTab(tabNum, R.raw.opening_options);

        // The field's false starting value is the default. A stored premium flag hides the upsell
        // views without asking Play, and otherwise restorePurchases checks what the account owns.
        premiumVersionVar = preferences.getBoolean("PREMIUM_VERSION",premiumVersionVar);
        if (premiumVersionVar) {
            upgrade_layout.setVisibility(View.GONE);
            upgrade_layout_effects.setVisibility(View.GONE);
            ads_info.setVisibility(View.GONE);
            divider_ads_info.setVisibility(View.INVISIBLE);
        } else {
            restorePurchases();
        }
    }

    /**
     * Connects the Play Games client each time the screen becomes visible. A failure lands in
     * onConnectionFailed, which without a tap only sets the login label.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
        apiClient.connect();
        } catch (Exception e) { }
    }

    /**
     * Disconnects when the screen stops being visible, pairing with the connect in onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
        apiClient.disconnect();
        } catch (Exception e) { }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

	/**
	 * Reapplies the immersive flags set in onCreate each time the window regains focus, for
	 * example after a dialog closes.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	    if (hasFocus) {
            activity.getWindow().getDecorView().setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        );
	    }
	}
    /**
     * Shows the tab at position and sets the other two to INVISIBLE, so they keep their space in
     * the layout. The selected icon gets the enabled color and the title its text, and the others
     * get the accent color. The sound plays first and honors the EFFECTS preference.
     */
    public void selectTab(int position, int sound) {
        playSound(sound);
        for (int i = 0; i < 3; i++) {
            if (i == position) {
                tabViews[i].setVisibility(View.VISIBLE);
                tabIcons[i].setColorFilter(getResources().getColor(R.color.option_text_enabled));
                titleView.setText(tabTitles[i]);
            } else {
                tabViews[i].setVisibility(View.INVISIBLE);
                tabIcons[i].setColorFilter(getResources().getColor(R.color.colorAccent));
            }
        }
    }

    /**
     * Copies the ids of at most the first four stored effects into a four-slot array. Unused slots
     * stay 0, which onCreate treats as empty, and effects past the fourth are ignored. An empty
     * list gives {0, 0, 0, 0}.
     */
    public int[] getEffectIds() {
        int[] effectsId = new int[] {0, 0, 0, 0};
        for (int i = 0; i < effectList.size(); i++) {
            if (i < 4) {
                effectsId[i] = ((Effect) effectList.get(i)).getId();
            }
        }
        return effectsId;
    }

    /**
     * Returns this app's PackageInfo. If the package manager cannot find the package, it prints
     * the stack trace and returns null, and onCreate reads versionName from the result directly.
     */
    public PackageInfo getAppPackageInfo() {
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return pInfo;
    }

    /**
     * Reconciles purchases the account already owns. An unacknowledged PURCHASED entry goes to
     * handlePurchase, which credits items or acknowledges the upgrade. An acknowledged entry whose
     * first SKU is either ad-free id sets and persists the premium flag and hides the upsell
     * views, restoring premium when the stored flag is missing. Other entries are skipped, a
     * non-OK response changes nothing, and any exception from the call is ignored.
     */
    private void restorePurchases() {
        try {
            billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        for (Purchase purchase : list) {
                            if ((purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) && !purchase.isAcknowledged()) {
                                handlePurchase(purchase);
                            } else {
                                if (purchase.isAcknowledged() && (purchase.getSkus().get(0).equals("ads_free_version") || (purchase.getSkus().get(0)).equals("ads_free_version_2"))) {
                                    premiumVersionVar = true;
                                    editor = preferences.edit();
                                    editor.putBoolean("PREMIUM_VERSION",premiumVersionVar);
                                    editor.apply();
                                    if (premiumVersionVar) {
                                        upgrade_layout.setVisibility(View.GONE);
                                        upgrade_layout_effects.setVisibility(View.GONE);
                                        ads_info.setVisibility(View.GONE);
                                        divider_ads_info.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        } catch (Exception e) { }
    }

    /**
     * Opens the Play Billing connection and, once setup reports OK, loads SKU details so the shop
     * buttons can launch flows. The response code is logged for every setup result.
     */
    private void startBillingConnection() {
        try {
            billingClient.startConnection(new BillingClientStateListener () {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // The BillingClient is ready.
                        querySkuDetails();
                    }
                    Log.d("Tag", "" + billingResult.getResponseCode());
                }
                @Override
                public void onBillingServiceDisconnected() {
                }
            });

        } catch (Exception e) { }
    }

}
