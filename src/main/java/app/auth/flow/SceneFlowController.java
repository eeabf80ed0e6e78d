/*
 * Manages a stack of scene entries in one of two roles, chosen by constructor and recorded in
 * kind, and its untyped fields hold different objects in each role. The factory constructor (kind
 * 0) builds a ListLoader and takes a LifecycleForwarder, an EnvironmentPersister and a
 * SecondaryResourceJob from factories; close releases the loader and the job. The persistence
 * constructor (kind 1) keeps a PersistenceServiceWrapper and restores a ViewMode into state. Scene
 * lists pass through filterVisible and are then stored in persistence or handed to an attached
 * SceneNavigator. attachNavigator replays the view mode, the started flag, the registration state
 * and the entities, queuing each one on the navigator while its channel is absent.
 */
package app.auth.flow;

import auth.recovery.SecondaryResourceJob;
import app.callbacks2.ThunkFactoryB;
import app.callbacks2.ThunkFactoryC;
import app.checkout.AuthStatus;
import app.core.PersistenceServiceWrapper;
import app.core.ViewModelAction;
import app.crypto4.PreferencesStorageWrapper;
import app.document2.Blank;
import app.document2.CertificateRequest;
import app.document2.Contractor;
import app.document2.ContractorsEntity;
import app.document2.ContractorsSearchingEntity;
import app.document2.Decrypt;
import app.document2.DocumentsEntity;
import app.document2.EntityRef;
import app.document2.External;
import app.document2.Issue;
import app.document2.OrganizerEntity;
import app.document2.ProfileEntity;
import app.document2.RegistrationIdentificationState;
import app.document2.SessionState;
import app.document2.Sign;
import app.document2.TasksEntity;
import app.document2.TasksSortedEntity;
import app.document2.Transport;
import app.document2.UnionsEntity;
import app.document2.UniversalEntity;
import app.document2.ViewMode;
import app.document2.WorkflowEntity;
import app.document2.WorkflowsEntity;
import app.flow.ResourceWrapper;
import app.identification2.SceneChannel;
import app.request3.EnvironmentPersister;
import app.request3.LifecycleForwarder;
import app.scene.EntityRemovedEvent;
import app.scene.NoRegistrationState;
import app.scene.RegistrationStateEvent;
import app.session5.EntityHandler;
import app.util5.AuthMapper;
import app.util5.EntityConvertersKt;
import app.util5.MiscUtils;
import app.util5.SessionUtils;
import navigation.SceneNavigator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SceneFlowController implements AutoCloseable {
   /**
    * 0 for the factory constructor and 1 for the persistence constructor; close acts only for 0.
    */
   public final int kind;
   public final Object delegate;
   /**
    * Holds a SecondaryResourceJob for kind 0. For kind 1 it holds the current ViewMode, which
    * filterVisible and attachNavigator read.
    */
   public Object state;
   /**
    * Holds a LifecycleForwarder for kind 0. attachNavigator reads it as a
    * RegistrationIdentificationState, where null means no registration.
    */
   public Object session;
   /**
    * Holds an EnvironmentPersister for kind 0. For kind 1 it holds the attached SceneNavigator,
    * which stays null until attachNavigator runs; while it is null, lists go to persistence
    * instead.
    */
   public Object navigator;
   /**
    * attachNavigator reads this as an AuthStatus, and persisted scenes are replayed only when it
    * unwraps to non-null.
    */
   public Object pendingResult;
   /**
    * filterVisible casts this to ViewModelAction, and the RecoveryActions teardown casts it to
    * ActionDispatcher and also clears it.
    */
   public Function0 canDismiss;
   /**
    * Sent to the navigator's started channel when a navigator is attached; the RecoveryActions
    * teardown clears it.
    */
   public boolean started;

   public SceneFlowController(ThunkFactoryB loaderFactory, ThunkFactoryB loaderFactory2, ThunkFactoryC loaderFactory3, ThunkFactoryC sessionFactory, ThunkFactoryC navigatorFactory, ThunkFactoryC loaderFactory4, ThunkFactoryC stateFactory, ThunkFactoryC loaderFactory5) {
      this.kind = 0;
      // navigatorFactory is handed to the ListLoader and is also invoked here to supply
      // this.navigator.
      this.delegate = new ListLoader(loaderFactory, loaderFactory2, loaderFactory3, navigatorFactory, loaderFactory4, loaderFactory5);
      this.session = (LifecycleForwarder)sessionFactory.invoke();
      this.navigator = (EnvironmentPersister)navigatorFactory.invoke();
      this.state = (SecondaryResourceJob)stateFactory.invoke();
   }

   public SceneFlowController(PersistenceServiceWrapper persistence) {
      this.kind = 1;
      ViewMode defaultMode = ViewMode.PLAIN;
      this.delegate = persistence;
      ResourceWrapper resource = persistence.persistenceService;
      // Reads the saved mode name under its key; when nothing is stored, restored stays null.
      String stored = AuthMapper.getStringOrNull((PreferencesStorageWrapper)resource.handle, "USER_INTERFACE_SCENE_CONFIGURATION");
      ViewMode restored = null;
      if (stored != null) {
         try {
            restored = ViewMode.valueOf(stored);
         } catch (Throwable ignored) {
            // an unknown stored value falls back to the default mode
         }
      }

      // For example, a stored name that is not a ViewMode constant leaves restored null, so state
      // becomes PLAIN.
      this.state = restored != null ? restored : defaultMode;
   }

   private void clearState() {
   }

   /**
    * Without a navigator, removes the first persisted scene whose workflow ref equals ref and
    * stores the filtered list back. With a navigator, it sends an EntityRemovedEvent instead.
    */
   public void removeEntity(EntityRef ref) {
      SceneNavigator navigator = (SceneNavigator)this.navigator;
      if (navigator == null) {
         PersistenceServiceWrapper persistence = (PersistenceServiceWrapper)this.delegate;
         List entities = persistence.getSceneEntities();
         Iterator iterator = ((Iterable)entities).iterator();
         int index = 0;

         while(true) {
            if (!iterator.hasNext()) {
               // -1 marks that nothing matched, and in that case the persisted list is left
               // unchanged.
               index = -1;
               break;
            }

            Object item = iterator.next();
            // index only counts upward, so a negative value means it overflowed past
            // Integer.MAX_VALUE.
            if (index < 0) {
               kotlin.collections.CollectionsKt.throwIndexOverflow();
               throw null;
            }

            // Intrinsics.areEqual accepts nulls, so a null ref matches only an entry whose
            // converted ref is also null.
            if (Intrinsics.areEqual(EntityConvertersKt.toWorkflowRef((SessionState)item), ref)) {
               break;
            }

            ++index;
         }

         Integer found = null;
         if (index >= 0) {
            found = index;
         }

         if (found != null) {
            index = found;
            persistence.setSceneEntities(this.filterVisible(Ja.l_2.H((Iterable)entities, index)));
         }

         return;
      }

      SceneChannel channel = navigator.eventsChannel;
      if (channel == null) {
         // While the navigator has no events channel, the event is kept in pendingEvents rather
         // than dropped.
         navigator.pendingEvents.add(new EntityRemovedEvent(ref));
         return;
      }

      channel.invoke(new EntityRemovedEvent(ref));
   }

   /**
    * Edits entities in place and returns it unless the home check replaces it. It removes the
    * entries that EntityHandler branch 0 matches, then puts a parent scene at index 0, chosen from
    * first and the view mode. When first is null, both later steps are skipped.
    */
   public List filterVisible(List list) {
      ArrayList entities = Ja.l_2.O((Collection)list);
      List result = entities;
      kotlin.collections.CollectionsKt.removeAll(entities, (kotlin.jvm.functions.Function1) new EntityHandler(this, 0));
      SessionState first = (SessionState)Ja.l_2.t(result);
      if (first != null) {
         ViewMode viewMode = (ViewMode)this.state;
         // scene that has to stay below the first entry, if any
         SessionState parent;
         if (first.equals(ContractorsEntity.INSTANCE)) {
            parent = null;
         } else if (first.equals(ContractorsSearchingEntity.INSTANCE)) {
            // ContractorsSearchingEntity and Contractor sit on the scene that mapEntityKindToKind
            // gives for the view mode, which is the same scene the home check uses.
            parent = SessionUtils.mapEntityKindToKind(viewMode);
         } else if (first.equals(DocumentsEntity.INSTANCE)) {
            parent = SessionUtils.documentsParentFor(viewMode);
         } else if (first.equals(OrganizerEntity.INSTANCE) || first.equals(ProfileEntity.INSTANCE)
               || first.equals(TasksEntity.INSTANCE) || first.equals(TasksSortedEntity.INSTANCE)
               || first.equals(UnionsEntity.INSTANCE)) {
            parent = null;
         } else if (first instanceof Contractor) {
            parent = SessionUtils.mapEntityKindToKind(viewMode);
         } else if (first instanceof WorkflowsEntity) {
            // WorkflowsEntity always gets UnionsEntity beneath it, whatever the view mode.
            parent = UnionsEntity.INSTANCE;
         } else if (first instanceof Issue || first instanceof Sign || first instanceof Decrypt
               || first instanceof Transport || first instanceof External || first instanceof UniversalEntity
               || first instanceof Blank) {
            parent = SessionUtils.documentsParentFor(viewMode);
         } else if (first instanceof CertificateRequest) {
            parent = null;
         } else if (first instanceof WorkflowEntity) {
            parent = SessionUtils.documentsParentFor(viewMode);
         } else {
            parent = null;
         }

         // A null parent, as for ContractorsEntity, leaves the list as it is. For example, when
         // first is a Sign, documentsParentFor(viewMode) is inserted at index 0 unless it returns
         // null.
         if (parent != null) {
            entities.add(0, parent);
         }

         // a stack showing only the home scene is dropped when it may be dismissed
         ContractorsEntity home = SessionUtils.mapEntityKindToKind((ViewMode)this.state);
         // result still aliases entities here, so this check sees the list after the parent
         // insert.
         if (home != null && home.equals(Ja.l_2.s(result))) {
            ViewModelAction dismiss = (ViewModelAction)this.canDismiss;
            // The replacement happens only when the action exists and its Boolean result is true;
            // unboxing a null result would throw.
            if (dismiss != null && (Boolean)dismiss.a()) {
               result = Ja.t_2.j;
            }
         }
      }

      return result;
   }

   @Override
   public void close() throws Exception {
      // Only kind 0 owns closeable members: the loader closes before the job, and kind 1 returns
      // without doing anything.
      switch(this.kind) {
      case 0:
         ((ListLoader)this.delegate).close();
         ((SecondaryResourceJob)this.state).close();
         return;
      default:
      }
   }

   public void setEntities(List entities) {
      // Every list is filtered before it is stored or sent, so persistence and the navigator both
      // see the same filtered entries.
      List filtered = this.filterVisible(entities);
      SceneNavigator navigator = (SceneNavigator)this.navigator;
      if (navigator == null) {
         ((PersistenceServiceWrapper)this.delegate).setSceneEntities(filtered);
      } else {
         navigator.setEntities(filtered);
      }
   }

   public void attachNavigator(SceneNavigator navigator) {
      // The old navigator's listener is nulled first so it stops reporting to this controller.
      // Passing null detaches without attaching a replacement.
      SceneNavigator previous = (SceneNavigator)this.navigator;
      if (previous != null) {
         previous.listener = null;
      }

      this.navigator = navigator;
      if (navigator != null) {
         navigator.listener = new EntityHandler(this, 1);
      }

      // Each replay below sends through the navigator's channel when it has one, and otherwise
      // stores the value in the matching pending field.
      if (navigator != null) {
         ViewMode viewMode = (ViewMode)this.state;
         SceneChannel viewModeChannel = navigator.viewModeChannel;
         if (viewModeChannel == null) {
            navigator.pendingViewMode = viewMode;
         } else {
            viewModeChannel.invoke(viewMode);
         }
      }

      SceneNavigator current = (SceneNavigator)this.navigator;
      if (current != null) {
         boolean started = this.started;
         SceneChannel startedChannel = current.startedChannel;
         if (startedChannel == null) {
            current.pendingStarted = started;
         } else {
            startedChannel.invoke(started);
         }
      }

      current = (SceneNavigator)this.navigator;
      if (current != null) {
         // session is cast to RegistrationIdentificationState here, so this path assumes a kind 1
         // controller.
         RegistrationIdentificationState registration = (RegistrationIdentificationState)this.session;
         Object registrationEvent;
         if (registration != null) {
            registrationEvent = new RegistrationStateEvent(registration);
         } else {
            registrationEvent = NoRegistrationState.INSTANCE;
         }

         SceneChannel registrationChannel = current.registrationChannel;
         if (registrationChannel == null) {
            current.pendingRegistration = registrationEvent;
         } else {
            registrationChannel.invoke(registrationEvent);
         }
      }

      AuthStatus status = (AuthStatus)this.pendingResult;
      List entities;
      // Persisted scenes are replayed only when pendingResult unwraps to a non-null value;
      // otherwise Ja.t_2.j is sent. These entities are sent without passing through filterVisible.
      if (status != null && MiscUtils.unwrapResult(status) != null) {
         entities = ((PersistenceServiceWrapper)this.delegate).getSceneEntities();
      } else {
         entities = Ja.t_2.j;
      }

      current = (SceneNavigator)this.navigator;
      if (current != null) {
         current.setEntities(entities);
      }
   }
}
