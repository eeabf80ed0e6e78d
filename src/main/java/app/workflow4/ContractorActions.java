/*
 * Bundles several small callbacks into one class: the int type picked at construction chooses
 * which branch of h runs. first and second hold the two captured objects that the branch casts and
 * uses, together with the call argument. The branches read one contractor row, pass entities to
 * store adapters, load workflow maps, react to a token-open result, pair workflow entities with
 * days, route an optional string to one of two callbacks, launch resume tasks, encode a string to
 * bytes, and copy a file-tree entry. Each branch casts first, second and the argument to fixed
 * types, so type and the two objects must be chosen together.
 */
package app.workflow4;

import auth.flow3.AuthSession;
import auth.flow3.FlowHandler;
import auth.flow3.FlowStep;
import app.auth.outer.AuthenticationCredentialsCallback;
import app.auth.outer.OuterAuthenticationFactory;
import app.callback.NoWhenBranchException;
import app.checkout.CardStorage;
import app.checkout.IdentificationAttempt;
import app.state.StateCodec;
import app.data.Day;
import app.data.Result;
import entity.WorkflowItemEntity;
import app.esia.EsiaAuthPage;
import app.guide.task.ResumeDispatch;
import app.identification4.ChainIdentificationSession;
import app.identification4.ProcessSession;
import app.identification4.StateIdentificationSession;
import app.model.CategoryQueryLoader;
import app.model2.EdoContractorStatus;
import app.model2.EdoFormAddress;
import auth.recovery.PasswordRecoverySession;
import recovery.state.PasswordState;
import app.request3.DiagnosticReporter;
import app.request3.LifecycleForwarder;
import app.session5.ProcessingGateway;
import app.security.helpers.AppHelpers;
import app.shape.ProfileInstallerHelper;
import passwords.IdleState;
import passwords.OpenedPasswordAlt;
import passwords.TokenResult;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class ContractorActions implements request.Callback {

    /**
     * Selects the branch of h. Values 0 to 15 each have their own case, and any other value falls
     * through to the file-tree copy in default.
     */
    public final int type;

    /**
     * First captured object, whose type depends on type: for example the contractor id in case 0,
     * the Function2 in case 7 and the target root in default.
     */
    public final Object first;

    /**
     * Second captured object: for example the ContractorDao in case 0, the AuthSession in case 6
     * and the source root in default.
     */
    public final Object second;

    /**
     * The argument order puts first before the type and second after it, so new
     * ContractorActions(id, 0, dao) builds the contractor lookup of case 0.
     */
    public ContractorActions(Object obj, int i10, Object obj2) {
        this.type = i10;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Builds the token-result handler of case 6. The session goes into second and the string into
     * first, the reverse of the argument order; that string is later passed into every
     * PasswordState the branch emits.
     */
    public ContractorActions(AuthSession authSession, String str) {
        this.type = 6;
        this.second = authSession;
        this.first = str;
    }

    /** Callers that hold it as a Callback run the same case as h. */
    @Override
    public final Object invoke(Object obj) {
        return h(obj);
    }

    /**
     * Runs the branch for type on obj. It returns a Contractor or null for case 0, the list from
     * the Function2 for case 7, and kotlin.Unit for every other branch.
     */
    @Override
    public final Object h(Object obj) {
        try {
            Contractor contractor;
            String string;
            kotlin.Unit unit = kotlin.Unit.INSTANCE;
            Object obj2 = this.first;
            Object obj3 = this.second;
            switch (this.type) {
                case 0:
                    String str = (String) obj2;
                    ContractorDao contractorDao = (ContractorDao) obj3;
                    store.StoreProvider connection = (store.StoreProvider) obj;
                    Intrinsics.checkNotNullParameter(connection, "_connection");
                    // Case 0 reads at most one row. The id is bound to the single placeholder, and
                    // the finally block closes the statement whether the read returns a
                    // Contractor, returns null or throws.
                    store.KeyValueStore statement = connection.h2("SELECT * FROM contractors WHERE id = ?");
                    try {
                        statement.j1(1, str);
                        // Column positions are looked up by name here, unlike the fixed positions
                        // in ContractorCategoryQuery, because SELECT * does not name its columns.
                        int columnIndexOrThrow = app.util5.ColumnViewUtils.requireColumnIndex(statement, "id");
                        int columnIndexOrThrow2 = app.util5.ColumnViewUtils.requireColumnIndex(statement, "status");
                        int columnIndexOrThrow3 = app.util5.ColumnViewUtils.requireColumnIndex(statement, "status_time");
                        int columnIndexOrThrow4 = app.util5.ColumnViewUtils.requireColumnIndex(statement, "name");
                        int columnIndexOrThrow5 = app.util5.ColumnViewUtils.requireColumnIndex(statement, "inn");
                        int columnIndexOrThrow6 = app.util5.ColumnViewUtils.requireColumnIndex(statement, "kpp");
                        int columnIndexOrThrow7 = app.util5.ColumnViewUtils.requireColumnIndex(statement, "ogrn");
                        int columnIndexOrThrow8 = app.util5.ColumnViewUtils.requireColumnIndex(statement, "operator");
                        int columnIndexOrThrow9 = app.util5.ColumnViewUtils.requireColumnIndex(statement, "roaming_guid");
                        int columnIndexOrThrow10 = app.util5.ColumnViewUtils.requireColumnIndex(statement, "address");
                        int columnIndexOrThrow11 = app.util5.ColumnViewUtils.requireColumnIndex(statement, "employees");
                        // With no matching row, T1 is false and the method returns null instead of
                        // a Contractor.
                        if (statement.T1()) {
                            String string2 = statement.E(columnIndexOrThrow);
                            String string3 = statement.E(columnIndexOrThrow2);
                            contractorDao.getClass();
                            // The status column is read without a null check, and parseStatus
                            // throws for any text outside its five names, so one row with an
                            // unknown status makes the whole lookup fail.
                            EdoContractorStatus edoContractorStatusParseStatus = ContractorDao.parseStatus(string3);
                            // Each nullable column is tested with N1 before it is read, so SQL
                            // NULL maps to a Java null.
                            Long lValueOf = statement.N1(columnIndexOrThrow3) ? null : Long.valueOf(statement.f1(columnIndexOrThrow3));
                            String string4 = statement.N1(columnIndexOrThrow4) ? null : statement.E(columnIndexOrThrow4);
                            String string5 = statement.N1(columnIndexOrThrow5) ? null : statement.E(columnIndexOrThrow5);
                            String string6 = statement.N1(columnIndexOrThrow6) ? null : statement.E(columnIndexOrThrow6);
                            String string7 = statement.N1(columnIndexOrThrow7) ? null : statement.E(columnIndexOrThrow7);
                            String string8 = statement.N1(columnIndexOrThrow8) ? null : statement.E(columnIndexOrThrow8);
                            String string9 = statement.N1(columnIndexOrThrow9) ? null : statement.E(columnIndexOrThrow9);
                            EdoFormAddress edoFormAddress = StateCodec.decodeAddress(statement.N1(columnIndexOrThrow10) ? null : statement.E(columnIndexOrThrow10));
                            if (statement.N1(columnIndexOrThrow11)) {
                                string = null;
                            } else {
                                string = statement.E(columnIndexOrThrow11);
                            }
                            // The employees text is decoded into a list. If the decoder yields
                            // null, the check below throws instead of building a Contractor
                            // without a list.
                            List list = ProfileInstallerHelper.parseList(string);
                            if (list == null) {
                                throw new IllegalStateException("Expected NON-NULL 'kotlin.collections.List<kotlin.String>', but it was NULL.");
                            }
                            contractor = new Contractor(string2, edoContractorStatusParseStatus, lValueOf, string4, string5, string6, string7, string8, string9, edoFormAddress, list);
                        } else {
                            contractor = null;
                        }
                        return contractor;
                    } finally {
                        statement.close();
                    }
                // Cases 1, 4 and 5 hand the connection and the entity held in second to an adapter
                // of the repository in first, then return Unit.
                case 1:
                    store.StoreProvider connection2 = (store.StoreProvider) obj;
                    Intrinsics.checkNotNullParameter(connection2, "_connection");
                    ((UnionRepository) obj2).unionItemAdapter.f(connection2, (UnionItem) obj3);
                    return unit;
                // Cases 2 and 3 fill the map passed as the argument, reading through the
                // connection held in second.
                case 2:
                    androidx.collection.LongSparseArray tmpMap = (androidx.collection.LongSparseArray) obj;
                    Intrinsics.checkNotNullParameter(tmpMap, "_tmpMap");
                    ((UnionRepository) obj2).loadWorkflows((store.StoreProvider) obj3, tmpMap);
                    return unit;
                case 3:
                    androidx.collection.LongSparseArray tmpMap2 = (androidx.collection.LongSparseArray) obj;
                    Intrinsics.checkNotNullParameter(tmpMap2, "_tmpMap");
                    ((WorkflowRepository) obj2).loadWorkflowsWithBags((store.StoreProvider) obj3, tmpMap2);
                    return unit;
                case 4:
                    store.StoreProvider connection3 = (store.StoreProvider) obj;
                    Intrinsics.checkNotNullParameter(connection3, "_connection");
                    ((WorkflowRepository) obj2).deleteAction.f(connection3, (WorkflowCategoryItem) obj3);
                    return unit;
                case 5:
                    store.StoreProvider connection4 = (store.StoreProvider) obj;
                    Intrinsics.checkNotNullParameter(connection4, "_connection");
                    ((WorkflowRepository) obj2).cache.f(connection4, (WorkflowUnionItem) obj3);
                    return unit;
                // Case 6 reacts to the result of opening a token with a password. An opened token
                // moves on to the certificate check; a wrong password or a failed open sends the
                // flow back to password input.
                case 6:
                    TokenResult tokenResult = (TokenResult) obj;
                    Intrinsics.checkNotNullParameter(tokenResult, "result");
                    AuthSession authSession = (AuthSession) obj3;
                    FlowStep flowStep = authSession.step;
                    if (tokenResult instanceof OpenedPasswordAlt) {
                        OpenedPasswordAlt openedPasswordAlt = (OpenedPasswordAlt) tokenResult;
                        boolean needChangePassword = openedPasswordAlt.needChangePassword;
                        authSession.checkTlsCertificate(openedPasswordAlt.encryptedPassword, needChangePassword);
                    } else {
                        // Only WRONG_PASSWORD and OPEN_FAILED are handled here; any other result
                        // that is not an OpenedPasswordAlt ends in NoWhenBranchException.
                        boolean zEquals = tokenResult.equals(IdleState.WRONG_PASSWORD);
                        FlowStep flowStep2 = FlowStep.PASSWORD_INPUTING;
                        String str2 = (String) obj2;
                        DiagnosticReporter diagnosticReporter = authSession.reporter;
                        LifecycleForwarder lifecycleForwarder = authSession.environment;
                        if (zEquals) {
                            authSession.settingsStore.clock.getClass();
                            long jCurrentTimeMillis = System.currentTimeMillis();
                            // The attempt record is replaced rather than changed. If the last
                            // attempt number was 2, a new attempt numbered 3, stamped with the
                            // current time, is stored.
                            CardStorage cardStorage = lifecycleForwarder.lifecycleManager;
                            // Count one more failed password attempt.
                            cardStorage.setLastAttempt(new IdentificationAttempt(cardStorage.getLastAttempt().number + 1, jCurrentTimeMillis));
                            diagnosticReporter.logInfo("Идентификация: пользователь ввел неверный пароль токена, ввод нового пароля");
                            // The step is set before the handler runs. The PasswordState flag is
                            // true in this branch and false in the open-failed branch.
                            authSession.step = flowStep2;
                            FlowHandler flowHandler = authSession.onEvent;
                            // With no onEvent handler registered, only the step and the attempt
                            // count change.
                            if (flowHandler != null) {
                                flowHandler.invoke(new PasswordState(str2, true, AppHelpers.status(lifecycleForwarder), authSession.passwordRecovering));
                            }
                        } else {
                            if (!tokenResult.equals(IdleState.OPEN_FAILED)) {
                                throw new NoWhenBranchException();
                            }
                            diagnosticReporter.logInfo("Идентификация: сбой при открытии токена, ввод нового пароля");
                            authSession.step = flowStep2;
                            FlowHandler flowHandler2 = authSession.onEvent;
                            if (flowHandler2 != null) {
                                flowHandler2.invoke(new PasswordState(str2, false, AppHelpers.status(lifecycleForwarder), authSession.passwordRecovering));
                            }
                        }
                    }
                    return unit;
                // Case 7 pairs each workflow entity with its calendar day. It then passes the
                // pairs and today's day to the Function2 in first and returns that function's
                // list.
                case 7:
                    List list2 = (List) obj;
                    Intrinsics.checkNotNullParameter(list2, "entities");
                    Iterable<WorkflowItemEntity> iterable = (Iterable) list2;
                    // The list is presized to the input size, or to 10 when the iterable does not
                    // report a size.
                    ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    CategoryQueryLoader categoryQueryLoader = (CategoryQueryLoader) obj3;
                    for (WorkflowItemEntity workflowItemEntity : iterable) {
                        Number number = workflowItemEntity.time;
                        Day day;
                        if (number != null) {
                            day = categoryQueryLoader.auxRunManager.environment.calendar.fromEpochMillis(number.longValue());
                        } else {
                            // Entries without a time fall back to 2020-01-01.
                            day = new Day(2020, 1, 1);
                        }
                        arrayList.add(new kotlin.Pair(workflowItemEntity, day));
                    }
                    ProcessingGateway runManager = categoryQueryLoader.auxRunManager;
                    long jNow = System.currentTimeMillis();
                    Day today = runManager.environment.calendar.fromEpochMillis(jNow);
                    // Today's Day comes from the same calendar conversion that produced each
                    // entity's day.
                    return (List) ((Function2) obj2).invoke(arrayList, today);
                case 8:
                    String str4 = (String) obj;
                    if (str4 != null) {
                        ((AuthenticationCredentialsCallback) obj3).invoke(str4);
                        return unit;
                    }
                    ((OuterAuthenticationFactory) obj2).invoke();
                    return unit;
                // Cases 8 and 14 route an optional string: a non-null value goes to the callback
                // in second, and null runs the no-argument action in first.
                case 9:
                    Result result = (Result) obj;
                    Intrinsics.checkNotNullParameter(result, "result");
                    ChainIdentificationSession chainIdentificationSession = (ChainIdentificationSession) obj2;
                    // Cases 9 to 12 each launch a ResumeDispatch on the runManager of the session
                    // in first. The dispatch carries the object in second, the session and the
                    // result, with kind 6, 7, 8 or 16 depending on the session type.
                    app.util5.TaskUtils.launch(chainIdentificationSession.runManager, new ResumeDispatch(obj3, chainIdentificationSession, result, 6)::invoke, 3);
                    return unit;
                case 10:
                    Result result2 = (Result) obj;
                    Intrinsics.checkNotNullParameter(result2, "result");
                    StateIdentificationSession stateIdentificationSession = (StateIdentificationSession) obj2;
                    app.util5.TaskUtils.launch(stateIdentificationSession.runManager, new ResumeDispatch(obj3, stateIdentificationSession, result2, 7)::invoke, 3);
                    return unit;
                case 11:
                    Result result3 = (Result) obj;
                    Intrinsics.checkNotNullParameter(result3, "result");
                    ProcessSession processSession = (ProcessSession) obj2;
                    app.util5.TaskUtils.launch(processSession.runManager, new ResumeDispatch(obj3, processSession, result3, 8)::invoke, 3);
                    return unit;
                case 12:
                    Result result4 = (Result) obj;
                    Intrinsics.checkNotNullParameter(result4, "result");
                    PasswordRecoverySession passwordRecoverySession = (PasswordRecoverySession) obj2;
                    app.util5.TaskUtils.launch(passwordRecoverySession.runManager, new ResumeDispatch((Ya.t_2) obj3, passwordRecoverySession, result4, 16)::invoke, 3);
                    return unit;
                // Case 13 resets the page in first before passing the string to the nested
                // ContractorActions in second, whose own type decides what happens next.
                case 13:
                    String str5 = (String) obj;
                    ((EsiaAuthPage) obj2).resetObneVan();
                    ((ContractorActions) obj3).h(str5);
                    return unit;
                case 14:
                    String str6 = (String) obj;
                    if (str6 != null) {
                        ((Function1) obj3).invoke(str6);
                        return unit;
                    }
                    ((Function0) obj2).invoke();
                    return unit;
                // Case 15 encodes the string in first with the charset in second, then hands the
                // bytes to the writer with null as its second argument.
                case 15:
                    Function2 writer = (Function2) obj;
                    Intrinsics.checkNotNullParameter(writer, "it");
                    byte[] bytes2 = ((String) obj2).getBytes((Charset) obj3);
                    Intrinsics.checkNotNullExpressionValue(bytes2, "getBytes(...)");
                    writer.invoke(bytes2, null);
                    return unit;
                default:
                    // Copies one entry of a directory tree into the target root.
                    Path path = (Path) obj;
                    Path pathRelativize = ((Path) obj3).relativize(path);
                    Path pathResolve = ((Path) obj2).resolve(pathRelativize);
                    // createDirectories also makes missing parents and does not fail on an
                    // existing directory. Files.copy, however, needs the parent to exist already,
                    // so a directory must be visited before its contents.
                    if (Files.isDirectory(path)) {
                        Files.createDirectories(pathResolve);
                    } else {
                        // REPLACE_EXISTING lets a repeated copy overwrite a file that is already
                        // at the target.
                        Files.copy(path, pathResolve, StandardCopyOption.REPLACE_EXISTING);
                    }
                    return unit;
            }
        } catch (Throwable thrown) {
            // Checked exceptions such as an IOException from the copy branch leave h as they are,
            // without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler accepts the throw
        // while the original throwable is thrown at run time. The return type only exists so
        // callers can write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
