/*
 * Row holder that records its view type and sizes its view to fill the list's width and wrap its
 * height.
 */
package app.form;

import android.view.View;
import android.view.ViewGroup;

import app.recycler.m0_2;

public final class ItemViewHolder extends m0_2 {
	
	public static final int TYPE_DEFAULT = 0;
	
	public final int viewType;
	
	public ItemViewHolder(View itemView, int viewType) {
		
		super(itemView);
		
		this.viewType = viewType;
		
		// -1 is MATCH_PARENT for the width, and -2 is WRAP_CONTENT for the height.
		itemView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
		
	}
	
}
