/*
 * Declares an empty class with no members or behavior.
 */
package com.elviza.view.view.fragment.dialog;

public class WaypointEditInstructionsFragment {
}
