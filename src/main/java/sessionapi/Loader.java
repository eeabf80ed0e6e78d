package sessionapi;

import session.Cancellable;
import session.SessionEvents;
import session.SessionListener;

import request.Callback;

public interface Loader
	extends Cancellable, SessionListener, SessionEvents
 {
    public void setProgress(int x);

  public void setResult(Callback x, boolean withParcelFileDescriptors);
 }
