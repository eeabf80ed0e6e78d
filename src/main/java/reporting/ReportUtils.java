package reporting;

import backends.BackendSet;
import persistence.EventRepository;
import scheduling.JobPlanner;
import synchronization.GuardedSection;

import java.util.concurrent.Executor;

/**
 * What sending a report needs: the executor it runs on, the backends, the job planner, the
 * repository where events wait and the guard around it.
 */
public final class ReportUtils {
    public final Executor executor;
    public final BackendSet backends;
    public final JobPlanner planner;
    public final EventRepository repository;
    public final GuardedSection guard;

    public ReportUtils(Executor executor, BackendSet backends, JobPlanner planner, EventRepository repository, GuardedSection guard) {
        this.executor = executor;
        this.backends = backends;
        this.planner = planner;
        this.repository = repository;
        this.guard = guard;
    }
}
