/*
 * Runs the game's main screen with ads and a paid "remove ads" product, and answers callbacks from
 * both the ad manager and the product manager. onCreate builds the ad manager, rating helper and a
 * ProductManager that holds the single RemoveAdsProduct and reports to this activity. When
 * connectivity changes, product setup starts if the device is online and Play Services is present;
 * otherwise, and after most product callbacks, the banner, news box and interstitial load start.
 * The adsRemoved flag is set from purchase state and then read by every allow* gate and by
 * showInterstitial.
 */
package com.torvivex.viergewinntmultiplayer;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.torvivex.viergewinntmultiplayer.admanager.AdManager;
import com.torvivex.viergewinntmultiplayer.dialogs.DialogLoadingAdd;

import de.torvivex.ads.enums.ErrorCode;
import de.torvivex.ads.interfaces.AdListener;
import de.torvivex.ads.interfaces.AdLoadingView;
import de.torvivex.ads.interfaces.BannerConfig;
import de.torvivex.iab.GoogleInAppManager;
import de.torvivex.inapp.InAppError;
import de.torvivex.inapp.InAppManager;
import de.torvivex.inapp.InAppProduct;
import de.torvivex.inapp.InAppPurchase;
import de.torvivex.inapp.ProductListener;
import de.torvivex.inapp.ProductManager;
import de.torvivex.inapp.products.NonConsumable;
import de.torvivex.rating.Rating;
import de.torvivex.rating.RatingDialog;
import de.torvivex.utilslib.market.Market;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends VierGewinntMainActivity implements  ProductListener,  AdListener{

	/**
	 * Product id handed to RemoveAdsProduct.
	 */
	private static final String SKU_REMOVE_ADS = "remove_ad";
	private String[] skuPremium = { SKU_REMOVE_ADS };
	private String[] skuSubscriptions = null;
	private String[] skuConsumable = null;
	private String PAYLOAD = "MainActivity";
	private HashMap<String, Boolean> mapPremium = new HashMap<>();
	private HashMap<String, Boolean> mapSubscription = new HashMap<>();
	private HashMap<String, Integer> mapConsumables = new HashMap<>();

	private AdManager _adManager;

	/**
	 * Starts false on each creation and is changed only by onInAppPremium, so ads stay allowed
	 * until a premium callback reports a purchase.
	 */
	private boolean adsRemoved;

	private ProductManager _productManager;
	private DialogLoadingAdd _dialogLoadingAd;
	/**
	 * The same instance is registered with the ProductManager and later matched by reference in
	 * onInAppPremium, so it must not be replaced.
	 */
	private InAppProduct removeAds = new RemoveAdsProduct();
	private String GAME_PLACEMENT = "game";
	private static FragmentManager fm;
	private static FragmentTransaction ft;
	protected Rating _rating;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_adManager = new AdManager(this);

		_rating = new Rating(Market.GOOGLE);

		Log.i(TAG, "Firebase Init");

		List<InAppManager> managerList = new ArrayList<>();
		List<InAppProduct> productList = new ArrayList<>();
		productList.add(removeAds);
		managerList.add(new GoogleInAppManager(this, Statics.BASE_KEY));
		// The last argument makes this activity the ProductListener that receives the onInApp*
		// callbacks.
		_productManager = new ProductManager(this,managerList,productList,this);
		_dialogLoadingAd = new DialogLoadingAdd();
	}


	@Override
	public void onConnectivityChange(int state) {
		Log.e(TAG, "onConnectivityChanged  " + state);
		// 0 means no connection
		if(state == 0){
			showNewsBoxAndAds();
		}
		else if(isGooglePlayServicesAvailable(this)){
			// Setup reports back through onInAppError, onInAppAvailable or onInAppUnavailable,
			// each of which can start the ads.
			_productManager.setup();
		}
		else{
			showNewsBoxAndAds();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		_adManager.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		_adManager.resume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		_productManager.destroy();

		_adManager.destroy();
	}

	public void buyRemoveAds() {
		_productManager.purchase(removeAds);
	}
	/**
	 * InAppPurchases
	 */


	@Override
	public String storeID() {
		// Package name of the Google Play Store app.
		return "com.android.vending";
	}

	@Override
	public void onInAppError(InAppError value) {
		showNewsBoxAndAds();
	}

	@Override
	public void onInAppAvailable(Collection<InAppProduct> value) {
		showNewsBoxAndAds();
	}

	@Override
	public void onInAppUnavailable(Collection<InAppProduct> value) {
		// An empty collection leaves ads untouched; one or more unavailable products starts them.
		if(value.size() > 0){
			showNewsBoxAndAds();
		}
	}

	@Override
	public void onInAppPremium(InAppPurchase purchase, InAppProduct product) {
		Log.d(TAG, "Premium " + product.productId());
		// Identity comparison, which works only because removeAds is the exact object placed in
		// productList.
		if(product == removeAds){
			// Purchase states not listed here leave adsRemoved as it was, yet the value is still
			// saved and applied below.
			switch (purchase.getPurchaseState()) {
				case PURCHASED: {
					Log.d(TAG, "Purchased : " + product.productId());
					adsRemoved = true;

					break;
				}
				case CANCELED:
				case REFUNDED: {
					Log.d(TAG, "Canceled/Refunded : " + product.productId());
					adsRemoved = false;
					break;
				}
			}
			// Saves the flag, then applies it to the banner.
			Settings.setNoAds(this,adsRemoved);
			updateAds(adsRemoved);
		}
	}

	public boolean isGooglePlayServicesAvailable(Context context) {
		GoogleApiAvailabilityLight googleApiAvailabilityLight = GoogleApiAvailabilityLight.getInstance();
		int resultCode = googleApiAvailabilityLight.isGooglePlayServicesAvailable(context);
		return resultCode == ConnectionResult.SUCCESS;
	}

	/**
	 * Only removes the banner; a false value does not bring it back.
	 */
	private void updateAds(boolean adsRemoved) {
		if(adsRemoved){
			_adManager.removeBanner(this);
		}
	}
	public void showInterstitial(){
		if(!adsRemoved){
			Log.i(TAG,"asowing interstiial");

			_adManager.showInterstitial(this, this, this.GAME_PLACEMENT);
		}else{
			Log.i(TAG,"ads are removed");
		}
		// A new interstitial is requested after every call, whether or not one was shown.
		LoadInterstitial();
	}
	public void LoadInterstitial()
	{
		_adManager.loadInterstitial(this,this.GAME_PLACEMENT);
	}
	/**
	 * Shared path for offline, billing error and billing-ready cases: banner, news box, then an
	 * interstitial preload.
	 */
	private void showNewsBoxAndAds(){
		_adManager.showBanner(this);
		showNewsBox();
		LoadInterstitial();
	}



	@Override
	public BannerConfig config() {
		return new BannerConfig() {
			@Override
			public int gravity() {
				return 0;
			}

			@Override
			public int viewRes() {
				// Layout view that holds the banner.
				return R.id.menu_ad;
			}
		};
	}

	@Override
	public AdLoadingView loadingView() {
		return new AdLoadingView() {
			@Override
			public void show() {
				// Shows the loading dialog with an empty tag while the ad manager loads an ad.
				_dialogLoadingAd.show(getFragmentManager(), "");
			}

			@Override
			public void hide() {
				_dialogLoadingAd.dismiss();
			}
		};
	}

	@Override
	public boolean allowBanner() {
		Log.i("Ads", "allow Banner: " + !adsRemoved);
		return !adsRemoved;
	}

	@Override
	public boolean allowInterstitial() {
		return !adsRemoved;
	}

	@Override
	public void onError(ErrorCode errorCode) {
		Log.d(TAG, "Admanager Callback Error: " + errorCode);
	}

	@Override
	public void onInAppConsumable(InAppPurchase purchase, InAppProduct product) {

	}


	@Override
	public void onInAppSubscription(InAppPurchase purchase, InAppProduct product) {

	}

	@Override
	public boolean allowNews() {
		return !adsRemoved;
	}

	public boolean showRatingBox() {
		// Shows the dialog only while the app is unrated and GetStarts() is above 5, so 6 shows it
		// and 5 does not; the return value tells the caller whether it appeared.
		if (!_rating.isRated(this) && GetStarts() > 5) {
			RatingDialog.forRating(this, _rating).show();
			return true;
		}
		return false;
	}

	/**
	 * Inner class so it can use SKU_REMOVE_ADS; being non-consumable, a purchase arrives through
	 * onInAppPremium.
	 */
	public class RemoveAdsProduct extends NonConsumable {
		public RemoveAdsProduct() {
			super(SKU_REMOVE_ADS);
		}
	}

	@Override
	protected FragMenu createFragMenu() {
		// Supplies the menu fragment variant that carries ads.
		return new FragMenuWithAds();
	}
}
