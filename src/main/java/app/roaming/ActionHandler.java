/*
 * Runs one of four actions on a contractor field adapter, chosen by the index fixed at
 * construction. Indexes 0, 1 and 2 set the natural entity, entrepreneur and legal entity signer
 * role. Any other index scrolls the adapter's field view to position 7 and focuses that row.
 */
package app.roaming;

import kotlin.Unit;

import request.Action;

import android.app.SignerRole;

import androidx.recyclerview.widget.RecyclerView.LayoutManager;

import android.view.View;

public final class ActionHandler
  implements Action
{
  public final int index;
  public final ContractorFieldAdapter presenter;
  
  public ActionHandler(ContractorFieldAdapter adapter, int index)
  {
    this.index = index;
    this.presenter = adapter;
  }
  
  @Override
  public final Object invoke()
  {
    Unit unit = Unit.INSTANCE;
    ContractorFieldAdapter adapter = this.presenter;
    switch (this.index)
    {
    default: 
      {
        // Focus the field at position 7, or remember it until the next layout.
        FieldView fieldView = adapter.view;
        fieldView.scrollToPosition(7);
        LayoutManager layoutManager = fieldView.getLayoutManager();
        if (layoutManager != null)
        {
          // findViewByPosition may still return null right after scrollToPosition, because the
          // scroll takes effect on a later layout pass, so the fallback below is needed.
          View view = layoutManager.findViewByPosition(7);
          if (view != null)
          {
            view.requestFocus();
            return unit;
          }
        }
        adapter.lastFieldType = 7;
        fieldView.forceLayout();
        return unit;
      }
    case 2: 
      adapter.setEntityType(SignerRole.LEGAL_ENTITY);
      return unit;
    case 1: 
      adapter.setEntityType(SignerRole.ENTREPRENEUR);
      return unit;
    case 0: 
      adapter.setEntityType(SignerRole.NATURAL_ENTITY);
      return unit;
    }
  }
}
