/*
 * Wraps a Runnable as a SchedulerTask with a timestamp; run executes it and calls
 * taskContext.afterTask even when the runnable throws.
 */
package unnamed

class DelayedRunnableTask(
    val runnable: Runnable,
    nanoTime: Long,
    taskContext: Task
) : SchedulerTask(nanoTime, taskContext) {
    override fun run() {
        try {
            runnable.run()
        } finally {
            taskContext.afterTask()
        }
    }
    override fun toString(): String = "Task[${DebugStrings.simpleClassName(runnable)}@${DebugStrings.hexIdentityHash(runnable)}, $nanoTime, $taskContext]"
}
