/*
 * Feeds a RecyclerView with one drag-sortable list: a parking row at position 0, one row per
 * waypoint, an add-waypoint row only while the current cache is unlocked, and the cache location
 * row last. getType and getItemCount work out this layout from the waypoint list and the model's
 * lock flag on each call. Binding, ids and position lookups all go through them. move reorders the
 * shared list live during a drag, and onDrop reports the whole move to the model once.
 */
package com.elviza.view.view.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.elviza.view.R;
import com.elviza.view.event.AddWaypointEvent;
import com.elviza.view.event.WaypointSelectedEvent;
import com.elviza.view.model.Model;
import com.elviza.view.model.MyLocation;
import com.elviza.view.model.Waypoint;
import com.elviza.view.util.BusProvider;
import com.elviza.view.view.customview.WaypointDetailView;
import com.makeramen.dragsortadapter.DragSortAdapter;

import java.util.LinkedList;

public class WaypointsAdapter extends DragSortAdapter<WaypointsAdapter.SuperViewHolder> {

	/**
	 * Negative ids keep the fixed parking, add and cache rows apart from waypoint ids, assuming
	 * waypoint ids are never negative.
	 */
	private static final int ID_PARKING = -3;
	private static final int ID_CACHE = -2;
	private static final int ID_ADD = -4;

	/**
	 * These are row kinds for internal use. The view type the RecyclerView sees is a layout id, so
	 * the parking, waypoint and cache rows share one holder class.
	 */
	private enum TYPE {
		PARKING, WAYPOINT, ADD_WAYPOINT, CACHE_LOCATION
	}

	private LinkedList<Waypoint> mWaypoints;
	private MyLocation mParking;
	private Context mContext;
	private Waypoint mCacheLocation;

	public WaypointsAdapter(RecyclerView view, LinkedList<Waypoint> waypoints, MyLocation parking, Waypoint cacheLocation) {
		super(view);
		this.mWaypoints = waypoints;
		this.mParking = parking;
		this.mCacheLocation = cacheLocation;
		this.mContext = view.getContext();
	}

	/**
	 * The view type is a layout id from getItemViewType and is inflated directly. Every layout
	 * except the add row gets a MyViewHolder.
	 */
	@Override
	public SuperViewHolder onCreateViewHolder(ViewGroup parent, int layout) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View itemView = inflater.inflate(layout, parent, false);

