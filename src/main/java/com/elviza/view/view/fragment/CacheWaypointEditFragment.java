/*
 * Shows and edits one cache waypoint, or the cache's parking location when no waypoint was set
 * before the view is created. setWaypoint must run before onCreateView, which fills the inputs
 * from the waypoint and attaches listeners that write each edit to the shared Model singleton, not
 * to the Waypoint object. A formula-type spinner switches between coordinate, distance/bearing and
 * x/y offset panels and sets the model's projection flags to match. The paste menu item shows only
 * after a VisibilityEvent marks the fragment visible and the clipboard holds a parsable formula;
 * events arrive only between onResume and onPause.
 */
package com.elviza.view.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.MetricAffectingSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.elviza.view.R;
import com.elviza.view.event.VisibilityEvent;
import com.elviza.view.model.Cache;
import com.elviza.view.model.Constants;
import com.elviza.view.model.LatLonFormulaParser;
import com.elviza.view.model.Model;
import com.elviza.view.model.MyLocation;
import com.elviza.view.model.Waypoint;
import com.elviza.view.util.BusProvider;
import com.elviza.view.util.LocationProvider;
import com.elviza.view.util.Util;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class CacheWaypointEditFragment extends Fragment {
	/**
	 * Application context taken in onAttach, used for the clipboard service and dp conversion;
	 * dialogs and snackbars use getActivity() instead.
	 */
	private Context mContext;
	/**
	 * Null means the fragment edits the cache's parking location; a serial number of -1 marks a
	 * waypoint that is not yet in the model's list.
	 */
	private Waypoint mWaypoint;
	/**
	 * Set only by visibilityChanged and false at start, so the paste item stays hidden until a
	 * VisibilityEvent reports the fragment visible.
	 */
	private boolean mVisibleToUser;

	@InjectView(R.id.editwaypoint_latlon) View mLatlonView;
	@InjectView(R.id.editwaypoint_distbear) View mDistbearView;
	@InjectView(R.id.editwaypoint_offset) View mOffsetView;
	@InjectView(R.id.edit_waypoint_type) ImageView mTypeView;
	@InjectView(R.id.waypoint_lat_input) EditText  latInput;
	@InjectView(R.id.waypoint_lon_input) EditText  lonInput;
	@InjectView(R.id.edit_waypoint_title) TextView mTitle;
	@InjectView(R.id.editwaypoint_spinner_formulatype) Spinner mFormulaType;
	@InjectView(R.id.editwaypoint_spinner_projection) Spinner mFromWp;
	@InjectView(R.id.editwaypoint_spinner_projection2) Spinner mFromWp2;
	@InjectView(R.id.editwaypoint_found) SwitchCompat mFoundView;

	/**
	 * onCreateView reads this once, both to choose between the waypoint and parking layouts and to
	 * fill the inputs, so it has to be set before the view is created.
	 */
	public void setWaypoint(Waypoint waypoint) {
		mWaypoint = waypoint;
	}

	public CacheWaypointEditFragment() {}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity.getApplicationContext();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu and onPrepareOptionsMenu are never called for this
		// fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.waypoint_edit, menu);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// The item is shown and enabled only when the fragment is visible, the clipboard has a
		// primary clip, and the text of its first item parses as a latitude/longitude formula;
		// every other path hides and disables it.
		MenuItem menuItem = menu.findItem(R.id.action_paste);
		if (mVisibleToUser) {
			ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			if (clipboard.hasPrimaryClip()) {
				// coerceToText turns any clip item, including a URI or intent, into text; only
				// item 0 is examined.
				CharSequence text = clipboard.getPrimaryClip().getItemAt(0).coerceToText(mContext);
				LatLonFormulaParser parser = new LatLonFormulaParser();
				parser.setText(text.toString());
				parser.parseFrom(0);
				menuItem.setVisible(parser.hasLatLonFormula());
				menuItem.setEnabled(parser.hasLatLonFormula());
				return;
			}
		}
		menuItem.setVisible(false);
		menuItem.setEnabled(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registering here and unregistering in onPause means visibilityChanged only receives
		// events while the fragment is resumed.
		BusProvider.getInstance().register(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		BusProvider.getInstance().unregister(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case R.id.action_paste:
			ClipboardManager cb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			// The action can only be selected when onPrepareOptionsMenu found a primary clip. If
			// the clipboard was cleared since then, there is nothing to paste.
			if (cb.getPrimaryClip() == null) return true;
			// The clip is parsed again instead of reusing the result from onPrepareOptionsMenu, so
			// the dialog shows what the clipboard holds now.
			String text = cb.getPrimaryClip().getItemAt(0).coerceToText(mContext).toString();
			final LatLonFormulaParser parser = new LatLonFormulaParser();
			parser.setText(text);
			parser.parseFrom(0);

			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert.setTitle(R.string.paste_formula);
			// The format string takes two arguments, the latitude formula and then the longitude
			// formula, so the user sees both before confirming.
			alert.setMessage(String.format(getString(R.string.paste_formula_content), parser.getLatitudeFormula(), parser.getLongitudeFormula()));
			alert.setPositiveButton(R.string.action_paste, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Setting the text fires the watchers on latInput and lonInput, which store
					// the formulas for a waypoint or recompute the parking location.
					latInput.setText(parser.getLatitudeFormula());
					lonInput.setText(parser.getLongitudeFormula());
				}
			});
			alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.cancel();
				}
			});
			alert.create().show();
			return true;
		}
		// Any item other than paste gets the default handling.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.fragment_waypoint_edit, container, false);
		// Binding has to come first; every bound field used below is null until it runs.
		ButterKnife.inject(this, v);

		if (mWaypoint != null) {
			updateWaypointTypeView(mWaypoint.get_type());
			mTitle.setText(mWaypoint.get_name());
			mFoundView.setChecked(mWaypoint.get_found());

			// Only a waypoint already in the list, with a serial number other than -1, can change
			// its type; for a new waypoint the icon is disabled and shows the cache type instead
			// (see updateWaypointTypeView).
			if (mWaypoint.get_serialnr() != -1) {
				mTypeView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showChooseTypePopup();
					}
				});
			} else mTypeView.setEnabled(false);

			// The name is written to the model only when the title loses focus, not on every
			// keystroke.
			mTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					TextView textView = (TextView) view;
					if (!hasFocus) Model.getModel().set_waypoint_name(textView.getText().toString());
				}
			});

			mFoundView.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
					Model.getModel().set_waypoint_found(isChecked);
					// The icon is redrawn because its look depends on the found flag as well as on
					// the type.
					updateWaypointTypeView(mWaypoint.get_type());
				}
			});

			mFormulaType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
					// Rebuilding the options menu makes onPrepareOptionsMenu check the paste item
					// again after each change of formula type.
					getActivity().invalidateOptionsMenu();
					// Spinner position i is compared with the Constants values, so the spinner
					// entries must follow that order. Each case shows one panel and hides the
					// other two. Lat/lon clears both flags, distance/bearing sets only the
					// projection flag, and offset sets both.
					switch (i) {
					case Constants.LATIT_LONGIT: //latlon
						mLatlonView.setVisibility(View.VISIBLE);
						mDistbearView.setVisibility(View.GONE);
						mOffsetView.setVisibility(View.GONE);
						// A flag is written only when it differs from the waypoint's current
						// value.
						if (mWaypoint.get_isProjection()) {
							Model.getModel().set_waypoint_isProjection(false);
						}
						if (mWaypoint.get_isOffsetProj()) {
							Model.getModel().set_waypoint_isOffsetProj(false);
						}
						break;
					case Constants.DIST_BEARING: //distbear
						mLatlonView.setVisibility(View.GONE);
						mDistbearView.setVisibility(View.VISIBLE);
						mOffsetView.setVisibility(View.GONE);
						if (!mWaypoint.get_isProjection()) {
							Model.getModel().set_waypoint_isProjection(true);
						}
						if (mWaypoint.get_isOffsetProj()) {
							Model.getModel().set_waypoint_isOffsetProj(false);
						}
						break;
					case Constants.XOFFS_YOFFS: //offset
						mLatlonView.setVisibility(View.GONE);
						mDistbearView.setVisibility(View.GONE);
						mOffsetView.setVisibility(View.VISIBLE);
						if (!mWaypoint.get_isProjection()) {
							Model.getModel().set_waypoint_isProjection(true);
						}
						if (!mWaypoint.get_isOffsetProj()) {
							Model.getModel().set_waypoint_isOffsetProj(true);
						}
						break;
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {}
			});

			// The offset and distance/bearing inputs sit inside their panel views rather than
			// being bound fields, so they are looked up here; each watcher copies the whole text
			// to the model on every change.
			EditText txt = (EditText) mOffsetView.findViewById(R.id.waypoint_offsetlat_input);
			txt.setText(mWaypoint.get_formulalatoffset());
			txt.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					Model.getModel().set_waypoint_formulalatoffset(s.toString());
				}

				@Override
				public void afterTextChanged(Editable text) {
					// remove size/typeface-changing spans
					CharacterStyle[] spans = text.getSpans(0, text.length(), MetricAffectingSpan.class);
					// MetricAffectingSpan covers spans that change text size or typeface, such as
					// those carried in pasted styled text; removing them leaves the field with
					// uniform metrics.
					for (CharacterStyle span : spans) text.removeSpan(span);
				}
			});
			txt = (EditText) mOffsetView.findViewById(R.id.waypoint_offsetlon_input);
			txt.setText(mWaypoint.get_formulalonoffset());
			txt.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					Model.getModel().set_waypoint_formulalonoffset(s.toString());
				}

				@Override
				public void afterTextChanged(Editable text) {
					// remove size/typeface-changing spans
					CharacterStyle[] spans = text.getSpans(0, text.length(), MetricAffectingSpan.class);
					for (CharacterStyle span : spans) text.removeSpan(span);
				}
			});

			txt = (EditText) mDistbearView.findViewById(R.id.waypoint_bear_input);
			txt.setText(mWaypoint.get_formulabearing());
			txt.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					Model.getModel().set_waypoint_formulabearing(s.toString());
				}

				@Override
				public void afterTextChanged(Editable text) {
					// remove size/typeface-changing spans
					CharacterStyle[] spans = text.getSpans(0, text.length(), MetricAffectingSpan.class);
					for (CharacterStyle span : spans) text.removeSpan(span);
				}
			});

			txt = (EditText) mDistbearView.findViewById(R.id.waypoint_dist_input);
			txt.setText(mWaypoint.get_formuladistance());
			txt.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					Model.getModel().set_waypoint_formuladistance(s.toString());
				}

				@Override
				public void afterTextChanged(Editable text) {
					// remove size/typeface-changing spans
					CharacterStyle[] spans = text.getSpans(0, text.length(), MetricAffectingSpan.class);
					for (CharacterStyle span : spans) text.removeSpan(span);
				}
			});

			Spinner s = (Spinner) mDistbearView.findViewById(R.id.waypoint_meter_feet);
			// The stored measuring unit is used directly as the spinner position, so the unit
			// codes and the order of the spinner entries must match.
			s.setSelection(mWaypoint.get_measuringUnit());
			s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
					Model.getModel().set_waypoint_measUnit(i);
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {}
			});

			// The entries are parking followed by every waypoint before this one. For serial
			// number 3 the array has 3 slots: parking, then waypoints 0 and 1. A new waypoint
			// (serial -1) gets parking plus the whole list, so 5 stored waypoints give 6 entries.
			int listSize = mWaypoint.get_serialnr();
			if (listSize == -1) { // is a new waypoint
				listSize = Model.getModel().get_waypointlist().size() + 1;
			}
			// parking followed by the waypoints preceding this one
			final String[] items = new String[listSize];
			items[0] = getString(R.string.WPNAME_parking);
			for (int i = 0; i < listSize - 1; i++) {
				Waypoint w = Model.getModel().get_waypointlist().get(i);
				items[i + 1] = w.get_name();
			}
			// One adapter serves both projection spinners, because both list the same possible
			// start points.
			ArrayAdapter<CharSequence> adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, items);

			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mFromWp.setAdapter(adapter);
			// Selection goes by name: getPosition finds the first entry equal to the stored start
			// name, so when waypoint names repeat, the earliest one is chosen.
			mFromWp.setSelection(adapter.getPosition(mWaypoint.projectionStartWayPointName()));

			mFromWp2.setAdapter(adapter);
			mFromWp2.setSelection(adapter.getPosition(mWaypoint.projectionStartWayPointName()));

			// Both spinners share this listener, so whichever one changes writes its entry name to
			// the model as the projection start; when nothing is selected, the start is cleared to
			// null.
			Spinner.OnItemSelectedListener fwpListener = new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
					Model.getModel().set_waypoint_fromWaypoint(items[i]);
				}

				@Override
				public void onNothingSelected(AdapterView<?> adapterView) {
					Model.getModel().set_waypoint_fromWaypoint(null);
				}
			};

			mFromWp.setOnItemSelectedListener(fwpListener);
			mFromWp2.setOnItemSelectedListener(fwpListener);

			// The formula type is selected after the panels and spinners are set up, so its
			// listener finds them ready. Offset is checked first because an offset waypoint also
			// carries the projection flag.
			if (mWaypoint.get_isOffsetProj()) {
				mFormulaType.setSelection(Constants.XOFFS_YOFFS);
			} else if (mWaypoint.get_isProjection()) {
				mFormulaType.setSelection(Constants.DIST_BEARING);
			} else {
				mFormulaType.setSelection(Constants.LATIT_LONGIT);
			}

			latInput.setText(mWaypoint.get_formulalatitude());
			lonInput.setText(mWaypoint.get_formulalongitude());
		} else { // is a parking waypoint
			// In the parking branch the coordinates come from the current cache's parking location
			// as WGS84 text. The found switch, formula type and projection panels are hidden, and
			// the title is disabled.
			final MyLocation parking = Model.getModel().get_curCache().get_parking();
			latInput.setText(parking.stringLatitudeWGS84());
			lonInput.setText(parking.stringLongitudeWGS84());
			Util.updateWaypointTypeView(mTypeView, Constants.WaypointType.PARKING, false);
			mTitle.setText(getString(R.string.parking_header_title));
			mFoundView.setVisibility(View.GONE);
			mFormulaType.setVisibility(View.GONE);
			mDistbearView.setVisibility(View.GONE);
			mOffsetView.setVisibility(View.GONE);
			v.findViewById(R.id.editwaypoint_found_label).setVisibility(View.GONE);
			mTitle.setEnabled(false);
		}
		// Attached after both branches have set the initial text, so filling the fields does not
		// write to the model; only later edits do.
		latInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// For a waypoint the raw text is stored as the latitude formula. For parking, both
				// fields are joined with a space and parsed into a MyLocation, so the parking is
				// recomputed from whatever the two inputs hold at that moment, even mid-typing.
				String latStr = s.toString();
				if (mWaypoint != null) {
					Model.getModel().set_waypoint_formulalatitude(latStr);
				} else {
					String lonStr = lonInput.getText().toString();
					MyLocation location = new MyLocation(latStr + " " + lonStr);
					Model.getModel().set_cache_parking(location.latitude, location.longitude);
				}
			}

			@Override
			public void afterTextChanged(Editable text) {
				// remove size/typeface-changing spans
				CharacterStyle[] spans = text.getSpans(0, text.length(), MetricAffectingSpan.class);
				for (CharacterStyle span : spans) text.removeSpan(span);
			}
		});

		lonInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// This mirrors the latitude watcher: a waypoint stores its longitude formula, and
				// parking reparses both fields together.
				String lonStr = s.toString();
				if (mWaypoint != null) {
					Model.getModel().set_waypoint_formulalongitude(lonStr);
				} else {
					String latStr = latInput.getText().toString();
					MyLocation location = new MyLocation(latStr + " " + lonStr);
					Model.getModel().set_cache_parking(location.latitude, location.longitude);
				}
			}

			@Override
			public void afterTextChanged(Editable text) {
				// remove size/typeface-changing spans
				CharacterStyle[] spans = text.getSpans(0, text.length(), MetricAffectingSpan.class);
				for (CharacterStyle span : spans) text.removeSpan(span);
			}
		});

		return v;
	}

	@OnClick(R.id.use_cur_location)
	protected void showCurrentLocationDialog() {
		// The activity is captured once, because the dialog and both snackbars are built from it
		// later, when the button is clicked.
		final Activity activity = getActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(getString(R.string.warning_use_cur_location)
		);
		builder.setPositiveButton(getString(R.string.overwrite), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Uses the last known location; with no fix, an error snackbar appears and the
				// inputs stay unchanged.
				Location currentLocation = LocationProvider.getInstance().getLastLocation();
				if (currentLocation == null) {
					SnackbarManager.show(
							Snackbar.with(activity) // activity
									.text(getString(R.string.no_gps_fix)) // text to display
									.colorResource(R.color.error)
									.type(SnackbarType.MULTI_LINE)
					);
				} else {
					MyLocation currentMyLoc = new MyLocation(currentLocation.getLatitude(), currentLocation.getLongitude());
					// Setting the inputs fires the watchers, which write the values through the
					// model, to the waypoint or to the parking.
					latInput.setText(currentMyLoc.stringLatitudeWGS84());
					lonInput.setText(currentMyLoc.stringLongitudeWGS84());
					SnackbarManager.show(
							Snackbar.with(activity) // activity
									.text(getString(R.string.snackbar_used_cur_location)) // text to display
									.type(SnackbarType.MULTI_LINE)
					);
				}
				// The dialog is closed in both outcomes, with or without a fix.
				dialog.cancel();
			}
		});
		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.create().show();
	}

	@Subscribe
	public void visibilityChanged(VisibilityEvent event) {
		// Stores the visibility and rebuilds the menu, so that onPrepareOptionsMenu can show or
		// hide the paste item.
		mVisibleToUser = event.isVisible;
		getActivity().invalidateOptionsMenu();
	}

	/**
	 * Pairs a type's display title with its integer code; toString returns the title because
	 * ArrayAdapter shows each item's toString in the list.
	 */
	private static final class AdapterItem {
		final String title;
		final int id;

		public AdapterItem(String title, int id) {
			this.title = title;
			this.id = id;
		}

		@Override
		public String toString() {
			return title;
		}
	}

	private void showChooseTypePopup() {
		final Context ctx = mTypeView.getContext();
		List<AdapterItem> items = new ArrayList<>();
		// Adds one entry for each WaypointType value, in enum order, and keeps the integer code so
		// the click handler can map a position back to its type.
		for (Constants.WaypointType waypointType : Constants.WaypointType.values()) {
			int titleRes = Util.getStringResourceFromWaypointType(waypointType);
			int typeCode = Constants.getIntFromWaypointType(waypointType);
			String title = mTypeView.getContext().getString(titleRes);
			items.add(new AdapterItem(title, typeCode));
		}

		final ListPopupWindow listPopupWindow = new ListPopupWindow(ctx);
		listPopupWindow.setAnchorView(mTypeView);
		listPopupWindow.setModal(true);
		listPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

		final ArrayAdapter<AdapterItem> adapter = new ArrayAdapter<>(ctx, R.layout.popup_item, items);
		listPopupWindow.setAdapter(adapter);

		// The popup is 160 dp wide, converted to pixels for the device's density.
		int width = Math.round(Util.convertDpToPixel(160, mContext));

		listPopupWindow.setWidth(width);
		listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chosen type is written to the model and the icon is redrawn before the popup
				// closes.
				Constants.WaypointType type = Constants.getWaypointTypeFromInt(adapter.getItem(position).id);
				Model.getModel().set_waypoint_type(type);
				updateWaypointTypeView(type);
				listPopupWindow.dismiss();
			}
		});

		listPopupWindow.setBackgroundDrawable(ctx.getDrawable(R.drawable.bg_popup_menu));

		listPopupWindow.show();
	}

	private void updateWaypointTypeView(Constants.WaypointType type) {
		// A new waypoint (serial -1) shows the cache's own type icon with the cache's found flag;
		// other waypoints show the given type with the waypoint's found flag. mWaypoint must be
		// non-null here.
		if (mWaypoint.get_serialnr() == -1) {
			Cache cur = Model.getModel().get_curCache();
			Util.updateCacheTypeView(mTypeView, cur.get_type(), cur.get_found(), false);
		} else {
			Util.updateWaypointTypeView(mTypeView, type, mWaypoint.get_found());
		}
	}
}
