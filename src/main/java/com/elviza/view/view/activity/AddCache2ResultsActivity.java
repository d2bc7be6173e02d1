/*
 * Lists paged cache search results for one service and lets the user open a result, see the
 * results on a map, filter them, or open a browser search. Results and search flags live in a
 * fragment added without a view under the tag "data", so a recreated activity picks them up again;
 * the activity itself only tracks the paging offset and username. loadNextBatchOfCaches starts a
 * SearchTask, and each batch comes back as a SearchResultEvent on the bus, which is registered
 * only between onResume and onPause. A filter change arrives the same way, clears the list and
 * restarts paging from zero.
 */
package com.elviza.view.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elviza.view.R;
import com.elviza.view.databinding.ActivityAddcache2Binding;
import com.elviza.view.event.SearchFilterResultEvent;
import com.elviza.view.event.SearchResultEvent;
import com.elviza.view.model.Cache;
import com.elviza.view.model.Model;
import com.elviza.view.model.MyLocation;
import com.elviza.view.model.SearchResult;
import com.elviza.view.util.BusProvider;
import com.elviza.view.view.customview.CacheDetailView;
import com.elviza.view.view.fragment.AddCache2DataFragment;
import com.elviza.view.view.fragment.SearchFilterFragment;
import com.elviza.view.view.task.SearchTask;
import com.elviza.view.view.util.InsetItemDecoration;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.nispok.snackbar.listeners.EventListener;
import com.squareup.otto.Subscribe;

import java.util.LinkedList;
import java.util.Locale;
import java.util.Objects;

public class AddCache2ResultsActivity extends AppCompatActivity {

	ActivityAddcache2Binding binding;

	private AddCache2DataFragment dataFragment;

	private String username = "";
	/**
	 * Number of results already loaded. It is passed to SearchTask so the next batch starts after
	 * them, grows with each non-empty batch and is reset to 0 when the filter changes.
	 */
	private int offset = 0;

	/**
	 * Row kinds, decided by position in CachesAdapter.getType: position 0 is the search-centre
	 * header, the last position is the show-more/progress row, and everything between is a result.
	 */
	private enum TYPE {
		CENTER,
		SEARCH_RESULT,
		SHOW_MORE
	}

	/**
	 * Matched in onActivityResult to recognise the map screen's answer.
	 */
	private static final int REQUEST_CODE_MAP = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = ActivityAddcache2Binding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		
		binding.myRecyclerView.setHasFixedSize(false);
		binding.myRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		binding.myRecyclerView.setAdapter(new CachesAdapter());
		binding.myRecyclerView.addItemDecoration(new InsetItemDecoration(this, true));
		binding.myRecyclerView.setItemAnimator(new DefaultItemAnimator());

