/*
 * Feeds an array of Clue objects to a RecyclerView, showing each as "name = ..." with an icon
 * tinted by its evaluation state. Tapping a row posts a ClueSelectedEvent with the clue and its
 * position on the shared bus. The array is held by reference and can be swapped with setClues, and
 * the context used for colors is captured when a view holder is created.
 */
package com.elviza.view.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elviza.view.R;
import com.elviza.view.event.ClueSelectedEvent;
import com.elviza.view.model.Clue;
import com.elviza.view.model.FormulaError;
import com.elviza.view.util.BusProvider;

public class CluesAdapter extends RecyclerView.Adapter<CluesAdapter.ViewHolder> {
    private Clue[] mClues;
    private Context mContext;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitle;
        public ImageView mImg;

        public ViewHolder(View v) {
            super(v);
            mTitle = (TextView) v.findViewById(R.id.clues_title);
            mImg = (ImageView) v.findViewById(R.id.clues_img);
        }
    }

    public CluesAdapter(Clue[] clues){
        mClues = clues;
    }

    @Override
    public CluesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // create a new view
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_clue, parent, false);
        // Kept for the color lookups in onBindViewHolder, which only binds holders that this
        // method created.
        mContext = parent.getContext();
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Clue clue = mClues[position];

        String clue_title = clue.getStringValue();
        int color = mContext.getResources().getColor(R.color.clue_ok);
        int warning = mContext.getResources().getColor(R.color.clue_warning);
        int error = mContext.getResources().getColor(R.color.clue_error);
        int nothing = mContext.getResources().getColor(R.color.clue_nothing);
        // Three cases: with no error the evaluated value is shown in the ok color; a non-empty
        // formula that failed shows the formula, in the error color if the string value is still
        // just the name and in the warning color otherwise; an empty formula shows "name = " in
        // the nothing color.
        if (clue.get_errorCode()== FormulaError.NOMATHERROR){
            clue_title = String.format("%s = %s", clue.get_name(), clue_title);
        } else if (clue.get_formula().length() > 0){
            if (clue.get_name().equals(clue_title)){
                color  = error;
                clue_title = String.format("%s = %s", clue.get_name(), clue.get_formula());
            } else {
                color  = warning;
                clue_title = String.format("%s = %s", clue.get_name(), clue.get_formula());
            }
        } else {
            clue_title = String.format("%s = %s", clue.get_name(), "");
            color = nothing;
        }

        holder.mTitle.setText(clue_title);
        holder.mImg.setColorFilter(color);
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position captured at bind time is sent with the clue, so receivers can tell
                // which row was tapped.
                BusProvider.getInstance().post(new ClueSelectedEvent(clue, position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mClues.length;
    }

    public void setClues(Clue[] clues) {
        this.mClues = clues;
    }

    public Clue[] getClues() {
        return mClues;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the row positions in the current array.
        return position;
    }
}