		if (layout != R.layout.listitem_add_waypoint) {
			return new MyViewHolder(this, itemView);
		} else {
			return new PlusViewHolder(this, itemView);
		}
	}

	@Override
	public void onBindViewHolder(SuperViewHolder view, final int position) {
		// Holders are reused, so a row hidden during an earlier drag is made visible again before
		// binding.
		view.itemView.setVisibility(View.VISIBLE);

		switch (getType(position)) {
		case ADD_WAYPOINT:
			view.itemView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					BusProvider.getInstance().post(new AddWaypointEvent());
				}
			});
			break;
		default:
			MyViewHolder holder = (MyViewHolder) view;
			holder.draghandle.setVisibility(View.VISIBLE);

			final Waypoint clickedWaypoint;
			// Rows past the waypoints reach here only as the cache row, since the add row takes
			// the other case. With 3 waypoints, rows 1 to 3 map to indexes 0 to 2.
			if (position == 0) {
				holder.bindParking(mParking);
				clickedWaypoint = null;
			} else if (position <= mWaypoints.size()) {
				clickedWaypoint = mWaypoints.get(position - 1);
				holder.bindWaypoint(clickedWaypoint, false);

				// The row whose waypoint is being dragged stays invisible, so only the drag shadow
				// shows.
				if (getDraggingId() == clickedWaypoint.get__id()) {
					holder.itemView.setVisibility(View.INVISIBLE);
				}
			} else {
				clickedWaypoint = mCacheLocation;
				holder.bindWaypoint(clickedWaypoint, true);
			}

			holder.mWaypointDetailView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The parking row has no waypoint, so its click posts a null serial number.
					BusProvider.getInstance().post(new WaypointSelectedEvent(clickedWaypoint == null ? null : clickedWaypoint.get_serialnr()));
				}
			});
			break;
		}
	}

	@Override
	public int getItemCount() {
		boolean isLocked = Model.getModel().get_curCache().get_locked();
		// 3 waypoints give 6 rows when unlocked (parking, 3 waypoints, add, cache) and 5 when
		// locked.
		return 1 + mWaypoints.size() + (isLocked ? 1 : 2);
	}

	@Override
	public long getItemId(int position) {
		if (position == 0) {
			return ID_PARKING;
		} else if (getType(position) == TYPE.ADD_WAYPOINT) {
			return ID_ADD;
		} else if (position > mWaypoints.size()) {
			return ID_CACHE;
		}

		// A waypoint row uses the waypoint's own id, so it keeps that id while drags move it.
		return mWaypoints.get(position - 1).get__id();
	}

	@Override
	public int getItemViewType(int position) {
		switch (getType(position)) {
			case ADD_WAYPOINT:
				return R.layout.listitem_add_waypoint;
			default:
				return R.layout.listitem_waypoint;
		}
	}

	@Override
	public int getPositionForId(long id) {
		if (id == ID_PARKING) {
			return 0;
		} else if (id == ID_CACHE) {
			return getItemCount() - 1;	// after the add row when unlocked
		} else {
			// The row position is the list index plus one for the parking row. An id that matches
			// nothing falls through to 0.
			for (Waypoint waypoint : mWaypoints) {
				if (id == waypoint.get__id()) {
					return mWaypoints.indexOf(waypoint) + 1;
				}
			}
		}

		return 0;
	}

	/**
	 * mFromPosition and mToPosition hold the last accepted step and are 0 between drags. No
	 * waypoint row can be 0, because row 0 is parking. mStartPosition is the row where the drag
	 * began.
	 */
	private int mFromPosition;
	private int mToPosition;
	private int mStartPosition;

	@Override
	public boolean move(final int fromPosition, final int toPosition) {
		// The first step of a drag records where it started, for the single model update in
		// onDrop.
		if (mFromPosition == 0) {
			mStartPosition = fromPosition;
		}

		// Rejects targets outside rows 1 to the waypoint count, which are the parking, add and
		// cache rows, and rejects a repeat of the last accepted step.
		if (toPosition == fromPosition || toPosition <= 0 || toPosition > mWaypoints.size() || (fromPosition == mFromPosition && toPosition == mToPosition)) {
			return false;
		}
		Log.e("wpAdapter", "From " + fromPosition + " to " + toPosition);

		// Row numbers are list indexes plus one: moving row 1 to row 3 removes index 0 and inserts
		// it at index 2.
		mWaypoints.add(toPosition - 1, mWaypoints.remove(fromPosition - 1));
		mFromPosition = fromPosition;
		mToPosition = toPosition;
		return true;
	}

	@Override
	public void onDrop() {
		int toPosition = mToPosition;
		// The list changed step by step, but the model gets one move from the first row to the
		// final target, each shifted back to a list index.
		Model.getModel().move_waypoint(mStartPosition - 1, mToPosition - 1);
		mFromPosition = 0;
		mToPosition = 0;

		// The saved copy is used because the field was just zeroed. Rebinding that row refreshes
		// its visibility.
		notifyItemChanged(toPosition);
	}

	public static class MyDragSortShadowBuilder extends View.DragShadowBuilder {

		/**
		 * The point is copied, so the shadow keeps the touch offset from when the drag began.
		 */
		final Point touchPoint = new Point();

		public MyDragSortShadowBuilder(View v, Point touchPoint) {
			super(v);
			this.touchPoint.set(touchPoint.x, touchPoint.y);
		}

		@Override
		public void onProvideShadowMetrics(Point size, Point touch) {
			View v = getView();
			if (v != null) {
				size.set(v.getWidth(), v.getHeight());
				touch.set(touchPoint.x, touchPoint.y);
			} else {
				Log.e("TEST", "Asked for drag thumb metrics but no view");
			}
		}

		@Override
		public void onDrawShadow(Canvas canvas) {
			super.onDrawShadow(canvas);
		}
	}

	public static class PlusViewHolder extends SuperViewHolder {
		public PlusViewHolder(DragSortAdapter adapter, View view) {
			super(adapter, view);
		}

	}

	public class MyViewHolder extends SuperViewHolder {

		public Waypoint mWaypoint;
		private boolean isCacheLocation;

		public MyViewHolder(DragSortAdapter adapter, View itemView) {
			super(adapter, itemView);
		}

		WaypointDetailView mWaypointDetailView;

		ImageView draghandle;

		public boolean deleteWaypointClicked() {
			boolean isLocked = Model.getModel().get_curCache().get_locked();

			// Deletion is offered only on an unlocked cache for a waypoint row. Returning false
			// leaves the long press unconsumed.
			if (!isLocked && mWaypoint != null && !isCacheLocation) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage(String.format(mContext.getString(R.string.deletecache), mWaypoint.get_name())).setCancelable(true)
						.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog, final int id) {
								deleteWaypoint();
								dialog.dismiss();
							}
						}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog, final int id) {
								dialog.cancel();
							}
						});

				AlertDialog alertDialog = builder.create();
				alertDialog.show();

				return true;
			}

			return false;
		}

		public void bindWaypoint(Waypoint waypoint, boolean isCachelocation) {
			this.mWaypoint = waypoint;
			this.isCacheLocation = isCachelocation;

			// This only hides the handle. onBindViewHolder makes it visible again before each
			// bind.
			if (isCachelocation) {
				draghandle.setVisibility(View.INVISIBLE);
			}

			mWaypointDetailView.fill(waypoint);
		}

		public MyLocation mParking;

		public void bindParking(MyLocation parking) {
			this.mParking = parking;
			this.mWaypoint = null;	// a reused holder must not offer its last waypoint for deletion
			draghandle.setVisibility(View.INVISIBLE);
			mWaypointDetailView.fill(parking);
		}

		public void deleteWaypoint() {
			// The index is read before removal. The removed row is one past it because of the
			// parking row.
			int position = mWaypoints.indexOf(mWaypoint);
			Model.getModel().delete_waypoint(position);
			mWaypoints.remove(mWaypoint);
			notifyItemRemoved(position + 1);
		}

	}

	public static class SuperViewHolder extends ViewHolder {

		DragSortAdapter mAdapter;

		public SuperViewHolder(DragSortAdapter adapter, View itemView) {
			super(adapter, itemView);
			this.mAdapter = adapter;

			ButterKnife.inject(this, itemView);
		}

		public boolean startDragging(MotionEvent motionEvent) {
			// The raw screen coordinates of the touch are stored in the adapter before the drag
			// starts.
			mAdapter.getLastTouchPoint().set(motionEvent.getRawX(), motionEvent.getRawY());
			startDrag();
			return true;
		}
	}

	/**
	 * The setters replace data without notifying the RecyclerView.
	 */
	public void setWaypoints(LinkedList<Waypoint> waypoints) {
		mWaypoints = waypoints;
	}

	public void setParking(MyLocation parking) {
		this.mParking = parking;
	}

	public void setCacheLocation(Waypoint cacheLocation) {
		this.mCacheLocation = cacheLocation;
	}

	public TYPE getType(int position) {
		boolean isLocked = Model.getModel().get_curCache().get_locked();

		if (position == 0) {
			return TYPE.PARKING;
		} else if (!isLocked && position == getItemCount() - 2) {
			return TYPE.ADD_WAYPOINT;
		} else if (position == getItemCount() - 1) {
			return TYPE.CACHE_LOCATION;
		}

		return TYPE.WAYPOINT;
	}
}