		// Stays hidden until the first non-empty batch arrives, and is hidden again when the
		// filter changes.
		binding.fabMap.setVisibility(View.GONE);
		binding.fabMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The intent carries no results, so the current list is handed to the map screen
				// through the Model.
				Model.getModel().set_curSearchResults(dataFragment.getSearchResults());
				Intent intent = new Intent(AddCache2ResultsActivity.this, SearchResultMapActivity.class);
				startActivityForResult(intent, REQUEST_CODE_MAP);
			}
		});

		FragmentManager fm = getSupportFragmentManager();
		dataFragment = (AddCache2DataFragment) fm.findFragmentByTag("data");

		// First creation: the new fragment is configured from the "service" extra and the optional
		// "center" extra, and the first batch is requested.
		if ( dataFragment == null ) {
			dataFragment = new AddCache2DataFragment();
			dataFragment.setService(getIntent().getStringExtra("service"));
			String search = getIntent().getStringExtra("center"); // may be null
			if ( null != search ) {
				dataFragment.setSearchTerm(search);
			}

			fm.beginTransaction().add(dataFragment, "data").commit();

			username = Model.getModel().get_username_for_service(getIntent().getStringExtra("service"));

			loadNextBatchOfCaches();

		} else {
			// Recreation: the offset is rebuilt from the results the fragment still holds. For
			// example, 40 kept results make the next request start at 40.
			offset = dataFragment.getSearchResults().size();

		}

		// Runs on both paths, so username always matches the service stored in the fragment.
		String service = dataFragment.getService();
		username = Model.getModel().get_username_for_service(service);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The map returns "serialnr" as an index into the same results list, and the details
		// screen gets the same extras as a tapped row.
		if (requestCode == REQUEST_CODE_MAP) {
			if (resultCode == RESULT_OK) {
				int serialnr = data.getIntExtra("serialnr", -1);
				SearchResult searchResult = dataFragment.getSearchResults().get(serialnr);

				Intent infoIntent = new Intent(AddCache2ResultsActivity.this, AddCache3DetailsActivity.class);
				infoIntent.putExtra("service", dataFragment.getService());
				infoIntent.putExtra("code", searchResult.get_gcCode());
				infoIntent.putExtra("isLite", searchResult.get_isLite());
				infoIntent.putExtra("resultJSON", searchResult.getJSON());
				startActivity(infoIntent);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		BusProvider.getInstance().register(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.search_results, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The browser action is shown only for the geocaching.com service when its member type is
		// "Basic". The filter action is shown in every other case, so exactly one of the two is
		// visible.
		boolean hasGcBrowser =
				dataFragment != null && "geocaching.com".equals(dataFragment.getService())
				&& "Basic".equals(Model.getModel().get_membertype_for_service("geocaching.com"));

		menu.findItem(R.id.action_browser).setVisible(hasGcBrowser);
		menu.findItem(R.id.action_filter).setVisible(!hasGcBrowser);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		final int id = item.getItemId();

		if ( id == R.id.action_filter ) {
			showFilterDialog();
			return true;

		} else if ( id == R.id.action_browser ) {
			MyLocation center = dataFragment.getResolvedCenter();
			// Locale.US keeps '.' as the decimal separator on any device locale. Six decimals turn
			// 52.1 into "52.100000".
			String urlStr = String.format(Locale.US, "http://www.geocaching.com/seek/nearest.aspx?lat=%.6f&lng=%.6f&dist=200", center.latitude, center.longitude);

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(urlStr));
			startActivity(intent);
			return true;

		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		BusProvider.getInstance().unregister(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void loadNextBatchOfCaches() {
		// Keeps a second batch from starting while one is running. The same check guards the
		// show-more button.
		if ( ! dataFragment.isSearching() ) {
			RecyclerView.Adapter adapter = binding.myRecyclerView.getAdapter();
			if ( adapter != null ) {
				// The last row is rebound on a later layout pass, after the flag below is set, so
				// the show-more row switches to its progress bar.
				adapter.notifyItemChanged( adapter.getItemCount() - 1 );	// show more line

				dataFragment.setSearching(true);

				// The offset makes the service skip the results already shown.
				SearchTask searchTask = new SearchTask(
						dataFragment.getResolvedCenter(),
						dataFragment.getSearchTerm(),
						dataFragment.getService(),
						username,
						offset);
				searchTask.execute();
			}
		}
	}

	private void showFilterDialog() {
		SearchFilterFragment searchFilterFragment = SearchFilterFragment.newInstance(dataFragment.getService());
		searchFilterFragment.show(getSupportFragmentManager(), "Filter");
	}

	@Subscribe
	public void searchResult(SearchResultEvent event) {

		// Rebinds the show-more row so that, with searching now false, the progress bar hides and
		// the button returns unless all results are found.
		Objects.requireNonNull(binding.myRecyclerView.getAdapter()).notifyItemChanged( binding.myRecyclerView.getAdapter().getItemCount() - 1 );	// hide show more line
		dataFragment.setSearching(false);

		// -1 closes the screen with RESULT_FIRST_USER. 0 means a batch arrived, which may be
		// empty. Other values are handled below.
		if (event.result == -1) {
			setResult(RESULT_FIRST_USER);
			finish();

		} else if (event.result == 0) {
			LinkedList<SearchResult> lResults = event.searchResults;
			if (lResults != null && lResults.size() > 0) {

				// sizeBefore is read before appending so the insert range can be computed. With 20
				// results held and 20 new ones, rows 21 to 40 are inserted after the header and
				// the show-more row moves to 41.
				int sizeBefore = dataFragment.getSearchResults().size();
				dataFragment.addSearchResults(lResults);

				dataFragment.setResolvedCenter(event.resolvedLocation);

				offset += lResults.size();

				// +1: account for center-header item
				binding.myRecyclerView.getAdapter().notifyItemRangeInserted( sizeBefore + 1, lResults.size() );
				binding.fabMap.setVisibility(View.VISIBLE);

			} else {
				// An empty batch marks the end. The show-more button then stays hidden because
				// isAllResultsFound is true.
				dataFragment.setAllResultsFound(true);
				binding.myRecyclerView.getAdapter().notifyDataSetChanged();	// +/- lines has changed, redraw all..
				showNoMoreResultsSnackbar();

			}

		} else {
			// Other negative codes show an error dialog and keep the list. Code 2 shows a
			// geocoding dialog that closes the screen. Any other positive code changes nothing
			// beyond the rebind above.
			if (event.result < 0) {
				showDialogCommunicationError();

			} else if (event.result == 2) {
				showDialogGeocodingFailingAndFinishOnOk();

			}
		}
	}

	private void showNoMoreResultsSnackbar() {
		SnackbarManager.show(Snackbar.with(AddCache2ResultsActivity.this)
				.text(getString(R.string.no_more_search_results))
				.type(SnackbarType.MULTI_LINE)
				.eventListener(new EventListener() {

					@Override
					public void onShow(Snackbar snackbar) {
						// Lifts the map button by the snackbar height while it is shown, and
						// lowers it by the same amount on dismissal, so the button is not covered.
						binding.fabMap.animate().translationYBy(-snackbar.getHeight());
					}

					@Override
					public void onDismiss(Snackbar snackbar) {
						binding.fabMap.animate().translationYBy(snackbar.getHeight());
					}

					// unused
					@Override
					public void onShown(Snackbar snackbar) {
					}

					@Override
					public void onDismissed(Snackbar snackbar) {
					}

					@Override
					public void onDismissByReplace(Snackbar snackbar) {
					}

					@Override
					public void onShowByReplace(Snackbar snackbar) {
					}
				}));
	}

	@Subscribe
	public void filterChanged(SearchFilterResultEvent event) {
		// The old size is needed for the removal notice. With 30 results, rows 1 to 30 are
		// removed, leaving the header and the show-more row, and paging restarts at offset 0.
		int sizeBefore = dataFragment.getSearchResults().size();
		dataFragment.clearSearchResults();
		dataFragment.setAllResultsFound(false);
		binding.fabMap.setVisibility(View.GONE);
		offset = 0;

		Objects.requireNonNull(binding.myRecyclerView.getAdapter()).notifyItemRangeRemoved(1, sizeBefore);

		loadNextBatchOfCaches();
	}

	/**
	 * The dialog only dismisses. Since the searching flag was already cleared, the user can retry
	 * with the show-more button.
	 */
	private void showDialogCommunicationError() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(R.string.AL_communication_alert_title).setMessage(R.string.AL_communication_alert_text).setCancelable(false).setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}

		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Unlike the communication error, this dialog closes the screen on OK, since no search centre
	 * could be resolved.
	 */
	private void showDialogGeocodingFailingAndFinishOnOk() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(R.string.AL_geocoding_alert_title).setMessage(R.string.AL_geocoding_alert_text).setCancelable(false).setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				finish();
			}

		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * The item count is always results + 2, for the header and the show-more row. The view type is
	 * the layout resource id itself.
	 */
	public class CachesAdapter extends RecyclerView.Adapter<MyHolder> {

		@Override
		public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// viewType is the layout id chosen in getItemViewType, so it is inflated directly.
			View view = LayoutInflater.from(parent.getContext())
					.inflate(viewType, parent, false);
			return new MyHolder(view);
		}

		@Override
		public void onBindViewHolder(MyHolder holder, int position) {
			switch ( getType(position) ) {
				case CENTER:
					TextView tvSearchCenter = holder.itemView.findViewById(R.id.list_header_text);
					tvSearchCenter.setText(dataFragment.getSearchTerm());
					break;

				case SHOW_MORE:
					ProgressBar pbShowMore = holder.itemView.findViewById(R.id.searchmore_progress_indicator);
					Button btnShowMore = holder.itemView.findViewById(R.id.searchmore_txt);
					// The progress bar shows only while searching. The button shows only when no
					// search is running and more results may exist.
					pbShowMore.setVisibility(dataFragment.isSearching() ? View.VISIBLE : View.GONE);
					btnShowMore.setVisibility(dataFragment.isSearching() || dataFragment.isAllResultsFound() ? View.GONE : View.VISIBLE);
					btnShowMore.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Checked again at tap time, because the row may have been bound
							// before a search started.
							if ( ! dataFragment.isSearching() ) {
								loadNextBatchOfCaches();
							}
						}
					});
					break;

				// Result rows map to list index position - 1, since position 0 is the header.
				default:
					// -1: account for center-header item
					holder.bindCache(dataFragment.getSearchResults().get(position - 1));
					break;
			}
		}

		@Override
		public int getItemCount() {
			// With 10 results there are 12 rows: 0 is the header, 1 to 10 are results, and 11 is
			// show-more.
			return dataFragment.getSearchResults().size() + 2;  // + center element, + showmore/progressline
		}

		@Override
		public int getItemViewType(int position) {
			int layout;
			switch ( getType(position) ) {
				case CENTER:
					layout = R.layout.util_list_header;
					break;
				case SHOW_MORE:
					layout = R.layout.listitem_searchmore;
					break;
				default:
					layout = R.layout.listitem_searchresult;
					break;
			}

			return layout;
		}

		/**
		 * The last position is computed from getItemCount, so the show-more row moves as results
		 * are added.
		 */
		public TYPE getType(int position){
			if(position==0){
				return TYPE.CENTER;
			}
			if(position==getItemCount()-1){
				return TYPE.SHOW_MORE;
			}
			return TYPE.SEARCH_RESULT;
		}
	}

	/**
	 * One holder type serves all three layouts. mCache is set only through bindCache, which runs
	 * only for result rows.
	 */
	private class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private Cache mCache;
		private final CacheDetailView mCacheDetailView;

		public MyHolder(View itemView){
			super(itemView);
			mCacheDetailView = itemView.findViewById(R.id.detail);

			itemView.setOnClickListener(this);
		}

		public void bindCache(Cache cache){
			mCache =cache;
			mCacheDetailView.fill(cache, dataFragment.getResolvedCenter());
		}

		@Override
		public void onClick(View view) {
			if (mCache == null) return;	// the search-centre and "show more" rows hold no cache
			Intent infoIntent = new Intent(AddCache2ResultsActivity.this, AddCache3DetailsActivity.class);
			infoIntent.putExtra("service", dataFragment.getService());
			infoIntent.putExtra("code", mCache.get_gcCode());
			infoIntent.putExtra("isLite", mCache.get_isLite());
			// The bound objects come from the fragment's SearchResult list, so the cast matches
			// what bindCache received.
			infoIntent.putExtra("resultJSON", ((SearchResult)mCache).getJSON());
			startActivity(infoIntent);
		}
	}

}
