/*
 * Two distinct DecisionToken marker objects, exposed only as Any.
 */
package unnamed

// 原子操作使用的标记对象
object RetryDecisions {
    val noDecision: Any = DecisionToken("NO_DECISION")
    val retryAtomic: Any = DecisionToken("RETRY_ATOMIC")
}
