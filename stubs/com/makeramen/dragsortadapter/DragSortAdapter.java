// Stand-in for DragSortAdapter: a RecyclerView adapter whose rows are dragged to a new place. ViewHolder.startDrag()
// starts a platform drag with a shadow of the row; where the platform drag does not start, the finger is followed through
// the RecyclerView's touch events instead. While dragging, move(from, to) is asked as the row passes over others, and
// onDrop() ends the drag.
package com.makeramen.dragsortadapter;

import android.graphics.Point;
import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;

public abstract class DragSortAdapter<VH extends DragSortAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final RecyclerView recyclerView;
    private final PointF lastTouchPoint = new PointF();
    private long draggingId = RecyclerView.NO_ID;
    private boolean platformDrag;
    private boolean gestureHadDrag;

    public DragSortAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        setHasStableIds(true);
        recyclerView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                if (draggingId == RecyclerView.NO_ID) return false;
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_LOCATION: dragTo(event.getX(), event.getY()); break;
                    case DragEvent.ACTION_DROP:
                    case DragEvent.ACTION_DRAG_ENDED: endDrag(); break;
                }
                return true;
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return followTouch(e);
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                followTouch(e);
            }
        });
    }

    public abstract int getPositionForId(long id);

    public abstract boolean move(int fromPosition, int toPosition);

    public void onDrop() {
    }

    public long getDraggingId() {
        return draggingId;
    }

    /** Raw screen point of the last touch; callers set it before startDrag() so the shadow sits under the finger. */
    public PointF getLastTouchPoint() {
        return lastTouchPoint;
    }

    void startDrag(ViewHolder holder) {
        // One drag per gesture: the touch events that follow the one that started it must not start another.
        if (draggingId != RecyclerView.NO_ID || gestureHadDrag) return;
        long id = holder.getItemId();
        int position = holder.getAdapterPosition();
        if (id == RecyclerView.NO_ID || position == RecyclerView.NO_POSITION) return;
        gestureHadDrag = true;
        draggingId = id;
        int[] loc = new int[2];
        holder.itemView.getLocationOnScreen(loc);
        Point touch = new Point((int) lastTouchPoint.x - loc[0], (int) lastTouchPoint.y - loc[1]);
        try {
            platformDrag = holder.itemView.startDrag(null, holder.getShadowBuilder(holder.itemView, touch), null, 0);
        } catch (RuntimeException e) {
            platformDrag = false;
        }
        notifyItemChanged(position);
    }

    private boolean followTouch(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) gestureHadDrag = false;
        if (draggingId == RecyclerView.NO_ID || platformDrag) return false;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: dragTo(e.getX(), e.getY()); return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: endDrag(); return true;
        }
        return false;
    }

    private void dragTo(float x, float y) {
        View over = recyclerView.findChildViewUnder(x, y);
        if (over == null) return;
        int to = recyclerView.getChildAdapterPosition(over);
        int from = getPositionForId(draggingId);
        if (to != RecyclerView.NO_POSITION && to != from && move(from, to)) {
            notifyItemMoved(from, to);
        }
    }

    private void endDrag() {
        if (draggingId == RecyclerView.NO_ID) return;
        long id = draggingId;
        draggingId = RecyclerView.NO_ID;
        platformDrag = false;
        onDrop();
        notifyItemChanged(getPositionForId(id));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final DragSortAdapter<?> adapter;

        public ViewHolder(DragSortAdapter<?> adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
        }

        public final void startDrag() {
            adapter.startDrag(this);
        }

        public View.DragShadowBuilder getShadowBuilder(View itemView, Point touchPoint) {
            return new NoForegroundShadowBuilder(itemView, touchPoint);
        }
    }
}
