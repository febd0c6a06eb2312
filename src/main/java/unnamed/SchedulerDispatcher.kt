/*
 * Coroutine dispatcher that runs blocks on one CoroutineScheduler, created in the constructor from
 * the pool sizes, keep-alive and name. Every dispatch path tries that scheduler first and, on
 * RejectedExecutionException, hands the work to FallbackExecutor; dispatchYield passes
 * tailDispatch = true.
 */
package unnamed

import java.util.concurrent.RejectedExecutionException

open class SchedulerDispatcher : ExecutorCoroutineDispatcher
{
	val corePoolSize: Int;
	val maxPoolSize: Int;
	val idleWorkerKeepAliveNs: Long;
	val schedulerName: String;
	var scheduler: CoroutineScheduler;

	// Overload with SchedulerConfig defaults, which always takes idleWorkerKeepAliveNs from
	// SchedulerConfig.
	public constructor(corePoolSize: Int = SchedulerConfig.corePoolSize, maxPoolSize: Int = SchedulerConfig.maxPoolSize, schedulerName: String = "DefaultDispatcher"):
		this(corePoolSize, maxPoolSize, SchedulerConfig.idleWorkerKeepAliveNs, schedulerName);

	public constructor(corePoolSize: Int, maxPoolSize: Int, idleWorkerKeepAliveNs: Long, schedulerName: String): super()
	{
		this.corePoolSize = corePoolSize;
		this.maxPoolSize = maxPoolSize;
		this.idleWorkerKeepAliveNs = idleWorkerKeepAliveNs;
		this.schedulerName = schedulerName;
		scheduler = createScheduler();
	}

	override fun dispatch(context: ContextChain, block: Runnable)
	{
		try
		{
			scheduler.dispatch(block);
		}
		catch (e: RejectedExecutionException)
		{
			FallbackExecutor.dispatch(context, block);
		}
	}

	override fun dispatchYield(context: ContextChain, block: Runnable)
	{
		try
		{
			scheduler.dispatch(block, tailDispatch = true);
		}
		catch (e: RejectedExecutionException)
		{
			FallbackExecutor.dispatchYield(context, block);
		}
	}

	// Parallelism of 0 or less throws IllegalArgumentException, so -2 gives a message ending "but
	// have -2"; otherwise this dispatcher is wrapped in a LimitingDispatcher.
	public fun limitedParallelism(parallelism: Int): Dispatcher
	{
		val value =
			if (parallelism > 0)
			{
				1;
			}
			else
			{
				0;
			}
		if (value == 0)
		{
			var message: java.lang.StringBuilder = java.lang.StringBuilder();
			message.append("Expected positive parallelism level, but have ");
			message.append(parallelism);
			throw java.lang.IllegalArgumentException(message.toString().toString());
		}
		return LimitingDispatcher(this, parallelism, 1);
	}

	public fun createScheduler(): CoroutineScheduler
	{
		return CoroutineScheduler(corePoolSize, maxPoolSize, idleWorkerKeepAliveNs, schedulerName);
	}

	// Unlike dispatch, a rejected block is first wrapped with scheduler.createTask and its
	// context, then queued on FallbackExecutor.
	public fun submitTask(block: Runnable, context: TaskContext, tailDispatch: Boolean)
	{
		try
		{
			scheduler.dispatch(block, context, tailDispatch);
		}
		catch (e: RejectedExecutionException)
		{
			FallbackExecutor.enqueue(scheduler.createTask(block, context));
		}
	}

}
