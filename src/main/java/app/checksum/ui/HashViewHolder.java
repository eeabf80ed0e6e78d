/*
 * Passes its item view to the m0_2 constructor and adds nothing else.
 */
package app.checksum.ui;

import android.view.View;

import app.recycler.m0_2;

public final class HashViewHolder extends m0_2 {

    public HashViewHolder(View itemView) {
        super(itemView);
    }
}
