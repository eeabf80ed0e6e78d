/*
 * Routes three kinds of update into a ListLoader through a single callback type, choosing the path
 * by the kind fixed at construction: 0 stores a list state, 1 stores a keyword, and any other
 * value handles a loaded list. Each path writes the owner's fields before notifying its listener,
 * its callback or its job, so the receiver sees the new state. Every path returns Unit.INSTANCE.
 */
package callbacks;

import app.data.ListLife;

import kotlin.Unit;

import app.controller.ListLoader;

import app.velrilor.TaskRunner;

import app.checkout.ProcessStep;

import app.task.ManagedResource;

import request.Callback;

import app.coroutine.Intrinsics;


import java.util.Collection;
import java.util.List;

public final
class StateUpdater
    implements Callback
 {
  /**
   * Selects the branch in invoke; any value other than 0 or 1 takes the list branch.
   */
  public final    int         kind;
  public final ListLoader     owner;

  @Override
    public final Object invoke(Object x)
     {
      switch (StateUpdater.this.kind) {
        // Kind 0: a ListLife, rejected if null, replaces the owner's list state.
        case 0: {final ListLife _x = (ListLife)x;

                     Intrinsics.checkNotNullParameter("", _x);

                  final ListLoader listLoader = StateUpdater.this.owner;
                                          listLoader.listState = _x;

                  // The listener hears the new load state only while reloading is null.
                  if (listLoader.reloading == null) { final Callback t = (Callback)listLoader.listener;
                                                      if (t != null) t.invoke(listLoader.getLoadState());
                  }

                return Unit.INSTANCE;
               }

        case 1:
          {final String _x = (String)x;

           // Kind 1: the keyword is stored even while the owner is paused, but it is forwarded to
           // callback only when not paused.
           Intrinsics.checkNotNullParameter("", _x);

            final ListLoader listLoader = StateUpdater.this.owner;

            listLoader.keyword = _x;

            if (!listLoader.paused) {
                 final Callback t = (Callback)listLoader.callback;
                   if (t != null) t.invoke(_x);
            }

           return Unit.INSTANCE;
          }

        // Any other kind: x is a List that may be null.
        default: {final List _x = (List)x;
                     final Long time;

                  final ListLoader listLoader = StateUpdater.this.owner;

                            // lastRequestId is set to the current time for a null list and cleared
                            // to null for any list given.
                            if (_x == null) {
                                time = System.currentTimeMillis();
                            } else time = null;

                         listLoader.lastRequestId = time;

                         final Collection collection = _x;
                         // A null or empty list ends the reload and reports the load state. A
                         // non-empty list turns on autoReload and starts a TaskRunner on the
                         // owner's job at the FLASH step.
                         if (collection == null || collection.isEmpty()) { listLoader.reloading = null;
                                                         { final Callback t = (Callback)listLoader.listener;
                                                               if (t != null) t.invoke(listLoader.getLoadState());
                                                         }
                         }
                         else {
                                  listLoader.autoReload = true;

                                 {
                                  final ManagedResource contentManager = listLoader.job;

                                         final TaskRunner task = new TaskRunner(16, listLoader);
                                  contentManager.startTask(ProcessStep.FLASH,     task);
                             }
                         }
                return Unit.INSTANCE;
            }
       }
    }

    public StateUpdater(ListLoader owner, int kind)
     {
          this.kind = kind;
          this.owner = owner;
     }
 }
