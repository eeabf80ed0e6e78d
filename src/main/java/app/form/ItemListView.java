/*
 * Vertical list that shows form rows through a FormItemsAdapter and holds a pending focus request.
 * setFocusedItem finds the row whose PasswordState is the given instance and stores its index.
 * focusCurrentItem later moves focus to that row's view once every condition holds, then clears
 * the index. Attaching, child attach and setFocusable all retry, so a request made before the row
 * is laid out is applied later.
 */
package app.form;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import app.callback.NoWhenBranchException;
import app.common.util.CollectionUtils;
import app.selection.Captionable;
import app.selection.ItemRole;
import app.ui.util.StatusUiUtils;
import app.util4.AppUtilsKt;
import app.util5.AppUtils2;
import app.view.InsetsRecyclerView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public abstract class ItemListView extends InsetsRecyclerView implements Captionable {
	
	/**
	 * Index into getItems() of the row waiting for focus, where null means nothing is pending. It
	 * is cleared by setItems, by a null item and by a successful focusCurrentItem.
	 */
	public Integer focusedIndex = null;
	public String caption;
	
	public ItemListView(Context context) {
		
		super(context);
		
		Intrinsics.checkNotNullParameter(context, "context");
		
		setBackgroundColor(StatusUiUtils.getBackgroundColor(context, ItemRole.DEFAULT));
		
		// 1 is LinearLayoutManager.VERTICAL, and rows are not reversed.
		setLayoutManager(new LinearLayoutManager(context, 1, false));
		
		// A tap on empty space clears the focused field; a tap on a row moves focus to it.
		addOnItemTouchListener(new GestureTouchListener(context, 0));
		
	}
	
	public final void setFocusedItem(PasswordState item) {
		
		final FormItem[] items = getItems();
		
		// Without a FormItemsAdapter there are no items, and the call does nothing.
		if (items != null) {
			
			// A null item drops any pending focus and takes focus off this view.
			if (item == null) {
				
				focusedIndex = null;
				
				clearFocus();
				
			} else {
				
				Integer index = null;
				
				int i = 0;
				final int length = items.length;
				
				while (i < length) {
					
					final int itemIndex = i;
					
					final FormItem formItem = items[itemIndex];
					
					// Only input, numeric, password and phone items carry a PasswordState
					PasswordState formItemState = null;
					
					// Empty branches are row kinds with no PasswordState. Any unlisted FormItem
					// type throws NoWhenBranchException instead of being skipped.
					if (formItem instanceof ButtonItem) {
						
					} else if (formItem instanceof CandidateItem) {
						
					} else if (formItem instanceof DelayedControlItem) {
						
					} else if (formItem instanceof InputItem) {
						
						formItemState = ((InputItem)formItem).optionsAndItem.item;
						
					} else if (formItem instanceof LockedButtonItem) {
						
					} else if (formItem instanceof MessageItem) {
						
					} else if (formItem instanceof NumericItem) {
						
						formItemState = ((NumericItem)formItem).optionsAndItem.item;
						
					} else if (formItem instanceof PasswordItem) {
						
						formItemState = ((PasswordItem)formItem).item;
						
					} else if (formItem instanceof PlainButtonItem) {
						
					} else if (formItem instanceof RuphoneItem) {
						
						formItemState = ((RuphoneItem)formItem).item;
						
					} else if (Intrinsics.areEqual(formItem, SeparatorItem.INSTANCE)) {
						
					} else if (formItem instanceof AbstractListItem) {
						
					} else {
						
						throw (new NoWhenBranchException());
						
					}
					
					// Matching is by identity, so the exact PasswordState instance must be passed,
					// and the first matching row wins.
					if (formItemState == item) {
						
						index = itemIndex;
						
						break;
						
					}
					
					++i;
					
				}
				
				// If no row holds the item, focusedIndex keeps its previous value.
				if (index != null && index >= 0) {
					
					focusedIndex = index;
					
					focusCurrentItem();
					
				}
				
			}
			
		}
		
	}
	
	/**
	 * Returns null when there is no adapter or the adapter is not a FormItemsAdapter.
	 */
	public final FormItem[] getItems() {
		
		final RecyclerView.Adapter<?> adapter = getAdapter();
		
		final FormItemsAdapter formAdapter = ((adapter instanceof FormItemsAdapter) ? ((FormItemsAdapter)adapter) : null);
		
		return ((formAdapter == null) ? null : formAdapter.formItems);
		
	}
	
	public final void setItems(FormItem[] items) {
		
		focusedIndex = null;
		
		// Clearing focusedIndex first stops an old index from targeting a row of the new list.
		setAdapter((items == null) ? null : (new FormItemsAdapter(this, items)));
		
	}
	
	@Override
	public String getCaption() {
		
		return caption;
		
	}
	
	@Override
	public void setCaption(String value) {
		
		caption = value;
		
		final RecyclerView.Adapter<?> adapter = getAdapter();
		
		final FormItemsAdapter formAdapter = ((adapter instanceof FormItemsAdapter) ? ((FormItemsAdapter)adapter) : null);
		
		if (formAdapter != null) {
			
			// Only position 0 is rebound, and item rows are left untouched.
			formAdapter.notifyItemChanged(0);
			
		}
		
	}
	
	@Override
	public void setFocusable(boolean isFocusable) {
		
		super.setFocusable(isFocusable);
		
		// A view that becomes focusable may now pass focusCurrentItem's isFocusable check.
		focusCurrentItem();
		
	}
	
	@Override
	public final void onChildAttachedToWindow(View view) {
		
		Intrinsics.checkNotNullParameter(view, "child");
		
		// A newly attached row may be the pending one, so the focus is retried.
		focusCurrentItem();
		
	}
	
	@Override
	public final void onChildDetachedFromWindow(View view) {
		
		Intrinsics.checkNotNullParameter(view, "child");
		
		view.clearFocus();
		
	}
	
	@Override
	public final void onAttached() {
		
		focusCurrentItem();
		
	}
	
	public final void focusCurrentItem() {
		
		final Integer index = focusedIndex;
		
		if (index != null) {
			
			int itemIndex = index;
			
			// If any check below fails, focusedIndex stays set, so a later attach or setFocusable
			// call tries again.
			if (isAttachedToWindow() && isShown() && isFocusable()) {
				
				final Fragment navigation = AppUtils2.findNavController(this);
				
				if (navigation != null) {
					
					final FragmentManager itemFragmentManager = AppUtilsKt.getChildFragmentManagerOf(this);
					
					if (itemFragmentManager != null) {
						
						final List fragments = itemFragmentManager.getFragments();
						
						if (fragments != null) {
							
							final Fragment firstFragmentPointer = ((Fragment)(CollectionUtils.B(fragments)));
							
							// Focus proceeds only when the Fragment from
							// AppUtils2.findNavController is the same instance CollectionUtils.B
							// returns from the child fragment list.
							if (firstFragmentPointer != null && navigation == firstFragmentPointer) {
								
								final RecyclerView.LayoutManager layoutManager = getLayoutManager();
								
								if (layoutManager != null) {
									
									// Adapter positions are one past item indices, so item index 2
									// is looked up at position 3. A null view means the row is not
									// laid out yet.
									final View targetView = layoutManager.findViewByPosition((itemIndex + 1));
									
									if (targetView != null) {
										
										// Cleared before requestFocus so the pending request is
										// used only once.
										focusedIndex = null;
										
										targetView.requestFocus();
										
									}
									
								}
								
							}
							
						}
						
					}
					
				}
				
			}
			
		}
		
	}
	
}
