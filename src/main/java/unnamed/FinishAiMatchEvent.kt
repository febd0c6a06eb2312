package unnamed

/**
 * 关闭 AI 匹配页（"finish_ai_match"）
 */
class FinishAiMatchEvent
