package unnamed

/**
 * 关闭 AI 匹配结果展示页（"finish_show_ai_match"）
 */
class FinishShowAiMatchEvent
