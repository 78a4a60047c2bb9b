/*
 * Loads and shows the details of one catalog app, picked by the "app_id" extra. onCreate binds the
 * views and calls startLoadingData. That method checks the network, switches between the error
 * page and the scroll view, and requests the details through Retrofit. On success, appDetails is
 * stored, the download button gets its install or uninstall label, and onTaskComplete fills the
 * screen. The download handler chooses between uninstalling and opening the store by comparing the
 * button's own text with the uninstall label, so that label is state shared with
 * updateAppAvailabilityView, which onPostResume reruns after the user comes back.
 */
package com.torvenor.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvenor.R;
import com.torvenor.adapter.GalleryAdapter;
import com.torvenor.api_interface.Api_Interface;
import com.torvenor.bean.AppDetailBean;
import com.torvenor.bean.AppScreenShotBean;
import com.torvenor.bean.GetAppDetailsResponse;
import com.torvenor.utils.AppPreferences;
import com.torvenor.utils.ContainerHolderSingleton;
import com.torvenor.utils.FontHelper;
import com.torvenor.utils.HorizontalScrollview;
import com.torvenor.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AppDetailActivity extends BaseActivity implements View.OnClickListener{

	Toolbar toolbar;
	LinearLayout errorLayout,innerMainLayout,descriptionHeaderLayout,appDetailsHeaderLayout,
	updated_header_layout,compatability_header_layout,current_version_header_layout,dowload_layout,
	app_size_layout,app_category_layout,developed_by_layout;
	ScrollView scrollView;
	ImageView refresh,downloadIcon,appIcon;
	HorizontalScrollview horizantalScrollView;
	TextView description_text,more,updated,compatability,current_version,downloads,app_category, app_size,developed_by,appName,paid;
	RatingBar ratingBar1;
	TextView download;

	AppDetailBean appDetails;
	/**
	 * True while the full description is shown; each press of the "more" view flips it.
	 */
	boolean moreButtonFlag = false;
	GalleryAdapter galleryAdapter;
	/**
	 * Rebuilt only when a response has at least one screenshot, otherwise it keeps its previous
	 * value (null on the first load), and that value is what the GalleryAdapter receives.
	 */
	ArrayList<String> screen_shot_list = null;
	private Context context;
	/**
	 * Taken from the "key" extra and left as "" when there are no extras; the value "other_key"
	 * changes what back navigation does.
	 */
	private String key = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Blank title so that only the centred app name is shown in the toolbar.
		setTitle("");// show blank app name 
		setTitleInCenterPosition(getResources().getString(R.string.app_name));
		setVisibleNaviationButton(true);

		if(getIntent() != null && getIntent().getExtras() != null){
			key = getIntent().getExtras().getString("key");
		}
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setBackgroundColor(getResources().getColor(R.color.toolbar_background_color));
		errorLayout = (LinearLayout) findViewById(R.id.errorLayout);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		refresh = (ImageView) findViewById(R.id.refresh);
		// Retry control on the error page: with a connection it reloads, otherwise it shakes the
		// icon and the error page stays visible.
		refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(Utils.isNetWorkAvailable(v.getContext())){
					startLoadingData();
				}else{
					Animation shake = AnimationUtils.loadAnimation(v.getContext(), R.anim.shake); 
					refresh.startAnimation(shake);  
				}
			}
		});
		horizantalScrollView = (HorizontalScrollview) findViewById(R.id.horizantalScrollView);
		description_text = (TextView) findViewById(R.id.tv_description_text);
		download = (TextView) findViewById(R.id.download);
		download.setOnClickListener(this);
		downloadIcon = (ImageView) findViewById(R.id.downloadIcon);
		downloadIcon.setOnClickListener(this);

		more = (TextView) findViewById(R.id.more);
		more.setOnClickListener(this);
		ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
		updated = (TextView) findViewById(R.id.updated);
		compatability = (TextView) findViewById(R.id.compatability);
		current_version = (TextView) findViewById(R.id.current_version);
		downloads = (TextView) findViewById(R.id.downloads);
		app_category = (TextView) findViewById(R.id.app_category);
		app_size = (TextView) findViewById(R.id.app_size);
		developed_by = (TextView) findViewById(R.id.developed_by);
		appIcon = (ImageView) findViewById(R.id.appIcon);
		appName = (TextView) findViewById(R.id.appName);
		paid = (TextView) findViewById(R.id.paid);

		innerMainLayout = (LinearLayout) findViewById(R.id.innerMainLayout);

		descriptionHeaderLayout = (LinearLayout) findViewById(R.id.descriptionHeaderLayout);
		appDetailsHeaderLayout = (LinearLayout) findViewById(R.id.appDetailsHeaderLayout);
		updated_header_layout = (LinearLayout) findViewById(R.id.updated_header_layout);
		compatability_header_layout = (LinearLayout) findViewById(R.id.compatability_header_layout);
		current_version_header_layout = (LinearLayout) findViewById(R.id.current_version_header_layout);
		dowload_layout = (LinearLayout) findViewById(R.id.dowload_layout);
		app_size_layout = (LinearLayout) findViewById(R.id.app_size_layout);
		app_category_layout = (LinearLayout) findViewById(R.id.app_category_layout);
		developed_by_layout = (LinearLayout) findViewById(R.id.developed_by_layout);
		// The description gets this same typeface again in onTaskComplete each time text is
		// loaded.
		FontHelper.applyFont(this, findViewById(R.id.mainLayout), "fonts/roboto_light.ttf");

		// Runs last so that every view used by setErrorPage and by the response callbacks is
		// already bound.
		startLoadingData();
	}

	/**
	 *  Method  used to load the initial data
	 *
	 */
	private void startLoadingData(){
		// Offline shows only the error layout; online shows the scroll view first and then
		// requests the details, so stale content stays visible until the new response arrives.
		if(Utils.isNetWorkAvailable(this)){
			setErrorPage(false);
			String appId = getIntent().getExtras().getString("app_id");
			getAppDetails(appId);
		} else {
			setErrorPage(true);
		}
	}

	@Override
	public void onBackPressed() {
		// "other_key" is matched case-insensitively; HomeActivity is started and this activity
		// finished, and the default back handling still runs afterwards.
		if(!TextUtils.isEmpty(key) && key.equalsIgnoreCase("other_key")){
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
			finish();
		}
		super.onBackPressed();
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.product_details;
	}

	/**
	 * Method used to get the details of the individual App
	 */
	private void getAppDetails(String appId){
		 // A new RestAdapter and interface proxy are built on every load, including each retry
		 // from the refresh control.
		 RestAdapter restAdapter = new RestAdapter.Builder()
			.setEndpoint("https://catalog.example")
			.build();
		 Api_Interface apiInterface = restAdapter.create(Api_Interface.class);

		 apiInterface.getAppDetails(appId, new retrofit.Callback<GetAppDetailsResponse>(){
			 public void success(GetAppDetailsResponse getAppDetailsResponse, Response response){
				 // A null response, result or details shows the error page and leaves appDetails
				 // unchanged.
				 if(getAppDetailsResponse != null && getAppDetailsResponse.getGet_app_detailsResult() != null && getAppDetailsResponse.getGet_app_detailsResult().getDetails() != null){
					 appDetails = getAppDetailsResponse.getGet_app_detailsResult().getDetails(); 
					 // The label is set before the views are filled because it depends only on the
					 // package name, not on the other fields.
					 updateAppAvailabilityView(context, appDetails.getPackageName());
					 onTaskComplete(appDetails);
				 }else{
					 setErrorPage(true);
				 }
			 }
			 public void failure(RetrofitError error){
				 // A failed request hides the scroll view even if earlier details were loaded;
				 // appDetails keeps its old value.
				 setErrorPage(true);
				 Log.e("AppDetailActivity ","RetrofitError"+error.getStackTrace().toString());
			 }
		 });
	}

	/**
	 * Picks the button text from the install state. The container string is used when a container
	 * holder exists and its value is non-empty, otherwise the bundled resource is used. For
	 * example, if the app is installed and the container's "uninstall" value is empty,
	 * R.string.uninstall is shown.
	 */
	private void updateAppAvailabilityView(Context context,String packageName){
		String label = "";
		if(Utils.isAppInstalled(context, packageName)){
			if(ContainerHolderSingleton.getContainerHolder() != null &&
					!TextUtils.isEmpty(ContainerHolderSingleton.getContainerHolder().getContainer().getString("uninstall"))){
				label = ContainerHolderSingleton.getContainerHolder().getContainer().getString("uninstall");
			}else{
				label = getResources().getString(R.string.uninstall);
			}
			download.setText(label);
		}else{
			if(ContainerHolderSingleton.getContainerHolder() != null &&
					!TextUtils.isEmpty(ContainerHolderSingleton.getContainerHolder().getContainer().getString("download"))){
				label = ContainerHolderSingleton.getContainerHolder().getContainer().getString("download");
			}else{
				label = getResources().getString(R.string.download);
			}
			download.setText(label);
		}
	}

	/**
	 * Each optional field follows the same rule: non-empty shows its row and sets the text, empty
	 * hides the row and clears the text. Name, price, icon, rating and gallery are always set.
	 */
	private void onTaskComplete(AppDetailBean appDetails)
	{

		if(appDetails != null){

			innerMainLayout.setVisibility(View.VISIBLE);

			if(!TextUtils.isEmpty(appDetails.getAppDescription())){
				descriptionHeaderLayout.setVisibility(View.VISIBLE);

				Spanned content = Html.fromHtml(appDetails.getAppDescription());
				// Length is measured after HTML is rendered to text. A 250-character result shows
				// its first 100 characters plus "....."; an 80-character one is shown whole,
				// trimmed.
				if(content.length() > 100){
					description_text.setText(content.toString().substring(0, 100)+"....." );
				}else{
					description_text.setText(content.toString().trim());
				}
				description_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				description_text.setTextColor(getResources().getColor(R.color.black_varient));
				description_text.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/roboto_light.ttf"));
			} else {
				descriptionHeaderLayout.setVisibility(View.GONE);
				description_text.setText("");
			}
			appDetailsHeaderLayout.setVisibility(View.VISIBLE);

			if(!TextUtils.isEmpty(appDetails.getUpdateDate())){
				updated_header_layout.setVisibility(View.VISIBLE);
				updated.setText(appDetails.getUpdateDate());
			}else{
				updated_header_layout.setVisibility(View.GONE);
				updated.setText("");
			}

			if(!TextUtils.isEmpty(appDetails.getCompatibility())){
				compatability_header_layout.setVisibility(View.VISIBLE);
				compatability.setText(appDetails.getCompatibility());
			}else{
				compatability_header_layout.setVisibility(View.GONE);
				compatability.setText("");
			}

			if(!TextUtils.isEmpty(appDetails.getCurrentVersion())){
				current_version_header_layout.setVisibility(View.VISIBLE);
				current_version.setText(appDetails.getCurrentVersion());
			}else{
				current_version_header_layout.setVisibility(View.GONE);
				current_version.setText("");
			}

			if(!TextUtils.isEmpty(appDetails.getDownloads())){
				dowload_layout.setVisibility(View.VISIBLE);
				downloads.setText(appDetails.getDownloads()); 
			}else{
				dowload_layout.setVisibility(View.GONE);
				downloads.setText("");
			}

			if(!TextUtils.isEmpty(appDetails.getAppSize())){
				app_size_layout.setVisibility(View.VISIBLE);
				app_size.setText(appDetails.getAppSize()); 
			}else{
				app_size_layout.setVisibility(View.GONE);
				app_size.setText("");
			}

			if(!TextUtils.isEmpty(appDetails.getCategory())){
				app_category_layout.setVisibility(View.VISIBLE);
				app_category.setText(appDetails.getCategory());
			}else{
				app_category_layout.setVisibility(View.GONE);
				// Unlike the other rows, the hidden category row is given the empty value itself
				// rather than "".
				app_category.setText(appDetails.getCategory()); 
			}

			if(!TextUtils.isEmpty(appDetails.getDevelopedBy())){
				developed_by_layout.setVisibility(View.VISIBLE);
				developed_by.setText(appDetails.getDevelopedBy());
			}else{
				developed_by_layout.setVisibility(View.GONE);
				developed_by.setText("");
			}

			appName.setText(appDetails.getAppName());
		
			// Only an exact zero counts as free; a price of 2.5 is shown as "$ 2.5" by plain
			// string concatenation.
			if(appDetails.getPrice() == 0.0){
				paid.setText("Free");
			}else{
				paid.setText("$ "+appDetails.getPrice());
			}
			Picasso.with(context).load(appDetails.getAppIcon()).placeholder(R.drawable.place_holder_icon).into(appIcon);
			ArrayList<AppScreenShotBean> screen_shot = appDetails.getScreenShot();
			// Screenshot beans are reduced to their image URLs, keeping the response order, for
			// the gallery adapter.
			if(screen_shot != null && screen_shot.size() > 0){
				screen_shot_list = new ArrayList<String>();
				for(int i=0;i< screen_shot.size();i++){
					screen_shot_list.add(screen_shot.get(i).getImageURL());
				}  
			}

			ratingBar1.setRating(appDetails.getScore());
			// A new adapter is attached on every successful load, replacing the gallery contents.
			galleryAdapter = new GalleryAdapter(AppDetailActivity.this, screen_shot_list);
			horizantalScrollView.setAdapter(AppDetailActivity.this, galleryAdapter);
			horizantalScrollView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

				}
			});
		}

	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.download || v.getId() == R.id.downloadIcon){
			if(Utils.isNetWorkAvailable(v.getContext())){
				try {
					String label = "";
					if(ContainerHolderSingleton.getContainerHolder() != null &&
							!TextUtils.isEmpty(ContainerHolderSingleton.getContainerHolder().getContainer().getString("uninstall"))){
						label = ContainerHolderSingleton.getContainerHolder().getContainer().getString("uninstall");
					}else{
						label = getResources().getString(R.string.uninstall);
					}
					if(download.getText().toString().equalsIgnoreCase(label) ){
						unInstallApplication(appDetails.getPackageName());
					}else{
						if(appDetails != null){
							// The package is recorded before leaving the screen, while appDetails
							// is known to be non-null.
							AppPreferences.setInstalledApplicationPackage(v.getContext(), appDetails.getPackageName());
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+appDetails.getPackageName())));
						}
					}
				}catch (ActivityNotFoundException anfe) {
					Toast.makeText(v.getContext(), "No Package available on market place.", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(v.getContext(), getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
			}
		}else if(v.getId() == R.id.more){
			// The first press shows the whole trimmed description and "Show Less". The next press
			// restores the read-more label and, for text over 100 characters, a 100-character cut
			// ending in " ....". Shorter text stays as it is.
			if(!moreButtonFlag){
				moreButtonFlag = true;
				more.setText("Show Less");
				description_text.setText(Html.fromHtml(appDetails.getAppDescription().trim()));
			}else{
				moreButtonFlag = false;
				if(!TextUtils.isEmpty(Html.fromHtml(appDetails.getAppDescription()).toString())){
					String content = Html.fromHtml(appDetails.getAppDescription()).toString();
					more.setText(getResources().getString(R.string.read_more));
					if(content.length() > 100){
						description_text.setText(content.substring(0,100)+" ....");
					}
				}
			}
		}
	}

	/**
	 * Method used to set the Error page while loading the App in case of scrollingview will be hidden.
	 */
	private void setErrorPage(boolean value){
		// Exactly one of the error layout and the scroll view is visible after each call.
		if(value){
			errorLayout.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);

		}else{
			errorLayout.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Method used to uninstall the package using package name 
	 */
	private void unInstallApplication(String packageName){
		// An empty package name does nothing; otherwise the system delete intent for
		// "package:<name>" is started.
		if(!TextUtils.isEmpty(packageName)){
			Uri packageURI = Uri.parse("package:" + packageName);
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
			startActivity(uninstallIntent);
		}
	}

	@Override
	protected void onPostResume() {
		// Refreshes the button label after returning, for example from the store or the uninstall
		// dialog, since the install state may have changed. It is skipped until the first
		// successful load.
		if(appDetails != null){
			updateAppAvailabilityView(this, appDetails.getPackageName());
		}
		super.onPostResume();
	}
}
