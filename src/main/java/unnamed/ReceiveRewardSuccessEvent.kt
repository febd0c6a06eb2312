package unnamed

/**
 * 任务奖励领取成功（"receive_task_reward_success"）
 */
class ReceiveRewardSuccessEvent
