package com.elviza.view.event;

import com.elviza.view.model.Clue;

public class ClueSelectedEvent {

    // The clue's description wants to speak out the clue contents
    public Clue clue;
    /**
     * Index of the selected clue in the shown list, passed alongside it.
     */
    public int position;

    public ClueSelectedEvent(Clue clue, int position){
        this.clue = clue;
        this.position = position;
    }
}
