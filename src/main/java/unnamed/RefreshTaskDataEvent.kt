package unnamed

/**
 * 刷新任务等级页数据（"refresh_task_data"）
 */
class RefreshTaskDataEvent
