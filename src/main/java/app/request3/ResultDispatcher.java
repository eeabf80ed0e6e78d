/*
 * Wraps one deferred read-and-deliver step as an Action. The constructor stores a sink, a numeric
 * kind and a source. Later, invoke switches on kind to pick which value to fetch and which sink
 * type receives it. Kinds 0 to 5 each read one value from the source's persistenceManager, and any
 * other kind shares a cached file.
 */
package app.request3;

import app.authentication.ListUpdateListener;
import app.authentication2.KeyStatusMapper;
import app.cache.RequestUtils;
import app.data.CachedFile;
import app.data.FetchResult;
import app.data.ListLife;
import app.session.StateUpdater;
import app.guide.browsing.GuideBrowsingFragment;
import java.nio.file.Path;
import java.util.List;
import request.Action;

/** Reads the value selected by {@code kind} from {@code source}
 * and passes it to {@code sink}. */
public final class ResultDispatcher implements Action {

  public final Object sink;

  /**
   * Kinds 0 to 5 select a persistenceManager getter; every other value, negative ones included,
   * goes to the file-sharing branch.
   */
  public final int kind;

  public final Object source;

  public ResultDispatcher(Object sink, int kind, Object source) {
    this.sink = sink;
    this.kind = kind;
    this.source = source;
  }

  @Override
  public Object invoke() {
    // Values are read when invoke runs, not at construction, so the sink gets the current stored
    // state; a sink or source of the wrong type for the kind raises ClassCastException.
    switch (kind) {
      case 0:
        Boolean c0Flag = ((ResetCoordinator) source).
                persistenceManager.isFlagC0();
        ((StateUpdater) sink).invoke(c0Flag);
        return kotlin.Unit.INSTANCE;
      case 3:
        StateUpdater badBad = (StateUpdater) sink;
        Boolean s0Flag = ((ResetCoordinator) source).
                persistenceManager.isFlagS0();
        badBad.invoke(s0Flag);
        return kotlin.Unit.INSTANCE;
      case 1:
        Boolean x1Flag = ((ResetCoordinator) source).
                persistenceManager.isFlagX1();
        ((KeyStatusMapper) sink).invoke(x1Flag);
        return kotlin.Unit.INSTANCE;
      case 2:
        List items = ((ResetCoordinator) source).
                persistenceManager.getItems();
        ((StateUpdater) sink).invoke(items);
        return kotlin.Unit.INSTANCE;
      case 5:
        ListUpdateListener yikes = (ListUpdateListener) sink;
        ListLife paymentMethods = ((ResetCoordinator) source).
                persistenceManager.getPaymentMethodQ1();
        yikes.invoke(paymentMethods);
        return kotlin.Unit.INSTANCE;
      case 4:
        String title = ((ResetCoordinator) source).
                persistenceManager.getTitle();
        ((StateUpdater) sink).invoke(title);
        return kotlin.Unit.INSTANCE;
      default:
        // Here source must be a CachedFile; its file path and the fragment sink go to
        // RequestUtils.shareFile.
        Path shareFileName = ((CachedFile) (FetchResult) source).file;
        RequestUtils.shareFile((GuideBrowsingFragment) sink, shareFileName);
        return kotlin.Unit.INSTANCE;
    }
  }
}
