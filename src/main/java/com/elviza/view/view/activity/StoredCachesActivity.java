/*
 * Lists the stored caches and lets the user search, sort, open and delete them, and also takes in
 * cache links. Both onCreate and onNewIntent run the intent through handleIntent: a link goes to
 * the model, and any other launch goes to the permission prompts. handleIntent also sets up the
 * RecyclerView with a CachesAdapter that reads the mCaches field. onResume rebuilds mCaches from
 * the model in the chosen sort order and subscribes to location events. The first location fix
 * that is accurate enough is stored in mLocation and passed to every row. Search, deletion and the
 * sort menu all change mCaches and then notify the adapter.
 */
package com.elviza.view.view.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.elviza.view.R;
import com.elviza.view.event.LocationEvent;
import com.elviza.view.model.Cache;
import com.elviza.view.model.Constants;
import com.elviza.view.model.Model;
import com.elviza.view.model.MyLocation;
import com.elviza.view.util.BusProvider;
import com.elviza.view.util.LocationProvider;
import com.elviza.view.util.Preferences;
import com.elviza.view.view.customview.CacheDetailView;
import com.elviza.view.view.util.InsetItemDecoration;
import com.squareup.otto.Subscribe;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.LinkedList;

public class StoredCachesActivity extends AppCompatActivity implements
        SearchView.OnQueryTextListener {

    // Injected by StoredCachesActivity$$ViewInjector
    RecyclerView mRecyclerView;
    /**
     * Shown in place of the list when there are no caches; it and mFAB are bound by the view
     * injector.
     */
    View mEmptyView;
    View mFAB;
    /**
     * Rows the adapter shows; refreshCaches refills it from the model and onQueryTextChange
     * replaces it with the search result.
     */
    private LinkedList<Cache> mCaches;
    /**
     * Value passed to the model's comparator; 0 to 4 match the gc code, name, status, distance and
     * no-sort menu items, so the default 4 is the no-sort choice.
     */
    private int sortOrder = Constants.SORT_NOSORT;
    /**
     * Set when high-accuracy updates are requested, so onPause unregisters only if locationChanged
     * has not already done so.
     */
    private boolean isRequestingHighAccuracy;
    /**
     * Stays null until an accurate fix arrives; rows are filled with it, so distances can only be
     * shown once it is set.
     */
    private MyLocation mLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storedcaches);
        // Permits all operations on the main thread, so StrictMode does not flag disk or network
        // work done there.
        StrictMode.ThreadPolicy tp = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(tp);
        // The injector must run before handleIntent, which uses mRecyclerView.
        ButterKnife.inject(this);
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        Model.getModel().set_context(getApplicationContext());

        // Turns the whole intent into a URI string, so the prefix check below sees the intent's
        // data URI at the start.
        Uri data = Uri.parse(intent.toUri(0));

        if(data.toString().startsWith("http://www.app-host.example") ||
                data.toString().startsWith("elviza://")) {
            // If any cache is already stored, the user must first agree to replace one; with an
            // empty list the link is handled straight away.
            if (Model.getModel().get_cachelist().size() > 0) {
                showLimitDialog(data);
            } else {
                handleUrlIntent(data);
            }
        }
        else
            askForPermissions();

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // A copy of the model's list at this moment; onResume's refreshCaches later clears and
        // refills it, so it must exist before the first onResume.
        mCaches = new LinkedList<>(Model.getModel().get_cachelist());
        // The adapter is attached here, before onResume, because refreshCaches calls
        // getAdapter().notifyDataSetChanged() without a null check.
        mRecyclerView.setAdapter(new CachesAdapter());

        if (mRecyclerView.getItemDecorationCount() == 0) // once, though each new link comes through here
            mRecyclerView.addItemDecoration(new InsetItemDecoration(this, false));
    }

    /**
     * Requests one missing permission at a time: fine location first, then external storage. A
     * grant in onRequestPermissionsResult calls this again, so the second request follows the
     * first, and it returns quietly once both are held.
     */
    private void askForPermissions() {
        String permission;
        if(!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION))
            permission = Manifest.permission.ACCESS_FINE_LOCATION;
        else
            if(!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            else
                return;

        askForSpecificPermission(permission);
    }

    private void askForSpecificPermission(String permission){
        // Always 0, which is the only code onRequestPermissionsResult handles.
        int permsRequestCode = 0;

        if (ContextCompat.checkSelfPermission(this,
                permission)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    permission)) {
                // The system says a rationale is due, so the dialog explains first and its OK
                // button makes the actual request.
                explainToUserWeNeedThePermission(permission, false, permsRequestCode);
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{permission},
                        permsRequestCode);
            }
        }
    }

    private boolean hasPermission(String perm) {
        return(ContextCompat.checkSelfPermission(this, perm) ==
                PackageManager.PERMISSION_GRANTED);
    }

    /**
     * With settings true, OK opens this app's details screen in system settings, where a denied
     * permission can be granted by hand. With settings false, OK asks for the permission again
     * under the same request code. Permissions other than the two known ones get an empty message.
     */
    private void explainToUserWeNeedThePermission(final String permission, boolean settings, final int permsRequestCode){
        String message = "";
        if(permission.equals(Manifest.permission.ACCESS_FINE_LOCATION))
            message = getString(R.string.CL_Need_Fine_Location);
        else if(permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            message = getString(R.string.CL_Need_Write_External);

        if(settings) {
            new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setTitle(R.string.CL_Need_Permission)
                    .setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getPackageName(), null));
                            // Needed because the settings screen is started as a separate task.
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                        }
                    })
                    .create()
                    .show();
        } else {
            new AlertDialog.Builder(this)
                .setMessage(message)
                .setTitle(R.string.CL_Need_Permission)
                .setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(StoredCachesActivity.this,
                                new String[]{permission},
                                permsRequestCode);

                    }
                })
                .create()
                .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        // Granted: run the chain again, which asks for the next missing permission
                        // or stops.
                        askForPermissions();

                    } else {

                        // Denied: show the explanation with the settings route rather than asking
                        // again straight away.
                        explainToUserWeNeedThePermission(permissions[0], true, requestCode);
                    }
                }
            }
        }

        return;
    }

    protected void showMap() {
		Intent mapIntent = new Intent(this, CacheMapActivity.class);
		startActivity(mapIntent);
	}

    /**
     * Cancel leaves the stored caches and drops the link. Replace deletes the first entry of the
     * model's list and then adds the linked cache.
     */
    private void showLimitDialog(final Uri url) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.cache_limit_reached)
                .setMessage(R.string.cache_limit_reached_message)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton(R.string.replace, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Model.getModel().delete_cache(Model.getModel().get_cachelist().get(0));
                        handleUrlIntent(url);
                    }
                })
                .create()
                .show();
    }

    private void handleUrlIntent(Uri url) {
        try {
            // A false result means the model did not add the cache; the current cache then decides
            // which dialog is shown.
            if(!Model.getModel().handleOpenURL(url)) {

                // A locked current cache cannot be overwritten, so the user only gets a notice
                // naming its gc code.
                if(Model.getModel().get_curCache() != null && Model.getModel().get_curCache().get_locked()) {
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.CL_url_locked)
                            .setTitle(String.format(getString(R.string.CL_alreadyexistslong), Model.getModel().get_curCache().get_gcCode()))
                            .setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            })
                            .create()
                            .show();
                } else if(Model.getModel().get_curCache() != null && Model.getModel().get_curCache().get_gcCode().length() > 0) {
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.CL_overwrite)
                            .setCancelable(true)
                            .setTitle(Model.getModel().get_curCache().get_gcCode() + " " + getString(R.string.CL_alreadyexists))
                            .setPositiveButton(getString(R.string.overwrite), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    // Repeats the add with the final true argument; here that is
                                    // the path used when the user agrees to overwrite.
                                    Model.getModel().processURLCommand("add", "/cache", null, true);
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            }).create().show();
                } else {
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.CL_error_addcache_long)
                            .setTitle(getString(R.string.CL_error))
                            .setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            })
                            .create()
                            .show();
                }
            } else {
                // On success the new cache is read as element 0 of the model's list, made current
                // and opened at once.
                Cache c = Model.getModel().get_cachelist().get(0);
                if(c != null) {
                    Model.getModel().set_curCache(c);
                    selectCache(c);
                }
            }
        } catch (UnsupportedEncodingException e) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.CL_error_addcache_long)
                    .setTitle(getString(R.string.CL_error))
                    .setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .create()
                    .show();
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the list on every return, so caches added or deleted in other screens show up
        // here.
        refreshCaches();

        // Clears the stored add-cache code each time this list comes back into view.
        Preferences.removePreference(this, "addcache_code");

        // locationChanged only gets events while registered on the bus; onPause unregisters to
        // match.
        BusProvider.getInstance().register(this);
        LocationProvider.getInstance().registerHighAccuracy(this);
        isRequestingHighAccuracy = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
        if(isRequestingHighAccuracy)
            LocationProvider.getInstance().unregisterHighAccuracy();
    }

	/**
	 * The search action hides the map button and the sort and add items while it is expanded. On
	 * collapse the sort and add items come back, and the map button too when a cache is stored.
	 * Both listener methods return true, which lets the expand or collapse go ahead.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.stored_caches, menu);

        final Menu themenu = menu;

        // Hide the map button and the sort/add actions while searching
        MenuItem searchItem = menu.findItem(R.id.action_search);
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                findViewById(R.id.fab_map).setVisibility(View.GONE);
                themenu.findItem(R.id.action_sort).setVisible(false);
                themenu.findItem(R.id.action_add).setVisible(false);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                findViewById(R.id.fab_map).setVisibility(Model.getModel().get_cachelist().isEmpty() ? View.GONE : View.VISIBLE);
                themenu.findItem(R.id.action_sort).setVisible(true);
                themenu.findItem(R.id.action_add).setVisible(true);
                return true;
            }
        });

        final SearchView searchView = (SearchView)MenuItemCompat.getActionView(searchItem);
        if (searchView != null) {
            // Typing in the search field calls onQueryTextChange on this activity.
            searchView.setOnQueryTextListener(StoredCachesActivity.this);

            searchView.setQueryHint(getString(R.string.hint_search));

        }

		return true;
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sort items only set this and break out of the switch; every other item returns before
        // the sort and refresh below.
        int sort = 0;
        switch (item.getItemId()) {
            case R.id.action_add:
                addCache();
                return true;

            case R.id.action_settings:
                openSettingsActivity();
                return true;

            case R.id.action_sort_gccode:
                sort = Constants.SORT_GCCODE;
                break;

            case R.id.action_sort_name:
                sort = Constants.SORT_NAME;
                break;

            case R.id.action_sort_status:
                sort = Constants.SORT_STATUS;
                break;

            case R.id.action_sort_distance:
                sort = Constants.SORT_DISTANCE;
                break;

            case R.id.action_sort_nosort:
                sort = Constants.SORT_NOSORT;
                break;

            case R.id.action_about:
                Intent about = new Intent(this, AboutActivity.class);
                startActivity(about);
                return true;

            case R.id.action_privacy:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://app.example/privacy-policy.html"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
        // A sort choice re-sorts the model's list and redraws it right away; for example, the
        // distance item passes 3 to the comparator.
        setSortOrder(sort);
        refreshCaches();
        return true;
    }

    /**
     * Keeps only the first fix with an accuracy radius under 50 metres. A 35 m fix is stored and
     * high-accuracy updates stop; an 80 m fix is ignored and the next one is awaited. Once
     * mLocation is set, later events change nothing.
     */
    @Subscribe public void locationChanged(LocationEvent event) {
        if(mLocation == null) {
            Location elvizaLocation = event.getLastLocation();
            if (elvizaLocation != null) {
                // Accept only first low error fix.
                if(elvizaLocation.getAccuracy() < 50f) {
                    mLocation = new MyLocation(elvizaLocation.getLatitude(), elvizaLocation.getLongitude());
                    LocationProvider.getInstance().unregisterHighAccuracy();
                    isRequestingHighAccuracy = false;

                    if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
                        // Rebinds every row so each CacheDetailView gets the new location.
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
            }
        }
    }

	private void openSettingsActivity() {
	    Intent settings = new Intent(this, SettingsActivity.class);
	    startActivity(settings);
	}
    

	
	protected void addCache() {
	    Intent addcache = new Intent(this, AddCache1SearchActivity.class);
	    startActivity(addcache);
	}
	
	private void setSortOrder(int order) {
		this.sortOrder = order;
	}
	
	/**
	 * Clears mCaches, sorts the model's list with the comparator for sortOrder, then copies it
	 * back in. An empty list switches to the empty view instead. Any search filter held in mCaches
	 * is dropped.
	 */
	private void refreshCaches() {
        mCaches.clear();

        LinkedList<Cache> li = Model.getModel().get_cachelist();
        // Collections.sort reorders li itself, before it is copied into mCaches.
        Collections.sort(li, Model.getModel().get_cache_sort_comparator(sortOrder, li));

		if(li.size() == 0) {
            updateUI(true);
		}
		else {
            mCaches.addAll(li);
            updateUI(false);
		}

        mRecyclerView.getAdapter().notifyDataSetChanged();

        // Runs after the adapter has been notified, so the positions match the new order.
        scrollToCurrentCache(li);
	}

    /**
     * Scrolls to the row whose id matches the current cache. The loop does not stop at a match, so
     * if ids repeated, the last match would win.
     */
    private void scrollToCurrentCache(LinkedList<Cache> caches) {
        // Scroll to current cache, if it's available
        if(Model.getModel().get_curCache() != null) {
            for(int i=0; i<caches.size(); i++) {
                if(caches.get(i).get_id() == Model.getModel().get_curCache().get_id()) {
                    mRecyclerView.scrollToPosition(i);
                }
            }
        }
    }

    /**
     * The list and the map button are shown together and the empty view is shown opposite them.
     * The trial_version view depends on the model's list rather than on isEmpty: it is shown
     * whenever at least one cache is stored, and its button opens the app's store page.
     */
    private void updateUI(boolean isEmpty) {
        int emptyVisibility = (isEmpty ? View.VISIBLE : View.GONE);
        int listVisibility = (isEmpty ? View.GONE : View.VISIBLE);

        mRecyclerView.setVisibility(listVisibility);
        mFAB.setVisibility(listVisibility);
        mEmptyView.setVisibility(emptyVisibility);

        View trialLimit = findViewById(R.id.trial_version);
		if(Model.getModel().get_cachelist().size() > 0) {
            trialLimit.setVisibility(View.VISIBLE);
            trialLimit.findViewById(R.id.buy_full_version).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent launch = new Intent(Intent.ACTION_VIEW);
                    launch.setData(Uri.parse("market://details?id=com.elviza.view"));
                    startActivity(launch);
                }
            });
		} else {
            trialLimit.setVisibility(View.GONE);
		}
    }

    public class CachesAdapter extends RecyclerView.Adapter<MyHolder> {
        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_storedcache, parent, false);

            MyHolder holder = new MyHolder(view);

            return holder;
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            // Reads from mCaches, so the adapter shows whatever list that field holds when it is
            // notified.
            Cache cache = mCaches.get(position);
            // Marks the row as current when its id equals the current cache's id, which is false
            // whenever no current cache is set.
            holder.bindCache(cache, Model.getModel().get_curCache() != null &&
                    Model.getModel().get_curCache().get_id() == cache.get_id());
        }

        @Override
        public int getItemCount() {
            return mCaches.size();
        }
    }

    private class MyHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {
        private Cache mCache;
        final private CacheDetailView mCacheDetailView;

        public MyHolder(View itemView) {
            super(itemView);
            mCacheDetailView = (CacheDetailView) itemView.findViewById(R.id.detail);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            itemView.setLongClickable(true);
            
            // The colour and the state-list drawable are built per holder, but this constructor
            // does not assign them to any view.
            int highlightedColor = itemView.getContext().getResources().getColor(R.color.primaryLight);
            ColorDrawable highlighted = new ColorDrawable(highlightedColor);

            StateListDrawable selector = new StateListDrawable();
            selector.addState(new int[] { android.R.attr.state_activated },
                    highlighted);
            selector.addState(StateSet.WILD_CARD, null);

        }

        /**
         * Rows are fully refilled on every bind, because the RecyclerView reuses holders for other
         * positions.
         */
        public void bindCache(Cache cache, Boolean isCurrent) {
            mCache = cache;
            mCacheDetailView.fill(cache, mLocation, isCurrent);
        }

        @Override
        public void onClick(View view) {
            // Guards clicks on a holder that has not been bound yet.
            if (mCache == null)
                return;

            selectCache(mCache);
        }

        /**
         * Returns true to consume the long press, so no normal click follows it; the delete runs
         * only if the dialog is confirmed.
         */
        @Override
        public boolean onLongClick(View view) {
            new AlertDialog.Builder(StoredCachesActivity.this)
                    .setMessage(String.format(getString(R.string.deletecache), mCache.get_gcCode()))
                    .setCancelable(true)
                    .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            deleteCache();
                            dialog.dismiss();
                        }

                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    }).create().show();

            return true;
        }

        /**
         * Deletes from the model first, then removes the same object from mCaches by its index.
         * notifyItemRemoved then animates just that row, and the empty view appears once the last
         * stored cache is gone.
         */
        private void deleteCache() {
            Model.getModel().delete_cache(mCache);
            int idx = mCaches.indexOf(mCache);
            mCaches.remove(idx);
            mRecyclerView.getAdapter().notifyItemRemoved(idx);
            updateUI(Model.getModel().get_cachelist().isEmpty());
        }
    }

    /**
     * Making the cache current in the model is how CacheActivity learns which cache to show,
     * because the intent carries no extras.
     */
    private void selectCache(Cache cache) {
        Model.getModel().set_curCache(cache);

        Intent cachewindow = new Intent(this, CacheActivity.class);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // start the new activity
            startActivity(cachewindow);
        } else {
            // start the new activity
            startActivity(cachewindow);
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Replaces mCaches with the model's search result, so the adapter shows only matches; the
        // next refreshCaches restores the full sorted list.
        LinkedList<Cache> caches = Model.getModel().search_caches(newText);
        mCaches = caches;
        mRecyclerView.getAdapter().notifyDataSetChanged();
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        return false;
    }
    
}
